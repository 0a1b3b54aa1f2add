/*
 * Holds references to the item_history layout's RelativeLayout root, one ImageView and one
 * TextView, each found once by ID. It is built the same way as the other binding: the inflate
 * overloads delegate to bind, which returns a complete instance or throws if either child is
 * absent.
 */
package com.bellatia.sdcardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bellatia.sdcardmanager.R;

public final class ItemHistoryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final TextView tv;

    private ItemHistoryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
            @NonNull TextView tv) {
        this.rootView = rootView;
        this.iv = iv;
        this.tv = tv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the item's own root even when a parent is
        // given, which bind needs. The parent is added to afterwards only when requested, and then
        // it must be non-null.
        View root = inflater.inflate(R.layout.item_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHistoryBinding bind(@NonNull View rootView) {
        // Holds the field name of the first required view that could not be found.
        String missingId;
        // missingId is set before each lookup, so a break leaves the name of the view that was not
        // found: "iv" if R.id.iv is absent, otherwise "tv".
        missingId: {
            missingId = "iv";
            ImageView iv = (ImageView) rootView.findViewById(R.id.iv);
            if (iv == null) {
                break missingId;
            }

            missingId = "tv";
            TextView tv = (TextView) rootView.findViewById(R.id.tv);
            if (tv == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws ClassCastException.
            return new ItemHistoryBinding((RelativeLayout) rootView, iv, tv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
