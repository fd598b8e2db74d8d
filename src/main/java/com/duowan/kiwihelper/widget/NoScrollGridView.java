/*
 * Provides a GridView that measures to the full height of its content. It also provides a base
 * adapter that holds an item list and leaves the cell layout and binding to subclasses. getView
 * inflates getLayoutId() only when no recycled view is given, then calls bindView with the item at
 * that position.
 */
package com.duowan.kiwihelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.List;

/**
 * 不能滚动、高度随内容展开的GridView
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 bits a MeasureSpec keeps
        // for size. With AT_MOST the grid measures every row and takes their total height, so it
        // has nothing left to scroll.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public static abstract class ListGridAdapter extends BaseAdapter {

        private Context context;
        private List<Object> items;

        public ListGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Only the reference is stored, and getCount, getItem and getView read the list on each
         * call.
         */
        public void setItems(List<Object> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list reports zero items, so the grid requests no views while no list has been
            // set.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (items == null) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an item's id changes whenever items before it are
            // added or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
            }
            // A recycled view is passed back unchanged, so bindView must set every field the cell
            // shows.
            bindView(convertView, items.get(position));
            return convertView;
        }

        public abstract int getLayoutId();

        public abstract void bindView(View view, Object item);
    }
}
