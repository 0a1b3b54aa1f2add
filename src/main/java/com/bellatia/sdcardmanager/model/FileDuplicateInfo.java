package com.bellatia.sdcardmanager.model;

import java.io.File;

/**
 * One row of the duplicate list: a group header (isFileItem false, with the count of its copies)
 * or one copy (isFileItem true, selectable). Rows are compared by identity, because a header and
 * its first copy hold the same File.
 */
public class FileDuplicateInfo {
    private final boolean isFileItem;
    private final File file;
    private final String fileId;
    private int countItems;
    private final String title;
    private final String description;
    private boolean isSelected;

    public FileDuplicateInfo(boolean isFileItem, File file, String fileId, int countItems, String title, String description, boolean isSelected) {
        this.isFileItem = isFileItem;
        this.file = file;
        this.fileId = fileId;
        this.countItems = countItems;
        this.title = title;
        this.description = description;
        this.isSelected = isSelected;
    }

    public boolean isFileItem() {
        return isFileItem;
    }

    public File getFile() {
        return file;
    }

    public String getFileId() {
        return fileId;
    }

    public int getCountItems() {
        return countItems;
    }

    public void setCountItems(int countItems) {
        this.countItems = countItems;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
