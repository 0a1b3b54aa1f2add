package com.desasdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the com.desasdk library's EncodeUtils: URL-safe Base64 without line breaks, so the
 * same text always gives the same key.
 */
public class EncodeUtils {

    public static String encodeToBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
