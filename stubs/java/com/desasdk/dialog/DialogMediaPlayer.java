package com.desasdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.desasdk.R;
import com.desasdk.helper.ThumbnailHelper;
import com.desasdk.helper.ToastHelper;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.EncodeUtils;
import com.desasdk.util.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the com.desasdk library's DialogMediaPlayer: plays a video (on a SurfaceView) or an
 * audio file (under its cover art) with android.media.MediaPlayer, starting at once, with
 * play/pause, a seek bar and the time. A file that can't be played gives an error toast and
 * closes the dialog.
 */
public class DialogMediaPlayer extends DialogFragment {
    private final String path;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private ImageView ivPlay;
    private SeekBar seekBar;
    private TextView tvTime;

    /**
     * Moves the seek bar and the time along every half second while the dialog is open.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            tvTime.setText(formatTime(mediaPlayer.getCurrentPosition()) + " / " + formatTime(mediaPlayer.getDuration()));
            handler.postDelayed(this, 500);
        }
    };

    public DialogMediaPlayer(String path) {
        this.path = path;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.desasdk_dialog_media_player);
        ((TextView) dialog.findViewById(R.id.desasdk_tv_title)).setText(new File(path).getName());
        ivPlay = dialog.findViewById(R.id.desasdk_iv_play);
        seekBar = dialog.findViewById(R.id.desasdk_seek_bar);
        tvTime = dialog.findViewById(R.id.desasdk_tv_time);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            ToastHelper.toastErrorGeneral(activity);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return dialog;
        }

        if (FileUtils.getFileMimeType(new File(path)).startsWith("video")) {
            final SurfaceView surfaceView = dialog.findViewById(R.id.desasdk_surface_view);
            surfaceView.setVisibility(View.VISIBLE);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder holder) {
                    mediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                    mediaPlayer.setDisplay(null);
                }
            });
            // The surface keeps the full width and takes the height that keeps the video's shape.
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (width > 0) {
                        surfaceView.getLayoutParams().height = surfaceView.getWidth() * height / width;
                        surfaceView.requestLayout();
                    }
                }
            });
        } else {
            ImageView ivCover = dialog.findViewById(R.id.desasdk_iv_cover);
            ivCover.setVisibility(View.VISIBLE);
            ivCover.setImageResource(R.drawable.desasdk_ic_audio);
            ThumbnailHelper.loadThumbnailAudio(activity, ivCover.getLayoutParams().width, EncodeUtils.encodeToBase64(path), path, ivCover);
        }

        initListener(dialog);
        seekBar.setMax(mediaPlayer.getDuration());
        mediaPlayer.start();
        ivPlay.setImageResource(R.drawable.desasdk_ic_pause);
        updater.run();
        return dialog;
    }

    private void initListener(Dialog dialog) {
        dialog.findViewById(R.id.desasdk_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    ivPlay.setImageResource(R.drawable.desasdk_ic_play);
                } else {
                    mediaPlayer.start();
                    ivPlay.setImageResource(R.drawable.desasdk_ic_pause);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlay.setImageResource(R.drawable.desasdk_ic_play);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        handler.removeCallbacks(updater);
        mediaPlayer.release();
        super.onDismiss(dialog);
    }

    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
