/*
 * Builds every adapter item as a child at once, with no view recycling, and lays them left to
 * right at their measured widths. A DataSetObserver rebuilds all children whenever the adapter
 * changes. Every touch is intercepted: a horizontal move beyond 10 px makes the gesture a drag
 * that scrolls the row within its content width. A release without a drag hit-tests the children
 * to find the tapped item, whose child index becomes the selection.
 */
package com.duowan.lolbox.videoeditor;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A row of an adapter's views, side by side, scrolled by dragging; a tap on a view reports it to the
 * item click listeners and the selection listener.
 */
public abstract class DuowanAdapterView<T extends Adapter> extends AdapterView<T> {

    public interface SelectionListener {
        void onSelected(DuowanAdapterView<?> parent, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(DuowanAdapterView<?> parent, View view, int position, long id);
    }

    private T adapter;
    private SelectionListener selectionListener;
    private OnItemClickListener itemClickListener;
    /**
     * Child index of the last tapped item, INVALID_POSITION until a tap or setSelection.
     */
    private int selected = INVALID_POSITION;
    /**
     * downX anchors the drag threshold; lastX is the previous move's x, used to scroll by each
     * step's difference.
     */
    private float downX;
    private float lastX;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refill();
        }

        @Override
        public void onInvalidated() {
            refill();
        }
    };

    public DuowanAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public T getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(T adapter) {
        // The old adapter's observer is removed so that adapter's changes no longer rebuild this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refill();
    }

    @Override
    public View getSelectedView() {
        // getChildAt returns null when the stored index lies past the current children.
        return selected == INVALID_POSITION ? null : getChildAt(selected);
    }

    @Override
    public void setSelection(int position) {
        selected = position;
    }

    private void refill() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // With a null convertView, every refill creates fresh views.
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                // Children without layout params get WRAP_CONTENT before they are added.
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // addViewInLayout adds each child without a layout request; a single requestLayout
                // follows the loop.
                addViewInLayout(child, i, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children measure their own width freely but are capped at this view's height.
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit end to end from y 0 in content coordinates, and scrollX shifts the
            // whole row.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    /**
     * Sum of the laid-out child widths; before the first layout it is 0, so a drag cannot scroll.
     */
    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getWidth();
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event means children never receive touches; taps reach the listeners
        // only through the code below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the finger is past 10 px from the down point, the gesture stays a drag
                // until the next down.
                if (Math.abs(event.getX() - downX) > 10) {
                    dragging = true;
                }
                if (dragging) {
                    int max = Math.max(0, contentWidth() - getWidth());
                    // Clamped to [0, content - width]: with content 1000, width 400 and scrollX
                    // 550, an 80 px move to the left gives 630, clamped to 600.
                    int to = (int) Math.max(0, Math.min(max, getScrollX() + lastX - event.getX()));
                    scrollTo(to, 0);
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Adding scrollX converts the touch into content coordinates to match the
                    // children's left and right edges.
                    float x = event.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            selected = i;
                            // performItemClick calls the AdapterView's own listener, then this
                            // class's listener runs, then the selection listener.
                            performItemClick(child, i, adapter.getItemId(i));
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(this, child, i, adapter.getItemId(i));
                            }
                            if (selectionListener != null) {
                                selectionListener.onSelected(this, child, i);
                            }
                            break;
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
