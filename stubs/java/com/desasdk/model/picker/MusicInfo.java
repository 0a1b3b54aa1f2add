package com.desasdk.model.picker;

import com.desasdk.model.MediaInfo;

import java.io.File;

/**
 * Stand-in for the com.desasdk library's MusicInfo: one track of the music list, a MediaInfo with
 * its title, artist and whether it is the track now playing. The duration is not kept: nothing
 * reads it back.
 */
public class MusicInfo extends MediaInfo {
    private String title;
    private final String artist;
    private boolean nowPlay;

    public MusicInfo(File file, String fileId, long duration, String title, String artist, boolean selected, boolean nowPlay, int numOfSelected) {
        super(file, fileId, selected, numOfSelected);
        this.title = title;
        this.artist = artist;
        this.nowPlay = nowPlay;
    }

    public String getFileId() {
        return getId();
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

    public boolean isNowPlay() {
        return nowPlay;
    }

    public void setNowPlay(boolean nowPlay) {
        this.nowPlay = nowPlay;
    }
}
