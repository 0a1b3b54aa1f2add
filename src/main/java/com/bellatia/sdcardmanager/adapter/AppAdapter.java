/*
 * Lists resolved activities from a ResolveInfo list in a RecyclerView, one row per entry, showing
 * the icon, label and package name loaded through the context's PackageManager. Rows are themed on
 * each bind. Clicks and long clicks are forwarded, with the row's current adapter position, to an
 * optional listener set through setOnItemClickListener.
 */
package com.bellatia.sdcardmanager.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.desasdk.callback.OnItemClickListener;
import com.desasdk.helper.ThemeHelper;
import com.bellatia.sdcardmanager.R;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {
    /**
     * Used both for theming and for the PackageManager that loads icons and labels.
     */
    private final Context context;
    /**
     * Kept by reference, and the row count follows this list's size, so changes to it only show
     * after the adapter is notified.
     */
    private final List<ResolveInfo> listData;

    /**
     * Null until setOnItemClickListener is called; the click handlers check for null, so earlier
     * clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public AppAdapter(Context context, List<ResolveInfo> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Theme colours are reapplied on every bind, so a recycled row picks up the current theme.
        ThemeHelper.setBackgroundListItem(context, holder.layoutChild);
        ThemeHelper.setTextViewBlack(context, holder.tvAppTitle);
        ThemeHelper.setTextViewGray(context, holder.tvAppInfo);

        ThemeHelper.setImageViewBorder(context, holder.ivRight);

        ResolveInfo resolveInfo = listData.get(position);
        // Icon and label are loaded on each bind; the info line shows the package name from the
        // entry's activityInfo.
        holder.ivAppIcon.setImageDrawable(resolveInfo.loadIcon(context.getPackageManager()));
        holder.tvAppTitle.setText(resolveInfo.loadLabel(context.getPackageManager()));
        holder.tvAppInfo.setText(resolveInfo.activityInfo.packageName);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutChild;

        private final ImageView ivAppIcon;
        private final ImageView ivRight;

        private final TextView tvAppTitle;
        private final TextView tvAppInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it reflects later moves in the list.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemLongClick(v, getBindingAdapterPosition());
                    // Returning true consumes the long press, so the plain click handler does not
                    // also fire.
                    return true;
                }
            });

            layoutChild = itemView.findViewById(R.id.layout_child);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            ivRight = itemView.findViewById(R.id.iv_right);
            tvAppTitle = itemView.findViewById(R.id.tv_app_title);
            tvAppInfo = itemView.findViewById(R.id.tv_app_info);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
