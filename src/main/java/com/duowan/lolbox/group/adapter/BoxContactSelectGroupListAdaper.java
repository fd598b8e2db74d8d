/*
 * Builds each row in code rather than from a layout: a horizontal LinearLayout with an ImageView
 * at child 0 and a TextView at child 1. Rows are reused through convertView and filled from the
 * BoxGroupInfo at that position. The list is held by reference, so outside changes to it show
 * after notifyDataSetChanged.
 */
package com.duowan.lolbox.group.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.List;

/**
 * The user's chat groups: each row is the group's avatar and name.
 */
public class BoxContactSelectGroupListAdaper extends BaseAdapter {
	private final Context context;
	private final List<BoxGroupInfo> groups;

	public BoxContactSelectGroupListAdaper(Context context, List<BoxGroupInfo> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow a group when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			// This is 10dp converted to pixels for the screen. At density 2.0 it is 20px, which
			// makes the avatar 80px square.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.addView(new ImageView(context), new LinearLayout.LayoutParams(padding * 4, padding * 4));
			TextView name = new TextView(context);
			name.setPadding(padding, 0, 0, 0);
			row.addView(name);
		}
		// A recycled row keeps its children in the same slots, so child 0 is the avatar and child
		// 1 the name.
		BoxGroupInfo group = groups.get(position);
		DWImageloader.getInstance().displayGroupAvatar(group.getIcon(), (ImageView) row.getChildAt(0));
		((TextView) row.getChildAt(1)).setText(group.getName());
		return row;
	}
}
