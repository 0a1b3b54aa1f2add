package com.desasdk.controller;

import android.app.Activity;

/**
 * Stand-in for the com.desasdk library's FileController: the stored "show hidden files" flag,
 * off until set.
 */
public class FileController {

    public static boolean isShowHiddenFile(Activity activity) {
        return DataController.getData(activity, "DESASDK_SHOW_HIDDEN_FILE", false);
    }

    public static void setShowHiddenFile(Activity activity, boolean show) {
        DataController.setData(activity, "DESASDK_SHOW_HIDDEN_FILE", show);
    }
}
