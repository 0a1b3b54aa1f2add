/*
 * Holds typed, final references to the views of the dialog_images_videos layout, whose root is a
 * RelativeLayout. inflate builds the tree and passes its root to bind. bind looks up each required
 * child by id and builds the binding through the private constructor only when none is missing.
 * Otherwise it throws, naming the first absent view.
 */
package com.bellatia.sdcardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bellatia.sdcardmanager.R;

public final class DialogImagesVideosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View empty;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivDropdown;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  /**
   * Filled from the id iv_right_2; it is a separate ImageView from ivRight, and both must exist
   * for bind to succeed.
   */
  @NonNull
  public final ImageView ivRight2;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final View loading;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind reaches this constructor, with arguments already checked for null, so every field is
   * set.
   */
  private DialogImagesVideosBinding(@NonNull RelativeLayout rootView, @NonNull View empty,
      @NonNull RelativeLayout header, @NonNull ImageView ivDropdown, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull ImageView ivRight2, @NonNull FrameLayout layoutAd,
      @NonNull RelativeLayout layoutParent, @NonNull RelativeLayout layoutTitle,
      @NonNull View loading, @NonNull RecyclerView rv, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.empty = empty;
    this.header = header;
    this.ivDropdown = ivDropdown;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivRight2 = ivRight2;
    this.layoutAd = layoutAd;
    this.layoutParent = layoutParent;
    this.layoutTitle = layoutTitle;
    this.loading = loading;
    this.rv = rv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout attributes on the root are not resolved against a container, and the
   * caller must attach getRoot() itself.
   */
  @NonNull
  public static DialogImagesVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so bind gets the layout's root rather than the parent, then
   * adds it manually; a true attachToParent with a null parent throws NullPointerException at
   * addView.
   */
  @NonNull
  public static DialogImagesVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_images_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagesVideosBinding bind(@NonNull View rootView) {
    // Set to a field name before each lookup. For example, if iv_dropdown is missing, empty and
    // header are found, missingId becomes "ivDropdown", the block is left, and the remaining
    // lookups are skipped.
    String missingId;
    missingId: {
      missingId = "empty";
      View empty = rootView.findViewById(R.id.empty);
      if (empty == null) {
        break missingId;
      }

      missingId = "header";
      RelativeLayout header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "ivDropdown";
      ImageView ivDropdown = rootView.findViewById(R.id.iv_dropdown);
      if (ivDropdown == null) {
        break missingId;
      }

      missingId = "ivLeft";
      ImageView ivLeft = rootView.findViewById(R.id.iv_left);
      if (ivLeft == null) {
        break missingId;
      }

      missingId = "ivRight";
      ImageView ivRight = rootView.findViewById(R.id.iv_right);
      if (ivRight == null) {
        break missingId;
      }

      missingId = "ivRight2";
      ImageView ivRight2 = rootView.findViewById(R.id.iv_right_2);
      if (ivRight2 == null) {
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

      missingId = "layoutTitle";
      RelativeLayout layoutTitle = rootView.findViewById(R.id.layout_title);
      if (layoutTitle == null) {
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

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, once every child is found; a root that is not a RelativeLayout
      // throws ClassCastException.
      return new DialogImagesVideosBinding((RelativeLayout) rootView, empty, header, ivDropdown,
          ivLeft, ivRight, ivRight2, layoutAd, layoutParent, layoutTitle, loading, rv, tvTitle);
    }
    // The message reports the field name, such as tvTitle, not the resource id name tv_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
