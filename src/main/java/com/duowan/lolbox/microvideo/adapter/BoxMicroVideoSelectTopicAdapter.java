/*
 * Adapts the picker's TagInfo list to rows of one TextView, holding the caller's list itself, so
 * changes to it show after notifyDataSetChanged.
 */
package com.duowan.lolbox.microvideo.adapter;

import MDW.TagInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;

import java.util.List;

/**
 * The topic list of the topic picker: one row a tag, shown as #tag#. Reads the screen's own list.
 */
public class BoxMicroVideoSelectTopicAdapter extends BaseAdapter {

	private List<TagInfo> topics;
	private LayoutInflater inflater;

	public BoxMicroVideoSelectTopicAdapter(List<TagInfo> topics, Context context) {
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
		// A recycled row is reused as is; only its text is rewritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.box_micro_video_select_topic_item, parent, false);
		}
		TextView topicText = (TextView) convertView.findViewById(R.id.box_micro_video_topic_tv);
		// The tag is wrapped in hash signs: an sTag of "lol" shows as "#lol#".
		topicText.setText("#" + topics.get(position).sTag + "#");
		return convertView;
	}
}
