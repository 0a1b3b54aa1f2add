package com.desasdk.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the com.desasdk library's AdmobAds. There is no ad service here: nothing is
 * loaded, and the banner's container stays empty.
 */
public class AdmobAds {

    public static void loadAdmobBannerFill(Activity activity, FrameLayout container, String adUnitId) {
    }
}
