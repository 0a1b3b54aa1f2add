/*
 * Binds the five child views of the item_app layout, whose root must be a RelativeLayout, to typed
 * final fields. inflate builds the layout and passes it to bind. bind looks up each child by ID in
 * order, throws naming the first field it cannot find, and otherwise constructs the binding, so
 * every field of a returned instance is non-null.
 */
package com.bellatia.sdcardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bellatia.sdcardmanager.R;

public final class ItemAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout layoutChild;

  @NonNull
  public final TextView tvAppInfo;

  @NonNull
  public final TextView tvAppTitle;

  private ItemAppBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAppIcon,
      @NonNull ImageView ivRight, @NonNull RelativeLayout layoutChild,
      @NonNull TextView tvAppInfo, @NonNull TextView tvAppTitle) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.ivRight = ivRight;
    this.layoutChild = layoutChild;
    this.tvAppInfo = tvAppInfo;
    this.tvAppTitle = tvAppTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so that the item root, not parent, is returned and bound. parent still
    // supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.item_app, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With iv_app_icon, iv_right, layout_child and tv_app_info present but tv_app_title absent, the
   * first four lookups pass and the exception reads "Missing required view with ID: tvAppTitle".
   */
  @NonNull
  public static ItemAppBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by name.
    String missingId;
    missingId: {
      missingId = "ivAppIcon";
      ImageView ivAppIcon = rootView.findViewById(R.id.iv_app_icon);
      if (ivAppIcon == null) {
        break missingId;
      }

      missingId = "ivRight";
      ImageView ivRight = rootView.findViewById(R.id.iv_right);
      if (ivRight == null) {
        break missingId;
      }

      missingId = "layoutChild";
      RelativeLayout layoutChild = rootView.findViewById(R.id.layout_child);
      if (layoutChild == null) {
        break missingId;
      }

      missingId = "tvAppInfo";
      TextView tvAppInfo = rootView.findViewById(R.id.tv_app_info);
      if (tvAppInfo == null) {
        break missingId;
      }

      missingId = "tvAppTitle";
      TextView tvAppTitle = rootView.findViewById(R.id.tv_app_title);
      if (tvAppTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only here, after all five lookups.
      return new ItemAppBinding((RelativeLayout) rootView, ivAppIcon, ivRight, layoutChild,
          tvAppInfo, tvAppTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
