package device.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.desasdk.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the device's media index (the MediaStore provider, authority "media"): one SQLite
 * table of the files and folders on the storage roots, indexed once when created and afterwards
 * changed only by insert (index a path), update and delete. It answers the external Files,
 * Images, Video and Audio uris; the last three see only rows of their media type.
 */
public class MediaIndexProvider extends ContentProvider {

    private static final String TABLE = "files";

    /** The device has one index: a new provider (a new device) closes the one before it. */
    private static SQLiteDatabase lastDb;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        if (lastDb != null) {
            lastDb.close();
        }
        db = SQLiteDatabase.create(null);
        lastDb = db;
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL,"
                + " title TEXT, _display_name TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " mime_type TEXT, media_type INTEGER, duration INTEGER, artist TEXT, bucket_display_name TEXT)");
        // Asked first: finding the card creates the app's folders under Android/ on each volume.
        String sdCardRoot = FileUtils.getSDCardRootDirectory();
        db.beginTransaction();
        try {
            indexTree(new File(FileUtils.getRootDirectory()));
            if (!sdCardRoot.isEmpty()) {
                indexTree(new File(sdCardRoot));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /** Indexes everything below folder, files and folders. */
    private void indexTree(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                index(file);
                if (file.isDirectory()) {
                    indexTree(file);
                }
            }
        }
    }

    /** Adds or refreshes the row of file; a path already indexed keeps its _id. */
    private long index(File file) {
        String name = file.getName();
        boolean isFolder = file.isDirectory();
        String mimeType = isFolder ? null : FileUtils.getFileMimeType(file);
        int mediaType = isFolder ? MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
                : mimeType.startsWith("image/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : mimeType.startsWith("audio/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                : mimeType.startsWith("video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        boolean isPlayable = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                || mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        File parent = file.getParentFile();

        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", isFolder ? "" : FileUtils.getBaseName(name));
        values.put("_display_name", name);
        values.put("_size", isFolder ? 0 : file.length());
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("mime_type", mimeType);
        values.put("media_type", mediaType);
        values.put("duration", isPlayable ? readDuration(file) : 0);
        values.put("artist", mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ? MediaStore.UNKNOWN_STRING : null);
        values.put("bucket_display_name", parent == null ? null : parent.getName());

        long id = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (id == -1) {
            String[] args = {file.getAbsolutePath()};
            db.update(TABLE, values, "_data=?", args);
            id = DatabaseUtils.longForQuery(db, "SELECT _id FROM " + TABLE + " WHERE _data=?", args);
        }
        return id;
    }

    /** The media type a uri is limited to: images, audio, video, or 0 for all files. */
    private static int getMediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        switch (kind) {
            case "images":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case "audio":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            case "video":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            default:
                return 0;
        }
    }

    /** The selection narrowed to the uri's media type; its argument goes first. */
    private static String getWhere(Uri uri, String selection) {
        if (getMediaType(uri) == 0) {
            return selection;
        }
        return "media_type=?" + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
    }

    private static String[] getWhereArgs(Uri uri, String[] selectionArgs) {
        int mediaType = getMediaType(uri);
        if (mediaType == 0) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = String.valueOf(mediaType);
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, getWhere(uri, selection), getWhereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    /** Indexes the path given as _data, reading everything else from the file. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString("_data"));
        if (!file.exists()) {
            return null;
        }
        return ContentUris.withAppendedId(uri, index(file));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, getWhere(uri, selection), getWhereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, getWhere(uri, selection), getWhereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The play time in ms from the file's own header: a WAV's data size over its byte rate, an
     * MP4's mvhd duration over its timescale; 0 when unknown.
     */
    public static long readDuration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            in.readFully(head);
            String brand = new String(head, 0, 4, StandardCharsets.US_ASCII);
            if (brand.equals("RIFF")) {
                return readWavDuration(in);
            }
            if (new String(head, 4, 4, StandardCharsets.US_ASCII).equals("ftyp")) {
                return readMp4Duration(in, 0, in.length());
            }
        } catch (IOException e) {
            // Unreadable or too short: unknown.
        }
        return 0;
    }

    private static String readType(RandomAccessFile in) throws IOException {
        byte[] type = new byte[4];
        in.readFully(type);
        return new String(type, StandardCharsets.US_ASCII);
    }

    /** Walks the RIFF chunks after the 12-byte header; sizes are little-endian. */
    private static long readWavDuration(RandomAccessFile in) throws IOException {
        long byteRate = 0;
        long position = 12;
        while (position + 8 <= in.length()) {
            in.seek(position);
            String id = readType(in);
            long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            if (id.equals("fmt ")) {
                in.skipBytes(8);
                byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            } else if (id.equals("data")) {
                return byteRate > 0 ? size * 1000 / byteRate : 0;
            }
            position += 8 + size + (size & 1);
        }
        return 0;
    }

    /** Walks the boxes between start and end, going into moov to find mvhd. */
    private static long readMp4Duration(RandomAccessFile in, long start, long end) throws IOException {
        long position = start;
        while (position + 8 <= end) {
            in.seek(position);
            long size = in.readInt() & 0xffffffffL;
            String type = readType(in);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - position;
            }
            if (size < header) {
                return 0;
            }
            if (type.equals("moov")) {
                return readMp4Duration(in, position + header, position + size);
            }
            if (type.equals("mvhd")) {
                int version = in.read();
                in.skipBytes(version == 1 ? 19 : 11);
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale > 0 ? duration * 1000 / timescale : 0;
            }
            position += size;
        }
        return 0;
    }
}
