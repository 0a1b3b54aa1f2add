/*
 * Robolectric tests of the file manager's operations on a phone tree built in a temporary folder:
 * selection, copy and move through DialogFolderPicker, the picker's refusals, delete, rename, new
 * folder and text file, share, info and sort. openPhone sets the shared activity and manager
 * fields, which the helpers act, pick, choose and count then use. So it must run first in each
 * test except the refusals test, which sets both fields itself. Results are checked on disk under
 * DeviceHost's phone root, in the listed names, in the last popup's message and in started
 * intents.
 */
package com.bellatia.sdcardmanager;

import static com.bellatia.sdcardmanager.FileManagerTest.names;
import static com.bellatia.sdcardmanager.FileManagerTest.row;
import static com.bellatia.sdcardmanager.FileManagerTest.view;
import static com.bellatia.sdcardmanager.FileManagerTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatia.sdcardmanager.dialog.DialogFileManager;
import com.bellatia.sdcardmanager.dialog.DialogNewTextFile;
import com.bellatia.sdcardmanager.dialog.picker.DialogFolderPicker;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

/**
 * The file manager's operations: select, copy and move through the folder picker (and its
 * refusals), delete, rename, create a folder or a text file, share, info and sort.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {

    /**
     * Tree written before the app starts; files are later checked through phone(), under
     * DeviceHost's phone root.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    /**
     * Set by openPhone or directly by a test; null until then.
     */
    private MainActivity activity;
    private DialogFileManager manager;

    /** Starts the app on the input tree and opens the file manager on the phone. */
    private void openPhone() throws Exception {
        activity = Ui.start(input.getRoot(), null, false);
        shadowOf(activity).clearNextStartedActivities();
        manager = Ui.open(activity, R.id.layout_phone_inside, DialogFileManager.class);
    }

    private static File phone(String path) {
        // Resolves a path under the phone root, where the app's changes are checked.
        return new File(DeviceHost.getPhoneRoot(), path);
    }

    /** The message of the popup shown last. */
    private static String message() {
        // Reads the message view of the dialog shown last, so it must be called before another
        // popup opens.
        return ((TextView) Ui.latestDialog().findViewById(R.id.desasdk_tv_message)).getText().toString();
    }

    private String count() {
        // Text of the selection header's counter, such as "2 selected".
        return ((TextView) view(manager, R.id.tv_count_selected)).getText().toString();
    }

    /** Long-presses the row of name and taps action in its menu. */
    private void act(String name, int action) {
        // A long press opens the row's menu; action is the string resource id of one of its
        // entries.
        Ui.longPress(row(manager, name));
        Ui.tapText(activity.getString(action));
    }

    /** Opens the folder picker for the selection with Copy or Move. */
    private DialogFolderPicker pick(int action) {
        // iv_select_options opens the menu for the current selection; action is R.string.copy or
        // R.string.move.
        Ui.tap(view(manager, R.id.iv_select_options));
        Ui.tapText(activity.getString(action));
        return Ui.find(activity.getSupportFragmentManager(), DialogFolderPicker.class);
    }

    /** Taps the picker's row of name and Select in its menu. */
    private void choose(DialogFolderPicker picker, String name) {
        // Tapping a picker row brings up a menu with Select, which picks that folder as the
        // destination.
        Ui.tap(row(picker, name));
        Ui.tapText(activity.getString(R.string.select));
    }

    @Test
    public void selectAndCopyThroughTheFolderPicker() throws Exception {
        write(input.getRoot(), "a.txt", 10);
        write(input.getRoot(), "b.txt", 20);
        input.newFolder("dest");
        openPhone();

        Ui.tap(view(manager, R.id.iv_more));
        Ui.tapText(activity.getString(R.string.select_all));
        // Select all marks every listed row, folders such as Android included, so the count equals
        // the number of names.
        assertEquals(names(manager).size() + " selected", count());
        Ui.tap(view(manager, R.id.iv_cancel_select));
        // Cancelling hides the selection header and every row's check mark.
        assertEquals(View.GONE, view(manager, R.id.header_file_selected).getVisibility());
        assertEquals(View.GONE, row(manager, "a.txt").findViewById(R.id.iv_selected).getVisibility());

        act("a.txt", R.string.select);
        assertEquals("1 selected", count());
        assertEquals(View.VISIBLE, row(manager, "a.txt").findViewById(R.id.iv_selected).getVisibility());
        // Once a selection exists, a plain tap adds the row instead of opening it.
        Ui.tap(row(manager, "b.txt"));
        assertEquals("2 selected", count());

        DialogFolderPicker picker = pick(R.string.copy);
        // The picker's first row is the root folder entry.
        assertEquals(activity.getString(R.string.root_folder), names(picker).get(0));
        Ui.tap(row(picker, "dest"));
        Ui.findText(Ui.latestDialog().getWindow().getDecorView(), activity.getString(R.string.select)).performClick();
        // Step by step, to see the progress before the copy ends.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Gives the copy at most 30 seconds of wall time to show its progress.
        long end = System.currentTimeMillis() + 30000;
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.desasdk_tv_message);
        while (!progress.getText().toString().startsWith("Copying ") && System.currentTimeMillis() < end) {
            // When the main looper is idle, sleeping 10 ms lets other threads post to it;
            // otherwise one posted task is run and the text is checked again.
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        // The total is the selection's size: 10 + 20 = 30 B.
        assertTrue(progress.getText().toString(), progress.getText().toString().endsWith(" of 30 B"));
        DeviceHost.waitForBackgroundWork();
        // The picker closes after a successful copy.
        assertNull(Ui.find(activity.getSupportFragmentManager(), DialogFolderPicker.class));
        assertEquals("Copy completed: 30 B", message());
        assertEquals(10, phone("dest/a.txt").length());
        assertEquals(20, phone("dest/b.txt").length());
        // A copy leaves the sources in place.
        assertTrue(phone("a.txt").exists() && phone("b.txt").exists());

        // The result popup's Destination folder entry moves the file manager to dest.
        Ui.tapText(activity.getString(R.string.destination_folder));
        assertEquals(List.of("a.txt", "b.txt"), names(manager));
        // The test expects b.txt shown in bold there.
        assertEquals(Typeface.BOLD, ((TextView) row(manager, "b.txt").findViewById(R.id.tv_file_name)).getTypeface().getStyle());
    }

    @Test
    public void moveThroughTheFolderPickerWithItsOwnActions() throws Exception {
        write(input.getRoot(), "src/s.txt", 5);
        write(input.getRoot(), "m.txt", 7);
        input.newFolder("dest");
        input.newFolder(".hidden");
        openPhone();

        act("src", R.string.select);
        Ui.tap(row(manager, "m.txt"));
        DialogFolderPicker picker = pick(R.string.move);
        // Only folders are listed, and .hidden is left out until hidden items are turned on.
        assertEquals(List.of("Root folder", "Android", "dest", "src"), names(picker));

        // iv_right opens the picker's own menu, with hidden items, refresh and create folder.
        Ui.tap(view(picker, R.id.iv_right));
        Ui.tapText(activity.getString(R.string.hidden_items));
        assertTrue(names(picker).contains(".hidden"));
        // Made on disk while the picker is open, so it shows only after a refresh.
        phone("later").mkdir();
        Ui.tap(view(picker, R.id.iv_right));
        Ui.tapText(activity.getString(R.string.refresh));
        assertTrue(names(picker).contains("later"));
        Ui.tap(view(picker, R.id.iv_right));
        Ui.tapText(activity.getString(R.string.create_folder));
        ((EditText) Ui.latestDialog().findViewById(R.id.desasdk_et_input)).setText("made");
        // OK in the input dialog creates the folder named there, and the picker lists it at once.
        Ui.tapText("OK");
        assertTrue(phone("made").isDirectory());
        assertTrue(names(picker).contains("made"));

        choose(picker, "dest");
        // 5 bytes of src/s.txt plus 7 of m.txt give 12 B.
        assertEquals("Move completed: 12 B", message());
        assertFalse(phone("src").exists() || phone("m.txt").exists());
        // A moved folder keeps its content, now below dest/src.
        assertEquals(5, phone("dest/src/s.txt").length());
        assertEquals(7, phone("dest/m.txt").length());
        // Moved items leave the file manager's list.
        assertFalse(names(manager).contains("src") || names(manager).contains("m.txt"));
    }

    @Test
    public void moveThatFailsToCopyKeepsTheSourceAndAsks() throws Exception {
        write(input.getRoot(), "m.txt", 7);
        input.newFolder("dest");
        openPhone();

        act("m.txt", R.string.select);
        pick(R.string.move);
        // The expected text is the keep-file confirmation formatted with the source's size, 7 B.
        assertEquals(activity.getString(R.string.confirm_keep_file_moving_s, "7 B"), Ui.pickRemovedFolder(activity, "dest"));
        // The source keeps all 7 bytes.
        assertEquals(7, phone("m.txt").length());
    }

    @Test
    public void pickerRefusesTheSameFolderASubfolderTooLittleSpaceAndReadOnly() throws Exception {
        write(input.getRoot(), "src/s.txt", 5);
        write(input.getRoot(), "m.txt", 7);
        input.newFolder("dest");
        activity = Ui.start(input.getRoot(), null, false);
        // Longer than the free space, but sparse: it takes no room.
        try (RandomAccessFile big = new RandomAccessFile(phone("big.bin"), "rw")) {
            // 1L << 30 is 1 GiB, so the length exceeds the free space reported now by that much.
            big.setLength(DeviceHost.getPhoneRoot().getFreeSpace() + (1L << 30));
        }
        File readOnly = phone("ro");
        readOnly.mkdir();
        manager = Ui.open(activity, R.id.layout_phone_inside, DialogFileManager.class);
        // try/finally makes the folder writable again even when an assertion fails or the
        // assumption skips.
        try {
            setReadOnly(readOnly, true);
            act("src", R.string.select);
            Ui.tap(row(manager, "m.txt"));
            Ui.tap(row(manager, "big.bin"));
            DialogFolderPicker picker = pick(R.string.move);

            // The root folder is where the selection already is.
            choose(picker, "Root folder");
            assertEquals(activity.getString(R.string.dest_folder_is_same), message());
            // src is itself selected, so moving it into src is refused as a subfolder.
            choose(picker, "src");
            assertEquals(activity.getString(R.string.dest_folder_is_subfolder), message());
            // big.bin's length exceeds the free space, so dest is refused before anything is
            // moved.
            choose(picker, "dest");
            assertTrue(message(), message().startsWith("Not enough free space on Phone: "));
            // A refusal keeps the picker open for another choice.
            assertTrue(picker.getDialog().isShowing());
            assertTrue(phone("src").exists() && phone("m.txt").exists());
            assertFalse(phone("dest/m.txt").exists());

            // Root may write anywhere unless the folder is immutable (chattr).
            Assume.assumeFalse("cannot make a read-only folder here", readOnly.canWrite());
            choose(picker, "ro");
            assertEquals(activity.getString(R.string.cannot_write_file), message());
        } finally {
            // Restores writing so the temporary folder can be removed after the test.
            setReadOnly(readOnly, false);
        }
    }

    /** Makes folder read-only or writable again, with the immutable flag as well where possible. */
    private static void setReadOnly(File folder, boolean readOnly) throws Exception {
        // setWritable's boolean result is ignored; the assumption in the test catches a folder
        // left writable.
        folder.setWritable(!readOnly);
        try {
            // chattr +i sets and -i clears the immutable flag; waitFor blocks until it ends, and
            // its exit code is ignored, so a failed chattr leaves only the permission.
            new ProcessBuilder("chattr", readOnly ? "+i" : "-i", folder.getPath()).start().waitFor();
        } catch (IOException e) {
            // No chattr: the permission is all there is.
        }
    }

    @Test
    public void deleteOneItemAndASelection() throws Exception {
        write(input.getRoot(), "a.txt", 1);
        write(input.getRoot(), "b.txt", 1);
        write(input.getRoot(), "c.txt", 1);
        write(input.getRoot(), "f/in.txt", 1);
        openPhone();
        File a = phone("a.txt");
        // The file is in DeviceHost's index before the delete, so its removal below can be seen.
        assertTrue(DeviceHost.isIndexed(a));

        act("a.txt", R.string.delete);
        // A single item gets the one-item confirmation text.
        assertEquals(activity.getString(R.string.confirm_delete_item), message());
        Ui.tapText("OK");
        assertFalse(a.exists());
        assertFalse(names(manager).contains("a.txt"));
        assertFalse(DeviceHost.isIndexed(a));

        act("b.txt", R.string.select);
        // Folder f has content, and a selection delete removes it whole.
        Ui.tap(row(manager, "f"));
        Ui.tap(view(manager, R.id.iv_select_options));
        Ui.tapText(activity.getString(R.string.delete));
        // Two items are selected: b.txt and f.
        assertEquals("Delete 2 items?", message());
        Ui.tapText("OK");
        assertFalse(phone("b.txt").exists() || phone("f").exists());
        // Only the Android folder and c.txt remain.
        assertEquals(List.of("Android", "c.txt"), names(manager));
    }

    @Test
    public void renameCreateAFolderAndATextFile() throws Exception {
        write(input.getRoot(), "a.txt", 3);
        openPhone();
        File a = phone("a.txt");
        File r = phone("r.txt");
        assertTrue(DeviceHost.isIndexed(a));

        act("a.txt", R.string.rename);
        ((EditText) Ui.latestDialog().findViewById(R.id.desasdk_et_input)).setText("r.txt");
        Ui.tapText("OK");
        // r.txt now holds the content and a.txt is gone.
        assertTrue(r.isFile() && !a.exists());
        // The row is renamed in place: it keeps its position.
        assertEquals(List.of("r.txt", "Android"), names(manager));
        // The index drops the old path and holds the new one.
        assertFalse(DeviceHost.isIndexed(a));
        assertTrue(DeviceHost.isIndexed(r));

        // iv_add opens the create menu, with folder and text file.
        Ui.tap(view(manager, R.id.iv_add));
        Ui.tapText(activity.getString(R.string.folder));
        ((EditText) Ui.latestDialog().findViewById(R.id.desasdk_et_input)).setText("made");
        Ui.tapText("OK");
        assertTrue(phone("made").isDirectory());
        // A new folder's name is shown in bold.
        assertEquals(Typeface.BOLD, ((TextView) row(manager, "made").findViewById(R.id.tv_file_name)).getTypeface().getStyle());

        // The same name is used twice, so the second save meets an existing file.
        for (String body : new String[]{"hello", "other"}) {
            Ui.tap(view(manager, R.id.iv_add));
            Ui.tapText(activity.getString(R.string.text_file));
            DialogNewTextFile textFile = Ui.find(activity.getSupportFragmentManager(), DialogNewTextFile.class);
            ((EditText) view(textFile, R.id.et_file_name)).setText("note.txt");
            ((EditText) view(textFile, R.id.et_file_body)).setText(body);
            // iv_right saves the text file.
            Ui.tap(view(textFile, R.id.iv_right));
        }
        // The second time the name exists: the file stays and so does the screen.
        assertEquals(activity.getString(R.string.file_existed), ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.find(activity.getSupportFragmentManager(), DialogNewTextFile.class).getDialog().isShowing());
        // The file keeps the first body, "hello".
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(phone("note.txt").toPath()));
        assertTrue(names(manager).contains("note.txt"));
    }

    @Test
    public void shareInfoAndSort() throws Exception {
        // Ages of 300 s, 0 s and 100 s give a date order of b, c, a; sizes of 300, 1 and 50 bytes
        // give a size order of a, c, b.
        long now = System.currentTimeMillis();
        write(input.getRoot(), "s/a.txt", 300).setLastModified(now - 300000);
        write(input.getRoot(), "s/b.txt", 1).setLastModified(now);
        write(input.getRoot(), "s/c.txt", 50).setLastModified(now - 100000);
        openPhone();
        Ui.tap(row(manager, "s"));
        // The first listing is in name order.
        assertEquals(List.of("a.txt", "b.txt", "c.txt"), names(manager));

        // Each entry names a sort menu entry and the order expected after it: date newest first,
        // size largest first.
        String[][] sorts = {{"Date", "b.txt", "c.txt", "a.txt"}, {"Size", "a.txt", "c.txt", "b.txt"}, {"Name", "a.txt", "b.txt", "c.txt"}};
        for (String[] sort : sorts) {
            Ui.tap(view(manager, R.id.iv_sort));
            Ui.tapText(sort[0]);
            assertEquals(List.of(sort[1], sort[2], sort[3]), names(manager));
        }

        act("a.txt", R.string.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser wrapping an ACTION_SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared stream is the FileProvider uri of s/a.txt.
        FileManagerTest.assertProvided(send.getParcelableExtra(Intent.EXTRA_STREAM), "/s/a.txt");

        act("a.txt", R.string.info);
        assertEquals("a.txt", ((TextView) Ui.latestDialog().findViewById(R.id.desasdk_tv_sheet_title)).getText().toString());
        String info = ((TextView) Ui.latestDialog().findViewById(R.id.desasdk_tv_sheet_message)).getText().toString();
        // The single-file info sheet includes its 300-byte size.
        assertTrue(info, info.contains("300 B"));

        act("a.txt", R.string.select);
        Ui.tap(row(manager, "c.txt"));
        Ui.tap(view(manager, R.id.iv_select_options));
        Ui.tapText(activity.getString(R.string.info));
        // The selection's info gives the count and the summed size, 300 + 50 = 350 B.
        assertEquals("2 selected\n350 B", ((TextView) Ui.latestDialog().findViewById(R.id.desasdk_tv_sheet_message)).getText().toString());
    }
}
