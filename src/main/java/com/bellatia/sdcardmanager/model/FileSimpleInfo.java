package com.bellatia.sdcardmanager.model;

import java.io.File;

/**
 * A file with its media index id, as read for the duplicate search.
 */
public class FileSimpleInfo {
    private final File file;
    private final String fileId;

    public FileSimpleInfo(File file, String fileId) {
        this.file = file;
        this.fileId = fileId;
    }

    public File getFile() {
        return file;
    }

    public String getFileId() {
        return fileId;
    }
}
