/*
 * Classifies a File into a media or file category purely by the extension string from
 * FileUtils.getFileExtension; each predicate is independent of the others. Most comparisons use
 * String.equals, so they are case-sensitive and match only the exact lowercase spellings written
 * here. isDocument instead uses substring tests.
 */
package com.bellatia.sdcardmanager.util;

import com.desasdk.util.FileUtils;

import java.io.File;

public class FileFormatUtils {
    /**
     * Only the ten spellings below count. For example "jpeg" or "tif" returns false here, even
     * though FileIconUtils maps both to image icons.
     */
    public static boolean isImage(File file) {
        String type = FileUtils.getFileExtension(file);
        if (type.equals("jpg")) {
            return true;
        } else if (type.equals("png")) {
            return true;
        } else if (type.equals("gif")) {
            return true;
        } else if (type.equals("bmp")) {
            return true;
        } else if (type.equals("heif")) {
            return true;
        } else if (type.equals("ico")) {
            return true;
        } else if (type.equals("raw")) {
            return true;
        } else if (type.equals("tiff")) {
            return true;
        } else if (type.equals("webp")) {
            return true;
        } else if (type.equals("xcf")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Eight video extensions are accepted; anything else, including an empty extension, returns
     * false.
     */
    public static boolean isVideo(File file) {
        String type = FileUtils.getFileExtension(file);
        if (type.equals("mp4")) {
            return true;
        } else if (type.equals("mkv")) {
            return true;
        } else if (type.equals("mov")) {
            return true;
        } else if (type.equals("avi")) {
            return true;
        } else if (type.equals("3gp")) {
            return true;
        } else if (type.equals("flv")) {
            return true;
        } else if (type.equals("webm")) {
            return true;
        } else if (type.equals("wmv")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ten audio extensions are accepted; "wav" is not among them, so a ".wav" file returns false
     * here.
     */
    public static boolean isAudio(File file) {
        String type = FileUtils.getFileExtension(file);
        if (type.equals("mp3")) {
            return true;
        } else if (type.equals("flac")) {
            return true;
        } else if (type.equals("aac")) {
            return true;
        } else if (type.equals("aiff")) {
            return true;
        } else if (type.equals("alac")) {
            return true;
        } else if (type.equals("amr")) {
            return true;
        } else if (type.equals("ogg")) {
            return true;
        } else if (type.equals("list")) {
            return true;
        } else if (type.equals("wax")) {
            return true;
        } else if (type.equals("wma")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for an extension exactly equal to "apk".
     */
    public static boolean isAPK(File file) {
        return FileUtils.getFileExtension(file).equals("apk");
    }

    /**
     * Unlike the other predicates, this one uses contains, so longer extensions that embed a
     * listed token also match. "docx", "pptx" and "xlsx" return true, and so would any extension
     * containing "txt" or "pdf".
     */
    public static boolean isDocument(File file) {
        String type = FileUtils.getFileExtension(file);
        if (type.contains("doc")) {
            return true;
        } else if (type.contains("pdf")) {
            return true;
        } else if (type.contains("ppt")) {
            return true;
        } else if (type.contains("xls")) {
            return true;
        } else if (type.contains("txt")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Five archive extensions are accepted. A multi-part name such as "x.tar.gz" is judged only by
     * the extension that getFileExtension returns for it.
     */
    public static boolean isCompressed(File file) {
        String type = FileUtils.getFileExtension(file);
        if (type.equals("rar")) {
            return true;
        } else if (type.equals("tar")) {
            return true;
        } else if (type.equals("zip")) {
            return true;
        } else if (type.equals("7z")) {
            return true;
        } else if (type.equals("gz")) {
            return true;
        } else {
            return false;
        }
    }

}
