/*
 * Adapts a list of BoxGroup entries to the groups home's list item layout. GroupRows also uses it
 * outside a list view: it calls getView for each position with no recycled row and adds the views
 * itself.
 */
package com.duowan.lolbox.gamegroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.image.ImageLoader;

import java.util.List;

/**
 * Groups found by a search, in the rows of the groups home: number, name, "members人|description"
 * and logo.
 */
public class GameGroupSearchAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * The list is kept raw and read live. Each element is cast to BoxGroup in getView, so any
	 * other type fails there.
	 */
	private final List groups;

	public GameGroupSearchAdapter(Context context, List groups) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, while getItem assumes a non-null list.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated. Every field is then rewritten, so a reused row keeps
		// nothing of its earlier group.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.game_group_main_list_item_live, parent, false);
		}
		// The group number goes through String.valueOf because setText with an int would look up a
		// string resource. The third line is the member count, 人, a bar and the description, with
		// a missing description shown as empty: 12 members and no description give "12人|".
		BoxGroup group = (BoxGroup) groups.get(position);
		((TextView) convertView.findViewById(R.id.group_id_in_list)).setText(String.valueOf(group.getGroupNumber()));
		((TextView) convertView.findViewById(R.id.group_name_in_list)).setText(group.getName());
		((TextView) convertView.findViewById(R.id.group_desc_in_list)).setText(group.getMemberCount() + "人|"
				+ (TextUtils.isEmpty(group.getDescription()) ? "" : group.getDescription()));
		// The logo is set on every call, so a reused row does not keep another group's logo.
		ImageLoader.getInstance().displayImage(group.getLogoUrl(), (ImageView) convertView.findViewById(R.id.group_logo_in_list));
		return convertView;
	}
}
