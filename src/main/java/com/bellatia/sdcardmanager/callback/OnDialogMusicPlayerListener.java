package com.bellatia.sdcardmanager.callback;

public interface OnDialogMusicPlayerListener {
    /**
     * Delivers the track index, whether it is playing and its playback position in ms together
     * in one call.
     */
    void onDismiss(int position, boolean isPlaying, int currentPosition);
}
