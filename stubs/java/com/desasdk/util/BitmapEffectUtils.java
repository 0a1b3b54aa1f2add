package com.desasdk.util;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Stand-in for the com.desasdk library's BitmapEffectUtils: a box blur for the player background.
 * Runs on worker threads.
 */
public class BitmapEffectUtils {

    /**
     * A blurred copy of src, scaled down to at most 100 px wide first; null gives null.
     */
    public static Bitmap toBlur(Activity activity, Bitmap src) {
        if (src == null) {
            return null;
        }
        int w = Math.min(100, src.getWidth());
        int h = Math.max(1, src.getHeight() * w / src.getWidth());
        Bitmap bitmap = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two passes each way: horizontal then vertical, averaging the 2r + 1 neighbours.
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, w, h, 1, w, 4);
            pixels = boxBlur(pixels, w, h, w, 1, 4);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours r steps along one axis (step between neighbours,
     * line between lines); edges repeat the border pixel.
     */
    private static int[] boxBlur(int[] in, int w, int h, int step, int line, int r) {
        int[] out = new int[in.length];
        int length = step == 1 ? w : h;
        int lines = step == 1 ? h : w;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0;
                for (int k = -r; k <= r; k++) {
                    int p = in[l * line + Math.max(0, Math.min(length - 1, i + k)) * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                }
                int n = 2 * r + 1;
                out[l * line + i * step] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
            }
        }
        return out;
    }
}
