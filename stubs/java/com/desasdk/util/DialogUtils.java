package com.desasdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for the com.desasdk library's DialogUtils: the full-screen dialogs the screens are
 * built on, and the guard against showing a screen twice.
 */
public class DialogUtils {

    public static Dialog getNewDialog(Activity activity) {
        return getNewDialog(activity, false);
    }

    /**
     * withKeyboard is for text-entry screens: the window resizes above the soft keyboard and
     * shows it when a field has focus.
     */
    public static Dialog getNewDialog(Activity activity, boolean withKeyboard) {
        Dialog dialog = new Dialog(activity, ScreenUtils.isFullScreen(activity)
                ? android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen
                : android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        if (withKeyboard) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return dialog;
    }

    /**
     * True when no fragment with this tag is added, so showing it would not stack a second one.
     */
    public static boolean enableShowDialogFragment(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag) == null;
    }
}
