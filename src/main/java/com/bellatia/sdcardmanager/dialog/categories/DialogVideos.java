/*
 * Shows the device's videos from MediaStore in a two-column grid inside a full-screen dialog, and
 * lets the user open, select, copy, move, rename, share and delete them. initData reads the media
 * index on a worker thread, keeps rows that pass the storage filter (filter) and folder key
 * (currentFolderNameKey), and hands the list to a VideoAdapter on the UI thread. Selection is
 * tracked twice: a flag and order number on each VideoInfo, and the listDataSelected list; select,
 * back and handleRemoveData keep the two in step. Copy and move take a queue (listDataCopyMove)
 * through a folder picker, a size count, one worker thread per file in sequence, and a completion
 * popup, while updateMessage polls progress.
 */
package com.bellatia.sdcardmanager.dialog.categories;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.desasdk.adapter.picker.VideoAdapter;
import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnAnyScreenActionListener;
import com.desasdk.callback.OnFileActionListener;
import com.desasdk.callback.OnItemClickListener;
import com.desasdk.callback.picker.OnMediaFolderPickerListener;
import com.desasdk.dialog.picker.DialogMediaFolderPicker;
import com.desasdk.helper.AlphaHelper;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.FileHelper;
import com.desasdk.helper.HeaderHelper;
import com.desasdk.helper.IntentHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.model.picker.MediaFolderInfo;
import com.desasdk.model.picker.VideoInfo;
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
import com.bellatia.sdcardmanager.databinding.DialogImagesVideosBinding;
import com.bellatia.sdcardmanager.dialog.DialogFileManager;
import com.bellatia.sdcardmanager.dialog.picker.DialogFolderPicker;
import com.bellatia.sdcardmanager.helper.MethodHelper;
import com.bellatia.sdcardmanager.variable.Variables;

import java.io.File;
import java.util.ArrayList;

/**
 * Item clicks and long clicks arrive through OnItemClickListener from the adapter; header and
 * title clicks go through the View.OnClickListener onClick below.
 */
public class DialogVideos extends DialogFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Told when this dialog closes, and passed on to any file manager dialog opened from a
     * finished copy or move.
     */
    private final OnAnyScreenActionListener onAnyScreenActionListener;

    private Activity activity;
    private DialogImagesVideosBinding binding;

    private LoadingView loadingView;
    private VideoAdapter adapter;
    /**
     * Every row currently shown, in the same order as the adapter positions, so an adapter
     * position indexes this list directly.
     */
    private ArrayList<VideoInfo> listData;
    /**
     * Selected rows in the order they were picked; a VideoInfo's number of selected is its 1-based
     * place in this list.
     */
    private ArrayList<VideoInfo> listDataSelected;
    /**
     * Storage roots used as substrings of each video's path by the phone (2) and SD card (3)
     * filters; the SD card root may be null or empty, which is checked before use.
     */
    private final String phonePathRoot = FileUtils.getRootDirectory();
    private final String SDCardPathRoot = FileUtils.getSDCardRootDirectory();

    private String mainTitle;
    /**
     * Storage filter: 1 keeps every video, 2 only paths under the phone root, 3 only paths under
     * the SD card root.
     */
    private int filter = 1;
    /**
     * Passed as the ORDER BY clause of the MediaStore query, so changing it takes effect on the
     * next initData.
     */
    private String sort = MediaStore.MediaColumns.DATE_ADDED + " DESC";

    /**
     * Holds the sentinel "ALL_FILES_FOLDER_NAME_KEY" when no folder is chosen; any other value is
     * compared with each video's parent folder name.
     */
    private String currentFolderNameKey = "ALL_FILES_FOLDER_NAME_KEY";

    // Variables copy
    private ArrayList<VideoInfo> listDataCopyMove;
    /**
     * Sum in bytes of everything queued for copy or move, counted before copying starts and used
     * as the denominator of the progress percentage.
     */
    private long totalSize = 0;
    /**
     * Folder chosen in the picker; each queued file's target path is built from it.
     */
    private File destFile;
    /**
     * Set from the picker callback so updateMessage and the end-of-queue step know whether this
     * run is a move; the parameter of the same name in copyMoveWithCustomFolderPicker and
     * copyMoveDone shadows it.
     */
    private boolean isMove = false;
    /**
     * isCopyMoving keeps the updateMessage polling loop running; isCopyFailed is set by any file
     * whose copy throws and stops a move from finishing without asking.
     */
    private boolean isCopyMoving = false, isCopyFailed = false;
    /**
     * Progress popup for a copy or move; it is reused to show the keep-moving question and the
     * completion message.
     */
    private PopupView popupViewCopyMove;
    /**
     * Adapter position of the item moved from the long-click menu, removed from the list by
     * copyMoveDone once the move finishes.
     */
    private int movePosition;

    public DialogVideos(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * filter must be 1, 2 or 3; setIconFilter treats any other value like 3 and initData keeps no
     * rows for it.
     */
    public DialogVideos(int filter, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.filter = filter;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        mainTitle = getString(R.string.all_videos);

        Dialog dialog = DialogUtils.getNewDialog(activity);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        binding = DialogImagesVideosBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of the back key is handled, so one press runs back once; back
                // first clears a selection and only closes the dialog when nothing is selected.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    back();
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        // initUI must run before initTheme, which themes the loadingView that initUI looks up, and
        // before initData, whose showProcessing starts it.
        initUI();
        initTheme();
        initData();
        initListener();

        AdmobAds.loadAdmobBannerFill(activity, binding.layoutAd, getString(R.string.ads_id_banner_videos));

        return dialog;
    }

    private void initUI() {
        loadingView = binding.loading.findViewById(R.id.loading_view);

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
                // The right header button sorts when nothing is selected; with a selection its
                // icon is a menu of actions on the selected videos.
                if (listDataSelected.size() == 0) {
                    sort();
                } else {
                    // All item selected has write permission
                    boolean isAllSelectedHasWritePermission = true;
                    // A single unwritable file is enough to make the move and delete entries
                    // receive false, since both remove the source files.
                    for (int i = 0; i < listDataSelected.size(); i++) {
                        VideoInfo videoInfo = listDataSelected.get(i);
                        if (!videoInfo.getFile().canWrite()) {
                            isAllSelectedHasWritePermission = false;
                            break;
                        }
                    }

                    PopupMenu popupMenu = new PopupMenu(activity);
                    popupMenu.setPosition(4);
                    popupMenu.addTitle(String.format(getString(R.string.s_selected), listDataSelected.size()));
                    popupMenu.addAction(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The selection is copied into a fresh queue because the copy loop
                            // removes entries from the queue as it goes, while listDataSelected
                            // must stay intact for handleRemoveData after a move.
                            listDataCopyMove = new ArrayList<>();
                            listDataCopyMove.addAll(listDataSelected);
                            copyMoveWithCustomFolderPicker(false, false);
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_file_move, getString(R.string.move),
                            isAllSelectedHasWritePermission, new View.OnClickListener() {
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
                            // Processing
                            PopupView popupView = new PopupView(activity);
                            popupView.setCancelable(false);
                            popupView.show();
                            // Folder sizes can take a while, so the total is computed on a worker
                            // thread behind a popup that cannot be cancelled, and shown from the
                            // UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<File> list = new ArrayList<>();
                                    for (int i = 0; i < listDataSelected.size(); i++) {
                                        list.add(listDataSelected.get(i).getFile());
                                    }
                                    String result = FileSizeUtils.getTotalFileSizeString(list);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupView.dismiss();

                                            ActionSheet actionSheet = new ActionSheet(activity);
                                            actionSheet.setTitle(getString(R.string.info));
                                            // The title text at this point reads as the
                                            // selected-count string set by updateUIAfterSelect.
                                            actionSheet.setMessage(binding.tvTitle.getText().toString()
                                                    + "\n" + result);
                                            actionSheet.hideActionCancel();
                                            actionSheet.addActionClose();
                                            actionSheet.show();
                                        }
                                    });

                                }
                            }).start();
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete),
                            isAllSelectedHasWritePermission, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PopupView popupView = new PopupView(activity);
                                    popupView.show();
                                    // The plural or singular confirmation string is chosen from
                                    // the selection size, for example 3 gives the plural form with
                                    // "3".
                                    popupView.setDone(String.format(getString(
                                                    listDataSelected.size() > 1 ? R.string.confirm_delete_s_items
                                                            : R.string.confirm_delete_s_item),
                                            listDataSelected.size() + ""),
                                            getString(R.string.cancel), getString(R.string.ok),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    popupView.dismiss();
                                                    handleRemoveData();
                                                }
                                            });
                                }
                            });
                    popupMenu.show();
                }
            }
        }, mainTitle);
        // Caps the title so it leaves room for the header icons: with a 1080 px screen and a 16 px
        // padding_normal it is 1080 - 96 - the pixel size of 120 dp.
        binding.tvTitle.setMaxWidth(ScreenUtils.getScreenWidth(activity)
                - getResources().getDimensionPixelSize(R.dimen.padding_normal) * 6
                - DPIUtils.dpToPx(activity, 120));

        setIconFilter();
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);

        ThemeHelper.setImageViewColor(activity, binding.ivRight2);
        ThemeHelper.setImageViewGray(activity, binding.ivDropdown);

        ThemeHelper.setImageViewGray(activity, binding.empty.findViewById(R.id.iv_empty));
        ThemeHelper.setTextViewGray(activity, binding.empty.findViewById(R.id.tv_empty));

        ThemeHelper.setLoadingView(activity, loadingView);
    }

    private void initData() {
        // Header buttons are disabled while loading so filter, sort or folder changes cannot start
        // a second load mid-query.
        showProcessing();

        listData = new ArrayList<>();
        listDataSelected = new ArrayList<>();
        // Fresh lists and no adapter drop the old grid and any selection; the background thread
        // fills listData before a new adapter is attached.
        binding.rv.setAdapter(null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] projection = new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DURATION
                };
                // The selection clause drops rows whose title is empty; sort supplies the
                // ordering, so rows arrive already sorted.
                Cursor cursor = activity.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[2] + " != ''",
                        null,
                        sort);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                        File file = new File(path);

                        // For a chosen folder, the parent folder's name is taken by cutting the
                        // grandparent path plus separator off the parent path, e.g. parent
                        // "/storage/emulated/0/Movies" with grandparent "/storage/emulated/0"
                        // leaves "Movies".
                        if (!currentFolderNameKey.equals("ALL_FILES_FOLDER_NAME_KEY")) {
                            // Check filter with parent folder name of this file
                            File parentFile = file.getParentFile();
                            String parentFileName = parentFile.getPath()
                                    .replace(parentFile.getParent() + File.separator, "");
                            if (!currentFolderNameKey.equals(parentFileName)) {
                                continue;
                            }
                        }

                        // Long.parseLong throws NumberFormatException on a null or non-numeric
                        // duration, so such rows are logged and skipped instead of stopping the
                        // loop.
                        try {
                            String id = cursor.getString(cursor.getColumnIndex(projection[0]));
                            long duration = Long.parseLong(cursor.getString(cursor.getColumnIndex(projection[3])));
                            // Videos with a zero or negative duration are never listed.
                            if (duration <= 0) {
                                continue;
                            }
                            if (filter == 1) {
                                listData.add(new VideoInfo(file, id, duration, false, 0));
                            } else if (filter == 2) {
                                if (path.contains(phonePathRoot)) {
                                    listData.add(new VideoInfo(file, id, duration, false, 0));
                                }
                            } else if (filter == 3) {
                                // When there is no SD card root, filter 3 stops reading the cursor
                                // at the first row that passes the earlier checks, leaving the
                                // list empty so the empty view shows.
                                if (!StringUtils.isStringNull(SDCardPathRoot)) {
                                    if (path.contains(SDCardPathRoot)) {
                                        listData.add(new VideoInfo(file, id, duration, false, 0));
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
                        // A null context means the fragment is detached, so the results are
                        // dropped instead of touching resources or views.
                        if (getContext() != null) {
                            hideProcessing();

                            // Each cell is half the screen minus three paddings, e.g. (1080 - 3 *
                            // 16) / 2 = 516 px, matching the two-column grid set just below.
                            adapter = new VideoAdapter(activity, listData,
                                    (ScreenUtils.getScreenWidth(activity) - getResources()
                                            .getDimensionPixelSize(R.dimen.padding_normal) * 3) / 2,
                                    getResources().getDimensionPixelSize(R.dimen.padding_normal), false);
                            adapter.setOnItemClickListener(DialogVideos.this);

                            binding.rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                            binding.rv.setAdapter(adapter);
                        }
                    }
                });
            }
        }).start();

    }

    private void initListener() {
        binding.layoutTitle.setOnClickListener(this);
        binding.ivRight2.setOnClickListener(this);
    }

    /**
     * Toggles one row; selecting appends it with the next order number, deselecting removes it and
     * closes the gap in the numbering.
     */
    private void select(int pos) {
        // Change all selected item info
        VideoInfo videoInfo = listData.get(pos);
        if (!videoInfo.isSelected()) {
            listDataSelected.add(videoInfo);
            videoInfo.setSelected(true);
            videoInfo.setNumOfSelected(listDataSelected.size());
        } else {
            // Renumbering is needed only when the removed item was not the last picked, e.g. with
            // items numbered 1, 2, 3, removing 1 turns 2 and 3 into 1 and 2, while removing 3
            // changes nothing.
            int numOfSelectedBefore = videoInfo.getNumOfSelected();
            int listDataSelectedSizeBefore = listDataSelected.size();
            listDataSelected.remove(videoInfo);
            videoInfo.setSelected(false);
            videoInfo.setNumOfSelected(0);
            if (numOfSelectedBefore < listDataSelectedSizeBefore) {
                for (int i = 0; i < listData.size(); i++) {
                    VideoInfo videoItem = listData.get(i);
                    if (videoItem.getNumOfSelected() > numOfSelectedBefore) {
                        videoItem.setNumOfSelected(videoItem.getNumOfSelected() - 1);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
        adapter.notifyItemChanged(pos);

        updateUIAfterSelect();
    }

    /**
     * Selection mode shows the count as the title, swaps the sort icon for a menu icon, and hides
     * and disables the filter and folder controls so data cannot reload while items are selected.
     */
    private void updateUIAfterSelect() {
        // Show UI
        int listDataSelectedSize = listDataSelected.size();
        if (listDataSelectedSize == 0) {
            binding.tvTitle.setText(mainTitle);
            binding.ivRight.setImageResource(R.drawable.ic_sort_longer);
            binding.ivRight2.setVisibility(View.VISIBLE);
            binding.ivDropdown.setVisibility(View.VISIBLE);
            binding.layoutTitle.setEnabled(true);
        } else {
            binding.tvTitle.setText(String.format(getString(R.string.s_selected), listDataSelectedSize));
            binding.ivRight.setImageResource(R.drawable.ic_dots_vertical);
            binding.ivRight2.setVisibility(View.GONE);
            binding.ivDropdown.setVisibility(View.GONE);
            binding.layoutTitle.setEnabled(false);
        }
    }

    /**
     * Clears the flag and order number on each selected row and refreshes only those rows before
     * emptying listDataSelected.
     */
    private void back() {
        if (listDataSelected.size() == 0) {
            dismiss();
        } else {
            for (int i = 0; i < listData.size(); i++) {
                VideoInfo videoInfo = listData.get(i);
                if (videoInfo.isSelected()) {
                    videoInfo.setSelected(false);
                    videoInfo.setNumOfSelected(0);
                    adapter.notifyItemChanged(i);
                }
            }
            listDataSelected.clear();
            updateUIAfterSelect();
        }
    }

    /**
     * Filter
     */
    private void filter() {
        // The three arrays are parallel: index i gives the icon, label and filter value of one
        // menu entry.
        int[] iconArray = new int[]{R.drawable.ic_null, R.drawable.ic_smartphone, R.drawable.ic_sd_card};
        int[] titleArray = new int[]{R.string.all, R.string.phone, R.string.SD_card};
        int[] filterArray = new int[]{1, 2, 3};

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.filter));
        for (int i = 0; i < 3; i++) {
            addActionFilter(popupMenu, iconArray[i], titleArray[i], filterArray[i]);
        }
        popupMenu.show();
    }

    private void addActionFilter(PopupMenu popupMenu, int iconId, int titleId, int filterType) {
        // The boolean passed is false only for the filter already in effect.
        popupMenu.addAction(iconId, getString(titleId), filter != filterType, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new storage filter also resets the folder choice to all videos, then reloads
                // and updates the filter icon.
                filter = filterType;
                currentFolderNameKey = "ALL_FILES_FOLDER_NAME_KEY";
                mainTitle = getString(R.string.all_videos);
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

    /**
     * Sort
     */
    private void sort() {
        int[] iconArray = new int[]{R.drawable.ic_clock, R.drawable.ic_sort_bigger, R.drawable.ic_sort_az};
        int[] titleArray = new int[]{R.string.date, R.string.size, R.string.name};
        // Parallel arrays as in filter; the strings must match sort exactly, because addActionSort
        // compares them with equals to spot the sort in effect.
        String[] sortArray = new String[]{
                MediaStore.Video.Media.DATE_ADDED + " DESC",
                MediaStore.Video.Media.SIZE + " DESC",
                MediaStore.Video.Media.TITLE + " COLLATE UNICODE"};

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.sort));
        for (int i = 0; i < 3; i++) {
            addActionSort(popupMenu, iconArray[i], titleArray[i], sortArray[i]);
        }
        popupMenu.show();
    }

    private void addActionSort(PopupMenu popupMenu, int iconId, int titleId, String sortType) {
        // Selecting a sort only stores the clause and reloads; the query applies it.
        popupMenu.addAction(iconId, getString(titleId), !sort.equals(sortType), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort = sortType;
                initData();
            }
        });
    }

    /**
     * Copy, Move
     */

    private void copyMoveWithCustomFolderPicker(boolean isMove, boolean isFromLongClick) {
        // The picker opens only when enableShowDialogFragment allows a fragment under that tag,
        // and receives the queued files and whether this is a move.
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(),
                DialogFolderPicker.class.getSimpleName())) {
            // This local list of File objects shadows the listData field; it holds only the files
            // being copied or moved.
            ArrayList<File> listData = new ArrayList<>();
            for (int i = 0; i < listDataCopyMove.size(); i++) {
                listData.add(listDataCopyMove.get(i).getFile());
            }
            new DialogFolderPicker(listData, isMove, new OnFileActionListener() {
                @Override
                public void onAction(final File file) {
                    // The chosen mode is stored in the field here, once a folder is picked,
                    // because the copy loop and progress text read the field.
                    DialogVideos.this.isMove = isMove;

                    // Copy processing
                    popupViewCopyMove = new PopupView(activity);
                    popupViewCopyMove.setCancelable(false);
                    popupViewCopyMove.show();
                    popupViewCopyMove.updateProgressBar(0);
                    // Totals are summed off the UI thread, counting a directory with getFolderSize
                    // and a file by its length.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Count total size
                            totalSize = 0;
                            for (int i = 0; i < listDataCopyMove.size(); i++) {
                                VideoInfo videoInfo = listDataCopyMove.get(i);
                                totalSize += videoInfo.getFile().isFile() ? videoInfo.getFile().length()
                                        : FileSizeUtils.getFolderSize(videoInfo.getFile());
                            }

                            // State is reset on the UI thread just before the first copy starts:
                            // target folder, running flag, progress counter at zero and no failure
                            // yet.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    destFile = file;
                                    isCopyMoving = true;
                                    // Variables.totalSizeDest is read as the bytes written so far;
                                    // it must start at zero for the percentage and the leftover
                                    // size to be right.
                                    Variables.totalSizeDest = 0;
                                    isCopyFailed = false;
                                    // Starts the first file's copy and then the 100 ms progress
                                    // polling loop.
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
     * Copies the head of the queue to a path combined from that file and destFile; an empty queue
     * does nothing.
     */
    private void copyFileWithCustomFolderPicker(final boolean isFromLongClick) {
        if (listDataCopyMove.size() > 0) {
            File origin = listDataCopyMove.get(0).getFile();
            String path = FileUtils.combineFilename(origin, destFile);
            File dest = new File(path);
            copyFileWithCustomFolderPickerInThread(origin, dest, isFromLongClick);
        }
    }

    /**
     * Copies one file on its own thread, then on the UI thread drops it from the queue and starts
     * the next, so files are copied one after another, never in parallel.
     */
    private void copyFileWithCustomFolderPickerInThread(final File origin, final File dest, final boolean isFromLongClick) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Execute copy
                try {
                    // A failure is only recorded; the loop still moves on to the next file.
                    MethodHelper.copyFile(origin, dest);
                } catch (Exception e) {
                    e.printStackTrace();
                    isCopyFailed = true;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The head is removed only after its copy returns, so the queue's first
                        // entry is always the file being copied.
                        listDataCopyMove.remove(0);
                        if (listDataCopyMove.size() > 0) {
                            copyFileWithCustomFolderPicker(isFromLongClick);
                        } else {
                            // All done, run next method
                            isCopyMoving = false;
                            if (isMove) {
                                // Under 3 MB left behind, with no copy failed, counts as a finished move
                                long sizeNoneMove = totalSize - Variables.totalSizeDest;
                                // A move finishes without asking when nothing failed and less than
                                // 3 MB was left uncopied, e.g. 100 MB total with 98 MB written
                                // leaves 2 MB; otherwise the user is asked, with one choice
                                // finishing as a move, deleting the sources, and the other
                                // finishing as a copy, leaving them.
                                if (!isCopyFailed && sizeNoneMove < 3 * 1024 * 1024) {
                                    copyMoveDone(true, isFromLongClick, dest);
                                } else {
                                    // Keep moving file? Yes
                                    popupViewCopyMove.setDone(String.format(getString(R.string.confirm_keep_file_moving_s),
                                                    FileSizeUtils.getFileSizeString(totalSize - Variables.totalSizeDest)),
                                            getString(R.string.no), getString(R.string.yes),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    copyMoveDone(true, isFromLongClick, dest);
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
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
     * Refreshes the progress text and bar, and reschedules itself every 100 ms until isCopyMoving
     * turns false.
     */
    private void updateMessage() {
        if (isCopyMoving) {
            // Bytes written over one percent of the total, e.g. 50 MB written of 200 MB gives 50 /
            // 2 = 25.
            int percent = (int) (Variables.totalSizeDest
                    / (totalSize / 100.f));
            if (popupViewCopyMove != null) {
                popupViewCopyMove.updateMessage(String.format(getString(isMove ? R.string.format_moving_SS :
                                R.string.format_copying_SS),
                        FileSizeUtils.getFileSizeString(Variables.totalSizeDest),
                        FileSizeUtils.getFileSizeString(totalSize)));
                popupViewCopyMove.updateProgressBar(percent);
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
     * dest is the target path of the last file copied; it is passed with destFile to the file
     * manager dialog opened from the completion popup.
     */
    private void copyMoveDone(final boolean isMove, final boolean isFromLongClick, final File dest) {
        // For a move the sources are removed from the list and from disk only here, after copying
        // ends: the single long-clicked row by movePosition, or every row still selected.
        if (isMove) {
            if (isFromLongClick) {
                deleteOneItem(movePosition);
            } else {
                handleRemoveData();
            }
        }
        // The completion popup reports the total size and offers to close or to open the
        // destination folder.
        popupViewCopyMove.setDone(String.format(getString(isMove ? R.string.move_completed_s :
                        R.string.copy_completed_s),
                FileSizeUtils.getFileSizeString(totalSize)), getString(R.string.close),
                getString(R.string.destination_folder), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupViewCopyMove.dismiss();
                        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(),
                                DialogFileManager.class.getSimpleName())) {
                            new DialogFileManager(FileUtils.getRootDirectory(), destFile, dest,
                                    onAnyScreenActionListener).show(getChildFragmentManager(),
                                    DialogFileManager.class.getSimpleName());
                        }
                    }
                });
    }

    /**
     * Removes the first selected row, starts deleting its file in the background, then calls
     * itself to rescan from the start, since removal shifts every later index; it ends once no
     * selected row remains.
     */
    private void handleRemoveData() {
        for (int i = 0; i < listData.size(); i++) {
            VideoInfo videoInfo = listData.get(i);
            if (videoInfo.isSelected()) {
                // The row leaves the list and grid at once, while the file deletion and media scan
                // run later on their own thread.
                listData.remove(i);
                adapter.notifyItemRemoved(i);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.deleteFile(videoInfo.getFile());
                        FileHelper.scanDeletedFile(activity, videoInfo.getFile());
                    }
                }).start();

                // The break after the call stops this loop from going on with indices the removal
                // has shifted.
                handleRemoveData();
                break;
            }
        }
        // Each level of the recursion clears the selection and refreshes the header, and shows the
        // empty view when no rows remain.
        listDataSelected.clear();
        updateUIAfterSelect();
        if (listData.size() == 0) {
            binding.empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes one row by adapter position; the VideoInfo is captured first so the thread can still
     * reach its file after the row is removed.
     */
    private void deleteOneItem(int position) {
        final VideoInfo videoInfo = listData.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileHelper.deleteFile(videoInfo.getFile());
                FileHelper.scanDeletedFile(activity, videoInfo.getFile());
            }
        }).start();
        listData.remove(position);
        adapter.notifyItemRemoved(position);
        if (listData.size() == 0) {
            binding.empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disables the header controls and shows the loading view; initButtonStatusUI then applies
     * AlphaHelper to each of them.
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

    /**
     * The empty view is decided here from the freshly loaded list.
     */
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

    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(binding.ivLeft);
        AlphaHelper.setAlpha(binding.ivRight);
        AlphaHelper.setAlpha(binding.ivRight2);
        AlphaHelper.setAlpha(binding.layoutTitle);
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.setAnimationClick(view);
        int id = view.getId();
        // The filter icon opens the storage filter menu; the title opens a folder picker for
        // videos under the same filter.
        if (id == R.id.iv_right_2) {
            filter();
        } else if (id == R.id.layout_title) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(),
                    DialogMediaFolderPicker.class.getSimpleName())) {
                new DialogMediaFolderPicker(filter, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.TITLE}, currentFolderNameKey,
                        getString(R.string.all_videos), new OnMediaFolderPickerListener() {
                    @Override
                    public void onSelected(MediaFolderInfo mediaFolderInfo) {
                        // The chosen folder's key drives the parent-folder check in initData, and
                        // its display name becomes the title.
                        currentFolderNameKey = mediaFolderInfo.getFolderNameKey();
                        mainTitle = mediaFolderInfo.getFolderNameStr();
                        binding.tvTitle.setText(mainTitle);
                        initData();
                    }
                }).show(getChildFragmentManager(),
                        DialogMediaFolderPicker.class.getSimpleName());
            }
        }
    }

    @Override
    public void onItemClick(View view, final int position) {
        // With no selection a tap opens the video; once anything is selected, taps toggle
        // selection instead.
        if (listDataSelected.size() == 0) {
            final VideoInfo videoInfo = listData.get(position);
            MethodHelper.openFile(activity, getChildFragmentManager(), videoInfo.getFile());
        } else {
            select(position);
        }
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // Each entry's closure keeps this videoInfo and position; the move entry stores position
        // in movePosition for copyMoveDone to remove later.
        final VideoInfo videoInfo = listData.get(position);
        if (listDataSelected.size() == 0) {
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(1);
            popupMenu.addTitle(videoInfo.getFile().getName());
            popupMenu.addAction(R.drawable.ic_null, getString(R.string.open), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodHelper.openFile(activity, getChildFragmentManager(), videoInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_null, getString(R.string.open_with), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileHelper.openFileWith(activity, videoInfo.getFile());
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
                    listDataCopyMove.add(videoInfo);
                    copyMoveWithCustomFolderPicker(false, true);
                }
            });
            // Move, rename and delete receive canWrite(), and share receives isFile(), as their
            // boolean argument.
            popupMenu.addAction(R.drawable.ic_file_move, getString(R.string.move), videoInfo.getFile().canWrite(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            movePosition = position;
                            listDataCopyMove = new ArrayList<>();
                            listDataCopyMove.add(videoInfo);
                            copyMoveWithCustomFolderPicker(true, true);
                        }
                    });
            popupMenu.addAction(R.drawable.ic_edit, getString(R.string.rename), videoInfo.getFile().canWrite(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // After a rename the old path is scanned as deleted and the new one as
                            // added, and the row keeps its position with its file swapped.
                            FileHelper.renameFile(activity, videoInfo.getFile(), new OnFileActionListener() {
                                @Override
                                public void onAction(File newFile) {
                                    FileHelper.scanDeletedFile(activity, videoInfo.getFile());
                                    FileHelper.scanAddedFile(activity, newFile);
                                    videoInfo.setFile(newFile);
                                    adapter.notifyItemChanged(position);
                                }
                            });
                        }
                    });
            popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileHelper.showFileInfo(activity, videoInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_share, getString(R.string.share), videoInfo.getFile().isFile(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentHelper.shareFile(activity, videoInfo.getFile());
                        }
                    });
            popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), videoInfo.getFile().canWrite(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupView popupView = new PopupView(activity);
                            popupView.show();
                            popupView.setDone(getString(R.string.confirm_delete_item),
                                    getString(R.string.cancel), getString(R.string.ok),
                                    new View.OnClickListener() {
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
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before the dialog finishes dismissing.
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
