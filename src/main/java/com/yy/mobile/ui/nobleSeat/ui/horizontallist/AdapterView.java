/*
 * Abstract adapter-backed FrameLayout that keeps an item click listener and a long-click listener.
 * Subclasses wire their item views to performItemClick and performItemLongClick with the item's
 * position. The id passed on is the adapter's item id, or the position when there is no adapter.
 */
package com.yy.mobile.ui.nobleSeat.ui.horizontallist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A view whose items come from an adapter and report clicks and long clicks.
 */
public abstract class AdapterView<T extends Adapter> extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Both listeners are null until set, and setting null removes one.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    protected void performItemClick(View view, int position) {
        if (mOnItemClickListener != null) {
            // Without an adapter the id falls back to the position itself.
            mOnItemClickListener.onItemClick(this, view, position, getAdapter() == null ? position : getAdapter().getItemId(position));
        }
    }

    protected boolean performItemLongClick(View view, int position) {
        // False when no listener is set, or when the listener declines, so the long press is not
        // consumed.
        return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(this, view, position,
                getAdapter() == null ? position : getAdapter().getItemId(position));
    }
}
