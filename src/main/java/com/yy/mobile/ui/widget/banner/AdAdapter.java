/*
 * Keeps its own copy of the items, which setData replaces and addData extends, each call followed
 * by notifyDataSetChanged. It reports an effectively endless count so the carousel can keep moving
 * right.
 */
package com.yy.mobile.ui.widget.banner;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a banner carousel: its items repeat without end, so position n shows item
 * n modulo the count.
 */
public abstract class AdAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final List<T> mData = new ArrayList<>();

    public AdAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it need notifyDataSetChanged.
     */
    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // An empty list reports 0 so nothing is shown; any items at all report Integer.MAX_VALUE
        // positions.
        return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public T getItem(int position) {
        // For example, position 7 over 3 items gives item 1.
        return mData.isEmpty() ? null : mData.get(position % mData.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
