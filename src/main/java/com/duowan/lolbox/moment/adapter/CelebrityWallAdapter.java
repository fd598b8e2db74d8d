/*
 * Adapts celebrity wall entries to the platform's two-line list row; an entry whose profile
 * reaches a user base is drawn as a person and any other entry as a group heading, and recycled
 * rows are filled afresh on each bind.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.UserBase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.moment.CelebrityWall;

import java.util.List;

/**
 * The celebrity wall's rows: a celebrity (name, with their certification below) or the heading of a
 * group of celebrities (its name, with its description below).
 */
public class CelebrityWallAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<CelebrityWall> walls;

	public CelebrityWallAdapter(Context context, List<CelebrityWall> walls) {
		this.inflater = LayoutInflater.from(context);
		this.walls = walls;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return walls == null ? 0 : walls.size();
	}

	@Override
	public Object getItem(int position) {
		return walls.get(position);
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
		CelebrityWall wall = walls.get(position);
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		TextView detail = (TextView) convertView.findViewById(android.R.id.text2);
		// Each link of the profile chain is checked, so a missing profile or missing inner profile
		// falls back to the heading form instead of failing.
		UserBase user = wall.getProfile() != null && wall.getProfile().tProfile != null ? wall.getProfile().tProfile.tUserBase : null;
		if (user != null) {
			// A non-empty remark name wins over the nickname; a null or empty remark counts as
			// absent.
			title.setText(user.sNameRemark != null && user.sNameRemark.length() > 0 ? user.sNameRemark : user.sNickName);
			detail.setText(user.sAuthInfo);
		} else {
			title.setText(wall.getWallName());
			detail.setText(wall.getWallDesc());
		}
		return convertView;
	}
}
