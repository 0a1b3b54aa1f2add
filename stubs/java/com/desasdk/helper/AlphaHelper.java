package com.desasdk.helper;

import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the com.desasdk library's AlphaHelper: dims buttons to show their state.
 */
public class AlphaHelper {

    /**
     * Full opacity while the view is enabled, dimmed while it is disabled.
     */
    public static void setAlpha(View view) {
        view.setAlpha(view.isEnabled() ? 1f : 0.3f);
    }

    /**
     * The toggled-on look of a toggle button.
     */
    public static void setAlphaGray(ImageView imageView) {
        imageView.setAlpha(0.4f);
    }

    public static void setAlphaNormal(ImageView imageView) {
        imageView.setAlpha(1f);
    }
}
