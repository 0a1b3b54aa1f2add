package com.desasdk.model.picker;

import com.desasdk.model.MediaInfo;

import java.io.File;

/**
 * Stand-in for the com.desasdk library's VideoInfo: one video of the video grid, a MediaInfo with
 * its duration in ms.
 */
public class VideoInfo extends MediaInfo {
    private final long duration;

    public VideoInfo(File file, String id, long duration, boolean selected, int numOfSelected) {
        super(file, id, selected, numOfSelected);
        this.duration = duration;
    }

    /**
     * Duration in ms, shown on the tile by VideoAdapter.
     */
    public long getDuration() {
        return duration;
    }
}
