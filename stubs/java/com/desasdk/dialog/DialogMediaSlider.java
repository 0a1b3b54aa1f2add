package com.desasdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.desasdk.R;
import com.desasdk.callback.OnIntActionListener;
import com.desasdk.helper.FileHelper;
import com.desasdk.model.MediaInfo;
import com.desasdk.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the com.desasdk library's DialogMediaSlider: a full-screen image viewer over a
 * list, starting at a position. A horizontal swipe or the side buttons go to the previous or next
 * image; the delete button deletes the file, removes it from the very list it was given and
 * reports its index. The viewer closes when the list becomes empty.
 */
public class DialogMediaSlider extends DialogFragment {
    private final ArrayList<MediaInfo> listData;
    private final OnIntActionListener onIntActionListener;
    private int position;
    private Activity activity;
    private ImageView ivPhoto;
    private ImageView ivPrev;
    private ImageView ivNext;
    private TextView tvTitle;

    /**
     * The third argument is ignored: every caller passes false and its meaning is not known.
     * Without an onIntActionListener there is no delete button.
     */
    public DialogMediaSlider(ArrayList<MediaInfo> listData, int position, boolean unused, OnIntActionListener onIntActionListener) {
        this.listData = listData;
        this.position = position;
        this.onIntActionListener = onIntActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.desasdk_dialog_media_slider);
        ivPhoto = dialog.findViewById(R.id.desasdk_iv_photo);
        ivPrev = dialog.findViewById(R.id.desasdk_iv_prev);
        ivNext = dialog.findViewById(R.id.desasdk_iv_next);
        tvTitle = dialog.findViewById(R.id.desasdk_tv_title);
        initListener(dialog);
        showPhoto();
        return dialog;
    }

    private void initListener(Dialog dialog) {
        dialog.findViewById(R.id.desasdk_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position--;
                showPhoto();
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position++;
                showPhoto();
            }
        });
        View ivDelete = dialog.findViewById(R.id.desasdk_iv_delete);
        if (onIntActionListener == null) {
            ivDelete.setVisibility(View.GONE);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = listData.get(position).getFile();
                FileHelper.deleteFile(file);
                FileHelper.scanDeletedFile(activity, file);
                listData.remove(position);
                onIntActionListener.onAction(position);
                if (listData.isEmpty()) {
                    dismiss();
                } else {
                    position = Math.min(position, listData.size() - 1);
                    showPhoto();
                }
            }
        });
        // A fling mostly sideways goes on: right to left shows the next image.
        final GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    (velocityX < 0 ? ivNext : ivPrev).performClick();
                    return true;
                }
                return false;
            }
        });
        ivPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Shows listData[position] decoded at about screen size, its place in the list and name, and
     * the side buttons that lead somewhere.
     */
    private void showPhoto() {
        File file = listData.get(position).getFile();
        tvTitle.setText((position + 1) + "/" + listData.size() + "  " + file.getName());
        ivPrev.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        ivNext.setVisibility(position < listData.size() - 1 ? View.VISIBLE : View.INVISIBLE);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
                && options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        ivPhoto.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
    }
}
