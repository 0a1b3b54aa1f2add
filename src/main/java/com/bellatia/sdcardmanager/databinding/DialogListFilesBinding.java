/*
 * Holds typed, final references to the views of the dialog_list_files layout, whose root is a
 * RelativeLayout. Both inflate overloads hand the inflated root to bind, which looks up each child
 * by id. bind builds the binding only when all are present, and otherwise throws a
 * NullPointerException naming the first missing one.
 */
package com.bellatia.sdcardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bellatia.sdcardmanager.R;

public final class DialogListFilesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View empty;

  /**
   * Declared as plain View, so any view class with the id header satisfies bind.
   */
  @NonNull
  public final View header;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final View loading;

  @NonNull
  public final RecyclerView rv;

  private DialogListFilesBinding(@NonNull RelativeLayout rootView, @NonNull View empty,
      @NonNull View header, @NonNull FrameLayout layoutAd, @NonNull RelativeLayout layoutParent,
      @NonNull View loading, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.empty = empty;
    this.header = header;
    this.layoutAd = layoutAd;
    this.layoutParent = layoutParent;
    this.loading = loading;
    this.rv = rv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root is returned unattached and the caller must add getRoot() to a
   * container.
   */
  @NonNull
  public static DialogListFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so bind receives the layout root, then attaches manually; parent
   * must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static DialogListFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_list_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListFilesBinding bind(@NonNull View rootView) {
    // Tracks the field being looked up. For example, if layout_ad is missing, empty and header
    // succeed, and the break leaves missingId as "layoutAd".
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

      return new DialogListFilesBinding((RelativeLayout) rootView, empty, header, layoutAd,
          layoutParent, loading, rv);
    }
    // Reached only through a break, so missingId names the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
