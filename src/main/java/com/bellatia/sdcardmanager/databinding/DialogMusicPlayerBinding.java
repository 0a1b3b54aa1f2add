/*
 * Binds the views of the dialog_music_player layout, whose root is a DrawerLayout, to typed public
 * fields. Both inflate methods create the view tree and hand its root to bind. bind checks
 * twenty-two child views one by one, in a fixed order, and either builds the binding with all of
 * them or throws a NullPointerException naming the first one absent. Only the private constructor
 * assigns the final fields, so a binding never holds a null view or swaps one view for another
 * later.
 */
package com.bellatia.sdcardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cbman.roundimageview.RoundImageView;
import com.bellatia.sdcardmanager.R;

public final class DialogMusicPlayerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a DrawerLayout, the type bind casts the root to.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Chronometer chrCurrentTime;

  @NonNull
  public final Chronometer chrTotalTime;

  /**
   * Filled by looking up drawer_layout, separately from rootView, even though the root itself is
   * also a DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RoundImageView ivCenter;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivList;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPlayBack;

  @NonNull
  public final ImageView ivPlayNext;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ImageView ivRepeat;

  @NonNull
  public final ImageView ivShuffle;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutRight;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBackground;

  /**
   * Reached only from bind, after every argument has passed its null check; the constructor itself
   * does no checking.
   */
  private DialogMusicPlayerBinding(@NonNull DrawerLayout rootView,
      @NonNull Chronometer chrCurrentTime, @NonNull Chronometer chrTotalTime,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout footer,
      @NonNull RelativeLayout header, @NonNull ImageView ivBackground,
      @NonNull RoundImageView ivCenter, @NonNull ImageView ivClose, @NonNull ImageView ivList,
      @NonNull ImageView ivMore, @NonNull ImageView ivPlayBack, @NonNull ImageView ivPlayNext,
      @NonNull ImageView ivPlayPause, @NonNull ImageView ivRepeat, @NonNull ImageView ivShuffle,
      @NonNull RelativeLayout layoutParent, @NonNull RelativeLayout layoutRight,
      @NonNull RecyclerView rv, @NonNull SeekBar seekBar, @NonNull TextView tvArtist,
      @NonNull TextView tvTitle, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.chrCurrentTime = chrCurrentTime;
    this.chrTotalTime = chrTotalTime;
    this.drawerLayout = drawerLayout;
    this.footer = footer;
    this.header = header;
    this.ivBackground = ivBackground;
    this.ivCenter = ivCenter;
    this.ivClose = ivClose;
    this.ivList = ivList;
    this.ivMore = ivMore;
    this.ivPlayBack = ivPlayBack;
    this.ivPlayNext = ivPlayNext;
    this.ivPlayPause = ivPlayPause;
    this.ivRepeat = ivRepeat;
    this.ivShuffle = ivShuffle;
    this.layoutParent = layoutParent;
    this.layoutRight = layoutRight;
    this.rv = rv;
    this.seekBar = seekBar;
    this.tvArtist = tvArtist;
    this.tvTitle = tvTitle;
    this.viewBackground = viewBackground;
  }

  /**
   * Gives back the root that bind was given, so the view the caller inflated or passed in is the
   * one that holds all the bound children.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the XML layout params of the root are not applied until the
   * caller attaches it somewhere.
   */
  @NonNull
  public static DialogMusicPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false in every case so that the returned view is the layout root,
   * not the parent, and then adds it by hand if attachToParent is true. In that case parent must
   * be non-null, since addView is called on it without a check.
   */
  @NonNull
  public static DialogMusicPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_music_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a DrawerLayout; any other type passes the lookups and then fails at the cast
   * below.
   */
  @NonNull
  public static DialogMusicPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so the exception can name the missing view.
    String missingId;
    // Every failed lookup breaks out of this block to the throw; when all lookups succeed, the
    // return inside the block ends the method first.
    missingId: {
      missingId = "chrCurrentTime";
      Chronometer chrCurrentTime = rootView.findViewById(R.id.chr_current_time);
      if (chrCurrentTime == null) {
        break missingId;
      }

      missingId = "chrTotalTime";
      Chronometer chrTotalTime = rootView.findViewById(R.id.chr_total_time);
      if (chrTotalTime == null) {
        break missingId;
      }

      missingId = "drawerLayout";
      // findViewById also checks the view it is called on, so this lookup succeeds whether
      // drawer_layout is the root itself or one of its descendants.
      DrawerLayout drawerLayout = rootView.findViewById(R.id.drawer_layout);
      if (drawerLayout == null) {
        break missingId;
      }

      missingId = "footer";
      LinearLayout footer = rootView.findViewById(R.id.footer);
      if (footer == null) {
        break missingId;
      }

      missingId = "header";
      RelativeLayout header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "ivBackground";
      ImageView ivBackground = rootView.findViewById(R.id.iv_background);
      if (ivBackground == null) {
        break missingId;
      }

      missingId = "ivCenter";
      RoundImageView ivCenter = rootView.findViewById(R.id.iv_center);
      if (ivCenter == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "ivList";
      ImageView ivList = rootView.findViewById(R.id.iv_list);
      if (ivList == null) {
        break missingId;
      }

      missingId = "ivMore";
      ImageView ivMore = rootView.findViewById(R.id.iv_more);
      if (ivMore == null) {
        break missingId;
      }

      missingId = "ivPlayBack";
      ImageView ivPlayBack = rootView.findViewById(R.id.iv_play_back);
      if (ivPlayBack == null) {
        break missingId;
      }

      missingId = "ivPlayNext";
      ImageView ivPlayNext = rootView.findViewById(R.id.iv_play_next);
      if (ivPlayNext == null) {
        break missingId;
      }

      missingId = "ivPlayPause";
      ImageView ivPlayPause = rootView.findViewById(R.id.iv_play_pause);
      if (ivPlayPause == null) {
        break missingId;
      }

      missingId = "ivRepeat";
      ImageView ivRepeat = rootView.findViewById(R.id.iv_repeat);
      if (ivRepeat == null) {
        break missingId;
      }

      missingId = "ivShuffle";
      ImageView ivShuffle = rootView.findViewById(R.id.iv_shuffle);
      if (ivShuffle == null) {
        break missingId;
      }

      missingId = "layoutParent";
      RelativeLayout layoutParent = rootView.findViewById(R.id.layout_parent);
      if (layoutParent == null) {
        break missingId;
      }

      missingId = "layoutRight";
      RelativeLayout layoutRight = rootView.findViewById(R.id.layout_right);
      if (layoutRight == null) {
        break missingId;
      }

      missingId = "rv";
      RecyclerView rv = rootView.findViewById(R.id.rv);
      if (rv == null) {
        break missingId;
      }

      missingId = "seekBar";
      // The message uses the field name: if every view up to tvTitle's predecessors is found but
      // seek_bar is missing, missingId is "seekBar" and the message reads "Missing required view
      // with ID: seekBar".
      SeekBar seekBar = rootView.findViewById(R.id.seek_bar);
      if (seekBar == null) {
        break missingId;
      }

      missingId = "tvArtist";
      TextView tvArtist = rootView.findViewById(R.id.tv_artist);
      if (tvArtist == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "viewBackground";
      View viewBackground = rootView.findViewById(R.id.view_background);
      if (viewBackground == null) {
        break missingId;
      }

      // Passes the views in the constructor's parameter order; that order is checked only by type,
      // so two views of the same type could be swapped without a compile error.
      return new DialogMusicPlayerBinding((DrawerLayout) rootView, chrCurrentTime, chrTotalTime,
          drawerLayout, footer, header, ivBackground, ivCenter, ivClose, ivList, ivMore, ivPlayBack,
          ivPlayNext, ivPlayPause, ivRepeat, ivShuffle, layoutParent, layoutRight, rv, seekBar,
          tvArtist, tvTitle, viewBackground);
    }
    // Reached only through a break, with missingId holding the name set just before the failed
    // lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
