package com.desasdk.model.picker;

/**
 * Stand-in for the com.desasdk library's MediaFolderInfo: one row of DialogMediaFolderPicker. The
 * key is the folder's simple name, or "ALL_FILES_FOLDER_NAME_KEY" for the row of all files.
 */
public class MediaFolderInfo {
    private final String folderNameKey;
    private final String folderNameStr;
    private final int count;

    public MediaFolderInfo(String folderNameKey, String folderNameStr, int count) {
        this.folderNameKey = folderNameKey;
        this.folderNameStr = folderNameStr;
        this.count = count;
    }

    public String getFolderNameKey() {
        return folderNameKey;
    }

    public String getFolderNameStr() {
        return folderNameStr;
    }

    /**
     * Number of media files in the folder, shown on the picker's row.
     */
    public int getCount() {
        return count;
    }
}
