/*
 * Binds FileInfo entries to rows that hold both a list layout and a grid layout, showing one and
 * hiding the other on each bind. The grid layout is chosen only when the stored view mode is not
 * VIEW_MODE_LIST and a non-zero padding was given, and it spaces items as a three-column grid.
 * Both layouts pick an icon the same way: folder icons by child count, thumbnails for image,
 * video, audio and APK files, and a drawable looked up by name for the rest. Selection marks, bold
 * names and an optional search highlight come from each FileInfo and the adapter's highlight text,
 * and clicks go to an optional listener.
 */
package com.bellatia.sdcardmanager.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.desasdk.callback.OnItemClickListener;
import com.desasdk.controller.AppController;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.helper.ThumbnailHelper;
import com.desasdk.helper.view.TextHelper;
import com.desasdk.model.picker.FileInfo;
import com.desasdk.util.EncodeUtils;
import com.desasdk.util.FileUtils;
import com.desasdk.util.StringUtils;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.constant.Constants;
import com.bellatia.sdcardmanager.controller.Controller;
import com.bellatia.sdcardmanager.util.FileIconUtils;

import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<FileInfo> listData;
    /**
     * Passed to the photo, video and audio thumbnail loaders; the APK loader does not take it.
     */
    private final int thumbnailSize;

    private OnItemClickListener onItemClickListener;

    /**
     * Both stay 0 unless the five-argument constructor is used, and a zero padding forces the list
     * layout in onBindViewHolder.
     */
    private int padding = 0;
    private int paddingStartEnd = 0;

    /**
     * Text marked in each file name; set only by the highlight constructor.
     */
    private String highlight = "";

    /**
     * Leaves padding at 0, so rows always use the list layout.
     */
    public FileAdapter(Activity activity, ArrayList<FileInfo> listData, int thumbnailSize) {
        this.activity = activity;
        this.listData = listData;
        this.thumbnailSize = thumbnailSize;
    }

    public FileAdapter(Activity activity, ArrayList<FileInfo> listData, int thumbnailSize, int padding, int paddingStartEnd) {
        this.activity = activity;
        this.listData = listData;
        this.thumbnailSize = thumbnailSize;
        this.padding = padding;
        this.paddingStartEnd = paddingStartEnd;
    }

    /**
     * Padding stays 0 here too, so highlighted results always use the list layout.
     */
    public FileAdapter(Activity activity, ArrayList<FileInfo> listData, int thumbnailSize, String highlight) {
        this.activity = activity;
        this.listData = listData;
        this.thumbnailSize = thumbnailSize;
        this.highlight = highlight;
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so callers must notify the adapter after changing it.
        return listData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
        return new ViewHolder(view);
    }

    /**
     * One view type serves both modes, so the layout is chosen on every bind rather than when the
     * holder is created.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The grid layout is used only outside VIEW_MODE_LIST and when a padding was given
        if (Controller.getViewMode(activity) != Constants.VIEW_MODE_LIST && padding != 0) {
            holder.layoutList.setVisibility(View.GONE);
            holder.layoutGrid.setVisibility(View.VISIBLE);

            // Each item is one cell of a three-column grid. Its column comes from position modulo
            // 3, and the horizontal gap paddingStartEnd is split so the outer edges get none. With
            // paddingStartEnd 10, column 0 gets start 0 and end 10, column 1 gets 5 and 5, and
            // column 2 gets 10 and 0.
            int paddingStart = 0, paddingEnd = 0, paddingTop = 0, paddingBottom = 0;

            if (position % 3 == 0) {
                paddingStart = 0;
                paddingTop = padding;
                paddingEnd = paddingStartEnd;
                // Bottom padding goes only to the last item of the list; every other cell gets
                // just its top padding, which spaces the rows apart.
                paddingBottom = (position == (listData.size() - 1)) ? padding : 0;

                holder.layoutParent.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            } else if ((position - 1) % 3 == 0) {
                // Integer division applies here: an odd paddingStartEnd such as 9 gives 4 on each
                // side.
                paddingStart = paddingStartEnd / 2;
                paddingTop = padding;
                paddingEnd = paddingStartEnd / 2;
                paddingBottom = (position == (listData.size() - 1)) ? padding : 0;

                holder.layoutParent.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            } else if ((position - 2) % 3 == 0) {
                paddingStart = paddingStartEnd;
                paddingTop = padding;
                paddingEnd = 0;
                paddingBottom = (position == (listData.size() - 1)) ? padding : 0;

                holder.layoutParent.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }

            // Background and text colours are set on every bind, so recycled cells follow a theme
            // change.
            holder.layoutGrid.setBackgroundResource(AppController.isLightTheme(activity) ? R.drawable.grid_selector : R.drawable.grid_selector_dark);
            ThemeHelper.setTextViewBlack(activity, holder.tvFileNameGrid);
            ThemeHelper.setTextViewGray(activity, holder.tvFileInfoGrid);

            FileInfo fileInfoGrid = listData.get(position);

            if (fileInfoGrid.getFile().isDirectory()) {
                // A folder with at least one child gets the plain folder icon, and an empty one
                // gets the no-file icon.
                holder.ivFileIconGrid.setImageResource(fileInfoGrid.getChildCount() > 0 ? R.drawable.icon_folder : R.drawable.icon_folder_no_file);
            } else {
                // Checks run in order and the first match wins; the MIME type is looked up again
                // for each check. The Base64 form of the path is passed where FileDuplicateAdapter
                // passes a file id.
                if (FileUtils.getFileMimeType(fileInfoGrid.getFile()).startsWith("image")) {
                    ThumbnailHelper.loadThumbnailPhoto(activity, thumbnailSize,
                            EncodeUtils.encodeToBase64(fileInfoGrid.getFile().getPath()),
                            fileInfoGrid.getFile().getPath(), holder.ivFileIconGrid);
                } else if (FileUtils.getFileMimeType(fileInfoGrid.getFile()).startsWith("video")) {
                    ThumbnailHelper.loadThumbnailVideo(activity, thumbnailSize,
                            EncodeUtils.encodeToBase64(fileInfoGrid.getFile().getPath()),
                            fileInfoGrid.getFile().getPath(), holder.ivFileIconGrid);
                } else if (FileUtils.getFileMimeType(fileInfoGrid.getFile()).startsWith("audio")) {
                    ThumbnailHelper.loadThumbnailAudio(activity, thumbnailSize,
                            EncodeUtils.encodeToBase64(fileInfoGrid.getFile().getPath()),
                            fileInfoGrid.getFile().getPath(), holder.ivFileIconGrid);
                } else if (FileUtils.getFileExtension(fileInfoGrid.getFile()).equals("apk")) {
                    ThumbnailHelper.loadThumbnailAPK(activity,
                            EncodeUtils.encodeToBase64(fileInfoGrid.getFile().getPath()),
                            fileInfoGrid.getFile().getPath(), holder.ivFileIconGrid);
                } else {
                    // FileIconUtils returns a drawable name, which is resolved at bind time to a
                    // resource id in this app's package.
                    holder.ivFileIconGrid.setImageResource(activity.getResources().getIdentifier(FileIconUtils.getFileIcon(fileInfoGrid.getFile()), "drawable", activity.getPackageName()));
                }
            }

            // Visibility and typeface are set for both states, so a recycled cell never keeps the
            // mark or bold style of another file.
            holder.ivSelectedGrid.setVisibility(fileInfoGrid.isSelected() ? View.VISIBLE : View.GONE);
            holder.tvFileNameGrid.setTypeface(null, fileInfoGrid.isHighlight() ? Typeface.BOLD : Typeface.NORMAL);
            holder.tvFileNameGrid.setText(fileInfoGrid.getFileName());
            holder.tvFileInfoGrid.setText(fileInfoGrid.getFileInfo());

            if (!StringUtils.isStringNull(highlight)) {
                // Runs after setText, since it is handed the TextView and not the name.
                TextHelper.setHighLightedText(activity, holder.tvFileNameGrid, highlight);
            }
        } else {
            holder.layoutList.setVisibility(View.VISIBLE);
            holder.layoutGrid.setVisibility(View.GONE);
            // Padding is reset because a holder may have been used as a grid cell before and would
            // otherwise keep its spacing.
            holder.layoutParent.setPadding(0, 0, 0, 0);
            ThemeHelper.setBackgroundListItem(activity, holder.layoutChild);
            ThemeHelper.setTextViewBlack(activity, holder.tvFileName);
            ThemeHelper.setTextViewGray(activity, holder.tvFileInfo);
            // The list layout adds a time line that the grid layout does not have.
            ThemeHelper.setTextViewGray(activity, holder.tvFileTime);

            FileInfo fileInfoList = listData.get(position);

            if (fileInfoList.getFile().isDirectory()) {
                holder.ivFileIcon.setImageResource(fileInfoList.getChildCount() > 0 ? R.drawable.icon_folder : R.drawable.icon_folder_no_file);
            } else {
                if (FileUtils.getFileMimeType(fileInfoList.getFile()).startsWith("image")) {
                    ThumbnailHelper.loadThumbnailPhoto(activity, thumbnailSize,
                            EncodeUtils.encodeToBase64(fileInfoList.getFile().getPath()),
                            fileInfoList.getFile().getPath(), holder.ivFileIcon);
                } else if (FileUtils.getFileMimeType(fileInfoList.getFile()).startsWith("video")) {
                    ThumbnailHelper.loadThumbnailVideo(activity, thumbnailSize,
                            EncodeUtils.encodeToBase64(fileInfoList.getFile().getPath()),
                            fileInfoList.getFile().getPath(), holder.ivFileIcon);
                } else if (FileUtils.getFileMimeType(fileInfoList.getFile()).startsWith("audio")) {
                    ThumbnailHelper.loadThumbnailAudio(activity, thumbnailSize,
                            EncodeUtils.encodeToBase64(fileInfoList.getFile().getPath()),
                            fileInfoList.getFile().getPath(), holder.ivFileIcon);
                } else if (FileUtils.getFileExtension(fileInfoList.getFile()).equals("apk")) {
                    ThumbnailHelper.loadThumbnailAPK(activity,
                            EncodeUtils.encodeToBase64(fileInfoList.getFile().getPath()),
                            fileInfoList.getFile().getPath(), holder.ivFileIcon);
                } else {
                    holder.ivFileIcon.setImageResource(activity.getResources().getIdentifier(FileIconUtils.getFileIcon(fileInfoList.getFile()), "drawable", activity.getPackageName()));
                }
            }

            holder.ivSelected.setVisibility(fileInfoList.isSelected() ? View.VISIBLE : View.GONE);
            holder.tvFileName.setTypeface(null, fileInfoList.isHighlight() ? Typeface.BOLD : Typeface.NORMAL);
            holder.tvFileName.setText(fileInfoList.getFileName());
            holder.tvFileInfo.setText(fileInfoList.getFileInfo());
            holder.tvFileTime.setText(fileInfoList.getFileTime());

            if (!StringUtils.isStringNull(highlight)) {
                TextHelper.setHighLightedText(activity, holder.tvFileName, highlight);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutParent;
        private final View layoutList;
        private final View layoutGrid;
        private final View layoutChild;

        private final ImageView ivFileIcon;
        private final ImageView ivFileIconGrid;
        private final ImageView ivSelected;
        private final ImageView ivSelectedGrid;

        private final TextView tvFileName;
        private final TextView tvFileNameGrid;
        private final TextView tvFileInfo;
        private final TextView tvFileInfoGrid;
        private final TextView tvFileTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // The position passed on is read when the click happens, so it follows items that
            // moved since the bind.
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
                    // True consumes the long press, so the plain click does not fire as well.
                    return true;
                }
            });

            // One inflated layout carries both row styles, so these lookups fill the fields for
            // both, whichever one is shown.
            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutList = itemView.findViewById(R.id.layout_list);
            layoutGrid = itemView.findViewById(R.id.layout_grid);
            layoutChild = itemView.findViewById(R.id.layout_child);

            ivFileIcon = itemView.findViewById(R.id.iv_file_icon);
            ivFileIconGrid = itemView.findViewById(R.id.iv_file_icon_grid);
            ivSelected = itemView.findViewById(R.id.iv_selected);
            ivSelectedGrid = itemView.findViewById(R.id.iv_selected_grid);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvFileNameGrid = itemView.findViewById(R.id.tv_file_name_grid);
            tvFileInfo = itemView.findViewById(R.id.tv_file_info);
            tvFileInfoGrid = itemView.findViewById(R.id.tv_file_info_grid);
            tvFileTime = itemView.findViewById(R.id.tv_file_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
