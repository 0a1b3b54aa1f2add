package com.desasdk.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.desasdk.R;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.view.actionsheet.callback.OnSeekBarActionListener;

/**
 * Stand-in for the com.desasdk library's ActionSheetSeekBar: a sheet along the bottom edge with a
 * title and a SeekBar from min to max that starts at the default value. Dragging reports each
 * value; OK reports the chosen one, Cancel (or back) hands back the default.
 */
public class ActionSheetSeekBar extends Dialog {
    private final TextView tvTitle;
    private final TextView tvProgress;
    private final SeekBar seekBar;
    private int minProgress = 0;
    private int maxProgress = 100;
    private int defaultProgress = 0;
    private OnSeekBarActionListener onSeekBarActionListener;

    public ActionSheetSeekBar(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        setContentView(R.layout.desasdk_action_sheet_seek_bar);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle = findViewById(R.id.desasdk_tv_title);
        tvProgress = findViewById(R.id.desasdk_tv_progress);
        seekBar = findViewById(R.id.desasdk_seek_bar);
        TextView tvCancel = findViewById(R.id.desasdk_tv_cancel);
        TextView tvOk = findViewById(R.id.desasdk_tv_ok);
        ThemeHelper.setBackground(activity, findViewById(R.id.desasdk_layout_parent));
        ThemeHelper.setTextViewBlack(activity, tvTitle);
        ThemeHelper.setTextViewBlack(activity, tvProgress);
        ThemeHelper.setTextViewGray(activity, tvCancel);
        ThemeHelper.setTextViewBlack(activity, tvOk);

        // The SeekBar runs from 0, so every value it reports is shifted by minProgress.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress + minProgress));
                if (fromUser) {
                    onSeekBarActionListener.onProgressChanged(progress + minProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onSeekBarActionListener.onStopTrackingTouch(seekBar.getProgress() + minProgress);
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSeekBarActionListener.onPickSuccess(seekBar.getProgress() + minProgress);
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onSeekBarActionListener.onPickCancel(defaultProgress);
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * The starting value, which Cancel hands back.
     */
    public void setDefaultProgress(int defaultProgress) {
        this.defaultProgress = defaultProgress;
    }

    public void setOnSeekBarActionListener(OnSeekBarActionListener onSeekBarActionListener) {
        this.onSeekBarActionListener = onSeekBarActionListener;
    }

    @Override
    public void show() {
        seekBar.setMax(maxProgress - minProgress);
        seekBar.setProgress(defaultProgress - minProgress);
        tvProgress.setText(String.valueOf(defaultProgress));
        super.show();
    }
}
