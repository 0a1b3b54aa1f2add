package com.desasdk.adapter;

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
import com.desasdk.model.MediaInfo;

import java.util.ArrayList;

/**
 * Stand-in for the com.desasdk library's MediaAdapter: square image tiles of itemWidth px in three
 * columns with the selection badge showing each selected item's 1-based order. The list is kept
 * by reference. VideoAdapter shows videos the same way.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {
    protected final Activity activity;
    private final ArrayList<? extends MediaInfo> listData;
    protected final int itemWidth;
    private final int padding;

    private OnItemClickListener onItemClickListener;

    /**
     * The last argument is ignored: every caller passes false and its meaning is not known.
     */
    public MediaAdapter(Activity activity, ArrayList<? extends MediaInfo> listData, int itemWidth, int padding, boolean unused) {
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
        MediaInfo mediaInfo = listData.get(position);
        bindThumbnail(holder, mediaInfo);
        holder.ivThumbnail.setAlpha(mediaInfo.isSelected() ? 0.6f : 1f);
        holder.tvSelected.setVisibility(mediaInfo.isSelected() ? View.VISIBLE : View.GONE);
        holder.tvSelected.setText(String.valueOf(mediaInfo.getNumOfSelected()));
    }

    /**
     * Loads the tile's picture.
     */
    protected void bindThumbnail(ViewHolder holder, MediaInfo mediaInfo) {
        ThumbnailHelper.loadThumbnailPhoto(activity, itemWidth, mediaInfo.getId(), mediaInfo.getFile().getPath(), holder.ivThumbnail);
    }

    protected int getColumnCount() {
        return 3;
    }

    protected int getTileHeight() {
        return itemWidth;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivThumbnail;
        public final TextView tvDuration;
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
            // n columns and n + 1 paddings share the width, so each column has
            // padding * (n + 1) / n px beside its tile; half of that goes above and below, so rows
            // are as far apart as columns.
            int spacing = padding * (getColumnCount() + 1) / (2 * getColumnCount());
            itemView.setPadding(0, spacing, 0, spacing);
            View tile = itemView.findViewById(R.id.desasdk_layout_tile);
            tile.getLayoutParams().width = itemWidth;
            tile.getLayoutParams().height = getTileHeight();
            ivThumbnail = itemView.findViewById(R.id.desasdk_iv_thumbnail);
            tvDuration = itemView.findViewById(R.id.desasdk_tv_duration);
            tvSelected = itemView.findViewById(R.id.desasdk_tv_selected);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
