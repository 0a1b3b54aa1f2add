package com.desasdk.model.picker;

import java.io.File;

/**
 * Stand-in for the com.desasdk library's VideoInfo: one video of the video grid, with its
 * MediaStore id, its duration in ms and its selection state (1-based order, 0 when unselected).
 */
public class VideoInfo {
    private File file;
    private final String id;
    private final long duration;
    private boolean selected;
    private int numOfSelected;

    public VideoInfo(File file, String id, long duration, boolean selected, int numOfSelected) {
        this.file = file;
        this.id = id;
        this.duration = duration;
        this.selected = selected;
        this.numOfSelected = numOfSelected;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * The MediaStore id, used by VideoAdapter as the thumbnail key.
     */
    public String getId() {
        return id;
    }

    /**
     * Duration in ms, shown on the tile by VideoAdapter.
     */
    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getNumOfSelected() {
        return numOfSelected;
    }

    public void setNumOfSelected(int numOfSelected) {
        this.numOfSelected = numOfSelected;
    }
}
