/*
 * Shows a full-screen folder browser rooted at mainPath, with breadcrumb, back/forward, history,
 * sorting, list or grid view, selection, copy/move, rename, share and delete. open() is the single
 * entry point for showing a folder: it lists the folder on a worker thread, then on the UI thread
 * rebuilds the adapter, button states, breadcrumb, history and scroll position, and finally calls
 * an optional completion listener. Navigation state lives in three shared collections: a forward
 * stack, a capped list of recent folders and a per-folder scroll index. Copy/move runs as a serial
 * queue over the selected items, one worker thread per item, while a 100 ms UI poll reports
 * progress from a shared byte counter.
 */
package com.bellatia.sdcardmanager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnAnyActionListener;
import com.desasdk.callback.OnAnyScreenActionListener;
import com.desasdk.callback.OnFileActionListener;
import com.desasdk.callback.OnItemClickListener;
import com.desasdk.comparator.FileComparatorAZ;
import com.desasdk.comparator.FileComparatorBiggerFirst;
import com.desasdk.comparator.FileComparatorNewerFirst;
import com.desasdk.controller.FileController;
import com.desasdk.helper.AlphaHelper;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.FileHelper;
import com.desasdk.helper.IntentHelper;
import com.desasdk.helper.PopupViewHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.model.picker.FileInfo;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.FileSizeUtils;
import com.desasdk.util.FileUtils;
import com.desasdk.util.StringUtils;
import com.desasdk.view.LoadingView;
import com.desasdk.view.actionsheet.ActionSheet;
import com.desasdk.view.actionsheet.ActionSheetGrid;
import com.desasdk.view.popup.PopupMenu;
import com.desasdk.view.popup.PopupView;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.adapter.FileAdapter;
import com.bellatia.sdcardmanager.constant.Constants;
import com.bellatia.sdcardmanager.controller.Controller;
import com.bellatia.sdcardmanager.databinding.DialogFileManagerBinding;
import com.bellatia.sdcardmanager.dialog.picker.DialogFolderPicker;
import com.bellatia.sdcardmanager.helper.MethodHelper;
import com.bellatia.sdcardmanager.receiver.ISDCardListener;
import com.bellatia.sdcardmanager.receiver.SystemBroadcastReceiver;
import com.bellatia.sdcardmanager.variable.Variables;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Registers itself as the click listener for the header buttons, as the adapter's item listener
 * and as an SD card event listener, so every user action and card event for this screen arrives
 * through the methods below.
 */
public class DialogFileManager extends DialogFragment implements View.OnClickListener, OnItemClickListener, ISDCardListener {

    /**
     * The folder the browser starts in and treats as its top: Back there closes the dialog, Home
     * returns to it, it is never added to history, and whether it equals the device root decides
     * the Home icon and the eject behaviour.
     */
    private final String mainPath;
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    private Activity activity;
    /**
     * goToFile is a folder opened right after mainPath finishes loading; fileSelection is an entry
     * inside it that gets scrolled to and highlighted. Either may be null depending on the
     * constructor used.
     */
    private File goToFile, fileSelection;
    /**
     * The folder being shown or loaded; open() sets it before the listing starts, so during a load
     * it already points at the new folder.
     */
    private File currentFile;
    private DialogFileManagerBinding binding;
    private Dialog dialog;
    private LoadingView loadingView;
    private FileAdapter adapter;
    /**
     * listData mirrors the adapter rows in display order, and each row's selected flag is the
     * source of truth for selection. listDataSelected is rebuilt from those flags and, during
     * copy/move, is consumed as a queue until empty.
     */
    private ArrayList<FileInfo> listData, listDataSelected;
    /**
     * Folders left with Back, used as a stack by Next: Back pushes the current folder and Next
     * pops the last one. Tapping into a folder, picking a history entry or Home clears it.
     */
    private final List<File> listFilesForward = new ArrayList<>();
    /**
     * Recently opened folder paths, oldest first, without duplicates, excluding mainPath and
     * capped at ten entries.
     */
    private final ArrayList<String> listHistory = new ArrayList<>();
    /**
     * Maps a folder path to the first visible row when that folder was left by tapping an item, so
     * returning to it restores the scroll position. Refresh, re-sort, hidden-file toggle, Back,
     * delete and jumps to a chosen item remove the entry so the folder reopens at the top.
     */
    private final LinkedHashMap<String, Integer> dirsIndexHistory = new LinkedHashMap<>();
    /**
     * comparator orders each listing; comparatorStr is the localized label of the active sort,
     * compared with the menu labels to disable the option already in use. Both reset to name order
     * every time the dialog is created.
     */
    private Comparator<File> comparator;
    private String comparatorStr;
    /**
     * Progress popup for the running copy/move batch, kept as a field so the poll and the
     * completion steps can update and dismiss it.
     */
    private PopupView popupViewCopyMove;
    private File destFile;
    /**
     * Total bytes of the selected sources, computed before a copy/move starts and compared with
     * Variables.totalSizeDest for progress and for the move completeness check.
     */
    private long totalSize = 0;
    /**
     * isMove records whether the batch is a move; isCopyMoving keeps the progress poll running;
     * isCopyFailed becomes true if any single copy throws, and after that a move does not remove
     * its sources without asking.
     */
    private boolean isMove = false, isCopyMoving = false, isCopyFailed = false;

    /**
     * Opens at mainPath only.
     */
    public DialogFileManager(String mainPath, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.mainPath = mainPath;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * Opens mainPath, then goToFile once the first listing is done.
     */
    public DialogFileManager(String mainPath, File goToFile, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.mainPath = mainPath;
        this.goToFile = goToFile;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * Opens mainPath, then goToFile, then scrolls to and highlights fileSelection if it is listed
     * there.
     */
    public DialogFileManager(String mainPath, File goToFile, File fileSelection, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.mainPath = mainPath;
        this.goToFile = goToFile;
        this.fileSelection = fileSelection;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * Builds the dialog, wires the UI and starts the first load. The dialog is shown before the
     * views are themed and the folder is loaded. Loads are asynchronous, so each further step of
     * the start-up sequence is run from the previous open() completion callback.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        binding = DialogFileManagerBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Back is handled on key release only. In selection mode it cancels the selection.
        // Otherwise it acts like the header Back button, and only while that button is enabled.
        // The release event is consumed in both cases, and the press event is left to the dialog.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (binding.headerFileSelected.getVisibility() == View.GONE) {
                        if (binding.ivBack.isEnabled()) {
                            binding.ivBack.performClick();
                        }
                    } else {
                        binding.ivCancelSelect.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        // Paired with removeListener in onDestroy; until then onSDCardEject can close this screen.
        SystemBroadcastReceiver.addListener(this);

        // goToFile is opened only after mainPath has loaded, so mainPath's listing runs first.
        // goToFile ends up as the current folder and is added to history, while mainPath is not.
        open(new File(mainPath), new OnAnyActionListener() {
            @Override
            public void onSuccessful() {
                if (goToFile != null) {
                    open(goToFile, new OnAnyActionListener() {
                        @Override
                        public void onSuccessful() {
                            if (fileSelection != null) {
                                // Matches by path string against the fresh listData, stopping at
                                // the first hit. If fileSelection is hidden or filtered out,
                                // nothing is highlighted.
                                for (int i = 0; i < listData.size(); i++) {
                                    if (listData.get(i).getFile().getPath().equals(fileSelection.getPath())) {
                                        binding.rv.smoothScrollToPosition(i);
                                        listData.get(i).setHighlight(true);
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }

            @Override
            public void onFailure() {

            }
        });

        // Fills the layout's ad container with a banner using this screen's ad unit string.
        AdmobAds.loadAdmobBannerFill(activity, binding.layoutAd, getString(R.string.ads_id_banner_file_manager));

        return dialog;
    }

    /**
     * Disables every header button until the first folder finishes loading; hideProcessing turns
     * them back on.
     */
    private void initUI() {
        loadingView = binding.loading.findViewById(R.id.loading_view);
        binding.ivBack.setEnabled(false);
        binding.ivNext.setEnabled(false);
        binding.ivAdd.setEnabled(false);
        binding.ivHistory.setEnabled(false);
        binding.ivRefresh.setEnabled(false);
        binding.ivMore.setEnabled(false);
        binding.ivSort.setEnabled(false);
        binding.ivHome.setEnabled(false);

        // Phone icon when mainPath is exactly the device root directory, SD card icon for any
        // other mainPath.
        binding.ivHome.setImageResource(mainPath.equals(FileUtils.getRootDirectory()) ? R.drawable.ic_smartphone : R.drawable.ic_sd_card);
        initButtonStatusUI();
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackground(activity, binding.loading);
        ThemeHelper.setBackgroundHeader(activity, binding.header);

        ThemeHelper.setBackgroundListItemNoClick(activity, binding.layoutHistory);

        ThemeHelper.setImageViewColor(activity, binding.ivBack);
        ThemeHelper.setImageViewColor(activity, binding.ivNext);
        ThemeHelper.setImageViewColor(activity, binding.ivAdd);
        ThemeHelper.setImageViewColor(activity, binding.ivHistory);
        ThemeHelper.setImageViewColor(activity, binding.ivRefresh);
        ThemeHelper.setImageViewColor(activity, binding.ivMore);
        ThemeHelper.setImageViewColor(activity, binding.ivCancelSelect);
        ThemeHelper.setImageViewColor(activity, binding.ivSelectOptions);

        ThemeHelper.setImageViewBlack(activity, binding.ivSort);
        ThemeHelper.setImageViewBlack(activity, binding.ivHome);
        ThemeHelper.setTextViewBlack(activity, binding.tvCountSelected);

        ThemeHelper.setImageViewGray(activity, binding.empty.findViewById(R.id.iv_empty));
        ThemeHelper.setTextViewGray(activity, binding.empty.findViewById(R.id.tv_empty));
        ThemeHelper.setLoadingView(activity, loadingView);
    }

    /**
     * Default sort is A to Z by name, and the label is stored so the sort menu disables the name
     * option at first.
     */
    private void initData() {
        comparator = new FileComparatorAZ();
        comparatorStr = getString(R.string.name);
    }

    private void initListener() {
        binding.ivBack.setOnClickListener(this);
        binding.ivNext.setOnClickListener(this);
        binding.ivAdd.setOnClickListener(this);
        binding.ivHistory.setOnClickListener(this);
        binding.ivRefresh.setOnClickListener(this);
        binding.ivMore.setOnClickListener(this);
        binding.ivCancelSelect.setOnClickListener(this);
        binding.ivSelectOptions.setOnClickListener(this);
        binding.ivHome.setOnClickListener(this);
        binding.ivSort.setOnClickListener(this);
    }

    /**
     * Entry point for a normal tap (and "Open" in the long-press menu). It checks existence first,
     * because the listing may be stale, and shows a not-found message instead of opening.
     */
    private void handleItemClick(int position) {
        File file = listData.get(position).getFile();
        if (file.exists()) {
            RecyclerView.LayoutManager rvLayoutManager = binding.rv.getLayoutManager();
            if (rvLayoutManager instanceof LinearLayoutManager) {
                // Saves where the user was in the current folder before leaving it, so coming back
                // via Back restores the scroll. GridLayoutManager extends LinearLayoutManager, so
                // grid mode is covered too.
                dirsIndexHistory.put(currentFile.getPath(), ((LinearLayoutManager) rvLayoutManager).findFirstVisibleItemPosition());
            }
            // Only entering a new folder discards the forward stack; opening a file keeps the user
            // in the same folder, so Next stays valid.
            if (file.isDirectory()) {
                listFilesForward.clear();
            }
            open(file, null);
        } else {
            PopupViewHelper.showMessageErrorFileNotFound(activity);
        }
    }

    /**
     * Opens a file with the app's handler, or loads a directory into the list. The listener is
     * called only after a directory has been listed and bound, on the UI thread; it is not called
     * for files, unreadable paths or other failures, so onFailure bodies never run from here.
     */
    private void open(final File file, OnAnyActionListener onAnyActionListener) {
        if (file.canRead()) {
            if (file.isFile()) {
                // Files are handed to MethodHelper with the child fragment manager so any dialog
                // it shows is scoped to this fragment.
                MethodHelper.openFile(activity, getChildFragmentManager(), file);
            } else if (file.isDirectory()) {
                // Set before loading so the breadcrumb, button states and later callbacks all
                // refer to the folder being opened.
                currentFile = file;

                // Draws the breadcrumb in its grey, non-clickable form while the load is in
                // progress; it is redrawn with tap targets once the load finishes.
                initHistory(false);

                showProcessing();
                listData = new ArrayList<>();
                listDataSelected = new ArrayList<>();
                // Fresh lists and a detached adapter while the worker fills listData, so the
                // RecyclerView does not show the old rows during the load.
                binding.rv.setAdapter(null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // listFiles returns null when the folder can't be listed, which leaves
                        // listData empty and shows the empty view.
                        File[] files = file.listFiles();
                        if (files != null) {
                            Arrays.sort(files, comparator);
                            for (File item : files) {
                                // Hidden entries are skipped unless the persisted show-hidden
                                // setting is on; the setting is read for each entry.
                                if (!item.isHidden() || FileController.isShowHiddenFile(activity)) {
                                    if (item.isDirectory()) {
                                        // Each subfolder is listed once more just to count its
                                        // direct children for the subtitle; an unlistable
                                        // subfolder counts as 0.
                                        File[] subFiles = item.listFiles();
                                        int countItems = 0;
                                        if (subFiles != null) {
                                            countItems = subFiles.length;
                                        }
                                        // The plural string is used only for more than one child:
                                        // 0 and 1 both use the singular form, for example "0 item"
                                        // and "1 item", while 2 gives "2 items".
                                        listData.add(new FileInfo(item, countItems, item.getName(), String.format(getString(countItems > 1 ? R.string.s_items : R.string.s_item), "" + countItems), FileUtils.getFileTime(activity, item), false, false));
                                    } else {
                                        listData.add(new FileInfo(item, 0, item.getName(), FileSizeUtils.getFileSizeString(item), FileUtils.getFileTime(activity, item), false, false));
                                    }
                                }
                            }
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Back may have closed the screen while the folder loaded.
                                if (!isAdded()) {
                                    return;
                                }
                                hideProcessing();
                                hideHeaderFileSelected();
                                initHistory(true);
                                int padding = getResources().getDimensionPixelSize(R.dimen.padding_normal);
                                // The last argument is two thirds of the normal padding, rounded
                                // down: with padding 24 px it is (24 * 2.0 / 3.0) = 16 px.
                                adapter = new FileAdapter(activity, listData, getResources().getDimensionPixelSize(R.dimen.file_icon_size), padding, (int) ((padding * 2.0F) / 3.0F));
                                adapter.setOnItemClickListener(DialogFileManager.this);
                                // The layout manager is chosen from the persisted view mode on
                                // every load, with three columns in grid mode.
                                if (Controller.getViewMode(activity) == Constants.VIEW_MODE_LIST) {
                                    binding.rv.setLayoutManager(new LinearLayoutManager(activity));
                                } else {
                                    binding.rv.setLayoutManager(new GridLayoutManager(activity, 3));
                                }
                                binding.rv.setAdapter(adapter);

                                // Recent-folder bookkeeping: a path already listed keeps its old
                                // position instead of moving to the end. Once an eleventh path is
                                // added, the oldest (index 0) is dropped, so at most ten remain.
                                if (!listHistory.contains(file.getPath()) && !file.getPath().equals(mainPath)) {
                                    listHistory.add(file.getPath());
                                }
                                if (listHistory.size() > 10) {
                                    listHistory.remove(0);
                                }

                                // Restores the row saved when this folder was last left by tapping
                                // an item; it is skipped if an action cleared the entry.
                                if (dirsIndexHistory.containsKey(file.getPath())) {
                                    int index = dirsIndexHistory.get(file.getPath());
                                    binding.rv.getLayoutManager().scrollToPosition(index);
                                }

                                // Runs after the adapter is bound, so callers can look up rows in
                                // listData and scroll or highlight them.
                                if (onAnyActionListener != null) {
                                    onAnyActionListener.onSuccessful();
                                }
                            }
                        });
                    }
                }).start();
            } else {
                PopupViewHelper.showMessageErrorGeneral(activity);
            }
        } else {
            // Unreadable targets get a file- or folder-specific message, chosen by isFile on the
            // unreadable path.
            PopupViewHelper.showMessage(activity, getString(file.isFile() ? R.string.unable_to_access_file : R.string.unable_to_access_folder));
        }
    }

    /**
     * Rebuilds the selected subset from the row flags in display order; call it before reading
     * listDataSelected after any flag change.
     */
    private void loadListDataSelected() {
        listDataSelected = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            FileInfo fileInfo = listData.get(i);
            if (fileInfo.isSelected()) {
                listDataSelected.add(fileInfo);
            }
        }
    }

    /**
     * Switches to the selection header while at least one row is selected and shows the count, and
     * returns to the normal header when none are.
     */
    private void handleFileSelect() {
        loadListDataSelected();
        if (listDataSelected.size() > 0) {
            binding.headerFileManager.setVisibility(View.GONE);
            binding.headerFileSelected.setVisibility(View.VISIBLE);
            binding.tvCountSelected.setText(String.format(getString(R.string.s_selected), listDataSelected.size()));
        } else {
            hideHeaderFileSelected();
        }
    }

    /**
     * The visibility check makes this a no-op in normal mode, so open() can call it
     * unconditionally.
     */
    private void hideHeaderFileSelected() {
        if (binding.headerFileSelected.getVisibility() == View.VISIBLE) {
            binding.headerFileManager.setVisibility(View.VISIBLE);
            binding.headerFileSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a copy or move of listDataSelected. The folder picker gets the source files, and the
     * transfer starts only after it reports a destination. The tag check keeps a second picker
     * from being shown while one is already open. isFromLongClick decides how completion is
     * presented.
     */
    private void copyMoveWithCustomFolderPicker(boolean isMoveAction, boolean isFromLongClick) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFolderPicker.class.getSimpleName())) {
            ArrayList<File> listCurrentFiles = new ArrayList<>();
            for (int i = 0; i < listDataSelected.size(); i++) {
                listCurrentFiles.add(listDataSelected.get(i).getFile());
            }
            new DialogFolderPicker(listCurrentFiles, isMoveAction, new OnFileActionListener() {
                @Override
                public void onAction(File file) {
                    // Stored in a field because the completion step runs several callbacks later,
                    // after the per-item threads.
                    isMove = isMoveAction;

                    // Shown immediately at 0% and not cancelable, so the user sees activity while
                    // the total size is computed.
                    popupViewCopyMove = new PopupView(activity);
                    popupViewCopyMove.setCancelable(false);
                    popupViewCopyMove.show();
                    popupViewCopyMove.updateProgressBar(0);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Summing folder sizes can walk large trees, so it runs off the UI
                            // thread; files use length() directly.
                            totalSize = 0;
                            for (int i = 0; i < listDataSelected.size(); i++) {
                                FileInfo fileInfo = listDataSelected.get(i);
                                totalSize += fileInfo.getFile().isFile() ? fileInfo.getFile().length() : FileSizeUtils.getFolderSize(fileInfo.getFile());
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The destination, the flags and the zeroed shared counter are
                                    // set on the UI thread before the first copy starts.
                                    // isCopyMoving must be true before updateMessage runs, or the
                                    // poll would stop immediately.
                                    destFile = file;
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
     * Takes the head of the queue and derives its target path inside destFile with
     * FileUtils.combineFilename. An empty queue does nothing.
     */
    private void copyFileWithCustomFolderPicker(boolean isFromLongClick) {
        if (listDataSelected.size() > 0) {
            File srcFile = listDataSelected.get(0).getFile();
            File newFile = new File(FileUtils.combineFilename(srcFile, destFile));
            copyFileWithCustomFolderPickerInThread(srcFile, newFile, isFromLongClick);
        }
    }

    /**
     * Copies one item on a worker thread, then, on the UI thread, removes it from the queue and
     * either starts the next item or finishes the batch. Items are therefore copied strictly one
     * after another.
     */
    private void copyFileWithCustomFolderPickerInThread(File origin, File dest, boolean isFromLongClick) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MethodHelper.copyFile(origin, dest);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed item is recorded but does not stop the batch; the remaining items
                    // are still copied.
                    isCopyFailed = true;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The queue shrinks from the front, so after the batch listDataSelected is
                        // empty. The selected flags in listData remain and are what
                        // handleRemoveData uses to find the sources of a move.
                        listDataSelected.remove(0);
                        if (listDataSelected.size() > 0) {
                            copyFileWithCustomFolderPicker(isFromLongClick);
                        } else {
                            // Clearing this flag ends the progress poll at its next tick.
                            isCopyMoving = false;
                            if (isMove) {
                                // 1024 * 1024 * 3 = 3,145,728 bytes. For example, with totalSize
                                // 10,000,000 and 9,000,000 written, the gap of 1,000,000 is below
                                // it, so the sources are removed without asking, unless a copy
                                // failed.
                                if (!isCopyFailed && totalSize - Variables.totalSizeDest < 1024 * 1024 * 3) {
                                    copyMoveDone(true, isFromLongClick, dest);
                                } else {
                                    // Move with a failed copy or a gap of 3 MiB or more: the popup
                                    // shows the unwritten difference, for example 10,000,000 minus
                                    // 5,000,000 gives about 4.8 MB. One answer removes the sources
                                    // and the other keeps them.
                                    popupViewCopyMove.setDone(String.format(getString(R.string.confirm_keep_file_moving_s), FileSizeUtils.getFileSizeString(totalSize - Variables.totalSizeDest)), getString(R.string.no), getString(R.string.yes), new View.OnClickListener() {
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
                                // A copy never removes anything; only the completion display runs.
                                copyMoveDone(false, isFromLongClick, dest);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Polls progress every 100 ms on the UI thread while a batch runs and the popup exists. It
     * reads the shared Variables.totalSizeDest, which this class only zeroes. Rescheduling stops
     * once isCopyMoving is false.
     */
    private void updateMessage() {
        if (isCopyMoving) {
            // Percent of totalSize written: with totalSize 2,000,000 and 500,000 written,
            // 2,000,000 / 100 = 20,000 and 500,000 / 20,000 = 25, which the progress bar gets as
            // 25.
            float percentage = Variables.totalSizeDest / (totalSize / 100F);
            if (popupViewCopyMove != null) {
                popupViewCopyMove.updateMessage(String.format(getString(isMove ? R.string.format_moving_SS : R.string.format_copying_SS), FileSizeUtils.getFileSizeString(Variables.totalSizeDest), FileSizeUtils.getFileSizeString(totalSize)));
                popupViewCopyMove.updateProgressBar((int) percentage);
                // A Handler created here binds to the calling thread's looper, which is the UI
                // thread, so each tick runs there.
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
     * Finishes a batch. It deletes the moved sources when asked, then either jumps straight to the
     * destination (long-press flow) or leaves a completion popup with a button that does that
     * jump. dest is the target of the last item copied, and that item is highlighted.
     */
    private void copyMoveDone(boolean isMoveAction, boolean isFromLongClick, File dest) {
        if (isMoveAction) {
            handleRemoveData();
        }
        // The long-press flow handles a single item, so it skips the summary and jumps straight to
        // the result.
        if (isFromLongClick) {
            popupViewCopyMove.dismiss();
            setSelection(destFile, dest, true);
        } else {
            popupViewCopyMove.setDone(String.format(getString(isMoveAction ? R.string.move_completed_s : R.string.copy_completed_s), FileSizeUtils.getFileSizeString(totalSize)), getString(R.string.close), getString(R.string.destination_folder), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupViewCopyMove.dismiss();
                    setSelection(destFile, dest, true);
                }
            });
        }
    }

    /**
     * Removes every row whose selected flag is set, from the list and from storage. Each call
     * removes the first selected row, starts its deletion on a worker thread and then calls
     * itself, so the scan restarts from index 0 after each removal. For example, with rows 1 and 3
     * selected, the first call removes 1 and the next finds the old row 3 at index 2. Recursion
     * depth equals the number of selected rows.
     */
    private void handleRemoveData() {
        // The folder's row set changes, so the saved scroll position for it is dropped.
        dirsIndexHistory.remove(currentFile.getPath());
        hideHeaderFileSelected();
        for (int i = 0; i < listData.size(); i++) {
            FileInfo fileInfo = listData.get(i);
            if (fileInfo.isSelected()) {
                listData.remove(i);
                adapter.notifyItemRemoved(i);
                // Deletion runs in the background; the row is already gone from the list, and the
                // outcome of the delete is not checked here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.deleteFile(fileInfo.getFile());
                    }
                }).start();
                handleRemoveData();
                break;
            }
        }
        // Shows the empty view once the last row is removed; it does not hide it in the other
        // case.
        if (listData.size() == 0) {
            binding.empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the breadcrumb from currentFile's path relative to the storage root. Segments are
     * grey and inert while loading (false) and become tap targets once the load is done (true).
     */
    private void initHistory(boolean isProcessingFinished) {
        binding.layoutHistoryItems.removeAllViews();

        String mainFolderPath;
        // The root is the device root if mainPath contains it, otherwise the SD card root; all
        // crumbs and tap targets are relative to it.
        if (mainPath.contains(FileUtils.getRootDirectory())) {
            mainFolderPath = FileUtils.getRootDirectory();
        } else {
            mainFolderPath = FileUtils.getSDCardRootDirectory();
        }
        // Example: with root /base and current /base/DCIM/Camera, the relative path is
        // /DCIM/Camera. It splits into "", "DCIM" and "Camera", and the empty first piece is
        // skipped, giving two crumbs. At the root itself the relative path is empty and no crumbs
        // are drawn.
        String relativePath = currentFile.getPath().replaceAll(mainFolderPath, "");

        if (relativePath.contains(File.separator)) {
            String[] mainPathSpl = relativePath.split(File.separator);
            for (String s : mainPathSpl) {
                if (!StringUtils.isStringNull(s)) {
                    View item = getLayoutInflater().inflate(R.layout.item_history, null);
                    ImageView ivIcon = item.findViewById(R.id.iv);
                    TextView tvName = item.findViewById(R.id.tv);

                    ThemeHelper.setImageViewGray(activity, ivIcon);
                    // The last segment is the current folder and always stays gray.
                    if (s == mainPathSpl[mainPathSpl.length - 1]) {
                        ThemeHelper.setTextViewGray(activity, tvName);
                    } else {
                        if (isProcessingFinished) {
                            ThemeHelper.setTextViewBlack(activity, tvName);
                        } else {
                            ThemeHelper.setTextViewGray(activity, tvName);
                        }
                    }
                    tvName.setText(s);
                    // Captured as a final copy for use inside the click listener.
                    String finalMainPath = mainFolderPath;
                    if (isProcessingFinished) {
                        tvName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Rebuilds an absolute path up to the tapped crumb: tapping "DCIM"
                                // in the example gives /base/ + DCIM = /base/DCIM.
                                StringBuilder destPathBuilder = new StringBuilder(finalMainPath + File.separator);
                                for (String segment : mainPathSpl) {
                                    if (!StringUtils.isStringNull(segment)) {
                                        // The tapped segment itself: split gives each segment
                                        // its own String, so a name that the path holds twice
                                        // is cut at the tapped one, not the first.
                                        if (segment == s) {
                                            destPathBuilder.append(s);
                                            // Tapping the current folder's own crumb does nothing.
                                            if (!destPathBuilder.toString().equals(currentFile.getPath())) {
                                                AnimationHelper.setAnimationClick(view);
                                                open(new File(destPathBuilder.toString()), null);
                                            }
                                            break;
                                        }
                                        destPathBuilder.append(segment);
                                        destPathBuilder.append(File.separator);
                                    }
                                }
                            }
                        });
                    }
                    binding.layoutHistoryItems.addView(item);
                }
            }
        }
    }

    /**
     * Opens destFile at the top, then scrolls to selectFile and highlights it. Used after
     * copy/move and after creating a folder or text file. isCopy chooses a smooth scroll over an
     * instant jump.
     */
    private void setSelection(File destFile, File selectFile, boolean isCopy) {
        // Dropping the saved scroll index makes the folder open at the top, so the only scroll is
        // the one to the highlighted row.
        dirsIndexHistory.remove(destFile.getPath());
        open(destFile, new OnAnyActionListener() {
            @Override
            public void onSuccessful() {
                for (int i = 0; i < listData.size(); i++) {
                    if (listData.get(i).getFile().getPath().equals(selectFile.getPath())) {
                        if (isCopy) {
                            binding.rv.smoothScrollToPosition(i);
                        } else {
                            binding.rv.getLayoutManager().scrollToPosition(i);
                        }
                        listData.get(i).setHighlight(true);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Locks the header while a folder loads and starts the spinner. Back stays enabled only when
     * loading mainPath, where a Back tap dismisses the dialog.
     */
    private void showProcessing() {
        binding.ivBack.setEnabled(currentFile.getPath().equals(mainPath));
        binding.ivNext.setEnabled(false);
        binding.ivAdd.setEnabled(false);
        binding.ivHistory.setEnabled(false);
        binding.ivRefresh.setEnabled(false);
        binding.ivMore.setEnabled(false);
        binding.ivSort.setEnabled(false);
        binding.ivHome.setEnabled(false);
        initButtonStatusUI();
        binding.loading.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    /**
     * Re-enables the header for the loaded folder. Next is enabled only with forward entries, Add
     * only when the folder is writable, History only with recent paths, and Home only away from
     * mainPath. The empty view tracks listData.
     */
    private void hideProcessing() {
        binding.empty.setVisibility(listData.size() == 0 ? View.VISIBLE : View.GONE);
        binding.ivBack.setEnabled(true);
        binding.ivNext.setEnabled(listFilesForward.size() > 0);
        binding.ivAdd.setEnabled(currentFile.canWrite());
        binding.ivHistory.setEnabled(listHistory.size() > 0);
        binding.ivRefresh.setEnabled(true);
        binding.ivMore.setEnabled(true);
        binding.ivSort.setEnabled(true);
        binding.ivHome.setEnabled(!currentFile.getPath().equals(mainPath));
        initButtonStatusUI();
        binding.loading.setVisibility(View.GONE);
        loadingView.stop();
    }

    /**
     * Called after each batch of setEnabled changes so every header icon's alpha is set again from
     * AlphaHelper.
     */
    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(binding.ivBack);
        AlphaHelper.setAlpha(binding.ivNext);
        AlphaHelper.setAlpha(binding.ivAdd);
        AlphaHelper.setAlpha(binding.ivHistory);
        AlphaHelper.setAlpha(binding.ivRefresh);
        AlphaHelper.setAlpha(binding.ivMore);
        AlphaHelper.setAlpha(binding.ivSort);
        AlphaHelper.setAlpha(binding.ivHome);
    }

    /**
     * Single handler for all header buttons, switched on view id; each case runs after the click
     * animation starts.
     */
    @Override
    public void onClick(View view) {
        AnimationHelper.setAnimationClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                // Inside mainPath, Back moves to the parent and pushes the current folder for
                // Next; at mainPath, or before any folder is set, it closes the dialog.
                if (currentFile != null && !currentFile.getPath().equals(mainPath)) {
                    listFilesForward.add(currentFile);
                    dirsIndexHistory.remove(currentFile.getPath());
                    open(currentFile.getParentFile(), null);
                } else {
                    dismiss();
                }
                break;
            case R.id.iv_next:
                // Next pops the most recently pushed folder; the size check keeps an empty stack
                // safe.
                if (listFilesForward.size() > 0) {
                    File file = listFilesForward.get(listFilesForward.size() - 1);
                    listFilesForward.remove(listFilesForward.size() - 1);
                    open(file, null);
                }
                break;
            case R.id.iv_add:
                ActionSheetGrid sheetNew = new ActionSheetGrid(activity);
                sheetNew.setTitle(getString(R.string.create_new));
                sheetNew.setColumnCount(2);
                sheetNew.addAction(R.drawable.ic_l_folder, getString(R.string.folder), false, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FileHelper.createFolder(activity, currentFile, new OnFileActionListener() {
                            @Override
                            public void onAction(File file) {
                                // After a folder is created, the current folder is reloaded and
                                // the new entry is jumped to and highlighted.
                                setSelection(currentFile, file, false);
                            }
                        });
                    }
                });
                sheetNew.addAction(R.drawable.ic_l_file_document, getString(R.string.text_file), false, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogNewTextFile.class.getSimpleName())) {
                            new DialogNewTextFile(currentFile, new OnFileActionListener() {
                                @Override
                                public void onAction(File file) {
                                    setSelection(currentFile, file, false);
                                }
                            }).show(getChildFragmentManager(), DialogNewTextFile.class.getSimpleName());
                        }
                        // Notifies the host screen on every tap of the text-file action, including
                        // when the dialog is already showing and no new one opens.
                        onAnyScreenActionListener.anyAction();
                    }
                });
                sheetNew.show();
                break;
            case R.id.iv_history:
                ActionSheetGrid sheetHistory = new ActionSheetGrid(activity);
                sheetHistory.setTitle(getString(R.string.history));
                sheetHistory.setColumnCount(2);
                for (int i = 0; i < listHistory.size(); i++) {
                    // Iterates history in reverse so the sheet lists the newest folder first.
                    int index = listHistory.size() - 1 - i;
                    // The entry name is the text after the last separator, for example "Camera"
                    // for /base/DCIM/Camera.
                    String name = listHistory.get(index).substring(listHistory.get(index).lastIndexOf(File.separator) + 1, listHistory.get(index).length());
                    String path = listHistory.get(index);
                    // The extra flag is false for the current folder's own path, so that entry is
                    // treated differently from the others.
                    sheetHistory.addAction(R.drawable.ic_l_folder, name, false, true, !currentFile.getPath().equals(path), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    listFilesForward.clear();
                                    dirsIndexHistory.remove(path);
                                    open(new File(path), null);
                                }
                            }
                    );
                }
                sheetHistory.show();
                break;
            // Reloads the same folder from the top, picking up outside changes on disk.
            case R.id.iv_refresh:
                dirsIndexHistory.remove(currentFile.getPath());
                open(currentFile, null);
                break;
            case R.id.iv_more:
                PopupMenu popupViewMoreOptions = new PopupMenu(activity);
                popupViewMoreOptions.setPosition(4);
                popupViewMoreOptions.addTitle(getString(R.string.more));
                // Select all is offered only when the folder has rows; it flags every row and then
                // switches the header through handleFileSelect.
                popupViewMoreOptions.addAction(R.drawable.ic_done, getString(R.string.select_all), listData.size() > 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i < listData.size(); i++) {
                            listData.get(i).setSelected(true);
                            adapter.notifyItemChanged(i);
                        }
                        handleFileSelect();
                    }
                });
                // The hidden-files toggle is persisted through FileController and takes effect by
                // reloading the folder from the top.
                popupViewMoreOptions.addAction(FileController.isShowHiddenFile(activity) ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_uncheck, getString(R.string.hidden_items), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FileController.setShowHiddenFile(activity, !FileController.isShowHiddenFile(activity));
                        dirsIndexHistory.remove(currentFile.getPath());
                        open(currentFile, null);
                    }
                });
                // The view-mode submenu enables only the mode not in use. setViewMode is called
                // with no mode argument, and the layout manager is swapped in place without
                // reloading the folder.
                popupViewMoreOptions.addAction(Controller.getViewMode(activity) == Constants.VIEW_MODE_LIST ? R.drawable.ic_list : R.drawable.ic_grid, getString(R.string.view_mode), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupViewViewMode = new PopupMenu(activity);
                        popupViewViewMode.setPosition(4);
                        popupViewViewMode.addTitle(getString(R.string.view_mode));
                        popupViewViewMode.addAction(R.drawable.ic_list, getString(R.string.view_list), Controller.getViewMode(activity) != Constants.VIEW_MODE_LIST, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Controller.setViewMode(activity);
                                binding.rv.setLayoutManager(new LinearLayoutManager(activity));
                                adapter.notifyDataSetChanged();
                            }
                        });
                        popupViewViewMode.addAction(R.drawable.ic_grid, getString(R.string.view_grid), Controller.getViewMode(activity) != Constants.VIEW_MODE_GRID, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Controller.setViewMode(activity);
                                binding.rv.setLayoutManager(new GridLayoutManager(activity, 3));
                                adapter.notifyDataSetChanged();
                            }
                        });
                        popupViewViewMode.show();
                    }
                });
                popupViewMoreOptions.show();
                break;
            // Clears every selected flag, refreshing only the rows that changed, then returns to
            // the normal header.
            case R.id.iv_cancel_select:
                for (int i = 0; i < listData.size(); i++) {
                    FileInfo fileInfo = listData.get(i);
                    if (fileInfo.isSelected()) {
                        fileInfo.setSelected(false);
                        adapter.notifyItemChanged(i);
                    }
                }
                listDataSelected.clear();
                hideHeaderFileSelected();
                break;
            case R.id.iv_select_options:
                // Rebuilds the selected list first so the title count and every action below work
                // on the current selection.
                loadListDataSelected();
                PopupMenu popupViewSelectOptions = new PopupMenu(activity);
                popupViewSelectOptions.setPosition(4);
                popupViewSelectOptions.addTitle(String.format(getString(R.string.s_selected), listDataSelected.size()));
                popupViewSelectOptions.addAction(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyMoveWithCustomFolderPicker(false, false);
                    }
                });
                // Move and Delete are enabled only when the current folder is writable, since both
                // remove entries from it.
                popupViewSelectOptions.addAction(R.drawable.ic_file_move, getString(R.string.move), currentFile.canWrite(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyMoveWithCustomFolderPicker(true, false);
                    }
                });
                popupViewSelectOptions.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupView popupView = new PopupView(activity);
                        popupView.setCancelable(false);
                        popupView.show();
                        // Summing sizes can walk whole folders, so it runs in the background
                        // behind a non-cancelable popup; the result is shown once ready.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<File> listItems = new ArrayList<>();
                                for (int i = 0; i < listDataSelected.size(); i++) {
                                    listItems.add(listDataSelected.get(i).getFile());
                                }
                                String fileSize = FileSizeUtils.getTotalFileSizeString(listItems);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        popupView.dismiss();
                                        ActionSheet sheetInfo = new ActionSheet(activity);
                                        sheetInfo.setTitle(getString(R.string.info));
                                        // Reuses the selection header's "N selected" text as the
                                        // first line of the info message.
                                        sheetInfo.setMessage(binding.tvCountSelected.getText().toString() + "\n" + fileSize);
                                        sheetInfo.hideActionCancel();
                                        sheetInfo.addActionClose();
                                        sheetInfo.show();
                                    }
                                });
                            }
                        }).start();
                    }
                });
                popupViewSelectOptions.addAction(R.drawable.ic_trash, getString(R.string.delete), currentFile.canWrite(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupView popupView = new PopupView(activity);
                        popupView.show();
                        popupView.setDone(String.format(getString(listDataSelected.size() > 1 ? R.string.confirm_delete_s_items : R.string.confirm_delete_s_item), "" + listDataSelected.size()), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                                // Deletes every row still flagged as selected, using the same
                                // routine as a finished move.
                                handleRemoveData();
                            }
                        });
                    }
                });
                popupViewSelectOptions.show();
                break;
            // Home drops mainPath's saved scroll and the forward stack, so it always lands at the
            // top of mainPath with Next disabled.
            case R.id.iv_home:
                dirsIndexHistory.remove(mainPath);
                listFilesForward.clear();
                open(new File(mainPath), null);
                break;
            case R.id.iv_sort:
                PopupMenu popupViewSort = new PopupMenu(activity);
                popupViewSort.setPosition(3);
                popupViewSort.addTitle(getString(R.string.sort));
                // Each sort option is disabled while it is the active sort. Picking one swaps the
                // comparator, which the next listing uses, and reloads the folder from the top.
                popupViewSort.addAction(R.drawable.ic_clock, getString(R.string.date), !comparatorStr.equals(getString(R.string.date)), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        comparatorStr = getString(R.string.date);
                        comparator = new FileComparatorNewerFirst();
                        dirsIndexHistory.remove(currentFile.getPath());
                        open(currentFile, null);
                    }
                });
                popupViewSort.addAction(R.drawable.ic_sort_bigger, getString(R.string.size), !comparatorStr.equals(getString(R.string.size)), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        comparatorStr = getString(R.string.size);
                        comparator = new FileComparatorBiggerFirst();
                        dirsIndexHistory.remove(currentFile.getPath());
                        open(currentFile, null);
                    }
                });
                popupViewSort.addAction(R.drawable.ic_sort_az, getString(R.string.name), !comparatorStr.equals(getString(R.string.name)), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        comparatorStr = getString(R.string.name);
                        comparator = new FileComparatorAZ();
                        dirsIndexHistory.remove(currentFile.getPath());
                        open(currentFile, null);
                    }
                });
                popupViewSort.show();
                break;
        }
    }

    /**
     * In normal mode a tap opens the entry; in selection mode it toggles the row's selected flag
     * and updates the header.
     */
    @Override
    public void onItemClick(View view, final int position) {
        if (binding.headerFileSelected.getVisibility() == View.GONE) {
            handleItemClick(position);
        } else {
            FileInfo fileInfo = listData.get(position);
            fileInfo.setSelected(!fileInfo.isSelected());
            adapter.notifyItemChanged(position);
            handleFileSelect();
        }
    }

    /**
     * In normal mode a long press opens a per-item menu; in selection mode it toggles selection
     * like a tap.
     */
    @Override
    public void onItemLongClick(View view, final int position) {
        FileInfo fileInfo = listData.get(position);
        if (binding.headerFileSelected.getVisibility() == View.GONE) {
            PopupMenu popupViewLongClick = new PopupMenu(activity);
            popupViewLongClick.setPosition(1);
            popupViewLongClick.addTitle(fileInfo.getFileName());
            popupViewLongClick.addAction(R.drawable.ic_null, getString(R.string.open), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleItemClick(position);
                }
            });
            popupViewLongClick.addAction(R.drawable.ic_null, getString(R.string.open_with), fileInfo.getFile().isFile(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileHelper.openFileWith(activity, fileInfo.getFile());
                }
            });
            popupViewLongClick.addAction(R.drawable.ic_done, getString(R.string.select), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileInfo.setSelected(!fileInfo.isSelected());
                    adapter.notifyItemChanged(position);
                    handleFileSelect();
                }
            });
            popupViewLongClick.addAction(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pressed row is marked selected and the selected list rebuilt, so the
                    // copy queue holds just that item; the long-press flag then makes completion
                    // jump to the result.
                    fileInfo.setSelected(true);
                    adapter.notifyItemChanged(position);
                    loadListDataSelected();
                    copyMoveWithCustomFolderPicker(false, true);
                }
            });
            popupViewLongClick.addAction(R.drawable.ic_file_move, getString(R.string.move), currentFile.canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileInfo.setSelected(true);
                    adapter.notifyItemChanged(position);
                    loadListDataSelected();
                    copyMoveWithCustomFolderPicker(true, true);
                }
            });
            popupViewLongClick.addAction(R.drawable.ic_edit, getString(R.string.rename), currentFile.canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On success the row model is updated in place with the new file and name and
                    // highlighted. For files, the old path is reported as deleted and the new one
                    // as added to the media scanner.
                    FileHelper.renameFile(activity, fileInfo.getFile(), new OnFileActionListener() {
                        @Override
                        public void onAction(File rename) {
                            if (rename.isFile()) {
                                FileHelper.scanDeletedFile(activity, fileInfo.getFile());
                                FileHelper.scanAddedFile(activity, rename);
                            }
                            fileInfo.setFile(rename);
                            fileInfo.setFileName(rename.getName());
                            fileInfo.setHighlight(true);
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            });
            popupViewLongClick.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileHelper.showFileInfo(activity, fileInfo.getFile());
                }
            });
            popupViewLongClick.addAction(R.drawable.ic_share, getString(R.string.share), fileInfo.getFile().isFile(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentHelper.shareFile(activity, fileInfo.getFile());
                }
            });
            popupViewLongClick.addAction(R.drawable.ic_trash, getString(R.string.delete), currentFile.canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupView.dismiss();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // isFile is read before deleting because the path no longer
                                    // exists afterwards, and the media scan is only for files.
                                    boolean isFile = fileInfo.getFile().isFile();
                                    FileHelper.deleteFile(fileInfo.getFile());
                                    if (isFile) {
                                        FileHelper.scanDeletedFile(activity, fileInfo.getFile());
                                    }
                                }
                            }).start();
                            // The row is removed at once on the UI thread, without waiting for the
                            // background delete, and the folder's saved scroll is dropped.
                            listData.remove(position);
                            adapter.notifyItemRemoved(position);
                            dirsIndexHistory.remove(currentFile.getPath());
                            if (listData.size() == 0) {
                                binding.empty.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
            popupViewLongClick.show();
        } else {
            fileInfo.setSelected(!fileInfo.isSelected());
            adapter.notifyItemChanged(position);
            handleFileSelect();
        }
    }

    /**
     * Card state events other than eject need no action on this screen.
     */
    @Override
    public void onSDCardMounted() {

    }

    @Override
    public void onSDCardScannerScanning() {

    }

    @Override
    public void onSDCardChecking() {

    }

    @Override
    public void onSDCardShared() {

    }

    @Override
    public void onSDCardRemoved() {

    }

    /**
     * Ejecting the card closes the browser only when it is browsing somewhere other than the
     * device root.
     */
    @Override
    public void onSDCardEject() {
        if (!mainPath.equals(FileUtils.getRootDirectory())) {
            dismiss();
        }
    }

    @Override
    public void onSDCardNoFS() {

    }

    @Override
    public void onSDCardScannerStarted() {

    }

    @Override
    public void onSDCardBadRemoval() {

    }

    @Override
    public void onSDCardScannerFinished() {

    }

    @Override
    public void onSDCardUnMountable() {

    }

    @Override
    public void onSDCardUnMounted() {

    }

    @Override
    public void onSDCardButton() {

    }

    /**
     * Unregisters from card events and clears the keep-screen-on flag set in onCreateDialog before
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        SystemBroadcastReceiver.removeListener(this);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Tells the host screen that the browser closed before the fragment's own dismiss handling
     * runs.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
