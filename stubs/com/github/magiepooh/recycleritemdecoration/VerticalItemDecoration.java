/*
 * Stand-in for magiepooh's RecyclerItemDecoration (com.github.magiepooh.recycleritemdecoration):
 * draws a divider drawable under each item of the chosen view types in a vertical list.
 */
package com.github.magiepooh.recycleritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private final SparseArray<Drawable> dividers;

    VerticalItemDecoration(SparseArray<Drawable> dividers) {
        this.dividers = dividers;
    }

    private Drawable dividerFor(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return null;
        }
        return dividers.get(adapter.getItemViewType(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = dividerFor(view, parent);
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable divider = dividerFor(child, parent);
            if (divider == null) {
                continue;
            }
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    public static class Builder {
        private final Context context;
        private final SparseArray<Drawable> dividers = new SparseArray<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder type(int viewType, int drawableRes) {
            dividers.put(viewType, context.getResources().getDrawable(drawableRes));
            return this;
        }

        public VerticalItemDecoration create() {
            return new VerticalItemDecoration(dividers);
        }
    }
}
