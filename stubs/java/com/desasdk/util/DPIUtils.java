package com.desasdk.util;

import android.content.Context;

/**
 * Stand-in for the com.desasdk library's DPIUtils: dp to pixels at the screen's density.
 */
public class DPIUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
