package com.desasdk.model.picker;

import java.io.File;

/**
 * Stand-in for the com.desasdk library's MusicInfo: one track of the music list, with its
 * MediaStore id, title, artist, selection state (1-based order, 0 when unselected) and whether it
 * is the track now playing. The duration in ms is kept as given; nothing reads it back.
 */
public class MusicInfo {
    private File file;
    private final String fileId;
    private final long duration;
    private String title;
    private final String artist;
    private boolean selected;
    private boolean nowPlay;
    private int numOfSelected;

    public MusicInfo(File file, String fileId, long duration, String title, String artist, boolean selected, boolean nowPlay, int numOfSelected) {
        this.file = file;
        this.fileId = fileId;
        this.duration = duration;
        this.title = title;
        this.artist = artist;
        this.selected = selected;
        this.nowPlay = nowPlay;
        this.numOfSelected = numOfSelected;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileId() {
        return fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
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

    public boolean isNowPlay() {
        return nowPlay;
    }

    public void setNowPlay(boolean nowPlay) {
        this.nowPlay = nowPlay;
    }
}
