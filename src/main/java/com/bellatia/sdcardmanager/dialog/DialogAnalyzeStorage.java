/*
 * Shows a storage breakdown for either the phone's internal storage or the SD card, and opens
 * child dialogs for each category. onCreateDialog inflates and themes the layout, then initData
 * fills the header and usage ring at once and starts a worker thread that collects image, video
 * and music figures. That thread's UI-thread callback draws the proportional bars and labels, then
 * starts a second thread for large and duplicate files. The isCalculating flag is set at the start
 * of initData and cleared only when that second thread reports back, so every click routed through
 * onClick is refused until the whole chain ends. Each child dialog calls initData when it closes,
 * so the figures are recomputed after every visit.
 */
package com.bellatia.sdcardmanager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnAnyScreenActionListener;
import com.desasdk.controller.AppController;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.HeaderHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.helper.ToastHelper;
import com.desasdk.util.ColorUtils;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.FileSizeUtils;
import com.desasdk.util.FileUtils;
import com.desasdk.util.NumberUtils;
import com.desasdk.util.ScreenUtils;
import com.desasdk.util.StringUtils;
import com.desasdk.view.popup.PopupView;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.constant.Constants;
import com.bellatia.sdcardmanager.databinding.DialogAnalyzeStorageBinding;
import com.bellatia.sdcardmanager.dialog.categories.DialogImages;
import com.bellatia.sdcardmanager.dialog.categories.DialogMusic;
import com.bellatia.sdcardmanager.dialog.categories.DialogVideos;
import com.bellatia.sdcardmanager.util.AnalyzeStorageUtils;

import java.io.File;

/**
 * Dialog fragment that also serves as the single click handler for every tappable row and icon
 * registered in initListener, dispatching on the view id.
 */
public class DialogAnalyzeStorage extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateDialog; every other method reads it, so none of them may run before
     * onCreateDialog.
     */
    private DialogAnalyzeStorageBinding binding;
    /**
     * Captured once in onCreateDialog and used as the context for helpers and as the target of
     * runOnUiThread from the worker threads.
     */
    private Activity activity;
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Selects the source: true uses the internal root and passes 2 to AnalyzeStorageUtils and the
     * child dialogs, false uses the SD card root and passes 3. It starts true, so the first
     * display shows the phone.
     */
    private boolean isPhone = true;
    /**
     * Starts true and is reset to true by each initData call; only the large/duplicate callback
     * clears it.
     */
    private boolean isCalculating = true;
    /**
     * Written by the first worker thread and read in its UI callback; element 0 is shown as an
     * item count and element 1 as a byte size.
     */
    private long[] imageInfo, videoInfo, musicInfo;

    /**
     * The listener is called in onClick and onDismiss with no null check, so a null listener would
     * throw on the first category click or on dismissal.
     */
    public DialogAnalyzeStorage(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * The dialog is shown before the init steps run, and the steps run in a fixed order: themes
     * before data, and listeners last, after the first analysis has already set isCalculating.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        binding = DialogAnalyzeStorageBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();
        // Loads a banner ad into layoutAd using the ad unit id read from string resources.
        AdmobAds.loadAdmobBannerFill(activity, binding.layoutAd, getString(R.string.ads_id_banner_analyze_storage));
        return dialog;
    }

    /**
     * Sets up the header with a back arrow whose click plays the click animation and dismisses
     * this dialog, which triggers onDismiss below.
     */
    private void initUI() {
        HeaderHelper.setup(activity, binding.header,
                R.drawable.ic_arrow_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        dismiss();
                    }
                }, getString(R.string.analyze_storage));
    }

    /**
     * Applies theme colours to every section; only view styling changes here, no data is read.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundHeader(activity, binding.layoutTab);

        ThemeHelper.setBackgroundListItem(activity, binding.layoutDeviceInside);
        ThemeHelper.setImageViewBlack(activity, binding.ivDevice);
        ThemeHelper.setTextViewBlack(activity, binding.tvDevice);
        ThemeHelper.setTextViewGray(activity, binding.tvDeviceInfo);
        ThemeHelper.setTextViewBlack(activity, binding.tvCentUsedDevice);
        ThemeHelper.setTextViewBlack(activity, binding.tvUsedDevice);
        // The ring's track colour follows the light or dark theme, while the progress colour is
        // the app's main colour.
        binding.pbDevice.setBackgroundColor(ColorUtils.getColor(activity, AppController.isLightTheme(activity) ? R.color.border : R.color.border_dark));
        binding.pbDevice.setProgressBarColor(AppController.getAppMainColor(activity));

        ThemeHelper.setBackgroundLine(activity, binding.layoutCentAll);
        ThemeHelper.setBackgroundLine(activity, binding.viewColorAvailable);
        // The "other" bar segment and its legend swatch get the same theme-dependent gray so they
        // match.
        binding.viewCentOther.setBackgroundColor(ColorUtils.getColor(activity, AppController.isLightTheme(activity) ? R.color.gray : R.color.gray_dark));
        binding.viewColorOther.setBackgroundColor(ColorUtils.getColor(activity, AppController.isLightTheme(activity) ? R.color.gray : R.color.gray_dark));

        ThemeHelper.setBackgroundClick(activity, binding.layoutImages);
        ThemeHelper.setBackgroundClick(activity, binding.layoutVideos);
        ThemeHelper.setBackgroundClick(activity, binding.layoutMusic);
        ThemeHelper.setTextViewBlack(activity, binding.tvImages);
        ThemeHelper.setTextViewGray(activity, binding.tvImagesCount);
        ThemeHelper.setTextViewBlack(activity, binding.tvImagesSize);
        ThemeHelper.setTextViewBlack(activity, binding.tvVideos);
        ThemeHelper.setTextViewGray(activity, binding.tvVideosCount);
        ThemeHelper.setTextViewBlack(activity, binding.tvVideosSize);
        ThemeHelper.setTextViewBlack(activity, binding.tvMusic);
        ThemeHelper.setTextViewGray(activity, binding.tvMusicCount);
        ThemeHelper.setTextViewBlack(activity, binding.tvMusicSize);
        ThemeHelper.setTextViewBlack(activity, binding.tvOther);
        ThemeHelper.setTextViewBlack(activity, binding.tvOtherSize);
        ThemeHelper.setTextViewBlack(activity, binding.tvAvailable);
        ThemeHelper.setTextViewBlack(activity, binding.tvAvailableSize);

        ThemeHelper.setBackgroundLine(activity, binding.viewLine);

        ThemeHelper.setBackgroundListItem(activity, binding.layoutLargeFilesInside);
        ThemeHelper.setImageViewBlack(activity, binding.ivLargeFiles);
        ThemeHelper.setTextViewBlack(activity, binding.tvLargeFiles);
        ThemeHelper.setTextViewGray(activity, binding.tvLargeFilesInfo);
        ThemeHelper.setTextViewBlack(activity, binding.tvLargeFilesSize);

        ThemeHelper.setBackgroundListItem(activity, binding.layoutDuplicateFilesInside);
        ThemeHelper.setImageViewBlack(activity, binding.ivDuplicateFiles);
        ThemeHelper.setTextViewBlack(activity, binding.tvDuplicateFiles);
        ThemeHelper.setTextViewGray(activity, binding.tvDuplicateFilesInfo);
        ThemeHelper.setTextViewBlack(activity, binding.tvDuplicateFilesSize);
    }

    /**
     * Can be called repeatedly: on first display, when the source icon changes, and whenever a
     * child dialog is dismissed. Each call starts a new pair of worker threads.
     */
    private void initData() {
        isCalculating = true;

        // Highlights the selected source icon with a themed background. The other icon gets
        // Color.TRANSPARENT, which is a fully transparent background.
        if (isPhone) {
            binding.ivPhone.setBackgroundColor(ColorUtils.getColor(activity, AppController.isLightTheme(activity) ? R.color.border : R.color.border_dark));
            binding.ivSDCard.setBackgroundColor(Color.TRANSPARENT);

            ThemeHelper.setImageViewBlack(activity, binding.ivPhone);
            ThemeHelper.setImageViewColor(activity, binding.ivSDCard);
        } else {
            binding.ivPhone.setBackgroundColor(Color.TRANSPARENT);
            binding.ivSDCard.setBackgroundColor(ColorUtils.getColor(activity, AppController.isLightTheme(activity) ? R.color.border : R.color.border_dark));

            ThemeHelper.setImageViewColor(activity, binding.ivPhone);
            ThemeHelper.setImageViewBlack(activity, binding.ivSDCard);
        }

        // Icon, title and info line all follow isPhone, so switching sources swaps the header in
        // one pass.
        binding.ivDevice.setImageResource(isPhone ? R.drawable.ic_l_smartphone : R.drawable.ic_l_sd_card);
        binding.tvDevice.setText(getString(isPhone ? R.string.phone : R.string.SD_card));
        binding.tvDeviceInfo.setText(isPhone ? FileUtils.getInternalInfo(activity) : FileUtils.getSDCardInfo(activity));

        // FileUtils supplies the root path for the chosen source; the File is captured by the
        // worker thread and the callback below.
        File rootFile = new File(isPhone ? FileUtils.getRootDirectory() : FileUtils.getSDCardRootDirectory());

        // The usage ring is computed on the calling thread from the root's total and free space,
        // before the background work starts.
        initCircleChart(rootFile);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The phone always runs the three category queries; the SD card runs them only
                // when its root exists and is readable.
                if (isPhone) {
                    imageInfo = AnalyzeStorageUtils.getCateInfo(activity, Constants.CATE_IMAGE, 2);
                    videoInfo = AnalyzeStorageUtils.getCateInfo(activity, Constants.CATE_VIDEO, 2);
                    musicInfo = AnalyzeStorageUtils.getCateInfo(activity, Constants.CATE_MUSIC, 2);
                } else {
                    if (rootFile.exists() && rootFile.canRead()) {
                        imageInfo = AnalyzeStorageUtils.getCateInfo(activity, Constants.CATE_IMAGE, 3);
                        videoInfo = AnalyzeStorageUtils.getCateInfo(activity, Constants.CATE_VIDEO, 3);
                        musicInfo = AnalyzeStorageUtils.getCateInfo(activity, Constants.CATE_MUSIC, 3);
                    } else {
                        // Two-element zero arrays keep the shape the UI callback indexes, so an
                        // absent or unreadable card shows zero items and zero bytes.
                        imageInfo = new long[]{0, 0};
                        videoInfo = new long[]{0, 0};
                        musicInfo = new long[]{0, 0};
                    }
                }

                // Views may only be touched on the UI thread, so the results are applied in a
                // posted runnable.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment was detached while the thread ran, getString and
                        // getResources would throw, so the update is skipped; in that case the
                        // large/duplicate step never starts and isCalculating stays true.
                        if (getContext() == null) {
                            return;
                        }

                        // Large and duplicate analysis starts only here, after the category
                        // figures are done, so the two scans run one after the other.
                        initDataLargeDuplicate();

                        // File.getTotalSpace and getFreeSpace return 0 for a path that names no
                        // partition; the extra exists/canRead checks also force 0 for an
                        // unreadable root.
                        long totalSpace = 0;
                        if (rootFile.exists() && rootFile.canRead()) {
                            totalSpace = rootFile.getTotalSpace();
                        }
                        long freeSpace = 0;
                        if (rootFile.exists() && rootFile.canRead()) {
                            freeSpace = rootFile.getFreeSpace();
                        }
                        // One hundredth of the screen width minus the side padding, in whole
                        // pixels. Example: width 1080, padding 16 gives (1080 - 32) / 100 = 10, so
                        // a segment worth 25 percent is 250 px wide.
                        int unit = (ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.padding_normal) * 2) / 100;

                        // Used space minus the three categories. Example: total 64 GB, free 24 GB,
                        // images 5 GB, videos 10 GB, music 1 GB gives 40 - 16 = 24 GB.
                        long otherSize = (totalSpace - freeSpace) - imageInfo[1] - videoInfo[1] - musicInfo[1];
                        // With a known total, each bar segment is the getCent value for its size
                        // scaled by unit; with a zero total, the segments collapse to zero width
                        // and the count labels are blanked.
                        if (totalSpace > 0) {
                            binding.viewCentImages.getLayoutParams().width = NumberUtils.getCent(totalSpace, imageInfo[1]) * unit;
                            binding.viewCentImages.requestLayout();
                            binding.viewCentVideos.getLayoutParams().width = NumberUtils.getCent(totalSpace, videoInfo[1]) * unit;
                            binding.viewCentVideos.requestLayout();
                            binding.viewCentMusic.getLayoutParams().width = NumberUtils.getCent(totalSpace, musicInfo[1]) * unit;
                            binding.viewCentMusic.requestLayout();
                            binding.viewCentOther.getLayoutParams().width = NumberUtils.getCent(totalSpace, otherSize) * unit;
                            binding.viewCentOther.requestLayout();

                            // The plural string is used only for counts above 1, so 0 and 1 both
                            // use the singular form.
                            binding.tvImagesCount.setText(String.format(getString(imageInfo[0] > 1 ? R.string.s_items : R.string.s_item), imageInfo[0]));
                            binding.tvVideosCount.setText(String.format(getString(videoInfo[0] > 1 ? R.string.s_items : R.string.s_item), videoInfo[0]));
                            binding.tvMusicCount.setText(String.format(getString(musicInfo[0] > 1 ? R.string.s_items : R.string.s_item), musicInfo[0]));
                        } else {
                            // Setting the width alone does not resize the view; requestLayout is
                            // needed for each change to take effect.
                            binding.viewCentImages.getLayoutParams().width = 0;
                            binding.viewCentImages.requestLayout();
                            binding.viewCentVideos.getLayoutParams().width = 0;
                            binding.viewCentVideos.requestLayout();
                            binding.viewCentMusic.getLayoutParams().width = 0;
                            binding.viewCentMusic.requestLayout();
                            binding.viewCentOther.getLayoutParams().width = 0;
                            binding.viewCentOther.requestLayout();

                            binding.tvImagesCount.setText("");
                            binding.tvVideosCount.setText("");
                            binding.tvMusicCount.setText("");
                        }
                        // Size labels are set in both branches, so with a zero total they still
                        // show the category sizes, other and free.
                        binding.tvImagesSize.setText(FileSizeUtils.getFileSizeString(imageInfo[1]));
                        binding.tvVideosSize.setText(FileSizeUtils.getFileSizeString(videoInfo[1]));
                        binding.tvMusicSize.setText(FileSizeUtils.getFileSizeString(musicInfo[1]));
                        binding.tvOtherSize.setText(FileSizeUtils.getFileSizeString(otherSize));
                        binding.tvAvailableSize.setText(FileSizeUtils.getFileSizeString(freeSpace));
                    }
                });
            }
        }).start();
    }

    /**
     * Shows a "calculating" placeholder in all four labels, then fills them from a separate worker
     * thread.
     */
    private void initDataLargeDuplicate() {
        binding.tvLargeFilesInfo.setText(getString(R.string.calculating));
        binding.tvLargeFilesSize.setText(getString(R.string.calculating));
        binding.tvDuplicateFilesInfo.setText(getString(R.string.calculating));
        binding.tvDuplicateFilesSize.setText(getString(R.string.calculating));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The two scans run one after the other on the same thread; both results use index
                // 0 as a count and index 1 as a byte size.
                long[] largeFileInfo = AnalyzeStorageUtils.getLargeFileSize(activity, isPhone ? 2 : 3);
                long[] duplicateFileInfo = AnalyzeStorageUtils.getDuplicateFileSize(activity, isPhone ? 2 : 3);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same detach guard as the category callback; when it returns early,
                        // isCalculating stays true.
                        if (getContext() == null) {
                            return;
                        }

                        // Clearing the flag here, in the last step of the chain, is what
                        // re-enables all clicks.
                        isCalculating = false;
                        binding.tvLargeFilesInfo.setText(String.format(getString(largeFileInfo[0] > 1 ? R.string.s_items : R.string.s_item), largeFileInfo[0]));
                        binding.tvLargeFilesSize.setText(FileSizeUtils.getFileSizeString(largeFileInfo[1]));
                        binding.tvDuplicateFilesInfo.setText(String.format(getString(duplicateFileInfo[0] > 1 ? R.string.s_items : R.string.s_item), duplicateFileInfo[0]));
                        binding.tvDuplicateFilesSize.setText(FileSizeUtils.getFileSizeString(duplicateFileInfo[1]));
                    }
                });
            }
        }).start();
    }

    /**
     * Updates the usage ring synchronously; the value from getCent is shown with a percent sign.
     * Example: 128 GB total with 32 GB free gives 96 GB used, displayed as "75%".
     */
    private void initCircleChart(File rootFile) {
        if (rootFile.exists() && rootFile.canRead()) {
            int progress = NumberUtils.getCent(rootFile.getTotalSpace(), rootFile.getTotalSpace() - rootFile.getFreeSpace());
            binding.pbDevice.setProgressWithAnimation(progress);
            binding.tvCentUsedDevice.setText(progress + "%");
        } else {
            binding.pbDevice.setProgressWithAnimation(0);
            binding.tvCentUsedDevice.setText("0%");
        }
    }

    /**
     * All eight views share this fragment's onClick.
     */
    private void initListener() {
        binding.ivPhone.setOnClickListener(this);
        binding.ivSDCard.setOnClickListener(this);
        binding.layoutDeviceInside.setOnClickListener(this);
        binding.layoutImages.setOnClickListener(this);
        binding.layoutVideos.setOnClickListener(this);
        binding.layoutMusic.setOnClickListener(this);
        binding.layoutLargeFiles.setOnClickListener(this);
        binding.layoutDuplicateFiles.setOnClickListener(this);
    }

    /**
     * Every branch first checks isCalculating and only shows a "calculating" toast while the
     * analysis chain is still running.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reanalyses only when the source actually changes; tapping the already selected icon does
        // nothing.
        if (id == R.id.iv_phone) {
            if (!isCalculating) {
                if (!isPhone) {
                    isPhone = true;
                    initData();
                }
            } else {
                ToastHelper.toastShort(activity, getString(R.string.calculating));
            }
        } else if (id == R.id.iv_SD_card) {
            if (!isCalculating) {
                if (isPhone) {
                    isPhone = false;
                    initData();
                }
            } else {
                ToastHelper.toastShort(activity, getString(R.string.calculating));
            }
        } else if (id == R.id.layout_device_inside) {
            if (!isCalculating) {
                if (isPhone) {
                    if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFileManager.class.getSimpleName())) {
                        new DialogFileManager(FileUtils.getRootDirectory(), new OnAnyScreenActionListener() {
                            @Override
                            public void anyAction() {

                            }

                            // Closing the file manager reruns initData, so sizes are recomputed.
                            @Override
                            public void onDismiss() {
                                initData();
                            }
                        }).show(getChildFragmentManager(), DialogFileManager.class.getSimpleName());
                    }
                } else {
                    // When the SD card root path is reported empty by StringUtils.isStringNull, a
                    // popup asks for an SD card instead of opening the file manager.
                    if (!StringUtils.isStringNull(FileUtils.getSDCardRootDirectory())) {
                        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFileManager.class.getSimpleName())) {
                            new DialogFileManager(FileUtils.getSDCardRootDirectory(), new OnAnyScreenActionListener() {
                                @Override
                                public void anyAction() {

                                }

                                @Override
                                public void onDismiss() {
                                    initData();
                                }
                            }).show(getChildFragmentManager(), DialogFileManager.class.getSimpleName());
                        }
                    } else {
                        PopupView popupView = new PopupView(activity);
                        popupView.show();
                        popupView.setDone(getString(R.string.please_insert_SD_card), getString(R.string.ok));
                    }
                }
            } else {
                ToastHelper.toastShort(activity, getString(R.string.calculating));
            }
        } else if (id == R.id.layout_images) {
            if (!isCalculating) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogImages.class.getSimpleName())) {
                    new DialogImages(isPhone ? 2 : 3, new OnAnyScreenActionListener() {
                        @Override
                        public void anyAction() {

                        }

                        @Override
                        public void onDismiss() {
                            initData();
                        }
                    }).show(getChildFragmentManager(), DialogImages.class.getSimpleName());
                }
                // The caller's listener is notified on every category tap that passes the
                // isCalculating check, even when the child dialog was not shown.
                onAnyScreenActionListener.anyAction();
            } else {
                ToastHelper.toastShort(activity, getString(R.string.calculating));
            }
        } else if (id == R.id.layout_videos) {
            if (!isCalculating) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogVideos.class.getSimpleName())) {
                    new DialogVideos(isPhone ? 2 : 3, new OnAnyScreenActionListener() {
                        @Override
                        public void anyAction() {

                        }

                        @Override
                        public void onDismiss() {
                            initData();
                        }
                    }).show(getChildFragmentManager(), DialogVideos.class.getSimpleName());
                }
                onAnyScreenActionListener.anyAction();
            } else {
                ToastHelper.toastShort(activity, getString(R.string.calculating));
            }
        } else if (id == R.id.layout_music) {
            if (!isCalculating) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMusic.class.getSimpleName())) {
                    new DialogMusic(isPhone ? 2 : 3, new OnAnyScreenActionListener() {
                        @Override
                        public void anyAction() {

                        }

                        @Override
                        public void onDismiss() {
                            initData();
                        }
                    }).show(getChildFragmentManager(), DialogMusic.class.getSimpleName());
                }
                onAnyScreenActionListener.anyAction();
            } else {
                ToastHelper.toastShort(activity, getString(R.string.calculating));
            }
        } else if (id == R.id.layout_large_files) {
            if (!isCalculating) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogListFiles.class.getSimpleName())) {
                    // Lists external files from MediaStore sorted by size, largest first, with a
                    // 20 * 1024 * 1024 = 20,971,520 byte threshold; the cast makes the product a
                    // long.
                    new DialogListFiles(isPhone ? 2 : 3, getString(R.string.large_files), false, MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE}, MediaStore.Files.FileColumns.SIZE + " DESC", (long) 20 * 1024 * 1024, 0, null, new OnAnyScreenActionListener() {
                        @Override
                        public void anyAction() {

                        }

                        @Override
                        public void onDismiss() {
                            initData();
                        }
                    }).show(getChildFragmentManager(), DialogListFiles.class.getSimpleName());
                }
                onAnyScreenActionListener.anyAction();
            } else {
                ToastHelper.toastShort(activity, getString(R.string.calculating));
            }
        } else if (id == R.id.layout_duplicate_files) {
            if (!isCalculating) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogDuplicateFiles.class.getSimpleName())) {
                    new DialogDuplicateFiles(isPhone ? 2 : 3, new OnAnyScreenActionListener() {
                        @Override
                        public void anyAction() {

                        }

                        @Override
                        public void onDismiss() {
                            initData();
                        }
                    }).show(getChildFragmentManager(), DialogDuplicateFiles.class.getSimpleName());
                }
                onAnyScreenActionListener.anyAction();
            } else {
                ToastHelper.toastShort(activity, getString(R.string.calculating));
            }
        }
    }

    /**
     * The caller's listener is told first, then the fragment finishes its normal dismissal.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
