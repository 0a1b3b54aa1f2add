package com.desasdk.comparator;

import java.io.File;
import java.util.Comparator;

/**
 * Stand-in for the com.desasdk library's FileComparatorAZ: names A to Z, ignoring case.
 */
public class FileComparatorAZ implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
