package com.desasdk.adapter.picker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.desasdk.R;
import com.desasdk.callback.OnItemClickListener;
import com.desasdk.helper.ThumbnailHelper;
import com.desasdk.model.picker.VideoInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the com.desasdk library's VideoAdapter: video tiles of itemWidth px (4:3) with the
 * duration and the selection badge showing each selected item's 1-based order. The list is kept
 * by reference.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<VideoInfo> listData;
    private final int itemWidth;
    private final int padding;

    private OnItemClickListener onItemClickListener;

    /**
     * The last argument is ignored: every caller passes false and its meaning is not known.
     */
    public VideoAdapter(Activity activity, ArrayList<VideoInfo> listData, int itemWidth, int padding, boolean unused) {
        this.activity = activity;
        this.listData = listData;
        this.itemWidth = itemWidth;
        this.padding = padding;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.desasdk_item_media, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoInfo videoInfo = listData.get(position);
        ThumbnailHelper.loadThumbnailVideo(activity, itemWidth, videoInfo.getId(), videoInfo.getFile().getPath(), holder.ivThumbnail);
        // Duration as m:ss, or h:mm:ss from one hour on.
        long seconds = videoInfo.getDuration() / 1000;
        holder.tvDuration.setText(seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        holder.ivThumbnail.setAlpha(videoInfo.isSelected() ? 0.6f : 1f);
        holder.tvSelected.setVisibility(videoInfo.isSelected() ? View.VISIBLE : View.GONE);
        holder.tvSelected.setText(String.valueOf(videoInfo.getNumOfSelected()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivThumbnail;
        private final TextView tvDuration;
        private final TextView tvSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemLongClick(v, getBindingAdapterPosition());
                    return true;
                }
            });
            // Each column has width/2 - itemWidth px beside its tile; half of that goes above and
            // below, so rows are as far apart as columns.
            itemView.setPadding(0, padding * 3 / 4, 0, padding * 3 / 4);
            View tile = itemView.findViewById(R.id.desasdk_layout_tile);
            tile.getLayoutParams().width = itemWidth;
            tile.getLayoutParams().height = itemWidth * 3 / 4;
            ivThumbnail = itemView.findViewById(R.id.desasdk_iv_thumbnail);
            tvDuration = itemView.findViewById(R.id.desasdk_tv_duration);
            tvDuration.setVisibility(View.VISIBLE);
            tvSelected = itemView.findViewById(R.id.desasdk_tv_selected);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
