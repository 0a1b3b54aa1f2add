package com.desasdk.helper;

import android.app.Activity;

import com.desasdk.view.popup.PopupView;
import com.desasdk.R;

/**
 * Stand-in for the com.desasdk library's PopupViewHelper: a PopupView with a message and an OK
 * button that closes it.
 */
public class PopupViewHelper {

    public static void showMessage(Activity activity, String message) {
        PopupView popupView = new PopupView(activity);
        popupView.show();
        popupView.setDone(message, activity.getString(R.string.desasdk_ok));
    }

    public static void showMessageErrorFileNotFound(Activity activity) {
        showMessage(activity, activity.getString(R.string.desasdk_error_file_not_found));
    }

    public static void showMessageErrorGeneral(Activity activity) {
        showMessage(activity, activity.getString(R.string.desasdk_error_general));
    }
}
