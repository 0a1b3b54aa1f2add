package com.desasdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Stand-in for the com.desasdk library's AppUtils: installed-package checks.
 */
public class AppUtils {

    public static boolean isAppInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
