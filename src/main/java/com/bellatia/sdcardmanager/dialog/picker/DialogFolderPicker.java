/*
 * Lets the user browse folders on phone storage or an SD card and pick a destination for copying
 * or moving a set of already-selected files. Every navigation step goes through open(), which
 * lists a folder on a background thread and then rebuilds the list on the UI thread. The back key,
 * the header arrow, the storage tabs and the popup actions all call open(), while dirsIndexHistory
 * keeps scroll positions so returning to a folder restores them. Tapping a row offers Select,
 * which checks writability, nesting, same-parent moves and free space before handing the folder to
 * the listener and dismissing.
 */
package com.bellatia.sdcardmanager.dialog.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.desasdk.adapter.picker.FilePickerAdapter;
import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnAnyActionListener;
import com.desasdk.callback.OnFileActionListener;
import com.desasdk.callback.OnItemClickListener;
import com.desasdk.comparator.FileComparatorAZ;
import com.desasdk.controller.AppController;
import com.desasdk.controller.FileController;
import com.desasdk.helper.AlphaHelper;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.FileHelper;
import com.desasdk.helper.HeaderHelper;
import com.desasdk.helper.PopupViewHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.model.picker.FileInfo;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.FileSizeUtils;
import com.desasdk.util.FileUtils;
import com.desasdk.util.StringUtils;
import com.desasdk.view.LoadingView;
import com.desasdk.view.popup.PopupMenu;
import com.desasdk.view.popup.PopupView;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.databinding.DialogFolderPickerBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Listens both to the two storage tabs (View.OnClickListener) and to taps on list rows
 * (OnItemClickListener); the adapter is given this instance on every reload.
 */
public class DialogFolderPicker extends DialogFragment implements View.OnClickListener, OnItemClickListener {
    private Activity activity;
    private DialogFolderPickerBinding binding;
    private ImageView ivLeft;
    private ImageView ivRight;
    private LoadingView loadingView;
    private FilePickerAdapter adapter;
    /**
     * Folder whose contents are currently listed. open() assigns it at the start of its background
     * thread, so until that thread runs it still points at the previous folder.
     */
    private File currentFile;

    /**
     * Rows shown by the adapter: index 0 always describes the listed folder itself, and the
     * following entries are its subfolders in the order FileComparatorAZ gives. open() clears it
     * on the UI thread and refills it on the worker thread.
     */
    private final ArrayList<FileInfo> listData = new ArrayList<>();
    /**
     * Maps a folder path to the first visible row position saved just before opening a child.
     * Entries are removed when leaving, refreshing or re-rooting a folder, so those reloads start
     * at the top.
     */
    private final LinkedHashMap<String, Integer> dirsIndexHistory = new LinkedHashMap<>();

    /**
     * Root of the active storage tab (phone root or SD card root); going back from it closes the
     * dialog, and free space is measured on it.
     */
    private String mainPath = FileUtils.getRootDirectory();
    /**
     * Combined byte size of the selected items, computed lazily by the first open() that finds it
     * still 0. For example, a 3 MB file plus a folder holding 5 MB gives 8 MB.
     */
    private long totalSize = 0;
    private final ArrayList<File> listFileSelected;
    private final boolean isMove;
    private final OnFileActionListener onFileActionListener;

    /**
     * The selected items are checked against the chosen destination; isMove enables the
     * same-parent check, and the listener receives the chosen folder.
     */
    public DialogFolderPicker(ArrayList<File> listFileSelected, boolean isMove, OnFileActionListener onFileActionListener) {
        this.listFileSelected = listFileSelected;
        this.isMove = isMove;
        this.onFileActionListener = onFileActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();

        Dialog dialog = DialogUtils.getNewDialog(activity);
        binding = DialogFolderPickerBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Only the release of BACK is intercepted; it behaves like the header's left arrow. While
        // that arrow is disabled during a load, the key is consumed and nothing happens.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (ivLeft.isEnabled()) {
                        ivLeft.performClick();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();

        // initUI must run before open(), because open() immediately uses ivLeft, ivRight and
        // loadingView, which initUI looks up.
        initUI();
        initTheme();
        initListener();
        open(new File(mainPath), null);

        // Fills binding.layoutAd with a banner using the id from
        // R.string.ads_id_banner_folder_picker.
        AdmobAds.loadAdmobBannerFill(activity, binding.layoutAd, getString(R.string.ads_id_banner_folder_picker));

        return dialog;
    }

    private void initUI() {
        ivLeft = binding.header.findViewById(R.id.iv_left);
        ivRight = binding.header.findViewById(R.id.iv_right);
        loadingView = binding.loading.findViewById(R.id.loading_view);
        // The left icon goes up one level, the right icon opens a menu of folder actions, and the
        // title asks for a destination folder.
        HeaderHelper.setup(activity, binding.header, R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        // At the storage root, back closes the picker. Otherwise the current
                        // folder's saved position is dropped and the parent is opened, which
                        // restores the parent's own saved scroll position.
                        if (currentFile.getPath().equals(mainPath)) {
                            dismiss();
                        } else {
                            dirsIndexHistory.remove(currentFile.getPath());
                            open(currentFile.getParentFile(), null);
                        }
                    }
                },
                R.drawable.ic_dots_vertical, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        PopupMenu popupMenu = new PopupMenu(activity);
                        popupMenu.setPosition(4);
                        // Folder creation is enabled only when the listed folder is writable.
                        popupMenu.addAction(R.drawable.ic_plus, getString(R.string.create_folder), currentFile.canWrite(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FileHelper.createFolder(activity, currentFile, new OnFileActionListener() {
                                    @Override
                                    public void onAction(File file) {
                                        // The listed folder is reloaded from scratch so the new
                                        // folder shows up. The callback then runs on the UI thread
                                        // after the new adapter is attached, so positions in
                                        // listData match the adapter when the new entry is found
                                        // by path, scrolled to and highlighted.
                                        dirsIndexHistory.remove(currentFile.getPath());
                                        open(new File(currentFile.getAbsolutePath()), new OnAnyActionListener() {
                                            @Override
                                            public void onSuccessful() {
                                                for (int i = 0; i < listData.size(); i++) {
                                                    if (listData.get(i).getFile().getPath().equals(file.getPath())) {
                                                        binding.rv.getLayoutManager().scrollToPosition(i);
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
                                });
                            }
                        });
                        popupMenu.addAction(FileController.isShowHiddenFile(activity) ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_uncheck,
                                getString(R.string.hidden_items), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Flips the stored hidden-items preference and reloads,
                                        // because the filter is applied only while open() builds
                                        // the list.
                                        FileController.setShowHiddenFile(activity, !FileController.isShowHiddenFile(activity));
                                        dirsIndexHistory.remove(currentFile.getPath());
                                        open(currentFile, null);
                                    }
                                });
                        popupMenu.addAction(R.drawable.ic_refresh, getString(R.string.refresh), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dirsIndexHistory.remove(currentFile.getPath());
                                open(currentFile, null);
                            }
                        });
                        popupMenu.show();
                    }
                }, getString(R.string.select_destination_folder));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);

        initThemeTabs();

        ThemeHelper.setImageViewGray(activity, binding.empty.findViewById(R.id.iv_empty));
        ThemeHelper.setTextViewGray(activity, binding.empty.findViewById(R.id.tv_empty));
        ThemeHelper.setLoadingView(activity, loadingView);
    }

    /**
     * Marks the phone tab as selected when mainPath is the phone root and the SD tab otherwise;
     * the unselected tab background follows the light or dark theme.
     */
    private void initThemeTabs() {
        if (mainPath.equals(FileUtils.getRootDirectory())) {
            binding.layoutPhone.setBackgroundResource(R.drawable.bg_selected);
            binding.layoutSDCard.setBackgroundResource(AppController.isLightTheme(activity) ? R.drawable.bg_sdcard : R.drawable.bg_sdcard_dark);

            ThemeHelper.setImageViewBlack(activity, binding.ivPhone);
            ThemeHelper.setImageViewGray(activity, binding.ivSDCard);

            ThemeHelper.setTextViewBlack(activity, binding.tvPhone);
            ThemeHelper.setTextViewGray(activity, binding.tvSDCard);
        } else {
            binding.layoutPhone.setBackgroundResource(AppController.isLightTheme(activity) ? R.drawable.bg_phone : R.drawable.bg_phone_dark);
            binding.layoutSDCard.setBackgroundResource(R.drawable.bg_selected);

            ThemeHelper.setImageViewGray(activity, binding.ivPhone);
            ThemeHelper.setImageViewBlack(activity, binding.ivSDCard);

            ThemeHelper.setTextViewGray(activity, binding.tvPhone);
            ThemeHelper.setTextViewBlack(activity, binding.tvSDCard);
        }
    }

    private void initListener() {
        binding.layoutPhone.setOnClickListener(this);
        binding.layoutSDCard.setOnClickListener(this);
    }

    /**
     * Requires a non-null folder that exists and can be read; otherwise it only shows a message
     * and leaves the current list as it is. Navigation controls stay disabled until the worker
     * posts back, so no second load can start from them.
     */
    private void open(final File folder, final OnAnyActionListener onAnyActionListener) {
        if (folder != null && folder.exists()) {
            if (folder.canRead()) {
                ivLeft.setEnabled(false);
                ivRight.setEnabled(false);
                binding.layoutPhone.setEnabled(false);
                binding.layoutSDCard.setEnabled(false);
                initButtonStatusUI();
                binding.loading.setVisibility(View.VISIBLE);
                loadingView.start();
                // The list is cleared and the adapter detached on the UI thread before the worker
                // starts filling listData, so the old adapter never sees the list change
                // underneath it.
                listData.clear();
                binding.rv.setAdapter(null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        currentFile = folder;

                        // If listing fails (null), listData stays empty: no header row appears
                        // and, because the empty view needs exactly one row, it stays hidden too.
                        File[] files = folder.listFiles();
                        if (files != null) {
                            // Header row: its count includes every entry, files and hidden ones
                            // too, and it is labelled with the root-folder string when it is
                            // mainPath.
                            listData.add(new FileInfo(folder, files.length, folder.getPath().equals(mainPath) ? getString(R.string.root_folder) : folder.getName(), folder.getPath(), "", true, false));

                            Arrays.sort(files, new FileComparatorAZ());
                            for (File file : files) {
                                boolean isHidden = false;
                                if (!FileController.isShowHiddenFile(activity) && file.isHidden()) {
                                    isHidden = true;
                                }
                                // Only non-file entries are listed, so files never appear. A
                                // hidden entry is skipped unless the preference is on. The item
                                // string is the plural one only when the count is above 1, so 0
                                // and 1 both use s_item.
                                if (!file.isFile() && !isHidden) {
                                    File[] fs = file.listFiles();
                                    int number = fs != null ? fs.length : 0;
                                    listData.add(new FileInfo(file, number,
                                            file.getName(), String.format(getString(number > 1 ? R.string.s_items : R.string.s_item), number + ""),
                                            FileUtils.getFileTime(activity, file), false, false));
                                }
                            }
                        }

                        // Runs on the worker thread, and in practice only on the first load. If
                        // the selection really sums to 0 bytes, it is summed again on every load.
                        if (totalSize == 0) {
                            for (int i = 0; i < listFileSelected.size(); i++) {
                                File file = listFileSelected.get(i);
                                totalSize += (file.isFile() ? file.length() : FileSizeUtils.getFolderSize(file));
                            }
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivLeft.setEnabled(true);
                                ivRight.setEnabled(true);
                                binding.layoutPhone.setEnabled(true);
                                binding.layoutSDCard.setEnabled(true);
                                initButtonStatusUI();
                                binding.loading.setVisibility(View.GONE);
                                loadingView.stop();
                                // Exactly one row means only the header, so the folder has no
                                // visible subfolders and the empty view is shown.
                                binding.empty.setVisibility(listData.size() == 1 ? View.VISIBLE : View.GONE);
                                adapter = new FilePickerAdapter(activity, listData, getResources().getDimensionPixelSize(R.dimen.file_icon_size));
                                adapter.setOnItemClickListener(DialogFolderPicker.this);
                                binding.rv.setLayoutManager(new LinearLayoutManager(activity));
                                binding.rv.setAdapter(adapter);

                                // Restores the position saved when this folder was left for a
                                // child; other paths were removed from the map and start at the
                                // top.
                                if (dirsIndexHistory.containsKey(folder.getPath())) {
                                    int position = dirsIndexHistory.get(folder.getPath());
                                    binding.rv.getLayoutManager().scrollToPosition(position);
                                }

                                // Called only on success and after the adapter is attached. Failed
                                // or refused opens never call it.
                                if (onAnyActionListener != null) {
                                    onAnyActionListener.onSuccessful();
                                }
                            }
                        });
                    }
                }).start();
            } else {
                PopupViewHelper.showMessage(activity, getString(R.string.unable_to_access_folder));
            }
        } else {
            PopupViewHelper.showMessageErrorFileNotFound(activity);
        }
    }

    private boolean destFolderIsSubFolder(File destFolder) {
        // Dest folder not allowed is sub folder of source folder.
        // Example: destFolder = "/folder1/1/1"; SrcFolder = "folder1"; => Not allowed
        for (int i = 0; i < listFileSelected.size(); i++) {
            // The separator suffix keeps sibling names from matching. Source "/a/b" with
            // destination "/a/b2" fails both tests and is allowed, while "/a/b/c" matches and is
            // refused. The same test also catches a destination equal to a selected item.
            File srcFolder = listFileSelected.get(i);
            if (destFolder.getPath().equals(srcFolder.getPath())
                    || destFolder.getPath().startsWith(srcFolder.getPath() + File.separator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the destination is the direct parent of any selected item; used only for moves,
     * where such a destination would leave that item in place.
     */
    private boolean destFolderIsSame(File destFolder) {
        for (int i = 0; i < listFileSelected.size(); i++) {
            File srcFolder = listFileSelected.get(i);
            if (destFolder.getPath().equals(srcFolder.getParent())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Called right after each change of enabled state in open(), for the two header icons and both
     * tabs.
     */
    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(ivLeft);
        AlphaHelper.setAlpha(ivRight);
        AlphaHelper.setAlpha(binding.layoutPhone);
        AlphaHelper.setAlpha(binding.layoutSDCard);
    }

    @Override
    public void onClick(View view) {
        // Switching tabs does not wait for the load: the tab highlight changes at once, while
        // open() lists the new root in the background.
        switch (view.getId()) {
            case R.id.layout_phone:
                if (!mainPath.equals(FileUtils.getRootDirectory())) {
                    mainPath = FileUtils.getRootDirectory();
                    // Drops any saved position for the new root so it opens at the top.
                    dirsIndexHistory.remove(mainPath);
                    open(new File(mainPath), null);
                    initThemeTabs();
                }

                break;
            case R.id.layout_SD_card:
                // A null or empty SD path means no card is available, so the user is asked to
                // insert one.
                if (!StringUtils.isStringNull(FileUtils.getSDCardRootDirectory())) {
                    // An unreadable card keeps the phone as the root; open() only shows why.
                    if (!new File(FileUtils.getSDCardRootDirectory()).canRead()) {
                        open(new File(FileUtils.getSDCardRootDirectory()), null);
                    } else if (!mainPath.equals(FileUtils.getSDCardRootDirectory())) {
                        mainPath = FileUtils.getSDCardRootDirectory();
                        dirsIndexHistory.remove(mainPath);
                        open(new File(mainPath), null);
                        initThemeTabs();
                    }
                } else {
                    PopupViewHelper.showMessage(activity, getString(R.string.please_insert_SD_card));
                }

                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Row 0 is the listed folder itself, so Open is disabled for it, but Select stays
        // available to pick the current folder.
        final File file = listData.get(position).getFile();
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(1);
        popupMenu.addTitle(listData.get(position).getFileName());
        popupMenu.addAction(R.drawable.ic_null, getString(R.string.open), file.exists() && position > 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecyclerView.LayoutManager layoutManager = binding.rv.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Before entering the child, saves the first visible row of the current folder
                    // so back navigation can scroll there again.
                    dirsIndexHistory.put(currentFile.getPath(), ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
                }

                open(file, null);
            }
        });
        popupMenu.addAction(R.drawable.ic_done, getString(R.string.select), true, file.exists(), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order, each with its own message: writable destination,
                // not inside any selected item, not the items' own parent when moving, then enough
                // free space.
                if (file.canWrite()) {
                    if (!destFolderIsSubFolder(file)) {
                        if (!isMove || !destFolderIsSame(file)) {
                            // Free space is read on the storage root rather than on the chosen
                            // folder. For example, with 8 MB selected and 5 MB free, the dialog
                            // reports a 3 MB shortfall and stays open.
                            long mainDirFreeSpace = new File(mainPath).getFreeSpace();
                            if (mainDirFreeSpace >= totalSize) {
                                // On success the listener receives the chosen folder and the
                                // picker closes.
                                onFileActionListener.onAction(listData.get(position).getFile());
                                dismiss();
                            } else {
                                PopupView popupView = new PopupView(activity);
                                popupView.show();
                                popupView.setDone(String.format(getString(R.string.format_not_enough_free_space), getString(mainPath.equals(FileUtils.getRootDirectory()) ? R.string.phone : R.string.SD_card), FileSizeUtils.getFileSizeString(totalSize - mainDirFreeSpace)), getString(R.string.ok));
                            }
                        } else {
                            PopupViewHelper.showMessage(activity, getString(R.string.dest_folder_is_same));
                        }
                    } else {
                        PopupViewHelper.showMessage(activity, getString(R.string.dest_folder_is_subfolder));
                    }
                } else {
                    PopupViewHelper.showMessage(activity, getString(R.string.cannot_write_file));
                }
            }
        });
        popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), file.exists(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileHelper.showFileInfo(activity, file);
            }
        });
        popupMenu.show();
    }

    /**
     * Long presses on rows do nothing.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }
}
