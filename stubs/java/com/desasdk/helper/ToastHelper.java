package com.desasdk.helper;

import android.app.Activity;
import android.widget.Toast;

import com.desasdk.R;

/**
 * Stand-in for the com.desasdk library's ToastHelper.
 */
public class ToastHelper {

    public static void toastShort(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null message (an exception without one) shows the general error text.
     */
    public static void toastLong(Activity activity, String message) {
        Toast.makeText(activity, message != null ? message : activity.getString(R.string.desasdk_error_general), Toast.LENGTH_LONG).show();
    }

    public static void toastErrorGeneral(Activity activity) {
        toastShort(activity, activity.getString(R.string.desasdk_error_general));
    }
}
