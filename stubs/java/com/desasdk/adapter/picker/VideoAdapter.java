package com.desasdk.adapter.picker;

import android.app.Activity;
import android.view.View;

import com.desasdk.adapter.MediaAdapter;
import com.desasdk.helper.ThumbnailHelper;
import com.desasdk.model.MediaInfo;
import com.desasdk.model.picker.VideoInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the com.desasdk library's VideoAdapter: MediaAdapter's tiles in two columns, 4:3,
 * with the video's duration.
 */
public class VideoAdapter extends MediaAdapter {

    /**
     * The last argument is ignored: every caller passes false and its meaning is not known.
     */
    public VideoAdapter(Activity activity, ArrayList<VideoInfo> listData, int itemWidth, int padding, boolean unused) {
        super(activity, listData, itemWidth, padding, unused);
    }

    /**
     * The video's frame, and its duration as m:ss, or h:mm:ss from one hour on.
     */
    @Override
    protected void bindThumbnail(ViewHolder holder, MediaInfo mediaInfo) {
        ThumbnailHelper.loadThumbnailVideo(activity, itemWidth, mediaInfo.getId(), mediaInfo.getFile().getPath(), holder.ivThumbnail);
        long seconds = ((VideoInfo) mediaInfo).getDuration() / 1000;
        holder.tvDuration.setVisibility(View.VISIBLE);
        holder.tvDuration.setText(seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected int getColumnCount() {
        return 2;
    }

    @Override
    protected int getTileHeight() {
        return itemWidth * 3 / 4;
    }
}
