/*
 * Binds the views of the dialog_music layout to typed fields so callers can reach them without
 * doing their own lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root to bind directly. bind looks
 * up twenty-one child views in a fixed order and stops at the first one it cannot find. A binding
 * object therefore exists only once every field holds a view. The fields are final and set once in
 * the private constructor, so they keep pointing at the same views for the life of the binding.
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

import com.cbman.roundimageview.RoundImageView;
import com.bellatia.sdcardmanager.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class DialogMusicBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, while the child views are public fields.
   */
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
  public final RoundImageView ivMini;

  @NonNull
  public final ImageView ivPlayNextMini;

  @NonNull
  public final ImageView ivPlayPauseMini;

  @NonNull
  public final ImageView ivPlayPrevMini;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRight2;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutMiniProgress;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final View loading;

  @NonNull
  public final RelativeLayout miniPlayer;

  @NonNull
  public final CircularProgressBar pbMini;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvMiniArtist;

  @NonNull
  public final TextView tvMiniTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance; it receives views that bind has already
   * checked for null and just stores them.
   */
  private DialogMusicBinding(@NonNull RelativeLayout rootView, @NonNull View empty,
      @NonNull RelativeLayout header, @NonNull ImageView ivDropdown, @NonNull ImageView ivLeft,
      @NonNull RoundImageView ivMini, @NonNull ImageView ivPlayNextMini,
      @NonNull ImageView ivPlayPauseMini, @NonNull ImageView ivPlayPrevMini,
      @NonNull ImageView ivRight, @NonNull ImageView ivRight2, @NonNull FrameLayout layoutAd,
      @NonNull RelativeLayout layoutMiniProgress, @NonNull RelativeLayout layoutParent,
      @NonNull RelativeLayout layoutTitle, @NonNull View loading,
      @NonNull RelativeLayout miniPlayer, @NonNull CircularProgressBar pbMini,
      @NonNull RecyclerView rv, @NonNull TextView tvMiniArtist, @NonNull TextView tvMiniTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.empty = empty;
    this.header = header;
    this.ivDropdown = ivDropdown;
    this.ivLeft = ivLeft;
    this.ivMini = ivMini;
    this.ivPlayNextMini = ivPlayNextMini;
    this.ivPlayPauseMini = ivPlayPauseMini;
    this.ivPlayPrevMini = ivPlayPrevMini;
    this.ivRight = ivRight;
    this.ivRight2 = ivRight2;
    this.layoutAd = layoutAd;
    this.layoutMiniProgress = layoutMiniProgress;
    this.layoutParent = layoutParent;
    this.layoutTitle = layoutTitle;
    this.loading = loading;
    this.miniPlayer = miniPlayer;
    this.pbMini = pbMini;
    this.rv = rv;
    this.tvMiniArtist = tvMiniArtist;
    this.tvMiniTitle = tvMiniTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same view that was passed to bind, typed as RelativeLayout because bind cast it to
   * that class.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the root gets no layout params from a parent and the
   * caller must add it to a hierarchy itself.
   */
  @NonNull
  public static DialogMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and adds the root afterwards if asked. This way bind
   * receives the layout's own root rather than the parent, which LayoutInflater returns when it
   * attaches the view itself. A non-null parent with false still supplies layout params for the
   * root without adding it. When attachToParent is true, parent must not be null, because addView
   * is called on it directly.
   */
  @NonNull
  public static DialogMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout containing every listed id; findViewById searches rootView
   * and its descendants.
   */
  @NonNull
  public static DialogMusicBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so the exception can name the missing view.
    String missingId;
    // The labeled block lets any failed lookup jump straight to the throw below. The normal path
    // returns from inside the block, so the throw is reached only when a view is missing.
    missingId: {
      missingId = "empty";
      // Lookups run in field order, so if several views are missing, the exception names only the
      // first one checked.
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

      missingId = "ivMini";
      RoundImageView ivMini = rootView.findViewById(R.id.iv_mini);
      if (ivMini == null) {
        break missingId;
      }

      missingId = "ivPlayNextMini";
      ImageView ivPlayNextMini = rootView.findViewById(R.id.iv_play_next_mini);
      if (ivPlayNextMini == null) {
        break missingId;
      }

      missingId = "ivPlayPauseMini";
      ImageView ivPlayPauseMini = rootView.findViewById(R.id.iv_play_pause_mini);
      if (ivPlayPauseMini == null) {
        break missingId;
      }

      missingId = "ivPlayPrevMini";
      ImageView ivPlayPrevMini = rootView.findViewById(R.id.iv_play_prev_mini);
      if (ivPlayPrevMini == null) {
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

      missingId = "layoutMiniProgress";
      RelativeLayout layoutMiniProgress = rootView.findViewById(R.id.layout_mini_progress);
      if (layoutMiniProgress == null) {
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

      missingId = "miniPlayer";
      RelativeLayout miniPlayer = rootView.findViewById(R.id.mini_player);
      if (miniPlayer == null) {
        break missingId;
      }

      missingId = "pbMini";
      CircularProgressBar pbMini = rootView.findViewById(R.id.pb_mini);
      if (pbMini == null) {
        break missingId;
      }

      missingId = "rv";
      RecyclerView rv = rootView.findViewById(R.id.rv);
      if (rv == null) {
        break missingId;
      }

      missingId = "tvMiniArtist";
      TextView tvMiniArtist = rootView.findViewById(R.id.tv_mini_artist);
      if (tvMiniArtist == null) {
        break missingId;
      }

      missingId = "tvMiniTitle";
      TextView tvMiniTitle = rootView.findViewById(R.id.tv_mini_title);
      if (tvMiniTitle == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout, even
      // when all child views were found.
      return new DialogMusicBinding((RelativeLayout) rootView, empty, header, ivDropdown, ivLeft,
          ivMini, ivPlayNextMini, ivPlayPauseMini, ivPlayPrevMini, ivRight, ivRight2, layoutAd,
          layoutMiniProgress, layoutParent, layoutTitle, loading, miniPlayer, pbMini, rv,
          tvMiniArtist, tvMiniTitle, tvTitle);
    }
    // The message carries the field name, not the resource name. For example, if empty, header and
    // ivDropdown are found but iv_left is absent, missingId is "ivLeft" and the message reads
    // "Missing required view with ID: ivLeft".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
