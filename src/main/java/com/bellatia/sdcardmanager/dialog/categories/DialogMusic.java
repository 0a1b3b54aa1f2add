/*
 * Shows the device's audio files from the MediaStore in a full-screen dialog list, with a mini
 * player and actions to filter, sort, select, copy, move, rename, share and delete them. initData
 * queries the MediaStore on a worker thread and keeps the rows that match the storage filter and
 * the folder key. Back on the UI thread it builds the adapter and loads the first track paused.
 * initPlayer rebuilds the shared playback state (mediaPlayer, playPosition, playMusicInfo) on
 * every track change, and handleAfterRemoveData re-syncs that state after items are removed. Copy
 * and move run as a chain of one worker thread per file, while updateMessage polls a shared byte
 * counter to drive the progress popup.
 */
package com.bellatia.sdcardmanager.dialog.categories;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.desasdk.adapter.picker.MusicAdapter;
import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnAnyScreenActionListener;
import com.desasdk.callback.OnFileActionListener;
import com.desasdk.callback.OnItemClickListener;
import com.desasdk.callback.picker.OnMediaFolderPickerListener;
import com.desasdk.controller.AppController;
import com.desasdk.dialog.picker.DialogMediaFolderPicker;
import com.desasdk.helper.AlphaHelper;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.FileHelper;
import com.desasdk.helper.HeaderHelper;
import com.desasdk.helper.IntentHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.helper.ThumbnailHelper;
import com.desasdk.helper.ToastHelper;
import com.desasdk.model.picker.MediaFolderInfo;
import com.desasdk.model.picker.MusicInfo;
import com.desasdk.util.ColorUtils;
import com.desasdk.util.DPIUtils;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.FileSizeUtils;
import com.desasdk.util.FileUtils;
import com.desasdk.util.ScreenUtils;
import com.desasdk.util.StringUtils;
import com.desasdk.view.LoadingView;
import com.desasdk.view.actionsheet.ActionSheet;
import com.desasdk.view.popup.PopupMenu;
import com.desasdk.view.popup.PopupView;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.callback.OnDialogMusicPlayerListener;
import com.bellatia.sdcardmanager.databinding.DialogMusicBinding;
import com.bellatia.sdcardmanager.dialog.DialogFileManager;
import com.bellatia.sdcardmanager.dialog.picker.DialogFolderPicker;
import com.bellatia.sdcardmanager.helper.MethodHelper;
import com.bellatia.sdcardmanager.variable.Variables;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DialogMusic extends DialogFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Root paths used by initData: a row passes the phone filter (2) when its path contains
     * phonePathRoot, and the SD card filter (3) when it contains SDCardPathRoot.
     */
    private final String phonePathRoot = FileUtils.getRootDirectory();
    private final String SDCardPathRoot = FileUtils.getSDCardRootDirectory();
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    private Activity activity;
    private DialogMusicBinding binding;
    private LoadingView loadingView;
    /**
     * listData backs the adapter in list order. listDataSelected holds the same MusicInfo objects
     * in the order they were selected, so its size is what decides between selection mode and
     * normal mode.
     */
    private ArrayList<MusicInfo> listData, listDataSelected;
    /**
     * Storage filter: 1 keeps every track, 2 keeps tracks under the phone root and 3 keeps tracks
     * under the SD card root, matching the three entries built in filter().
     */
    private int filter = 1;
    /**
     * MediaStore ORDER BY clause passed straight to the query in initData; sort() swaps it for one
     * of three fixed clauses.
     */
    private String sort = MediaStore.Audio.Media.DATE_ADDED + " DESC";
    private String mainTitle;
    /**
     * The sentinel "ALL_FILES_FOLDER_NAME_KEY" means no folder restriction; any other value is
     * compared with the name of each track's parent folder.
     */
    private String currentFolderNameKey = "ALL_FILES_FOLDER_NAME_KEY";
    private MediaPlayer mediaPlayer;
    private Handler handler;
    private MusicAdapter adapter;
    /**
     * Index into listData of the loaded track; initPlayer reads it, and it must be kept in range
     * whenever listData shrinks.
     */
    private int playPosition = 0;
    private MusicInfo playMusicInfo;
    /**
     * Work queue for copy or move: the head item is copied, then removed, until the list is empty.
     */
    private ArrayList<MusicInfo> listDataCopyMove;
    /**
     * destFile is the folder chosen in the picker; totalSize is the summed byte size of the queued
     * items, used as the 100% mark of the progress bar.
     */
    private File destFile;
    private long totalSize = 0;
    private PopupView popupViewCopyMove;
    /**
     * isMove records whether the running chain is a move; isCopyMoving keeps the updateMessage
     * poller alive; isCopyFailed is set by any failed copy in the chain.
     */
    private boolean isMove = false, isCopyMoving = false, isCopyFailed = false;
    /**
     * Position of the long-clicked item being moved, so copyMoveDone can remove that one row
     * instead of the selection.
     */
    private int movePosition;

    /**
     * Starts with the given storage filter (1, 2 or 3); the other constructor keeps the default of
     * 1, meaning all storage.
     */
    public DialogMusic(int filter, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.filter = filter;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    public DialogMusic(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is captured here, before any other init step, because initUI, initTheme and
        // initData all pass it to helpers and threads.
        activity = getActivity();
        mainTitle = getString(R.string.all_music);
        Dialog dialog = DialogUtils.getNewDialog(activity);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        binding = DialogMusicBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Back is handled only on ACTION_UP, so one press runs back() once: it first clears a
        // selection, and only dismisses when nothing is selected.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                    back();
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();

        // Order matters: initUI assigns loadingView, which initTheme and initData's showProcessing
        // then use, and the listeners are attached only after data loading has been started.
        initUI();
        initTheme();
        initData();
        initListener();
        AdmobAds.loadAdmobBannerFill(activity, binding.layoutAd, getString(R.string.ads_id_banner_music));
        return dialog;
    }

    private void initUI() {
        loadingView = binding.loading.findViewById(R.id.loading_view);
        // The right header button has two roles. With nothing selected it opens the sort menu;
        // with a selection it opens the actions menu for the selected tracks.
        HeaderHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                back();
            }
        }, R.drawable.ic_sort_longer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                // Move and delete are offered enabled only when every selected file reports
                // canWrite; a single read-only file turns both off, while copy and info stay
                // available.
                if (listDataSelected.size() != 0) {
                    boolean isCanDelete = true;
                    for (int i = 0; i < listDataSelected.size(); i++) {
                        File file = listDataSelected.get(i).getFile();
                        if (!file.canWrite()) {
                            isCanDelete = false;
                            break;
                        }
                    }
                    PopupMenu popupMenu = new PopupMenu(activity);
                    popupMenu.setPosition(4);
                    popupMenu.addTitle(String.format(getString(R.string.s_selected), listDataSelected.size()));
                    popupMenu.addAction(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each copy or move gets a fresh queue so the chain can consume it
                            // without touching listDataSelected, which handleRemoveData still
                            // needs after a move.
                            listDataCopyMove = new ArrayList<>();
                            listDataCopyMove.addAll(listDataSelected);
                            copyMoveWithCustomFolderPicker(false, false);
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_file_move, getString(R.string.move), isCanDelete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listDataCopyMove = new ArrayList<>();
                            listDataCopyMove.addAll(listDataSelected);
                            copyMoveWithCustomFolderPicker(true, false);
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupView popupView = new PopupView(activity);
                            popupView.setCancelable(false);
                            popupView.show();
                            // Sizes are summed on a worker thread behind a non-cancelable popup.
                            // The result is shown on the UI thread together with the current title
                            // text, which in selection mode reads as the selected count.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<File> listFile = new ArrayList<>();
                                    for (int i = 0; i < listDataSelected.size(); i++) {
                                        listFile.add(listDataSelected.get(i).getFile());
                                    }
                                    String totalFileSize = FileSizeUtils.getTotalFileSizeString(listFile);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupView.dismiss();
                                            ActionSheet actionSheet = new ActionSheet(activity);
                                            actionSheet.setTitle(getString(R.string.info));
                                            actionSheet.setMessage(binding.tvTitle.getText().toString() + "\n" + totalFileSize);
                                            actionSheet.hideActionCancel();
                                            actionSheet.addActionClose();
                                            actionSheet.show();
                                        }
                                    });
                                }
                            }).start();
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), isCanDelete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupView popupView = new PopupView(activity);
                            popupView.show();
                            // Picks the plural or singular confirmation string by count, for
                            // example "2" uses confirm_delete_s_items and "1" uses
                            // confirm_delete_s_item.
                            String message = String.format(listDataSelected.size() > 1 ? getString(R.string.confirm_delete_s_items) : getString(R.string.confirm_delete_s_item), listDataSelected.size() + "");
                            popupView.setDone(message, getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupView.dismiss();
                                    handleRemoveData();
                                }
                            });
                        }
                    });
                    popupMenu.show();
                } else {
                    sort();
                }
            }
        }, mainTitle);

        // Caps the title so the header icons keep their room: screen width minus six normal
        // paddings minus 120 dp. For example, a 1080 px screen with a 24 px padding and 120 dp =
        // 360 px gives 1080 - 144 - 360 = 576 px.
        binding.tvTitle.setMaxWidth(ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.padding_normal) * 6 - DPIUtils.dpToPx(activity, 120));
        setIconFilter();
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);

        ThemeHelper.setImageViewColor(activity, binding.ivRight2);
        ThemeHelper.setImageViewGray(activity, binding.ivDropdown);

        ThemeHelper.setImageViewGray(activity, binding.empty.findViewById(R.id.iv_empty));
        ThemeHelper.setTextViewGray(activity, binding.empty.findViewById(R.id.tv_empty));

        ThemeHelper.setLoadingView(activity, loadingView);

        // The mini player's background is cast to LayerDrawable, so the layout must give it a
        // layer-list background or this cast throws.
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.miniPlayer.getBackground());
        ThemeHelper.setTextViewBlack(activity, binding.tvMiniTitle);
        ThemeHelper.setTextViewGray(activity, binding.tvMiniArtist);
        ThemeHelper.setImageViewColor(activity, binding.ivPlayPrevMini);
        ThemeHelper.setImageViewColor(activity, binding.ivPlayPauseMini);
        ThemeHelper.setImageViewColor(activity, binding.ivPlayNextMini);
        binding.pbMini.setBackgroundColor(ColorUtils.getColor(activity, AppController.isLightTheme(activity) ? R.color.border : R.color.border_dark));
        binding.pbMini.setProgressBarColor(AppController.isLightTheme(activity) ? ColorUtils.getColor(activity, R.color.black) : Color.WHITE);
    }

    private void initData() {
        // Each reload pauses and hides the mini player and clears both lists and the adapter, so
        // old positions are never used against the new list.
        hidePlayer();
        showProcessing();

        listData = new ArrayList<>();
        listDataSelected = new ArrayList<>();
        binding.rv.setAdapter(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The inline numbers are the projection indexes that the loop below reads by
                // column name.
                String[] projection = {/*0*/MediaStore.Audio.Media._ID,
                        /*1*/MediaStore.Audio.Media.DATA,
                        /*2*/MediaStore.Audio.Media.TITLE,
                        /*3*/MediaStore.Audio.Media.DURATION,
                        /*4*/MediaStore.Audio.Media.ARTIST};
                String where = projection[2] + " != ''";
                // Rows come back in the order given by the current sort clause, and listData keeps
                // that order.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, null, sort);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                        File file = new File(path);
                        // The folder key is the name of the file's own parent folder. For example,
                        // for /storage/emulated/0/Music/a.mp3 the folder is
                        // /storage/emulated/0/Music, removing "/storage/emulated/0/" leaves
                        // "Music", and the row is kept only if currentFolderNameKey is "Music".
                        if (!currentFolderNameKey.equals("ALL_FILES_FOLDER_NAME_KEY")) {
                            File folder = file.getParentFile();
                            String nameKey = folder.getPath().replace(folder.getParent() + File.separator, "");
                            if (!currentFolderNameKey.equals(nameKey)) {
                                continue;
                            }
                        }
                        try {
                            String fileId = cursor.getString(cursor.getColumnIndex(projection[0]));
                            // The title comes from the file name without its extension, not from
                            // the TITLE column, so it matches what rename later sets.
                            String title = FileUtils.getBaseName(file.getName());
                            String artist = cursor.getString(cursor.getColumnIndex(projection[4]));
                            // Rows whose duration can't be parsed are dropped through the
                            // NumberFormatException catch, and rows with zero or negative duration
                            // are skipped, so the player only gets tracks with a positive length.
                            long duration = Long.parseLong(cursor.getString(cursor.getColumnIndex(projection[3])));
                            if (duration <= 0) {
                                continue;
                            }
                            if (filter == 1) {
                                listData.add(new MusicInfo(file, fileId, duration, title, artist, false, false, 0));
                            } else if (filter == 2) {
                                if (path.contains(phonePathRoot)) {
                                    listData.add(new MusicInfo(file, fileId, duration, title, artist, false, false, 0));
                                }
                            } else if (filter == 3) {
                                // With no SD card root the SD filter can match nothing, so the
                                // scan stops at the first row and the list stays empty.
                                if (!StringUtils.isStringNull(SDCardPathRoot)) {
                                    if (path.contains(SDCardPathRoot)) {
                                        listData.add(new MusicInfo(file, fileId, duration, title, artist, false, false, 0));
                                    }
                                } else {
                                    break;
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getContext() is null once the fragment is detached, which can happen
                        // while the query runs; in that case the results are dropped instead of
                        // touching the view.
                        if (getContext() != null) {
                            hideProcessing();
                            adapter = new MusicAdapter(activity, listData, getResources().getDimensionPixelSize(R.dimen.file_icon_size_music), false);
                            adapter.setOnItemClickListener(DialogMusic.this);
                            binding.rv.setLayoutManager(new LinearLayoutManager(activity));
                            binding.rv.setAdapter(adapter);
                            // The first track is loaded but not started (isPlay false, position
                            // 0), so the mini player shows up paused.
                            if (listData.size() > 0) {
                                playPosition = 0;
                                initPlayer(false, 0);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void initListener() {
        binding.layoutTitle.setOnClickListener(this);
        binding.ivRight2.setOnClickListener(this);
        binding.miniPlayer.setOnClickListener(this);
        binding.ivPlayPrevMini.setOnClickListener(this);
        binding.ivPlayPauseMini.setOnClickListener(this);
        binding.ivPlayNextMini.setOnClickListener(this);
    }

    /**
     * Selection order is kept in numOfSelected, counted from 1. When a deselected item was not the
     * last one picked, every item numbered above it moves down by one. For example, with A=1, B=2,
     * C=3, deselecting B (2 < 3) makes C 2; deselecting C (3 is not less than 3) renumbers
     * nothing.
     */
    private void select(int position) {
        MusicInfo data = listData.get(position);
        if (data.isSelected()) {
            int previousNumOfSelected = data.getNumOfSelected();
            // The size is read before the removal, so it equals the highest number currently
            // assigned.
            int lastNumOfSelected = listDataSelected.size();
            listDataSelected.remove(data);
            data.setSelected(false);
            data.setNumOfSelected(0);
            adapter.notifyItemChanged(position);
            if (previousNumOfSelected < lastNumOfSelected) {
                for (int i = 0; i < listData.size(); i++) {
                    MusicInfo temp = listData.get(i);
                    if (temp.getNumOfSelected() > previousNumOfSelected) {
                        temp.setNumOfSelected(temp.getNumOfSelected() - 1);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            listDataSelected.add(data);
            data.setSelected(true);
            data.setNumOfSelected(listDataSelected.size());
            adapter.notifyItemChanged(position);
        }
        updateUIAfterSelect();
    }

    /**
     * Switches the header between normal mode (title, sort icon, filter button, folder dropdown)
     * and selection mode (count title, menu icon). The folder title is disabled while selecting,
     * so the list can't be reloaded under a selection.
     */
    private void updateUIAfterSelect() {
        if (listDataSelected.size() == 0) {
            binding.tvTitle.setText(mainTitle);
            binding.ivRight.setImageResource(R.drawable.ic_sort_longer);
            binding.ivRight2.setVisibility(View.VISIBLE);
            binding.ivDropdown.setVisibility(View.VISIBLE);
            binding.layoutTitle.setEnabled(true);
        } else {
            binding.tvTitle.setText(String.format(getString(R.string.s_selected), listDataSelected.size()));
            binding.ivRight.setImageResource(R.drawable.ic_dots_vertical);
            binding.ivRight2.setVisibility(View.GONE);
            binding.ivDropdown.setVisibility(View.GONE);
            binding.layoutTitle.setEnabled(false);
        }
    }

    private void back() {
        if (listDataSelected.size() == 0) {
            dismiss();
        } else {
            // Clears the flags on the MusicInfo objects as well as the list, since the adapter
            // draws the selection state from those flags.
            for (int i = 0; i < listData.size(); i++) {
                MusicInfo data = listData.get(i);
                if (data.isSelected()) {
                    data.setSelected(false);
                    data.setNumOfSelected(0);
                    adapter.notifyItemChanged(i);
                }
            }
            listDataSelected.clear();
            updateUIAfterSelect();
        }
    }

    private void filter() {
        // The three arrays are read in parallel by index; value[i] is the filter code stored in
        // the filter field when entry i is picked.
        int[] icon = {R.drawable.ic_null, R.drawable.ic_smartphone, R.drawable.ic_sd_card};
        int[] title = {R.string.all, R.string.phone, R.string.SD_card};
        int[] value = {1, 2, 3};
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.filter));
        for (int i = 0; i <= 2; i++) {
            addActionFilter(popupMenu, icon[i], title[i], value[i]);
        }
        popupMenu.show();
    }

    private void addActionFilter(PopupMenu popupMenu, @DrawableRes int icon, @StringRes int title, int value) {
        // The entry for the filter already in use gets false as its enabled flag. Picking another
        // entry also resets the folder key and title, because the folder choice may not exist on
        // the new storage.
        popupMenu.addAction(icon, getString(title), (filter != value), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter = value;
                currentFolderNameKey = "ALL_FILES_FOLDER_NAME_KEY";
                mainTitle = getString(R.string.all_music);
                binding.tvTitle.setText(mainTitle);
                initData();
                setIconFilter();
            }
        });
    }

    /**
     * Any filter other than 1 or 2 shows the SD card icon.
     */
    private void setIconFilter() {
        if (filter == 1) {
            binding.ivRight2.setImageResource(R.drawable.ic_funnel);
        } else if (filter == 2) {
            binding.ivRight2.setImageResource(R.drawable.ic_smartphone);
        } else {
            binding.ivRight2.setImageResource(R.drawable.ic_sd_card);
        }
    }

    private void sort() {
        int[] icon = {R.drawable.ic_clock, R.drawable.ic_sort_bigger, R.drawable.ic_sort_az};
        int[] title = {R.string.date, R.string.size, R.string.name};
        // Date and size sort newest and largest first; name uses COLLATE UNICODE on the TITLE
        // column, in ascending order.
        String[] value = {MediaStore.Audio.Media.DATE_ADDED + " DESC", MediaStore.Audio.Media.SIZE + " DESC", MediaStore.Audio.Media.TITLE + " COLLATE UNICODE"};
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.sort));
        for (int i = 0; i <= 2; i++) {
            addActionSort(popupMenu, icon[i], title[i], value[i]);
        }
        popupMenu.show();
    }

    private void addActionSort(PopupMenu popupMenu, @DrawableRes int icon, @StringRes int title, String value) {
        // The current sort entry gets false as its enabled flag. Picking another one reloads the
        // list but keeps the filter and folder.
        popupMenu.addAction(icon, getString(title), !sort.equals(value), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort = value;
                initData();
            }
        });
    }

    /**
     * isFromLongClick tells the end of the chain what to remove after a move: only the row at
     * movePosition (true) or every selected row (false).
     */
    private void copyMoveWithCustomFolderPicker(boolean isMove, boolean isFromLongClick) {
        // The picker is only shown when DialogUtils.enableShowDialogFragment allows it for this
        // tag in the child fragment manager.
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFolderPicker.class.getSimpleName())) {
            ArrayList<File> listOrigin = new ArrayList<>();
            for (int i = 0; i < listDataCopyMove.size(); i++) {
                listOrigin.add(listDataCopyMove.get(i).getFile());
            }
            new DialogFolderPicker(listOrigin, isMove, new OnFileActionListener() {
                @Override
                public void onAction(File dest) {
                    // Stored in the field so the poller and the end of the chain can read it after
                    // this callback returns.
                    DialogMusic.this.isMove = isMove;
                    popupViewCopyMove = new PopupView(activity);
                    popupViewCopyMove.setCancelable(false);
                    popupViewCopyMove.show();
                    popupViewCopyMove.updateProgressBar(0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            totalSize = 0;
                            for (int i = 0; i < listDataCopyMove.size(); i++) {
                                MusicInfo musicInfoOrigin = listDataCopyMove.get(i);
                                // Sums the bytes to be copied, counting folders through
                                // FileSizeUtils.getFolderSize; this total is the 100% mark for the
                                // progress bar and the completion message.
                                totalSize += musicInfoOrigin.getFile().isFile() ? musicInfoOrigin.getFile().length() : FileSizeUtils.getFolderSize(musicInfoOrigin.getFile());
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The shared state is set on the UI thread before the chain
                                    // and the poller start, so both see the new destination, the
                                    // zeroed byte counter and isCopyMoving set to true.
                                    destFile = dest;
                                    isCopyMoving = true;
                                    Variables.totalSizeDest = 0;
                                    isCopyFailed = false;
                                    copyFileWithCustomFolderPicker(isFromLongClick);
                                    updateMessage();
                                }
                            });
                        }
                    }).start();
                }
            }).show(getChildFragmentManager(), DialogFolderPicker.class.getSimpleName());
        }
    }

    /**
     * Copies only the head of the queue, building the target path from the source file and the
     * chosen folder; the completion handler calls this again for the next item.
     */
    private void copyFileWithCustomFolderPicker(boolean isFromLongClick) {
        if (listDataCopyMove.size() > 0) {
            File origin = listDataCopyMove.get(0).getFile();
            File dest = new File(FileUtils.combineFilename(origin, destFile));
            copyFileWithCustomFolderPickerInThread(origin, dest, isFromLongClick);
        }
    }

    private void copyFileWithCustomFolderPickerInThread(File origin, File dest, boolean isFromLongClick) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed copy is recorded in isCopyFailed but doesn't stop the chain; the
                // remaining items are still tried.
                try {
                    MethodHelper.copyFile(origin, dest);
                } catch (Exception e) {
                    e.printStackTrace();
                    isCopyFailed = true;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, so the queue is only changed from there and the
                        // next copy starts only after this one has finished. The dest passed on at
                        // the end is the last item's target.
                        listDataCopyMove.remove(0);
                        if (listDataCopyMove.size() > 0) {
                            copyFileWithCustomFolderPicker(isFromLongClick);
                        } else {
                            isCopyMoving = false;
                            if (isMove) {
                                // Under 3 MB left uncopied, with no copy failed, counts as a completed move
                                if (!isCopyFailed && totalSize - Variables.totalSizeDest < 3145728L) {
                                    copyMoveDone(true, isFromLongClick, dest);
                                } else {
                                    // The first listener (Yes) still completes the move and
                                    // removes the sources; the second (No) ends as a copy and
                                    // keeps them. The prompt shows the uncopied bytes, totalSize
                                    // minus Variables.totalSizeDest.
                                    popupViewCopyMove.setDone(String.format(getString(R.string.confirm_keep_file_moving_s), FileSizeUtils.getFileSizeString(totalSize - Variables.totalSizeDest)), getString(R.string.no), getString(R.string.yes), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            copyMoveDone(true, isFromLongClick, dest);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            copyMoveDone(false, isFromLongClick, dest);
                                        }
                                    });
                                }
                            } else {
                                copyMoveDone(false, isFromLongClick, dest);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Percent done is Variables.totalSizeDest divided by one hundredth of totalSize. For example,
     * 5,242,880 of 10,485,760 bytes gives 5,242,880 / 104,857.6 = 50. It reposts every 100 ms
     * until the chain clears isCopyMoving.
     */
    private void updateMessage() {
        if (isCopyMoving) {
            float progress = Variables.totalSizeDest / (totalSize / 100f);
            if (popupViewCopyMove != null) {
                popupViewCopyMove.updateMessage(String.format(getString(isMove ? R.string.format_moving_SS : R.string.format_copying_SS), FileSizeUtils.getFileSizeString(Variables.totalSizeDest), FileSizeUtils.getFileSizeString(totalSize)));
                popupViewCopyMove.updateProgressBar((int) progress);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateMessage();
                    }
                }, 100);
            }
        }
    }

    /**
     * The isMove argument is the final decision after any keep-files prompt, not the isMove field.
     * It removes the source rows only when true, then turns the progress popup into a completion
     * message with a button that opens the file manager at the destination.
     */
    private void copyMoveDone(boolean isMove, boolean isFromLongClick, File dest) {
        if (isMove) {
            if (isFromLongClick) {
                deleteOneItem(movePosition);
            } else {
                handleRemoveData();
            }
        }
        popupViewCopyMove.setDone(String.format(getString(isMove ? R.string.move_completed_s : R.string.copy_completed_s), FileSizeUtils.getFileSizeString(totalSize)), getString(R.string.close), getString(R.string.destination_folder), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupViewCopyMove.dismiss();
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFileManager.class.getSimpleName())) {
                    new DialogFileManager(FileUtils.getRootDirectory(), destFile, dest, onAnyScreenActionListener).show(getChildFragmentManager(), DialogFileManager.class.getSimpleName());
                }
            }
        });
    }

    /**
     * Removes the first selected row it finds, deletes and unregisters that file on a worker
     * thread, then restarts the scan by calling itself. This way the loop never continues with
     * indices that the removal has shifted. Once no selected row is left, it clears the selection
     * and re-syncs the player.
     */
    private void handleRemoveData() {
        for (int i = 0; i < listData.size(); i++) {
            MusicInfo musicInfo = listData.get(i);
            if (musicInfo.isSelected()) {
                listData.remove(musicInfo);
                adapter.notifyItemRemoved(i);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.deleteFile(musicInfo.getFile());
                        FileHelper.scanDeletedFile(activity, musicInfo.getFile());
                    }
                }).start();
                handleRemoveData();
                break;
            }
        }
        listDataSelected.clear();
        updateUIAfterSelect();
        handleAfterRemoveData();
    }

    /**
     * The row is removed from the list right away, while the file deletion and media scan finish
     * on a worker thread.
     */
    private void deleteOneItem(int position) {
        MusicInfo musicInfo = listData.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileHelper.deleteFile(musicInfo.getFile());
                FileHelper.scanDeletedFile(activity, musicInfo.getFile());
            }
        }).start();
        listData.remove(musicInfo);
        adapter.notifyItemRemoved(position);
        handleAfterRemoveData();
    }

    /**
     * Removals shift indices, so the playing track is found again by its MediaStore id to correct
     * playPosition and the now-playing flags. If it is gone, or the list is empty, the mini player
     * is paused and hidden.
     */
    private void handleAfterRemoveData() {
        if (listData.size() == 0) {
            binding.empty.setVisibility(View.VISIBLE);
            hidePlayer();
        } else {
            boolean needHidePlayer = true;
            for (int i = 0; i < listData.size(); i++) {
                MusicInfo temp = listData.get(i);
                if (temp.getFileId().equals(playMusicInfo.getFileId())) {
                    playPosition = i;
                    temp.setNowPlay(true);
                    adapter.notifyItemChanged(i);
                    needHidePlayer = false;
                } else if (temp.isNowPlay()) {
                    temp.setNowPlay(false);
                    adapter.notifyItemChanged(i);
                }
            }
            if (needHidePlayer) {
                hidePlayer();
            }
        }
    }

    /**
     * Loads listData[playPosition] into a new MediaPlayer, marks only that row as now playing, and
     * updates the mini player views. isPlay starts playback at once; playerCurrentPosition is the
     * millisecond offset to seek to, used to resume where the full player left off.
     */
    private void initPlayer(boolean isPlay, int playerCurrentPosition) {
        binding.miniPlayer.setVisibility(View.VISIBLE);

        playMusicInfo = listData.get(playPosition);
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).isNowPlay()) {
                listData.get(i).setNowPlay(false);
                adapter.notifyItemChanged(i);
            }
        }
        playMusicInfo.setNowPlay(true);
        adapter.notifyItemChanged(playPosition);

        ThumbnailHelper.loadThumbnailAudio(activity, getResources().getDimensionPixelSize(R.dimen.file_icon_size_music), playMusicInfo.getFileId(), playMusicInfo.getFile().getPath(), binding.ivMini);
        binding.tvMiniTitle.setText(playMusicInfo.getTitle());
        binding.tvMiniTitle.setSelected(true);
        binding.tvMiniArtist.setText(playMusicInfo.getArtist());

        // The previous player is stopped and released before a new one is made, so only one
        // MediaPlayer holds native resources at a time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(playMusicInfo.getFile().getPath());
            // prepare() is synchronous, so duration and seeking are usable right after it, but
            // loading runs on the UI thread.
            mediaPlayer.prepare();
            binding.ivPlayPauseMini.setEnabled(true);
            AlphaHelper.setAlpha(binding.ivPlayPauseMini);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Plays the next track when one finishes, wrapping from the last to the first,
                    // and keeps playing.
                    if (playPosition < listData.size() - 1) {
                        playPosition = playPosition + 1;
                    } else {
                        playPosition = 0;
                    }
                    binding.rv.smoothScrollToPosition(playPosition);
                    initPlayer(true, 0);
                }
            });
            mediaPlayer.seekTo(playerCurrentPosition);
            if (isPlay) {
                mediaPlayer.start();
                binding.ivPlayPauseMini.setImageResource(R.drawable.ic_pause);
                AnimationHelper.startAnimation(activity, binding.ivMini, R.anim.rotate_music_player);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The track can't be loaded: it shows stopped and can't be started, and nothing
            // below uses the unprepared player.
            binding.ivPlayPauseMini.setImageResource(R.drawable.ic_play);
            binding.ivPlayPauseMini.setEnabled(false);
            AlphaHelper.setAlpha(binding.ivPlayPauseMini);
            AnimationHelper.stopAnimation(binding.ivMini);
            ToastHelper.toastErrorGeneral(activity);
            return;
        }

        binding.pbMini.setProgressMax(mediaPlayer.getDuration());
        // The progress poller is created once per dialog, and later calls only change the max. It
        // reposts itself every 100 ms until onDestroy has set mediaPlayer to null.
        if (handler == null) {
            handler = new Handler();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        binding.pbMini.setProgress(currentPosition);
                        handler.postDelayed(this, 100);
                    }
                }
            }, 100);
        }
    }

    /**
     * Pauses rather than releases the player, so initPlayer or onDestroy can still release it
     * later.
     */
    private void hidePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                binding.ivPlayPauseMini.setImageResource(R.drawable.ic_play);
                AnimationHelper.stopAnimation(binding.ivMini);
            }
        }
        if (binding.miniPlayer.getVisibility() == View.VISIBLE) {
            binding.miniPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Header buttons and the folder title are disabled while a query runs, so the filter, sort or
     * folder can't change under a load in progress; hideProcessing turns them back on and shows
     * the empty view if nothing matched.
     */
    private void showProcessing() {
        binding.ivLeft.setEnabled(false);
        binding.ivRight.setEnabled(false);
        binding.ivRight2.setEnabled(false);
        binding.layoutTitle.setEnabled(false);
        initButtonStatusUI();
        binding.loading.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideProcessing() {
        binding.empty.setVisibility(listData.size() == 0 ? View.VISIBLE : View.GONE);
        binding.ivLeft.setEnabled(true);
        binding.ivRight.setEnabled(true);
        binding.ivRight2.setEnabled(true);
        binding.layoutTitle.setEnabled(true);
        initButtonStatusUI();
        binding.loading.setVisibility(View.GONE);
        loadingView.stop();
    }

    /**
     * Re-applies each control's alpha through AlphaHelper after its enabled state changes.
     */
    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(binding.ivLeft);
        AlphaHelper.setAlpha(binding.ivRight);
        AlphaHelper.setAlpha(binding.ivRight2);
        AlphaHelper.setAlpha(binding.layoutTitle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_next_mini:
                AnimationHelper.setAnimationClick(view);
                // Next and previous wrap around the list. For example, with 5 tracks, next from 4
                // goes to 0 and previous from 0 goes to 4. Whether the player was playing is read
                // before initPlayer replaces it, so the new track keeps the same play state.
                if (playPosition < listData.size() - 1) {
                    playPosition = playPosition + 1;
                } else {
                    playPosition = 0;
                }
                binding.rv.smoothScrollToPosition(playPosition);
                initPlayer(mediaPlayer.isPlaying(), 0);
                break;
            case R.id.iv_play_pause_mini:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    binding.ivPlayPauseMini.setImageResource(R.drawable.ic_play);
                    AnimationHelper.stopAnimation(binding.ivMini);
                } else {
                    mediaPlayer.start();
                    binding.ivPlayPauseMini.setImageResource(R.drawable.ic_pause);
                    AnimationHelper.startAnimation(activity, binding.ivMini, R.anim.rotate_music_player);
                }
                break;
            case R.id.iv_play_prev_mini:
                AnimationHelper.setAnimationClick(view);
                if (playPosition > 0) {
                    playPosition = playPosition - 1;
                } else {
                    playPosition = listData.size() - 1;
                }
                binding.rv.smoothScrollToPosition(playPosition);
                initPlayer(mediaPlayer.isPlaying(), 0);
                break;
            case R.id.iv_right_2:
                AnimationHelper.setAnimationClick(view);
                filter();
                break;
            case R.id.layout_title:
                AnimationHelper.setAnimationClick(view);
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMediaFolderPicker.class.getSimpleName())) {
                    // The folder picker gets the current storage filter and folder key; picking a
                    // folder stores its key and display name and reloads the list.
                    new DialogMediaFolderPicker(filter, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{/*0*/MediaStore.Audio.Media._ID,
                            /*1*/MediaStore.Audio.Media.DATA,
                            /*2*/MediaStore.Audio.Media.TITLE}, currentFolderNameKey, getString(R.string.all_music), new OnMediaFolderPickerListener() {
                        @Override
                        public void onSelected(MediaFolderInfo data) {
                            currentFolderNameKey = data.getFolderNameKey();
                            mainTitle = data.getFolderNameStr();
                            binding.tvTitle.setText(mainTitle);
                            initData();
                        }
                    }).show(getChildFragmentManager(), DialogMediaFolderPicker.class.getSimpleName());
                }
                break;
            case R.id.mini_player:
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMusicPlayer.class.getSimpleName())) {
                    // Hands the list, position, play state and offset to the full player. The mini
                    // player is then paused, and when the full player is dismissed, its reported
                    // position, state and offset are loaded back in through initPlayer.
                    new DialogMusicPlayer(listData, playPosition, mediaPlayer.isPlaying(), mediaPlayer.getCurrentPosition(), new OnDialogMusicPlayerListener() {
                        @Override
                        public void onDismiss(int position, boolean isPlay, int playerCurrentPosition) {
                            playPosition = position;
                            binding.rv.smoothScrollToPosition(playPosition);
                            initPlayer(isPlay, playerCurrentPosition);
                        }
                    }).show(getChildFragmentManager(), DialogMusicPlayer.class.getSimpleName());
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    binding.ivPlayPauseMini.setImageResource(R.drawable.ic_play);
                    AnimationHelper.stopAnimation(binding.ivMini);
                }
                // Reports the screen change to the owner through anyAction after the full player
                // has been opened.
                onAnyScreenActionListener.anyAction();
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        if (listDataSelected.size() == 0) {
            playPosition = position;
            initPlayer(true, 0);
        } else {
            select(position);
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        MusicInfo musicInfo = listData.get(position);
        if (listDataSelected.size() == 0) {
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(1);
            popupMenu.addTitle(musicInfo.getFile().getName());
            popupMenu.addAction(R.drawable.ic_null, getString(R.string.open), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playPosition = position;
                    initPlayer(true, 0);
                }
            });
            popupMenu.addAction(R.drawable.ic_null, getString(R.string.open_with), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileHelper.openFileWith(activity, musicInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_done, getString(R.string.select), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(position);
                }
            });
            popupMenu.addAction(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listDataCopyMove = new ArrayList<>();
                    listDataCopyMove.add(musicInfo);
                    copyMoveWithCustomFolderPicker(false, true);
                }
            });
            popupMenu.addAction(R.drawable.ic_file_move, getString(R.string.move), musicInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // movePosition is stored for copyMoveDone, which removes only that row if the
                    // move completes.
                    movePosition = position;
                    listDataCopyMove = new ArrayList<>();
                    listDataCopyMove.add(musicInfo);
                    copyMoveWithCustomFolderPicker(true, true);
                }
            });
            popupMenu.addAction(R.drawable.ic_edit, getString(R.string.rename), musicInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After a rename, the old path is removed from the media index and the new one
                    // added. The same MusicInfo object is updated in place, and the mini player
                    // title is refreshed if this row is the loaded track.
                    FileHelper.renameFile(activity, musicInfo.getFile(), new OnFileActionListener() {
                        @Override
                        public void onAction(File file) {
                            FileHelper.scanDeletedFile(activity, musicInfo.getFile());
                            FileHelper.scanAddedFile(activity, file);
                            musicInfo.setFile(file);
                            musicInfo.setTitle(FileUtils.getBaseName(file.getName()));
                            adapter.notifyItemChanged(position);
                            if (playPosition == position) {
                                binding.tvMiniTitle.setText(musicInfo.getTitle());
                            }
                        }
                    });
                }
            });
            popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileHelper.showFileInfo(activity, musicInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_share, getString(R.string.share), musicInfo.getFile().isFile(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentHelper.shareFile(activity, musicInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), musicInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupView.dismiss();
                            deleteOneItem(position);
                        }
                    });
                }
            });
            popupMenu.show();
        } else {
            select(position);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player's native resources. The progress poller then stops.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
