package com.desasdk.model.picker;

import java.io.File;

/**
 * Stand-in for the com.desasdk library's FileInfo: one row of a file list, with the texts shown
 * for it and its selected and highlighted (bold) flags.
 */
public class FileInfo {
    private File file;
    private final int childCount;
    private String fileName;
    private final String fileInfo;
    private final String fileTime;
    private boolean selected;
    private boolean highlight;

    public FileInfo(File file, int childCount, String fileName, String fileInfo, String fileTime, boolean selected, boolean highlight) {
        this.file = file;
        this.childCount = childCount;
        this.fileName = fileName;
        this.fileInfo = fileInfo;
        this.fileTime = fileTime;
        this.selected = selected;
        this.highlight = highlight;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileInfo() {
        return fileInfo;
    }

    public String getFileTime() {
        return fileTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }
}
