/*
 * Adapter over the recharge options that also keeps a selected index. getView shows each option as
 * a centred TextView and colours the selected one. Neither setData nor setSelectedPosition
 * refreshes the views, so the caller has to call notifyDataSetChanged afterwards.
 */
package com.yy.mobile.ui.pay;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the recharge page's options (ways to pay, amounts), one of them selected.
 */
public class RechargeAdapter<T extends IRechargeInfo> extends BaseAdapter {
    private final Context mContext;
    private List<T> mData = new ArrayList<>();
    /**
     * -1 means nothing is selected.
     */
    private int mSelectedPosition = -1;

    public RechargeAdapter(Context context, List<T> data) {
        mContext = context;
        setData(data);
    }

    public void setData(List<T> data) {
        // Null becomes an empty list; any other list is kept as passed, so later edits to it show
        // on the next redraw.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Not range-checked: an out-of-range index highlights no row and makes getSelectedItem
        // return null.
        mSelectedPosition = position;
    }

    /** The selected option, or null when none is. */
    public T getSelectedItem() {
        return mSelectedPosition >= 0 && mSelectedPosition < mData.size() ? mData.get(mSelectedPosition) : null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        // Null for positions outside the list.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView is reused; anything else is replaced with a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12dp of vertical padding, converted to pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        // getItem is null only out of range, which the list does not ask for within getCount.
        view.setText(getItem(position).getDisplayName());
        boolean selected = position == mSelectedPosition;
        view.setSelected(selected);
        // Orange for the selected option, dark grey for the others.
        view.setTextColor(selected ? 0xffff8800 : 0xff333333);
        return view;
    }
}
