package com.desasdk.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.desasdk.controller.AppController;
import com.desasdk.util.ColorUtils;
import com.desasdk.view.LoadingView;
import com.desasdk.R;

/**
 * Stand-in for the com.desasdk library's ThemeHelper: gives views the light or dark theme's
 * colours (AppController.isLightTheme picks the set).
 */
public class ThemeHelper {

    public static void setBackground(Context context, View view) {
        view.setBackgroundColor(color(context, R.color.desasdk_background, R.color.desasdk_background_dark));
    }

    public static void setBackgroundClick(Context context, View view) {
        view.setBackground(selector(context, Color.TRANSPARENT));
    }

    public static void setBackgroundHeader(Context context, View view) {
        view.setBackgroundColor(color(context, R.color.desasdk_header, R.color.desasdk_header_dark));
    }

    public static void setBackgroundLine(Context context, View view) {
        view.setBackgroundColor(color(context, R.color.desasdk_line, R.color.desasdk_line_dark));
    }

    public static void setBackgroundListItem(Context context, View view) {
        view.setBackground(selector(context, color(context, R.color.desasdk_background, R.color.desasdk_background_dark)));
    }

    public static void setBackgroundListItemNoClick(Context context, View view) {
        setBackground(context, view);
    }

    /**
     * The last layer is the card and takes the background colour; the layers under it are the
     * shadow and take the line colour.
     */
    public static void setBackgroundShadow(Context context, LayerDrawable drawable) {
        int count = drawable.getNumberOfLayers();
        for (int i = 0; i < count; i++) {
            drawable.getDrawable(i).mutate().setTint(i == count - 1
                    ? color(context, R.color.desasdk_background, R.color.desasdk_background_dark)
                    : color(context, R.color.desasdk_line, R.color.desasdk_line_dark));
        }
    }

    public static void setEditText(Context context, EditText editText) {
        editText.setTextColor(color(context, R.color.desasdk_text, R.color.desasdk_text_dark));
        editText.setHintTextColor(color(context, R.color.desasdk_text_gray, R.color.desasdk_text_gray_dark));
        editText.setBackgroundColor(color(context, R.color.desasdk_header, R.color.desasdk_header_dark));
    }

    public static void setImageViewBlack(Context context, ImageView imageView) {
        imageView.setColorFilter(color(context, R.color.desasdk_text, R.color.desasdk_text_dark));
    }

    public static void setImageViewBorder(Context context, ImageView imageView) {
        imageView.setColorFilter(color(context, R.color.desasdk_border, R.color.desasdk_border_dark));
    }

    public static void setImageViewColor(Context context, ImageView imageView) {
        imageView.setColorFilter(AppController.getAppMainColor(context));
    }

    public static void setImageViewGray(Context context, ImageView imageView) {
        imageView.setColorFilter(color(context, R.color.desasdk_text_gray, R.color.desasdk_text_gray_dark));
    }

    public static void setLoadingView(Context context, LoadingView loadingView) {
        loadingView.setIndeterminateTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    /**
     * White track, progress and thumb for a dark background, whatever the theme.
     */
    public static void setSeekBarDark(Context context, SeekBar seekBar) {
        seekBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
        seekBar.setThumbTintList(ColorStateList.valueOf(Color.WHITE));
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
    }

    public static void setTextViewBlack(Context context, TextView textView) {
        textView.setTextColor(color(context, R.color.desasdk_text, R.color.desasdk_text_dark));
    }

    public static void setTextViewGray(Context context, TextView textView) {
        textView.setTextColor(color(context, R.color.desasdk_text_gray, R.color.desasdk_text_gray_dark));
    }

    private static int color(Context context, int lightRes, int darkRes) {
        return ColorUtils.getColor(context, AppController.isLightTheme(context) ? lightRes : darkRes);
    }

    /**
     * The pressed colour while touched, normalColor otherwise.
     */
    private static StateListDrawable selector(Context context, int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(color(context, R.color.desasdk_pressed, R.color.desasdk_pressed_dark)));
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }
}
