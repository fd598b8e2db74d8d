/*
 * Shows audio entries as icon cells with their name, framing those whose selected flag is set, and
 * tags each cell with its entry so click code can read the entry back from the view.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.duowan.lolbox.videoeditor.bean.BoxQuickcamAudioBean;

import java.util.List;

/**
 * The editor's sound gallery: each entry's icon and name, the chosen one marked; each view's tag is
 * its entry.
 */
public class DubbingAdapter extends BaseAdapter {
    private final List<? extends BoxQuickcamAudioBean> items;

    public DubbingAdapter(List<? extends BoxQuickcamAudioBean> items, Context context) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconItemHolder holder = IconItemHolder.of(convertView, parent);
        BoxQuickcamAudioBean item = items.get(position);
        // Text made only of digits is shown as a drawable resource; anything else, null included,
        // goes to the image loader.
        holder.showIcon(item.icon);
        holder.bind(item.name, item.selected);
        // The plain tag is free to use because IconItemHolder keeps itself under a keyed tag.
        holder.view.setTag(item);
        return holder.view;
    }
}
