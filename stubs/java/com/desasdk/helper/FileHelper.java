package com.desasdk.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.desasdk.callback.OnFileActionListener;
import com.desasdk.util.FileSizeUtils;
import com.desasdk.util.FileUtils;
import com.desasdk.view.actionsheet.ActionSheet;
import com.desasdk.view.popup.PopupView;
import com.desasdk.R;

import java.io.File;

/**
 * Stand-in for the com.desasdk library's FileHelper: opens, renames, creates, deletes and
 * describes files, and tells the device's media index about changed paths.
 */
public class FileHelper {

    public static void openFile(Activity activity, File file) {
        startView(activity, file, false);
    }

    /**
     * Like openFile, but always through the system's app chooser.
     */
    public static void openFileWith(Activity activity, File file) {
        startView(activity, file, true);
    }

    /**
     * Asks for a new name in a popup, renames the file in its folder and hands the renamed File to
     * the listener.
     */
    public static void renameFile(final Activity activity, final File file, final OnFileActionListener onFileActionListener) {
        askName(activity, activity.getString(R.string.desasdk_rename), file.getName(), file.getParentFile(), new OnFileActionListener() {
            @Override
            public void onAction(File newFile) {
                if (file.renameTo(newFile)) {
                    onFileActionListener.onAction(newFile);
                } else {
                    ToastHelper.toastErrorGeneral(activity);
                }
            }
        });
    }

    /**
     * Asks for a name in a popup, creates that folder in parentFolder and hands it to the
     * listener.
     */
    public static void createFolder(final Activity activity, File parentFolder, final OnFileActionListener onFileActionListener) {
        askName(activity, activity.getString(R.string.desasdk_create_folder), activity.getString(R.string.desasdk_new_folder), parentFolder, new OnFileActionListener() {
            @Override
            public void onAction(File newFolder) {
                if (newFolder.mkdir()) {
                    onFileActionListener.onAction(newFolder);
                } else {
                    ToastHelper.toastErrorGeneral(activity);
                }
            }
        });
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Removes the path from the media index. Safe on a worker thread.
     */
    public static void scanDeletedFile(Activity activity, File file) {
        activity.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
    }

    /**
     * Adds the path to the media index, which reads the rest from the file. Safe on a worker
     * thread.
     */
    public static void scanAddedFile(Activity activity, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    /**
     * Shows the name, path, size and modification time in an ActionSheet. Folder sizes are summed
     * on a worker thread, so the sheet appears once that is done.
     */
    public static void showFileInfo(final Activity activity, final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String size = FileSizeUtils.getFileSizeString(file.isDirectory() ? FileSizeUtils.getFolderSize(file) : file.length());
                final String time = FileUtils.getFileTime(activity, file);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActionSheet actionSheet = new ActionSheet(activity);
                        actionSheet.setTitle(file.getName());
                        actionSheet.setMessage(activity.getString(R.string.desasdk_path_s, file.getPath())
                                + "\n" + activity.getString(R.string.desasdk_size_s, size)
                                + "\n" + activity.getString(R.string.desasdk_modified_s, time));
                        actionSheet.hideActionCancel();
                        actionSheet.addActionClose();
                        actionSheet.show();
                    }
                });
            }
        }).start();
    }

    private static void startView(Activity activity, File file, boolean chooser) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file), FileUtils.getFileMimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(chooser ? Intent.createChooser(intent, null) : intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.toastErrorGeneral(activity);
        }
    }

    /**
     * A PopupView with a name field and Cancel/OK. OK with a usable name that is free in folder
     * closes it and hands the File of that name in folder to onName; otherwise a toast says why
     * and the popup stays.
     */
    private static void askName(final Activity activity, String title, String name, final File folder, final OnFileActionListener onName) {
        final PopupView popupView = new PopupView(activity);
        popupView.show();
        final EditText etInput = popupView.findViewById(R.id.desasdk_et_input);
        etInput.setVisibility(View.VISIBLE);
        etInput.setText(name);
        // The name is selected up to its extension, so typing replaces only the base name.
        etInput.setSelection(0, name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length());
        ThemeHelper.setEditText(activity, etInput);
        popupView.setDone(title, activity.getString(R.string.desasdk_cancel), activity.getString(R.string.desasdk_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = etInput.getText().toString().trim();
                File newFile = new File(folder, newName);
                if (newName.isEmpty() || newName.contains(File.separator) || newName.equals(".") || newName.equals("..")) {
                    ToastHelper.toastShort(activity, activity.getString(R.string.desasdk_error_name));
                } else if (newFile.exists()) {
                    ToastHelper.toastShort(activity, activity.getString(R.string.desasdk_error_file_exists));
                } else {
                    KeyboardHelper.hide(activity, etInput);
                    popupView.dismiss();
                    onName.onAction(newFile);
                }
            }
        });
        KeyboardHelper.show(activity, etInput);
    }
}
