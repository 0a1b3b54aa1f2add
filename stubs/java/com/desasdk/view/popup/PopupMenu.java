package com.desasdk.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.desasdk.helper.ThemeHelper;
import com.desasdk.util.DPIUtils;
import com.desasdk.R;

/**
 * Stand-in for the com.desasdk library's PopupMenu: a dialog listing actions, each a TextView with
 * the action's title and its icon at the start. Clicking an enabled action closes the menu and
 * runs the action's listener; disabled actions are greyed and do nothing.
 */
public class PopupMenu extends Dialog {
    private final Activity activity;
    private final View layoutSheet;
    private final TextView tvTitle;
    private final LinearLayout layoutActions;
    private boolean transparent = false;

    public PopupMenu(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.activity = activity;
        setContentView(R.layout.desasdk_sheet);
        layoutSheet = findViewById(R.id.desasdk_layout_sheet);
        tvTitle = findViewById(R.id.desasdk_tv_sheet_title);
        layoutActions = findViewById(R.id.desasdk_layout_actions);
        ThemeHelper.setBackground(activity, layoutSheet);
        ThemeHelper.setTextViewGray(activity, tvTitle);
        setPosition(0);
    }

    /**
     * Where the menu opens: 1 in the middle (menus of a list item), 3 at the top start, 4 at the
     * top end (menus of header buttons), anything else along the bottom edge.
     */
    public void setPosition(int position) {
        getWindow().setGravity(position == 1 ? Gravity.CENTER
                : position == 3 ? Gravity.TOP | Gravity.START
                : position == 4 ? Gravity.TOP | Gravity.END
                : Gravity.BOTTOM);
        getWindow().setLayout(position == 1 || position == 3 || position == 4
                ? DPIUtils.dpToPx(activity, 280) : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    /**
     * A see-through dark menu with white texts, for dark screens. Call it before adding actions.
     */
    public void setTransparent() {
        transparent = true;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutSheet.setBackgroundColor(0xDD000000);
        tvTitle.setTextColor(Color.LTGRAY);
    }

    public void addAction(int iconRes, String title, View.OnClickListener onClickListener) {
        addAction(iconRes, title, false, true, true, onClickListener);
    }

    public void addAction(int iconRes, String title, boolean enabled, View.OnClickListener onClickListener) {
        addAction(iconRes, title, false, enabled, true, onClickListener);
    }

    /**
     * bold marks the main action of the menu; dismissOnClick false keeps the menu open after the
     * action runs. iconRes 0 means no icon.
     */
    public void addAction(int iconRes, String title, boolean bold, boolean enabled, boolean dismissOnClick,
                          final View.OnClickListener onClickListener) {
        TextView tvAction = new TextView(activity);
        int padding = DPIUtils.dpToPx(activity, 16);
        tvAction.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
        tvAction.setGravity(Gravity.CENTER_VERTICAL);
        tvAction.setTextSize(16);
        tvAction.setText(title);
        tvAction.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        if (iconRes != 0) {
            Drawable icon = activity.getDrawable(iconRes);
            icon.setBounds(0, 0, DPIUtils.dpToPx(activity, 24), DPIUtils.dpToPx(activity, 24));
            tvAction.setCompoundDrawablesRelative(icon, null, null, null);
            tvAction.setCompoundDrawablePadding(padding);
        }
        if (transparent) {
            tvAction.setTextColor(Color.WHITE);
        } else {
            ThemeHelper.setTextViewBlack(activity, tvAction);
        }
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
        layoutActions.addView(tvAction);
    }
}
