/*
 * Shows duplicate-file results as one flat list in which each FileDuplicateInfo is either a group
 * header or a member file, told apart by isFileItem. Header rows show a thumbnail or a generic
 * file icon, a title, a description and a singular or plural item count. Member rows show a
 * checkbox for their selection state, a title and description, and a phone or SD card icon chosen
 * by whether the path begins with phonePath. Each row holds both layouts and shows one of them,
 * and clicks and long clicks go with the current position to an optional listener.
 */
package com.bellatia.sdcardmanager.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.desasdk.callback.OnItemClickListener;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.helper.ThumbnailHelper;
import com.desasdk.util.FileUtils;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.model.FileDuplicateInfo;

import java.util.ArrayList;

public class FileDuplicateAdapter extends RecyclerView.Adapter<FileDuplicateAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<FileDuplicateInfo> listData;
    private final int thumbnailSize;
    /**
     * Prefix matched against each member file's path: a path that starts with it gets the phone
     * icon, and any other path gets the SD card icon.
     */
    private final String phonePath;

    private OnItemClickListener onItemClickListener;

    public FileDuplicateAdapter(Activity activity, ArrayList<FileDuplicateInfo> listData, int thumbnailSize, String phonePath) {
        this.activity = activity;
        this.listData = listData;
        this.thumbnailSize = thumbnailSize;
        this.phonePath = phonePath;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_duplicate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both layouts are themed on every bind, even the hidden one, so either is ready when a
        // recycled row switches kind.
        ThemeHelper.setBackgroundListItem(activity, holder.layoutFile);
        ThemeHelper.setBackgroundListItem(activity, holder.layoutFileItemChild);
        ThemeHelper.setTextViewBlack(activity, holder.tvFileName);
        ThemeHelper.setTextViewGray(activity, holder.tvFileSize);
        ThemeHelper.setTextViewBlack(activity, holder.tvFileCount);
        ThemeHelper.setTextViewBlack(activity, holder.tvFileItemLocation);
        ThemeHelper.setTextViewGray(activity, holder.tvFileItemTime);

        ThemeHelper.setImageViewBlack(activity, holder.ivFileItem);
        ThemeHelper.setImageViewGray(activity, holder.ivFileItemLocation);

        FileDuplicateInfo fileDuplicateInfo = listData.get(position);
        // Exactly one of the two layouts is visible, and both are set each time so a recycled row
        // never shows the wrong kind.
        holder.layoutFile.setVisibility(fileDuplicateInfo.isFileItem() ? View.GONE : View.VISIBLE);
        holder.layoutFileItem.setVisibility(fileDuplicateInfo.isFileItem() ? View.VISIBLE : View.GONE);

        // For a header, the top margin is set to margin_large for every row but the first and to 0
        // for position 0, since a recycled holder keeps its old margin. The cast requires
        // layoutFile's parent to be a LinearLayout.
        if (fileDuplicateInfo.isFileItem()) {
            // The checkbox drawable mirrors isSelected, so the row must be rebound to show a
            // changed selection.
            holder.ivFileItem.setImageResource(fileDuplicateInfo.isSelected() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_uncheck);
            holder.tvFileItemLocation.setText(fileDuplicateInfo.getTitle());
            holder.tvFileItemTime.setText(fileDuplicateInfo.getDescription());
            holder.ivFileItemLocation.setImageResource(fileDuplicateInfo.getFile().getPath().startsWith(phonePath) ?
                    R.drawable.ic_smartphone : R.drawable.ic_sd_card);
        } else {
            ((LinearLayout.LayoutParams) holder.layoutFile.getLayoutParams()).setMargins(0, position > 0 ?
                    activity.getResources().getDimensionPixelSize(R.dimen.margin_large) : 0, 0, 0);

            // Headers get thumbnails for image, video and audio types, passed the file id.
            // Anything else, APKs included, shows the generic file icon.
            if (FileUtils.getFileMimeType(fileDuplicateInfo.getFile()).startsWith("image")) {
                ThumbnailHelper.loadThumbnailPhoto(activity, thumbnailSize,
                        fileDuplicateInfo.getFileId(), fileDuplicateInfo.getFile().getPath(), holder.ivFileIcon);
            } else if (FileUtils.getFileMimeType(fileDuplicateInfo.getFile()).startsWith("video")) {
                ThumbnailHelper.loadThumbnailVideo(activity, thumbnailSize,
                        fileDuplicateInfo.getFileId(), fileDuplicateInfo.getFile().getPath(), holder.ivFileIcon);
            } else if (FileUtils.getFileMimeType(fileDuplicateInfo.getFile()).startsWith("audio")) {
                ThumbnailHelper.loadThumbnailAudio(activity, thumbnailSize,
                        fileDuplicateInfo.getFileId(), fileDuplicateInfo.getFile().getPath(), holder.ivFileIcon);
            } else {
                holder.ivFileIcon.setImageResource(R.drawable.icon_file);
            }

            holder.tvFileName.setText(fileDuplicateInfo.getTitle());
            holder.tvFileSize.setText(fileDuplicateInfo.getDescription());
            // s_items is used only for counts above 1, so 0 and 1 both take s_item; a count of 3
            // formats s_items with 3.
            holder.tvFileCount.setText(String.format(activity.getString(fileDuplicateInfo.getCountItems() > 1 ? R.string.s_items : R.string.s_item), fileDuplicateInfo.getCountItems()));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutFile;
        private final View layoutFileItem;
        private final View layoutFileItemChild;

        private final ImageView ivFileIcon;
        private final ImageView ivFileItem;
        private final ImageView ivFileItemLocation;

        private final TextView tvFileName;
        private final TextView tvFileSize;
        private final TextView tvFileCount;
        private final TextView tvFileItemLocation;
        private final TextView tvFileItemTime;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row now shown there
                    // rather than the one first bound.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemLongClick(v, getBindingAdapterPosition());
                    // Consuming the long press stops the click handler from also running.
                    return true;
                }
            });

            // All views of both layouts are looked up once here and reused across binds.
            layoutFile = itemView.findViewById(R.id.layout_file);
            layoutFileItem = itemView.findViewById(R.id.layout_file_item);
            layoutFileItemChild = itemView.findViewById(R.id.layout_file_item_child);
            ivFileIcon = itemView.findViewById(R.id.iv_file_icon);
            ivFileItem = itemView.findViewById(R.id.iv_file_item);
            ivFileItemLocation = itemView.findViewById(R.id.iv_file_item_location);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvFileSize = itemView.findViewById(R.id.tv_file_size);
            tvFileCount = itemView.findViewById(R.id.tv_file_count);
            tvFileItemLocation = itemView.findViewById(R.id.tv_file_item_location);
            tvFileItemTime = itemView.findViewById(R.id.tv_file_item_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
