/*
 * Binds the five child views of the dialog_new_text_file layout, under a LinearLayout root, to
 * public final fields. Both inflate methods produce the view tree and pass its root to bind. bind
 * looks up the children in order and throws, naming the first missing one, before any binding is
 * built.
 */
package com.bellatia.sdcardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bellatia.sdcardmanager.R;

public final class DialogNewTextFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFileBody;

  @NonNull
  public final EditText etFileName;

  @NonNull
  public final View header;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final LinearLayout layoutParent;

  private DialogNewTextFileBinding(@NonNull LinearLayout rootView, @NonNull EditText etFileBody,
      @NonNull EditText etFileName, @NonNull View header, @NonNull FrameLayout layoutAd,
      @NonNull LinearLayout layoutParent) {
    this.rootView = rootView;
    this.etFileBody = etFileBody;
    this.etFileName = etFileName;
    this.header = header;
    this.layoutAd = layoutAd;
    this.layoutParent = layoutParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewTextFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached so bind sees the layout root. It attaches the root itself only when
   * asked, which needs a non-null parent.
   */
  @NonNull
  public static DialogNewTextFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_text_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast at the end throws ClassCastException after all
   * five lookups succeed.
   */
  @NonNull
  public static DialogNewTextFileBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so the exception can name the missing view.
    String missingId;
    // A failed lookup breaks to the throw; success returns from inside the block.
    missingId: {
      missingId = "etFileBody";
      EditText etFileBody = rootView.findViewById(R.id.et_file_body);
      if (etFileBody == null) {
        break missingId;
      }

      missingId = "etFileName";
      EditText etFileName = rootView.findViewById(R.id.et_file_name);
      if (etFileName == null) {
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
      LinearLayout layoutParent = rootView.findViewById(R.id.layout_parent);
      if (layoutParent == null) {
        break missingId;
      }

      return new DialogNewTextFileBinding((LinearLayout) rootView, etFileBody, etFileName, header,
          layoutAd, layoutParent);
    }
    // For example, if et_file_body is missing, the first lookup fails and the message reads
    // "Missing required view with ID: etFileBody".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
