/*
 * Stand-in for EyeEm's RecyclerViewTools (com.eyeem.recyclerviewtools): header/footer wrapping,
 * item clicks, load-more and item offsets for RecyclerView.
 */
package com.eyeem.recyclerviewtools;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {

    /** position is the item's position in the wrapped adapter (headers not counted). */
    void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder viewHolder);
}
