package com.desasdk.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.desasdk.helper.ThemeHelper;
import com.desasdk.R;

/**
 * Stand-in for the com.desasdk library's PopupView: a modal popup that starts as a spinner,
 * turns into a progress bar with a message through updateProgressBar/updateMessage, and into a
 * message with buttons through setDone. The buttons are TextViews carrying the given texts.
 */
public class PopupView extends Dialog {
    private final ProgressBar pbLoading;
    private final ProgressBar pbProgress;
    private final TextView tvMessage;
    private final View layoutButtons;
    private final TextView tvNegative;
    private final TextView tvPositive;

    private final View.OnClickListener dismissOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    public PopupView(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        setContentView(R.layout.desasdk_popup_view);
        pbLoading = findViewById(R.id.desasdk_pb_loading);
        pbProgress = findViewById(R.id.desasdk_pb_progress);
        tvMessage = findViewById(R.id.desasdk_tv_message);
        layoutButtons = findViewById(R.id.desasdk_layout_buttons);
        tvNegative = findViewById(R.id.desasdk_tv_negative);
        tvPositive = findViewById(R.id.desasdk_tv_positive);
        ThemeHelper.setBackground(activity, findViewById(R.id.desasdk_layout_popup));
        ThemeHelper.setTextViewBlack(activity, tvMessage);
    }

    /**
     * Swaps the spinner for a progress bar at percent, kept within 0..100.
     */
    public void updateProgressBar(int percent) {
        pbLoading.setVisibility(View.GONE);
        pbProgress.setVisibility(View.VISIBLE);
        pbProgress.setProgress(Math.max(0, Math.min(100, percent)));
    }

    public void updateMessage(String message) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }

    /**
     * The message with one button that closes the popup.
     */
    public void setDone(String message, String buttonText) {
        setDone(message, null, buttonText, dismissOnClick, null);
        tvNegative.setVisibility(View.GONE);
    }

    /**
     * The message with a negative button that closes the popup and a positive one that runs
     * onPositive (which closes the popup itself if it should).
     */
    public void setDone(String message, String negativeText, String positiveText, View.OnClickListener onPositive) {
        setDone(message, negativeText, positiveText, onPositive, dismissOnClick);
    }

    /**
     * The message with two buttons whose clicks only run their listeners: the popup stays open.
     */
    public void setDone(String message, String negativeText, String positiveText, View.OnClickListener onPositive, View.OnClickListener onNegative) {
        pbLoading.setVisibility(View.GONE);
        pbProgress.setVisibility(View.GONE);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
        layoutButtons.setVisibility(View.VISIBLE);
        tvNegative.setVisibility(View.VISIBLE);
        tvNegative.setText(negativeText);
        tvNegative.setOnClickListener(onNegative);
        tvPositive.setText(positiveText);
        tvPositive.setOnClickListener(onPositive);
    }
}
