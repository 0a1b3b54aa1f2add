package com.desasdk.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.desasdk.R;

/**
 * Stand-in for the com.desasdk library's HeaderHelper: fills and themes the header layout's left
 * button, right button and title. iv_right_2 is left to the caller.
 */
public class HeaderHelper {

    /**
     * A header without a right button: iv_right is hidden.
     */
    public static void setup(Activity activity, View header, int leftIconRes, View.OnClickListener onLeft, String title) {
        setup(activity, header, leftIconRes, onLeft, 0, null, title);
    }

    public static void setup(Activity activity, View header, int leftIconRes, View.OnClickListener onLeft,
                             int rightIconRes, View.OnClickListener onRight, String title) {
        ImageView ivLeft = header.findViewById(R.id.iv_left);
        ImageView ivRight = header.findViewById(R.id.iv_right);
        TextView tvTitle = header.findViewById(R.id.tv_title);

        ThemeHelper.setBackgroundHeader(activity, header);
        ivLeft.setImageResource(leftIconRes);
        ivLeft.setOnClickListener(onLeft);
        ThemeHelper.setImageViewColor(activity, ivLeft);
        if (rightIconRes != 0) {
            ivRight.setImageResource(rightIconRes);
            ivRight.setOnClickListener(onRight);
            ThemeHelper.setImageViewColor(activity, ivRight);
        } else {
            ivRight.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        ThemeHelper.setTextViewBlack(activity, tvTitle);
    }
}
