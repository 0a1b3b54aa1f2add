/*
 * Shows the device's images from MediaStore in a three-column grid inside a full-screen dialog,
 * with filtering by storage, by parent folder name and by sort order. initData runs the MediaStore
 * query on a background thread and hands the result to a MediaAdapter on the UI thread, and every
 * filter, folder or sort change reloads through initData. A tap opens the slider, while the
 * long-press menu's Select action starts a numbered multi-selection kept in listDataSelected; from
 * then on, taps toggle items and Back clears the selection instead of closing. Copy and move work
 * through a queue in listDataCopyMove, one file per background thread, while updateMessage polls
 * progress every 100 ms until the queue is empty.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.desasdk.adapter.MediaAdapter;
import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnAnyScreenActionListener;
import com.desasdk.callback.OnFileActionListener;
import com.desasdk.callback.OnIntActionListener;
import com.desasdk.callback.OnItemClickListener;
import com.desasdk.callback.picker.OnMediaFolderPickerListener;
import com.desasdk.dialog.DialogMediaSlider;
import com.desasdk.dialog.picker.DialogMediaFolderPicker;
import com.desasdk.helper.AlphaHelper;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.FileHelper;
import com.desasdk.helper.HeaderHelper;
import com.desasdk.helper.IntentHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.model.MediaInfo;
import com.desasdk.model.picker.MediaFolderInfo;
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
 * Serves as the click listener for the filter icon and the title area, and as the MediaAdapter's
 * item click listener, so grid taps and long presses arrive in onItemClick and onItemLongClick.
 */
public class DialogImages extends DialogFragment implements View.OnClickListener, OnItemClickListener {
    private Activity activity;
    /**
     * Both roots are matched as substrings of each image path, the phone root for filter 2 and the
     * SD card root for filter 3.
     */
    private final String phonePathRoot = FileUtils.getRootDirectory();
    private final String SDCardPathRoot = FileUtils.getSDCardRootDirectory();
    /**
     * 1 shows every image, 2 only paths containing the phone root, 3 only paths containing the SD
     * card root; filter() lists them as all, phone and SD card. The one-argument constructor
     * leaves it at 1.
     */
    private int filter = 1;
    /**
     * Passed as the sortOrder of the ContentResolver query. It must equal one of the strings built
     * in sort() for addActionSort to tell the current choice apart; this default matches the date
     * entry, because Images.Media inherits DATE_ADDED from MediaColumns.
     */
    private String sort = MediaStore.MediaColumns.DATE_ADDED + " DESC";
    /**
     * The sentinel value means no folder restriction. Any other value is a folder key compared
     * against the name of each image's parent folder.
     */
    private String strFolderPicker = "ALL_FILES_FOLDER_NAME_KEY";

    private DialogImagesVideosBinding binding;
    private LoadingView loadingView;

    /**
     * Rows shown by the adapter. Adapter positions index into this list, so every removal here is
     * paired with notifyItemRemoved at the same index.
     */
    private ArrayList<MediaInfo> listData;
    private MediaAdapter adapter;

    /**
     * Selected rows in the order they were picked; the size of this list decides whether the
     * screen is in selection mode.
     */
    private ArrayList<MediaInfo> listDataSelected;
    /**
     * Queue of files to copy or move. It is consumed from the head, one element per finished copy,
     * so it is always built as a fresh list.
     */
    private ArrayList<MediaInfo> listDataCopyMove;
    /**
     * Title shown whenever nothing is selected; it is replaced by the picked folder's name or
     * reset to the all-photos string.
     */
    private String mainTitle;
    private final OnAnyScreenActionListener onAnyScreenActionListener;

    /**
     * Opens with a given storage filter, using the same 1 to 3 values that filter() offers.
     */
    public DialogImages(int filter, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.filter = filter;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    public DialogImages(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because the background threads later post their results through
        // activity.runOnUiThread.
        activity = getActivity();
        mainTitle = getString(R.string.all_photos);

        Dialog dialog = DialogUtils.getNewDialog(activity);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        binding = DialogImagesVideosBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        // Acts only on ACTION_UP, so one press triggers back() once. Returning true consumes the
        // key, so back() alone decides between clearing the selection and dismissing.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    back();
                    return true;
                }
                return false;
            }
        });

        dialog.show();

        // initUI must come first: it sets loadingView, which initTheme styles and showProcessing
        // (called from initData) starts.
        initUI();
        initTheme();
        initData();
        initListener();

        AdmobAds.loadAdmobBannerFill(activity, binding.layoutAd, getString(R.string.ads_id_banner_images));
        return dialog;
    }

    private void initUI() {
        loadingView = binding.loading.findViewById(R.id.loading_view);

        // The right header button has two roles. With a selection it opens the action menu for the
        // selected files; with none it opens the sort menu. updateUIAfterSelect swaps its icon to
        // match.
        HeaderHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                back();
            }
        }, R.drawable.ic_sort_longer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                if (listDataSelected.size() != 0) {
                    // Becomes false at the first selected file that fails canWrite, and the loop
                    // stops there. Move and Delete below receive this flag, while Copy and Info do
                    // not.
                    boolean isAllFilesWritable = true;
                    for (int i = 0; i < listDataSelected.size(); i++) {
                        MediaInfo mediaInfo = listDataSelected.get(i);
                        File file = mediaInfo.getFile();
                        if (!file.canWrite()) {
                            isAllFilesWritable = false;
                            break;
                        }
                    }
                    PopupMenu popupMenu = new PopupMenu(activity);
                    popupMenu.setPosition(4);
                    popupMenu.addTitle(String.format(getString(R.string.s_selected), listDataSelected.size()));
                    popupMenu.addAction(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the selection into a new list because the copy chain removes
                            // entries from the head of the queue, and listDataSelected must stay
                            // intact so handleRemoveData can later find the moved rows.
                            listDataCopyMove = new ArrayList<>();
                            listDataCopyMove.addAll(listDataSelected);
                            copyMoveWithCustomFolderPicker(false, false);
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_file_move, getString(R.string.move), isAllFilesWritable, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listDataCopyMove = new ArrayList<>();
                            listDataCopyMove.addAll(listDataSelected);
                            copyMoveWithCustomFolderPicker(true, false);
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupView popupView = new PopupView(activity);
                            popupView.setCancelable(false);
                            popupView.show();

                            // Sums the sizes on a worker thread while a non-cancelable PopupView
                            // is shown, then swaps the popup for an ActionSheet on the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<File> list = new ArrayList<>();
                                    for (int i = 0; i < listDataSelected.size(); i++) {
                                        list.add(listDataSelected.get(i).getFile());
                                    }
                                    String files = FileSizeUtils.getTotalFileSizeString(list);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupView.dismiss();
                                            ActionSheet actionSheet = new ActionSheet(activity);
                                            actionSheet.setTitle(getString(R.string.info));
                                            // While items are selected, tvTitle holds the "n
                                            // selected" text, so the sheet shows the count above
                                            // the total size.
                                            actionSheet.setMessage(binding.tvTitle.getText().toString() + "\n" + files);
                                            actionSheet.hideActionCancel();
                                            actionSheet.addActionClose();
                                            actionSheet.show();
                                        }
                                    });
                                }
                            }).start();
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), isAllFilesWritable, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final PopupView popupView = new PopupView(activity);
                            popupView.show();

                            // Uses the plural string when more than one item is selected. The
                            // count is passed as a String, so the format resource receives text
                            // rather than a number.
                            String strConfirmDelete = String.format(
                                    getString(listDataSelected.size() > 1 ?
                                            R.string.confirm_delete_s_items :
                                            R.string.confirm_delete_s_item),
                                    listDataSelected.size() + "");
                            popupView.setDone(strConfirmDelete, getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
        // Leaves room for the header icons. For example, a 1080 px screen with 16 px padding and
        // 120 dp at density 3 (360 px) gives 1080 - 96 - 360 = 624 px.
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
        // Disables the header controls and shows the loading view until the posted UI step calls
        // hideProcessing.
        showProcessing();

        listData = new ArrayList<>();

        listDataSelected = new ArrayList<>();

        // Detaches the old adapter before the lists are rebuilt. A new MediaAdapter is created for
        // the fresh listData once the query finishes.
        binding.rv.setAdapter(null);
        new Thread(new Runnable() {
            @Override
            public void run() {

                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE};
                // projection[2] is TITLE, so rows with an empty title are skipped; projection[1]
                // (DATA) gives the file path and projection[0] the ID.
                String selection = projection[2] + " != ''";
                Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sort);
                if (c != null) {
                    while (c.moveToNext()) {
                        String path = c.getString(c.getColumnIndex(projection[1]));
                        File file = new File(path);

                        // The folder key is the last segment of the parent path. For
                        // /storage/emulated/0/DCIM/Camera/a.jpg the parent is .../DCIM/Camera;
                        // stripping ".../DCIM/" leaves "Camera", which must equal strFolderPicker.
                        if (!strFolderPicker.equals("ALL_FILES_FOLDER_NAME_KEY")) {
                            File folder = file.getParentFile();
                            String folderNameKey = folder.getPath().replace(folder.getParent() + File.separator, "");
                            if (!strFolderPicker.equals(folderNameKey)) {
                                continue;
                            }
                        }

                        String idImage = c.getString(c.getColumnIndex(projection[0]));

                        // Every row is added with selected false and selection number 0, so any
                        // reload drops the previous selection.
                        if (filter == 1) {
                            listData.add(new MediaInfo(file, idImage, false, 0));
                        } else if (filter == 2) {
                            if (path.contains(phonePathRoot)) {
                                listData.add(new MediaInfo(file, idImage, false, 0));
                            }
                        } else if (filter == 3) {
                            // For filter 3, when StringUtils.isStringNull reports the SD card
                            // root, the loop ends at the first row that passes the folder check,
                            // before anything has been added, so the list stays empty.
                            if (StringUtils.isStringNull(SDCardPathRoot)) {
                                break;
                            }
                            if (path.contains(SDCardPathRoot)) {
                                listData.add(new MediaInfo(file, idImage, false, 0));
                            }
                        }
                    }
                    c.close();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the UI update when the fragment no longer has a Context by the
                        // time the query finishes, since getResources and the binding would not be
                        // usable then.
                        if (getContext() != null) {
                            hideProcessing();

                            // Three columns share the screen width minus four paddings. For
                            // example, (1080 - 4 * 16) / 3 = 1016 / 3 = 338 px after integer
                            // division.
                            int widthItem = (ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.padding_normal) * 4) / 3;
                            adapter = new MediaAdapter(activity, listData, widthItem, getResources().getDimensionPixelSize(R.dimen.padding_normal), false);
                            adapter.setOnItemClickListener(DialogImages.this);
                            binding.rv.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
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
     * Opens the slider over the whole listData at the tapped position, only when
     * DialogUtils.enableShowDialogFragment allows that tag. The callback treats the reported
     * position as removed: it notifies the adapter and shows the empty view once listData is
     * empty.
     */
    private void open(final int position) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMediaSlider.class.getSimpleName())) {
            new DialogMediaSlider(listData, position, false, new OnIntActionListener() {
                @Override
                public void onAction(int position) {
                    adapter.notifyItemRemoved(position);
                    if (listData.size() == 0) {
                        binding.empty.setVisibility(View.VISIBLE);
                    }
                }
            }).show(getChildFragmentManager(), DialogMediaSlider.class.getSimpleName());
        }
    }

    /**
     * Toggles one row and keeps selection numbers matching the order of picking.
     */
    private void select(int position) {
        MediaInfo mediaInfo = listData.get(position);
        if (mediaInfo.isSelected()) {
            int numOfSelected = mediaInfo.getNumOfSelected();

            int sizeOfSelected = listDataSelected.size();

            listDataSelected.remove(mediaInfo);

            mediaInfo.setSelected(false);

            mediaInfo.setNumOfSelected(0);

            // When the removed item was not the last one picked, every higher number drops by one.
            // For example, with items numbered 1 to 4, unselecting number 2 turns 3 and 4 into 2
            // and 3. Only the rows that change are redrawn.
            if (numOfSelected < sizeOfSelected) {
                for (int i = 0; i < listData.size(); i++) {
                    MediaInfo m = listData.get(i);
                    if (m.getNumOfSelected() > numOfSelected) {
                        m.setNumOfSelected(m.getNumOfSelected() - 1);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            // A newly picked item gets the next number, equal to the new selection size.
            listDataSelected.add(mediaInfo);

            mediaInfo.setSelected(true);

            mediaInfo.setNumOfSelected(listDataSelected.size());
        }

        adapter.notifyItemChanged(position);

        updateUIAfterSelect();
    }

    /**
     * Switches the header between two modes. With no selection it shows the title, the sort icon,
     * the filter button and the folder dropdown. With a selection it shows the count and the menu
     * icon, hides the filter and dropdown, and disables the folder picker.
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

    /**
     * With a selection, clears every selected row and its number and leaves the dialog open; only
     * with an empty selection does it dismiss.
     */
    private void back() {
        if (listDataSelected.size() == 0) {
            dismiss();
        } else {
            for (int i = 0; i < listData.size(); i++) {
                MediaInfo mediaInfo = listData.get(i);
                if (mediaInfo.isSelected()) {
                    mediaInfo.setSelected(false);
                    mediaInfo.setNumOfSelected(0);

                    adapter.notifyItemChanged(i);
                }
            }

            listDataSelected.clear();

            updateUIAfterSelect();
        }
    }

    /**
     * The three arrays are parallel: index i pairs an icon, a label and a filter value 1, 2 or 3.
     */
    private void filter() {
        int[] icons = {R.drawable.ic_null, R.drawable.ic_smartphone, R.drawable.ic_sd_card};
        int[] labels = {R.string.all, R.string.phone, R.string.SD_card};
        int[] filters = {1, 2, 3};

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.filter));
        for (int i = 0; i < 3; i++) {
            addActionFilter(popupMenu, icons[i], labels[i], filters[i]);
        }
        popupMenu.show();
    }

    private void addActionFilter(PopupMenu popupMenu, int iconLeft, int label, int filterType) {
        // The boolean argument is false for the filter already in use, so the current choice is
        // marked differently from the others.
        popupMenu.addAction(iconLeft, getString(label), filter != filterType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the storage filter also resets the folder restriction and the title to
                // all photos, then reloads and updates the filter icon.
                filter = filterType;
                strFolderPicker = "ALL_FILES_FOLDER_NAME_KEY";
                mainTitle = getString(R.string.all_photos);
                binding.tvTitle.setText(mainTitle);
                initData();
                setIconFilter();
            }
        });
    }

    /**
     * Any value other than 1 or 2 shows the SD card icon.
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
        int[] icons = {R.drawable.ic_clock,
                R.drawable.ic_sort_bigger,
                R.drawable.ic_sort_az};
        int[] labels = {R.string.date, R.string.size, R.string.name};
        // Date and size sort newest or largest first. Title sorts ascending with COLLATE UNICODE,
        // so these strings are passed whole as the SQL sort clause.
        String[] sortTypes = {MediaStore.Images.Media.DATE_ADDED + " DESC", MediaStore.Images.Media.SIZE + " DESC",
                MediaStore.Images.Media.TITLE + " COLLATE UNICODE"};

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.sort));
        for (int i = 0; i < 3; i++) {
            addActionSort(popupMenu, icons[i], labels[i], sortTypes[i]);
        }
        popupMenu.show();
    }

    private void addActionSort(PopupMenu popupMenu, int iconLeft, int label, final String sortType) {
        // Marks the current sort by comparing the full strings. Picking an entry stores it and
        // reloads through initData, which also clears the selection.
        popupMenu.addAction(iconLeft, getString(label), !sort.equals(sortType), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = sortType;
                initData();
            }
        });
    }

    /**
     * Byte total of the whole batch, computed before copying starts. It drives the progress
     * percent, the messages and the move shortfall check.
     */
    private long totalSize = 0;

    /**
     * Lets the user pick a destination folder for the files in listDataCopyMove; isFromLongClick
     * tells copyMoveDone which rows to remove after a move.
     */
    private void copyMoveWithCustomFolderPicker(final boolean isMove, final boolean isFromLongClick) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFolderPicker.class.getSimpleName())) {
            ArrayList<File> checkDuplicateFiles = new ArrayList<>();
            for (int i = 0; i < listDataCopyMove.size(); i++) {
                File f = listDataCopyMove.get(i).getFile();
                checkDuplicateFiles.add(f);
            }
            new DialogFolderPicker(checkDuplicateFiles, isMove, new OnFileActionListener() {
                @Override
                public void onAction(final File file) {
                    // Stored in the field so that updateMessage and the end of the copy chain,
                    // which run later, know whether this batch is a move.
                    DialogImages.this.isMove = isMove;
                    popupViewCopyMove = new PopupView(activity);
                    popupViewCopyMove.setCancelable(false);
                    popupViewCopyMove.show();
                    popupViewCopyMove.updateProgressBar(0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            totalSize = 0;
                            for (int i = 0; i < listDataCopyMove.size(); i++) {
                                MediaInfo mediaInfo = listDataCopyMove.get(i);
                                // Files count by length; anything that is not a plain file is
                                // measured with FileSizeUtils.getFolderSize.
                                totalSize += mediaInfo.getFile().isFile() ? mediaInfo.getFile().length() : FileSizeUtils.getFolderSize(mediaInfo.getFile());
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The state must be set before the chain starts: destFile is
                                    // read by copyFileWithCustomFolderPicker, the counter is reset
                                    // to zero, and the failure flag is cleared. isCopyMoving must
                                    // be true for updateMessage to start polling.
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
     * Folder chosen in DialogFolderPicker. Each target path is built from it and the source name,
     * and it is handed to DialogFileManager at the end.
     */
    private File destFile;
    private boolean isMove = false;

    /**
     * Copies only the head of the queue and does nothing when the queue is empty; the callback of
     * the copy thread calls back here for the next file.
     */
    private void copyFileWithCustomFolderPicker(final boolean isFromLongClick) {
        if (listDataCopyMove.size() > 0) {
            File srcFile = listDataCopyMove.get(0).getFile();
            File dest = new File(FileUtils.combineFilename(srcFile, destFile));
            copyFileWithCustomFolderPickerInThread(srcFile, dest, isFromLongClick);
        }
    }

    /**
     * Each file copies on its own thread. An exception sets isCopyFailed, which stays set for the
     * rest of the batch, but the chain still moves on to the next file.
     */
    private void copyFileWithCustomFolderPickerInThread(final File srcFile, final File dest, final boolean isFromLongClick) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MethodHelper.copyFile(srcFile, dest);
                } catch (Exception e) {
                    e.printStackTrace();
                    isCopyFailed = true;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The head is removed after every attempt, successful or not, so the queue
                        // always shrinks and the chain ends when it is empty.
                        listDataCopyMove.remove(0);
                        if (listDataCopyMove.size() > 0) {
                            copyFileWithCustomFolderPicker(isFromLongClick);
                        } else {
                            isCopyMoving = false;
                            if (isMove) {
                                // A move deletes the sources only if no copy failed and the copied
                                // byte count nearly reaches the total. If the shortfall is under
                                // 3 * 1024 * 1024 = 3,145,728 bytes, the move finishes without
                                // asking. For example, 100 MB selected with 98 MB counted means
                                // about 2 MB short, so no prompt. Otherwise the user sees the
                                // shortfall and picks whether the sources are deleted (copyMoveDone
                                // true) or kept (false).
                                if (!isCopyFailed && totalSize - Variables.totalSizeDest < 3 * 1024 * 1024) {
                                    // dest is the destination of the last file copied. It is
                                    // what the "destination folder" action opens next to destFile.
                                    copyMoveDone(true, isFromLongClick, dest);
                                } else {
                                    popupViewCopyMove.setDone(String.format(getString(R.string.confirm_keep_file_moving_s), FileSizeUtils.getFileSizeString(totalSize - Variables.totalSizeDest)),
                                            getString(R.string.no), getString(R.string.yes), new View.OnClickListener() {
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
     * Progress popup shared by the copy chain, updateMessage and copyMoveDone, which turns it into
     * the completion message.
     */
    private PopupView popupViewCopyMove;
    private boolean isCopyMoving = false, isCopyFailed = false;

    /**
     * Polls on the main thread every 100 ms while isCopyMoving is true, reading
     * Variables.totalSizeDest as the bytes done so far. The loop stops once the chain clears the
     * flag.
     */
    private void updateMessage() {
        if (isCopyMoving) {
            // Percent of totalSize done. For example, 50 MB of 200 MB gives 50 / 2 = 25.
            float percent = Variables.totalSizeDest / (totalSize * 1.0f / 100);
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
     * The isMove parameter shadows the field. When true, the source rows are deleted: only the
     * long-pressed row at movePosition, or every selected row otherwise. The popup then shows the
     * completed message with a button to open the destination.
     */
    private void copyMoveDone(final boolean isMove, boolean isFromLongClick, final File dest) {
        if (isMove) {
            if (isFromLongClick) {
                deleteOneItem(movePosition);
            } else {
                handleRemoveData();
            }
        }
        popupViewCopyMove.setDone(String.format(getString(isMove ? R.string.move_completed_s : R.string.copy_completed_s), FileSizeUtils.getFileSizeString(totalSize)),
                getString(R.string.close), getString(R.string.destination_folder), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupViewCopyMove.dismiss();
                        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFileManager.class.getSimpleName())) {
                            // Opens the file manager rooted at the phone root, at destFile, with
                            // dest (the last file copied) passed along.
                            new DialogFileManager(FileUtils.getRootDirectory(), destFile, dest, onAnyScreenActionListener)
                                    .show(getChildFragmentManager(), DialogFileManager.class.getSimpleName());
                        }
                    }
                });
    }

    /**
     * Removes every selected row. Each pass finds the first selected row, removes it from listData
     * and the adapter, and starts its file deletion on a worker thread. It then recurses to scan
     * again from the start and breaks; the recursion ends once no selected row is left.
     */
    private void handleRemoveData() {
        for (int i = 0; i < listData.size(); i++) {
            final MediaInfo mediaInfo = listData.get(i);
            if (mediaInfo.isSelected()) {
                listData.remove(i);

                adapter.notifyItemRemoved(i);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.deleteFile(mediaInfo.getFile());
                        FileHelper.scanDeletedFile(activity, mediaInfo.getFile());
                    }
                }).start();

                handleRemoveData();

                break;
            }
        }

        // Resets selection mode after the rows are gone, and shows the empty view when nothing is
        // left.
        listDataSelected.clear();

        updateUIAfterSelect();

        if (listData.size() == 0) {
            binding.empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Position of the long-pressed row chosen for Move; copyMoveDone deletes the row at this index
     * once the move completes.
     */
    private int movePosition;

    /**
     * The file is deleted and removed from the media scan on a worker thread, while the row is
     * removed from the grid at once, without waiting for that thread.
     */
    private void deleteOneItem(int position) {
        final MediaInfo mediaInfo = listData.get(position);

        new Thread(new Runnable() {
            @Override
            public void run() {
                FileHelper.deleteFile(mediaInfo.getFile());
                FileHelper.scanDeletedFile(activity, mediaInfo.getFile());
            }
        }).start();

        listData.remove(position);

        adapter.notifyItemRemoved(position);

        if (listData.size() == 0) {
            binding.empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disables every header control during a load. initButtonStatusUI runs after the enabled flags
     * change in both this method and hideProcessing.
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
        // The empty view reflects the freshly loaded list, and is shown when the query or the
        // filters left no rows.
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

    /**
     * Handles the filter icon and the title area. The title opens the folder picker with the
     * current filter and folder key, so the picker can mark the folder in use.
     */
    @Override
    public void onClick(View v) {
        AnimationHelper.setAnimationClick(v);
        int id = v.getId();
        if (id == R.id.iv_right_2) {
            filter();
        } else if (id == R.id.layout_title) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMediaFolderPicker.class.getSimpleName())) {
                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE};
                new DialogMediaFolderPicker(filter, MediaStore.Images.Media.EXTERNAL_CONTENT_URI ,
                        projection, strFolderPicker, getString(R.string.all_photos),
                        new OnMediaFolderPickerListener() {
                    @Override
                    public void onSelected(MediaFolderInfo mediaFolderInfo) {
                        // The picked folder's key becomes the filter applied in initData, and its
                        // display name becomes the title.
                        strFolderPicker = mediaFolderInfo.getFolderNameKey();
                        mainTitle = mediaFolderInfo.getFolderNameStr();
                        binding.tvTitle.setText(mainTitle);
                        initData();
                    }
                }).show(getChildFragmentManager(), DialogMediaFolderPicker.class.getSimpleName());
            }
        }
    }

    /**
     * Tells the listener before the fragment's own dismiss handling runs.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }

    /**
     * Outside selection mode a tap opens the slider; inside it, a tap toggles the item.
     */
    @Override
    public void onItemClick(View v, final int position) {
        if (listDataSelected.size() == 0) {
            open(position);
        } else {
            select(position);
        }
    }

    /**
     * In selection mode a long press only toggles the item. Otherwise it opens a per-file menu
     * where Move, Rename and Delete take canWrite of the file and Share takes isFile as their
     * boolean argument.
     */
    @Override
    public void onItemLongClick(View v, final int position) {
        final MediaInfo mediaInfo = listData.get(position);

        if (listDataSelected.size() == 0) {
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(1);

            popupMenu.addTitle(mediaInfo.getFile().getName());

            popupMenu.addAction(R.drawable.ic_null, getString(R.string.open), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(position);
                }
            });

            popupMenu.addAction(R.drawable.ic_null, getString(R.string.open_with), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileHelper.openFileWith(activity, mediaInfo.getFile());
                }
            });

            popupMenu.addAction(R.drawable.ic_done, getString(R.string.select), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });

            popupMenu.addAction(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listDataCopyMove = new ArrayList<>();
                    listDataCopyMove.add(mediaInfo);
                    copyMoveWithCustomFolderPicker(false, true);
                }
            });

            popupMenu.addAction(R.drawable.ic_file_move, getString(R.string.move), mediaInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored so that copyMoveDone can remove this row once the move completes;
                    // Copy leaves it unset because copies delete nothing.
                    movePosition = position;
                    listDataCopyMove = new ArrayList<>();
                    listDataCopyMove.add(mediaInfo);
                    copyMoveWithCustomFolderPicker(true, true);
                }
            });

            popupMenu.addAction(R.drawable.ic_edit, getString(R.string.rename), mediaInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a rename, the old path is scanned as deleted and the new one as added,
                    // and the same MediaInfo is pointed at the new file so the row redraws in
                    // place.
                    FileHelper.renameFile(activity, mediaInfo.getFile(), new OnFileActionListener() {
                        @Override
                        public void onAction(File file) {
                            FileHelper.scanDeletedFile(activity, mediaInfo.getFile());
                            FileHelper.scanAddedFile(activity, file);
                            mediaInfo.setFile(file);
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            });

            popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileHelper.showFileInfo(activity, mediaInfo.getFile());
                }
            });

            popupMenu.addAction(R.drawable.ic_share, getString(R.string.share), mediaInfo.getFile().isFile(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.shareFile(activity, mediaInfo.getFile());
                }
            });

            popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), mediaInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
}
