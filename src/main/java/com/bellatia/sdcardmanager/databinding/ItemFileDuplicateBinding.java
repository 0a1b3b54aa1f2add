/*
 * Turns the item_file_duplicate layout into a holder whose final fields reference its LinearLayout
 * root and eleven child views: three ImageViews, three RelativeLayouts and five TextViews. Both
 * inflate overloads lead into bind, which looks up every child by ID once. bind either returns a
 * fully filled instance or throws, so callers never get a binding with a null field. The
 * constructor is private, so bind is the only way to build one, and an instance holds no state
 * beyond these view references.
 */
package com.bellatia.sdcardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bellatia.sdcardmanager.R;

public final class ItemFileDuplicateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivFileIcon;

    @NonNull
    public final ImageView ivFileItem;

    @NonNull
    public final ImageView ivFileItemLocation;

    @NonNull
    public final RelativeLayout layoutFile;

    @NonNull
    public final RelativeLayout layoutFileItem;

    @NonNull
    public final RelativeLayout layoutFileItemChild;

    @NonNull
    public final TextView tvFileCount;

    @NonNull
    public final TextView tvFileItemLocation;

    @NonNull
    public final TextView tvFileItemTime;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvFileSize;

    /**
     * Private so that every instance passes through bind's null checks first; it only stores the
     * references it is given.
     */
    private ItemFileDuplicateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFileIcon,
            @NonNull ImageView ivFileItem, @NonNull ImageView ivFileItemLocation,
            @NonNull RelativeLayout layoutFile, @NonNull RelativeLayout layoutFileItem,
            @NonNull RelativeLayout layoutFileItemChild, @NonNull TextView tvFileCount,
            @NonNull TextView tvFileItemLocation, @NonNull TextView tvFileItemTime,
            @NonNull TextView tvFileName, @NonNull TextView tvFileSize) {
        this.rootView = rootView;
        this.ivFileIcon = ivFileIcon;
        this.ivFileItem = ivFileItem;
        this.ivFileItemLocation = ivFileItemLocation;
        this.layoutFile = layoutFile;
        this.layoutFileItem = layoutFileItem;
        this.layoutFileItemChild = layoutFileItemChild;
        this.tvFileCount = tvFileCount;
        this.tvFileItemLocation = tvFileItemLocation;
        this.tvFileItemTime = tvFileItemTime;
        this.tvFileName = tvFileName;
        this.tvFileSize = tvFileSize;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFileDuplicateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root has no parent to supply layout params and
        // is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFileDuplicateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToParent is false lets the inflater build layout params from
        // the parent but return the inflated root itself; with true it would return the parent,
        // and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.item_file_duplicate, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFileDuplicateBinding bind(@NonNull View rootView) {
        // Holds the field name of the first required view that could not be found.
        String missingId;
        // Each lookup first stores the field name and then breaks out of this labeled block on a
        // null result, so missingId always names the first view not found. For example, if the
        // first six views exist but tv_file_count does not, the loop of checks stops there with
        // missingId "tvFileCount".
        missingId: {
            missingId = "ivFileIcon";
            ImageView ivFileIcon = (ImageView) rootView.findViewById(R.id.iv_file_icon);
            if (ivFileIcon == null) {
                break missingId;
            }

            missingId = "ivFileItem";
            ImageView ivFileItem = (ImageView) rootView.findViewById(R.id.iv_file_item);
            if (ivFileItem == null) {
                break missingId;
            }

            missingId = "ivFileItemLocation";
            ImageView ivFileItemLocation = (ImageView) rootView.findViewById(R.id.iv_file_item_location);
            if (ivFileItemLocation == null) {
                break missingId;
            }

            missingId = "layoutFile";
            RelativeLayout layoutFile = (RelativeLayout) rootView.findViewById(R.id.layout_file);
            if (layoutFile == null) {
                break missingId;
            }

            missingId = "layoutFileItem";
            RelativeLayout layoutFileItem = (RelativeLayout) rootView.findViewById(R.id.layout_file_item);
            if (layoutFileItem == null) {
                break missingId;
            }

            missingId = "layoutFileItemChild";
            RelativeLayout layoutFileItemChild = (RelativeLayout) rootView.findViewById(R.id.layout_file_item_child);
            if (layoutFileItemChild == null) {
                break missingId;
            }

            missingId = "tvFileCount";
            TextView tvFileCount = (TextView) rootView.findViewById(R.id.tv_file_count);
            if (tvFileCount == null) {
                break missingId;
            }

            missingId = "tvFileItemLocation";
            TextView tvFileItemLocation = (TextView) rootView.findViewById(R.id.tv_file_item_location);
            if (tvFileItemLocation == null) {
                break missingId;
            }

            missingId = "tvFileItemTime";
            TextView tvFileItemTime = (TextView) rootView.findViewById(R.id.tv_file_item_time);
            if (tvFileItemTime == null) {
                break missingId;
            }

            missingId = "tvFileName";
            TextView tvFileName = (TextView) rootView.findViewById(R.id.tv_file_name);
            if (tvFileName == null) {
                break missingId;
            }

            missingId = "tvFileSize";
            TextView tvFileSize = (TextView) rootView.findViewById(R.id.tv_file_size);
            if (tvFileSize == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the cast throws ClassCastException
            // if the given root is not a LinearLayout.
            return new ItemFileDuplicateBinding((LinearLayout) rootView, ivFileIcon, ivFileItem,
                    ivFileItemLocation, layoutFile, layoutFileItem, layoutFileItemChild, tvFileCount,
                    tvFileItemLocation, tvFileItemTime, tvFileName, tvFileSize);
        }
        // Reached only by a break, so missingId is set; with the example above the message ends in
        // "tvFileCount". Later views are not checked, so only one missing view is reported per
        // call.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
