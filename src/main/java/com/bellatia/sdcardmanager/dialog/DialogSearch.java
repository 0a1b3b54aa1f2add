/*
 * Shows a full-screen search over the files the Android media store has indexed, narrowed by
 * storage location, category chip, extension chip and typed keyword, with open, copy, move,
 * rename, share and delete actions on the results. initData queries the store on a worker thread
 * into listDataAll. initSearch then filters that list in memory into listData, which backs a new
 * FileAdapter. Chip and keyword changes rerun only initSearch, while location and sort changes
 * rerun initData. Selection lives both in listDataSelected and in each FileInfo's selected flag,
 * and copies or moves run one file at a time through a chain of threads, with a progress popup
 * polled on the UI thread.
 */
package com.bellatia.sdcardmanager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnAnyScreenActionListener;
import com.desasdk.callback.OnFileActionListener;
import com.desasdk.callback.OnItemClickListener;
import com.desasdk.controller.AppController;
import com.desasdk.helper.AlphaHelper;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.FileHelper;
import com.desasdk.helper.IntentHelper;
import com.desasdk.helper.KeyboardHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.model.picker.FileInfo;
import com.desasdk.util.ColorUtils;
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
import com.bellatia.sdcardmanager.constant.Constants;
import com.bellatia.sdcardmanager.databinding.DialogSearchBinding;
import com.bellatia.sdcardmanager.dialog.picker.DialogFolderPicker;
import com.bellatia.sdcardmanager.helper.MethodHelper;
import com.bellatia.sdcardmanager.util.FileFormatUtils;
import com.bellatia.sdcardmanager.variable.Variables;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as its own click listener for the header icons and chips, and as the item listener for
 * the result rows. The OnAnyScreenActionListener given to the constructor is told when the dialog
 * is dismissed, and is handed on to the DialogFileManager opened after a copy or move.
 */
public class DialogSearch extends DialogFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Both roots are read once, when the dialog object is built. Location filter 2 keeps a
     * media-store path only if it contains phonePathRoot anywhere, which is a substring test and
     * not a prefix test.
     */
    private final String phonePathRoot = FileUtils.getRootDirectory();
    /**
     * When StringUtils.isStringNull reports this unset, location filter 3 stops the scan at its
     * first row and leaves the list empty.
     */
    private final String SDCardPathRoot = FileUtils.getSDCardRootDirectory();

    private final OnAnyScreenActionListener onAnyScreenActionListener;
    private DialogSearchBinding binding;

    private Activity activity;

    private PopupView popupViewCopyMove;
    /**
     * Location filter: 1 means all, 2 phone, 3 SD card. These match listValue in filter(), the
     * branches in initData, and the icon picked in setIconFilter.
     */
    private int filter = 1;
    /**
     * Passed unchanged to the media-store query as its ORDER BY clause. It always holds one of the
     * three strings listed in sort(), and the menu disables the current one by string equality.
     */
    private String sort = "date_added DESC";
    /**
     * Search box text, lower-cased with Locale.ROOT. File names are lower-cased the same way
     * before the contains test, so "REP" and "rep" both match "Report.pdf".
     */
    private String keyword = "";
    /**
     * Active category chip. It is CATE_ALL when no chip is picked, and it returns to CATE_ALL when
     * the active chip is tapped again.
     */
    private int fileCate = Constants.CATE_ALL;
    /**
     * Text of the selected extension chip, or empty for none. It is cleared whenever the category
     * changes, so a stale extension never filters a new category.
     */
    private String fileFormat = "";

    /**
     * Replaced on every initSearch call, so row positions always refer to the current listData.
     */
    private FileAdapter adapter;
    /**
     * Every file kept by the last query, in query order. Rebuilt only by initData and shrunk by
     * deletions.
     */
    private ArrayList<FileInfo> listDataAll;
    /**
     * The rows currently shown, a filtered subset of listDataAll that holds the same FileInfo
     * objects. Click positions index into this list.
     */
    private ArrayList<FileInfo> listData;
    /**
     * Selected files in tap order. They are the same objects as in the other lists, so a selection
     * survives filter changes even when a row is hidden.
     */
    private ArrayList<FileInfo> listDataSelected;
    /**
     * Work queue for a copy or move. It is filled just before the folder picker opens and consumed
     * from the front, one file per worker thread.
     */
    private ArrayList<FileInfo> listDataCopyMove;

    private LoadingView loadingView;

    /**
     * Byte total of the queued items, counting files by length and anything else by folder size.
     * It is computed off the UI thread before copying starts, and it is the denominator of the
     * progress percentage.
     */
    private long totalSize = 0;
    /**
     * Mode of the run in progress, set once a destination is chosen. updateMessage reads it, while
     * copyMoveDone takes its own parameter of the same name.
     */
    private boolean isMove = false;
    /**
     * isCopyMoving keeps the updateMessage polling loop alive. isCopyFailed becomes true when any
     * one file's copy throws, and it blocks the automatic completion of a move.
     */
    private boolean isCopyMoving = false, isCopyFailed = false;
    /**
     * Adapter position of the row whose long-press Move started the run. copyMoveDone uses it to
     * drop that row when the move finishes.
     */
    private int movePosition;
    /**
     * Destination folder chosen in the picker. It is combined with each source file to build that
     * file's target path.
     */
    private File destFile;

    public DialogSearch(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Cached here because the worker-thread callbacks below reach the UI through
        // activity.runOnUiThread and the content resolver.
        activity = getActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        // ADJUST_NOTHING keeps the dialog from resizing or panning when the keyboard opens over
        // the results.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        binding = DialogSearchBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        // Back is handled on key-up only. back() either leaves selection mode or dismisses the
        // dialog, and returning true keeps the dialog from also cancelling itself.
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

        // initUI must run before initTheme, because initTheme styles the loadingView that initUI
        // looks up. initData also needs that view for showProcessing.
        initUI();
        initTheme();
        // Passing true leaves the empty placeholder untouched for the first result and opens the
        // keyboard once loading ends.
        initData(true);
        initListener();

        // Paints every category chip unselected, since fileCate starts as CATE_ALL.
        setTextFileCateStyle();

        AdmobAds.loadAdmobBannerFill(activity, binding.layoutAd, getString(R.string.ads_id_banner_search));

        return dialog;
    }

    private void initUI() {
        // The loading view sits inside the included loading layout, so it is found by id on that
        // layout rather than through a binding field.
        loadingView = binding.loading.findViewById(R.id.loading_view);
        setIconFilter();
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setBackgroundHeader(activity, binding.hsvFileCate);
        ThemeHelper.setBackgroundHeader(activity, binding.hsvFileFormat);
        ThemeHelper.setImageViewColor(activity, binding.ivLeft);
        ThemeHelper.setImageViewColor(activity, binding.ivRight);
        ThemeHelper.setImageViewColor(activity, binding.ivRight2);

        binding.etSearch.setTextColor(ColorUtils.getColor(activity, AppController.isLightTheme(activity) ? R.color.text : R.color.white));
        binding.etSearch.setHintTextColor(getResources().getColor(AppController.isLightTheme(activity) ? R.color.gray : R.color.gray_dark));
        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);
        ThemeHelper.setTextViewBlack(activity, binding.tvPhoto);
        ThemeHelper.setTextViewBlack(activity, binding.tvVideo);
        ThemeHelper.setTextViewBlack(activity, binding.tvAudio);
        ThemeHelper.setTextViewBlack(activity, binding.tvAPK);
        ThemeHelper.setTextViewBlack(activity, binding.tvDocument);
        ThemeHelper.setTextViewBlack(activity, binding.tvCompressed);
        ThemeHelper.setTextViewBlack(activity, binding.tvFileFormat1);
        ThemeHelper.setTextViewBlack(activity, binding.tvFileFormat2);
        ThemeHelper.setTextViewBlack(activity, binding.tvFileFormat3);
        ThemeHelper.setTextViewBlack(activity, binding.tvFileFormat4);
        ThemeHelper.setTextViewBlack(activity, binding.tvFileFormat5);
        ThemeHelper.setTextViewBlack(activity, binding.tvFileFormat6);
        ThemeHelper.setTextViewBlack(activity, binding.tvFileFormat7);
        ThemeHelper.setTextViewBlack(activity, binding.tvFileFormat8);
        ThemeHelper.setTextViewBlack(activity, binding.tvFileFormat9);
        ThemeHelper.setTextViewBlack(activity, binding.tvFileFormat10);

        ThemeHelper.setImageViewGray(activity, binding.empty.findViewById(R.id.iv_empty));
        ThemeHelper.setTextViewGray(activity, binding.empty.findViewById(R.id.tv_empty));

        ThemeHelper.setLoadingView(activity, loadingView);
    }

    /**
     * Discards the old results and selection, detaches the adapter, and shows the spinner. It then
     * queries the media store on a new thread using the current filter and sort, and hands off to
     * initSearch on the UI thread. Called with true once, and with false after a location or sort
     * change.
     */
    private void initData(boolean isFirstCall) {
        showProcessing();

        listDataAll = new ArrayList<>();
        listDataSelected = new ArrayList<>();
        binding.rv.setAdapter(null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the id, the absolute path column and the title are fetched. Name, size
                // string and time are taken from the File itself below.
                String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Files.FileColumns.TITLE};
                // Rows with an empty title are dropped in the query. Under SQL rules, rows with a
                // NULL title fail the comparison and are dropped as well.
                String selection = MediaStore.Files.FileColumns.TITLE + " != ''";
                String[] selectionArgs = null;
                // Queries the "external" volume with no selection arguments. If the cursor comes
                // back null, listDataAll stays empty and the UI callback below still runs.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, sort);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(projection[1]));

                        File file = new File(path);
                        // Folders indexed by the store are skipped, so only plain files reach the
                        // list.
                        if (file.isDirectory()) {
                            continue;
                        }

                        // Each kept row becomes a FileInfo with both flags false. Its size string
                        // and time are computed here, once per file, on the worker thread.
                        if (filter == 1) {
                            listDataAll.add(new FileInfo(file, 0, file.getName(), FileSizeUtils.getFileSizeString(file), FileUtils.getFileTime(activity, file), false, false));
                        } else if (filter == 2) {
                            if (path.contains(phonePathRoot)) {
                                listDataAll.add(new FileInfo(file, 0, file.getName(), FileSizeUtils.getFileSizeString(file), FileUtils.getFileTime(activity, file), false, false));
                            }
                        } else if (filter == 3) {
                            // With no SD root known, break ends the whole scan, and nothing is
                            // added for filter 3.
                            if (StringUtils.isStringNull(SDCardPathRoot)) {
                                break;
                            }

                            // For example, with an SD root of "/storage/ABCD-1234", the path
                            // "/storage/ABCD-1234/Music/a.mp3" is kept and any path on the phone
                            // root is skipped.
                            if (path.contains(SDCardPathRoot)) {
                                listDataAll.add(new FileInfo(file, 0, file.getName(), FileSizeUtils.getFileSizeString(file), FileUtils.getFileTime(activity, file), false, false));
                            }
                        }
                    }
                    // Reached both after the loop ends normally and after the SD-root break.
                    cursor.close();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null context means the fragment was detached while the query ran. In
                        // that case the results are dropped and no views are touched.
                        if (getContext() != null) {
                            hideProcessing();
                            initSearch(isFirstCall);

                            if (isFirstCall) {
                                KeyboardHelper.show(activity, binding.etSearch);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Rebuilds listData from listDataAll in memory, with no query: category first, then exact
     * extension, then keyword. It then installs a new adapter. Runs after each load, on every
     * keystroke, and on every chip tap, and costs one pass over listDataAll.
     */
    private void initSearch(boolean isFirstCall) {
        listData = new ArrayList<>();
        for (int i = 0; i < listDataAll.size(); i++) {
            FileInfo fileInfo = listDataAll.get(i);
            // With no category, only the keyword applies, and an empty keyword yields an empty
            // list. The search therefore starts blank until the user types or picks a chip.
            if (fileCate == Constants.CATE_ALL) {
                if (!StringUtils.isStringNull(keyword)) {
                    if (fileInfo.getFileName().toLowerCase(Locale.ROOT).contains(keyword)) {
                        listData.add(fileInfo);
                    }
                }
            } else if (fileCate == Constants.CATE_IMAGE) {
                // For the other categories, a file must pass the category test, then equal the
                // chosen extension if one is set, then contain the keyword if one is set. With no
                // keyword, every file of the category is shown.
                if (FileFormatUtils.isImage(fileInfo.getFile())) {
                    if (StringUtils.isStringNull(fileFormat) || FileUtils.getFileExtension(fileInfo.getFile()).equals(fileFormat)) {
                        if (StringUtils.isStringNull(keyword) || fileInfo.getFileName().toLowerCase(Locale.ROOT).contains(keyword)) {
                            listData.add(fileInfo);
                        }
                    }
                }
            } else if (fileCate == Constants.CATE_VIDEO) {
                if (FileFormatUtils.isVideo(fileInfo.getFile())) {
                    if (StringUtils.isStringNull(fileFormat) || FileUtils.getFileExtension(fileInfo.getFile()).equals(fileFormat)) {
                        if (StringUtils.isStringNull(keyword) || fileInfo.getFileName().toLowerCase(Locale.ROOT).contains(keyword)) {
                            listData.add(fileInfo);
                        }
                    }
                }
            } else if (fileCate == Constants.CATE_MUSIC) {
                if (FileFormatUtils.isAudio(fileInfo.getFile())) {
                    if (StringUtils.isStringNull(fileFormat) || FileUtils.getFileExtension(fileInfo.getFile()).equals(fileFormat)) {
                        if (StringUtils.isStringNull(keyword) || fileInfo.getFileName().toLowerCase(Locale.ROOT).contains(keyword)) {
                            listData.add(fileInfo);
                        }
                    }
                }
            } else if (fileCate == Constants.CATE_APK) {
                if (FileFormatUtils.isAPK(fileInfo.getFile())) {
                    if (StringUtils.isStringNull(fileFormat) || FileUtils.getFileExtension(fileInfo.getFile()).equals(fileFormat)) {
                        if (StringUtils.isStringNull(keyword) || fileInfo.getFileName().toLowerCase(Locale.ROOT).contains(keyword)) {
                            listData.add(fileInfo);
                        }
                    }
                }
            } else if (fileCate == Constants.CATE_DOCUMENT) {
                if (FileFormatUtils.isDocument(fileInfo.getFile())) {
                    // Documents use contains instead of equals. Any extension that contains the
                    // chip text matches, so an extension "docx" passes the "doc" chip.
                    if (StringUtils.isStringNull(fileFormat) || FileUtils.getFileExtension(fileInfo.getFile()).contains(fileFormat)) {
                        if (StringUtils.isStringNull(keyword) || fileInfo.getFileName().toLowerCase(Locale.ROOT).contains(keyword)) {
                            listData.add(fileInfo);
                        }
                    }
                }
            } else if (fileCate == Constants.CATE_COMPRESSED) {
                if (FileFormatUtils.isCompressed(fileInfo.getFile())) {
                    if (StringUtils.isStringNull(fileFormat) || FileUtils.getFileExtension(fileInfo.getFile()).equals(fileFormat)) {
                        if (StringUtils.isStringNull(keyword) || fileInfo.getFileName().toLowerCase(Locale.ROOT).contains(keyword)) {
                            listData.add(fileInfo);
                        }
                    }
                }
            }
        }

        // The placeholder is left alone on the first load, since with CATE_ALL and no keyword the
        // list is empty by design.
        if (!isFirstCall) {
            binding.empty.setVisibility(listData.size() == 0 ? View.VISIBLE : View.GONE);
        }

        // A new adapter and layout manager are set on every call. The keyword is passed along with
        // the rows, and this listData becomes the list that click positions index.
        adapter = new FileAdapter(activity, listData, getResources().getDimensionPixelSize(R.dimen.file_icon_size), keyword);
        adapter.setOnItemClickListener(this);
        binding.rv.setLayoutManager(new LinearLayoutManager(activity));
        binding.rv.setAdapter(adapter);
    }

    private void initListener() {
        binding.ivLeft.setOnClickListener(this);
        binding.ivRight.setOnClickListener(this);
        binding.ivRight2.setOnClickListener(this);

        binding.tvPhoto.setOnClickListener(this);
        binding.tvVideo.setOnClickListener(this);
        binding.tvAudio.setOnClickListener(this);
        binding.tvAPK.setOnClickListener(this);
        binding.tvDocument.setOnClickListener(this);
        binding.tvCompressed.setOnClickListener(this);

        binding.tvFileFormat1.setOnClickListener(this);
        binding.tvFileFormat2.setOnClickListener(this);
        binding.tvFileFormat3.setOnClickListener(this);
        binding.tvFileFormat4.setOnClickListener(this);
        binding.tvFileFormat5.setOnClickListener(this);
        binding.tvFileFormat6.setOnClickListener(this);
        binding.tvFileFormat7.setOnClickListener(this);
        binding.tvFileFormat8.setOnClickListener(this);
        binding.tvFileFormat9.setOnClickListener(this);
        binding.tvFileFormat10.setOnClickListener(this);

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The box text is read and lower-cased once per edit. The full filter then reruns
                // on the UI thread.
                keyword = binding.etSearch.getText().toString().toLowerCase(Locale.ROOT);
                initSearch(false);
            }
        });
    }

    /**
     * Toggles one row by its listData position, keeping the FileInfo flag and listDataSelected in
     * step. The row is redrawn, then the header switches between search mode and selection mode.
     */
    private void select(int position) {
        FileInfo fileInfo = listData.get(position);

        if (fileInfo.isSelected()) {
            listDataSelected.remove(fileInfo);
            fileInfo.setSelected(false);
        } else {
            listDataSelected.add(fileInfo);
            fileInfo.setSelected(true);
        }

        adapter.notifyItemChanged(position);
        updateUIAfterSelect();
    }

    /**
     * With nothing selected, the header shows the search box, the sort icon and the location icon.
     * Otherwise it shows a count title, and the same right icon opens the batch menu, since
     * onClick checks the selection size.
     */
    private void updateUIAfterSelect() {
        if (listDataSelected.size() == 0) {
            binding.etSearch.setVisibility(View.VISIBLE);
            binding.tvTitle.setVisibility(View.GONE);
            binding.ivRight.setImageResource(R.drawable.ic_sort_longer);
            binding.ivRight.setEnabled(true);
            binding.ivRight2.setVisibility(View.VISIBLE);
        } else {
            binding.etSearch.setVisibility(View.GONE);
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(String.format(getString(R.string.s_selected), listDataSelected.size()));
            binding.ivRight.setImageResource(R.drawable.ic_dots_vertical);
            binding.ivRight.setEnabled(true);
            binding.ivRight2.setVisibility(View.GONE);
        }

        initButtonStatusUI();
    }

    /**
     * Dismisses only when nothing is selected. Otherwise it leaves selection mode, redraws the
     * visible rows that were selected, and clears every flag, including flags on hidden rows.
     */
    private void back() {
        if (listDataSelected.size() == 0) {
            dismiss();
        } else {
            for (int i = 0; i < listData.size(); i++) {
                FileInfo fileInfo = listData.get(i);

                if (fileInfo.isSelected()) {
                    fileInfo.setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }

            // Selected files that the chips or keyword hide are cleared too.
            for (FileInfo fileInfo : listDataSelected) {
                fileInfo.setSelected(false);
            }
            listDataSelected.clear();
            updateUIAfterSelect();
        }
    }

    /**
     * Builds a three-entry location menu from parallel arrays. The loop bound of 3 matches their
     * length.
     */
    private void filter() {
        int[] listIcon = new int[]{R.drawable.ic_null, R.drawable.ic_smartphone, R.drawable.ic_sd_card};
        int[] listTitle = new int[]{R.string.all, R.string.phone, R.string.SD_card};
        int[] listValue = new int[]{1, 2, 3};

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.filter));

        for (int i = 0; i < 3; i++) {
            addActionFilter(popupMenu, listIcon[i], listTitle[i], listValue[i]);
        }

        popupMenu.show();
    }

    /**
     * The current location's entry is disabled. Picking another entry reloads from the store,
     * because location filtering happens in the query loop of initData and not in initSearch.
     */
    private void addActionFilter(PopupMenu popupMenu, int icon, int title, int value) {
        popupMenu.addAction(icon, getString(title), filter != value, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter = value;
                initData(false);
                setIconFilter();
            }
        });
    }

    /**
     * Value 1 shows the funnel icon and 2 the phone icon. Any other value shows the SD card icon.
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
        int[] listIcon = new int[]{R.drawable.ic_clock, R.drawable.ic_sort_bigger, R.drawable.ic_sort_az};
        int[] listTitle = new int[]{R.string.date, R.string.size, R.string.name};
        // ORDER BY clauses for the media store: newest added first, largest size first, or title
        // order with the UNICODE collation.
        String[] listValue = new String[]{"date_added DESC", "_size DESC", "title COLLATE UNICODE"};

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.addTitle(getString(R.string.sort));

        for (int i = 0; i < 3; i++) {
            addActionSort(popupMenu, listIcon[i], listTitle[i], listValue[i]);
        }

        popupMenu.show();
    }

    /**
     * Picking a new order reloads from the store, because initSearch keeps the order of
     * listDataAll and never sorts.
     */
    private void addActionSort(PopupMenu popupMenu, int icon, int title, String value) {
        popupMenu.addAction(icon, getString(title), !sort.equals(value), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = value;
                initData(false);
            }
        });
    }

    /**
     * listDataCopyMove must be filled before this call. The picker opens only if one is not
     * already showing. Once a folder is chosen, a non-cancelable popup appears, totalSize is
     * summed on a worker thread, and the UI thread resets the counters, starts the copy chain, and
     * starts polling.
     */
    private void copyMoveWithCustomFolderPicker(boolean isMove, boolean isFromLongClick) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFolderPicker.class.getSimpleName())) {
            ArrayList<File> listSelected = new ArrayList<>();
            for (int i = 0; i < listDataCopyMove.size(); i++) {
                listSelected.add(listDataCopyMove.get(i).getFile());
            }
            new DialogFolderPicker(listSelected, isMove, new OnFileActionListener() {
                @Override
                public void onAction(File file) {
                    // Qualified with DialogSearch.this because the parameter shadows the field,
                    // which updateMessage and the completion step read.
                    DialogSearch.this.isMove = isMove;

                    popupViewCopyMove = new PopupView(activity);
                    popupViewCopyMove.setCancelable(false);
                    popupViewCopyMove.show();
                    popupViewCopyMove.updateProgressBar(0);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            totalSize = 0;
                            for (int i = 0; i < listDataCopyMove.size(); i++) {
                                FileInfo fileInfo = listDataCopyMove.get(i);
                                // For example, two files of 4 MB and 6 MB give a totalSize of 10
                                // MB.
                                totalSize += fileInfo.getFile().isFile() ? fileInfo.getFile().length() : FileSizeUtils.getFolderSize(fileInfo.getFile());
                            }

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    destFile = file;
                                    isCopyMoving = true;
                                    // The shared progress counter is zeroed before the first copy,
                                    // so the first poll starts from 0 bytes of totalSize.
                                    Variables.totalSizeDest = 0;
                                    isCopyFailed = false;
                                    // The chain starts before polling begins. Both calls run on
                                    // the UI thread.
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
     * Takes the head of the queue without removing it, and builds the target path from
     * FileUtils.combineFilename and destFile. An empty queue does nothing.
     */
    private void copyFileWithCustomFolderPicker(boolean isFromLongClick) {
        if (listDataCopyMove.size() > 0) {
            File fileCopy = listDataCopyMove.get(0).getFile();
            File destFileCopy = new File(FileUtils.combineFilename(fileCopy, destFile));
            copyFileWithCustomFolderPickerInThread(fileCopy, destFileCopy, isFromLongClick);
        }
    }

    /**
     * Copies one file on a worker thread. A failure is recorded in isCopyFailed instead of ending
     * the run. Back on the UI thread, the head is popped and the next copy starts, so files copy
     * strictly one after another; three queued files mean three threads in turn.
     */
    private void copyFileWithCustomFolderPickerInThread(File origin, File dest, boolean isFromLongClick) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MethodHelper.copyFile(origin, dest);
                } catch (Exception e) {
                    e.printStackTrace();
                    isCopyFailed = true;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The head is removed only after its copy ends, so the next call reads the
                        // file that follows.
                        listDataCopyMove.remove(0);

                        if (listDataCopyMove.size() > 0) {
                            copyFileWithCustomFolderPicker(isFromLongClick);
                        } else {
                            // Clearing this flag stops updateMessage from scheduling itself again
                            // on its next tick.
                            isCopyMoving = false;

                            // Source files are deleted only through copyMoveDone(true, ...). For
                            // example, with a totalSize of 10 MB and 8 MB counted at the
                            // destination, the 2 MB gap finishes the move at once. A 5 MB gap, or
                            // any failure, instead shows a popup whose two choices finish as a
                            // move or as a copy.
                            if (isMove) {
                                // Under 3 MB left uncopied, with no copy failed, counts as a complete move
                                if (!isCopyFailed && totalSize - Variables.totalSizeDest < 1024 * 1024 * 3) {
                                    copyMoveDone(true, isFromLongClick, dest);
                                } else {
                                    // The message shows how many bytes were not counted at the
                                    // destination, formatted by FileSizeUtils.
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
                                // A plain copy never removes rows or source files.
                                copyMoveDone(false, isFromLongClick, dest);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * While isCopyMoving is true and the popup exists, this reposts itself every 100 ms. The
     * percentage is copied bytes divided by one hundredth of the total; 50 MB of 200 MB gives 50 /
     * 2 = 25. The Handler is created on the UI thread, where this method is first called.
     */
    private void updateMessage() {
        if (isCopyMoving) {
            float percent = (float) Variables.totalSizeDest / (totalSize / 100f);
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
     * The isMove parameter alone decides whether anything is deleted. A long-press move drops the
     * row at movePosition, and a batch move removes every selected file. The popup then offers
     * close or a jump to the destination folder.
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
                // The progress popup is closed before the file manager opens, so the two are never
                // shown together.
                popupViewCopyMove.dismiss();

                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFileManager.class.getSimpleName())) {
                    // Opens the file manager from the phone root, with the chosen folder and the
                    // last target path. It is guarded against a second instance and shares this
                    // dialog's listener.
                    new DialogFileManager(FileUtils.getRootDirectory(), destFile, dest, onAnyScreenActionListener).show(getChildFragmentManager(), DialogFileManager.class.getSimpleName());
                }
            }
        });
    }

    /**
     * Finds the first selected FileInfo in listDataAll, removes it from both lists, removes its
     * row if visible, and deletes it on a worker thread. It then recurses and breaks, so each
     * level rescans from index 0 after the list has shrunk. Three selected files give four nested
     * calls, and the last call finds none.
     */
    private void handleRemoveData() {
        for (int i = 0; i < listDataAll.size(); i++) {
            FileInfo fileInfo = listDataAll.get(i);
            if (!fileInfo.isSelected()) {
                continue;
            }

            // A selected file that the chips or keyword now hide has no row, and goes all the same.
            int position = listData.indexOf(fileInfo);
            listData.remove(fileInfo);
            listDataAll.remove(fileInfo);
            if (position >= 0) {
                adapter.notifyItemRemoved(position);
            }

            // Deletion and the media-store update run in the background and are not awaited, so
            // several deletions can overlap.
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

        // Runs once per nesting level as the calls return. Only the first run does anything, and
        // it leaves selection mode.
        listDataSelected.clear();
        updateUIAfterSelect();

        if (listData.size() == 0) {
            binding.empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the row at a listData position. The row disappears at once, while the file deletion
     * and media-store update run on a worker thread that is not awaited.
     */
    private void deleteOneItem(int position) {
        FileInfo fileInfo = listData.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileHelper.deleteFile(fileInfo.getFile());
                FileHelper.scanDeletedFile(activity, fileInfo.getFile());
            }
        }).start();

        listData.remove(fileInfo);
        listDataAll.remove(fileInfo);
        adapter.notifyItemRemoved(position);

        if (listData.size() == 0) {
            binding.empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the active chip returns to CATE_ALL, and any change clears the extension. The
     * extension row is hidden for CATE_ALL and APK. Other categories fill ten labels, and any
     * unused label is set to "" so that showHideTextFileFormat hides it.
     */
    private void setFileCate(int fileCate) {
        KeyboardHelper.hide(activity, binding.etSearch);
        this.fileCate = this.fileCate == fileCate ? Constants.CATE_ALL : fileCate;
        fileFormat = "";
        // For example, tapping Photo twice shows the extension row and then hides it again,
        // because the second tap resets to CATE_ALL.
        binding.hsvFileFormat.setVisibility(this.fileCate == Constants.CATE_ALL || this.fileCate == Constants.CATE_APK ? View.GONE : View.VISIBLE);

        switch (this.fileCate) {
            case Constants.CATE_IMAGE:
                binding.tvFileFormat1.setText("jpg");
                binding.tvFileFormat2.setText("png");
                binding.tvFileFormat3.setText("gif");
                binding.tvFileFormat4.setText("bmp");
                binding.tvFileFormat5.setText("heif");
                binding.tvFileFormat6.setText("ico");
                binding.tvFileFormat7.setText("raw");
                binding.tvFileFormat8.setText("tiff");
                binding.tvFileFormat9.setText("webp");
                binding.tvFileFormat10.setText("xcf");
                break;
            case Constants.CATE_VIDEO:
                binding.tvFileFormat1.setText("mp4");
                binding.tvFileFormat2.setText("mkv");
                binding.tvFileFormat3.setText("mov");
                binding.tvFileFormat4.setText("avi");
                binding.tvFileFormat5.setText("3gp");
                binding.tvFileFormat6.setText("flv");
                binding.tvFileFormat7.setText("webm");
                binding.tvFileFormat8.setText("wmv");
                binding.tvFileFormat9.setText("");
                binding.tvFileFormat10.setText("");
                break;
            case Constants.CATE_MUSIC:
                binding.tvFileFormat1.setText("mp3");
                binding.tvFileFormat2.setText("flac");
                binding.tvFileFormat3.setText("aac");
                binding.tvFileFormat4.setText("aiff");
                binding.tvFileFormat5.setText("alac");
                binding.tvFileFormat6.setText("amr");
                binding.tvFileFormat7.setText("ogg");
                binding.tvFileFormat8.setText("list");
                binding.tvFileFormat9.setText("wax");
                binding.tvFileFormat10.setText("wma");
                break;
            case Constants.CATE_DOCUMENT:
                binding.tvFileFormat1.setText("doc");
                binding.tvFileFormat2.setText("pdf");
                binding.tvFileFormat3.setText("ppt");
                binding.tvFileFormat4.setText("xls");
                binding.tvFileFormat5.setText("txt");
                binding.tvFileFormat6.setText("");
                binding.tvFileFormat7.setText("");
                binding.tvFileFormat8.setText("");
                binding.tvFileFormat9.setText("");
                binding.tvFileFormat10.setText("");
                break;
            case Constants.CATE_COMPRESSED:
                binding.tvFileFormat1.setText("rar");
                binding.tvFileFormat2.setText("tar");
                binding.tvFileFormat3.setText("zip");
                binding.tvFileFormat4.setText("7z");
                binding.tvFileFormat5.setText("gz");
                binding.tvFileFormat6.setText("");
                binding.tvFileFormat7.setText("");
                binding.tvFileFormat8.setText("");
                binding.tvFileFormat9.setText("");
                binding.tvFileFormat10.setText("");
                break;
        }

        // The labels must be set first, because the style and visibility passes both read the chip
        // text.
        setTextFileCateStyle();
        setTextFileFormatStyle();
        showHideTextFileFormat();

        // The keyboard was hidden above so the refiltered list is not covered.
        initSearch(false);
    }

    /**
     * Colours the six category chips. In the light theme the selected chip has white text, and in
     * the dark theme it uses the app's main colour.
     */
    private void setTextFileCateStyle() {
        int bgUnselected = AppController.isLightTheme(activity) ? R.drawable.bg_search_filter : R.drawable.bg_search_filter_dark;
        int bgSelected = AppController.isLightTheme(activity) ? R.drawable.bg_search_filter_selected : R.drawable.bg_search_filter_dark_selected;
        int textUnselected = AppController.isLightTheme(activity) ? ColorUtils.getColor(activity, R.color.text) : Color.WHITE;
        int textSelected = AppController.isLightTheme(activity) ? Color.WHITE : AppController.getAppMainColor(activity);

        binding.tvPhoto.setBackgroundResource(fileCate == Constants.CATE_IMAGE ? bgSelected : bgUnselected);
        binding.tvVideo.setBackgroundResource(fileCate == Constants.CATE_VIDEO ? bgSelected : bgUnselected);
        binding.tvAudio.setBackgroundResource(fileCate == Constants.CATE_MUSIC ? bgSelected : bgUnselected);
        binding.tvAPK.setBackgroundResource(fileCate == Constants.CATE_APK ? bgSelected : bgUnselected);
        binding.tvDocument.setBackgroundResource(fileCate == Constants.CATE_DOCUMENT ? bgSelected : bgUnselected);
        binding.tvCompressed.setBackgroundResource(fileCate == Constants.CATE_COMPRESSED ? bgSelected : bgUnselected);

        binding.tvPhoto.setTextColor(fileCate == Constants.CATE_IMAGE ? textSelected : textUnselected);
        binding.tvVideo.setTextColor(fileCate == Constants.CATE_VIDEO ? textSelected : textUnselected);
        binding.tvAudio.setTextColor(fileCate == Constants.CATE_MUSIC ? textSelected : textUnselected);
        binding.tvAPK.setTextColor(fileCate == Constants.CATE_APK ? textSelected : textUnselected);
        binding.tvDocument.setTextColor(fileCate == Constants.CATE_DOCUMENT ? textSelected : textUnselected);
        binding.tvCompressed.setTextColor(fileCate == Constants.CATE_COMPRESSED ? textSelected : textUnselected);
    }

    /**
     * A chip counts as selected when its text equals fileFormat. With fileFormat empty, blank
     * chips would also match, but those are hidden by showHideTextFileFormat.
     */
    private void setTextFileFormatStyle() {
        int bgUnselected = AppController.isLightTheme(activity) ? R.drawable.bg_search_filter : R.drawable.bg_search_filter_dark;
        int bgSelected = AppController.isLightTheme(activity) ? R.drawable.bg_search_filter_selected : R.drawable.bg_search_filter_dark_selected;
        int textUnselected = AppController.isLightTheme(activity) ? ColorUtils.getColor(activity, R.color.text) : Color.WHITE;
        int textSelected = AppController.isLightTheme(activity) ? Color.WHITE : AppController.getAppMainColor(activity);

        binding.tvFileFormat1.setBackgroundResource(fileFormat.equals(binding.tvFileFormat1.getText().toString()) ? bgSelected : bgUnselected);
        binding.tvFileFormat2.setBackgroundResource(fileFormat.equals(binding.tvFileFormat2.getText().toString()) ? bgSelected : bgUnselected);
        binding.tvFileFormat3.setBackgroundResource(fileFormat.equals(binding.tvFileFormat3.getText().toString()) ? bgSelected : bgUnselected);
        binding.tvFileFormat4.setBackgroundResource(fileFormat.equals(binding.tvFileFormat4.getText().toString()) ? bgSelected : bgUnselected);
        binding.tvFileFormat5.setBackgroundResource(fileFormat.equals(binding.tvFileFormat5.getText().toString()) ? bgSelected : bgUnselected);
        binding.tvFileFormat6.setBackgroundResource(fileFormat.equals(binding.tvFileFormat6.getText().toString()) ? bgSelected : bgUnselected);
        binding.tvFileFormat7.setBackgroundResource(fileFormat.equals(binding.tvFileFormat7.getText().toString()) ? bgSelected : bgUnselected);
        binding.tvFileFormat8.setBackgroundResource(fileFormat.equals(binding.tvFileFormat8.getText().toString()) ? bgSelected : bgUnselected);
        binding.tvFileFormat9.setBackgroundResource(fileFormat.equals(binding.tvFileFormat9.getText().toString()) ? bgSelected : bgUnselected);
        binding.tvFileFormat10.setBackgroundResource(fileFormat.equals(binding.tvFileFormat10.getText().toString()) ? bgSelected : bgUnselected);

        binding.tvFileFormat1.setTextColor(fileFormat.equals(binding.tvFileFormat1.getText().toString()) ? textSelected : textUnselected);
        binding.tvFileFormat2.setTextColor(fileFormat.equals(binding.tvFileFormat2.getText().toString()) ? textSelected : textUnselected);
        binding.tvFileFormat3.setTextColor(fileFormat.equals(binding.tvFileFormat3.getText().toString()) ? textSelected : textUnselected);
        binding.tvFileFormat4.setTextColor(fileFormat.equals(binding.tvFileFormat4.getText().toString()) ? textSelected : textUnselected);
        binding.tvFileFormat5.setTextColor(fileFormat.equals(binding.tvFileFormat5.getText().toString()) ? textSelected : textUnselected);
        binding.tvFileFormat6.setTextColor(fileFormat.equals(binding.tvFileFormat6.getText().toString()) ? textSelected : textUnselected);
        binding.tvFileFormat7.setTextColor(fileFormat.equals(binding.tvFileFormat7.getText().toString()) ? textSelected : textUnselected);
        binding.tvFileFormat8.setTextColor(fileFormat.equals(binding.tvFileFormat8.getText().toString()) ? textSelected : textUnselected);
        binding.tvFileFormat9.setTextColor(fileFormat.equals(binding.tvFileFormat9.getText().toString()) ? textSelected : textUnselected);
        binding.tvFileFormat10.setTextColor(fileFormat.equals(binding.tvFileFormat10.getText().toString()) ? textSelected : textUnselected);
    }

    /**
     * Hides each chip whose label StringUtils.isStringNull reports as empty, so only the
     * extensions of the current category stay visible.
     */
    private void showHideTextFileFormat() {
        binding.tvFileFormat1.setVisibility(StringUtils.isStringNull(binding.tvFileFormat1.getText().toString()) ? View.GONE : View.VISIBLE);
        binding.tvFileFormat2.setVisibility(StringUtils.isStringNull(binding.tvFileFormat2.getText().toString()) ? View.GONE : View.VISIBLE);
        binding.tvFileFormat3.setVisibility(StringUtils.isStringNull(binding.tvFileFormat3.getText().toString()) ? View.GONE : View.VISIBLE);
        binding.tvFileFormat4.setVisibility(StringUtils.isStringNull(binding.tvFileFormat4.getText().toString()) ? View.GONE : View.VISIBLE);
        binding.tvFileFormat5.setVisibility(StringUtils.isStringNull(binding.tvFileFormat5.getText().toString()) ? View.GONE : View.VISIBLE);
        binding.tvFileFormat6.setVisibility(StringUtils.isStringNull(binding.tvFileFormat6.getText().toString()) ? View.GONE : View.VISIBLE);
        binding.tvFileFormat7.setVisibility(StringUtils.isStringNull(binding.tvFileFormat7.getText().toString()) ? View.GONE : View.VISIBLE);
        binding.tvFileFormat8.setVisibility(StringUtils.isStringNull(binding.tvFileFormat8.getText().toString()) ? View.GONE : View.VISIBLE);
        binding.tvFileFormat9.setVisibility(StringUtils.isStringNull(binding.tvFileFormat9.getText().toString()) ? View.GONE : View.VISIBLE);
        binding.tvFileFormat10.setVisibility(StringUtils.isStringNull(binding.tvFileFormat10.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Disables the search box and header icons while the query runs, and hides the chip bar.
     * initButtonStatusUI is called after the enabled states change so that AlphaHelper restyles
     * the icons.
     */
    private void showProcessing() {
        binding.etSearch.setEnabled(false);
        binding.ivLeft.setEnabled(false);
        binding.ivRight.setEnabled(false);
        binding.ivRight2.setEnabled(false);
        initButtonStatusUI();

        binding.layoutFilter.setVisibility(View.GONE);
        binding.loading.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    /**
     * Mirrors showProcessing once the query is done. It is called before initSearch attaches the
     * new adapter.
     */
    private void hideProcessing() {
        binding.etSearch.setEnabled(true);
        binding.ivLeft.setEnabled(true);
        binding.ivRight.setEnabled(true);
        binding.ivRight2.setEnabled(true);
        initButtonStatusUI();

        binding.layoutFilter.setVisibility(View.VISIBLE);
        binding.loading.setVisibility(View.GONE);
        loadingView.stop();
    }

    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(binding.ivLeft);
        AlphaHelper.setAlpha(binding.ivRight);
        AlphaHelper.setAlpha(binding.ivRight2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                AnimationHelper.setAnimationClick(v);
                back();
                break;

            case R.id.iv_right_2:
                AnimationHelper.setAnimationClick(v);
                filter();
                break;

            case R.id.iv_right:
                AnimationHelper.setAnimationClick(v);
                // This icon sorts when nothing is selected and opens the batch menu otherwise,
                // matching the icon set in updateUIAfterSelect.
                if (listDataSelected.size() == 0) {
                    sort();
                } else {
                    // Move and Delete are enabled only if every selected file reports canWrite. A
                    // single read-only file disables both.
                    boolean isSelectedFilesItemsCanWrite = true;
                    for (int i = 0; i < listDataSelected.size(); i++) {
                        if (!listDataSelected.get(i).getFile().canWrite()) {
                            isSelectedFilesItemsCanWrite = false;
                            break;
                        }
                    }

                    PopupMenu popupMenu = new PopupMenu(activity);
                    popupMenu.setPosition(4);
                    popupMenu.addTitle(String.format(getString(R.string.s_selected), listDataSelected.size()));
                    popupMenu.addAction(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The selection is copied, so consuming the queue leaves
                            // listDataSelected intact until the run finishes.
                            listDataCopyMove = new ArrayList<>();
                            listDataCopyMove.addAll(listDataSelected);
                            copyMoveWithCustomFolderPicker(false, false);
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_file_move, getString(R.string.move), isSelectedFilesItemsCanWrite, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listDataCopyMove = new ArrayList<>();
                            listDataCopyMove.addAll(listDataSelected);
                            copyMoveWithCustomFolderPicker(true, false);
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A non-cancelable popup waits while the total size is computed on a
                            // worker thread. The message combines the header's count text with
                            // that size string.
                            PopupView popupView = new PopupView(activity);
                            popupView.setCancelable(false);
                            popupView.show();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<File> listFile = new ArrayList<>();
                                    for (int i = 0; i < listDataSelected.size(); i++) {
                                        listFile.add(listDataSelected.get(i).getFile());
                                    }
                                    String message = FileSizeUtils.getTotalFileSizeString(listFile);

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupView.dismiss();

                                            ActionSheet actionSheet = new ActionSheet(activity);
                                            actionSheet.setTitle(getString(R.string.info));
                                            actionSheet.setMessage(binding.tvTitle.getText().toString() + "\n" + message);
                                            actionSheet.hideActionCancel();
                                            actionSheet.addActionClose();
                                            actionSheet.show();
                                        }
                                    });
                                }
                            }).start();
                        }
                    });
                    popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), isSelectedFilesItemsCanWrite, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupView popupView = new PopupView(activity);
                            popupView.show();
                            // The singular or plural string is chosen by count, and the count is
                            // passed as a string.
                            popupView.setDone(String.format(getString(listDataSelected.size() > 1 ? R.string.confirm_delete_s_items:R.string.confirm_delete_s_item), listDataSelected.size() + ""), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupView.dismiss();
                                    handleRemoveData();
                                }
                            });
                        }
                    });
                    popupMenu.show();
                }
                break;

            case R.id.tv_photo:
                setFileCate(Constants.CATE_IMAGE);
                break;

            case R.id.tv_video:
                setFileCate(Constants.CATE_VIDEO);
                break;

            case R.id.tv_audio:
                setFileCate(Constants.CATE_MUSIC);
                break;

            case R.id.tv_APK:
                setFileCate(Constants.CATE_APK);
                break;

            case R.id.tv_document:
                setFileCate(Constants.CATE_DOCUMENT);
                break;

            case R.id.tv_compressed:
                setFileCate(Constants.CATE_COMPRESSED);
                break;

            case R.id.tv_file_format_1:
            case R.id.tv_file_format_2:
            case R.id.tv_file_format_3:
            case R.id.tv_file_format_4:
            case R.id.tv_file_format_5:
            case R.id.tv_file_format_6:
            case R.id.tv_file_format_7:
            case R.id.tv_file_format_8:
            case R.id.tv_file_format_9:
            case R.id.tv_file_format_10:
                TextView textView = (TextView) v;
                // Tapping the active chip clears it. For example, with "png" active, tapping png
                // gives "" and tapping jpg gives "jpg".
                fileFormat = fileFormat.equals(textView.getText().toString()) ? "" : textView.getText().toString();
                setTextFileFormatStyle();
                initSearch(false);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap opens the file only outside selection mode. Inside selection mode it toggles the
        // row.
        if (listDataSelected.size() == 0) {
            FileInfo fileInfo = listData.get(position);
            MethodHelper.openFile(activity, getChildFragmentManager(), fileInfo.getFile());
        } else {
            select(position);
        }
    }

    /**
     * The menu appears only when nothing is selected. The position and FileInfo are captured at
     * press time, and later menu actions use them even after the list changes.
     */
    @Override
    public void onItemLongClick(View view, int position) {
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
            popupMenu.addAction(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listDataCopyMove = new ArrayList<>();
                    listDataCopyMove.add(fileInfo);
                    copyMoveWithCustomFolderPicker(false, true);
                }
            });
            popupMenu.addAction(R.drawable.ic_file_move, getString(R.string.move), fileInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // movePosition is recorded so copyMoveDone can drop this row if the move
                    // completes.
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
                        public void onAction(File file) {
                            // The old path is reported deleted and the new path added to the media
                            // store. The shared FileInfo is then updated in place, so both lists
                            // see the new file.
                            FileHelper.scanDeletedFile(activity, fileInfo.getFile());
                            FileHelper.scanAddedFile(activity, file);

                            fileInfo.setFile(file);
                            fileInfo.setFileName(file.getName());
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            });
            popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileHelper.showFileInfo(activity, fileInfo.getFile());
                }
            });
            // Share is enabled only for regular files.
            popupMenu.addAction(R.drawable.ic_share, getString(R.string.share), fileInfo.getFile().isFile(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.shareFile(activity, fileInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), fileInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupView.dismiss();
                            // Deletes using the position captured when the menu opened.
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
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is told about the dismissal before the fragment's own dismissal handling
        // runs.
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
