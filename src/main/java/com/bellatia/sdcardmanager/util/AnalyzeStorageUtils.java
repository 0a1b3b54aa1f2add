/*
 * Totals files indexed by MediaStore for a storage summary. Each public method queries the
 * external MediaStore, either a media table or the general files table, walks the cursor, and
 * drops rows with the same root-path filter. Each returns a two-element array of {count, total
 * bytes}. Sizes come from java.io.File.length() on each row's path, so they reflect what is on
 * disk at call time rather than the size stored in MediaStore. getDuplicateFileSize first collects
 * the rows, then groups them with the private helper checkIfItemDuplicateExisted.
 */
package com.bellatia.sdcardmanager.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.desasdk.util.FileUtils;
import com.desasdk.util.StringUtils;
import com.bellatia.sdcardmanager.constant.Constants;
import com.bellatia.sdcardmanager.model.FileSimpleInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AnalyzeStorageUtils {
    /**
     * @param cateType   1 for images, 2 for videos, anything else for audio
     * @param sdcardType 2 skips files under the SD card root, 3 skips files under the internal root
     * @return file count and total file length
     */
    @SuppressLint("Range")
    public static long[] getCateInfo(Context context, int cateType, int sdcardType) {
        long fileNumber = 0;
        long fileSize = 0;
        Cursor cursor = null;
        // The three branches differ only in the MediaStore table they query. Each requests _ID,
        // DATA and TITLE, keeps only rows whose TITLE is not the empty string, and sorts newest
        // first, although the order does not affect the totals.
        if (cateType == Constants.CATE_IMAGE) {
            String[] projection =
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE};
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            cursor =
                    context.getContentResolver().query(uri, projection, projection[2] + " != ''", null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
        } else if (cateType == Constants.CATE_VIDEO) {
            String[] projection =
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE};
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            cursor =
                    context.getContentResolver().query(uri, projection, projection[2] + " != ''", null,
                            MediaStore.Video.Media.DATE_ADDED + " DESC");
        } else {
            //audio table
            String[] projection =
                    new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE};
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor =
                    context.getContentResolver().query(uri, projection, projection[2] + " != ''", null,
                            MediaStore.Audio.Media.DATE_ADDED + " DESC");
        }
        // Both roots are read once before the loop. The SD card root is checked with
        // StringUtils.isStringNull before use, while the internal root is used unchecked in the
        // sdcardType 3 branch.
        String internalRoot = FileUtils.getRootDirectory();
        String offRoot = FileUtils.getSDCardRootDirectory();
        while (cursor.moveToNext()) {
            // "_data" is the literal name of the MediaStore DATA column requested in every
            // projection above, so one lookup serves all three tables.
            String file_path = cursor.getString(cursor.getColumnIndex("_data"));
            if (sdcardType == 2) {
                if (!StringUtils.isStringNull(offRoot)) {
                    // This is a substring test rather than a prefix test, so a path is skipped
                    // whenever the root string appears anywhere in it. When the SD root is
                    // reported null, sdcardType 2 skips nothing. Any sdcardType other than 2 or 3
                    // counts every row.
                    if (file_path.contains(offRoot)) {
                        continue;
                    }
                }
            } else if (sdcardType == 3) {
                if (file_path.contains(internalRoot)) {
                    continue;
                }
            }
            // A row is counted even if its file no longer exists. File.length() then returns 0, so
            // the count can exceed the number of files that contribute bytes.
            fileNumber++;
            File f = new File(file_path);
            fileSize = fileSize + f.length();
        }
        cursor.close();
        // Index 0 is the file count and index 1 is the summed length in bytes.
        return new long[]{fileNumber, fileSize};
    }

    /**
     * Counts and sums every file in the general MediaStore files table whose on-disk length is at
     * least 20 MiB. It applies the same sdcardType root filter as getCateInfo and returns {count,
     * bytes}.
     */
    @SuppressLint("Range")
    public static long[] getLargeFileSize(Context context, int sdcardType) {
        long fileNumber = 0;
        long fileSize = 0;
        String[] projection =
                new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.TITLE};
        Uri uri = MediaStore.Files.getContentUri("external");
        // Rows arrive largest-first by the SIZE column, but the loop still visits every row
        // instead of stopping at the first small one, because the threshold is tested against
        // File.length(), not against SIZE.
        Cursor cursor =
                context.getContentResolver().query(uri, projection, projection[2] + " != ''", null,
                        MediaStore.Files.FileColumns.SIZE + " DESC");
        String internalRoot = FileUtils.getRootDirectory();
        String offRoot = FileUtils.getSDCardRootDirectory();
        while (cursor.moveToNext()) {
            String file_path = cursor.getString(cursor.getColumnIndex(projection[1]));
            File f = new File(file_path);
            // 20 * 1024 * 1024 = 20,971,520 bytes. A file of 20,971,519 bytes is skipped, and one
            // of exactly 20,971,520 bytes is counted. The size test runs before the root filter,
            // and a row must pass both.
            if (f.length() < 20 * 1024 * 1024) {
                continue;
            }
            if (sdcardType == 2) {
                if (!StringUtils.isStringNull(offRoot)) {
                    if (file_path.contains(offRoot)) {
                        continue;
                    }
                }
            } else if (sdcardType == 3) {
                if (file_path.contains(internalRoot)) {
                    continue;
                }
            }
            fileNumber++;
            f = new File(file_path);
            fileSize = fileSize + f.length();
        }
        cursor.close();
        return new long[]{fileNumber, fileSize};
    }


    /**
     * Finds files that share both name and length, ignoring directories and applying the
     * sdcardType root filter. It returns {number of distinct name-and-length groups with two or
     * more members, total bytes of every file in those groups}. Example: three 1,048,576-byte
     * copies of "a.jpg" give a count of 1 and a size of 3,145,728.
     */
    @SuppressLint("Range")
    public static long[] getDuplicateFileSize(Context context, int sdcardType) {
        ArrayList<FileSimpleInfo> all_exist_files_list = new ArrayList<>();
        ArrayList<FileSimpleInfo> duplicate_files_list = new ArrayList<>();
        String[] projection =
                new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.TITLE};
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor =
                context.getContentResolver().query(uri, projection, projection[2] + " != ''", null,
                        MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        String internalRoot = FileUtils.getRootDirectory();
        String offRoot = FileUtils.getSDCardRootDirectory();
        String idColumn = projection[0];
        String pathColumn = projection[1];
        while (cursor.moveToNext()) {
            String fileId = cursor.getString(cursor.getColumnIndex(idColumn));
            String file_path = cursor.getString(cursor.getColumnIndex(pathColumn));
            File f = new File(file_path);
            if (f.isDirectory()) {
                continue;
            }
            if (sdcardType == 2) {
                if (!StringUtils.isStringNull(offRoot)) {
                    if (file_path.contains(offRoot)) {
                        continue;
                    }
                }
            } else if (sdcardType == 3) {
                if (file_path.contains(internalRoot)) {
                    continue;
                }
            }
            // The MediaStore _ID travels with each File inside FileSimpleInfo; the grouping below
            // looks only at the File.
            all_exist_files_list.add(new FileSimpleInfo(f, fileId));
        }
        cursor.close();
        Set<String> duplicate_file_name_size_set = new HashSet<>();
        for (FileSimpleInfo fisi : all_exist_files_list) {
            // The key concatenates name and length, so "a.jpg" of 1024 bytes gives "a.jpg1024".
            // HashSet.add returns false from the second occurrence on. The helper then admits only
            // the first such repeat, so duplicate_files_list holds one representative per group.
            if (!duplicate_file_name_size_set.add(fisi.getFile().getName() + fisi.getFile().length())) {
                if (!checkIfItemDuplicateExisted(duplicate_files_list, fisi)) {
                    duplicate_files_list.add(fisi);
                }
            }
        }
        long fileSize = 0;
        // Each representative is matched again against the full list, so the total includes the
        // first occurrence as well as the extra copies. This costs groups × files comparisons.
        for (FileSimpleInfo dfisi : duplicate_files_list) {
            for (FileSimpleInfo afisi : all_exist_files_list) {
                File target = afisi.getFile();
                if (dfisi.getFile().getName().equals(target.getName()) && dfisi.getFile().length() == target.length()) {
                    fileSize = fileSize + target.length();
                }
            }
        }
        return new long[]{duplicate_files_list.size(), fileSize};
    }

    /**
     * Linear search for an entry with the same file name and the same length as target, comparing
     * the two as separate fields.
     */
    private static boolean checkIfItemDuplicateExisted(ArrayList<FileSimpleInfo> duplicateList, FileSimpleInfo target) {
        for (int index = 0; index < duplicateList.size(); index++) {
            FileSimpleInfo record = duplicateList.get(index);
            if (target.getFile().getName().equals(record.getFile().getName())) {
                if (target.getFile().length() == record.getFile().length()) {
                    return true;
                }
            }
        }
        return false;
    }
}
