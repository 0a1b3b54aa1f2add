package com.desasdk.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.desasdk.util.FileUtils;

import java.io.File;

/**
 * Stand-in for the com.desasdk library's IntentHelper: hands things to other apps.
 */
public class IntentHelper {

    /**
     * Starts the package's launcher activity, if it has one.
     */
    public static void openOtherApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            ToastHelper.toastErrorGeneral(activity);
        }
    }

    /**
     * Offers the file to the apps that take its MIME type (ACTION_SEND in a chooser), through
     * the app's FileProvider.
     */
    public static void shareFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(FileUtils.getFileMimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            ToastHelper.toastErrorGeneral(activity);
        }
    }
}
