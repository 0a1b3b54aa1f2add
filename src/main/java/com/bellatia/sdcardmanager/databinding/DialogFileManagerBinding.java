/*
 * Holds typed, final references to the views of the dialog_file_manager layout, so callers never
 * look views up themselves. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each required child by id, checks that it exists, and passes them all to the
 * private constructor. bind can also be called directly on a tree inflated elsewhere. The binding
 * holds no state beyond these views, and because every field is final the references stay fixed
 * for its lifetime.
 */
package com.bellatia.sdcardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Implementing ViewBinding lets code written against that interface reach the root through getRoot
 * without knowing this concrete type.
 */
public final class DialogFileManagerBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows the type to RelativeLayout; it is the
   * same object that bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so any view class may carry this id and bind still accepts it; loading
   * works the same way.
   */
  @NonNull
  public final View empty;

  /**
   * Typed RelativeLayout, so the assignment in bind casts what findViewById returns; a different
   * view class under this id throws ClassCastException instead of being reported as missing.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout headerFileManager;

  @NonNull
  public final RelativeLayout headerFileSelected;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCancelSelect;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivSelectOptions;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutHistory;

  @NonNull
  public final LinearLayout layoutHistoryItems;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final View loading;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final HorizontalScrollView scrollViewHistory;

  @NonNull
  public final TextView tvCountSelected;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each public field
   * is guaranteed to be set.
   */
  private DialogFileManagerBinding(@NonNull RelativeLayout rootView, @NonNull View empty,
      @NonNull RelativeLayout header, @NonNull LinearLayout headerFileManager,
      @NonNull RelativeLayout headerFileSelected, @NonNull ImageView ivAdd, @NonNull ImageView ivBack,
      @NonNull ImageView ivCancelSelect, @NonNull ImageView ivHistory, @NonNull ImageView ivHome,
      @NonNull ImageView ivMore, @NonNull ImageView ivNext, @NonNull ImageView ivRefresh,
      @NonNull ImageView ivSelectOptions, @NonNull ImageView ivSort, @NonNull FrameLayout layoutAd,
      @NonNull RelativeLayout layoutHistory, @NonNull LinearLayout layoutHistoryItems,
      @NonNull RelativeLayout layoutParent, @NonNull View loading, @NonNull RecyclerView rv,
      @NonNull HorizontalScrollView scrollViewHistory, @NonNull TextView tvCountSelected) {
    this.rootView = rootView;
    this.empty = empty;
    this.header = header;
    this.headerFileManager = headerFileManager;
    this.headerFileSelected = headerFileSelected;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.ivCancelSelect = ivCancelSelect;
    this.ivHistory = ivHistory;
    this.ivHome = ivHome;
    this.ivMore = ivMore;
    this.ivNext = ivNext;
    this.ivRefresh = ivRefresh;
    this.ivSelectOptions = ivSelectOptions;
    this.ivSort = ivSort;
    this.layoutAd = layoutAd;
    this.layoutHistory = layoutHistory;
    this.layoutHistoryItems = layoutHistoryItems;
    this.layoutParent = layoutParent;
    this.loading = loading;
    this.rv = rv;
    this.scrollViewHistory = scrollViewHistory;
    this.tvCountSelected = tvCountSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is attached nowhere and its layout attributes are not resolved
   * against a container; the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static DialogFileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then attaches by hand. This ensures bind receives
   * the layout's own root, not the parent that inflate returns when it attaches. If attachToParent
   * is true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static DialogFileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_file_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout inflated from dialog_file_manager; the cast to
   * RelativeLayout happens only after all lookups succeed.
   */
  @NonNull
  public static DialogFileManagerBinding bind(@NonNull View rootView) {
    // Before each lookup, this is overwritten with the name of the field being searched, so a
    // break leaves it naming the view that returned null. For example, if iv_add is absent, the
    // lookups from empty through headerFileSelected succeed, missingId becomes "ivAdd", and the
    // later lookups never run; only that first absence is reported.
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

      missingId = "headerFileManager";
      LinearLayout headerFileManager = rootView.findViewById(R.id.header_file_manager);
      if (headerFileManager == null) {
        break missingId;
      }

      missingId = "headerFileSelected";
      RelativeLayout headerFileSelected = rootView.findViewById(R.id.header_file_selected);
      if (headerFileSelected == null) {
        break missingId;
      }

      missingId = "ivAdd";
      ImageView ivAdd = rootView.findViewById(R.id.iv_add);
      if (ivAdd == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "ivCancelSelect";
      ImageView ivCancelSelect = rootView.findViewById(R.id.iv_cancel_select);
      if (ivCancelSelect == null) {
        break missingId;
      }

      missingId = "ivHistory";
      ImageView ivHistory = rootView.findViewById(R.id.iv_history);
      if (ivHistory == null) {
        break missingId;
      }

      missingId = "ivHome";
      ImageView ivHome = rootView.findViewById(R.id.iv_home);
      if (ivHome == null) {
        break missingId;
      }

      missingId = "ivMore";
      ImageView ivMore = rootView.findViewById(R.id.iv_more);
      if (ivMore == null) {
        break missingId;
      }

      missingId = "ivNext";
      ImageView ivNext = rootView.findViewById(R.id.iv_next);
      if (ivNext == null) {
        break missingId;
      }

      missingId = "ivRefresh";
      ImageView ivRefresh = rootView.findViewById(R.id.iv_refresh);
      if (ivRefresh == null) {
        break missingId;
      }

      missingId = "ivSelectOptions";
      ImageView ivSelectOptions = rootView.findViewById(R.id.iv_select_options);
      if (ivSelectOptions == null) {
        break missingId;
      }

      missingId = "ivSort";
      ImageView ivSort = rootView.findViewById(R.id.iv_sort);
      if (ivSort == null) {
        break missingId;
      }

      missingId = "layoutAd";
      FrameLayout layoutAd = rootView.findViewById(R.id.layout_ad);
      if (layoutAd == null) {
        break missingId;
      }

      missingId = "layoutHistory";
      RelativeLayout layoutHistory = rootView.findViewById(R.id.layout_history);
      if (layoutHistory == null) {
        break missingId;
      }

      missingId = "layoutHistoryItems";
      LinearLayout layoutHistoryItems = rootView.findViewById(R.id.layout_history_items);
      if (layoutHistoryItems == null) {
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

      missingId = "scrollViewHistory";
      HorizontalScrollView scrollViewHistory = rootView.findViewById(R.id.scroll_view_history);
      if (scrollViewHistory == null) {
        break missingId;
      }

      missingId = "tvCountSelected";
      TextView tvCountSelected = rootView.findViewById(R.id.tv_count_selected);
      if (tvCountSelected == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block, so every argument is non-null.
      return new DialogFileManagerBinding((RelativeLayout) rootView, empty, header,
          headerFileManager, headerFileSelected, ivAdd, ivBack, ivCancelSelect, ivHistory, ivHome,
          ivMore, ivNext, ivRefresh, ivSelectOptions, ivSort, layoutAd, layoutHistory,
          layoutHistoryItems, layoutParent, loading, rv, scrollViewHistory, tvCountSelected);
    }
    // Reached only through a break, so the message carries the field name rather than the resource
    // id name, for example ivCancelSelect rather than iv_cancel_select.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
