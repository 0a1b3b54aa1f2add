package com.desasdk.view.actionsheet.callback;

/**
 * Stand-in for the com.desasdk library's OnSeekBarActionListener: the events of
 * ActionSheetSeekBar, each with a progress in the sheet's [min, max] range.
 */
public interface OnSeekBarActionListener {
    void onProgressChanged(int progress);

    void onStopTrackingTouch(int progress);

    void onPickSuccess(int progress);

    void onPickCancel(int progress);
}
