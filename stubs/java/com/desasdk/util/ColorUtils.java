package com.desasdk.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the com.desasdk library's ColorUtils: colour resources as ARGB ints.
 */
public class ColorUtils {

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
