package com.desasdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

/**
 * Stand-in for the com.desasdk library's BitmapThumbnailUtils: the cover art embedded in an audio
 * file. Runs on worker threads.
 */
public class BitmapThumbnailUtils {

    /**
     * The embedded picture of the file at path, or null when it has none or can't be read.
     */
    public static Bitmap createAudioThumbnail(Activity activity, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] picture = retriever.getEmbeddedPicture();
            return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The same picture cropped to a square of size px, or null.
     */
    public static Bitmap createAudioThumbnail(Activity activity, String path, int size) {
        Bitmap bitmap = createAudioThumbnail(activity, path);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
