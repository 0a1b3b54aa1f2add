/*
 * Holds typed references to the views of the dialog_analyze_storage layout, so callers reach them
 * as fields instead of looking each one up. A caller either inflates the layout through one of the
 * two inflate methods, which both end in bind, or passes an already inflated view straight to
 * bind. bind looks up every required id under the root in a fixed order and stops at the first one
 * that is absent, throwing a NullPointerException that names it. Only when all lookups succeed
 * does bind call the private constructor, so every public field of a returned instance is non-null
 * and fixed for the instance's life. getRoot hands back the same root the lookups ran against.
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
import androidx.viewbinding.ViewBinding;

import com.bellatia.sdcardmanager.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Implements ViewBinding so code written against that interface can take the root through getRoot.
 * The class is final and its constructor private, which leaves bind as the only way to obtain an
 * instance.
 */
public final class DialogAnalyzeStorageBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed only through getRoot. It is typed as
   * LinearLayout because bind casts the root to that type before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so the lookup for header accepts whatever view class the layout declares
   * under that id; the same holds for the other View fields further down.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivDuplicateFiles;

  @NonNull
  public final ImageView ivLargeFiles;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivSDCard;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutAvailable;

  @NonNull
  public final RelativeLayout layoutCentAll;

  @NonNull
  public final RelativeLayout layoutChartDevice;

  @NonNull
  public final RelativeLayout layoutDevice;

  @NonNull
  public final RelativeLayout layoutDeviceInside;

  @NonNull
  public final RelativeLayout layoutDuplicateFiles;

  @NonNull
  public final RelativeLayout layoutDuplicateFilesInside;

  @NonNull
  public final RelativeLayout layoutImages;

  @NonNull
  public final RelativeLayout layoutLargeFiles;

  @NonNull
  public final RelativeLayout layoutLargeFilesInside;

  @NonNull
  public final RelativeLayout layoutMusic;

  @NonNull
  public final RelativeLayout layoutOther;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout layoutTab;

  @NonNull
  public final RelativeLayout layoutVideos;

  /**
   * Comes from the circularprogressbar library rather than the Android framework, so that library
   * must be on the classpath for this class and the layout to load.
   */
  @NonNull
  public final CircularProgressBar pbDevice;

  @NonNull
  public final TextView tvAvailable;

  @NonNull
  public final TextView tvAvailableSize;

  @NonNull
  public final TextView tvCentUsedDevice;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvDuplicateFiles;

  @NonNull
  public final TextView tvDuplicateFilesInfo;

  @NonNull
  public final TextView tvDuplicateFilesSize;

  @NonNull
  public final TextView tvImages;

  @NonNull
  public final TextView tvImagesCount;

  @NonNull
  public final TextView tvImagesSize;

  @NonNull
  public final TextView tvLargeFiles;

  @NonNull
  public final TextView tvLargeFilesInfo;

  @NonNull
  public final TextView tvLargeFilesSize;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvMusicCount;

  @NonNull
  public final TextView tvMusicSize;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvOtherSize;

  @NonNull
  public final TextView tvUsedDevice;

  @NonNull
  public final TextView tvVideos;

  @NonNull
  public final TextView tvVideosCount;

  @NonNull
  public final TextView tvVideosSize;

  @NonNull
  public final View viewCentImages;

  @NonNull
  public final View viewCentMusic;

  @NonNull
  public final View viewCentOther;

  @NonNull
  public final View viewCentVideos;

  @NonNull
  public final View viewColorAvailable;

  @NonNull
  public final View viewColorImages;

  @NonNull
  public final View viewColorMusic;

  @NonNull
  public final View viewColorOther;

  @NonNull
  public final View viewColorVideos;

  /**
   * Last of the fields, matching the last id that bind checks.
   */
  @NonNull
  public final View viewLine;

  /**
   * Only stores the references and does no checking of its own, so the non-null guarantee of the
   * fields rests entirely on bind having tested each argument first. The parameter order must
   * match the argument order in bind's return statement: many parameters share a type, so swapping
   * two of them would still compile but put the wrong view in a field.
   */
  private DialogAnalyzeStorageBinding(@NonNull LinearLayout rootView, @NonNull View header,
      @NonNull ImageView ivDevice, @NonNull ImageView ivDuplicateFiles,
      @NonNull ImageView ivLargeFiles, @NonNull ImageView ivPhone, @NonNull ImageView ivSDCard,
      @NonNull FrameLayout layoutAd, @NonNull RelativeLayout layoutAvailable,
      @NonNull RelativeLayout layoutCentAll, @NonNull RelativeLayout layoutChartDevice,
      @NonNull RelativeLayout layoutDevice, @NonNull RelativeLayout layoutDeviceInside,
      @NonNull RelativeLayout layoutDuplicateFiles, @NonNull RelativeLayout layoutDuplicateFilesInside,
      @NonNull RelativeLayout layoutImages, @NonNull RelativeLayout layoutLargeFiles,
      @NonNull RelativeLayout layoutLargeFilesInside, @NonNull RelativeLayout layoutMusic,
      @NonNull RelativeLayout layoutOther, @NonNull LinearLayout layoutParent,
      @NonNull LinearLayout layoutTab, @NonNull RelativeLayout layoutVideos,
      @NonNull CircularProgressBar pbDevice, @NonNull TextView tvAvailable,
      @NonNull TextView tvAvailableSize, @NonNull TextView tvCentUsedDevice,
      @NonNull TextView tvDevice, @NonNull TextView tvDeviceInfo, @NonNull TextView tvDuplicateFiles,
      @NonNull TextView tvDuplicateFilesInfo, @NonNull TextView tvDuplicateFilesSize,
      @NonNull TextView tvImages, @NonNull TextView tvImagesCount, @NonNull TextView tvImagesSize,
      @NonNull TextView tvLargeFiles, @NonNull TextView tvLargeFilesInfo,
      @NonNull TextView tvLargeFilesSize, @NonNull TextView tvMusic, @NonNull TextView tvMusicCount,
      @NonNull TextView tvMusicSize, @NonNull TextView tvOther, @NonNull TextView tvOtherSize,
      @NonNull TextView tvUsedDevice, @NonNull TextView tvVideos, @NonNull TextView tvVideosCount,
      @NonNull TextView tvVideosSize, @NonNull View viewCentImages, @NonNull View viewCentMusic,
      @NonNull View viewCentOther, @NonNull View viewCentVideos, @NonNull View viewColorAvailable,
      @NonNull View viewColorImages, @NonNull View viewColorMusic, @NonNull View viewColorOther,
      @NonNull View viewColorVideos, @NonNull View viewLine) {
    this.rootView = rootView;
    this.header = header;
    this.ivDevice = ivDevice;
    this.ivDuplicateFiles = ivDuplicateFiles;
    this.ivLargeFiles = ivLargeFiles;
    this.ivPhone = ivPhone;
    this.ivSDCard = ivSDCard;
    this.layoutAd = layoutAd;
    this.layoutAvailable = layoutAvailable;
    this.layoutCentAll = layoutCentAll;
    this.layoutChartDevice = layoutChartDevice;
    this.layoutDevice = layoutDevice;
    this.layoutDeviceInside = layoutDeviceInside;
    this.layoutDuplicateFiles = layoutDuplicateFiles;
    this.layoutDuplicateFilesInside = layoutDuplicateFilesInside;
    this.layoutImages = layoutImages;
    this.layoutLargeFiles = layoutLargeFiles;
    this.layoutLargeFilesInside = layoutLargeFilesInside;
    this.layoutMusic = layoutMusic;
    this.layoutOther = layoutOther;
    this.layoutParent = layoutParent;
    this.layoutTab = layoutTab;
    this.layoutVideos = layoutVideos;
    this.pbDevice = pbDevice;
    this.tvAvailable = tvAvailable;
    this.tvAvailableSize = tvAvailableSize;
    this.tvCentUsedDevice = tvCentUsedDevice;
    this.tvDevice = tvDevice;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvDuplicateFiles = tvDuplicateFiles;
    this.tvDuplicateFilesInfo = tvDuplicateFilesInfo;
    this.tvDuplicateFilesSize = tvDuplicateFilesSize;
    this.tvImages = tvImages;
    this.tvImagesCount = tvImagesCount;
    this.tvImagesSize = tvImagesSize;
    this.tvLargeFiles = tvLargeFiles;
    this.tvLargeFilesInfo = tvLargeFilesInfo;
    this.tvLargeFilesSize = tvLargeFilesSize;
    this.tvMusic = tvMusic;
    this.tvMusicCount = tvMusicCount;
    this.tvMusicSize = tvMusicSize;
    this.tvOther = tvOther;
    this.tvOtherSize = tvOtherSize;
    this.tvUsedDevice = tvUsedDevice;
    this.tvVideos = tvVideos;
    this.tvVideosCount = tvVideosCount;
    this.tvVideosSize = tvVideosSize;
    this.viewCentImages = viewCentImages;
    this.viewCentMusic = viewCentMusic;
    this.viewCentOther = viewCentOther;
    this.viewCentVideos = viewCentVideos;
    this.viewColorAvailable = viewColorAvailable;
    this.viewColorImages = viewColorImages;
    this.viewColorMusic = viewColorMusic;
    this.viewColorOther = viewColorOther;
    this.viewColorVideos = viewColorVideos;
    this.viewLine = viewLine;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to LinearLayout, which Java allows
   * for an overriding method, so callers get the concrete type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not resolved against
   * any container, and the result is left unattached for the caller to place.
   */
  @NonNull
  public static DialogAnalyzeStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with attachToParent false; true would be unusable here because the parent passed
    // along is null.
    return inflate(inflater, null, false);
  }

  /**
   * An attachToParent of true requires a non-null parent, because parent.addView is then called
   * directly; a null parent with true throws a NullPointerException.
   */
  @NonNull
  public static DialogAnalyzeStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the inflater can build layout parameters of the parent's type for the
    // root, but always passes false for attaching. With true, LayoutInflater would return the
    // parent rather than the inflated root, and bind would then search and cast the wrong view.
    // Attaching, when asked, happens on the next lines instead.
    View root = inflater.inflate(R.layout.dialog_analyze_storage, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of the parent before bind runs, so if bind then throws,
      // the root remains attached to the parent.
      parent.addView(root);
    }
    // Whichever path was taken, bind receives the freshly inflated layout root itself.
    return bind(root);
  }

  /**
   * findViewById searches the root and all its descendants, so each id may sit at any depth under
   * the root. If an id occurs more than once, the first match found is the one kept. The root must
   * be a LinearLayout, because the constructor call below casts it.
   */
  @NonNull
  public static DialogAnalyzeStorageBinding bind(@NonNull View rootView) {
    // Holds the field name of the view currently being looked up, reported if it is missing.
    String missingId;
    // The labeled block lets every failed lookup jump straight to the throw after it. Its only
    // normal exit is the return at its end, so the throw is reached only through a break. Because
    // missingId is assigned before every break, Java's definite-assignment rules accept its use
    // after the block.
    missingId: {
      // Each lookup sets missingId before calling findViewById, so on a break it names the view
      // just searched for; reversing these two steps would report the previous view instead.
      missingId = "header";
      View header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "ivDevice";
      ImageView ivDevice = rootView.findViewById(R.id.iv_device);
      if (ivDevice == null) {
        break missingId;
      }

      missingId = "ivDuplicateFiles";
      ImageView ivDuplicateFiles = rootView.findViewById(R.id.iv_duplicate_files);
      if (ivDuplicateFiles == null) {
        break missingId;
      }

      missingId = "ivLargeFiles";
      ImageView ivLargeFiles = rootView.findViewById(R.id.iv_large_files);
      if (ivLargeFiles == null) {
        break missingId;
      }

      missingId = "ivPhone";
      ImageView ivPhone = rootView.findViewById(R.id.iv_phone);
      if (ivPhone == null) {
        break missingId;
      }

      // The reported name is the field name, not the resource id: when R.id.iv_SD_card is absent,
      // the message says ivSDCard.
      missingId = "ivSDCard";
      ImageView ivSDCard = rootView.findViewById(R.id.iv_SD_card);
      if (ivSDCard == null) {
        break missingId;
      }

      // A null result covers only an id that is absent from the hierarchy. A view that exists but
      // is hidden is still returned by findViewById and passes this check.
      missingId = "layoutAd";
      FrameLayout layoutAd = rootView.findViewById(R.id.layout_ad);
      if (layoutAd == null) {
        break missingId;
      }

      missingId = "layoutAvailable";
      RelativeLayout layoutAvailable = rootView.findViewById(R.id.layout_available);
      if (layoutAvailable == null) {
        break missingId;
      }

      missingId = "layoutCentAll";
      RelativeLayout layoutCentAll = rootView.findViewById(R.id.layout_cent_all);
      if (layoutCentAll == null) {
        break missingId;
      }

      missingId = "layoutChartDevice";
      RelativeLayout layoutChartDevice = rootView.findViewById(R.id.layout_chart_device);
      if (layoutChartDevice == null) {
        break missingId;
      }

      missingId = "layoutDevice";
      RelativeLayout layoutDevice = rootView.findViewById(R.id.layout_device);
      if (layoutDevice == null) {
        break missingId;
      }

      missingId = "layoutDeviceInside";
      RelativeLayout layoutDeviceInside = rootView.findViewById(R.id.layout_device_inside);
      if (layoutDeviceInside == null) {
        break missingId;
      }

      missingId = "layoutDuplicateFiles";
      RelativeLayout layoutDuplicateFiles = rootView.findViewById(R.id.layout_duplicate_files);
      if (layoutDuplicateFiles == null) {
        break missingId;
      }

      missingId = "layoutDuplicateFilesInside";
      RelativeLayout layoutDuplicateFilesInside = rootView.findViewById(R.id.layout_duplicate_files_inside);
      if (layoutDuplicateFilesInside == null) {
        break missingId;
      }

      missingId = "layoutImages";
      RelativeLayout layoutImages = rootView.findViewById(R.id.layout_images);
      if (layoutImages == null) {
        break missingId;
      }

      missingId = "layoutLargeFiles";
      RelativeLayout layoutLargeFiles = rootView.findViewById(R.id.layout_large_files);
      if (layoutLargeFiles == null) {
        break missingId;
      }

      missingId = "layoutLargeFilesInside";
      RelativeLayout layoutLargeFilesInside = rootView.findViewById(R.id.layout_large_files_inside);
      if (layoutLargeFilesInside == null) {
        break missingId;
      }

      missingId = "layoutMusic";
      RelativeLayout layoutMusic = rootView.findViewById(R.id.layout_music);
      if (layoutMusic == null) {
        break missingId;
      }

      missingId = "layoutOther";
      RelativeLayout layoutOther = rootView.findViewById(R.id.layout_other);
      if (layoutOther == null) {
        break missingId;
      }

      missingId = "layoutParent";
      LinearLayout layoutParent = rootView.findViewById(R.id.layout_parent);
      if (layoutParent == null) {
        break missingId;
      }

      missingId = "layoutTab";
      LinearLayout layoutTab = rootView.findViewById(R.id.layout_tab);
      if (layoutTab == null) {
        break missingId;
      }

      missingId = "layoutVideos";
      RelativeLayout layoutVideos = rootView.findViewById(R.id.layout_videos);
      if (layoutVideos == null) {
        break missingId;
      }

      // The type argument of findViewById is inferred from the declared variable type, so the cast
      // is checked at this assignment. A view of another class under pb_device gives a
      // ClassCastException, not a null, and so bypasses the missing-view message.
      missingId = "pbDevice";
      CircularProgressBar pbDevice = rootView.findViewById(R.id.pb_device);
      if (pbDevice == null) {
        break missingId;
      }

      // The TextView lookups that follow behave the same way: a null breaks out of the block, and
      // a view that is not a TextView fails the cast. A TextView subclass placed under one of
      // these ids is accepted.
      missingId = "tvAvailable";
      TextView tvAvailable = rootView.findViewById(R.id.tv_available);
      if (tvAvailable == null) {
        break missingId;
      }

      missingId = "tvAvailableSize";
      TextView tvAvailableSize = rootView.findViewById(R.id.tv_available_size);
      if (tvAvailableSize == null) {
        break missingId;
      }

      missingId = "tvCentUsedDevice";
      TextView tvCentUsedDevice = rootView.findViewById(R.id.tv_cent_used_device);
      if (tvCentUsedDevice == null) {
        break missingId;
      }

      missingId = "tvDevice";
      TextView tvDevice = rootView.findViewById(R.id.tv_device);
      if (tvDevice == null) {
        break missingId;
      }

      missingId = "tvDeviceInfo";
      TextView tvDeviceInfo = rootView.findViewById(R.id.tv_device_info);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      missingId = "tvDuplicateFiles";
      TextView tvDuplicateFiles = rootView.findViewById(R.id.tv_duplicate_files);
      if (tvDuplicateFiles == null) {
        break missingId;
      }

      missingId = "tvDuplicateFilesInfo";
      TextView tvDuplicateFilesInfo = rootView.findViewById(R.id.tv_duplicate_files_info);
      if (tvDuplicateFilesInfo == null) {
        break missingId;
      }

      missingId = "tvDuplicateFilesSize";
      TextView tvDuplicateFilesSize = rootView.findViewById(R.id.tv_duplicate_files_size);
      if (tvDuplicateFilesSize == null) {
        break missingId;
      }

      missingId = "tvImages";
      TextView tvImages = rootView.findViewById(R.id.tv_images);
      if (tvImages == null) {
        break missingId;
      }

      missingId = "tvImagesCount";
      TextView tvImagesCount = rootView.findViewById(R.id.tv_images_count);
      if (tvImagesCount == null) {
        break missingId;
      }

      missingId = "tvImagesSize";
      TextView tvImagesSize = rootView.findViewById(R.id.tv_images_size);
      if (tvImagesSize == null) {
        break missingId;
      }

      missingId = "tvLargeFiles";
      TextView tvLargeFiles = rootView.findViewById(R.id.tv_large_files);
      if (tvLargeFiles == null) {
        break missingId;
      }

      missingId = "tvLargeFilesInfo";
      TextView tvLargeFilesInfo = rootView.findViewById(R.id.tv_large_files_info);
      if (tvLargeFilesInfo == null) {
        break missingId;
      }

      missingId = "tvLargeFilesSize";
      TextView tvLargeFilesSize = rootView.findViewById(R.id.tv_large_files_size);
      if (tvLargeFilesSize == null) {
        break missingId;
      }

      missingId = "tvMusic";
      TextView tvMusic = rootView.findViewById(R.id.tv_music);
      if (tvMusic == null) {
        break missingId;
      }

      missingId = "tvMusicCount";
      TextView tvMusicCount = rootView.findViewById(R.id.tv_music_count);
      if (tvMusicCount == null) {
        break missingId;
      }

      missingId = "tvMusicSize";
      TextView tvMusicSize = rootView.findViewById(R.id.tv_music_size);
      if (tvMusicSize == null) {
        break missingId;
      }

      missingId = "tvOther";
      TextView tvOther = rootView.findViewById(R.id.tv_other);
      if (tvOther == null) {
        break missingId;
      }

      missingId = "tvOtherSize";
      TextView tvOtherSize = rootView.findViewById(R.id.tv_other_size);
      if (tvOtherSize == null) {
        break missingId;
      }

      missingId = "tvUsedDevice";
      TextView tvUsedDevice = rootView.findViewById(R.id.tv_used_device);
      if (tvUsedDevice == null) {
        break missingId;
      }

      missingId = "tvVideos";
      TextView tvVideos = rootView.findViewById(R.id.tv_videos);
      if (tvVideos == null) {
        break missingId;
      }

      missingId = "tvVideosCount";
      TextView tvVideosCount = rootView.findViewById(R.id.tv_videos_count);
      if (tvVideosCount == null) {
        break missingId;
      }

      missingId = "tvVideosSize";
      TextView tvVideosSize = rootView.findViewById(R.id.tv_videos_size);
      if (tvVideosSize == null) {
        break missingId;
      }

      // From here on the lookups are typed as plain View, so only the absence of an id can stop
      // them, never the class of the view found.
      missingId = "viewCentImages";
      View viewCentImages = rootView.findViewById(R.id.view_cent_images);
      if (viewCentImages == null) {
        break missingId;
      }

      missingId = "viewCentMusic";
      View viewCentMusic = rootView.findViewById(R.id.view_cent_music);
      if (viewCentMusic == null) {
        break missingId;
      }

      missingId = "viewCentOther";
      View viewCentOther = rootView.findViewById(R.id.view_cent_other);
      if (viewCentOther == null) {
        break missingId;
      }

      missingId = "viewCentVideos";
      View viewCentVideos = rootView.findViewById(R.id.view_cent_videos);
      if (viewCentVideos == null) {
        break missingId;
      }

      missingId = "viewColorAvailable";
      View viewColorAvailable = rootView.findViewById(R.id.view_color_available);
      if (viewColorAvailable == null) {
        break missingId;
      }

      missingId = "viewColorImages";
      View viewColorImages = rootView.findViewById(R.id.view_color_images);
      if (viewColorImages == null) {
        break missingId;
      }

      missingId = "viewColorMusic";
      View viewColorMusic = rootView.findViewById(R.id.view_color_music);
      if (viewColorMusic == null) {
        break missingId;
      }

      missingId = "viewColorOther";
      View viewColorOther = rootView.findViewById(R.id.view_color_other);
      if (viewColorOther == null) {
        break missingId;
      }

      missingId = "viewColorVideos";
      View viewColorVideos = rootView.findViewById(R.id.view_color_videos);
      if (viewColorVideos == null) {
        break missingId;
      }

      // Last check in the sequence: when only this view is absent, every earlier lookup has
      // already run before the block is left.
      missingId = "viewLine";
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast of rootView happens here, after
      // all the lookups, so a root that is not a LinearLayout but has all ids present fails with a
      // ClassCastException rather than the missing-view exception.
      return new DialogAnalyzeStorageBinding((LinearLayout) rootView, header, ivDevice,
          ivDuplicateFiles, ivLargeFiles, ivPhone, ivSDCard, layoutAd, layoutAvailable,
          layoutCentAll, layoutChartDevice, layoutDevice, layoutDeviceInside, layoutDuplicateFiles,
          layoutDuplicateFilesInside, layoutImages, layoutLargeFiles, layoutLargeFilesInside,
          layoutMusic, layoutOther, layoutParent, layoutTab, layoutVideos, pbDevice, tvAvailable,
          tvAvailableSize, tvCentUsedDevice, tvDevice, tvDeviceInfo, tvDuplicateFiles,
          tvDuplicateFilesInfo, tvDuplicateFilesSize, tvImages, tvImagesCount, tvImagesSize,
          tvLargeFiles, tvLargeFilesInfo, tvLargeFilesSize, tvMusic, tvMusicCount, tvMusicSize,
          tvOther, tvOtherSize, tvUsedDevice, tvVideos, tvVideosCount, tvVideosSize,
          viewCentImages, viewCentMusic, viewCentOther, viewCentVideos, viewColorAvailable,
          viewColorImages, viewColorMusic, viewColorOther, viewColorVideos, viewLine);
    }
    // The message joins the fixed prefix with the first missing field name in lookup order. For
    // example, if both iv_phone and tv_music are absent, the lookups stop at ivPhone and the
    // message is "Missing required view with ID: ivPhone"; tv_music is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
