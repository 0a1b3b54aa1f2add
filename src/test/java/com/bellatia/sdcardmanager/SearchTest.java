/*
 * Robolectric tests that open the search dialog from the main screen over temporary storage trees
 * and drive it like a user: they type keywords, tap category and format chips, pick sort and
 * storage filters from the header menus, and run rename, delete, copy and move. The private helper
 * open must run first in each test, because type, tapChip and highlight read the activity, dialog
 * and list it stores. The typing and tapping helpers wait for background work before the list is
 * read. Expected orders follow the fixture times, newest first, unless a sort is chosen.
 */
package com.bellatia.sdcardmanager;

import static com.bellatia.sdcardmanager.ListFilesTest.file;
import static com.bellatia.sdcardmanager.ListFilesTest.menu;
import static com.bellatia.sdcardmanager.ListFilesTest.names;
import static com.bellatia.sdcardmanager.ImagesTest.pickFolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.sdcardmanager.dialog.DialogSearch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;

/**
 * The search screen (DialogSearch from the main screen's header): keyword, category and format
 * chips, the storage filter, sort and the file operations of its menus.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    /**
     * A fresh folder per test holds the trees handed to the app as phone and card storage; later
     * file checks go through DeviceHost.getPhoneRoot rather than this folder.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    /**
     * These are set by open and shared by the helpers below; they stay null until open runs, so
     * calling a helper earlier throws.
     */
    private MainActivity activity;
    private DialogSearch screen;
    private Dialog dialog;
    private RecyclerView rv;

    /**
     * Starts the app on the given trees, with the card flag true only when sd is non-null. It then
     * taps the main header's right icon to reach the search screen and keeps its dialog and result
     * list.
     */
    private void open(File phone, File sd) throws Exception {
        activity = Ui.start(phone, sd, sd != null);
        screen = Ui.open(activity, R.id.iv_right, DialogSearch.class);
        dialog = screen.getDialog();
        rv = dialog.findViewById(R.id.rv);
    }

    /**
     * Setting the text triggers the search; waiting for background work lets the results land
     * before the test reads rv.
     */
    private void type(String keyword) {
        ((EditText) dialog.findViewById(R.id.et_search)).setText(keyword);
        DeviceHost.waitForBackgroundWork();
    }

    /**
     * Looks for the chip's label anywhere in the dialog's view tree; only visible TextViews count,
     * and a missing label fails the test.
     */
    private void tapChip(String text) {
        Ui.tapText(dialog.getWindow().getDecorView(), text);
    }

    /** The start and end of the first highlight in the name of the row at position. */
    private String highlight(int position) {
        // Lays out the list to reach the row, then casts the name text to Spanned; a plain String
        // name would fail this cast.
        Spanned name = (Spanned) ((TextView) Ui.row(rv, position).findViewById(R.id.tv_file_name)).getText();
        // Index 0 throws if the name has no colour span, so a row without a highlight fails here.
        ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        return name.getSpanStart(span) + "-" + name.getSpanEnd(span);
    }

    @Test
    public void keywordIgnoresCaseHighlightsMatchesAndShowsEmptyResult() throws Exception {
        // The expected orders below follow the last argument, newest first: Report.pdf, then
        // old_report.txt. notes.txt never matches.
        file(input.getRoot(), "Report.pdf", 10, 2000);
        file(input.getRoot(), "docs/old_report.txt", 10, 1000);
        file(input.getRoot(), "notes.txt", 10, 3000);
        open(input.getRoot(), null);
        // With no keyword the list starts empty but the empty view stays hidden, unlike a search
        // that finds nothing.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertFalse(dialog.findViewById(R.id.empty).isShown());

        type("REPORT");
        // Uppercase REPORT matches both names, including the one in the docs subfolder, so the
        // search covers subfolders and ignores case.
        assertEquals(Arrays.asList("Report.pdf", "old_report.txt"), names(rv));
        assertEquals("0-6", highlight(0));
        // In old_report.txt the match starts after "old_", at index 4, and ends 6 chars later, at
        // 10.
        assertEquals("4-10", highlight(1));

        type("zzz");
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(dialog.findViewById(R.id.empty).isShown());
    }

    @Test
    public void categoryAndFormatChipsListTheirFiles() throws Exception {
        // A real 4x4 PNG is written rather than filler bytes; the other files come from the shared
        // helper.
        File png = new File(input.getRoot(), "pic.png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Last modified at 8000 s (given in ms), newer than every helper file; their times run
        // from 7000 for clip.mp4 down by 1000 per name to 1000 for pack.zip.
        png.setLastModified(8000 * 1000L);
        String[] names = {"clip.mp4", "song.mp3", "song.aac", "app.apk", "report.docx", "memo.pdf", "pack.zip"};
        for (int i = 0; i < names.length; i++) {
            file(input.getRoot(), names[i], 10, 7000 - i * 1000);
        }
        open(input.getRoot(), null);

        tapChip("Photo");
        assertEquals(Collections.singletonList("pic.png"), names(rv));
        tapChip("Video");
        assertEquals(Collections.singletonList("clip.mp4"), names(rv));
        tapChip("Audio");
        // Audio lists newest first: song.mp3 at 6000 before song.aac at 5000.
        assertEquals(Arrays.asList("song.mp3", "song.aac"), names(rv));
        // A format chip narrows the chosen category; tapping it again on the next line clears the
        // format, and both audio files come back.
        tapChip("aac");
        assertEquals(Collections.singletonList("song.aac"), names(rv));
        tapChip("aac");
        assertEquals(2, rv.getAdapter().getItemCount());
        tapChip("APK");
        assertEquals(Collections.singletonList("app.apk"), names(rv));
        // The APK category has no format row, so the horizontal format strip is hidden.
        assertFalse(dialog.findViewById(R.id.hsv_file_format).isShown());
        tapChip("Document");
        assertEquals(Arrays.asList("report.docx", "memo.pdf"), names(rv));
        // Document formats match as parts of the extension: "doc" takes .docx too.
        tapChip("doc");
        assertEquals(Collections.singletonList("report.docx"), names(rv));
        tapChip("Compressed");
        assertEquals(Collections.singletonList("pack.zip"), names(rv));
    }

    @Test
    public void storageFilterAndSortKeepTheCategory() throws Exception {
        // Two separate trees serve as phone and card, so the storage filter has files on both
        // sides to split.
        File phone = input.newFolder("phone");
        File sd = input.newFolder("sd");
        file(phone, "a.apk", 300, 1000);
        file(phone, "b.apk", 100, 3000);
        // b.txt shares b.apk's size and time but is not an APK, so the chip keeps it out of every
        // list below.
        file(phone, "b.txt", 100, 3000);
        file(sd, "c.apk", 200, 2000);
        open(phone, sd);
        tapChip("APK");
        // The default order is newest first by the last argument: b.apk 3000, c.apk 2000, a.apk
        // 1000, with the card file mixed in among the phone files.
        assertEquals(Arrays.asList("b.apk", "c.apk", "a.apk"), names(rv));

        menu(dialog, R.id.iv_right, activity.getString(R.string.size));
        // The size sort puts the largest first: a.apk 300, c.apk 200, b.apk 100.
        assertEquals(Arrays.asList("a.apk", "c.apk", "b.apk"), names(rv));
        menu(dialog, R.id.iv_right, activity.getString(R.string.name));
        assertEquals(Arrays.asList("a.apk", "b.apk", "c.apk"), names(rv));
        // The second header icon holds the storage filter; Phone drops the card's c.apk while the
        // APK chip stays on.
        menu(dialog, R.id.iv_right_2, activity.getString(R.string.phone));
        assertEquals(Arrays.asList("a.apk", "b.apk"), names(rv));
        menu(dialog, R.id.iv_right_2, activity.getString(R.string.SD_card));
        assertEquals(Collections.singletonList("c.apk"), names(rv));
        menu(dialog, R.id.iv_right_2, activity.getString(R.string.all));
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void backAndDeleteTakeTheSelectedFilesThatAChipHides() throws Exception {
        // Newest first, the rows are a.txt, b.apk, c.txt, and "." matches all three.
        file(input.getRoot(), "a.txt", 10, 3000);
        file(input.getRoot(), "b.apk", 10, 2000);
        file(input.getRoot(), "c.txt", 10, 1000);
        open(input.getRoot(), null);
        type(".");
        // Selects a.txt, which the APK chip then hides. The back icon ends the selection, hidden
        // row included, which is why a.txt survives the delete below.
        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.select));
        tapChip("APK");
        Ui.tap(dialog.findViewById(R.id.iv_left));
        // Tapping the chosen chip again clears it and shows all three rows.
        tapChip("APK");

        // This time c.txt and b.apk are selected, and the chip leaves only b.apk in view.
        Ui.longPress(Ui.row(rv, 2));
        Ui.tapText(activity.getString(R.string.select));
        Ui.tap(Ui.row(rv, 1));
        tapChip("APK");
        assertEquals(Collections.singletonList("b.apk"), names(rv));
        // Delete acts on the whole selection, so c.txt goes too, even though the chip hides it.
        menu(dialog, R.id.iv_right, activity.getString(R.string.delete));
        Ui.tapText(activity.getString(R.string.ok));
        // Clearing the chip shows that only a.txt is left.
        tapChip("APK");
        assertEquals(Collections.singletonList("a.txt"), names(rv));
        assertTrue(new File(DeviceHost.getPhoneRoot(), "a.txt").isFile());
        assertFalse(new File(DeviceHost.getPhoneRoot(), "b.apk").exists() || new File(DeviceHost.getPhoneRoot(), "c.txt").exists());
    }

    @Test
    public void renameDeleteAndCopyFromTheMenus() throws Exception {
        // The times give the order three.txt, two.txt, one.txt, so row 2 below is one.txt.
        file(input.getRoot(), "one.txt", 10, 1000);
        file(input.getRoot(), "two.txt", 10, 2000);
        file(input.getRoot(), "three.txt", 10, 3000);
        new File(input.getRoot(), "dest").mkdir();
        open(input.getRoot(), null);
        File root = DeviceHost.getPhoneRoot();
        type(".txt");

        Ui.longPress(Ui.row(rv, 2));
        Ui.tapText(activity.getString(R.string.rename));
        ((EditText) Ui.latestDialog().findViewById(R.id.desasdk_et_input)).setText("uno.txt");
        Ui.tapText(activity.getString(R.string.ok));
        // uno.txt keeps one.txt's time, so it stays at the end of the list.
        assertEquals(Arrays.asList("three.txt", "two.txt", "uno.txt"), names(rv));
        assertTrue(new File(root, "uno.txt").isFile() && !new File(root, "one.txt").exists());
        // The rename also moves the entry in the device's media index, not just the file.
        assertTrue(DeviceHost.isIndexed(new File(root, "uno.txt")) && !DeviceHost.isIndexed(new File(root, "one.txt")));

        Ui.longPress(Ui.row(rv, 2));
        Ui.tapText(activity.getString(R.string.delete));
        Ui.tapText(activity.getString(R.string.ok));
        assertFalse(new File(root, "uno.txt").exists() || DeviceHost.isIndexed(new File(root, "uno.txt")));
        // A new keyword reruns the search on the files that are left.
        type(".tx");
        assertEquals(Arrays.asList("three.txt", "two.txt"), names(rv));

        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.select));
        Ui.tap(Ui.row(rv, 1));
        // Copy leaves the sources in place, as the check after the folder pick shows.
        menu(dialog, R.id.iv_right, activity.getString(R.string.copy));
        pickFolder(activity, "dest");
        assertTrue(new File(root, "dest/three.txt").isFile() && new File(root, "dest/two.txt").isFile());
        assertTrue(new File(root, "three.txt").isFile() && new File(root, "two.txt").isFile());

        // A move whose copies fail keeps the files and asks.
        Ui.tapText(activity.getString(R.string.close));
        // Gone exists when it is picked; pickRemovedFolder deletes it after Select, so every copy
        // into it fails.
        new File(root, "Gone").mkdir();
        menu(dialog, R.id.iv_right, activity.getString(R.string.move));
        // The message names the size of the kept files: two 10-byte files give "20 B".
        assertEquals(activity.getString(R.string.confirm_keep_file_moving_s, "20 B"), Ui.pickRemovedFolder(activity, "Gone"));
        assertTrue(new File(root, "three.txt").isFile() && new File(root, "two.txt").isFile());
    }
}
