package com.desasdk.callback;

/**
 * Stand-in for the com.desasdk library's OnAnyActionListener: the outcome of an action.
 */
public interface OnAnyActionListener {
    void onSuccessful();

    void onFailure();
}
