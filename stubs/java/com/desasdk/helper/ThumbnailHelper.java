package com.desasdk.helper;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.desasdk.R;
import com.desasdk.util.BitmapThumbnailUtils;

/**
 * Stand-in for the com.desasdk library's ThumbnailHelper: decodes thumbnails on a worker thread
 * and puts them into list views that may have been recycled meanwhile. Results are cached by id
 * and path (a new media index, as in each test, numbers its files anew).
 */
public class ThumbnailHelper {
    private static final int PHOTO = 0;
    private static final int VIDEO = 1;
    private static final int AUDIO = 2;
    private static final int APK = 3;
    /** Shown until the thumbnail is decoded, and kept when there is none. */
    private static final int[] PLACEHOLDERS = {R.drawable.desasdk_ic_photo, R.drawable.desasdk_ic_video, R.drawable.desasdk_ic_audio, R.drawable.desasdk_ic_apk};

    private static final LruCache<String, Bitmap> cache = new LruCache<>(100);

    public static void loadThumbnailPhoto(Activity activity, int size, String id, String path, ImageView imageView) {
        load(activity, PHOTO, size, id, path, imageView);
    }

    public static void loadThumbnailVideo(Activity activity, int size, String id, String path, ImageView imageView) {
        load(activity, VIDEO, size, id, path, imageView);
    }

    /**
     * The album art embedded in the file; without one the view keeps the placeholder.
     */
    public static void loadThumbnailAudio(Activity activity, int size, String id, String path, ImageView imageView) {
        load(activity, AUDIO, size, id, path, imageView);
    }

    /**
     * The icon of the app inside the APK archive.
     */
    public static void loadThumbnailAPK(Activity activity, String id, String path, ImageView imageView) {
        load(activity, APK, 0, id, path, imageView);
    }

    /**
     * The view is tagged with id first. The bitmap is set only if the view still carries that tag
     * and the image it had when asked, so a view rebound to another item keeps the new item's
     * image. Without a bitmap the view keeps the placeholder of its kind.
     */
    private static void load(final Activity activity, final int kind, final int size, final String id, final String path, final ImageView imageView) {
        imageView.setTag(id);
        Bitmap cached = cache.get(id + path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(PLACEHOLDERS[kind]);
        final Drawable before = imageView.getDrawable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(activity, kind, size, path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    final Bitmap result = bitmap;
                    cache.put(id + path, result);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (id.equals(imageView.getTag()) && imageView.getDrawable() == before) {
                                imageView.setImageBitmap(result);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static Bitmap decode(Activity activity, int kind, int size, String path) throws Exception {
        if (kind == PHOTO) {
            return decodeSampled(path, size);
        } else if (kind == APK) {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 0);
            if (packageInfo == null || packageInfo.applicationInfo == null) {
                return null;
            }
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // The archive is not installed, so its resources are found through its own path.
            applicationInfo.sourceDir = path;
            applicationInfo.publicSourceDir = path;
            Drawable icon = applicationInfo.loadIcon(packageManager);
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            int width = Math.max(1, icon.getIntrinsicWidth());
            int height = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, width, height);
            icon.draw(new Canvas(bitmap));
            return bitmap;
        } else if (kind == AUDIO) {
            return BitmapThumbnailUtils.createAudioThumbnail(activity, path, size);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, size, size);
        } finally {
            retriever.release();
        }
    }

    /**
     * Decodes the file at path, halving the resolution while both sides stay at least size.
     */
    private static Bitmap decodeSampled(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
