/*
 * Robolectric tests of the videos screen opened from the main screen's videos card, over phone
 * storage built from small MP4 files. Each test starts the app on a temporary tree, opens the
 * screen and reads its grid by position, with tiles ordered newest first unless a sort is picked.
 * The helper video writes a 52-byte file whose header carries only a play time. The durations,
 * player length and copy sizes that the assertions expect all come from those bytes and the given
 * times. Selection, menus and folder picking go through the Ui and ImagesTest helpers.
 */
package com.bellatia.sdcardmanager;

import static com.bellatia.sdcardmanager.ImagesTest.badges;
import static com.bellatia.sdcardmanager.ImagesTest.names;
import static com.bellatia.sdcardmanager.ImagesTest.pickFolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.sdcardmanager.dialog.categories.DialogVideos;
import com.desasdk.dialog.DialogMediaPlayer;
import com.desasdk.util.FileSizeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * The videos screen: grid with durations, player, selection with copy and move, long-press menu,
 * storage filter and sort.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideosTest {

    /**
     * A fresh folder per test holds the phone tree; file checks after start go through
     * DeviceHost.getPhoneRoot.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    @Test
    public void gridWithDurationsAndPlayer() throws Exception {
        File movies = new File(input.getRoot(), "Movies");
        video(movies, "a.mp4", 5000, 1);
        // A video with zero play time is left off the grid, as the first list assertion shows.
        video(movies, "zero.mp4", 0, 2);
        video(new File(input.getRoot(), "DCIM"), "b.mp4", 3661000, 3);
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogVideos screen = Ui.open(activity, R.id.layout_videos, DialogVideos.class);
        View root = screen.getDialog().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);
        // b.mp4 in DCIM is newest (t 3), so it leads; videos from both folders share one grid.
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), names(rv));
        // 3661000 ms is 3661 s, one hour, one minute and one second, shown as 1:01:01; 5000 ms on
        // the next row shows as 0:05.
        assertEquals("1:01:01", ((TextView) Ui.row(rv, 0).findViewById(R.id.desasdk_tv_duration)).getText().toString());
        assertEquals("0:05", ((TextView) Ui.row(rv, 1).findViewById(R.id.desasdk_tv_duration)).getText().toString());

        Ui.tap(Ui.row(rv, 1));
        // Tapping a tile opens the player screen, whose dialog is found among the activity's
        // fragments.
        Dialog player = Ui.find(activity.getSupportFragmentManager(), DialogMediaPlayer.class).getDialog();
        assertEquals("a.mp4", ((TextView) player.findViewById(R.id.desasdk_tv_title)).getText().toString());
        SeekBar seekBar = player.findViewById(R.id.desasdk_seek_bar);
        // The seek bar's range is the play time in ms taken from the file header.
        assertEquals(5000, seekBar.getMax());
        // Playing: the seek bar and the time move on with the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // After 2.6 s of clock the bar must read 2500 within 100, and the time text shows whole
        // seconds: 0:02 of 0:05.
        assertEquals(2500, seekBar.getProgress(), 100);
        assertEquals("0:02 / 0:05", ((TextView) player.findViewById(R.id.desasdk_tv_time)).getText().toString());
    }

    @Test
    public void selectionCopyAndMove() throws Exception {
        File movies = new File(input.getRoot(), "Movies");
        video(movies, "a.mp4", 5000, 1);
        video(movies, "b.mp4", 6000, 2);
        new File(input.getRoot(), "Backup").mkdir();
        new File(input.getRoot(), "Moved").mkdir();
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogVideos screen = Ui.open(activity, R.id.layout_videos, DialogVideos.class);
        View root = screen.getDialog().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);
        File phone = DeviceHost.getPhoneRoot();

        // Row 1 is the older a.mp4. Selecting it first and b.mp4 second gives badge 2 on row 0 and
        // badge 1 on row 1, the order of selection.
        Ui.longPress(Ui.row(rv, 1));
        Ui.tapText(activity.getString(R.string.select));
        Ui.tap(Ui.row(rv, 0));
        assertEquals(Arrays.asList("2", "1"), badges(rv));
        assertEquals("2 selected", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());

        // With a selection, the right header icon opens the actions menu.
        Ui.tap(root.findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.copy));
        pickFolder(activity, "Backup");
        // Two 52-byte files make the 104 bytes named in the completion message.
        assertEquals(activity.getString(R.string.copy_completed_s, FileSizeUtils.getFileSizeString(104)),
                ((TextView) Ui.latestDialog().findViewById(R.id.desasdk_tv_message)).getText().toString());
        Ui.tapText(activity.getString(R.string.close));
        assertTrue(new File(phone, "Backup/a.mp4").isFile() && new File(phone, "Backup/b.mp4").isFile());
        assertTrue(new File(phone, "Movies/a.mp4").isFile() && new File(phone, "Movies/b.mp4").isFile());
        // Copy keeps both originals, so the grid still has two tiles.
        assertEquals(2, rv.getAdapter().getItemCount());

        Ui.tap(root.findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.move));
        pickFolder(activity, "Moved");
        assertEquals(activity.getString(R.string.move_completed_s, FileSizeUtils.getFileSizeString(104)),
                ((TextView) Ui.latestDialog().findViewById(R.id.desasdk_tv_message)).getText().toString());
        assertTrue(new File(phone, "Moved/a.mp4").isFile() && new File(phone, "Moved/b.mp4").isFile());
        assertFalse(new File(phone, "Movies/a.mp4").exists() || new File(phone, "Movies/b.mp4").exists());
        // The move drops the old paths from the media index as well, and the grid empties.
        assertFalse(DeviceHost.isIndexed(new File(phone, "Movies/a.mp4")) || DeviceHost.isIndexed(new File(phone, "Movies/b.mp4")));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void longPressCopyAndDelete() throws Exception {
        File movies = new File(input.getRoot(), "Movies");
        video(movies, "a.mp4", 5000, 1);
        video(movies, "b.mp4", 6000, 2);
        new File(input.getRoot(), "Backup").mkdir();
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogVideos screen = Ui.open(activity, R.id.layout_videos, DialogVideos.class);
        View root = screen.getDialog().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);
        // a.mp4 is the older tile, so it sits at row 1.
        File a = new File(DeviceHost.getPhoneRoot(), "Movies/a.mp4");

        // The long-press menu's copy acts on the pressed video alone.
        Ui.longPress(Ui.row(rv, 1));
        Ui.tapText(activity.getString(R.string.copy));
        pickFolder(activity, "Backup");
        Ui.tapText(activity.getString(R.string.close));
        assertTrue(new File(DeviceHost.getPhoneRoot(), "Backup/a.mp4").isFile() && a.isFile());

        Ui.longPress(Ui.row(rv, 1));
        Ui.tapText(activity.getString(R.string.delete));
        Ui.tapText(activity.getString(R.string.ok));
        // Delete removes both the file and its index entry, leaving b.mp4 as row 0.
        assertFalse(a.exists() || DeviceHost.isIndexed(a));
        assertEquals(Arrays.asList("b.mp4"), names(rv));

        // A move whose copy fails keeps the video and asks.
        File b = new File(DeviceHost.getPhoneRoot(), "Movies/b.mp4");
        // Gone is picked and then deleted before the copy, so the move's copy fails, and the
        // message carries b's size of 52 bytes.
        new File(DeviceHost.getPhoneRoot(), "Gone").mkdir();
        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.move));
        assertEquals(activity.getString(R.string.confirm_keep_file_moving_s, FileSizeUtils.getFileSizeString(b.length())), Ui.pickRemovedFolder(activity, "Gone"));
        assertTrue(b.isFile());
    }

    @Test
    public void filterWithoutCardAndSort() throws Exception {
        File movies = new File(input.getRoot(), "Movies");
        // The times put c.mp4 newest and b.mp4 oldest, so the name sort at the end gives a
        // different order from the default.
        video(movies, "b.mp4", 5000, 1);
        video(movies, "a.mp4", 6000, 2);
        video(movies, "c.mp4", 7000, 3);
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogVideos screen = Ui.open(activity, R.id.layout_videos, DialogVideos.class);
        View root = screen.getDialog().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);

        // The app was started with no card, so the SD card filter shows nothing and the empty view
        // appears.
        Ui.tap(root.findViewById(R.id.iv_right_2));
        Ui.tapText(activity.getString(R.string.SD_card));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty).getVisibility());
        Ui.tap(root.findViewById(R.id.iv_right_2));
        Ui.tapText(activity.getString(R.string.phone));
        assertEquals(Arrays.asList("c.mp4", "a.mp4", "b.mp4"), names(rv));

        Ui.tap(root.findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.name));
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), names(rv));
    }

    /** Writes an MP4 header (ftyp, moov with mvhd) of this play time into dir, modified at second t. */
    static File video(File dir, String name, int ms, long t) throws IOException {
        // The result of mkdirs is not checked, so a folder that already exists does not stop the
        // write.
        dir.mkdirs();
        File file = new File(dir, name);
        // A 16-byte ftyp box plus a 36-byte moov box make 52; the buffer holds exactly that, so
        // array() is the whole file.
        ByteBuffer box = ByteBuffer.allocate(52);
        // The ftyp box holds its size of 16, its type, the brand isom and a minor version.
        box.putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200);
        // moov's size of 36 is its own 8-byte header plus the 28-byte mvhd.
        box.putInt(36).put("moov".getBytes(StandardCharsets.US_ASCII));
        // mvhd: version and flags, creation and modification times, timescale (ms), duration.
        box.putInt(28).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms);
        // The buffer's position does not matter here, because array() returns the full backing
        // array.
        Files.write(file.toPath(), box.array());
        // The time is t seconds past a fixed base in ms, so a larger t is newer.
        file.setLastModified(1600000000000L + t * 1000);
        return file;
    }
}
