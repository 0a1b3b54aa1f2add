package com.desasdk.callback;

/**
 * Stand-in for the com.desasdk library's OnIntActionListener: reports an int, e.g. the index of an
 * item that DialogMediaSlider removed from the shared list.
 */
public interface OnIntActionListener {
    void onAction(int position);
}
