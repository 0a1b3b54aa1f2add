/*
 * Holds typed references to the views of the dialog_search layout so callers can reach them
 * without repeated lookups. A binding comes either from one of the inflate overloads, which build
 * the view tree and pass it to bind, or from calling bind on a view already inflated from that
 * layout. bind looks up all thirty-one child views by ID in a fixed order and throws on the first
 * one it cannot find. Only then does it build the instance through the private constructor, so
 * every public field of a returned binding is non-null and never reassigned.
 */
package com.bellatia.sdcardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bellatia.sdcardmanager.R;

/**
 * Meets the ViewBinding contract by returning, from getRoot, the same view that bind received. The
 * class is final and has no public constructor, so bind is the sole way to get an instance.
 */
public final class DialogSearchBinding implements ViewBinding {
  /**
   * bind casts the view it is given to RelativeLayout, so a layout with another root type fails
   * with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so callers get only View methods on it unless they cast.
   */
  @NonNull
  public final View empty;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final HorizontalScrollView hsvFileCate;

  @NonNull
  public final HorizontalScrollView hsvFileFormat;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRight2;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final LinearLayout layoutFilter;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutSearch;

  @NonNull
  public final View loading;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvAPK;

  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final TextView tvCompressed;

  @NonNull
  public final TextView tvDocument;

  /**
   * The ten tvFileFormatN fields are separate TextViews with IDs tv_file_format_1 to
   * tv_file_format_10. No array groups them, so code that treats them as a set must name each
   * field.
   */
  @NonNull
  public final TextView tvFileFormat1;

  @NonNull
  public final TextView tvFileFormat10;

  @NonNull
  public final TextView tvFileFormat2;

  @NonNull
  public final TextView tvFileFormat3;

  @NonNull
  public final TextView tvFileFormat4;

  @NonNull
  public final TextView tvFileFormat5;

  @NonNull
  public final TextView tvFileFormat6;

  @NonNull
  public final TextView tvFileFormat7;

  @NonNull
  public final TextView tvFileFormat8;

  @NonNull
  public final TextView tvFileFormat9;

  @NonNull
  public final TextView tvPhoto;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideo;

  /**
   * Only stores the arguments and checks nothing, relying on bind to pass no nulls. Many
   * parameters share a type, so a swapped argument at bind's call site would still compile but
   * wire the wrong view to a field.
   */
  private DialogSearchBinding(@NonNull RelativeLayout rootView, @NonNull View empty,
      @NonNull EditText etSearch, @NonNull RelativeLayout header,
      @NonNull HorizontalScrollView hsvFileCate, @NonNull HorizontalScrollView hsvFileFormat,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull ImageView ivRight2,
      @NonNull FrameLayout layoutAd, @NonNull LinearLayout layoutFilter,
      @NonNull RelativeLayout layoutParent, @NonNull RelativeLayout layoutSearch,
      @NonNull View loading, @NonNull RecyclerView rv, @NonNull TextView tvAPK,
      @NonNull TextView tvAudio, @NonNull TextView tvCompressed, @NonNull TextView tvDocument,
      @NonNull TextView tvFileFormat1, @NonNull TextView tvFileFormat10,
      @NonNull TextView tvFileFormat2, @NonNull TextView tvFileFormat3,
      @NonNull TextView tvFileFormat4, @NonNull TextView tvFileFormat5,
      @NonNull TextView tvFileFormat6, @NonNull TextView tvFileFormat7,
      @NonNull TextView tvFileFormat8, @NonNull TextView tvFileFormat9, @NonNull TextView tvPhoto,
      @NonNull TextView tvTitle, @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.empty = empty;
    this.etSearch = etSearch;
    this.header = header;
    this.hsvFileCate = hsvFileCate;
    this.hsvFileFormat = hsvFileFormat;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivRight2 = ivRight2;
    this.layoutAd = layoutAd;
    this.layoutFilter = layoutFilter;
    this.layoutParent = layoutParent;
    this.layoutSearch = layoutSearch;
    this.loading = loading;
    this.rv = rv;
    this.tvAPK = tvAPK;
    this.tvAudio = tvAudio;
    this.tvCompressed = tvCompressed;
    this.tvDocument = tvDocument;
    this.tvFileFormat1 = tvFileFormat1;
    this.tvFileFormat10 = tvFileFormat10;
    this.tvFileFormat2 = tvFileFormat2;
    this.tvFileFormat3 = tvFileFormat3;
    this.tvFileFormat4 = tvFileFormat4;
    this.tvFileFormat5 = tvFileFormat5;
    this.tvFileFormat6 = tvFileFormat6;
    this.tvFileFormat7 = tvFileFormat7;
    this.tvFileFormat8 = tvFileFormat8;
    this.tvFileFormat9 = tvFileFormat9;
    this.tvPhoto = tvPhoto;
    this.tvTitle = tvTitle;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view passed to bind, already typed as RelativeLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the layout root's layout_ attributes into
    // LayoutParams, so the root has none until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies the root's LayoutParams.
    // With attach set to true, inflate would return the parent instead of the layout root, and
    // bind would then search the wrong view, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_search, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from dialog_search, whether by inflate or elsewhere. findViewById
   * matches rootView itself as well as its descendants, and the first lookup that returns null
   * leaves the labelled block for the throw at its end.
   */
  @NonNull
  public static DialogSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by name.
    String missingId;
    // The label belongs to the block, not to the string of the same name. A break skips the return
    // and leaves missingId holding the field that was just tried.
    missingId: {
      missingId = "empty";
      View empty = rootView.findViewById(R.id.empty);
      if (empty == null) {
        break missingId;
      }

      missingId = "etSearch";
      // findViewById is generic, so its result is cast to EditText on assignment. A view with this
      // ID but another class fails here with ClassCastException, not with the missing-view
      // message.
      EditText etSearch = rootView.findViewById(R.id.et_search);
      if (etSearch == null) {
        break missingId;
      }

      missingId = "header";
      RelativeLayout header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "hsvFileCate";
      HorizontalScrollView hsvFileCate = rootView.findViewById(R.id.hsv_file_cate);
      if (hsvFileCate == null) {
        break missingId;
      }

      missingId = "hsvFileFormat";
      HorizontalScrollView hsvFileFormat = rootView.findViewById(R.id.hsv_file_format);
      if (hsvFileFormat == null) {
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

      missingId = "layoutFilter";
      LinearLayout layoutFilter = rootView.findViewById(R.id.layout_filter);
      if (layoutFilter == null) {
        break missingId;
      }

      missingId = "layoutParent";
      RelativeLayout layoutParent = rootView.findViewById(R.id.layout_parent);
      if (layoutParent == null) {
        break missingId;
      }

      missingId = "layoutSearch";
      RelativeLayout layoutSearch = rootView.findViewById(R.id.layout_search);
      if (layoutSearch == null) {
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

      missingId = "tvAPK";
      TextView tvAPK = rootView.findViewById(R.id.tv_APK);
      if (tvAPK == null) {
        break missingId;
      }

      missingId = "tvAudio";
      TextView tvAudio = rootView.findViewById(R.id.tv_audio);
      if (tvAudio == null) {
        break missingId;
      }

      missingId = "tvCompressed";
      TextView tvCompressed = rootView.findViewById(R.id.tv_compressed);
      if (tvCompressed == null) {
        break missingId;
      }

      missingId = "tvDocument";
      TextView tvDocument = rootView.findViewById(R.id.tv_document);
      if (tvDocument == null) {
        break missingId;
      }

      missingId = "tvFileFormat1";
      TextView tvFileFormat1 = rootView.findViewById(R.id.tv_file_format_1);
      if (tvFileFormat1 == null) {
        break missingId;
      }

      // Checks run in field declaration order, which puts tvFileFormat10 before tvFileFormat2. If
      // both views were absent, the message would name tvFileFormat10, since only the first
      // failure is reported.
      missingId = "tvFileFormat10";
      TextView tvFileFormat10 = rootView.findViewById(R.id.tv_file_format_10);
      if (tvFileFormat10 == null) {
        break missingId;
      }

      missingId = "tvFileFormat2";
      TextView tvFileFormat2 = rootView.findViewById(R.id.tv_file_format_2);
      if (tvFileFormat2 == null) {
        break missingId;
      }

      missingId = "tvFileFormat3";
      TextView tvFileFormat3 = rootView.findViewById(R.id.tv_file_format_3);
      if (tvFileFormat3 == null) {
        break missingId;
      }

      missingId = "tvFileFormat4";
      TextView tvFileFormat4 = rootView.findViewById(R.id.tv_file_format_4);
      if (tvFileFormat4 == null) {
        break missingId;
      }

      missingId = "tvFileFormat5";
      TextView tvFileFormat5 = rootView.findViewById(R.id.tv_file_format_5);
      if (tvFileFormat5 == null) {
        break missingId;
      }

      missingId = "tvFileFormat6";
      TextView tvFileFormat6 = rootView.findViewById(R.id.tv_file_format_6);
      if (tvFileFormat6 == null) {
        break missingId;
      }

      missingId = "tvFileFormat7";
      TextView tvFileFormat7 = rootView.findViewById(R.id.tv_file_format_7);
      if (tvFileFormat7 == null) {
        break missingId;
      }

      missingId = "tvFileFormat8";
      TextView tvFileFormat8 = rootView.findViewById(R.id.tv_file_format_8);
      if (tvFileFormat8 == null) {
        break missingId;
      }

      missingId = "tvFileFormat9";
      TextView tvFileFormat9 = rootView.findViewById(R.id.tv_file_format_9);
      if (tvFileFormat9 == null) {
        break missingId;
      }

      missingId = "tvPhoto";
      TextView tvPhoto = rootView.findViewById(R.id.tv_photo);
      if (tvPhoto == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "tvVideo";
      TextView tvVideo = rootView.findViewById(R.id.tv_video);
      if (tvVideo == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The root is cast here, after all the
      // children have been found.
      return new DialogSearchBinding((RelativeLayout) rootView, empty, etSearch, header,
          hsvFileCate, hsvFileFormat, ivLeft, ivRight, ivRight2, layoutAd, layoutFilter,
          layoutParent, layoutSearch, loading, rv, tvAPK, tvAudio, tvCompressed, tvDocument,
          tvFileFormat1, tvFileFormat10, tvFileFormat2, tvFileFormat3, tvFileFormat4, tvFileFormat5,
          tvFileFormat6, tvFileFormat7, tvFileFormat8, tvFileFormat9, tvPhoto, tvTitle, tvVideo);
    }
    // The message carries the Java field name, not the resource name: a missing R.id.tv_audio
    // yields "Missing required view with ID: tvAudio".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
