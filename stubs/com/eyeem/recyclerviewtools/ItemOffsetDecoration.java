/*
 * Stand-in for EyeEm's RecyclerViewTools (com.eyeem.recyclerviewtools): header/footer wrapping,
 * item clicks, load-more and item offsets for RecyclerView.
 */
package com.eyeem.recyclerviewtools;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the item offsets (left, top, right, bottom) and adds the edge offsets to the
 * first item (left, top) and the last item (right, bottom).
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int left, top, right, bottom;
    private final int edgeLeft, edgeTop, edgeRight, edgeBottom;
    private final boolean includeHeaders;

    public ItemOffsetDecoration(int left, int top, int right, int bottom,
                                int edgeLeft, int edgeTop, int edgeRight, int edgeBottom, boolean includeHeaders) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.edgeLeft = edgeLeft;
        this.edgeTop = edgeTop;
        this.edgeRight = edgeRight;
        this.edgeBottom = edgeBottom;
        this.includeHeaders = includeHeaders;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        outRect.set(left, top, right, bottom);
        if (position == 0) {
            outRect.left += edgeLeft;
            outRect.top += edgeTop;
        }
        if (position == count - 1) {
            outRect.right += edgeRight;
            outRect.bottom += edgeBottom;
        }
    }
}
