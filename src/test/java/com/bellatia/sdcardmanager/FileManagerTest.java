/*
 * Robolectric tests that start MainActivity on temporary trees, open DialogFileManager from the
 * main screen and drive it by taps, reading rows, breadcrumbs and started intents. The static
 * helpers view, names, row, crumbs, write and assertProvided are also imported by
 * FileOperationsTest, and names reads both file manager rows and folder picker rows. Each test
 * checks one area: opening files by type, moving through folders and history, closing during the
 * first listing, saved view mode and hidden files, and closing on an SD card eject.
 */
package com.bellatia.sdcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.sdcardmanager.constant.Constants;
import com.bellatia.sdcardmanager.dialog.DialogFileManager;
import com.bellatia.sdcardmanager.receiver.SystemBroadcastReceiver;
import com.desasdk.controller.DataController;
import com.desasdk.dialog.DialogMediaPlayer;
import com.desasdk.dialog.browser.DialogPhotoBrowser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * The file manager: browsing and opening files, navigation, view mode, hidden files and the SD
 * card's eject.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * Root of the tree each test writes before Ui.start; the app's own storage root is reached
     * through DeviceHost.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    /** The view with this id in a shown screen. */
    static <T extends View> T view(DialogFragment screen, int id) {
        // findViewById gives null for an id the dialog lacks, and callers use the result without a
        // check.
        return screen.getDialog().findViewById(id);
    }

    /** The names of the listed rows (of the file manager or the folder picker), in order. */
    static List<String> names(DialogFragment screen) {
        RecyclerView rv = view(screen, R.id.rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View row = Ui.row(rv, i);
            // Folder picker rows carry desasdk_tv_name; file manager rows lack it and fall back
            // below.
            TextView name = row.findViewById(R.id.desasdk_tv_name);
            if (name == null) {
                // File manager rows hold a list layout and a grid layout; whichever is visible
                // decides which name view is read, so names works in both view modes.
                boolean list = row.findViewById(R.id.layout_list).getVisibility() == View.VISIBLE;
                name = row.findViewById(list ? R.id.tv_file_name : R.id.tv_file_name_grid);
            }
            names.add(name.getText().toString());
        }
        return names;
    }

    /** The row of the file with this name. */
    static View row(DialogFragment screen, String name) {
        // indexOf gives -1 when the name is missing, which the assertion turns into a message
        // listing what is shown.
        int position = names(screen).indexOf(name);
        assertTrue(name + " not listed in " + names(screen), position >= 0);
        return Ui.row(view(screen, R.id.rv), position);
    }

    /** The texts of the breadcrumbs. */
    static List<String> crumbs(DialogFragment screen) {
        ViewGroup items = view(screen, R.id.layout_history_items);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each breadcrumb child keeps its text in a view with id tv.
            texts.add(((TextView) items.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return texts;
    }

    /** Writes size zero bytes to path below root, making its folders. */
    static File write(File root, String path, int size) throws Exception {
        File file = new File(root, path);
        // mkdirs makes any missing parent folders; its false result when they already exist is
        // ignored.
        file.getParentFile().mkdirs();
        // Files.write creates or truncates the file, so calling write again on a path replaces its
        // content.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Asserts that uri is the app's FileProvider uri of a file whose path ends with end. */
    static void assertProvided(Uri uri, String end) {
        assertEquals("content", uri.getScheme());
        // The authority expected for the app's FileProvider.
        assertEquals("com.bellatia.sdcardmanager.provider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith(end));
    }

    @Test
    public void browseAndOpenFiles() throws Exception {
        File docs = input.newFolder("docs");
        AnalyzeStorageTest.png(input, "docs/a.png", 8);
        write(docs, "b.wav", 64);
        write(docs, "c.txt", 5);
        Properties config = new Properties();
        // Robolectric's test configuration resource names the path of the app's built resource
        // APK.
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // The app's resource APK is a real package archive.
        Files.copy(Paths.get(config.getProperty("android_resource_apk")), new File(docs, "d.apk").toPath());
        write(docs, "e.mp4", 64);
        // Five zero bytes with an upper-case extension; the assertion below only requires that the
        // row still gets an icon.
        write(docs, "f.APK", 5);
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        // Drops activities started while the app started, so the next started activity read below
        // comes from a tap.
        shadowOf(activity).clearNextStartedActivities();

        DialogFileManager manager = Ui.open(activity, R.id.layout_phone_inside, DialogFileManager.class);
        Ui.tap(row(manager, "docs"));
        // The rows are in name order, a.png through f.APK.
        assertEquals(List.of("a.png", "b.wav", "c.txt", "d.apk", "e.mp4", "f.APK"), names(manager));
        assertNotNull(((ImageView) row(manager, "f.APK").findViewById(R.id.iv_file_icon)).getDrawable());

        Ui.tap(row(manager, "a.png"));
        DialogPhotoBrowser photo = Ui.find(activity.getSupportFragmentManager(), DialogPhotoBrowser.class);
        assertEquals("1/1  a.png", ((TextView) view(photo, R.id.desasdk_tv_title)).getText().toString());
        photo.dismiss();
        // Audio and video both open DialogMediaPlayer, titled with the file name.
        for (String name : new String[]{"b.wav", "e.mp4"}) {
            Ui.tap(row(manager, name));
            DialogMediaPlayer player = Ui.find(activity.getSupportFragmentManager(), DialogMediaPlayer.class);
            assertEquals(name, ((TextView) view(player, R.id.desasdk_tv_title)).getText().toString());
            player.dismiss();
            // Waits for background work left after the player is dismissed before the next file is
            // tapped.
            DeviceHost.waitForBackgroundWork();
        }

        Ui.tap(row(manager, "d.apk"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // An APK is opened with the package archive MIME type through a FileProvider uri.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertProvided(install.getData(), "/docs/d.apk");

        Ui.tap(row(manager, "c.txt"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertProvided(open.getData(), "/docs/c.txt");

        Ui.longPress(row(manager, "c.txt"));
        Ui.tapText(activity.getString(R.string.open_with));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Open with wraps, inside a chooser, the same content uri that the plain open used.
        assertEquals(open.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void navigateBackNextHomeRefreshHistoryAndCrumbs() throws Exception {
        write(input.getRoot(), "A/B/C/c.txt", 1);
        write(input.getRoot(), "Download/dl.txt", 1);
        MainActivity activity = Ui.start(input.getRoot(), null, false);

        // Downloads opens on the phone root gone to its Download folder.
        DialogFileManager manager = Ui.open(activity, R.id.layout_downloads, DialogFileManager.class);
        assertEquals(List.of("dl.txt"), names(manager));
        assertEquals(List.of("Download"), crumbs(manager));
        // Back from Download goes to the phone root; at the root the breadcrumbs are empty and
        // home is disabled.
        Ui.tap(view(manager, R.id.iv_back));
        assertTrue(names(manager).contains("Download"));
        assertEquals(List.of(), crumbs(manager));
        assertFalse(view(manager, R.id.iv_home).isEnabled());

        Ui.tap(row(manager, "A"));
        Ui.tap(row(manager, "B"));
        Ui.tap(row(manager, "C"));
        assertEquals(List.of("c.txt"), names(manager));
        assertEquals(List.of("A", "B", "C"), crumbs(manager));

        // Tapping a breadcrumb jumps there directly, so A's content, folder B, is listed.
        Ui.tapText(view(manager, R.id.layout_history_items), "A");
        assertEquals(List.of("B"), names(manager));
        // Back from A leads to a listing that contains A, the phone root, not to C, the folder
        // shown before A.
        Ui.tap(view(manager, R.id.iv_back));
        assertTrue(names(manager).contains("A"));
        // Next returns to A; nothing lies past it, so next is then disabled.
        Ui.tap(view(manager, R.id.iv_next));
        assertEquals(List.of("B"), names(manager));
        assertFalse(view(manager, R.id.iv_next).isEnabled());

        // History lists the visited folders newest first; the one shown is disabled.
        Ui.tap(view(manager, R.id.iv_history));
        // The history menu's entries sit in the first child of desasdk_layout_actions; each entry
        // is marked "-" when disabled.
        ViewGroup grid = (ViewGroup) ((ViewGroup) Ui.latestDialog().findViewById(R.id.desasdk_layout_actions)).getChildAt(0);
        List<String> history = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            history.add(((TextView) grid.getChildAt(i)).getText() + (grid.getChildAt(i).isEnabled() ? "" : "-"));
        }
        // A was visited twice but is listed once, in its latest place; the phone root is not
        // listed.
        assertEquals(List.of("C", "B", "A-", "Download"), history);
        Ui.tapText("C");
        assertEquals(List.of("c.txt"), names(manager));

        // Written straight to disk, the new file appears only after a refresh.
        write(DeviceHost.getPhoneRoot(), "A/B/C/d.txt", 1);
        assertEquals(List.of("c.txt"), names(manager));
        Ui.tap(view(manager, R.id.iv_refresh));
        assertEquals(List.of("c.txt", "d.txt"), names(manager));

        Ui.tap(view(manager, R.id.iv_home));
        assertTrue(names(manager).contains("A"));
        assertFalse(view(manager, R.id.iv_home).isEnabled());
        // Back at the root closes the file manager.
        Ui.tap(view(manager, R.id.iv_back));
        assertNull(Ui.find(activity.getSupportFragmentManager(), DialogFileManager.class));
    }

    @Test
    public void backWhileTheFirstListingLoadsClosesTheScreen() throws Exception {
        // Five hundred files make the first listing long enough to still be running when back is
        // pressed.
        for (int i = 0; i < 500; i++) {
            write(input.getRoot(), "f" + i + ".txt", 1);
        }
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        // A bare performClick, so the loop below can run the main looper one task at a time until
        // the dialog exists.
        activity.findViewById(R.id.layout_phone_inside).performClick();
        DialogFileManager manager;
        while ((manager = Ui.find(activity.getSupportFragmentManager(), DialogFileManager.class)) == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // An ACTION_UP back key is sent to the dialog itself.
        manager.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Lets background work finish before checking that the screen is gone.
        DeviceHost.waitForBackgroundWork();
        assertNull(Ui.find(activity.getSupportFragmentManager(), DialogFileManager.class));
    }

    @Test
    public void viewModeIsSavedAndHiddenFilesShowOnRequest() throws Exception {
        // A dot-file counts as hidden and is left out until hidden items are turned on.
        write(input.getRoot(), ".secret", 1);
        write(input.getRoot(), "a.txt", 1);
        MainActivity activity = Ui.start(input.getRoot(), null, false);

        DialogFileManager manager = Ui.open(activity, R.id.layout_phone_inside, DialogFileManager.class);
        assertFalse(names(manager).contains(".secret"));
        // The default mode is not a grid.
        assertFalse(((RecyclerView) view(manager, R.id.rv)).getLayoutManager() instanceof GridLayoutManager);
        Ui.tap(view(manager, R.id.iv_more));
        Ui.tapText(activity.getString(R.string.hidden_items));
        assertTrue(names(manager).contains(".secret"));

        Ui.tap(view(manager, R.id.iv_more));
        Ui.tapText(activity.getString(R.string.view_mode));
        Ui.tapText(activity.getString(R.string.view_grid));
        assertTrue(((RecyclerView) view(manager, R.id.rv)).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, row(manager, "a.txt").findViewById(R.id.layout_grid).getVisibility());
        // The grid choice is stored with DataController under Constants.VIEW_MODE, read here with
        // 0 as the default.
        assertEquals(Constants.VIEW_MODE_GRID, DataController.getData(activity, Constants.VIEW_MODE, 0));

        // Both are kept when the file manager is opened again.
        Ui.tap(view(manager, R.id.iv_back));
        manager = Ui.open(activity, R.id.layout_phone_inside, DialogFileManager.class);
        assertTrue(((RecyclerView) view(manager, R.id.rv)).getLayoutManager() instanceof GridLayoutManager);
        assertTrue(names(manager).contains(".secret"));

        Ui.tap(view(manager, R.id.iv_more));
        Ui.tapText(activity.getString(R.string.view_mode));
        Ui.tapText(activity.getString(R.string.view_list));
        assertFalse(((RecyclerView) view(manager, R.id.rv)).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Constants.VIEW_MODE_LIST, DataController.getData(activity, Constants.VIEW_MODE, 0));
    }

    @Test
    public void ejectClosesOnlyAnSDCardFileManager() throws Exception {
        write(input.getRoot(), "card.txt", 1);
        // Earlier tests' screens stay registered: their activities are never destroyed.
        ReflectionHelpers.<Set<?>>getStaticField(SystemBroadcastReceiver.class, "listeners").clear();
        // The input tree is passed as the SD card and no phone tree is given.
        MainActivity activity = Ui.start(null, input.getRoot(), true);
        // The eject intent carries the SD card root as its data uri.
        Intent eject = new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(DeviceHost.getSDCardRoot()));

        DialogFileManager manager = Ui.open(activity, R.id.layout_phone_inside, DialogFileManager.class);
        activity.sendBroadcast(eject);
        DeviceHost.waitForBackgroundWork();
        // A phone file manager stays open on an SD card eject.
        assertTrue(manager.getDialog().isShowing());
        Ui.tap(view(manager, R.id.iv_back));

        manager = Ui.open(activity, R.id.layout_SD_card_inside, DialogFileManager.class);
        assertTrue(names(manager).contains("card.txt"));
        activity.sendBroadcast(eject);
        DeviceHost.waitForBackgroundWork();
        // The same broadcast closes a file manager that shows the SD card.
        assertNull(Ui.find(activity.getSupportFragmentManager(), DialogFileManager.class));
    }
}
