package com.desasdk.helper.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.desasdk.controller.AppController;

import java.util.Locale;

/**
 * Stand-in for the com.desasdk library's TextHelper.
 */
public class TextHelper {

    /**
     * Restyles the text already in textView: every occurrence of keyword, ignoring case, turns
     * bold in the main colour.
     */
    public static void setHighLightedText(Activity activity, TextView textView, String keyword) {
        String text = textView.getText().toString();
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        SpannableString spannable = new SpannableString(text);
        int index = lower.indexOf(key);
        while (index >= 0 && !key.isEmpty()) {
            spannable.setSpan(new ForegroundColorSpan(AppController.getAppMainColor(activity)), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lower.indexOf(key, index + key.length());
        }
        textView.setText(spannable);
    }
}
