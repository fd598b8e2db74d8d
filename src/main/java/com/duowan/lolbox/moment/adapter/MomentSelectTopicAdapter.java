/*
 * Lists topics in the platform two-line item, filling a new or recycled row from the TopicInfo at
 * its position. The list is kept as passed in and read on each bind.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.TopicInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The topics to choose from: each row shows "#topic#" and below it the topic's description (such as
 * "最近使用" or "新话题"), else its moment count.
 */
public class MomentSelectTopicAdapter extends BaseAdapter {
    private final List<TopicInfo> topics;
    private final LayoutInflater inflater;

    public MomentSelectTopicAdapter(List<TopicInfo> topics, Context context) {
        this.topics = topics;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TopicInfo topic = topics.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("#" + topic.sTopicStr + "#");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                TextUtils.isEmpty(topic.sDesc) ? topic.iMomNum + "条动态" : topic.sDesc);
        return convertView;
    }
}
