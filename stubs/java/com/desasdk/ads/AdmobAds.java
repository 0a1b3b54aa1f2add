package com.desasdk.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the com.desasdk library's AdmobAds. There is no ad service here: nothing is
 * loaded and the banner's container is hidden.
 */
public class AdmobAds {

    public static void loadAdmobBannerFill(Activity activity, FrameLayout container, String adUnitId) {
        container.setVisibility(View.GONE);
    }
}
