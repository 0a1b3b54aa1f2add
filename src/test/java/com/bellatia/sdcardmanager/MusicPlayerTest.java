/*
 * Drives the full-screen player dialog under Robolectric, and every test reaches it the same way.
 * start() writes three WAV tracks into a temporary device root, opens the music list, plays its
 * second row for two seconds and taps the mini player. Assertions read the dialog's views and the
 * MediaPlayer it holds through helpers shared with MusicTest. The main looper's clock only moves
 * when a test advances it, so playback, toasts and gesture timeouts happen at known points. The
 * nested shadow gives MediaPlayer a playback speed and pitch, which the speed, pitch and
 * paused-state tests depend on.
 */
package com.bellatia.sdcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.sdcardmanager.constant.Constants;
import com.bellatia.sdcardmanager.dialog.categories.DialogMusic;
import com.bellatia.sdcardmanager.dialog.categories.DialogMusicPlayer;
import com.desasdk.controller.DataController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * The full music player opened from the mini player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicPlayerTest.ShadowPlaybackMediaPlayer.class)
public class MusicPlayerTest {

    /**
     * A fresh folder per test; start() fills its Music subfolder and hands its root to Ui.start as
     * the device root, so no track carries over between tests.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    /**
     * Set up before each test and reset after it, so the many idleFor calls below can bring the
     * main looper to rest while a cover animation is live.
     */
    @Rule
    public TestRule animations = MusicTest.animateOnlyWhenDrawn();

    /**
     * Both are set by start() and read afterwards by openPlayer() and the assertions, so start()
     * must run first; the shuffle test's reopen relies on list still being that music screen.
     */
    private MainActivity activity;
    private DialogMusic list;

    @Test
    public void controlsGesturesAndHandBack() throws Exception {
        DialogMusicPlayer screen = start();
        View root = screen.getDialog().getWindow().getDecorView();
        // It goes on from where the mini player was, which pauses.
        assertPlayer(screen, "b", true);
        assertFalse(MusicTest.player(list).isPlaying());
        int position = MusicTest.player(list).getCurrentPosition();
        // start() lets b play for 2000 ms before the handover, so the mini player stands at 2000
        // ms or more; the full player may have moved on a little since, hence the 500 ms
        // tolerance.
        assertTrue(position >= 2000);
        assertEquals(position, MusicTest.player(screen).getCurrentPosition(), 500);

        Ui.tap(root.findViewById(R.id.iv_play_pause));
        assertPlayer(screen, "b", false);
        // Next walks down the list c, b, a and keeps the paused or playing state: from b it loads
        // a, and from a, the last row, it wraps round to c.
        Ui.tap(root.findViewById(R.id.iv_play_next));
        assertPlayer(screen, "a", false);
        Ui.tap(root.findViewById(R.id.iv_play_pause));
        Ui.tap(root.findViewById(R.id.iv_play_next));
        assertPlayer(screen, "c", true);
        // Back from c, the first row, wraps round to a, the last.
        Ui.tap(root.findViewById(R.id.iv_play_back));
        assertPlayer(screen, "a", true);

        // Repeat keeps the track and starts it again.
        Ui.tap(root.findViewById(R.id.iv_repeat));
        assertEquals("Repeat: a", ShadowToast.getTextOfLatestToast());
        // Three seconds of play take a well past 1000 ms, so a position under 1000 after next
        // shows the track restarted rather than carried on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Ui.tap(root.findViewById(R.id.iv_play_next));
        assertPlayer(screen, "a", true);
        assertTrue(MusicTest.player(screen).getCurrentPosition() < 1000);
        Ui.tap(root.findViewById(R.id.iv_repeat));
        assertEquals("Repeat: Off", ShadowToast.getTextOfLatestToast());

        // Swipes left and right change the track.
        View parent = root.findViewById(R.id.layout_parent);
        // A 200 px drag to the left from x 260 goes to the next track (a to c); the 200 px drag to
        // the right from x 60 goes back (c to a).
        swipe(parent, 260, 150, -200, 0);
        assertPlayer(screen, "c", true);
        swipe(parent, 60, 150, 200, 0);
        assertPlayer(screen, "a", true);

        // Seeking is checked on a paused track, a of 30 s, so the position cannot drift between
        // the seek and the read.
        Ui.tap(root.findViewById(R.id.iv_play_pause));
        SeekBar seekBar = root.findViewById(R.id.seek_bar);
        long t = SystemClock.uptimeMillis();
        // A tap at half the bar's width; progress and position are both in milliseconds and must
        // match, so the middle of the 30 s track lands near 15000, with 3000 ms of slack for how
        // the bar maps its width.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f, 5, 0));
        DeviceHost.waitForBackgroundWork();
        position = MusicTest.player(screen).getCurrentPosition();
        assertEquals(seekBar.getProgress(), position);
        assertEquals(15000, position, 3000);

        // A double tap right of the centre jumps ten seconds on, left of it ten seconds back,
        // within the track.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        // Worked from about 15000: one jump right gives position + 10000, about 25000.
        doubleTap(parent, width * 3 / 4f);
        assertEquals(position + 10000, MusicTest.player(screen).getCurrentPosition());
        doubleTap(parent, width * 3 / 4f);
        // A second jump right would pass the 30000 ms end, so the position is clamped to exactly
        // 30000.
        assertEquals(30000, MusicTest.player(screen).getCurrentPosition());
        doubleTap(parent, width / 4f);
        assertEquals(20000, MusicTest.player(screen).getCurrentPosition());
        // From 20000 the three jumps back give 10000, then 0, then 0 again, clamped at the start.
        for (int i = 0; i < 3; i++) {
            doubleTap(parent, width / 4f);
        }
        assertEquals(0, MusicTest.player(screen).getCurrentPosition());

        Ui.tap(root.findViewById(R.id.iv_list));
        DrawerLayout drawer = root.findViewById(R.id.drawer_layout);
        // The drawer only moves while the window is drawn, so a second of frames is drawn before
        // checking that it is open.
        drawFrames(root);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        RecyclerView playlist = root.findViewById(R.id.rv);
        // The drawer's playlist keeps the music screen's newest-first order and marks a, the
        // loaded track.
        assertEquals(Arrays.asList("c", "b", "a *"), MusicTest.titles(playlist));
        Ui.tap(Ui.row(playlist, 0));
        assertPlayer(screen, "c", true);
        // Pausing c before the jump fixes the position the mini player must show after the
        // handover.
        Ui.tap(root.findViewById(R.id.iv_play_pause));
        doubleTap(parent, width * 3 / 4f);
        position = MusicTest.player(screen).getCurrentPosition();

        // A swipe down closes it; the mini player takes over the track, its state and position.
        swipe(parent, 160, 100, 0, 200);
        // The swipe from y 100 to y 300 dismisses the dialog, so the fragment manager no longer
        // holds a player screen.
        assertNull(Ui.find(activity.getSupportFragmentManager(), DialogMusicPlayer.class));
        MusicTest.assertMini(list, "c", false);
        assertEquals(position, MusicTest.player(list).getCurrentPosition());
    }

    @Test
    public void shuffleIsSavedAndKept() throws Exception {
        DialogMusicPlayer screen = start();
        View shuffle = screen.getDialog().findViewById(R.id.iv_shuffle);
        // Full alpha means shuffle is off; 0.4 means on, as the checks after each tap show.
        assertEquals(1f, shuffle.getAlpha(), 0f);
        Ui.tap(shuffle);
        // The default passed in is false, so true can only come from a stored value; the off check
        // below passes true as its default for the same reason.
        assertTrue(DataController.getData(activity, Constants.RANDOM, false));
        assertEquals("Shuffle: On", ShadowToast.getTextOfLatestToast());
        assertEquals(0.4f, shuffle.getAlpha(), 0f);
        // The next track is drawn from the list.
        Ui.tap(screen.getDialog().findViewById(R.id.iv_play_next));
        // With shuffle on, the next track is random, so the check only requires one of the three
        // titles.
        assertTrue(Arrays.asList("a", "b", "c").contains(MusicTest.text(screen.getDialog().getWindow().getDecorView(), R.id.tv_title)));

        Ui.tap(screen.getDialog().findViewById(R.id.iv_close));
        // The reopened player shows shuffle still on, so the setting survives closing the screen.
        screen = openPlayer();
        shuffle = screen.getDialog().findViewById(R.id.iv_shuffle);
        assertEquals(0.4f, shuffle.getAlpha(), 0f);
        Ui.tap(shuffle);
        assertFalse(DataController.getData(activity, Constants.RANDOM, true));
        assertEquals("Shuffle: Off", ShadowToast.getTextOfLatestToast());
        assertEquals(1f, shuffle.getAlpha(), 0f);
    }

    @Test
    public void speedAndPitch() throws Exception {
        DialogMusicPlayer screen = start();
        View more = screen.getDialog().findViewById(R.id.iv_more);
        Ui.tap(more);
        Ui.tapText(activity.getString(R.string.speed));
        Ui.tapText("1.5");
        // The shadow keeps whatever speed was set, so the player reports exactly 1.5.
        assertEquals(1.5f, MusicTest.player(screen).getPlaybackParams().getSpeed(), 0f);
        Ui.tap(more);
        Ui.tapText(activity.getString(R.string.speed));
        // Opened again, the speed list shows 1.5 disabled, because that speed is already in force.
        assertFalse(Ui.findText(Ui.latestDialog().getWindow().getDecorView(), "1.5").isEnabled());
        Ui.latestDialog().dismiss();

        // The pitch follows the slider while it is dragged; OK keeps it.
        Ui.tap(more);
        Ui.tapText(activity.getString(R.string.pitch));
        SeekBar slider = Ui.latestDialog().findViewById(R.id.desasdk_seek_bar);
        // One right-arrow press moves the slider one step, and the player's pitch changes at once,
        // before OK, to 46 × 1000 / 44100.
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(46 * 1000f / 44100f, MusicTest.player(screen).getPlaybackParams().getPitch(), 0f);
        Ui.tapText(activity.getString(R.string.ok));
        // Cancel gives back the pitch kept before the drag.
        Ui.tap(more);
        Ui.tapText(activity.getString(R.string.pitch));
        slider = Ui.latestDialog().findViewById(R.id.desasdk_seek_bar);
        // The second drag starts from the kept 46 and one step lifts it to 48, so each step adds 2
        // to the numerator.
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(48 * 1000f / 44100f, MusicTest.player(screen).getPlaybackParams().getPitch(), 0f);
        Ui.tapText(activity.getString(R.string.cancel));
        assertEquals(46 * 1000f / 44100f, MusicTest.player(screen).getPlaybackParams().getPitch(), 0f);

        // Both go on to the next track.
        Ui.tap(screen.getDialog().findViewById(R.id.iv_play_next));
        // After next, the screen's player still reports speed 1.5 and the kept pitch of 46 × 1000
        // / 44100.
        PlaybackParams params = MusicTest.player(screen).getPlaybackParams();
        assertEquals(1.5f, params.getSpeed(), 0f);
        assertEquals(46 * 1000f / 44100f, params.getPitch(), 0f);
    }

    @Test
    public void closedScreensLeaveNothingTicking() throws Exception {
        DialogMusicPlayer screen = start();
        Ui.tap(screen.getDialog().findViewById(R.id.iv_close));
        Ui.tap(list.getDialog().findViewById(R.id.iv_left));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Once the player is closed, then the list through iv_left, and a second has passed, no
        // task may be queued on the main looper; anything still posting itself would give a
        // non-zero next task time.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aTrackThatCannotBeLoadedShowsStopped() throws Exception {
        DialogMusicPlayer screen = start();
        View root = screen.getDialog().getWindow().getDecorView();
        // c.wav, loaded when the list opened, has since lost its contents.
        File c = new File(DeviceHost.getPhoneRoot(), "Music/c.wav");
        // Ten zero bytes replace c's contents, and the shadow is told to throw on preparing that
        // data source, so loading c fails as a broken file would.
        Files.write(c.toPath(), new byte[10]);
        ShadowMediaPlayer.addException(DataSource.toDataSource(c.getPath()), new IOException("Prepare failed."));
        // Back from b loads c, the row above it; the failed track shows as paused with an error
        // toast, and play/pause is disabled.
        Ui.tap(root.findViewById(R.id.iv_play_back));
        assertPlayer(screen, "c", false);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(root.findViewById(R.id.iv_play_pause).isEnabled());
        // Next from c goes to b; the good load enables play/pause again, and the paused state
        // carries over.
        Ui.tap(root.findViewById(R.id.iv_play_next));
        assertPlayer(screen, "b", false);
        assertTrue(root.findViewById(R.id.iv_play_pause).isEnabled());

        // Closed on c, it hands c to the mini player, which can't load it either.
        Ui.tap(root.findViewById(R.id.iv_play_back));
        Ui.tap(root.findViewById(R.id.iv_close));
        // The mini player meets the same failure registered for c, so its play/pause is disabled
        // too.
        MusicTest.assertMini(list, "c", false);
        assertFalse(list.getDialog().findViewById(R.id.iv_play_pause_mini).isEnabled());
    }

    @Test
    public void speedAndPitchKeepAPausedTrackPaused() throws Exception {
        // The shadow starts a prepared, stopped player whenever params with a non-zero speed are
        // set, so these checks pass only if the screen leaves a paused track paused after each
        // change.
        DialogMusicPlayer screen = start();
        View root = screen.getDialog().getWindow().getDecorView();
        Ui.tap(root.findViewById(R.id.iv_play_pause));
        Ui.tap(root.findViewById(R.id.iv_more));
        Ui.tapText(activity.getString(R.string.speed));
        Ui.tapText("1.5");
        assertPlayer(screen, "b", false);
        Ui.tap(root.findViewById(R.id.iv_more));
        Ui.tapText(activity.getString(R.string.pitch));
        Ui.latestDialog().findViewById(R.id.desasdk_seek_bar).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Ui.tapText(activity.getString(R.string.ok));
        assertPlayer(screen, "b", false);
        // The next track takes both and stays paused too.
        Ui.tap(root.findViewById(R.id.iv_play_next));
        assertPlayer(screen, "a", false);
        assertEquals(1.5f, MusicTest.player(screen).getPlaybackParams().getSpeed(), 0f);
    }

    /** Starts on a, b and c (30, 40 and 50 s), plays b for two seconds and opens the player. */
    private DialogMusicPlayer start() throws Exception {
        File music = input.newFolder("Music");
        // The last argument is the modified minute: c is the newest, so the list reads c, b, a.
        MusicTest.wav(music, "a.wav", 30, 1);
        MusicTest.wav(music, "b.wav", 40, 2);
        MusicTest.wav(music, "c.wav", 50, 3);
        activity = Ui.start(input.getRoot(), null, false);
        list = MusicTest.open(activity);
        // Row 1 is therefore b, which starts playing in the mini player.
        Ui.tap(Ui.row((RecyclerView) list.getDialog().findViewById(R.id.rv), 1));
        // Two seconds of b's play give a known position for the handover to the full player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return openPlayer();
    }

    private DialogMusicPlayer openPlayer() {
        // Tapping the mini player opens the full player, which is then looked up in the activity's
        // fragment manager.
        Ui.tap(list.getDialog().findViewById(R.id.mini_player));
        return Ui.find(activity.getSupportFragmentManager(), DialogMusicPlayer.class);
    }

    /** The player shows title and plays it or not; its row in the playlist is marked. */
    private static void assertPlayer(DialogMusicPlayer screen, String title, boolean playing) {
        View root = screen.getDialog().getWindow().getDecorView();
        assertEquals(title, MusicTest.text(root, R.id.tv_title));
        assertEquals(playing, MusicTest.player(screen).isPlaying());
        // The full player uses the large ic_l_pause and ic_l_play icons, not the ic_pause and
        // ic_play that assertMini checks.
        assertEquals(playing ? R.drawable.ic_l_pause : R.drawable.ic_l_play, MusicTest.iconOf(root, R.id.iv_play_pause));
        assertTrue(MusicTest.titles((RecyclerView) root.findViewById(R.id.rv)).contains(title + " *"));
    }

    /** A finger drawn from (x, y) by (dx, dy) in 100 ms. */
    private static void swipe(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // DOWN at the start, one MOVE half way at 50 ms and UP at the end at 100 ms, all sharing
        // down time t so they form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        DeviceHost.waitForBackgroundWork();
    }

    /** Two taps 100 ms apart at x; the clock then passes the double-tap time. */
    private static void doubleTap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        for (long down : new long[]{t, t + 100}) {
            // Each tap is a DOWN and an UP 20 ms later at y 150; the second DOWN, 100 ms after the
            // first, falls within the double-tap window.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 150, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, 150, 0));
        }
        // The 400 ms of idle let the pending tap timeout expire, so the next doubleTap call is not
        // joined to this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Draws the window for a second of frames, which is what moves a drawer. */
    private static void drawFrames(View root) {
        // The canvas only receives the drawing; the root must already be laid out at a non-zero
        // size, or Bitmap.createBitmap throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms move the clock about 960 ms, each followed by a draw.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /**
     * The device's playback speed and pitch, which Robolectric's MediaPlayer lacks: like a
     * device, it takes the values that are set and keeps the others, and on a prepared player
     * that is not playing the non-zero speed starts it.
     */
    @Implements(MediaPlayer.class)
    public static class ShadowPlaybackMediaPlayer extends ShadowMediaPlayer {
        /**
         * Both start at 1, so a player that was never given params still reports a speed and pitch
         * of 1.
         */
        private float speed = 1f;
        private float pitch = 1f;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // PlaybackParams getters throw IllegalStateException for a value that was never set,
            // so params carrying only a speed leave the stored pitch as it was, and the reverse.
            try {
                speed = params.getSpeed();
            } catch (IllegalStateException notSet) {
                // Kept.
            }
            try {
                pitch = params.getPitch();
            } catch (IllegalStateException notSet) {
                // Kept.
            }
            // A zero speed never starts the player, and neither does a player that is still
            // unprepared or already playing.
            if (speed != 0 && isPrepared() && !isPlaying()) {
                start();
            }
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            // A new object each call, with both values set, so callers can read either one without
            // the exception.
            return new PlaybackParams().setSpeed(speed).setPitch(pitch);
        }
    }
}
