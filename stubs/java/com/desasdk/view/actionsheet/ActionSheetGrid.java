package com.desasdk.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.desasdk.helper.ThemeHelper;
import com.desasdk.util.DPIUtils;
import com.desasdk.R;

/**
 * Stand-in for the com.desasdk library's ActionSheetGrid: a sheet along the bottom edge with a
 * title, a grid of actions and Cancel. Each action is a TextView with the action's title under
 * its icon. Clicking an enabled action closes the sheet and runs the action's listener;
 * disabled actions are greyed and do nothing.
 */
public class ActionSheetGrid extends Dialog {
    private final Activity activity;
    private final TextView tvTitle;
    private final GridLayout gridActions;

    public ActionSheetGrid(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.activity = activity;
        setContentView(R.layout.desasdk_sheet);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle = findViewById(R.id.desasdk_tv_sheet_title);
        gridActions = new GridLayout(activity);
        ((LinearLayout) findViewById(R.id.desasdk_layout_actions)).addView(gridActions,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvCancel = findViewById(R.id.desasdk_tv_sheet_cancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ThemeHelper.setBackground(activity, findViewById(R.id.desasdk_layout_sheet));
        ThemeHelper.setTextViewBlack(activity, tvTitle);
    }

    public void setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    public void setColumnCount(int columnCount) {
        gridActions.setColumnCount(columnCount);
    }

    public void addAction(int iconRes, String title, boolean textOnly, boolean dismissOnClick, View.OnClickListener onClickListener) {
        addAction(iconRes, title, textOnly, dismissOnClick, true, onClickListener);
    }

    /**
     * textOnly shows a larger title and no icon (iconRes 0 also means no icon); dismissOnClick
     * false keeps the sheet open after the action runs.
     */
    public void addAction(int iconRes, String title, boolean textOnly, boolean dismissOnClick, boolean enabled,
                          final View.OnClickListener onClickListener) {
        TextView tvAction = new TextView(activity);
        int padding = DPIUtils.dpToPx(activity, 12);
        tvAction.setPadding(padding, padding, padding, padding);
        tvAction.setGravity(Gravity.CENTER);
        tvAction.setTextSize(textOnly ? 18 : 14);
        tvAction.setText(title);
        if (iconRes != 0 && !textOnly) {
            Drawable icon = activity.getDrawable(iconRes);
            icon.setBounds(0, 0, DPIUtils.dpToPx(activity, 40), DPIUtils.dpToPx(activity, 40));
            tvAction.setCompoundDrawablesRelative(null, icon, null, null);
            tvAction.setCompoundDrawablePadding(padding / 2);
        }
        ThemeHelper.setTextViewBlack(activity, tvAction);
        ThemeHelper.setBackgroundClick(activity, tvAction);
        if (enabled) {
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    onClickListener.onClick(view);
                }
            });
        } else {
            tvAction.setEnabled(false);
            tvAction.setAlpha(0.4f);
        }
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        gridActions.addView(tvAction, params);
    }
}
