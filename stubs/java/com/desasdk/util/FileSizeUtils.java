package com.desasdk.util;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Stand-in for the com.desasdk library's FileSizeUtils: readable sizes of files, folders and
 * selections.
 */
public class FileSizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** A readable size such as "1.5 MB". */
    public static String getFileSizeString(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + " " + UNITS[unit];
    }

    public static String getFileSizeString(File file) {
        return getFileSizeString(file.length());
    }

    /** The total size of the files inside folder, recursively. */
    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /** The readable total of the files plus the folders' contents. */
    public static String getTotalFileSizeString(ArrayList<File> files) {
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return getFileSizeString(size);
    }
}
