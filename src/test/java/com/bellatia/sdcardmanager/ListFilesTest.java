/*
 * Exercises the shared file-list screen that opens from two main-screen entries, recent files and
 * APK files. Files are made through FileManagerTest.write with modification times set in whole
 * seconds. The activity is started on a temporary folder, and the list is read row by row from
 * tv_file_name. Sort and storage-filter changes go through header menus by way of menu, and moves
 * reuse ImagesTest.pickFolder. Outcomes are checked on the list, on disk and through
 * DeviceHost.isIndexed.
 */
package com.bellatia.sdcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.sdcardmanager.dialog.DialogListFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recent files and APK files (DialogListFiles from the main screen): order, row limit, the apk
 * filter, sort, the storage filter and the file operations of its menus.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFilesTest {

    /**
     * A fresh folder per test; its root, or phone and sd subfolders of it, go to Ui.start.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    /** A file of size bytes at path under root, last modified at the given second. */
    static File file(File root, String path, int size, long second) throws Exception {
        File file = FileManagerTest.write(root, path, size);
        // Converts to the milliseconds that setLastModified takes; for example, second 2000
        // becomes 2000000 ms.
        file.setLastModified(second * 1000);
        return file;
    }

    /** The file name shown in the list's row at position. */
    static String name(RecyclerView rv, int position) {
        // Scrolling first gives a far row, such as position 99 in the recent files test, a bound
        // view before Ui.row reads it.
        rv.scrollToPosition(position);
        return ((TextView) Ui.row(rv, position).findViewById(R.id.tv_file_name)).getText().toString();
    }

    /** The file names the list shows, in order. */
    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(name(rv, i));
        }
        return names;
    }

    /** Taps the menu action with this text after opening the menu of the shown header view with id. */
    static void menu(Dialog screen, int id, String action) {
        View view = screen.findViewById(id);
        // Asserting isShown first makes a hidden header icon fail here instead of letting the test
        // tap an invisible view.
        assertTrue(view.isShown());
        Ui.tap(view);
        Ui.tapText(action);
    }

    @Test
    public void recentFilesShowsNewestFilesFirstUpTo100() throws Exception {
        for (int i = 0; i <= 100; i++) {
            // Makes 101 files, i from 0 to 100, with even ones under docs/. Times of 1000000 + 10i
            // seconds make f100 newest and f000 oldest.
            file(input.getRoot(), (i % 2 == 0 ? "docs/" : "") + String.format("f%03d.txt", i), 10, 1000000 + i * 10);
        }
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogListFiles screen = Ui.open(activity, R.id.layout_recent_files_inside, DialogListFiles.class);
        Dialog dialog = screen.getDialog();
        RecyclerView rv = dialog.findViewById(R.id.rv);

        // 101 files give 100 rows: the cap leaves out the oldest, f000, so f001 is last at
        // position 99. Files in the subfolder still count.
        assertEquals(100, rv.getAdapter().getItemCount());
        assertEquals("f100.txt", name(rv, 0));
        assertEquals("f099.txt", name(rv, 1));
        assertEquals("f001.txt", name(rv, 99));
        // No sort on this screen.
        assertFalse(dialog.findViewById(R.id.iv_right).isEnabled());
    }

    @Test
    public void apkFilesListOnlyApksSortedAndFilteredByStorage() throws Exception {
        File phone = input.newFolder("phone");
        File sd = input.newFolder("sd");
        // a is at 1000 and B at 3000 in a subfolder, c is at 2000 on the SD card, and notes.txt
        // and apk.zip must not appear.
        file(phone, "a.apk", 300, 1000);
        file(phone, "apps/B.APK", 100, 3000);
        file(phone, "notes.txt", 500, 4000);
        file(phone, "apk.zip", 500, 4000);
        file(sd, "c.apk", 200, 2000);
        MainActivity activity = Ui.start(phone, sd, true);
        DialogListFiles screen = Ui.open(activity, R.id.layout_APK_files, DialogListFiles.class);
        Dialog dialog = screen.getDialog();
        RecyclerView rv = dialog.findViewById(R.id.rv);

        // Newest first across both storages: B (3000), c (2000), a (1000). The upper-case .APK
        // extension still counts as an APK.
        assertEquals(Arrays.asList("B.APK", "c.apk", "a.apk"), names(rv));
        menu(dialog, R.id.iv_right, activity.getString(R.string.size));
        // Size sorts largest first: 300, 200, 100.
        assertEquals(Arrays.asList("a.apk", "c.apk", "B.APK"), names(rv));
        menu(dialog, R.id.iv_right, activity.getString(R.string.name));
        // Name order ignores case, which puts B between a and c.
        assertEquals(Arrays.asList("a.apk", "B.APK", "c.apk"), names(rv));

        // The storage filter keeps the name sort: phone leaves a and B, SD card leaves c, and all
        // brings all three back.
        menu(dialog, R.id.iv_right_2, activity.getString(R.string.phone));
        assertEquals(Arrays.asList("a.apk", "B.APK"), names(rv));
        menu(dialog, R.id.iv_right_2, activity.getString(R.string.SD_card));
        assertEquals(Arrays.asList("c.apk"), names(rv));
        menu(dialog, R.id.iv_right_2, activity.getString(R.string.all));
        assertEquals(Arrays.asList("a.apk", "B.APK", "c.apk"), names(rv));
    }

    @Test
    public void recentFilesOpenShareAndShowInfo() throws Exception {
        // notes.txt is newer (2000 against 1000), so it is row 0 and old.txt is row 1.
        file(input.getRoot(), "notes.txt", 10, 2000);
        file(input.getRoot(), "old.txt", 20, 1000);
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogListFiles screen = Ui.open(activity, R.id.layout_recent_files_inside, DialogListFiles.class);
        RecyclerView rv = screen.getDialog().findViewById(R.id.rv);
        String path = new File(DeviceHost.getPhoneRoot(), "notes.txt").getPath();

        Ui.tap(Ui.row(rv, 0));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertTrue(open.getData().getPath(), open.getData().getPath().endsWith("/notes.txt"));

        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.open_with));
        // Open with wraps an intent carrying the same uri in an ACTION_CHOOSER.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(open.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.share));
        // Share also goes through a chooser, whose inner intent carries in EXTRA_STREAM the same
        // uri the tap used.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(open.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));

        Ui.longPress(Ui.row(rv, 1));
        Ui.tapText(activity.getString(R.string.info));
        Dialog sheet = Ui.latestDialog();
        assertEquals("old.txt", ((TextView) sheet.findViewById(R.id.desasdk_tv_sheet_title)).getText().toString());
        String info = ((TextView) sheet.findViewById(R.id.desasdk_tv_sheet_message)).getText().toString();
        // The info text must hold the full path under the phone root and 20 B for the 20-byte
        // file.
        assertTrue(info, info.contains(new File(DeviceHost.getPhoneRoot(), "old.txt").getPath()) && info.contains("20 B"));
    }

    @Test
    public void apkFilesMoveOneAndDeleteSelected() throws Exception {
        // Times 3000, 2000 and 1000 order the rows a, b, c; dest is the move target.
        file(input.getRoot(), "a.apk", 10, 3000);
        file(input.getRoot(), "b.apk", 10, 2000);
        file(input.getRoot(), "c.apk", 10, 1000);
        new File(input.getRoot(), "dest").mkdir();
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogListFiles screen = Ui.open(activity, R.id.layout_APK_files, DialogListFiles.class);
        Dialog dialog = screen.getDialog();
        RecyclerView rv = dialog.findViewById(R.id.rv);
        File root = DeviceHost.getPhoneRoot();

        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.move));
        // Row 0, a.apk, is moved into dest through the shared folder picker.
        ImagesTest.pickFolder(activity, "dest");
        assertFalse(new File(root, "a.apk").exists());
        assertFalse(DeviceHost.isIndexed(new File(root, "a.apk")));
        assertTrue(new File(root, "dest/a.apk").isFile());
        assertEquals(Arrays.asList("b.apk", "c.apk"), names(rv));

        // The close text dismisses what the move left showing before the next long press.
        Ui.tapText(activity.getString(R.string.close));
        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.select));
        Ui.tap(Ui.row(rv, 1));
        TextView title = dialog.findViewById(R.id.tv_title);
        // The title formats s_selected with the count, 2.
        assertEquals(String.format(activity.getString(R.string.s_selected), 2), title.getText().toString());
        menu(dialog, R.id.iv_right, activity.getString(R.string.delete));
        Ui.tapText(activity.getString(R.string.ok));
        assertFalse(new File(root, "b.apk").exists() || new File(root, "c.apk").exists());
        assertFalse(DeviceHost.isIndexed(new File(root, "b.apk")) || DeviceHost.isIndexed(new File(root, "c.apk")));
        // Once both files are deleted the list is empty, the empty view shows and selection mode
        // has ended, so the title goes back to APK_files.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(dialog.findViewById(R.id.empty).isShown());
        assertEquals(activity.getString(R.string.APK_files), title.getText().toString());
    }

    @Test
    public void apkMoveThatFailsToCopyKeepsTheSourceAndAsks() throws Exception {
        file(input.getRoot(), "a.apk", 10, 1000);
        new File(input.getRoot(), "Gone").mkdir();
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        RecyclerView rv = Ui.open(activity, R.id.layout_APK_files, DialogListFiles.class).getDialog().findViewById(R.id.rv);
        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.move));
        // The expected size is 10 B, matching the 10-byte a.apk, and the source must remain after
        // the failed copy.
        assertEquals(activity.getString(R.string.confirm_keep_file_moving_s, "10 B"), Ui.pickRemovedFolder(activity, "Gone"));
        assertTrue(new File(DeviceHost.getPhoneRoot(), "a.apk").isFile());
    }
}
