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
import com.desasdk.helper.ThemeHelper;
import com.desasdk.helper.ThumbnailHelper;
import com.desasdk.model.picker.MusicInfo;

import java.util.ArrayList;

/**
 * Stand-in for the com.desasdk library's MusicAdapter: one row per track with its round
 * thumbnail of iconSize px, title, artist, a mark on the track now playing and the selection
 * badge showing each selected item's 1-based order. The list is kept by reference.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<MusicInfo> listData;
    private final int iconSize;

    private OnItemClickListener onItemClickListener;

    /**
     * The last argument is ignored: every caller passes false and its meaning is not known.
     */
    public MusicAdapter(Activity activity, ArrayList<MusicInfo> listData, int iconSize, boolean unused) {
        this.activity = activity;
        this.listData = listData;
        this.iconSize = iconSize;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.desasdk_item_music, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThemeHelper.setBackgroundListItem(activity, holder.itemView);
        ThemeHelper.setTextViewBlack(activity, holder.tvTitle);
        ThemeHelper.setTextViewGray(activity, holder.tvArtist);

        MusicInfo musicInfo = listData.get(position);
        // The placeholder stays when the file has no cover art.
        holder.ivThumbnail.setImageResource(R.drawable.desasdk_ic_audio);
        ThumbnailHelper.loadThumbnailAudio(activity, iconSize, musicInfo.getFileId(), musicInfo.getFile().getPath(), holder.ivThumbnail);
        holder.tvTitle.setText(musicInfo.getTitle());
        holder.tvArtist.setText(musicInfo.getArtist());
        holder.ivNowPlaying.setVisibility(musicInfo.isNowPlay() ? View.VISIBLE : View.GONE);
        holder.tvSelected.setVisibility(musicInfo.isSelected() ? View.VISIBLE : View.GONE);
        holder.tvSelected.setText(String.valueOf(musicInfo.getNumOfSelected()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivThumbnail;
        private final ImageView ivNowPlaying;
        private final TextView tvTitle;
        private final TextView tvArtist;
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
            ivThumbnail = itemView.findViewById(R.id.desasdk_iv_thumbnail);
            ivThumbnail.getLayoutParams().width = iconSize;
            ivThumbnail.getLayoutParams().height = iconSize;
            ivNowPlaying = itemView.findViewById(R.id.desasdk_iv_now_playing);
            tvTitle = itemView.findViewById(R.id.desasdk_tv_title);
            tvArtist = itemView.findViewById(R.id.desasdk_tv_artist);
            tvSelected = itemView.findViewById(R.id.desasdk_tv_selected);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
