/*
 * Lists a hero's change log entries in hero_change_list_item rows, reusing convertView when one is
 * given. The adapter holds its own list, filled only through setData; setData does not call
 * notifyDataSetChanged, so the caller has to after it.
 */
package com.duowan.lolbox.hero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.HeroChangeDataItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A hero's change log: version, date (time in epoch seconds) and what changed.
 */
public class HeroChangeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<HeroChangeDataItem> data = new ArrayList<HeroChangeDataItem>();
    /**
     * One formatter per adapter, reused by every getView call; the China locale fixes how the
     * pattern is printed.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public HeroChangeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /** Shows a copy of the list; null empties it. */
    public void setData(List<HeroChangeDataItem> data) {
        // The adapter's own list is cleared and refilled, so later changes to the caller's list do
        // not reach the rows.
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hero_change_list_item, parent, false);
        }
        // The time is in seconds and is multiplied by 1000 for Date: 1400000000 becomes
        // 1400000000000 ms. A time of 0 or below shows an empty date. Each of the three texts is
        // set on every call, so a reused row keeps nothing from its last item.
        HeroChangeDataItem item = data.get(position);
        ((TextView) convertView.findViewById(R.id.hero_change_version_tv)).setText(item.version);
        ((TextView) convertView.findViewById(R.id.hero_change_time_tv)).setText(item.time > 0 ? format.format(new Date(item.time * 1000)) : "");
        ((TextView) convertView.findViewById(R.id.hero_change_detail_tv)).setText(item.detail);
        return convertView;
    }
}
