/*
 * Builds member rows in code, with no layout file. Each row is a horizontal LinearLayout: its
 * first child is the icon and its second the nickname. getView relies on that child order when it
 * fills a recycled row.
 */
package com.duowan.lolbox.gamegroup.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.db.entity.BoxGroupMember;
import com.duowan.lolbox.image.ImageLoader;

import java.util.List;

/**
 * A game group's members: each row is the member's icon and nickname.
 */
public class GameGroupMemberAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The list is kept as given and read on each call, so changes show after notifyDataSetChanged.
	 * A null list reads as empty in getCount, but getItem assumes it is non-null.
	 */
	private final List members;

	public GameGroupMemberAdapter(Context context, List members) {
		this.context = context;
		this.members = members;
	}

	@Override
	public int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled view is taken to be a row built below; a view of another kind would fail
		// this cast.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			// 10 dp in pixels. It serves as the row padding and as the gap before the name, and
			// four times it sets the icon's size: at density 2 it is 20 px, giving an 80 px square
			// icon.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			ImageView icon = new ImageView(context);
			row.addView(icon, new LinearLayout.LayoutParams(padding * 4, padding * 4));
			TextView name = new TextView(context);
			name.setPadding(padding, 0, 0, 0);
			row.addView(name);
		}
		// Elements must be BoxGroupMember, or this cast fails.
		BoxGroupMember member = (BoxGroupMember) members.get(position);
		// The icon and the name are set on every call, so a recycled row shows the current member
		// and not the last one.
		ImageLoader.getInstance().displayImage(member.getIcon(), (ImageView) row.getChildAt(0));
		((TextView) row.getChildAt(1)).setText(member.getNickName());
		return row;
	}
}
