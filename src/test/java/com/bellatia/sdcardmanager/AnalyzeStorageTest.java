/*
 * These Robolectric tests build file trees in two temporary folders, start MainActivity with them
 * as the phone and the SD card, and open Analyze storage from its tile. Each test then compares
 * the screen's text fields with the counts and byte sums of those trees. The helpers make sparse
 * files or real PNGs, read text views and list row counts, and turn a shown size back into bytes.
 * openRow taps one row, counts the rows of the child screen it opens, and closes that screen,
 * waiting for background work before the next row. Native graphics mode makes Bitmap.compress
 * write real PNG data.
 */
package com.bellatia.sdcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.sdcardmanager.dialog.DialogAnalyzeStorage;
import com.bellatia.sdcardmanager.dialog.DialogDuplicateFiles;
import com.bellatia.sdcardmanager.dialog.DialogFileManager;
import com.bellatia.sdcardmanager.dialog.DialogListFiles;
import com.bellatia.sdcardmanager.dialog.categories.DialogImages;
import com.bellatia.sdcardmanager.dialog.categories.DialogMusic;
import com.bellatia.sdcardmanager.dialog.categories.DialogVideos;
import com.desasdk.util.FileSizeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Analyze storage: the phone's and the SD card's figures, taps while calculating and the screens
 * its rows open; no card; the large files screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyzeStorageTest {

    /**
     * Both factors are int and the product, 1048576, fits in an int; the last test pins 20 * MIB
     * as the large-file threshold.
     */
    static final long MIB = 1024 * 1024;

    /**
     * Tree used as the phone's storage; the rule gives each test a new folder and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    /**
     * Tree used as the SD card, kept in a folder of its own.
     */
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();

    /** A file of this length at path under folder, made sparse so large files cost no disk time. */
    static File file(TemporaryFolder folder, String path, long length) throws IOException {
        File file = new File(folder.getRoot(), path);
        // mkdirs makes nested paths such as DCIM/a.png work; an existing parent folder does no
        // harm.
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength extends the file without writing any data, so its length is exactly the
            // requested size (for example 20 * MIB = 20971520) and its bytes read back as zeros.
            out.setLength(length);
        }
        return file;
    }

    /** A real PNG, width pixels wide, at path under folder. */
    static File png(TemporaryFolder folder, String path, int width) throws IOException {
        // Made empty through file first, which also creates its folders; compress then writes over
        // it.
        File file = file(folder, path, 0);
        // The height stays fixed at 8. Different widths give different file contents, which the
        // card's duplicate count of 0 relies on.
        Bitmap bitmap = Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static String text(DialogFragment screen, int id) {
        // getDialog is only set while the screen is showing, so this works on open screens only.
        return ((TextView) screen.getDialog().findViewById(id)).getText().toString();
    }

    /** The number of rows in a screen's list. */
    static int rows(DialogFragment screen) {
        RecyclerView rv = screen.getDialog().findViewById(R.id.rv);
        // A list with no adapter yet counts as 0 rows.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** A size text such as "22.8 GB" back in bytes. */
    private static double bytes(String size) {
        String[] parts = size.split(" ");
        // The unit's index in the list is the power of 1024, so "22.8 GB" gives 22.8 * 1024^3,
        // about 2.45e10 bytes.
        return Double.parseDouble(parts[0]) * Math.pow(1024, Arrays.asList("B", "KB", "MB", "GB", "TB").indexOf(parts[1]));
    }

    /** Taps a row of Analyze storage, checks the number of rows of the screen it opened, closes it. */
    private static <T extends DialogFragment> void openRow(DialogAnalyzeStorage analyze, int row, Class<T> screen, int rows) {
        Ui.tap(FileManagerTest.view(analyze, row));
        // The child screen is opened from inside Analyze storage, so it is looked up in that
        // screen's child fragment manager, not the activity's.
        T child = Ui.find(analyze.getChildFragmentManager(), screen);
        assertEquals(screen.getSimpleName(), rows, rows(child));
        child.dismiss();
        // Waiting after the dismiss lets the child's teardown and background work finish before
        // the next row is tapped.
        DeviceHost.waitForBackgroundWork();
    }

    @Test
    public void analyzesPhoneAndSDCardAndOpensTheirScreens() throws Exception {
        File image = png(input, "DCIM/a.png", 16);
        file(input, "Music/s.wav", 3000);
        file(input, "Movies/v.mp4", 5000);
        file(input, "big.bin", 20 * MIB);
        // d.txt here and Download/d.txt are both 10-byte sparse files holding only zeros, so they
        // have equal content and form the one duplicate group.
        file(input, "Docs/d.txt", 10);
        file(input, "Download/d.txt", 10);
        File sdImage1 = png(sd, "Pictures/b.png", 16);
        File sdImage2 = png(sd, "Pictures/c.png", 32);
        // The card holds two large files, of 30 and 25 MiB, and no audio or video.
        file(sd, "movie.bin", 30 * MIB);
        file(sd, "Backup/old.bin", 25 * MIB);
        MainActivity activity = Ui.start(input.getRoot(), sd.getRoot(), true);

        DialogAnalyzeStorage analyze = Ui.open(activity, R.id.layout_analyze_storage_inside, DialogAnalyzeStorage.class);
        File root = DeviceHost.getPhoneRoot();
        long total = root.getTotalSpace();
        long free = root.getFreeSpace();
        // The screen rounds the percentage to a whole number, so the check allows 1 point. For
        // example, 62.6 % used may show as 62 or 63.
        assertEquals((total - free) * 100.0 / total, Integer.parseInt(text(analyze, R.id.tv_cent_used_device).replace("%", "")), 1.0);
        // Shown sizes are rounded, so each size is checked to within 1 % of the total.
        assertEquals(free, bytes(text(analyze, R.id.tv_available_size)), total / 100.0);
        assertEquals(total - free, bytes(text(analyze, R.id.tv_other_size)), total / 100.0);
        assertEquals("1 item", text(analyze, R.id.tv_images_count));
        assertEquals(FileSizeUtils.getFileSizeString(image.length()), text(analyze, R.id.tv_images_size));
        assertEquals("1 item", text(analyze, R.id.tv_videos_count));
        // 5000 / 1024 = 4.8828 shows as 4.88 KB; the music check below is 3000 / 1024 = 2.9297,
        // shown as 2.93 KB.
        assertEquals("4.88 KB", text(analyze, R.id.tv_videos_size));
        assertEquals("1 item", text(analyze, R.id.tv_music_count));
        assertEquals("2.93 KB", text(analyze, R.id.tv_music_size));
        assertEquals("1 item", text(analyze, R.id.tv_large_files_info));
        // Only big.bin, at exactly 20 MiB, counts as large: 20971520 / 1048576 gives 20 MB.
        assertEquals("20 MB", text(analyze, R.id.tv_large_files_size));
        // One group of two copies: both copies' bytes count.
        assertEquals("1 item", text(analyze, R.id.tv_duplicate_files_info));
        // Two 10-byte copies add up to 20 B.
        assertEquals("20 B", text(analyze, R.id.tv_duplicate_files_size));

        // Switching starts a new count; until it ends, taps only say "calculating".
        FileManagerTest.view(analyze, R.id.iv_SD_card).performClick();
        // The three clicks follow each other with no wait, so the second and third land while the
        // SD card count is still running.
        FileManagerTest.view(analyze, R.id.layout_large_files).performClick();
        FileManagerTest.view(analyze, R.id.iv_phone).performClick();
        assertEquals(activity.getString(R.string.calculating), ShadowToast.getTextOfLatestToast());
        assertNull(Ui.find(analyze.getChildFragmentManager(), DialogListFiles.class));
        DeviceHost.waitForBackgroundWork();
        // The phone icon tapped during the count did not switch the device back, so the card is
        // still shown.
        assertEquals(activity.getString(R.string.SD_card), text(analyze, R.id.tv_device));
        assertEquals("2 items", text(analyze, R.id.tv_images_count));
        assertEquals(FileSizeUtils.getFileSizeString(sdImage1.length() + sdImage2.length()), text(analyze, R.id.tv_images_size));
        assertEquals("0 item", text(analyze, R.id.tv_videos_count));
        assertEquals("0 item", text(analyze, R.id.tv_music_count));
        assertEquals("2 items", text(analyze, R.id.tv_large_files_info));
        // 30 + 25 MiB = 57671680 bytes, shown as 55 MB.
        assertEquals("55 MB", text(analyze, R.id.tv_large_files_size));
        assertEquals("0 item", text(analyze, R.id.tv_duplicate_files_info));

        // Each row opens its screen for the SD card (the phone's would show other rows).
        openRow(analyze, R.id.layout_device_inside, DialogFileManager.class, DeviceHost.getSDCardRoot().list().length);
        openRow(analyze, R.id.layout_images, DialogImages.class, 2);
        openRow(analyze, R.id.layout_videos, DialogVideos.class, 0);
        openRow(analyze, R.id.layout_music, DialogMusic.class, 0);
        openRow(analyze, R.id.layout_large_files, DialogListFiles.class, 2);
        openRow(analyze, R.id.layout_duplicate_files, DialogDuplicateFiles.class, 0);
    }

    @Test
    public void withoutCardTheSDCardIsEmptyAndAsksForACard() throws Exception {
        file(input, "big.bin", 20 * MIB);
        // null and false mean no card at all.
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogAnalyzeStorage analyze = Ui.open(activity, R.id.layout_analyze_storage_inside, DialogAnalyzeStorage.class);

        Ui.tap(FileManagerTest.view(analyze, R.id.iv_SD_card));
        assertEquals("0%", text(analyze, R.id.tv_cent_used_device));
        // With no card, the image count is empty rather than "0 item".
        assertEquals("", text(analyze, R.id.tv_images_count));
        assertEquals("0 B", text(analyze, R.id.tv_available_size));
        assertEquals("0 item", text(analyze, R.id.tv_large_files_info));
        Ui.tap(FileManagerTest.view(analyze, R.id.layout_device_inside));
        // Tapping the device row without a card opens no file manager, only the popup asking for a
        // card.
        assertNull(Ui.find(analyze.getChildFragmentManager(), DialogFileManager.class));
        assertEquals(activity.getString(R.string.please_insert_SD_card),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.desasdk_tv_message)).getText().toString());
    }

    @Test
    public void largeFilesAreThoseOf20MiBAndMoreLargestFirst() throws Exception {
        // Covers the threshold boundary: exactly 20 MiB counts, a file one byte smaller does not,
        // and a file inside a subfolder is found too.
        file(input, "a.bin", 20 * MIB);
        file(input, "Movies/b.bin", 30 * MIB);
        file(input, "c.bin", 20 * MIB - 1);
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogAnalyzeStorage analyze = Ui.open(activity, R.id.layout_analyze_storage_inside, DialogAnalyzeStorage.class);
        assertEquals("2 items", text(analyze, R.id.tv_large_files_info));
        // 20 + 30 MiB gives 50 MB; the 20971519 bytes of c.bin are left out.
        assertEquals("50 MB", text(analyze, R.id.tv_large_files_size));

        Ui.tap(FileManagerTest.view(analyze, R.id.layout_large_files));
        DialogListFiles large = Ui.find(analyze.getChildFragmentManager(), DialogListFiles.class);
        assertEquals(activity.getString(R.string.large_files), text(large, R.id.tv_title));
        assertEquals(2, rows(large));
        RecyclerView rv = large.getDialog().findViewById(R.id.rv);
        // Largest first: b.bin at 30 MiB sits above a.bin at 20 MiB.
        assertEquals("b.bin", ((TextView) Ui.row(rv, 0).findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals("a.bin", ((TextView) Ui.row(rv, 1).findViewById(R.id.tv_file_name)).getText().toString());
        assertTrue(Ui.findText(Ui.row(rv, 0), "30 MB") != null);
    }
}
