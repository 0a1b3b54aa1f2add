/*
 * Finds files in the device's media index that share both name and byte length, and lists them in
 * groups inside a dialog where the user can delete them. initData queries MediaStore on a worker
 * thread and applies the storage filter. It then picks one representative per repeated key and
 * builds listStorage as a header row followed by one row per copy, which it hands to
 * FileDuplicateAdapter on the UI thread. Tapping copy rows fills listStorageSelected, which turns
 * the header's right button from sort into delete. handleRemoveData drops the selected rows,
 * adjusts the group counts and deletes the files in the background, and changing the filter or the
 * sort reruns initData from scratch.
 */
package com.bellatia.sdcardmanager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnAnyScreenActionListener;
import com.desasdk.callback.OnItemClickListener;
import com.desasdk.helper.AlphaHelper;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.FileHelper;
import com.desasdk.helper.HeaderHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.FileSizeUtils;
import com.desasdk.util.FileUtils;
import com.desasdk.util.StringUtils;
import com.desasdk.view.LoadingView;
import com.desasdk.view.popup.PopupMenu;
import com.desasdk.view.popup.PopupView;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.adapter.FileDuplicateAdapter;
import com.bellatia.sdcardmanager.databinding.DialogListFilesBinding;
import com.bellatia.sdcardmanager.helper.MethodHelper;
import com.bellatia.sdcardmanager.model.FileDuplicateInfo;
import com.bellatia.sdcardmanager.model.FileSimpleInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements OnItemClickListener so the adapter reports row taps here, and View.OnClickListener
 * for the filter button in the header.
 */
public class DialogDuplicateFiles extends DialogFragment implements View.OnClickListener, OnItemClickListener {

    // UI
    private Activity activity;
    private DialogListFilesBinding binding;
    private TextView tvTitle;
    private LoadingView loadingView;
    private ImageView ivLeft, ivRight, ivRight2;

    // Data
    private int filter = 1;
    /**
     * ORDER BY clause passed to the MediaStore query; it is one of the three values offered by
     * sort() and starts as newest added first.
     */
    private String sort = "date_added DESC";
    private FileDuplicateAdapter adapter;
    /**
     * Roots used by the filter: a row is kept when its path contains the phone root (filter 2) or
     * the SD card root (filter 3).
     */
    private final String phonePathRoot = FileUtils.getRootDirectory();
    private final String SDCardPathRoot = FileUtils.getSDCardRootDirectory();
    /**
     * Roots replaced by the phone and SD card labels in a copy row's location text; any parent
     * path not starting with phonePath gets the SD card replacement.
     */
    private final String phonePath = FileUtils.getRootDirectory();
    private final String SDCardPath = FileUtils.getSDCardRootDirectory();
    private final OnAnyScreenActionListener onAnyScreenActionListener;

    /**
     * Every non-directory MediaStore row that passed the filter, in query order.
     */
    private ArrayList<FileSimpleInfo> listFile;
    /**
     * One entry per name/length key that occurs at least twice: the second occurrence met in
     * listFile.
     */
    private ArrayList<FileSimpleInfo> listFileDuplicate;
    /**
     * Adapter rows: for each key, a header followed by every copy; rows whose isFileItem() is
     * false are treated as headers.
     */
    private ArrayList<FileDuplicateInfo> listStorage;
    /**
     * Selected copy rows, kept in step with each row's isSelected flag by select, back and
     * handleRemoveData.
     */
    private ArrayList<FileDuplicateInfo> listStorageSelected;

    /**
     * filter is 1 for all storage, 2 for phone only and 3 for SD card only, as read by initData
     * and setIconFilter; the listener is told when the dialog is dismissed.
     */
    public DialogDuplicateFiles(int filter, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.filter = filter;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        binding = DialogListFilesBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the key-up of back stops the dialog's own back handling, so back()
                // decides between clearing the selection and closing.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    back();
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

        AdmobAds.loadAdmobBannerFill(activity, binding.layoutAd, getString(R.string.ads_id_banner_duplicate_files));

        return dialog;
    }

    private void initUI() {
        loadingView = binding.loading.findViewById(R.id.loading_view);
        ivLeft = binding.header.findViewById(R.id.iv_left);
        ivRight = binding.header.findViewById(R.id.iv_right);
        ivRight2 = binding.header.findViewById(R.id.iv_right_2);
        tvTitle = binding.header.findViewById(R.id.tv_title);
        HeaderHelper.setup(activity, binding.header, R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        back();
                    }
                }, R.drawable.ic_sort_longer,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        // With nothing selected this button opens the sort menu; with a selection
                        // it shows a trash icon and asks for confirmation, picking the plural
                        // string when more than one row is selected.
                        if (listStorageSelected.size() == 0) {
                            sort();
                        } else {
                            PopupView popupView = new PopupView(activity);
                            popupView.show();
                            popupView.setDone(String.format(getString(listStorageSelected.size() > 1 ?
                                            R.string.confirm_delete_s_items : R.string.confirm_delete_s_item)
                                    , "" + listStorageSelected.size()),
                                    getString(R.string.cancel), getString(R.string.ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popupView.dismiss();
                                            handleRemoveData();
                                        }
                                    });
                        }
                    }
                }, getString(R.string.duplicate_files));
        // The filter icon must match the filter passed to the constructor before any reload.
        setIconFilter();
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setImageViewColor(activity, ivRight2);
        ThemeHelper.setImageViewGray(activity, binding.empty.findViewById(R.id.iv_empty));
        ThemeHelper.setTextViewGray(activity, binding.empty.findViewById(R.id.tv_empty));
        ThemeHelper.setLoadingView(activity, loadingView);
    }

    /**
     * Rebuilds all four lists, so any selection is discarded; it runs on open and after every
     * filter or sort change, and the header buttons stay disabled until the worker posts its
     * result.
     */
    private void initData() {
        showProcessing();

        listFile = new ArrayList<>();
        listFileDuplicate = new ArrayList<>();
        listStorage = new ArrayList<>();
        listStorageSelected = new ArrayList<>();
        // Detaching the old adapter keeps stale rows from showing while the lists are being
        // refilled off the UI thread.
        binding.rv.setAdapter(null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE};
                Cursor cursor = activity.getContentResolver().query(
                        MediaStore.Files.getContentUri("external"),
                        projection,
                        projection[2] + " != ''",
                        null,
                        sort);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String fileId = cursor.getString(cursor.getColumnIndex(projection[0]));
                        String filePath = cursor.getString(cursor.getColumnIndex(projection[1]));
                        File file = new File(filePath);
                        // MediaStore also indexes folders; they are skipped so only files are
                        // compared.
                        if (file.isDirectory()) continue;
                        if (filter == 1) {
                            listFile.add(new FileSimpleInfo(file, fileId));
                        } else if (filter == 2) {
                            // The match uses contains, so the root may appear anywhere in the
                            // path, not only at its start.
                            if (filePath.contains(phonePathRoot))
                                listFile.add(new FileSimpleInfo(file, fileId));
                        } else if (filter == 3) {
                            // Nếu không có thẻ nhớ thì dừng
                            if (StringUtils.isStringNull(SDCardPathRoot)) break;
                            // Nếu có thẻ nhớ thì lấy thêm vào danh sách
                            if (filePath.contains(SDCardPathRoot))
                                listFile.add(new FileSimpleInfo(file, fileId));
                        }
                    }
                    cursor.close();
                }

                // The key joins the name and the byte length with a "/", which no name holds, e.g.
                // "a.jpg" of 2048 bytes gives "a.jpg/2048". add() returns false from the second
                // occurrence on.
                Set<String> set = new HashSet<>();
                for (FileSimpleInfo fileSimpleInfo : listFile) {
                    if (!set.add(fileSimpleInfo.getFile().getName() + "/" + fileSimpleInfo.getFile().length())) {
                        // Chưa có file trùng thì thêm vào danh sách duplicate
                        if (!checkIfItemDuplicateExisted(fileSimpleInfo))
                            listFileDuplicate.add(fileSimpleInfo);
                    }
                }

                // Example: "a.jpg" of 2048 bytes in three folders gives one representative, then
                // one header plus three copy rows, and the header count goes from 0 to 3.
                for (FileSimpleInfo fileSimpleInfo : listFileDuplicate) {
                    File file = fileSimpleInfo.getFile();
                    listStorage.add(new FileDuplicateInfo(false, file, fileSimpleInfo.getFileId(), 0,
                            file.getName(), FileSizeUtils.getFileSizeString(file), false));
                    addFileDuplicate(fileSimpleInfo);
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getContext() is null once the fragment has detached; returning here
                        // avoids getResources() being called on a detached fragment.
                        if (getContext() == null) return;
                        hideProcessing();
                        // The adapter receives listStorage itself, so later removals only need a
                        // notify call.
                        adapter = new FileDuplicateAdapter(activity, listStorage,
                                getResources().getDimensionPixelSize(R.dimen.file_icon_size),
                                phonePath);
                        adapter.setOnItemClickListener(DialogDuplicateFiles.this);
                        binding.rv.setLayoutManager(new LinearLayoutManager(activity));
                        binding.rv.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    /**
     * A linear scan so each key keeps a single representative: the third "a.jpg" finds the second
     * already listed and is skipped.
     */
    private boolean checkIfItemDuplicateExisted(FileSimpleInfo fileSimpleInfo) {
        for (int i = 0; i < listFileDuplicate.size(); i++) {
            FileSimpleInfo duplicate = listFileDuplicate.get(i);
            if (fileSimpleInfo.getFile().getName().equals(duplicate.getFile().getName()) &&
                    fileSimpleInfo.getFile().length() == duplicate.getFile().length())
                return true;
        }
        return false;
    }

    /**
     * Scans all of listFile again, the representative included, so a key seen three times yields
     * three copy rows under its header.
     */
    private void addFileDuplicate(FileSimpleInfo fileSimpleInfo) {
        for (FileSimpleInfo copy : listFile) {
            File file = copy.getFile();
            if (fileSimpleInfo.getFile().getName().equals(file.getName()) &&
                    fileSimpleInfo.getFile().length() == file.length()) {
                String pathName = file.getParent();
                // Swaps the storage root for a readable label, e.g. a parent of phonePath +
                // "/DCIM" becomes the phone label + "/DCIM".
                pathName = pathName.startsWith(phonePath) ?
                        pathName.replace(phonePath, getString(R.string.phone)) :
                        pathName.replace(SDCardPath, getString(R.string.SD_card));
                listStorage.add(new FileDuplicateInfo(true, file, copy.getFileId(),
                        0, pathName, FileUtils.getFileTime(activity, file), false));

                // The header for this key was added just before the call with count 0, so each
                // matching copy raises it by one.
                for (FileDuplicateInfo fileDuplicateInfo : listStorage) {
                    File headerFile = fileDuplicateInfo.getFile();
                    if (!fileDuplicateInfo.isFileItem() && headerFile.getName().equals(file.getName()) &&
                            headerFile.length() == file.length())
                        fileDuplicateInfo.setCountItems(fileDuplicateInfo.getCountItems() + 1);
                }
            }
        }
    }

    private void initListener() {
        ivRight2.setOnClickListener(this);
    }

    /**
     * Toggles one copy row, updating both its flag and listStorageSelected, then redraws only that
     * row.
     */
    private void select(int position) {
        FileDuplicateInfo fileDuplicateInfo = listStorage.get(position);
        if (fileDuplicateInfo.isSelected()) {
            listStorageSelected.remove(fileDuplicateInfo);
            fileDuplicateInfo.setSelected(false);
        } else {
            listStorageSelected.add(fileDuplicateInfo);
            fileDuplicateInfo.setSelected(true);
        }
        adapter.notifyItemChanged(position);
        updateUIAfterSelect();
    }

    /**
     * Shows the selection count in the title and hides the filter button while anything is
     * selected; with nothing selected it restores the default title and the sort icon.
     */
    private void updateUIAfterSelect() {
        if (listStorageSelected.size() == 0) {
            tvTitle.setText(getString(R.string.duplicate_files));
            ivRight.setImageResource(R.drawable.ic_sort_longer);
            ivRight2.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(String.format(
                    getString(R.string.s_selected), listStorageSelected.size()));
            ivRight.setImageResource(R.drawable.ic_trash);
            ivRight2.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the selection first; only a back press with nothing selected closes the dialog.
     */
    private void back() {
        if (listStorageSelected.size() == 0) {
            dismiss();
        } else {
            for (int i = 0; i < listStorage.size(); i++) {
                FileDuplicateInfo fileInfo = listStorage.get(i);
                if (fileInfo.isSelected()) {
                    fileInfo.setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
            listStorageSelected.clear();
            updateUIAfterSelect();
        }
    }

    /**
     * Offers the three filter values 1, 2 and 3 with matching icons and titles; setPosition
     * receives 4 unchanged.
     */
    private void filter() {
        final int iconList[] = {R.drawable.ic_null, R.drawable.ic_smartphone, R.drawable.ic_sd_card};
        final int titleList[] = {R.string.all, R.string.phone, R.string.SD_card};
        final int actionList[] = {1, 2, 3};

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.filter));
        for (int i = 0; i < actionList.length; i++)
            addActionFilter(popupMenu, iconList[i], titleList[i], actionList[i]);
        popupMenu.show();
    }

    private void addActionFilter(PopupMenu popupMenu, int iconId, int titleId, final int actionId) {
        // The third argument is false only for the option equal to the current filter.
        popupMenu.addAction(iconId, getString(titleId), filter != actionId,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloading drops the selection and rebuilds the lists for the new filter;
                        // the header icon is updated afterwards.
                        filter = actionId;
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
        final int iconList[] = {R.drawable.ic_clock, R.drawable.ic_sort_bigger, R.drawable.ic_sort_az};
        final int titleList[] = {R.string.date, R.string.size, R.string.name};
        // MediaStore sort orders; listFile's order decides which occurrence becomes a group's
        // representative and the order of groups and copies.
        final String actionList[] = {"date_added DESC", "_size DESC", "title COLLATE UNICODE"};

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.sort));
        for (int i = 0; i < actionList.length; i++)
            addActionSort(popupMenu, iconList[i], titleList[i], actionList[i]);
        popupMenu.show();
    }

    private void addActionSort(PopupMenu popupMenu, int iconId, int titleId, final String actionId) {
        // The third argument is false only for the option equal to the current sort.
        popupMenu.addAction(iconId, getString(titleId), !sort.equals(actionId),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sort = actionId;
                        initData();
                    }
                });
    }

    /**
     * Handles one selected row per call. Because removals shift indexes, after removing a row it
     * calls itself to rescan from index 0, and the break ends the current scan. The recursion
     * stops when a pass finds nothing selected, and each level then clears the selection and
     * refreshes the header.
     */
    private void handleRemoveData() {
        for (int i = 0; i < listStorage.size(); i++) {
            FileDuplicateInfo fileDuplicateInfo = listStorage.get(i);
            if (fileDuplicateInfo.isSelected()) {
                // Must run before the row is removed, so the group's header count still reflects
                // the row.
                updateBeforeDeleteAnItem(fileDuplicateInfo);
                listStorage.remove(fileDuplicateInfo);
                adapter.notifyDataSetChanged();
                // Rows disappear at once, while the file delete and media rescan run on a separate
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.deleteFile(fileDuplicateInfo.getFile());
                        FileHelper.scanDeletedFile(activity, fileDuplicateInfo.getFile());
                    }
                }).start();
                handleRemoveData();
                break;
            }
        }
        listStorageSelected.clear();
        updateUIAfterSelect();
        if (listStorage.size() == 0) binding.empty.setVisibility(View.VISIBLE);
    }

    /**
     * Lowers the count of the deleted row's header and removes the header at 0. A header matches
     * by name and by equal length or length 0: File.length() returns 0 for a file that no longer
     * exists, so the header is still found after its own file was deleted in the background.
     * Example: deleting two of three copies leaves count 1, and the header stays.
     */
    private void updateBeforeDeleteAnItem(FileDuplicateInfo fileDuplicateInfo) {
        for (int i = 0; i < listStorage.size(); i++) {
            FileDuplicateInfo fileInfo = listStorage.get(i);
            File file = fileInfo.getFile();
            if (!fileInfo.isFileItem() && file.getName().equals(fileDuplicateInfo.getFile().getName()) &&
                    file.length() == fileDuplicateInfo.getFile().length() || !fileInfo.isFileItem() &&
                    file.getName().equals(fileDuplicateInfo.getFile().getName()) && file.length() == 0) {
                fileInfo.setCountItems(fileInfo.getCountItems() - 1);
                if (fileInfo.getCountItems() == 0)
                    listStorage.remove(fileInfo);
            }
        }
    }

    /**
     * Disables the three header buttons and starts the spinner while data loads.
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
        // The empty view is chosen from listStorage when loading ends.
        binding.empty.setVisibility(listStorage.size() == 0 ? View.VISIBLE : View.GONE);
        ivLeft.setEnabled(true);
        ivRight.setEnabled(true);
        ivRight2.setEnabled(true);
        initButtonStatusUI();
        binding.loading.setVisibility(View.GONE);
        loadingView.stop();
    }

    /**
     * Runs after each change to the buttons' enabled state, so their look follows it.
     */
    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(ivLeft);
        AlphaHelper.setAlpha(ivRight);
        AlphaHelper.setAlpha(ivRight2);
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.setAnimationClick(v);
        // Only the filter button is wired to this listener, in initListener.
        if (v.getId() == R.id.iv_right_2)
            filter();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Copy rows toggle selection; a header tap opens the row just after it, the first copy of
        // its group.
        if (listStorage.get(position).isFileItem()) {
            select(position);
        } else {
            MethodHelper.openFile(activity, getChildFragmentManager(), listStorage.get(position + 1).getFile());
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The caller is notified before the fragment's own dismiss handling runs.
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
