/*
 * Uses the platform multiple-choice row and decides each tick on every bind. It looks up the
 * KaiheiStep1Fragment in the support fragment manager and asks whether its selected friends
 * contain this friend. The selection lives in that fragment, not here, so the list shows a change
 * only after a redraw.
 */
package com.duowan.lolbox.group.adapter;

import MDW.UserProfile;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.duowan.lolbox.group.KaiheiStep1Fragment;

import java.util.List;

/**
 * The friends to invite to a game: each row is the friend's name, ticked when the first step of the
 * invitation (KaiheiStep1Fragment, tag "firstFragment") has the friend chosen.
 */
public class KaiheiFriendAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<UserProfile> friends;

	public KaiheiFriendAdapter(Activity activity, List<UserProfile> friends) {
		this.activity = activity;
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return friends == null ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_multiple_choice is itself a CheckedTextView, so
			// convertView can be cast to one directly.
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		UserProfile friend = friends.get(position);
		CheckedTextView row = (CheckedTextView) convertView;
		// A friend without a user base shows an empty name.
		row.setText(friend.tUserBase != null ? friend.tUserBase.sNickName : "");
		// If the host is not a FragmentActivity, or the fragment is missing or of another type,
		// the row is left unticked.
		Fragment step = activity instanceof FragmentActivity
				? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("firstFragment") : null;
		row.setChecked(step instanceof KaiheiStep1Fragment
				&& KaiheiStep1Fragment.containsFriend(((KaiheiStep1Fragment) step).getSelectedFriends(), friend));
		return convertView;
	}
}
