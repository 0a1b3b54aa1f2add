/*
 * Gives callers typed, non-null references to fifty views from the activity_main layout. inflate
 * builds the view tree and hands its root to bind. bind looks each view up by ID in a fixed order
 * and throws at the first one that is absent; otherwise it passes all of them to the private
 * constructor, so no object exists with only some views found. The root must be a DrawerLayout
 * because bind casts it, and getRoot returns that same root.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bellatia.sdcardmanager.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * All fields are final and set once by the constructor, so a binding always points at the views of
 * the one tree it was built from; binding a different tree needs a new call to inflate or bind.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and typed as DrawerLayout; callers reach it only through getRoot, which is the
   * method ViewBinding requires.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Found by the drawer_layout ID inside the root. Because findViewById also checks the view it is
   * called on, this can be the root itself when the root carries that ID.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Declared as plain View, so a view of any class under the header ID is accepted, and callers
   * need a cast to use subclass methods.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivAPKFiles;

  @NonNull
  public final ImageView ivAnalyzeStorage;

  @NonNull
  public final ImageView ivAnalyzeStorageRight;

  @NonNull
  public final ImageView ivApps;

  @NonNull
  public final ImageView ivAudioFiles;

  @NonNull
  public final ImageView ivDownloads;

  @NonNull
  public final ImageView ivImages;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivRecentFiles;

  @NonNull
  public final ImageView ivRecentFilesRight;

  @NonNull
  public final ImageView ivSDCard;

  @NonNull
  public final ImageView ivVideos;

  @NonNull
  public final LinearLayout layoutAPKFiles;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutAnalyzeStorage;

  @NonNull
  public final RelativeLayout layoutAnalyzeStorageInside;

  @NonNull
  public final LinearLayout layoutApps;

  @NonNull
  public final LinearLayout layoutAudioFiles;

  @NonNull
  public final LinearLayout layoutCategories;

  @NonNull
  public final LinearLayout layoutDownloads;

  @NonNull
  public final LinearLayout layoutImages;

  @NonNull
  public final RelativeLayout layoutLeft;

  @NonNull
  public final LinearLayout layoutMore;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout layoutParentInside;

  @NonNull
  public final RelativeLayout layoutPhone;

  @NonNull
  public final RelativeLayout layoutPhoneInside;

  @NonNull
  public final RelativeLayout layoutRecentFiles;

  @NonNull
  public final RelativeLayout layoutRecentFilesInside;

  @NonNull
  public final RelativeLayout layoutSDCard;

  @NonNull
  public final RelativeLayout layoutSDCardInside;

  @NonNull
  public final LinearLayout layoutStorage;

  @NonNull
  public final LinearLayout layoutVideos;

  @NonNull
  public final CircularProgressBar pbPhone;

  @NonNull
  public final CircularProgressBar pbSDCard;

  @NonNull
  public final RecyclerView rvLeft;

  @NonNull
  public final TextView tvAPKFiles;

  @NonNull
  public final TextView tvAnalyzeStorage;

  @NonNull
  public final TextView tvApps;

  @NonNull
  public final TextView tvAudioFiles;

  @NonNull
  public final TextView tvDownloads;

  @NonNull
  public final TextView tvImages;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneInfo;

  @NonNull
  public final TextView tvRecentFiles;

  @NonNull
  public final TextView tvSDCard;

  @NonNull
  public final TextView tvSDCardInfo;

  @NonNull
  public final TextView tvVideos;

  /**
   * Private, so bind is the only way to build one. Parameters follow field order, and because many
   * share a type, swapping two ImageView or TextView arguments would compile yet wire the wrong
   * views.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull View header, @NonNull ImageView ivAPKFiles, @NonNull ImageView ivAnalyzeStorage,
      @NonNull ImageView ivAnalyzeStorageRight, @NonNull ImageView ivApps,
      @NonNull ImageView ivAudioFiles, @NonNull ImageView ivDownloads, @NonNull ImageView ivImages,
      @NonNull ImageView ivPhone, @NonNull ImageView ivRecentFiles,
      @NonNull ImageView ivRecentFilesRight, @NonNull ImageView ivSDCard,
      @NonNull ImageView ivVideos, @NonNull LinearLayout layoutAPKFiles,
      @NonNull FrameLayout layoutAd, @NonNull RelativeLayout layoutAnalyzeStorage,
      @NonNull RelativeLayout layoutAnalyzeStorageInside, @NonNull LinearLayout layoutApps,
      @NonNull LinearLayout layoutAudioFiles, @NonNull LinearLayout layoutCategories,
      @NonNull LinearLayout layoutDownloads, @NonNull LinearLayout layoutImages,
      @NonNull RelativeLayout layoutLeft, @NonNull LinearLayout layoutMore,
      @NonNull LinearLayout layoutParent, @NonNull LinearLayout layoutParentInside,
      @NonNull RelativeLayout layoutPhone, @NonNull RelativeLayout layoutPhoneInside,
      @NonNull RelativeLayout layoutRecentFiles, @NonNull RelativeLayout layoutRecentFilesInside,
      @NonNull RelativeLayout layoutSDCard, @NonNull RelativeLayout layoutSDCardInside,
      @NonNull LinearLayout layoutStorage, @NonNull LinearLayout layoutVideos,
      @NonNull CircularProgressBar pbPhone, @NonNull CircularProgressBar pbSDCard,
      @NonNull RecyclerView rvLeft, @NonNull TextView tvAPKFiles,
      @NonNull TextView tvAnalyzeStorage, @NonNull TextView tvApps, @NonNull TextView tvAudioFiles,
      @NonNull TextView tvDownloads, @NonNull TextView tvImages, @NonNull TextView tvPhone,
      @NonNull TextView tvPhoneInfo, @NonNull TextView tvRecentFiles, @NonNull TextView tvSDCard,
      @NonNull TextView tvSDCardInfo, @NonNull TextView tvVideos) {
    // Plain assignment with no checks, since bind has already rejected every null before calling.
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.header = header;
    this.ivAPKFiles = ivAPKFiles;
    this.ivAnalyzeStorage = ivAnalyzeStorage;
    this.ivAnalyzeStorageRight = ivAnalyzeStorageRight;
    this.ivApps = ivApps;
    this.ivAudioFiles = ivAudioFiles;
    this.ivDownloads = ivDownloads;
    this.ivImages = ivImages;
    this.ivPhone = ivPhone;
    this.ivRecentFiles = ivRecentFiles;
    this.ivRecentFilesRight = ivRecentFilesRight;
    this.ivSDCard = ivSDCard;
    this.ivVideos = ivVideos;
    this.layoutAPKFiles = layoutAPKFiles;
    this.layoutAd = layoutAd;
    this.layoutAnalyzeStorage = layoutAnalyzeStorage;
    this.layoutAnalyzeStorageInside = layoutAnalyzeStorageInside;
    this.layoutApps = layoutApps;
    this.layoutAudioFiles = layoutAudioFiles;
    this.layoutCategories = layoutCategories;
    this.layoutDownloads = layoutDownloads;
    this.layoutImages = layoutImages;
    this.layoutLeft = layoutLeft;
    this.layoutMore = layoutMore;
    this.layoutParent = layoutParent;
    this.layoutParentInside = layoutParentInside;
    this.layoutPhone = layoutPhone;
    this.layoutPhoneInside = layoutPhoneInside;
    this.layoutRecentFiles = layoutRecentFiles;
    this.layoutRecentFilesInside = layoutRecentFilesInside;
    this.layoutSDCard = layoutSDCard;
    this.layoutSDCardInside = layoutSDCardInside;
    this.layoutStorage = layoutStorage;
    this.layoutVideos = layoutVideos;
    this.pbPhone = pbPhone;
    this.pbSDCard = pbSDCard;
    this.rvLeft = rvLeft;
    this.tvAPKFiles = tvAPKFiles;
    this.tvAnalyzeStorage = tvAnalyzeStorage;
    this.tvApps = tvApps;
    this.tvAudioFiles = tvAudioFiles;
    this.tvDownloads = tvDownloads;
    this.tvImages = tvImages;
    this.tvPhone = tvPhone;
    this.tvPhoneInfo = tvPhoneInfo;
    this.tvRecentFiles = tvRecentFiles;
    this.tvSDCard = tvSDCard;
    this.tvSDCardInfo = tvSDCardInfo;
    this.tvVideos = tvVideos;
  }

  /**
   * Returns the view given to bind, which for inflate is the top of the layout, not the parent it
   * may have been added to.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach; with a null parent the inflater has no
   * parent to build layout params for the root.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the attach step
   * calls parent.addView directly.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent;
    // parent is still passed so the root gets layout params generated by that parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching by hand after inflation keeps root as the object that gets bound, whichever way
    // attachToParent is set.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if a view is missing the exception is thrown while the
    // tree is already in parent.
    return bind(root);
  }

  /**
   * Works on any built view tree, not only one from inflate. rootView must be a DrawerLayout, or
   * the cast at the end throws ClassCastException, and that cast runs only after every lookup has
   * succeeded.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String viewName;
    // Labeled block: each failed check breaks out to the throw below, while full success returns
    // from inside it, so the throw runs only when some lookup came back null.
    missingId: {
      // viewName is set before each lookup, so at a break it holds the name of the view just
      // looked up; for example, if iv_apps is absent, the message ends in ivApps, the field name,
      // not the resource ID.
      viewName = "drawerLayout";
      // findViewById searches the whole subtree, root included, and the result is cast to the
      // declared type on assignment. A view of another class under this ID therefore throws
      // ClassCastException here instead of reaching the null check.
      DrawerLayout drawerLayout = rootView.findViewById(R.id.drawer_layout);
      // Checks run in declaration order and stop at the first null, so when several views are
      // absent only the earliest, here drawerLayout, is reported.
      if (drawerLayout == null) {
        break missingId;
      }

      viewName = "header";
      // As a plain View this lookup can fail only by being null, never by a type mismatch.
      View header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      viewName = "ivAPKFiles";
      ImageView ivAPKFiles = rootView.findViewById(R.id.iv_APK_files);
      if (ivAPKFiles == null) {
        break missingId;
      }

      viewName = "ivAnalyzeStorage";
      ImageView ivAnalyzeStorage = rootView.findViewById(R.id.iv_analyze_storage);
      if (ivAnalyzeStorage == null) {
        break missingId;
      }

      viewName = "ivAnalyzeStorageRight";
      ImageView ivAnalyzeStorageRight = rootView.findViewById(R.id.iv_analyze_storage_right);
      if (ivAnalyzeStorageRight == null) {
        break missingId;
      }

      viewName = "ivApps";
      ImageView ivApps = rootView.findViewById(R.id.iv_apps);
      if (ivApps == null) {
        break missingId;
      }

      viewName = "ivAudioFiles";
      ImageView ivAudioFiles = rootView.findViewById(R.id.iv_audio_files);
      if (ivAudioFiles == null) {
        break missingId;
      }

      viewName = "ivDownloads";
      ImageView ivDownloads = rootView.findViewById(R.id.iv_downloads);
      if (ivDownloads == null) {
        break missingId;
      }

      viewName = "ivImages";
      ImageView ivImages = rootView.findViewById(R.id.iv_images);
      if (ivImages == null) {
        break missingId;
      }

      viewName = "ivPhone";
      ImageView ivPhone = rootView.findViewById(R.id.iv_phone);
      if (ivPhone == null) {
        break missingId;
      }

      viewName = "ivRecentFiles";
      ImageView ivRecentFiles = rootView.findViewById(R.id.iv_recent_files);
      if (ivRecentFiles == null) {
        break missingId;
      }

      viewName = "ivRecentFilesRight";
      ImageView ivRecentFilesRight = rootView.findViewById(R.id.iv_recent_files_right);
      if (ivRecentFilesRight == null) {
        break missingId;
      }

      viewName = "ivSDCard";
      ImageView ivSDCard = rootView.findViewById(R.id.iv_SD_card);
      if (ivSDCard == null) {
        break missingId;
      }

      viewName = "ivVideos";
      ImageView ivVideos = rootView.findViewById(R.id.iv_videos);
      if (ivVideos == null) {
        break missingId;
      }

      viewName = "layoutAPKFiles";
      LinearLayout layoutAPKFiles = rootView.findViewById(R.id.layout_APK_files);
      if (layoutAPKFiles == null) {
        break missingId;
      }

      viewName = "layoutAd";
      // The view under layout_ad must be a FrameLayout or a subclass of it; any other container
      // there fails the cast on this line.
      FrameLayout layoutAd = rootView.findViewById(R.id.layout_ad);
      if (layoutAd == null) {
        break missingId;
      }

      viewName = "layoutAnalyzeStorage";
      RelativeLayout layoutAnalyzeStorage = rootView.findViewById(R.id.layout_analyze_storage);
      if (layoutAnalyzeStorage == null) {
        break missingId;
      }

      viewName = "layoutAnalyzeStorageInside";
      // Looked up from rootView like every other view, not from layoutAnalyzeStorage, so it is
      // found wherever it sits in the tree.
      RelativeLayout layoutAnalyzeStorageInside = rootView.findViewById(R.id.layout_analyze_storage_inside);
      if (layoutAnalyzeStorageInside == null) {
        break missingId;
      }

      viewName = "layoutApps";
      LinearLayout layoutApps = rootView.findViewById(R.id.layout_apps);
      if (layoutApps == null) {
        break missingId;
      }

      viewName = "layoutAudioFiles";
      LinearLayout layoutAudioFiles = rootView.findViewById(R.id.layout_audio_files);
      if (layoutAudioFiles == null) {
        break missingId;
      }

      viewName = "layoutCategories";
      LinearLayout layoutCategories = rootView.findViewById(R.id.layout_categories);
      if (layoutCategories == null) {
        break missingId;
      }

      viewName = "layoutDownloads";
      LinearLayout layoutDownloads = rootView.findViewById(R.id.layout_downloads);
      if (layoutDownloads == null) {
        break missingId;
      }

      viewName = "layoutImages";
      LinearLayout layoutImages = rootView.findViewById(R.id.layout_images);
      if (layoutImages == null) {
        break missingId;
      }

      viewName = "layoutLeft";
      RelativeLayout layoutLeft = rootView.findViewById(R.id.layout_left);
      if (layoutLeft == null) {
        break missingId;
      }

      viewName = "layoutMore";
      LinearLayout layoutMore = rootView.findViewById(R.id.layout_more);
      if (layoutMore == null) {
        break missingId;
      }

      viewName = "layoutParent";
      LinearLayout layoutParent = rootView.findViewById(R.id.layout_parent);
      if (layoutParent == null) {
        break missingId;
      }

      viewName = "layoutParentInside";
      LinearLayout layoutParentInside = rootView.findViewById(R.id.layout_parent_inside);
      if (layoutParentInside == null) {
        break missingId;
      }

      viewName = "layoutPhone";
      // layout_phone and layout_phone_inside are separate lookups; if both were absent, only
      // layoutPhone would be named, because it comes first.
      RelativeLayout layoutPhone = rootView.findViewById(R.id.layout_phone);
      if (layoutPhone == null) {
        break missingId;
      }

      viewName = "layoutPhoneInside";
      RelativeLayout layoutPhoneInside = rootView.findViewById(R.id.layout_phone_inside);
      if (layoutPhoneInside == null) {
        break missingId;
      }

      viewName = "layoutRecentFiles";
      RelativeLayout layoutRecentFiles = rootView.findViewById(R.id.layout_recent_files);
      if (layoutRecentFiles == null) {
        break missingId;
      }

      viewName = "layoutRecentFilesInside";
      RelativeLayout layoutRecentFilesInside = rootView.findViewById(R.id.layout_recent_files_inside);
      if (layoutRecentFilesInside == null) {
        break missingId;
      }

      viewName = "layoutSDCard";
      RelativeLayout layoutSDCard = rootView.findViewById(R.id.layout_SD_card);
      if (layoutSDCard == null) {
        break missingId;
      }

      viewName = "layoutSDCardInside";
      RelativeLayout layoutSDCardInside = rootView.findViewById(R.id.layout_SD_card_inside);
      if (layoutSDCardInside == null) {
        break missingId;
      }

      viewName = "layoutStorage";
      LinearLayout layoutStorage = rootView.findViewById(R.id.layout_storage);
      if (layoutStorage == null) {
        break missingId;
      }

      viewName = "layoutVideos";
      LinearLayout layoutVideos = rootView.findViewById(R.id.layout_videos);
      if (layoutVideos == null) {
        break missingId;
      }

      viewName = "pbPhone";
      // The declared type is CircularProgressBar from an outside library, so a framework
      // ProgressBar under pb_phone would fail the cast.
      CircularProgressBar pbPhone = rootView.findViewById(R.id.pb_phone);
      if (pbPhone == null) {
        break missingId;
      }

      viewName = "pbSDCard";
      CircularProgressBar pbSDCard = rootView.findViewById(R.id.pb_SD_card);
      if (pbSDCard == null) {
        break missingId;
      }

      viewName = "rvLeft";
      // Lookup only; the binding never sets an adapter or layout manager on this RecyclerView.
      RecyclerView rvLeft = rootView.findViewById(R.id.rv_left);
      if (rvLeft == null) {
        break missingId;
      }

      viewName = "tvAPKFiles";
      // TextView lookups also accept subclasses such as Button, since the result only has to be
      // assignable to the declared type.
      TextView tvAPKFiles = rootView.findViewById(R.id.tv_APK_files);
      if (tvAPKFiles == null) {
        break missingId;
      }

      viewName = "tvAnalyzeStorage";
      TextView tvAnalyzeStorage = rootView.findViewById(R.id.tv_analyze_storage);
      if (tvAnalyzeStorage == null) {
        break missingId;
      }

      viewName = "tvApps";
      TextView tvApps = rootView.findViewById(R.id.tv_apps);
      if (tvApps == null) {
        break missingId;
      }

      viewName = "tvAudioFiles";
      TextView tvAudioFiles = rootView.findViewById(R.id.tv_audio_files);
      if (tvAudioFiles == null) {
        break missingId;
      }

      viewName = "tvDownloads";
      TextView tvDownloads = rootView.findViewById(R.id.tv_downloads);
      if (tvDownloads == null) {
        break missingId;
      }

      viewName = "tvImages";
      TextView tvImages = rootView.findViewById(R.id.tv_images);
      if (tvImages == null) {
        break missingId;
      }

      viewName = "tvPhone";
      TextView tvPhone = rootView.findViewById(R.id.tv_phone);
      if (tvPhone == null) {
        break missingId;
      }

      viewName = "tvPhoneInfo";
      TextView tvPhoneInfo = rootView.findViewById(R.id.tv_phone_info);
      if (tvPhoneInfo == null) {
        break missingId;
      }

      viewName = "tvRecentFiles";
      TextView tvRecentFiles = rootView.findViewById(R.id.tv_recent_files);
      if (tvRecentFiles == null) {
        break missingId;
      }

      viewName = "tvSDCard";
      TextView tvSDCard = rootView.findViewById(R.id.tv_SD_card);
      if (tvSDCard == null) {
        break missingId;
      }

      viewName = "tvSDCardInfo";
      TextView tvSDCardInfo = rootView.findViewById(R.id.tv_SD_card_info);
      if (tvSDCardInfo == null) {
        break missingId;
      }

      viewName = "tvVideos";
      // Last of the fifty lookups; getting past this check means every required view was found.
      TextView tvVideos = rootView.findViewById(R.id.tv_videos);
      if (tvVideos == null) {
        break missingId;
      }

      // The cast of rootView happens only here, so a root that is not a DrawerLayout passes every
      // lookup and then fails with ClassCastException. The argument order must match the
      // constructor's parameter list exactly.
      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, header, ivAPKFiles,
          ivAnalyzeStorage, ivAnalyzeStorageRight, ivApps, ivAudioFiles, ivDownloads, ivImages,
          ivPhone, ivRecentFiles, ivRecentFilesRight, ivSDCard, ivVideos, layoutAPKFiles, layoutAd,
          layoutAnalyzeStorage, layoutAnalyzeStorageInside, layoutApps, layoutAudioFiles,
          layoutCategories, layoutDownloads, layoutImages, layoutLeft, layoutMore, layoutParent,
          layoutParentInside, layoutPhone, layoutPhoneInside, layoutRecentFiles,
          layoutRecentFilesInside, layoutSDCard, layoutSDCardInside, layoutStorage, layoutVideos,
          pbPhone, pbSDCard, rvLeft, tvAPKFiles, tvAnalyzeStorage, tvApps, tvAudioFiles,
          tvDownloads, tvImages, tvPhone, tvPhoneInfo, tvRecentFiles, tvSDCard, tvSDCardInfo,
          tvVideos);
    }
    // Reached only through a break. Throwing NullPointerException instead of returning null means
    // bind and inflate never hand back a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(viewName));
  }
}
