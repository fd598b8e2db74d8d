/*
 * Adapts the activity's poiResults to the stock two-line list row. The list is read afresh on
 * every call, so calling notifyDataSetChanged after the list changes is enough to redraw it.
 */
package com.duowan.lolbox.gamegroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The places found around the picked point: each row is the place's name and its distance.
 */
class LocationListAdapter extends BaseAdapter {
    private final GameGroupLocationListActivity activity;

    LocationListAdapter(GameGroupLocationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem does not check for null, but with a count of zero
        // the list never asks for items.
        return activity.poiResults == null ? 0 : activity.poiResults.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.poiResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused and only a missing one is inflated. Both text views are
            // rewritten below, so no earlier place's text stays.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // sortKey holds the whole metres from the picked point, as set by
        // LocationSearchResultListener. The second line is that value passed through
        // formatDistance with "m" appended.
        GameGroupLocationListActivity$GGLocationInfo info = (GameGroupLocationListActivity$GGLocationInfo) getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                GameGroupLocationListActivity.formatDistance(info.sortKey) + "m");
        return convertView;
    }
}
