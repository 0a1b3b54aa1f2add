package com.bellatia.sdcardmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import device.media.MediaIndexProvider;

/**
 * The device under Robolectric, for the start and the tests: phone storage, an optional SD card,
 * their input trees, the media index, media durations and storage permissions; plus waiting for
 * background work and screenshots.
 */
public class DeviceHost {

    private static File sdCardRoot;

    /**
     * Prepares the device. phoneTree and sdTree (either may be null) are copied into the phone
     * root and the SD card root; there is a card when sdCard is true or sdTree is given. The media
     * index is registered after the copy, so it holds the copied files.
     */
    public static void setUp(File phoneTree, File sdTree, boolean sdCard) throws IOException {
        // The native graphics runtime sets up its JNI class cache once, on the first thread that
        // needs it, and two worker threads that come first at once can abort the JVM; a buffer copy
        // here sets it up on this thread before the app starts its thumbnail threads.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        File phoneRoot = getPhoneRoot();
        // The phone's storage comes first among the external dirs, as on a device.
        ShadowEnvironment.addExternalDir(phoneRoot.getAbsolutePath());
        sdCardRoot = null;
        if (sdCard || sdTree != null) {
            // Beside the phone's root in this test's temporary folder, so each test gets a new card.
            sdCardRoot = ShadowEnvironment.addExternalDir(RuntimeEnvironment.getTempDirectory().create("sdcard").toString());
            ShadowEnvironment.setExternalStorageRemovable(sdCardRoot, true);
        }
        if (phoneTree != null) {
            copyTree(phoneTree, phoneRoot);
        }
        if (sdTree != null) {
            copyTree(sdTree, sdCardRoot);
        }
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                String source = ReflectionHelpers.getField(dataSource, "dataSource");
                String path = source.startsWith("file:") ? Uri.parse(source).getPath() : source;
                return new ShadowMediaPlayer.MediaInfo((int) MediaIndexProvider.readDuration(new File(path)), 0);
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** The phone's storage root (Robolectric's external storage directory). */
    public static File getPhoneRoot() {
        return Environment.getExternalStorageDirectory();
    }

    /** The SD card's root, or null when there is no card. */
    public static File getSDCardRoot() {
        return sdCardRoot;
    }

    /** Installs an app named label whose one activity the launcher lists. */
    public static void installLauncherApp(String packageName, String label) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(app);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** Copies the contents of from into to, keeping the files' times. */
    private static void copyTree(File from, File to) throws IOException {
        Path source = from.toPath();
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(source)) {
            paths = walk.collect(Collectors.toList());
        }
        for (Path path : paths) {
            Path target = to.toPath().resolve(source.relativize(path).toString());
            if (Files.isDirectory(path)) {
                Files.createDirectories(target);
            } else {
                Files.copy(path, target, StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Idles the main looper until no other thread runs the app's or the library's code and
     * nothing is due on the main looper, for at most 30 s. Delayed posts are not run: use
     * ShadowLooper.idleFor for those. Returns false on timeout.
     */
    public static boolean waitForBackgroundWork() {
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        int quietRounds = 0;
        while (System.currentTimeMillis() < end) {
            mainLooper.idle();
            boolean busy = isWorkerRunning();
            if (busy || !mainLooper.isIdle()) {
                quietRounds = 0;
            } else if (++quietRounds == 3) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    private static boolean isWorkerRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith("com.bellatia.") || name.startsWith("com.desasdk.") || name.startsWith("device.media.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the media index lists this path. */
    public static boolean isIndexed(File file) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                null, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Draws a laid-out view (an activity's or a shown dialog's window decor view) into
     * target/screens/name.png. The test class needs @GraphicsMode(GraphicsMode.Mode.NATIVE).
     */
    public static File screenshot(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
