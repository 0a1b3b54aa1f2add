package com.desasdk.callback;

import java.io.File;

/**
 * Stand-in for the com.desasdk library's OnFileActionListener: hands over the file an action
 * produced or chose.
 */
public interface OnFileActionListener {
    void onAction(File file);
}
