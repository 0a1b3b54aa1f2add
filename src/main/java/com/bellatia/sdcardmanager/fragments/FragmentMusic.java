/*
 * Browses the device's audio through MediaStore and plays the chosen track with a single
 * MediaPlayer held in a static field, so every instance of the fragment uses the same one. Tapping
 * a list row either opens an album, genre or artist to list its tracks, or, once tracks are shown,
 * copies every track path and name from the cursor into arrays and starts the tapped one. A
 * one-second Handler loop then moves the seek bar and elapsed-time chronometer. When the player
 * stops on its own while the PLAY flag is still set, the loop advances through onNext, which
 * follows the repeat and random toggles. The player is released when the view is destroyed and
 * recreated on the next onCreateView.
 */
package com.bellatia.sdcardmanager.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.bellatia.sdcardmanager.R;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.controller.ColorController;
import com.pelvitec.sdk.controller.ToastController;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.AndroidUtils;
import com.pelvitec.sdk.util.FileUtils;
import com.pelvitec.sdk.view.ActionSheet;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Shows the music list and the player controls, and acts as the click listener for every control,
 * choosing the action in onClick by view id.
 */
public class FragmentMusic extends Fragment implements View.OnClickListener
{
    /**
     * Set in onAttach and used as the Context for queries, adapters, tints and toasts, so
     * everything that uses it must run after attach.
     */
    private Activity activity;

    private ViewGroup vg;
    /**
     * Static, so it outlives one fragment instance and the static pause() can reach it; it is null
     * between onDestroyView and the next onCreateView.
     */
    private static MediaPlayer player = new MediaPlayer();
    /**
     * True while playback should continue: set when a track starts, cleared on pause or when a
     * track fails to load. playProgressUpdater reads it to tell a track that ended, which
     * advances, from one that was paused, which stops the polling.
     */
    private static boolean PLAY = false;
    /**
     * Both start false and are flipped by their buttons; in onNext and onPreviouse REPEAT is
     * checked first and overrides RANDOM.
     */
    private boolean REPEAT, RANDOM;
    private Chronometer chr1, chr2;
    /**
     * Static so pause() can change its icon; it holds the button from the most recently created
     * view.
     */
    private static ImageButton ibPlayerPlayPause;
    private TextView tvTitle, tvMode, tvModeChange;
    private SeekBar seek;
    private ImageView ivRandom, ivRepeat;
    private ListView lvMusic;

    /**
     * Paths of every track in the list at the moment one was tapped, indexed like mSong, with mKey
     * picking the current one. Both stay null until a track is first chosen, which the next,
     * previous and title handlers check.
     */
    private String mData[];
    private String[] mSong;
    private int mKey;
    /**
     * The cursor behind the list, replaced both by initData and when a group row is opened, so the
     * click handler always reads the rows currently shown.
     */
    private Cursor cursor;

    /**
     * STATE_MEDIA means the list shows albums, genres or artists; STATE_SONG means it shows
     * playable tracks.
     */
    private int STATE_MEDIA = 0;
    private int STATE_SONG = 1;
    private int currentState = STATE_MEDIA;

    private int musicMode = 1; // 1 - songs, 2 - albums, 3 - genres, 4 - Artists

    /**
     * Created with the fragment, so it posts to the looper of the thread that built it;
     * playProgressUpdater reschedules itself through it.
     */
    private Handler handler = new Handler();


    public FragmentMusic()
    {
    }


    public static Fragment newInstance()
    {
        return new FragmentMusic();
    }

    @Override
    public void onAttach(Activity activity)
    {
        // Stored before onCreateView runs, because initUI and initData both need it.
        this.activity = activity;
        super.onAttach(activity);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the returned view is attached by the fragment machinery.
        vg = (ViewGroup) inflater.inflate(R.layout.fragment_music, null);

        // Must run first: initData sets the adapter on lvMusic and initListener uses the views
        // found here.
        initUI();

        initData();

        initListener();

        // Recreates the player after onDestroyView has released and nulled it.
        if (player == null)
            player = new MediaPlayer();

        return vg;
    }

    @SuppressLint("NewApi")
    private void initUI()
    {
        tvTitle = (TextView) vg.findViewById(R.id.tvTitle);
        tvMode = (TextView) vg.findViewById(R.id.tvMode);
        tvModeChange = (TextView) vg.findViewById(R.id.tvModeChange);
        ivRandom = (ImageView) vg.findViewById(R.id.ivRandom);
        ivRepeat = (ImageView) vg.findViewById(R.id.ivRepeat);
        lvMusic = (ListView) vg.findViewById(R.id.lvMusic);
        chr1 = (Chronometer) vg.findViewById(R.id.chr1);
        chr2 = (Chronometer) vg.findViewById(R.id.chr2);
        seek = (SeekBar) vg.findViewById(R.id.seek);
        ibPlayerPlayPause = (ImageButton) vg.findViewById(R.id.ibPlayerPlayPause);

        // SeekBar.getThumb exists only from Jelly Bean on, so older versions keep the default
        // thumb.
        if (AndroidUtils.getOSVersion() >= Build.VERSION_CODES.JELLY_BEAN)
            seek.getThumb().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

        seek.getProgressDrawable().setColorFilter(AppSettings.getAppColor(activity), PorterDuff.Mode.SRC_IN);

        ColorController.vSetTintColor(activity, ivRandom);
        ColorController.vSetTintColor(activity, ivRepeat);
        ColorController.vSetTintColor(activity, ibPlayerPlayPause);
        ColorController.vSetTintColor(activity, tvModeChange);
        ColorController.vSetTintColor(activity, (ImageButton) vg.findViewById(R.id.ibPlayerPrev));
        ColorController.vSetTintColor(activity, (ImageButton) vg.findViewById(R.id.ibPlayerNext));
    }

    private void initListener()
    {
        ibPlayerPlayPause.setOnClickListener(this);
        tvModeChange.setOnClickListener(this);
        vg.findViewById(R.id.ivRandom).setOnClickListener(this);
        vg.findViewById(R.id.ivRepeat).setOnClickListener(this);
        vg.findViewById(R.id.ibPlayerPrev).setOnClickListener(this);
        vg.findViewById(R.id.ibPlayerNext).setOnClickListener(this);
        vg.findViewById(R.id.tvTitle).setOnClickListener(this);
    }

    private void initData()
    {
        String[] data = null;
        // The one bound column is shown in android.R.id.text1, so row_music must contain a view
        // with that id.
        int[] idViews = { android.R.id.text1 };

        // Mode 1 lists every track at once and goes straight to STATE_SONG. Modes 2 to 4 list
        // groups and stay in STATE_MEDIA, which the mode sheet sets before calling here, until a
        // row is opened.
        if (musicMode == 1)
        {
            String[] projection = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION };
            data = new String[] { MediaStore.Audio.Media.DISPLAY_NAME };
            cursor = activity.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            currentState = STATE_SONG;
        }
        else if (musicMode == 2)
        {
            String[] projection = { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM };
            data = new String[] { MediaStore.Audio.Albums.ALBUM };
            cursor = activity.managedQuery(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, null);
        }
        else if (musicMode == 3)
        {
            String[] projection = { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME };
            data = new String[] { MediaStore.Audio.Genres.NAME };
            cursor = activity.managedQuery(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, projection, null, null, null);
        }
        else if (musicMode == 4)
        {
            String[] projection = { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST };
            data = new String[] { MediaStore.Audio.Artists.ARTIST };
            cursor = activity.managedQuery(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, null);
        }

        // SimpleCursorAdapter needs an _id column, which is why every projection above includes
        // _ID.
        lvMusic.setAdapter(new SimpleCursorAdapter(activity, R.layout.row_music, cursor, data, idViews));

        lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // In STATE_MEDIA the tapped row is a group; its tracks, ordered by title, replace
                // the list.
                if (currentState == STATE_MEDIA)
                {
                    if (cursor.moveToPosition(position))
                    {
                        String[] song = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION };
                        String selection = null;
                        String[] selectionArgs = null;
                        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        if (musicMode == 2)
                        {
                            // Album and artist filter by name through a bound argument, so names
                            // with quotes need no escaping; an album named Blue gives the
                            // selection album=? with the argument Blue.
                            selection = MediaStore.Audio.Media.ALBUM + "=?";
                            selectionArgs = new String[] { cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM)) };
                        }
                        else if (musicMode == 3)
                        {
                            // A genre's songs are its members; a song's own id is not its genre's.
                            uri = MediaStore.Audio.Genres.Members.getContentUri("external", cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Genres._ID)));
                        }
                        else if (musicMode == 4)
                        {
                            selection = MediaStore.Audio.Media.ARTIST + "=?";
                            selectionArgs = new String[] { cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST)) };
                        }

                        String orderBy = MediaStore.Audio.Media.TITLE;
                        // The group cursor is overwritten here, so returning to the group list
                        // takes a new initData from the mode sheet.
                        cursor = activity.managedQuery(uri, song, selection, selectionArgs, orderBy);

                        String[] data = new String[] { MediaStore.Audio.Media.DISPLAY_NAME };
                        int[] idViews = { android.R.id.text1 };

                        lvMusic.setAdapter(new SimpleCursorAdapter(activity, R.layout.row_music, cursor, data, idViews));
                        currentState = STATE_SONG;
                    }
                }
                else if (currentState == STATE_SONG)
                {
                    if (cursor.moveToPosition(position))
                    {
                        // List positions and cursor positions match because the adapter is built
                        // on this same cursor.
                        playMedia(position);
                    }
                }
            }
        });
    }

    private void playMedia(int position)
    {
        // Called only after moveToPosition succeeded, so the cursor has at least one row and the
        // do-while reads row 0 safely.
        int cursorSize = cursor.getCount();
        String path[] = new String[cursorSize];
        String song[] = new String[cursorSize];
        String album[] = new String[cursorSize];

        // Copies every row so next and previous can move through the whole list without the
        // cursor; tapping the third of five rows gives five-element arrays and mKey 2.
        cursor.moveToFirst();
        do
        {
            int index = cursor.getPosition();
            path[index] = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            song[index] = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            album[index] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
        }
        while (cursor.moveToNext());

        mKey = position;
        mData = path;
        mSong = song;

        if (player.isPlaying())
            player.reset();

        initPlayer();
    }

    /**
     * Loads the track at mKey and always starts it, unlike playMedia(), which keeps the paused
     * state.
     */
    private void initPlayer()
    {
        // reset returns the player to the idle state that setDataSource requires.
        if (player != null)
            player.reset();

        tvTitle.setText(mSong[mKey]);

        try
        {
            player.setDataSource(mData[mKey]);
            // Prepares synchronously on the calling thread and throws IOException for a file that
            // can't be read.
            player.prepare();
            ibPlayerPlayPause.setEnabled(true);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The song can't be loaded: it shows stopped and can't be started, and nothing below
            // uses the unprepared player.
            PLAY = false;
            ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
            ibPlayerPlayPause.setEnabled(false);
            return;
        }
        // A chronometer shows the time since its base, so a base of now minus the duration makes
        // chr2 read the track length; a 185000 ms track shows 3:05.
        chr2.setBase(SystemClock.elapsedRealtime() - player.getDuration());

        // Seek bar units are milliseconds, matching getCurrentPosition and seekTo.
        seek.setMax(player.getDuration());
        ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
        player.start();

        // PLAY is set before the loop starts, so the loop treats a later stop as the end of the
        // track.
        PLAY = true;
        playProgressUpdater();

        // The listener is replaced on every load. It runs before the SeekBar handles the touch, so
        // getProgress gives the position from the previous event. Returning false lets the SeekBar
        // then move its thumb as usual. Touches while paused don't seek.
        seek.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (player.isPlaying())
                {
                    SeekBar sb = (SeekBar) v;
                    player.seekTo(sb.getProgress());
                    chr1.setBase(SystemClock.elapsedRealtime() - player.getCurrentPosition());
                }
                return false;
            }
        });
    }

    /**
     * Picks the track after mKey. Repeat restarts the current one, random picks any index
     * including the current one, and otherwise the index goes up by one and stops at the end
     * without wrapping. With five tracks, mKey 4 calls stopTrack and mKey 2 loads index 3.
     */
    protected void onNext()
    {
        // nothing to skip to before a song has been chosen
        if (mData == null)
            return;

        if (!REPEAT)
        {
            if (RANDOM)
            {
                Random r = new Random();
                mKey = r.nextInt(mData.length);
                playMedia();
            }
            else
            {
                if (mKey != mData.length - 1)
                {
                    mKey++;
                    playMedia();
                }
                else
                    stopTrack();
            }
        }
        else
            repeatTrack();
    }

    /**
     * Mirrors onNext going down: at index 0 it stops instead of wrapping to the last track.
     */
    protected void onPreviouse()
    {
        // nothing to skip to before a song has been chosen
        if (mData == null)
            return;

        if (!REPEAT)
        {
            if (RANDOM)
            {
                Random r = new Random();
                mKey = r.nextInt(mData.length);
                playMedia();
            }
            else
            {
                if (mKey != 0)
                {
                    mKey--;
                    playMedia();
                }
                else
                    stopTrack();
            }
        }
        else
            repeatTrack();
    }

    /**
     * Restarts the loaded track from zero without reloading it; when paused, only the display is
     * rewound.
     */
    protected void repeatTrack()
    {
        player.seekTo(0);
        if (PLAY)
        {
            player.start();
            ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
            playProgressUpdater();
        }
        else
        {
            seek.setProgress(0);
            chr1.setBase(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Rewinds without reloading. After a track has ended on its own the player isn't playing, so
     * the icon returns to play and no polling restarts; when called during playback, playback
     * continues from the start.
     */
    protected void stopTrack()
    {
        player.seekTo(0);
        seek.setProgress(0);
        chr1.setBase(SystemClock.elapsedRealtime());
        if (player.isPlaying())
            ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
        else
            ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
    }

    /**
     * Runs once a second while playing and moves the seek bar and chr1 with getCurrentPosition; at
     * 42000 ms chr1's base lies 42 s in the past, so it reads 0:42. Each run posts the next one.
     */
    protected void playProgressUpdater()
    {
        if (player != null)
            if (player.isPlaying())
            {
                seek.setProgress(player.getCurrentPosition());
                chr1.setBase(SystemClock.elapsedRealtime() - player.getCurrentPosition());
                Runnable notif = new Runnable()
                {
                    public void run()
                    {
                        playProgressUpdater();
                    }
                };
                handler.postDelayed(notif, 1000);
            }
            else
            {
                // Not playing while PLAY is set means the track finished, since pausing clears
                // PLAY first, so the next track is chosen; when paused, the loop simply ends.
                if (PLAY)
                    onNext();
            }
    }

    /**
     * Loads mData[mKey] and keeps the play/pause state: when paused, the track is loaded but not
     * started, and the progress display shows zero. A track that can't be loaded leaves it paused.
     */
    protected void playMedia()
    {
        // reset puts the player back into the idle state from any state, so a new source can be
        // set.
        player.reset();
        try
        {
            player.setDataSource(mData[mKey]);
            player.prepare();
            ibPlayerPlayPause.setEnabled(true);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // As in initPlayer, a song that can't be loaded shows stopped and can't be started.
            tvTitle.setText(mSong[mKey]);
            PLAY = false;
            ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
            ibPlayerPlayPause.setEnabled(false);
            return;
        }

        seek.setMax(player.getDuration());
        chr2.setBase(SystemClock.elapsedRealtime() - player.getDuration());
        tvTitle.setText(mSong[mKey]);

        if (PLAY)
        {
            player.start();
            ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
            playProgressUpdater();
        }
        else
        {
            seek.setProgress(0);
            chr1.setBase(SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void onClick(View v)
    {
        AnimationController.vAnimationClick(v);

        switch (v.getId())
        {
        // Each action sets musicMode, returns to STATE_MEDIA and runs the query again; the last
        // argument is false only for the mode already shown.
        case R.id.tvModeChange:
            ActionSheet actionSheet = new ActionSheet(activity);
            actionSheet.addAction(getString(R.string.musicAllTracks), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    currentState = STATE_MEDIA;
                    musicMode = 1;
                    tvMode.setText(getString(R.string.musicAllTracks));
                    initData();
                }
            }, musicMode != 1);
            actionSheet.addAction(getString(R.string.musicAlbums), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    currentState = STATE_MEDIA;
                    musicMode = 2;
                    tvMode.setText(getString(R.string.musicAlbums));
                    initData();
                }
            }, musicMode != 2);
            actionSheet.addAction(getString(R.string.musicGenres), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    currentState = STATE_MEDIA;
                    musicMode = 3;
                    tvMode.setText(getString(R.string.musicGenres));
                    initData();
                }
            }, musicMode != 3);
            actionSheet.addAction(getString(R.string.musicArtists), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    currentState = STATE_MEDIA;
                    musicMode = 4;
                    tvMode.setText(getString(R.string.musicArtists));
                    initData();
                }
            }, musicMode != 4);
            actionSheet.show();
            break;
        case R.id.ivRandom:
            // Turning random on tints the icon gray, turning it off restores the default tint, and
            // the toast reports the new state.
            if (!RANDOM)
            {
                ColorController.vSetTintColor(activity, ivRandom, R.color.gray);
                RANDOM = !RANDOM;
                ToastController.toastShort(activity, getString(R.string.randomOn));
            }
            else
            {
                ColorController.vSetTintColor(activity, ivRandom);
                RANDOM = !RANDOM;
                ToastController.toastShort(activity, getString(R.string.randomOff));
            }
            break;
        case R.id.ibPlayerPrev:
            onPreviouse();
            break;
        case R.id.ibPlayerPlayPause:
            // Starts whenever the player isn't playing, which also resumes after a stop. PLAY
            // follows the button so the polling loop advances at the end of the track.
            if (!player.isPlaying())
            {
                ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
                player.start();
                PLAY = true;
                try
                {
                    playProgressUpdater();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
                player.pause();
                PLAY = false;
            }
            break;
        case R.id.ibPlayerNext:
            onNext();
            break;
        case R.id.ivRepeat:
            if (!REPEAT)
            {
                ColorController.vSetTintColor(activity, ivRepeat, R.color.gray);
                REPEAT = !REPEAT;
                ToastController.toastShort(activity, getString(R.string.repeatOn));
            }
            else
            {
                ColorController.vSetTintColor(activity, ivRepeat);
                REPEAT = !REPEAT;
                ToastController.toastShort(activity, getString(R.string.repeatOff));
            }
            break;
        case R.id.tvTitle:
            // Without a chosen track there is nothing to describe, so only a toast is shown.
            if (mSong == null || mData == null)
                ToastController.toastShort(activity, getString(R.string.noSongSelected));
            else
            {
                actionSheet = new ActionSheet(activity);
                actionSheet.setTitle(mSong[mKey]);
                // The message shows the track's path and its file size as FileUtils formats it.
                actionSheet.setMessage(mData[mKey] + " (" + FileUtils.getFileSize(new File(mData[mKey])) + ")");
                actionSheet.setButtonCancelTextOK();
                actionSheet.show();
            }
            break;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Released because the view that controls it is gone. Nulling it lets onCreateView create
        // a new one, and pause() and playProgressUpdater check for null.
        if (player != null)
        {
            player.release();
            player = null;
        }
    }

    /**
     * Static, so other code can pause playback without holding the fragment; it does nothing when
     * there is no player or it isn't playing.
     */
    public static void pause()
    {
        if (player != null)
            if (player.isPlaying())
            {
                ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
                player.pause();
                PLAY = false;
            }
    }
}
