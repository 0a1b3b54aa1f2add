/*
 * Robolectric tests that build a phone tree, and for filtering an SD card tree, of equal-length
 * files in temporary folders. Each test starts MainActivity on them, opens Duplicate files from
 * the Analyze storage dialog and checks its list as text. The rows helper flattens the
 * RecyclerView into "name count" headers and copy locations, so each assertion compares one
 * string. Deletions are checked on disk, in DeviceHost's index and in the recount Analyze storage
 * shows once the screen closes. The file helper ages each new file by an hour through the shared
 * time field.
 */
package com.bellatia.sdcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.sdcardmanager.dialog.DialogAnalyzeStorage;
import com.bellatia.sdcardmanager.dialog.DialogDuplicateFiles;
import com.desasdk.util.FileSizeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/**
 * Duplicate files, opened from Analyze storage: groups, opening, deleting copies, filter and sort.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuplicateFilesTest {

    /**
     * Holds the tree the app is started on as the phone's storage.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    /**
     * Holds the SD card tree; only filtersByStorageAndSorts passes it to Ui.start.
     */
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();

    /**
     * Starting timestamp for file(); each call lowers it, so files made earlier are newer.
     */
    private long time = 1700000000000L;

    /** A file of this length (a PNG when length is 0), each one older than the one before. */
    private File file(TemporaryFolder folder, String path, long length) throws IOException {
        // A length of 0 selects AnalyzeStorageTest.png, so equal PNGs form their own group; any
        // other length writes a plain file of that many bytes.
        File file = length == 0 ? AnalyzeStorageTest.png(folder, path, 16) : AnalyzeStorageTest.file(folder, path, length);
        // Lowers the shared time by one hour before stamping: the first file gets 1700000000000 −
        // 3600000, and the second one hour less again.
        file.setLastModified(time -= 3600000);
        return file;
    }

    /** The list as text: "name count" for a group header, the folder for a copy. */
    private static String rows(DialogDuplicateFiles screen) {
        RecyclerView rv = screen.getDialog().findViewById(R.id.rv);
        StringBuilder text = new StringBuilder();
        // The adapter is checked on each pass, so a list with no adapter yields an empty string.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View row = Ui.row(rv, i);
            // Header rows show layout_file; any other row is taken as a copy and read by its
            // location text.
            if (row.findViewById(R.id.layout_file).getVisibility() == View.VISIBLE) {
                text.append(((TextView) row.findViewById(R.id.tv_file_name)).getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.tv_file_count)).getText());
            } else {
                text.append(((TextView) row.findViewById(R.id.tv_file_item_location)).getText());
            }
            // Every row, the last included, ends with " | ", which is why the expected strings end
            // with it.
            text.append(" | ");
        }
        return text.toString();
    }

    private static void tapRow(DialogDuplicateFiles screen, int position) {
        Ui.tap(Ui.row(screen.getDialog().findViewById(R.id.rv), position));
    }


    @Test
    public void groupsOpensAndDeletesCopies() throws Exception {
        // The three 10-byte d.txt copies form one group; D/d.txt has 11 bytes and A/u.txt has no
        // twin, so neither is listed.
        file(input, "A/d.txt", 10);
        file(input, "B/d.txt", 10);
        file(input, "C/d.txt", 10);
        file(input, "D/d.txt", 11);
        file(input, "A/p.png", 0);
        file(input, "B/p.png", 0);
        file(input, "A/u.txt", 10);
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogAnalyzeStorage analyze = Ui.open(activity, R.id.layout_analyze_storage_inside, DialogAnalyzeStorage.class);
        Ui.tap(analyze.getDialog().findViewById(R.id.layout_duplicate_files));
        DialogDuplicateFiles duplicates = Ui.find(analyze.getChildFragmentManager(), DialogDuplicateFiles.class);
        assertEquals("d.txt 3 items | Phone/A | Phone/B | Phone/C | p.png 2 items | Phone/A | Phone/B | ", rows(duplicates));

        // A header opens its first copy.
        tapRow(duplicates, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath(), open.getData().getPath().endsWith("/A/d.txt"));

        // Files are checked under DeviceHost's phone root, the storage the list names Phone.
        File root = DeviceHost.getPhoneRoot();
        // Rows 1 and 2 are the A and B copies below the d.txt header; tapping them selects them.
        tapRow(duplicates, 1);
        tapRow(duplicates, 2);
        assertEquals("2 selected", AnalyzeStorageTest.text(duplicates, R.id.tv_title));
        // iv_right deletes the selection once OK confirms it.
        Ui.tap(duplicates.getDialog().findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.ok));
        assertFalse(new File(root, "A/d.txt").exists());
        assertFalse(new File(root, "B/d.txt").exists());
        assertFalse(DeviceHost.isIndexed(new File(root, "A/d.txt")));
        assertTrue(new File(root, "C/d.txt").exists());
        // C now stands alone, so its header reads "1 item" and row 1 becomes Phone/C.
        assertEquals("d.txt 1 item | Phone/C | p.png 2 items | Phone/A | Phone/B | ", rows(duplicates));

        // The group goes with its last copy.
        tapRow(duplicates, 1);
        Ui.tap(duplicates.getDialog().findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.ok));
        assertFalse(new File(root, "C/d.txt").exists());
        assertEquals("p.png 2 items | Phone/A | Phone/B | ", rows(duplicates));

        // Closing it recounts Analyze storage.
        Ui.tap(duplicates.getDialog().findViewById(R.id.iv_left));
        assertEquals("1 item", AnalyzeStorageTest.text(analyze, R.id.tv_duplicate_files_info));
        // Only the PNG group is left: two copies of one length, so the expected size is twice
        // A/p.png's length.
        assertEquals(FileSizeUtils.getFileSizeString(2 * new File(root, "A/p.png").length()), AnalyzeStorageTest.text(analyze, R.id.tv_duplicate_files_size));
    }

    @Test
    public void filtersByStorageAndSorts() throws Exception {
        file(input, "A/d.txt", 10);
        file(input, "B/d.txt", 10);
        file(input, "A/p.png", 0);
        file(input, "B/p.png", 0);
        // The SD card copy matches the phone's d.txt copies by length.
        file(sd, "S/d.txt", 10);
        MainActivity activity = Ui.start(input.getRoot(), sd.getRoot(), true);
        DialogAnalyzeStorage analyze = Ui.open(activity, R.id.layout_analyze_storage_inside, DialogAnalyzeStorage.class);
        Ui.tap(analyze.getDialog().findViewById(R.id.layout_duplicate_files));
        DialogDuplicateFiles duplicates = Ui.find(analyze.getChildFragmentManager(), DialogDuplicateFiles.class);
        // At first only the phone is shown, so the SD copy is missing.
        assertEquals("d.txt 2 items | Phone/A | Phone/B | p.png 2 items | Phone/A | Phone/B | ", rows(duplicates));

        // iv_right_2 opens the storage filter.
        Ui.tap(duplicates.getDialog().findViewById(R.id.iv_right_2));
        Ui.tapText(activity.getString(R.string.all));
        assertEquals("d.txt 3 items | Phone/A | Phone/B | SD card/S | p.png 2 items | Phone/A | Phone/B | ", rows(duplicates));

        // iv_right opens the sort menu.
        Ui.tap(duplicates.getDialog().findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.size));
        // Copies of the same size may come in either order.
        assertTrue(rows(duplicates).startsWith("p.png 2 items | "));
        Ui.tap(duplicates.getDialog().findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.name));
        assertTrue(rows(duplicates).startsWith("d.txt 3 items | "));

        Ui.tap(duplicates.getDialog().findViewById(R.id.iv_right_2));
        Ui.tapText(activity.getString(R.string.SD_card));
        // The SD card holds a single d.txt, so no group has two copies and the list is empty.
        assertEquals("", rows(duplicates));
        assertEquals(View.VISIBLE, duplicates.getDialog().findViewById(R.id.empty).getVisibility());
    }
}
