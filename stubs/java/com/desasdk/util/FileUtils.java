package com.desasdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the com.desasdk library's FileUtils: storage roots, file names, types, times and
 * storage summaries.
 */
public class FileUtils {

    /** The phone's shared storage root. */
    public static String getRootDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The root of a removable storage volume, or "" when there is none. The app-specific dirs
     * after the first (the primary storage's) lie in the other volumes; the text before
     * "/Android/" is the volume root.
     */
    public static String getSDCardRootDirectory() {
        Context context = getApplicationContext();
        if (context == null) {
            return "";
        }
        File[] dirs = context.getExternalMediaDirs();
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            int index = path.indexOf("/Android/");
            if (index > 0 && Environment.isExternalStorageRemovable(new File(path.substring(0, index)))) {
                return path.substring(0, index);
            }
        }
        return "";
    }

    /** The running application, found through ActivityThread because no Context is passed in. */
    private static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The MIME type for the lower-cased extension; the wildcard type when it is unknown. */
    public static String getFileMimeType(File file) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file).toLowerCase(Locale.ROOT));
        return mimeType == null ? "*/*" : mimeType;
    }

    /** The text after the name's last dot, in its own case; "" when there is none. */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        return index > 0 ? name.substring(index + 1) : "";
    }

    /** The last-modified date and time in the user's formats. */
    public static String getFileTime(Activity activity, File file) {
        Date date = new Date(file.lastModified());
        return android.text.format.DateFormat.getDateFormat(activity).format(date) + " "
                + android.text.format.DateFormat.getTimeFormat(activity).format(date);
    }

    /** The name without its extension. */
    public static String getBaseName(String fileName) {
        int index = fileName.lastIndexOf('.');
        return index > 0 ? fileName.substring(0, index) : fileName;
    }

    /**
     * The path for a copy of source in destFolder; when that exists, the first free
     * "name (n).ext".
     */
    public static String combineFilename(File source, File destFolder) {
        File dest = new File(destFolder, source.getName());
        String baseName = source.isDirectory() ? source.getName() : getBaseName(source.getName());
        String extension = source.getName().substring(baseName.length());
        for (int i = 1; dest.exists(); i++) {
            dest = new File(destFolder, baseName + " (" + i + ")" + extension);
        }
        return dest.getAbsolutePath();
    }

    /** "used / total" of the phone's storage. */
    public static String getInternalInfo(Activity activity) {
        return getStorageInfo(new File(getRootDirectory()));
    }

    /** "used / total" of the SD card, "" when there is no card. */
    public static String getSDCardInfo(Activity activity) {
        String root = getSDCardRootDirectory();
        return root.isEmpty() ? "" : getStorageInfo(new File(root));
    }

    private static String getStorageInfo(File root) {
        long total = root.getTotalSpace();
        return FileSizeUtils.getFileSizeString(total - root.getFreeSpace()) + " / " + FileSizeUtils.getFileSizeString(total);
    }
}
