/*
 * Exercises the music list dialog reached from the main screen: its listing, the mini player,
 * tracks that fail to load, the folder picker, multi-selection, and the rename, copy, move, info,
 * share and delete actions. Results are checked on the views and also on the files under
 * DeviceHost.getPhoneRoot() and DeviceHost.isIndexed. Each test writes small WAV files with set
 * modification times into a temporary folder, so the newest-first order is fixed, then starts the
 * activity on that folder and opens the screen with open(). The static helpers at the end build
 * those files, read views and the screen's MediaPlayer, and build the animation rule, and
 * MusicPlayerTest relies on them as well.
 */
package com.bellatia.sdcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.sdcardmanager.dialog.categories.DialogMusic;
import com.desasdk.dialog.picker.DialogMediaFolderPicker;
import com.desasdk.util.FileSizeUtils;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The music list and its mini player, the folder picker, selection and the file operations.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * A fresh folder per test, used as the device root by Ui.start; files written here are later
     * checked under DeviceHost.getPhoneRoot().
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    @Rule
    public TestRule animations = animateOnlyWhenDrawn();

    @Test
    public void listPlaysAndMiniPlayerWraps() throws Exception {
        File music = input.newFolder("Music");
        wav(music, "a.wav", 3, 1);
        wav(music, "b.wav", 4, 2);
        // c sits in another folder but is the newest listed track, so before a folder is picked
        // the list covers every folder.
        wav(input.newFolder("Ring"), "c.wav", 5, 3);
        // silent.wav has no duration although it is newest (minute 4), and notes.txt is not audio;
        // neither may appear.
        wav(music, "silent.wav", 0, 4);
        Files.write(new File(music, "notes.txt").toPath(), new byte[10]);
        DialogMusic screen = open(Ui.start(input.getRoot(), null, false));
        View root = screen.getDialog().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);

        // Newest first, titled without the extension; the file without a duration is left out.
        assertEquals(Arrays.asList("c *", "b", "a"), titles(rv));
        // On opening, the newest track is loaded into the mini player but not played.
        assertMini(screen, "c", false);
        Ui.tap(Ui.row(rv, 1));
        assertMini(screen, "b", true);

        Ui.tap(root.findViewById(R.id.iv_play_pause_mini));
        assertMini(screen, "b", false);
        // Next and previous keep the state and wrap at both ends.
        Ui.tap(root.findViewById(R.id.iv_play_next_mini));
        assertMini(screen, "a", false);
        Ui.tap(root.findViewById(R.id.iv_play_pause_mini));
        Ui.tap(root.findViewById(R.id.iv_play_next_mini));
        assertMini(screen, "c", true);
        Ui.tap(root.findViewById(R.id.iv_play_prev_mini));
        assertMini(screen, "a", true);

        // After a second of play, the circular bar reads at least 1000 and within 100 of the
        // position, so it follows the position in milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        float progress = ((CircularProgressBar) root.findViewById(R.id.pb_mini)).getProgress();
        assertTrue(progress >= 1000 && progress > player(screen).getCurrentPosition() - 100);
        // The last track ends: the first plays from its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertMini(screen, "c", true);
        assertTrue(player(screen).getCurrentPosition() < 1000);
    }

    @Test
    public void aTrackThatCannotBeLoadedShowsStopped() throws Exception {
        File music = input.newFolder("Music");
        wav(music, "a.wav", 3, 1);
        wav(music, "b.wav", 4, 2);
        // a.wav is spoiled after the activity starts but before the list opens, so it is still
        // listed; the shadow is told to fail its prepare.
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        // a.wav is listed, but its contents are lost: the player can't open it.
        File a = new File(DeviceHost.getPhoneRoot(), "Music/a.wav");
        Files.write(a.toPath(), new byte[10]);
        ShadowMediaPlayer.addException(DataSource.toDataSource(a.getPath()), new IOException("Prepare failed."));
        DialogMusic screen = open(activity);
        View root = screen.getDialog().getWindow().getDecorView();
        // The rows are b, a, so row 0 plays b.
        Ui.tap(Ui.row((RecyclerView) root.findViewById(R.id.rv), 0));
        assertMini(screen, "b", true);

        Ui.tap(Ui.row((RecyclerView) root.findViewById(R.id.rv), 1));
        // The failed load leaves a shown as paused, with an error toast and play/pause disabled.
        assertMini(screen, "a", false);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(root.findViewById(R.id.iv_play_pause_mini).isEnabled());
        // Next from a, the last row, wraps to b; the good load enables play/pause and keeps the
        // paused state.
        Ui.tap(root.findViewById(R.id.iv_play_next_mini));
        assertMini(screen, "b", false);
        assertTrue(root.findViewById(R.id.iv_play_pause_mini).isEnabled());
    }

    @Test
    public void folderPickerSelectionInfoAndDelete() throws Exception {
        File music = input.newFolder("Music");
        wav(music, "a.wav", 3, 1);
        wav(music, "b.wav", 4, 2);
        wav(input.newFolder("Ring"), "c.wav", 5, 3);
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        File a = new File(DeviceHost.getPhoneRoot(), "Music/a.wav");
        File b = new File(DeviceHost.getPhoneRoot(), "Music/b.wav");
        DialogMusic screen = open(activity);
        View root = screen.getDialog().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);

        // Tapping the title opens the folder picker; choosing Music names the title and drops
        // Ring's c from the list.
        Ui.tap(root.findViewById(R.id.layout_title));
        DialogMediaFolderPicker picker = Ui.find(activity.getSupportFragmentManager(), DialogMediaFolderPicker.class);
        ImagesTest.tapRow(picker.getDialog().getWindow().getDecorView(), "Music");
        assertEquals("Music", text(root, R.id.tv_title));
        assertEquals(Arrays.asList("b *", "a"), titles(rv));

        // A long press and Select start selection with row 0.
        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.select));
        // While anything is selected a tap selects instead of playing.
        Ui.tap(Ui.row(rv, 1));
        // The badges number the rows in the order they were selected.
        assertEquals(Arrays.asList("1", "2"), ImagesTest.badges(rv));
        assertEquals("2 selected", text(root, R.id.tv_title));
        // The selecting tap did not play anything: b stays loaded and paused.
        assertMini(screen, "b", false);

        Ui.tap(root.findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.info));
        // The info sheet gives the count and the combined size of both files, formatted by
        // FileSizeUtils.
        assertEquals("2 selected\n" + FileSizeUtils.getFileSizeString(a.length() + b.length()),
                text(Ui.latestDialog().getWindow().getDecorView(), R.id.desasdk_tv_sheet_message));
        Ui.latestDialog().dismiss();

        Ui.tap(root.findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.delete));
        assertEquals("Delete 2 items?", text(Ui.latestDialog().getWindow().getDecorView(), R.id.desasdk_tv_message));
        Ui.tapText(activity.getString(R.string.ok));
        // Delete removes both files from disk and from the index, empties the list, hides the mini
        // player and restores the folder title.
        assertFalse(a.exists() || b.exists());
        assertFalse(DeviceHost.isIndexed(a) || DeviceHost.isIndexed(b));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mini_player).getVisibility());
        assertEquals("Music", text(root, R.id.tv_title));
    }

    @Test
    public void fileOperationsFromTheMenu() throws Exception {
        File music = input.newFolder("Music");
        wav(music, "a.wav", 3, 1);
        wav(music, "b.wav", 4, 2);
        wav(music, "c.wav", 5, 3);
        input.newFolder("Backup");
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogMusic screen = open(activity);
        View root = screen.getDialog().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);
        File phone = DeviceHost.getPhoneRoot();
        File a = new File(phone, "Music/a.wav");
        File b = new File(phone, "Music/b.wav");
        File c = new File(phone, "Music/c.wav");
        File backup = new File(phone, "Backup");

        // Renaming the loaded track renames its row and the mini player.
        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.rename));
        ((EditText) Ui.latestDialog().findViewById(R.id.desasdk_et_input)).setText("d.wav");
        Ui.tapText(activity.getString(R.string.ok));
        File d = new File(phone, "Music/d.wav");
        // The rename changes both the file on disk and its index entry.
        assertTrue(d.isFile() && !c.exists());
        assertTrue(DeviceHost.isIndexed(d) && !DeviceHost.isIndexed(c));
        assertEquals(Arrays.asList("d *", "b", "a"), titles(rv));
        assertMini(screen, "d", false);

        Ui.longPress(Ui.row(rv, 1));
        Ui.tapText(activity.getString(R.string.copy));
        ImagesTest.pickFolder(activity, "Backup");
        // The report gives the size of the copied file, b.
        assertEquals("Copy completed: " + FileSizeUtils.getFileSizeString(b.length()),
                text(Ui.latestDialog().getWindow().getDecorView(), R.id.desasdk_tv_message));
        Ui.tapText(activity.getString(R.string.close));
        // A copy keeps the source in place.
        assertTrue(b.isFile() && new File(backup, "b.wav").isFile());

        // Row 2 is a, the oldest.
        Ui.longPress(Ui.row(rv, 2));
        Ui.tapText(activity.getString(R.string.move));
        ImagesTest.pickFolder(activity, "Backup");
        Ui.tapText(activity.getString(R.string.close));
        assertTrue(!a.exists() && new File(backup, "a.wav").isFile());
        assertFalse(DeviceHost.isIndexed(a));
        // The moved track leaves the list, and the loaded d stays in the mini player.
        assertEquals(Arrays.asList("d *", "b"), titles(rv));
        assertMini(screen, "d", false);

        Ui.longPress(Ui.row(rv, 1));
        Ui.tapText(activity.getString(R.string.info));
        assertEquals("b.wav", text(Ui.latestDialog().getWindow().getDecorView(), R.id.desasdk_tv_sheet_title));
        Ui.latestDialog().dismiss();

        Ui.longPress(Ui.row(rv, 1));
        Ui.tapText(activity.getString(R.string.share));
        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND with an audio type.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("audio/"));

        // Deleting the loaded track hides the mini player.
        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.delete));
        Ui.tapText(activity.getString(R.string.ok));
        assertFalse(d.exists() || DeviceHost.isIndexed(d));
        assertEquals(Arrays.asList("b"), titles(rv));
        assertEquals(View.GONE, root.findViewById(R.id.mini_player).getVisibility());

        // A move whose copy fails keeps the track and asks.
        new File(phone, "Gone").mkdir();
        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.move));
        assertEquals(activity.getString(R.string.confirm_keep_file_moving_s, FileSizeUtils.getFileSizeString(b.length())), Ui.pickRemovedFolder(activity, "Gone"));
        // After that message, b is still in Music.
        assertTrue(b.isFile());
    }

    /** A WAV file of 100 bytes a second lasting seconds, modified at minute minute. */
    static File wav(File folder, String name, int seconds, int minute) throws Exception {
        // 44 header bytes plus 100 data bytes a second, little-endian as WAV requires; for
        // example, 3 s gives 344 bytes. The data bytes keep the zeros that allocate gives them.
        ByteBuffer buffer = ByteBuffer.allocate(44 + seconds * 100).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length less 8 (36 plus the data), followed by a 16-byte format
        // chunk: PCM format 1, one channel, 100 samples and 100 bytes a second, 1-byte frames of 8
        // bits, then the data length.
        buffer.put("RIFF".getBytes()).putInt(36 + seconds * 100).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(100).putInt(100).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes()).putInt(seconds * 100);
        File file = new File(folder, name);
        Files.write(file.toPath(), buffer.array());
        // Each minute adds 60000 ms to a fixed base, so a higher minute is newer and sorts higher
        // in the list.
        file.setLastModified(1700000000000L + minute * 60000L);
        return file;
    }

    /** Opens the music screen from the main screen, its first load done. */
    static DialogMusic open(MainActivity activity) {
        // The music screen is opened from the row with the id layout_audio_files.
        return Ui.open(activity, R.id.layout_audio_files, DialogMusic.class);
    }

    /**
     * A playing cover turns for ever. Robolectric's own runner of view animations would step it
     * frame after frame, each moving the clock on, so the main looper would never be idle; as on
     * a device, view animations here advance only when drawn.
     */
    static TestRule animateOnlyWhenDrawn() {
        return new ExternalResource() {
            @Override
            protected void before() {
                ShadowView.setUseRealViewAnimations(true);
            }

            @Override
            protected void after() {
                // Reset after each test so later tests start from Robolectric's default.
                ShadowView.setUseRealViewAnimations(false);
            }
        };
    }

    /** The MediaPlayer a music screen plays on. */
    static MediaPlayer player(Fragment screen) {
        // Reads the field named mediaPlayer by reflection, so DialogMusic and DialogMusicPlayer
        // must both keep a field of exactly that name, or every player check throws.
        return ReflectionHelpers.getField(screen, "mediaPlayer");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int iconOf(View root, int id) {
        // The shadow drawable records the resource it was made from, so icons are compared by
        // R.drawable id rather than by pixels.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The titles of a track list's rows, the playing one marked "title *". */
    static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // The count comes from the adapter, not from the children on screen, and Ui.row fetches
        // each row.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = Ui.row(rv, i);
            // Only a visible desasdk_iv_now_playing adds the " *" marker, so at most the rows
            // showing it are marked.
            titles.add(text(row, R.id.desasdk_tv_title)
                    + (row.findViewById(R.id.desasdk_iv_now_playing).getVisibility() == View.VISIBLE ? " *" : ""));
        }
        return titles;
    }

    /** The mini player shows title and plays it or not; its row is marked as playing. */
    static void assertMini(DialogMusic screen, String title, boolean playing) {
        View root = screen.getDialog().getWindow().getDecorView();
        // The mini player must be visible first; it is hidden when the list holds no tracks.
        assertEquals(View.VISIBLE, root.findViewById(R.id.mini_player).getVisibility());
        assertEquals(title, text(root, R.id.tv_mini_title));
        assertEquals(playing, player(screen).isPlaying());
        // The mini player uses ic_pause while playing and ic_play while paused or failed.
        assertEquals(playing ? R.drawable.ic_pause : R.drawable.ic_play, iconOf(root, R.id.iv_play_pause_mini));
        assertTrue(titles((RecyclerView) root.findViewById(R.id.rv)).contains(title + " *"));
    }
}
