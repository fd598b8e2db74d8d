/*
 * Stand-in for EyeEm's RecyclerViewTools (com.eyeem.recyclerviewtools): header/footer wrapping,
 * item clicks, load-more and item offsets for RecyclerView.
 */
package com.eyeem.recyclerviewtools;

import android.support.v7.widget.RecyclerView;

/** Calls the listener when the list scrolls to within threshold items of its end. */
public class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

    public interface Listener {
        void onLoadMore(RecyclerView recyclerView);
    }

    private final Listener listener;
    private final int threshold;

    public LoadMoreOnScrollListener(Listener listener, int threshold) {
        this.listener = listener;
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int childCount = recyclerView.getChildCount();
        if (adapter == null || childCount == 0) {
            return;
        }
        int lastVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(childCount - 1));
        if (lastVisible >= adapter.getItemCount() - 1 - threshold) {
            listener.onLoadMore(recyclerView);
        }
    }
}
