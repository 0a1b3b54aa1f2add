package com.desasdk.model;

import java.io.File;

/**
 * Stand-in for the com.desasdk library's MediaInfo: one image of the image grid (and the base of
 * VideoInfo and MusicInfo), with its MediaStore id and its selection state (numOfSelected is the
 * 1-based order, 0 when unselected).
 */
public class MediaInfo {
    private File file;
    private final String id;
    private boolean selected;
    private int numOfSelected;

    public MediaInfo(File file, String id, boolean selected, int numOfSelected) {
        this.file = file;
        this.id = id;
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
     * The MediaStore id, used by MediaAdapter as the thumbnail key.
     */
    public String getId() {
        return id;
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
