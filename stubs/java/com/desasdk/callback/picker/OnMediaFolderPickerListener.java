package com.desasdk.callback.picker;

import com.desasdk.model.picker.MediaFolderInfo;

/**
 * Stand-in for the com.desasdk library's OnMediaFolderPickerListener: the folder tapped in
 * DialogMediaFolderPicker.
 */
public interface OnMediaFolderPickerListener {
    void onSelected(MediaFolderInfo mediaFolderInfo);
}
