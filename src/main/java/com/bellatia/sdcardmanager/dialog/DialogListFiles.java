/*
 * Shows a full-screen dialog that lists files returned by a content-resolver query, lets the user
 * filter them by storage root, re-sort them, select several at once, and copy, move, rename, share
 * or delete them. onCreateDialog builds the views and calls initData, which runs the query on a
 * worker thread, filters the rows into listData and gives that list to a FileAdapter on the UI
 * thread. Changing the filter or the sort order reruns the same load. Selection is held both in
 * listDataSelected and in each FileInfo's selected flag, and select, back and handleRemoveData
 * keep the two in step. Copy and move go through a folder picker, then copy one item at a time in
 * a chain of worker threads while updateMessage polls progress every 100 ms.
 */
package com.bellatia.sdcardmanager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnAnyScreenActionListener;
import com.desasdk.callback.OnFileActionListener;
import com.desasdk.callback.OnItemClickListener;
import com.desasdk.helper.AlphaHelper;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.FileHelper;
import com.desasdk.helper.HeaderHelper;
import com.desasdk.helper.IntentHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.model.picker.FileInfo;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.FileSizeUtils;
import com.desasdk.util.FileUtils;
import com.desasdk.util.StringUtils;
import com.desasdk.view.LoadingView;
import com.desasdk.view.actionsheet.ActionSheet;
import com.desasdk.view.popup.PopupMenu;
import com.desasdk.view.popup.PopupView;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.adapter.FileAdapter;
import com.bellatia.sdcardmanager.databinding.DialogListFilesBinding;
import com.bellatia.sdcardmanager.dialog.picker.DialogFolderPicker;
import com.bellatia.sdcardmanager.helper.MethodHelper;
import com.bellatia.sdcardmanager.variable.Variables;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as its own click listener for the header's filter button and as the adapter's item
 * listener, so taps and long presses on rows arrive in onItemClick and onItemLongClick.
 */
public class DialogListFiles extends DialogFragment implements View.OnClickListener, OnItemClickListener {
    /**
     * The active storage filter: 1 keeps every row, 2 keeps paths under the phone root and 3 keeps
     * paths under the SD card root. It is not final because the filter menu changes it and then
     * reloads.
     */
    private int filter;
    private final String title;
    private final boolean enableSort;
    private final Uri uri;
    private final String[] columns;
    /**
     * The ORDER BY clause passed to the query. The sort menu replaces it and compares it with
     * equals to find the current choice.
     */
    private String sort;
    /**
     * Loading stops once listData holds this many entries; 0 leaves the count unbounded.
     */
    private final int maxItem;
    private final long fileMinLength;
    private final String[] listFileExt;
    private final OnAnyScreenActionListener onAnyScreenActionListener;

    private DialogListFilesBinding binding;
    private Activity activity;
    private ImageView ivLeft, ivRight, ivRight2;
    private TextView tvTitle;
    private LoadingView loadingView;
    private FileAdapter adapter;
    /**
     * listData backs the adapter. listDataSelected holds the same FileInfo objects that have their
     * selected flag set, and its size decides whether the screen is in selection mode.
     */
    private ArrayList<FileInfo> listData, listDataSelected;

    /**
     * Both roots are read once, when the dialog object is built, and initData matches paths
     * against them by substring.
     */
    private final String phonePathRoot = FileUtils.getRootDirectory();
    private final String SDCardPathRoot = FileUtils.getSDCardRootDirectory();

    /**
     * columns needs at least three entries: columns[1] is read as the file path and columns[2]
     * must be non-empty for a row to be listed. sort must not be null because addActionSort calls
     * sort.equals. maxItem 0 means no limit, fileMinLength of 0 or less disables the size check,
     * and a null listFileExt accepts every extension.
     */
    public DialogListFiles(int filter, String title, boolean enableSort, Uri uri, String[] columns, String sort, long fileMinLength, int maxItem, String[] listFileExt, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.filter = filter;
        this.title = title;
        this.enableSort = enableSort;
        this.uri = uri;
        this.columns = columns;
        this.sort = sort;
        this.maxItem = maxItem;
        this.fileMinLength = fileMinLength;
        this.listFileExt = listFileExt;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The activity is kept in a field because the worker threads below use it for the content
        // resolver and for runOnUiThread.
        activity = getActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        binding = DialogListFilesBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Only the key release is handled and consumed, so a back press goes through back(), which
        // clears an active selection before it dismisses the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        back();
                        return true;
                    }
                }
                return false;
            }
        });
        dialog.show();
        // The setup order matters: initUI must fill the header view fields before initTheme
        // colours them and before initData's showProcessing disables them.
        initUI();
        initTheme();
        initData();
        initListener();
        AdmobAds.loadAdmobBannerFill(activity, binding.layoutAd, getString(R.string.ads_id_banner_list_files));
        return dialog;
    }

    /**
     * Looks up the header's views and wires the left button to back(). The right button has two
     * roles: with nothing selected it opens the sort menu, otherwise it opens a menu of bulk
     * actions for the selection.
     */
    private void initUI() {
        ivLeft = binding.header.findViewById(R.id.iv_left);
        ivRight = binding.header.findViewById(R.id.iv_right);
        ivRight2 = binding.header.findViewById(R.id.iv_right_2);
        tvTitle = binding.header.findViewById(R.id.tv_title);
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
                if (listDataSelected.size() == 0) {
                    sort();
                } else {
                    // Move and delete are offered only if every selected file can be written. The
                    // loop stops at the first one that cannot, and that one disables both actions.
                    boolean enableDelete = true;
                    for (int i = 0; i < listDataSelected.size(); i++) {
                        FileInfo fileInfo = listDataSelected.get(i);
                        if (!fileInfo.getFile().canWrite()) {
                            enableDelete = false;
                            break;
                        }
                    }
                    PopupMenu popupMenu = new PopupMenu(activity);
                    popupMenu.setPosition(4);
                    popupMenu.addTitle(String.format(getString(R.string.s_selected), listDataSelected.size()));
                    popupMenu.addAction(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The selection is copied into a new list because the copy chain
                            // consumes listDataCopyMove by removing entries from its head.
                            // listDataSelected stays whole, so handleRemoveData can still find the
                            // selected rows after a move.
                            listDataCopyMove = new ArrayList<>();
                            listDataCopyMove.addAll(listDataSelected);
                            copyMoveWithCustomFolderPicker(false, false);
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_file_move, getString(R.string.move), enableDelete, new View.OnClickListener() {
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
                            // The non-cancelable popup stays up while the combined size is
                            // computed off the UI thread, which can take a while for many files.
                            PopupView popupView = new PopupView(activity);
                            popupView.setCancelable(false);
                            popupView.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<File> listFile = new ArrayList<>();
                                    for (int i = 0; i < listDataSelected.size(); i++) {
                                        FileInfo fileInfo = listDataSelected.get(i);
                                        listFile.add(fileInfo.getFile());
                                    }

                                    String totalFileSizeString = FileSizeUtils.getTotalFileSizeString(listFile);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupView.dismiss();
                                            ActionSheet actionSheet = new ActionSheet(activity);
                                            actionSheet.setTitle(getString(R.string.info));
                                            // The title text at this point reads as the number of
                                            // selected items, because updateUIAfterSelect set it,
                                            // so the sheet shows the count above the total size.
                                            actionSheet.setMessage(tvTitle.getText().toString() + "\n" + totalFileSizeString);
                                            actionSheet.hideActionCancel();
                                            actionSheet.addActionClose();
                                            actionSheet.show();
                                        }
                                    });
                                }
                            }).start();
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), enableDelete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupView popupView = new PopupView(activity);
                            popupView.show();
                            // The confirmation text uses the plural string only when more than one
                            // item is selected, so one selected item gets the singular form.
                            popupView.setDone(
                                    String.format(
                                            getString(listDataSelected.size() > 1 ? R.string.confirm_delete_s_items : R.string.confirm_delete_s_item),
                                            listDataSelected.size() + ""
                                    ),
                                    getString(R.string.cancel),
                                    getString(R.string.ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            popupView.dismiss();

                                            // The selected files are deleted only after the user
                                            // confirms in this popup.
                                            handleRemoveData();
                                        }
                                    }
                            );
                        }
                    });
                    popupMenu.show();
                }
            }
        }, title);
        // Sets the filter button's icon to match the filter the dialog was opened with.
        setIconFilter();
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackground(activity, binding.loading);
        ThemeHelper.setImageViewColor(activity, ivRight2);
        ThemeHelper.setImageViewGray(activity, binding.empty.findViewById(R.id.iv_empty));
        ThemeHelper.setTextViewGray(activity, binding.empty.findViewById(R.id.tv_empty));
        ThemeHelper.setLoadingView(activity, loadingView);
    }

    /**
     * Loads or reloads the list. The lists are replaced with new ones and the adapter is detached
     * first, so a reload also drops any selection and the old adapter is never shown rows that
     * change under it.
     */
    private void initData() {
        showProcessing();
        listData = new ArrayList<>();
        listDataSelected = new ArrayList<>();
        binding.rv.setAdapter(null);
        // Rows whose third requested column is an empty string are excluded in the query itself,
        // before any filtering in Java.
        final String selection = columns[2] + " != ''";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ContentResolver contentResolver = activity.getContentResolver();
                final Cursor cursor = contentResolver.query(uri, columns, selection, null, sort);
                if (cursor != null) {
                    loop:
                    while (cursor.moveToNext()) {
                        // columns[1] is read as the file path. Directories are skipped, and so are
                        // files shorter than fileMinLength when that limit is positive.
                        final String path = cursor.getString(cursor.getColumnIndex(columns[1]));
                        File file = new File(path);
                        if (file.isDirectory()) continue;
                        // Files smaller than the given length are skipped
                        if (fileMinLength > 0) if (file.length() < fileMinLength) continue;
                        // All three branches add the same FileInfo and differ only in the path
                        // test. With a null listFileExt the extension check is skipped; otherwise
                        // isFileExtValid must accept the file.
                        if (filter == 1) {
                            if (listFileExt == null) {
                                listData.add(new FileInfo(file, 0, file.getName(), FileSizeUtils.getFileSizeString(file), FileUtils.getFileTime(activity, file), false, false));
                            } else {
                                if (isFileExtValid(file)) {
                                    listData.add(new FileInfo(file, 0, file.getName(), FileSizeUtils.getFileSizeString(file), FileUtils.getFileTime(activity, file), false, false));
                                }
                            }
                        } else if (filter == 2) {
                            if (path.contains(phonePathRoot)) {
                                if (listFileExt == null) {
                                    listData.add(new FileInfo(file, 0, file.getName(), FileSizeUtils.getFileSizeString(file), FileUtils.getFileTime(activity, file), false, false));
                                } else {
                                    if (isFileExtValid(file)) {
                                        listData.add(new FileInfo(file, 0, file.getName(), FileSizeUtils.getFileSizeString(file), FileUtils.getFileTime(activity, file), false, false));
                                    }
                                }
                            }
                        } else if (filter == 3) {
                            // When the SD card root is reported missing, the whole loop ends, so
                            // the SD filter gives an empty list rather than matching paths against
                            // a missing root.
                            if (StringUtils.isStringNull(SDCardPathRoot)) break loop;
                            if (path.contains(SDCardPathRoot)) {
                                if (listFileExt == null) {
                                    listData.add(new FileInfo(file, 0, file.getName(), FileSizeUtils.getFileSizeString(file), FileUtils.getFileTime(activity, file), false, false));
                                } else {
                                    if (isFileExtValid(file)) {
                                        listData.add(new FileInfo(file, 0, file.getName(), FileSizeUtils.getFileSizeString(file), FileUtils.getFileTime(activity, file), false, false));
                                    }
                                }
                            }
                        }
                        // The cap is checked after every row, including rows that were rejected.
                        // For example, maxItem 50 stops the loop the moment the 50th file is
                        // added.
                        if (maxItem != 0) {
                            if (listData.size() == maxItem) break loop;
                        }
                    }
                    cursor.close();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment is no longer attached when the query finishes, the
                        // results are dropped and no views or resources are touched.
                        if (getContext() == null) return;
                        hideProcessing();
                        adapter = new FileAdapter(activity, listData, getResources().getDimensionPixelSize(R.dimen.file_icon_size));
                        adapter.setOnItemClickListener(DialogListFiles.this);
                        binding.rv.setLayoutManager(new LinearLayoutManager(activity));
                        binding.rv.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    private void initListener() {
        ivRight2.setOnClickListener(this);
    }

    /**
     * Toggles one row. The FileInfo flag and its membership in listDataSelected always change
     * together, then the row is redrawn and the header is updated.
     */
    private void select(int i) {
        FileInfo fileInfo = listData.get(i);
        if (fileInfo.isSelected()) {
            listDataSelected.remove(fileInfo);
            fileInfo.setSelected(false);
        } else {
            listDataSelected.add(fileInfo);
            fileInfo.setSelected(true);
        }
        adapter.notifyItemChanged(i);
        updateUIAfterSelect();
    }

    /**
     * With no selection the header shows the title, the sort icon (enabled only when enableSort is
     * true) and the filter button. With a selection it shows the count and an always-enabled menu
     * icon, and hides the filter button.
     */
    private void updateUIAfterSelect() {
        if (listDataSelected.size() == 0) {
            tvTitle.setText(title);
            ivRight.setImageResource(R.drawable.ic_sort_longer);
            ivRight.setEnabled(enableSort);
            ivRight2.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(String.format(getString(R.string.s_selected), listDataSelected.size()));
            ivRight.setImageResource(R.drawable.ic_dots_vertical);
            ivRight.setEnabled(true);
            ivRight2.setVisibility(View.GONE);
        }
        initButtonStatusUI();
    }

    /**
     * Back acts in two steps: the first press clears all selections, and only a press with nothing
     * selected dismisses the dialog.
     */
    private void back() {
        if (listDataSelected.size() == 0) {
            dismiss();
        } else {
            // Only rows whose flag was set are redrawn, which avoids refreshing the whole list.
            for (int i = 0; i < listData.size(); i++) {
                FileInfo fileInfo = listData.get(i);
                if (fileInfo.isSelected()) {
                    fileInfo.setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
            listDataSelected.clear();
            updateUIAfterSelect();
        }
    }

    /**
     * The three arrays are read in parallel by index, so entry i of each forms one menu action.
     * The filter values 1 to 3 line up with the branches in initData.
     */
    private void filter() {
        final int[] listResId = {R.drawable.ic_null, R.drawable.ic_smartphone, R.drawable.ic_sd_card};
        final int[] listStringId = {R.string.all, R.string.phone, R.string.SD_card};
        final int[] listFilter = {1, 2, 3};
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.filter));
        for (int i = 0; i < 3; i++) {
            addActionFilter(popupMenu, listResId[i], listStringId[i], listFilter[i]);
        }
        popupMenu.show();
    }

    private void addActionFilter(PopupMenu popupMenu, int resId, int stringId, int filterType) {
        // The third argument is false for the filter already in use, the same argument the other
        // menus fill from canWrite, so the current choice cannot be picked again.
        popupMenu.addAction(resId, getString(stringId), filter != filterType, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter = filterType;
                // The list is reloaded before the icon is updated. Both use the new filter value
                // set just above.
                initData();
                setIconFilter();
            }
        });
    }

    /**
     * Any value other than 1 or 2 shows the SD card icon.
     */
    private void setIconFilter() {
        if (filter == 1)
            ivRight2.setImageResource(R.drawable.ic_funnel);
        else if (filter == 2)
            ivRight2.setImageResource(R.drawable.ic_smartphone);
        else
            ivRight2.setImageResource(R.drawable.ic_sd_card);
    }

    private void sort() {
        final int[] listResId = {R.drawable.ic_clock, R.drawable.ic_sort_bigger, R.drawable.ic_sort_az};
        final int[] listStringId = {R.string.date, R.string.size, R.string.name};
        // Date and size sort newest or largest first. Name sorts by title with the UNICODE
        // collation, not by file name.
        final String[] listSort = {Media.DATE_ADDED + " DESC", Media.SIZE + " DESC", Media.TITLE + " COLLATE UNICODE"};
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.sort));
        for (int i = 0; i < 3; i++) {
            addActionSort(popupMenu, listResId[i], listStringId[i], listSort[i]);
        }
        popupMenu.show();
    }

    private void addActionSort(PopupMenu popupMenu, int resId, int stringId, String sortType) {
        // Equality is by exact string, so a sort passed to the constructor that differs from these
        // three leaves all three actions enabled.
        popupMenu.addAction(resId, getString(stringId), !sort.equals(sortType), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort = sortType;
                initData();
            }
        });
    }

    /**
     * State shared by one copy or move run. It is written on the UI thread before the copy chain
     * starts and read by the chain, by updateMessage and by copyMoveDone.
     */
    private File destFile;
    private PopupView popupViewCopyMove;
    private ArrayList<FileInfo> listDataCopyMove;
    /**
     * Total bytes of the items being copied, summed before the copy starts. It is the denominator
     * for the progress bar and the value shown when the run completes.
     */
    private long totalSize = 0;
    /**
     * The row index recorded by a long-press move, so copyMoveDone can delete exactly that row
     * once the move finishes.
     */
    private int movePosition;
    private boolean isMove = false, isCopyMoving = false, isCopyFailed = false;

    /**
     * fromLongClick tells copyMoveDone whether to delete the single long-pressed row or every
     * selected row. When DialogUtils.enableShowDialogFragment reports false for the picker's tag,
     * no picker is shown.
     */
    private void copyMoveWithCustomFolderPicker(boolean isMove, boolean fromLongClick) {
        if (!DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFolderPicker.class.getSimpleName()))
            return;
        ArrayList<File> listFile = new ArrayList<>();
        for (int i = 0; i < listDataCopyMove.size(); i++) {
            listFile.add(listDataCopyMove.get(i).getFile());
        }
        DialogFolderPicker dialogFolderPicker = new DialogFolderPicker(listFile, isMove, new OnFileActionListener() {
            @Override
            public void onAction(File file) {
                // The isMove parameter is copied into the field because the copy chain,
                // updateMessage and copyMoveDone read the field, not the parameter.
                DialogListFiles.this.isMove = isMove;
                popupViewCopyMove = new PopupView(activity);
                popupViewCopyMove.setCancelable(false);
                popupViewCopyMove.show();
                popupViewCopyMove.updateProgressBar(0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A file counts its own length and a folder counts its whole contents.
                        // This sum runs on a worker thread because folder sizes can take long to
                        // compute.
                        totalSize = 0;
                        for (int i = 0; i < listDataCopyMove.size(); i++) {
                            FileInfo fileInfo = listDataCopyMove.get(i);
                            totalSize += fileInfo.getFile().isFile() ? fileInfo.getFile().length() : FileSizeUtils.getFolderSize(fileInfo.getFile());
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogListFiles.this.destFile = file;
                                isCopyMoving = true;
                                // The destination counter is reset to 0 before the first copy so
                                // that progress starts from zero, then the copy chain and the
                                // polling loop begin together.
                                Variables.totalSizeDest = 0;
                                isCopyFailed = false;
                                copyFileWithCustomFolderPicker(fromLongClick);
                                updateMessage();
                            }
                        });
                    }
                }).start();
            }
        });
        dialogFolderPicker.show(getChildFragmentManager(), DialogFolderPicker.class.getSimpleName());
    }

    /**
     * Copies only the head of listDataCopyMove. The completion callback removes that entry and
     * calls this method again, so items are copied strictly one after another.
     */
    private void copyFileWithCustomFolderPicker(boolean fromLongClick) {
        if (listDataCopyMove.size() > 0) {
            File origin = listDataCopyMove.get(0).getFile();
            // The destination path is built by FileUtils.combineFilename from the source file and
            // the chosen folder.
            File dest = new File(FileUtils.combineFilename(origin, destFile));
            copyFileWithCustomFolderPickerInThread(origin, dest, fromLongClick);
        }
    }

    private void copyFileWithCustomFolderPickerInThread(File origin, File dest, boolean fromLongClick) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MethodHelper.copyFile(origin, dest);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure is recorded and the chain still goes on to the next item. Any
                    // failure later sends a move to the confirmation prompt instead of deleting
                    // the sources at once.
                    isCopyFailed = true;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The head is removed on the UI thread, the only place the list changes
                        // during a run, so the worker thread never sees the list change under it.
                        listDataCopyMove.remove(0);
                        if (listDataCopyMove.size() > 0)
                            copyFileWithCustomFolderPicker(fromLongClick);
                        else {
                            // Clearing this flag stops updateMessage from posting further polls.
                            isCopyMoving = false;
                            if (isMove) {
                                // A move deletes the sources without asking only if no copy failed
                                // and the copied total is short of totalSize by less than 3 MiB
                                // (3,145,728 bytes). For example, with 10 MiB to move and 6 MiB
                                // counted at the destination, the 4 MiB gap triggers the prompt. In
                                // that prompt the first listener deletes the sources and the second
                                // keeps them.
                                if (!isCopyFailed && totalSize - Variables.totalSizeDest < 1024 * 1024 * 3) {
                                    copyMoveDone(true, fromLongClick, dest);
                                } else {
                                    popupViewCopyMove.setDone(String.format(getString(R.string.confirm_keep_file_moving_s), FileSizeUtils.getFileSizeString(totalSize - Variables.totalSizeDest)),
                                            getString(R.string.no),
                                            getString(R.string.yes),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    copyMoveDone(true, fromLongClick, dest);
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    copyMoveDone(false, fromLongClick, dest);
                                                }
                                            });
                                }
                            } else {
                                // A plain copy never deletes anything, so copyMoveDone is called
                                // with false.
                                copyMoveDone(false, fromLongClick, dest);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Redraws the progress and reschedules itself every 100 ms for as long as isCopyMoving is set.
     * The percentage is the copied bytes divided by one hundredth of the total: 50 MB of 200 MB
     * gives 50 / 2 = 25.
     */
    private void updateMessage() {
        if (isCopyMoving) {
            float percent = Variables.totalSizeDest / ((float) totalSize / 100);
            if (popupViewCopyMove != null) {
                popupViewCopyMove.updateMessage(String.format(getString(isMove ? R.string.format_moving_SS : R.string.format_copying_SS), FileSizeUtils.getFileSizeString(Variables.totalSizeDest), FileSizeUtils.getFileSizeString(totalSize)));
                popupViewCopyMove.updateProgressBar((int) percent);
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
     * When isMove is true the copied sources are removed first: the long-pressed row by
     * movePosition, or every selected row through handleRemoveData. The same popup then reports
     * completion and offers to open the destination folder.
     */
    private void copyMoveDone(boolean isMove, boolean fromLongClick, File dest) {
        if (isMove) {
            if (fromLongClick)
                deleteOneItem(movePosition);
            else
                handleRemoveData();
        }
        popupViewCopyMove.setDone(String.format(getString(isMove ? R.string.move_completed_s : R.string.copy_completed_s), FileSizeUtils.getFileSizeString(totalSize)),
                getString(R.string.close),
                getString(R.string.destination_folder),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupViewCopyMove.dismiss();
                        if (!DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFileManager.class.getSimpleName()))
                            return;
                        // The file manager opens at the chosen folder. dest is the destination of
                        // the last item copied, because each call of
                        // copyFileWithCustomFolderPickerInThread passes its own dest along.
                        new DialogFileManager(FileUtils.getRootDirectory(), destFile, dest, onAnyScreenActionListener).show(getChildFragmentManager(), DialogFileManager.class.getSimpleName());
                    }
                });
    }

    /**
     * Removes the first selected row, starts its deletion on a worker thread, then calls itself
     * and breaks out of the loop, so each pass works on indices that the removal has just shifted.
     * The calls repeat until no selected row remains.
     */
    private void handleRemoveData() {
        for (int i = 0; i < listData.size(); i++) {
            FileInfo fileInfo = listData.get(i);
            if (fileInfo.isSelected()) {
                listData.remove(i);
                adapter.notifyItemRemoved(i);
                // The row leaves the list at once. The file is deleted and reported to the media
                // scanner in the background, so the UI is not held up by slow storage.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.deleteFile(fileInfo.getFile());
                        FileHelper.scanDeletedFile(activity, fileInfo.getFile());
                    }
                }).start();
                handleRemoveData();
                break;
            }
        }
        // Every recursive call reaches this point. The last call finds nothing selected, clears
        // the selection and returns the header to browse mode.
        listDataSelected.clear();
        updateUIAfterSelect();
        if (listData.size() == 0)
            binding.empty.setVisibility(View.VISIBLE);
    }

    /**
     * fileInfo is taken before the row is removed, so the worker thread deletes the intended file
     * even though the list shifts immediately after.
     */
    private void deleteOneItem(int position){
        FileInfo fileInfo = listData.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileHelper.deleteFile(fileInfo.getFile());
                FileHelper.scanDeletedFile(activity, fileInfo.getFile());
            }
        }).start();
        listData.remove(position);
        adapter.notifyItemRemoved(position);
        if (listData.size() == 0)
            binding.empty.setVisibility(View.VISIBLE);
    }

    /**
     * Only the file's extension is lowercased, with Locale.ROOT. An entry of "jpg" therefore
     * matches both "a.JPG" and "a.jpg", while an entry of "JPG" matches neither.
     */
    private boolean isFileExtValid(File file) {
        String ext = FileUtils.getFileExtension(file);
        for (String s : listFileExt) {
            if (s.equals(ext.toLowerCase(Locale.ROOT)))
                return true;
        }
        return false;
    }

    /**
     * All three header buttons are disabled while a load runs, and initButtonStatusUI then sets
     * their alpha from that state.
     */
    private void showProcessing() {
        ivLeft.setEnabled(false);
        ivRight.setEnabled(false);
        ivRight2.setEnabled(false);
        initButtonStatusUI();
        binding.loading.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideProcessing() {
        // The empty-state view is decided here, after every load, from the size of the finished
        // list.
        binding.empty.setVisibility(listData.size() == 0 ? View.VISIBLE : View.GONE);
        ivLeft.setEnabled(true);
        // The sort button is enabled again only if sorting was allowed when the dialog was
        // created.
        ivRight.setEnabled(enableSort);
        ivRight2.setEnabled(true);
        initButtonStatusUI();
        binding.loading.setVisibility(View.GONE);
        loadingView.stop();
    }

    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(ivLeft);
        AlphaHelper.setAlpha(ivRight);
        AlphaHelper.setAlpha(ivRight2);
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.setAnimationClick(view);
        // The filter button is the only view registered to this listener, through initListener.
        if (view.getId() == R.id.iv_right_2) filter();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap opens the file when nothing is selected. During selection mode a tap toggles the
        // row instead.
        if (listDataSelected.size() == 0) {
            FileInfo fileInfo = listData.get(position);
            MethodHelper.openFile(activity, getChildFragmentManager(), fileInfo.getFile());
        } else {
            select(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press opens a per-file menu only when nothing is selected. During selection mode
        // it behaves like a tap and toggles the row.
        FileInfo fileInfo = listData.get(position);
        if (listDataSelected.size() == 0) {
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(1);
            popupMenu.addTitle(fileInfo.getFileName());
            popupMenu.addAction(R.drawable.ic_null, getString(R.string.open), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodHelper.openFile(activity, getChildFragmentManager(), fileInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_null, getString(R.string.open_with), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileHelper.openFileWith(activity, fileInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_done, getString(R.string.select), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(position);
                }
            });
            // A single-item list is built here, so copyMoveWithCustomFolderPicker runs the same
            // chain as a bulk copy with one entry. fromLongClick is true, so a move deletes only
            // this row.
            popupMenu.addAction(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listDataCopyMove = new ArrayList<>();
                    listDataCopyMove.add(fileInfo);
                    copyMoveWithCustomFolderPicker(false, true);
                }
            });
            // Move, rename and delete need the file to be writable, and share needs it to be a
            // regular file. These flags are read when the menu opens.
            popupMenu.addAction(R.drawable.ic_file_move, getString(R.string.move), fileInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    movePosition = position;
                    listDataCopyMove = new ArrayList<>();
                    listDataCopyMove.add(fileInfo);
                    copyMoveWithCustomFolderPicker(true, true);
                }
            });
            popupMenu.addAction(R.drawable.ic_edit, getString(R.string.rename), fileInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileHelper.renameFile(activity, fileInfo.getFile(), new OnFileActionListener() {
                        @Override
                        public void onAction(File newFile) {
                            // The old path is reported as deleted and the new one as added, then
                            // the same FileInfo is pointed at the renamed file so that its row
                            // stays in place.
                            FileHelper.scanDeletedFile(activity, fileInfo.getFile());
                            FileHelper.scanAddedFile(activity, newFile);
                            fileInfo.setFile(newFile);
                            fileInfo.setFileName(newFile.getName());
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            });
            popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileHelper.showFileInfo(activity, fileInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_share, getString(R.string.share), fileInfo.getFile().isFile(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentHelper.shareFile(activity, fileInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), fileInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(
                            getString(R.string.confirm_delete_item),
                            getString(R.string.cancel),
                            getString(R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupView.dismiss();

                                    // Deletion happens only after the user confirms in this popup.
                                    deleteOneItem(position);
                                }
                            }
                    );
                }
            });
            popupMenu.show();
        } else {
            select(position);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener passed to the constructor is notified before the framework's own dismiss
        // handling runs.
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
