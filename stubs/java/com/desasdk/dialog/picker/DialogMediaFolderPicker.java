package com.desasdk.dialog.picker;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.desasdk.R;
import com.desasdk.callback.picker.OnMediaFolderPickerListener;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.model.picker.MediaFolderInfo;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.FileUtils;
import com.desasdk.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the com.desasdk library's DialogMediaFolderPicker: lists the folders holding media
 * of contentUri on the chosen storage (filter 1 all, 2 phone, 3 SD card), each with its file
 * count, after a first row for all of them. The current folder is marked; a tap reports the row
 * and closes the picker.
 */
public class DialogMediaFolderPicker extends DialogFragment {
    private final int filter;
    private final Uri contentUri;
    private final String[] projection;
    private final String currentFolderNameKey;
    private final String allLabel;
    private final OnMediaFolderPickerListener onMediaFolderPickerListener;
    private Activity activity;

    /**
     * projection holds the id, path and title columns in that order. A folder's key is its simple
     * name; the row of all files has the key "ALL_FILES_FOLDER_NAME_KEY" and the name allLabel.
     */
    public DialogMediaFolderPicker(int filter, Uri contentUri, String[] projection, String currentFolderNameKey, String allLabel, OnMediaFolderPickerListener onMediaFolderPickerListener) {
        this.filter = filter;
        this.contentUri = contentUri;
        this.projection = projection;
        this.currentFolderNameKey = currentFolderNameKey;
        this.allLabel = allLabel;
        this.onMediaFolderPickerListener = onMediaFolderPickerListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.desasdk_dialog_media_folder_picker);
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.desasdk_layout_parent));
        ThemeHelper.setTextViewBlack(activity, (TextView) dialog.findViewById(R.id.desasdk_tv_title));
        ImageView ivClose = dialog.findViewById(R.id.desasdk_iv_close);
        ThemeHelper.setImageViewBlack(activity, ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LinearLayout layoutFolders = dialog.findViewById(R.id.desasdk_layout_folders);
        for (MediaFolderInfo mediaFolderInfo : getFolders()) {
            addRow(layoutFolders, mediaFolderInfo);
        }
        return dialog;
    }

    /**
     * Counts the rows with a title per parent folder name, keeping only paths that contain the
     * storage root the filter asks for (none for the SD card when there is no card).
     */
    private ArrayList<MediaFolderInfo> getFolders() {
        String phonePathRoot = FileUtils.getRootDirectory();
        String SDCardPathRoot = FileUtils.getSDCardRootDirectory();
        TreeMap<String, Integer> counts = new TreeMap<>();
        int total = 0;
        Cursor cursor = activity.getContentResolver().query(contentUri, projection, projection[2] + " != ''", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                if (filter == 2 && !path.contains(phonePathRoot)
                        || filter == 3 && (StringUtils.isStringNull(SDCardPathRoot) || !path.contains(SDCardPathRoot))) {
                    continue;
                }
                counts.merge(new File(path).getParentFile().getName(), 1, Integer::sum);
                total++;
            }
            cursor.close();
        }
        ArrayList<MediaFolderInfo> list = new ArrayList<>();
        list.add(new MediaFolderInfo("ALL_FILES_FOLDER_NAME_KEY", allLabel, total));
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            list.add(new MediaFolderInfo(entry.getKey(), entry.getKey(), entry.getValue()));
        }
        return list;
    }

    private void addRow(LinearLayout layoutFolders, final MediaFolderInfo mediaFolderInfo) {
        View row = LayoutInflater.from(activity).inflate(R.layout.desasdk_item_media_folder, layoutFolders, false);
        TextView tvName = row.findViewById(R.id.desasdk_tv_name);
        TextView tvCount = row.findViewById(R.id.desasdk_tv_count);
        ThemeHelper.setBackgroundListItem(activity, row);
        ThemeHelper.setTextViewBlack(activity, tvName);
        ThemeHelper.setTextViewGray(activity, tvCount);
        tvName.setText(mediaFolderInfo.getFolderNameStr());
        tvCount.setText(String.valueOf(mediaFolderInfo.getCount()));
        if (mediaFolderInfo.getFolderNameKey().equals(currentFolderNameKey)) {
            row.findViewById(R.id.desasdk_iv_current).setVisibility(View.VISIBLE);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMediaFolderPickerListener.onSelected(mediaFolderInfo);
                dismiss();
            }
        });
        layoutFolders.addView(row);
    }
}
