package com.desasdk.util;

/**
 * Stand-in for the com.desasdk library's StringUtils.
 */
public class StringUtils {

    /**
     * True for null and for "".
     */
    public static boolean isStringNull(String text) {
        return text == null || text.isEmpty();
    }
}
