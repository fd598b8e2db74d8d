/*
 * Backs a plain list of AnchorInfo entries in which each row is the AnchorListItem inflated from
 * anchor_list_item_layout. Each row is bound with its position and entry and given the shared
 * subscribe listener, and entries marked isCurrent are also passed to setAnchorLive.
 * upadteAnchorList swaps in a new list and redraws.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class AnchorListAdapter extends BaseAdapter {
    private final class ViewHolder {
        AnchorListItem anchorItem ;
    }
    protected AnchorListItem.OnSubscribeListener mOnSubscribeListener;
    private List<AnchorInfo> mAnchorList = new ArrayList<AnchorInfo>();
    private LayoutInflater mInflater;

    public AnchorListAdapter(Context mContext) {
        super();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mAnchorList.size();
    }

    @Override
    public AnchorInfo getItem(int id) {
        return mAnchorList.get(id);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<AnchorInfo> getAnchorList() {
        return mAnchorList;
    }

    /**
     * Keeps the caller's list rather than a copy, so the caller's later edits show up on the next
     * redraw.
     */
    public void upadteAnchorList(List<AnchorInfo> anchorList) {
        this.mAnchorList = anchorList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.anchor_list_item_layout, null);
            // The root view of the inflated layout is itself the AnchorListItem, so the holder
            // stores the view cast to that type.
            viewHolder.anchorItem = (AnchorListItem) convertView;
            convertView.setTag(viewHolder);
        } else  {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.anchorItem.bindData(position, mAnchorList.get(position));
        // Set again on every bind, so a listener changed through setSubscribeListener reaches rows
        // as they redraw.
        viewHolder.anchorItem.setSubscribeListener(mOnSubscribeListener);
        // setAnchorLive is called only for rows whose entry has isCurrent set.
        if(mAnchorList.get(position).isCurrent) {
            viewHolder.anchorItem.setAnchorLive();
        }
        return convertView;
    }

    public void setSubscribeListener(AnchorListItem.OnSubscribeListener l) {
        mOnSubscribeListener = l;
    }

}
