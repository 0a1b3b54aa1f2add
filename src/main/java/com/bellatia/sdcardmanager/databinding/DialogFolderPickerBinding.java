/*
 * Holds typed, final references to the views of the dialog_folder_picker layout, whose root is a
 * RelativeLayout. inflate builds the tree and hands its root to bind. bind looks up each child by
 * id in a fixed order and calls the private constructor only when all of them are present. The
 * first absent view ends the search with a NullPointerException that names it.
 */
package com.bellatia.sdcardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bellatia.sdcardmanager.R;

public final class DialogFolderPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View empty;

  /**
   * Typed as plain View here, unlike the RelativeLayout header of the file manager binding, so any
   * view class with this id passes bind.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivSDCard;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final LinearLayout layoutSDCard;

  @NonNull
  public final LinearLayout layoutTab;

  @NonNull
  public final View loading;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSDCard;

  /**
   * Called only from bind, after every lookup has succeeded, so no field is ever null.
   */
  private DialogFolderPickerBinding(@NonNull RelativeLayout rootView, @NonNull View empty,
      @NonNull View header, @NonNull ImageView ivPhone, @NonNull ImageView ivSDCard,
      @NonNull FrameLayout layoutAd, @NonNull RelativeLayout layoutParent,
      @NonNull LinearLayout layoutPhone, @NonNull LinearLayout layoutSDCard,
      @NonNull LinearLayout layoutTab, @NonNull View loading, @NonNull RecyclerView rv,
      @NonNull TextView tvPhone, @NonNull TextView tvSDCard) {
    this.rootView = rootView;
    this.empty = empty;
    this.header = header;
    this.ivPhone = ivPhone;
    this.ivSDCard = ivSDCard;
    this.layoutAd = layoutAd;
    this.layoutParent = layoutParent;
    this.layoutPhone = layoutPhone;
    this.layoutSDCard = layoutSDCard;
    this.layoutTab = layoutTab;
    this.loading = loading;
    this.rv = rv;
    this.tvPhone = tvPhone;
    this.tvSDCard = tvSDCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root stays unattached; the caller must place getRoot() into a container or
   * dialog itself.
   */
  @NonNull
  public static DialogFolderPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so bind always receives the layout's own root; attaching by hand
   * afterwards requires a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static DialogFolderPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_folder_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFolderPickerBinding bind(@NonNull View rootView) {
    // Holds the name of the field whose lookup is in progress. For example, if layout_SD_card is
    // absent, the search stops after layoutPhone, missingId is "layoutSDCard", and the remaining
    // lookups are skipped.
    String missingId;
    missingId: {
      missingId = "empty";
      View empty = rootView.findViewById(R.id.empty);
      if (empty == null) {
        break missingId;
      }

      missingId = "header";
      View header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "ivPhone";
      ImageView ivPhone = rootView.findViewById(R.id.iv_phone);
      if (ivPhone == null) {
        break missingId;
      }

      missingId = "ivSDCard";
      ImageView ivSDCard = rootView.findViewById(R.id.iv_SD_card);
      if (ivSDCard == null) {
        break missingId;
      }

      missingId = "layoutAd";
      FrameLayout layoutAd = rootView.findViewById(R.id.layout_ad);
      if (layoutAd == null) {
        break missingId;
      }

      missingId = "layoutParent";
      RelativeLayout layoutParent = rootView.findViewById(R.id.layout_parent);
      if (layoutParent == null) {
        break missingId;
      }

      missingId = "layoutPhone";
      LinearLayout layoutPhone = rootView.findViewById(R.id.layout_phone);
      if (layoutPhone == null) {
        break missingId;
      }

      missingId = "layoutSDCard";
      LinearLayout layoutSDCard = rootView.findViewById(R.id.layout_SD_card);
      if (layoutSDCard == null) {
        break missingId;
      }

      missingId = "layoutTab";
      // Unlike the underscore-style ids around it, this one is looked up as layoutTab, so the
      // layout must declare it with exactly that spelling.
      LinearLayout layoutTab = rootView.findViewById(R.id.layoutTab);
      if (layoutTab == null) {
        break missingId;
      }

      missingId = "loading";
      View loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      missingId = "rv";
      RecyclerView rv = rootView.findViewById(R.id.rv);
      if (rv == null) {
        break missingId;
      }

      missingId = "tvPhone";
      TextView tvPhone = rootView.findViewById(R.id.tv_phone);
      if (tvPhone == null) {
        break missingId;
      }

      missingId = "tvSDCard";
      TextView tvSDCard = rootView.findViewById(R.id.tv_SD_card);
      if (tvSDCard == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root class throws
      // ClassCastException here, after all lookups have passed.
      return new DialogFolderPickerBinding((RelativeLayout) rootView, empty, header, ivPhone,
          ivSDCard, layoutAd, layoutParent, layoutPhone, layoutSDCard, layoutTab, loading, rv,
          tvPhone, tvSDCard);
    }
    // Only a break reaches this line, so missingId always names the first field whose view was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
