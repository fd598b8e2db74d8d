/*
 * Backs an expandable list with two parallel lists: module headers, and the bar objects of each
 * module. Group views are padded TextViews showing the module title. Each child row is drawn by a
 * one-bar BoxBarsClassifiedAdapter, which reuses the recycled view it is given.
 */
package com.duowan.lolbox.bar.adapter;

import MDW.BarInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.duowan.lolbox.bar.BarListPullListener;
import com.duowan.lolbox.bar.BoxBarModuleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars found, grouped by module: a module's title heads its bars (BoxBarsClassifiedAdapter's
 * rows). Children are at the same index as their group.
 */
public class BarExpandableAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<BoxBarModuleItem> groups;
	private final List<ArrayList<Object>> children;
	BarListPullListener listener;

	public BarExpandableAdapter(Context context, List<BoxBarModuleItem> groups, List<ArrayList<Object>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	public void setListener(BarListPullListener listener) {
		this.listener = listener;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no matching child list, or with a null one, counts as empty. With 3 groups
		// and 2 child lists, group 2 reports 0 rows.
		return groupPosition < children.size() && children.get(groupPosition) != null ? children.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are stored as Object, but getChildView casts each one to BarInfo, so every
		// child entry must be a BarInfo or drawing the row throws.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, and a child id repeats across groups, so they are reported as
		// unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Converts 8dp to pixels; at density 2.0 this gives 16px, and the int cast truncates any
		// fraction.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		title.setPadding(padding, padding, padding, padding);
		title.setText(groups.get(groupPosition).title);
		return title;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		List<BarInfo> bars = new ArrayList<BarInfo>();
		bars.add((BarInfo) getChild(groupPosition, childPosition));
		// A throwaway one-item adapter draws the row at index 0, and convertView is passed through
		// so recycling still works.
		return new BoxBarsClassifiedAdapter(context, bars).getView(0, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
