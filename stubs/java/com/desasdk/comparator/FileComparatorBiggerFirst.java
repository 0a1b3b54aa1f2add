package com.desasdk.comparator;

import java.io.File;
import java.util.Comparator;

/**
 * Stand-in for the com.desasdk library's FileComparatorBiggerFirst: largest length first.
 */
public class FileComparatorBiggerFirst implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return Long.compare(b.length(), a.length());
    }
}
