package com.desasdk.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

/**
 * Stand-in for the com.desasdk library's AnimationHelper: click feedback and looping view
 * animations.
 */
public class AnimationHelper {

    /**
     * Shrinks the view a little and back.
     */
    public static void setAnimationClick(View view) {
        ScaleAnimation animation = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    public static void startAnimation(Activity activity, View view, int animResId) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, animResId));
    }

    public static void stopAnimation(View view) {
        view.clearAnimation();
    }
}
