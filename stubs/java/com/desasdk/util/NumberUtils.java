package com.desasdk.util;

import java.util.Random;

/**
 * Stand-in for the com.desasdk library's NumberUtils: percentages and random picks.
 */
public class NumberUtils {

    /**
     * part as a whole percentage of total, kept within 0..100; 0 when total is not positive.
     */
    public static int getCent(long total, long part) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, part * 100 / total));
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomNumber(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }
}
