package com.desasdk.controller;

import android.content.Context;

import com.desasdk.util.ColorUtils;
import com.desasdk.R;

/**
 * Stand-in for the com.desasdk library's AppController: the app's theme and main colour.
 */
public class AppController {

    /**
     * True unless a stored flag selects the dark theme.
     */
    public static boolean isLightTheme(Context context) {
        return DataController.getData(context, "DESASDK_LIGHT_THEME", true);
    }

    public static int getAppMainColor(Context context) {
        return ColorUtils.getColor(context, R.color.desasdk_main);
    }
}
