package com.desasdk.adapter.picker;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.desasdk.callback.OnItemClickListener;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.model.picker.FileInfo;
import com.desasdk.R;

import java.util.ArrayList;

/**
 * Stand-in for the com.desasdk library's FilePickerAdapter: folder rows with name, info and time.
 * A selected row (the folder being shown) gets the header background, a highlighted one a bold
 * name. The list is kept by reference.
 */
public class FilePickerAdapter extends RecyclerView.Adapter<FilePickerAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<FileInfo> listData;
    private final int iconSize;

    private OnItemClickListener onItemClickListener;

    public FilePickerAdapter(Activity activity, ArrayList<FileInfo> listData, int iconSize) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.desasdk_item_file_picker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileInfo fileInfo = listData.get(position);
        if (fileInfo.isSelected()) {
            ThemeHelper.setBackgroundHeader(activity, holder.itemView);
        } else {
            ThemeHelper.setBackgroundListItem(activity, holder.itemView);
        }
        ThemeHelper.setTextViewBlack(activity, holder.tvName);
        ThemeHelper.setTextViewGray(activity, holder.tvInfo);
        ThemeHelper.setTextViewGray(activity, holder.tvTime);
        holder.ivIcon.getLayoutParams().width = iconSize;
        holder.ivIcon.getLayoutParams().height = iconSize;
        holder.tvName.setTypeface(null, fileInfo.isHighlight() ? Typeface.BOLD : Typeface.NORMAL);
        holder.tvName.setText(fileInfo.getFileName());
        holder.tvInfo.setText(fileInfo.getFileInfo());
        holder.tvTime.setText(fileInfo.getFileTime());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIcon;
        private final TextView tvName;
        private final TextView tvInfo;
        private final TextView tvTime;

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

            ivIcon = itemView.findViewById(R.id.desasdk_iv_icon);
            tvName = itemView.findViewById(R.id.desasdk_tv_name);
            tvInfo = itemView.findViewById(R.id.desasdk_tv_info);
            tvTime = itemView.findViewById(R.id.desasdk_tv_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
