/*
 * Shows a full-screen music player dialog over a list of tracks. It plays one file at a time with
 * a MediaPlayer and, on dismissal, reports the final track, play state and position back through a
 * listener. onCreateDialog builds the window and then runs the init steps in order. initPlayer is
 * the central routine, called again by next, previous, list taps and track completion; each call
 * marks the current item, loads artwork on background threads, releases the old player and
 * prepares a new one. playPosition, playSpeed, pitch and isRepeat are shared state read by
 * initPlayer, so speed, pitch and repeat carry over between tracks, while one 100 ms ticker keeps
 * the seek bar and elapsed time in step.
 */
package com.bellatia.sdcardmanager.dialog.categories;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.desasdk.adapter.picker.MusicAdapter;
import com.desasdk.callback.OnItemClickListener;
import com.desasdk.controller.AppController;
import com.desasdk.helper.AlphaHelper;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.FileHelper;
import com.desasdk.helper.IntentHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.helper.ToastHelper;
import com.desasdk.model.picker.MusicInfo;
import com.desasdk.util.BitmapEffectUtils;
import com.desasdk.util.BitmapThumbnailUtils;
import com.desasdk.util.NumberUtils;
import com.desasdk.util.ScreenUtils;
import com.desasdk.view.actionsheet.ActionSheetGrid;
import com.desasdk.view.actionsheet.ActionSheetSeekBar;
import com.desasdk.view.actionsheet.callback.OnSeekBarActionListener;
import com.desasdk.view.popup.PopupMenu;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.callback.OnDialogMusicPlayerListener;
import com.bellatia.sdcardmanager.callback.OnSwipeListener;
import com.bellatia.sdcardmanager.controller.Controller;
import com.bellatia.sdcardmanager.databinding.DialogMusicPlayerBinding;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as its own click listener for the control buttons and as the track list's item listener,
 * while a gesture detector handles swipes and double taps on the main layout.
 */
public class DialogMusicPlayer extends DialogFragment implements View.OnClickListener, View.OnTouchListener, OnItemClickListener {

    /**
     * Receives the final track index, play state and position in onDismiss.
     */
    private final OnDialogMusicPlayerListener onDialogMusicPlayerListener;
    /**
     * The same list object the caller passed in; initPlayer sets each item's now-playing flag in
     * place, so the caller's items carry the flag as well.
     */
    private final ArrayList<MusicInfo> listData;
    /**
     * Used only for the first initPlayer call from onCreateDialog; every later track change passes
     * its own play state and a start time of 0.
     */
    private final boolean isPlaying;
    private final int currentTime;
    private Activity activity;
    private DialogMusicPlayerBinding binding;
    private MediaPlayer mediaPlayer;
    private MusicAdapter adapter;
    private Handler handler;
    private GestureDetector gestureDetector;
    /**
     * When true, next and previous keep playPosition unchanged, so the same track restarts from 0.
     */
    private boolean isRepeat = false;
    /**
     * Reapplied to each new player only when it differs from 1.0.
     */
    private float playSpeed = 1.0f;
    /**
     * Seek bar value from 28 to 60 that setPlayerPitch turns into a pitch factor; it is reapplied
     * to each new player only when it differs from 44.
     */
    private int pitch = 44;
    /**
     * Index into listData of the current track, changed by next, previous and list taps.
     */
    private int playPosition;

    public DialogMusicPlayer(ArrayList<MusicInfo> listMusic, int playPosition, boolean isPlaying, int currentTime, OnDialogMusicPlayerListener onDialogMusicPlayerListener) {
        this.listData = listMusic;
        this.playPosition = playPosition;
        this.isPlaying = isPlaying;
        this.currentTime = currentTime;
        this.onDialogMusicPlayerListener = onDialogMusicPlayerListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stored before the init steps because all of them and the background threads use this
        // activity.
        activity = getActivity();
        Dialog dialog;
        // A non-fullscreen activity gets a layout-no-limits window so content extends under the
        // system bars, and initUI then offsets the header, list and bottom controls by the bar
        // heights.
        if (ScreenUtils.isFullScreen(activity)) {
            dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        } else {
            dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_anim_slide_up_down;
        binding = DialogMusicPlayerBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();
        // The order matters: initData creates the adapter that initPlayer notifies, so initPlayer
        // has to run last.
        initUI();
        initTheme();
        initData();
        initListener();
        initPlayer(isPlaying, currentTime);
        return dialog;
    }

    private void initUI() {
        // Pushes the header and list below the status bar, since the window draws under it.
        int top = ScreenUtils.getStatusBarHeight(activity);
        ((RelativeLayout.LayoutParams) binding.header.getLayoutParams()).setMargins(0, top, 0, 0);
        ((RelativeLayout.LayoutParams) binding.rv.getLayoutParams()).setMargins(0, top, 0, 0);
        // Keeps the bottom controls above the navigation bar.
        binding.layoutParent.setPadding(0, 0, 0, ScreenUtils.getNavigationBarHeight(activity));

        //Random
        if (Controller.isPlayerRandom(activity)) {
            // A grayed shuffle icon marks random mode as on, the same convention the shuffle click
            // handler uses.
            AlphaHelper.setAlphaGray(binding.ivShuffle);
        }

        //Center image
        int margin = getResources().getDimensionPixelSize(R.dimen.padding_large);
        // Makes the artwork a square as wide as the screen minus the padding on both sides; for
        // example, a width of 1080 with a margin of 48 gives 984 by 984.
        int size = ScreenUtils.getScreenWidth(activity) - (margin * 2);
        binding.ivCenter.getLayoutParams().width = size;
        binding.ivCenter.getLayoutParams().height = size;
        binding.ivCenter.requestLayout();
    }

    private void initTheme() {
        // The right-hand panel gets a semi-opaque white or black background that matches the app
        // theme.
        binding.layoutRight.setBackgroundColor(Color.parseColor(AppController.isLightTheme(activity) ? "#ddffffff" : "#dd000000"));
        ThemeHelper.setSeekBarDark(activity, binding.seekBar);
    }

    private void initData() {
        // Binds the shared listData, so the now-playing flags set in initPlayer show up after
        // notifyDataSetChanged.
        adapter = new MusicAdapter(activity, listData, getResources().getDimensionPixelSize(R.dimen.file_icon_size_music), false);
        adapter.setOnItemClickListener(this);
        binding.rv.setLayoutManager(new LinearLayoutManager(activity));
        binding.rv.setAdapter(adapter);
        // Brings the starting track into view in the list.
        binding.rv.smoothScrollToPosition(playPosition);
        //Gesture
        gestureDetector = new GestureDetector(activity, new OnSwipeListener() {
            @Override
            public boolean onSwipe(Direction direction) {
                // Swipe down closes the dialog, while left and right go through performClick, so
                // they take the same path as the next and previous buttons.
                if (direction == Direction.down) {
                    dismiss();
                } else if (direction == Direction.left) {
                    binding.ivPlayNext.performClick();
                } else if (direction == Direction.right) {
                    binding.ivPlayBack.performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on the left half rewinds 10 seconds and one on the right half skips
                // ahead 10 seconds; a tap exactly on the center line does nothing.
                int centerPos = ScreenUtils.getScreenWidth(activity) / 2;
                if ((int) e.getX() < centerPos) {
                    // Clamped at 0; for example, at 4000 ms, 4000 - 10000 = -6000 becomes 0, so
                    // the track restarts.
                    int dur = mediaPlayer.getCurrentPosition() - 10000;
                    if (dur < 0) {
                        dur = 0;
                    }
                    mediaPlayer.seekTo(dur);
                } else if ((int) e.getX() > centerPos) {
                    int dur = mediaPlayer.getCurrentPosition() + 10000;
                    // Clamped at the track length, so a seek past the end lands on the last
                    // position.
                    if (dur > mediaPlayer.getDuration()) {
                        dur = mediaPlayer.getDuration();
                    }
                    mediaPlayer.seekTo(dur);
                }
                return super.onDoubleTap(e);
            }
        });
    }

    private void initListener() {
        binding.ivClose.setOnClickListener(this);
        binding.ivList.setOnClickListener(this);
        binding.ivMore.setOnClickListener(this);
        binding.ivPlayPause.setOnClickListener(this);
        binding.ivPlayBack.setOnClickListener(this);
        binding.ivPlayNext.setOnClickListener(this);
        binding.ivShuffle.setOnClickListener(this);
        binding.ivRepeat.setOnClickListener(this);
        // Feeds raw touches on the main layout to the gesture detector, which is created in
        // initData before any touch can arrive.
        binding.layoutParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The player seeks only when the drag ends, not on every progress change while
            // dragging.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Seek to position
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    private void initPlayer(boolean isPlaying, int currentTime) {
        // Throws if playPosition is outside listData; every caller sets it from the list size or
        // an adapter position.
        MusicInfo musicInfo = listData.get(playPosition);
        //Notify adapter
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).setNowPlay(false);
        }
        musicInfo.setNowPlay(true);
        adapter.notifyDataSetChanged();
        //Show center image
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapThumbnailUtils.createAudioThumbnail(activity, musicInfo.getFile().getPath());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A thread of a track left since then can finish last: only the
                        // current track's image is shown.
                        if (musicInfo.isNowPlay()) {
                            binding.ivCenter.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
        //Title and artist
        binding.tvTitle.setText(musicInfo.getTitle());
        binding.tvTitle.setSelected(true);
        binding.tvArtist.setText(musicInfo.getArtist());
        //Blur background
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapEffectUtils.toBlur(activity, BitmapThumbnailUtils.createAudioThumbnail(activity, musicInfo.getFile().getPath(), ScreenUtils.getScreenWidth(activity) / 2));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (musicInfo.isNowPlay()) {
                            binding.ivBackground.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
        //Media player
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(musicInfo.getFile().getPath());
            mediaPlayer.prepare();
            binding.ivPlayPause.setEnabled(true);
            AlphaHelper.setAlpha(binding.ivPlayPause);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playNext(true);
                }
            });
            // Restores the start offset, which is the caller's position on the first call and 0
            // for every later track change.
            mediaPlayer.seekTo(currentTime);
            // A new player starts at default speed, so a speed other than 1.0 chosen earlier is
            // applied again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (playSpeed != 1.0f) {
                    setPlayerSpeed();
                }
            }
            if (pitch != 44) {
                setPlayerPitch(pitch);
            }
            // When the player is not started, the play/pause icon and animation are left as they
            // were.
            if (isPlaying) {
                mediaPlayer.start();
                binding.ivPlayPause.setImageResource(R.drawable.ic_l_pause);
                AnimationHelper.startAnimation(activity, binding.ivCenter, R.anim.rotate_music_player);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The track can't be loaded: it shows stopped and can't be started, and nothing
            // below uses the unprepared player.
            binding.ivPlayPause.setImageResource(R.drawable.ic_l_play);
            binding.ivPlayPause.setEnabled(false);
            AlphaHelper.setAlpha(binding.ivPlayPause);
            AnimationHelper.stopAnimation(binding.ivCenter);
            ToastHelper.toastErrorGeneral(activity);
            return;
        }
        //Time
        binding.chrTotalTime.setBase(SystemClock.elapsedRealtime() - mediaPlayer.getDuration());
        // The seek bar is measured in milliseconds, matching getCurrentPosition and seekTo.
        binding.seekBar.setMax(mediaPlayer.getDuration());
        // Only the first call starts a ticker; later track changes reuse it, because it reads the
        // mediaPlayer field each time and so follows the new player.
        if (handler == null) {
            handler = new Handler();
            // The ticker refreshes the seek bar and elapsed time every 100 ms and reposts itself
            // on the stored handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onDestroy sets mediaPlayer to null, so the ticker stops reposting once the
                    // dialog is destroyed.
                    if (mediaPlayer != null) {
                        binding.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        binding.chrCurrentTime.setBase(SystemClock.elapsedRealtime() - mediaPlayer.getCurrentPosition());
                        handler.postDelayed(this, 100);
                    }
                }
            }, 100);
        }
    }

    /**
     * Moves back one track and wraps from the first to the last; for example, with 5 tracks, index
     * 0 becomes 4. Random mode picks an index from the list range instead, and repeat keeps the
     * index. The new track keeps the current play state and starts at 0.
     */
    private void playPrev() {
        if (!isRepeat) {
            if (Controller.isPlayerRandom(activity)) {
                playPosition = NumberUtils.getRandomNumber(0, listData.size() - 1);
            } else {
                if (playPosition > 0) {
                    playPosition--;
                } else {
                    playPosition = listData.size() - 1;
                }
            }
        }
        binding.rv.smoothScrollToPosition(playPosition);
        initPlayer(mediaPlayer.isPlaying(), 0);
    }

    /**
     * Moves ahead one track and wraps from the last to the first; for example, with 5 tracks,
     * index 4 becomes 0. Random mode and repeat behave as in playPrev. Completion passes true, so
     * playback keeps going through the list.
     */
    private void playNext(boolean isPlaying) {
        if (!isRepeat) {
            if (Controller.isPlayerRandom(activity)) {
                playPosition = NumberUtils.getRandomNumber(0, listData.size() - 1);
            } else {
                if (playPosition < listData.size() - 1) {
                    playPosition++;
                } else {
                    playPosition = 0;
                }
            }
        }
        binding.rv.smoothScrollToPosition(playPosition);
        initPlayer(isPlaying, 0);
    }

    /**
     * Changes only the speed in the player's current params; below API 23 nothing happens, and the
     * speed menu item is disabled there as well.
     */
    private void setPlayerSpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A non-zero speed also starts the player, so one that was not playing is paused
            // again.
            boolean wasPlaying = mediaPlayer.isPlaying();
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playSpeed));
            if (!wasPlaying) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Divides the seek bar value into a pitch factor; for example, 44 gives 44000/44100 ≈ 0.998,
     * 28 gives about 0.635 and 60 gives about 1.361. A value the player rejects raises
     * IllegalArgumentException, which is caught and shown as an error toast.
     */
    private void setPlayerPitch(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = new PlaybackParams();
            params.setPitch(progress * 1000f / 44100f);
            try {
                // Params keep the current speed, which also starts the player, so one that was
                // not playing is paused again.
                boolean wasPlaying = mediaPlayer.isPlaying();
                mediaPlayer.setPlaybackParams(params);
                if (!wasPlaying) {
                    mediaPlayer.pause();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                ToastHelper.toastErrorGeneral(activity);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the ids handled are the ones registered in
        // initListener.
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_list) {
            binding.drawerLayout.openDrawer(GravityCompat.END);
        } else if (id == R.id.iv_more) {
            // Builds the overflow menu each time it opens, so its actions read the current
            // playPosition.
            PopupMenu menu = new PopupMenu(activity);
            menu.setPosition(4);
            menu.setTransparent();
            // The boolean argument enables the item only on API 23 and up, where playback params
            // exist; the pitch item uses the same rule.
            menu.addAction(R.drawable.ic_speedometer, getString(R.string.speed), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionSheetGrid actionSheetGrid = new ActionSheetGrid(activity);
                    actionSheetGrid.setColumnCount(4);
                    // Each tile sets playSpeed and applies it straight away, and the tile for the
                    // current speed gets false in the last flag.
                    actionSheetGrid.addAction(0, "0.25", true, true, playSpeed != 0.25f, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playSpeed = 0.25f;
                            setPlayerSpeed();
                        }
                    });
                    actionSheetGrid.addAction(0, "0.5", true, true, playSpeed != 0.5f, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playSpeed = 0.5f;
                            setPlayerSpeed();
                        }
                    });
                    actionSheetGrid.addAction(0, "0.75", true, true, playSpeed != 0.75f, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playSpeed = 0.75f;
                            setPlayerSpeed();
                        }
                    });
                    actionSheetGrid.addAction(0, "1.0", true, true, playSpeed != 1.0f, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playSpeed = 1.0f;
                            setPlayerSpeed();
                        }
                    });
                    actionSheetGrid.addAction(0, "1.25", true, true, playSpeed != 1.25f, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playSpeed = 1.25f;
                            setPlayerSpeed();
                        }
                    });
                    actionSheetGrid.addAction(0, "1.5", true, true, playSpeed != 1.5f, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playSpeed = 1.5f;
                            setPlayerSpeed();
                        }
                    });
                    actionSheetGrid.addAction(0, "1.75", true, true, playSpeed != 1.75f, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playSpeed = 1.75f;
                            setPlayerSpeed();
                        }
                    });
                    actionSheetGrid.addAction(0, "2.0", true, true, playSpeed != 2.0f, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playSpeed = 2.0f;
                            setPlayerSpeed();
                        }
                    });
                    actionSheetGrid.show();
                }
            });
            menu.addAction(R.drawable.ic_voice, getString(R.string.pitch), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sheet starts at the stored pitch, applies each change live, and stores a
                    // value only on confirm.
                    ActionSheetSeekBar actionSheetSeekBar = new ActionSheetSeekBar(activity);
                    actionSheetSeekBar.setTitle(getString(R.string.pitch));
                    actionSheetSeekBar.setMinProgress(28);
                    actionSheetSeekBar.setMaxProgress(60);
                    actionSheetSeekBar.setDefaultProgress(pitch);
                    actionSheetSeekBar.setOnSeekBarActionListener(new OnSeekBarActionListener() {
                        @Override
                        public void onProgressChanged(int progress) {
                            setPlayerPitch(progress);
                        }

                        @Override
                        public void onStopTrackingTouch(int progress) {

                        }

                        @Override
                        public void onPickSuccess(int progress) {
                            // Only a confirmed pick updates the stored pitch, which initPlayer
                            // reapplies to later tracks.
                            pitch = progress;
                        }

                        @Override
                        public void onPickCancel(int progress) {
                            // On cancel, the progress value the sheet reports is applied again,
                            // and the stored pitch is left unchanged.
                            setPlayerPitch(progress);
                        }
                    });
                    actionSheetSeekBar.show();
                }
            });
            menu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts on the track currently playing, not on a list selection.
                    FileHelper.showFileInfo(activity, listData.get(playPosition).getFile());
                }
            });
            menu.addAction(R.drawable.ic_share, getString(R.string.share), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.shareFile(activity, listData.get(playPosition).getFile());
                }
            });
            menu.show();
        } else if (id == R.id.iv_play_back) {
            playPrev();
        } else if (id == R.id.iv_play_next) {
            // Passes the current play state, so a paused player stays paused on the next track.
            playNext(mediaPlayer.isPlaying());
        } else if (id == R.id.iv_play_pause) {
            // Toggles between pause and start and keeps the icon and the artwork rotation in step
            // with the state.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                binding.ivPlayPause.setImageResource(R.drawable.ic_l_play);
                AnimationHelper.stopAnimation(binding.ivCenter);
            } else {
                mediaPlayer.start();
                binding.ivPlayPause.setImageResource(R.drawable.ic_l_pause);
                AnimationHelper.startAnimation(activity, binding.ivCenter, R.anim.rotate_music_player);
            }
        } else if (id == R.id.iv_repeat) {
            // Repeat is held only in this dialog, unlike shuffle, which is stored through
            // Controller.
            isRepeat = !isRepeat;
            if (isRepeat) {
                AlphaHelper.setAlphaGray(binding.ivRepeat);
                // Names the current track in the toast, since repeat makes next and previous
                // replay it.
                ToastHelper.toastShort(activity, getString(R.string.repeat) + ": " + binding.tvTitle.getText().toString());
            } else {
                AlphaHelper.setAlphaNormal(binding.ivRepeat);
                ToastHelper.toastShort(activity, getString(R.string.repeat) + ": " + getString(R.string.off));
            }
        } else if (id == R.id.iv_shuffle) {
            // Flips the stored random setting, then reads it back to update the icon and the
            // toast.
            Controller.setPlayerRandom(activity);
            if (Controller.isPlayerRandom(activity)) {
                AlphaHelper.setAlphaGray(binding.ivShuffle);
                ToastHelper.toastShort(activity, getString(R.string.random) + ": " + getString(R.string.on));
            } else {
                AlphaHelper.setAlphaNormal(binding.ivShuffle);
                ToastHelper.toastShort(activity, getString(R.string.random) + ": " + getString(R.string.off));
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        this.playPosition = position;
        initPlayer(true, 0);
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // Captures the item at long-press time, so info and share act on the pressed track, not on
        // the playing one.
        final MusicInfo musicInfo = listData.get(position);
        android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(activity, view);
        popupMenu.getMenu().add(getString(R.string.open));
        popupMenu.getMenu().add(getString(R.string.info));
        popupMenu.getMenu().add(getString(R.string.share));
        popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu items are matched by their title strings, so the three titles need to stay
                // distinct.
                if (item.getTitle().equals(getString(R.string.open))) {
                    playPosition = position;
                    initPlayer(true, 0);
                } else if (item.getTitle().equals(getString(R.string.info))) {
                    FileHelper.showFileInfo(activity, musicInfo.getFile());
                } else if (item.getTitle().equals(getString(R.string.share))) {
                    IntentHelper.shareFile(activity, musicInfo.getFile());
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the player and clears the reference so the ticker stops.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        onDialogMusicPlayerListener.onDismiss(playPosition, mediaPlayer.isPlaying(), mediaPlayer.getCurrentPosition());
        super.onDismiss(dialog);
    }
}
