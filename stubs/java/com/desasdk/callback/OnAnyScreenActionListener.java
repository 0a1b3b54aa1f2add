package com.desasdk.callback;

/**
 * Stand-in for the com.desasdk library's OnAnyScreenActionListener: a screen reports that the
 * user did something in it, and that it was closed.
 */
public interface OnAnyScreenActionListener {
    void anyAction();

    void onDismiss();
}
