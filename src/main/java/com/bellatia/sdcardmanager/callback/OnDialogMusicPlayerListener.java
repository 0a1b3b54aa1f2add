package com.bellatia.sdcardmanager.callback;

public interface OnDialogMusicPlayerListener {
    /**
     * Delivers position, the random flag and the view mode together in one call.
     */
    void onDismiss(int position, boolean random, int viewMode);
}
