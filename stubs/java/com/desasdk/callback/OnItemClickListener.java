package com.desasdk.callback;

import android.view.View;

/**
 * Stand-in for the com.desasdk library's OnItemClickListener: taps and long presses on a list
 * row, with the row's adapter position (RecyclerView.NO_POSITION when unbound).
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
