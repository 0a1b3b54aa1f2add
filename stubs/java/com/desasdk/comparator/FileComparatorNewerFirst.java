package com.desasdk.comparator;

import java.io.File;
import java.util.Comparator;

/**
 * Stand-in for the com.desasdk library's FileComparatorNewerFirst: latest modification first.
 */
public class FileComparatorNewerFirst implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
