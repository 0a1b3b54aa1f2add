package com.desasdk.dialog.browser;

import com.desasdk.dialog.DialogMediaSlider;
import com.desasdk.model.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for the com.desasdk library's DialogPhotoBrowser: one image full screen, with its name
 * and a close button. It is the slider over a list of that one image, without delete.
 */
public class DialogPhotoBrowser extends DialogMediaSlider {

    /**
     * The second argument is ignored: the only caller passes true and its meaning is not known.
     */
    public DialogPhotoBrowser(File file, boolean unused) {
        super(new ArrayList<>(Collections.singletonList(new MediaInfo(file, null, false, 0))), 0, unused, null);
    }
}
