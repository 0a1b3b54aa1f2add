package com.desasdk.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the com.desasdk library's DataController: a key/value store kept in the app's
 * SharedPreferences.
 */
public class DataController {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("desasdk_data", Context.MODE_PRIVATE);
    }

    public static void setData(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setData(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getData(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean getData(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }
}
