package com.desasdk.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.desasdk.helper.ThemeHelper;
import com.desasdk.R;

/**
 * Stand-in for the com.desasdk library's ActionSheet: a sheet along the bottom edge with a title,
 * a message and a Cancel button (or, instead, a Close button), each closing the sheet.
 */
public class ActionSheet extends Dialog {
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView tvClose;
    private final TextView tvCancel;

    public ActionSheet(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        setContentView(R.layout.desasdk_sheet);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle = findViewById(R.id.desasdk_tv_sheet_title);
        tvMessage = findViewById(R.id.desasdk_tv_sheet_message);
        tvClose = findViewById(R.id.desasdk_tv_sheet_close);
        tvCancel = findViewById(R.id.desasdk_tv_sheet_cancel);
        ThemeHelper.setBackground(activity, findViewById(R.id.desasdk_layout_sheet));
        ThemeHelper.setTextViewBlack(activity, tvTitle);
        ThemeHelper.setTextViewGray(activity, tvMessage);

        View.OnClickListener dismissOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        tvClose.setOnClickListener(dismissOnClick);
        tvCancel.setOnClickListener(dismissOnClick);
        tvCancel.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }

    public void hideActionCancel() {
        tvCancel.setVisibility(View.GONE);
    }

    public void addActionClose() {
        tvClose.setVisibility(View.VISIBLE);
    }
}
