/*
 * Rows are built in code: the avatar at child 0, the nickname at child 1 filling the free width,
 * and a CheckBox at child 2. Both maps are checked per profile through
 * BoxGroupChatContactSelectFragment.containsYyuid. The fragment passes its own selection map by
 * reference, so the ticks follow selection changes on the next redraw.
 */
package com.duowan.lolbox.group.adapter;

import MDW.UserProfile;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.group.BoxGroupChatContactSelectFragment;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.List;
import java.util.Map;

/**
 * The contacts to pick from: each row is the avatar, the nickname and a tick, set when the contact
 * is chosen or already in (fixed: such rows can't be changed).
 */
public class ContactSelectAdapter extends BaseAdapter {
	private final Context context;
	private final List<UserProfile> profiles;
	/**
	 * Contacts the user has chosen; their rows are ticked and can still be changed.
	 */
	private final Map<Long, Long> selected;
	/**
	 * Contacts already in the group; their rows are ticked and disabled. In delete mode the
	 * fragment passes an empty map, so no row is fixed.
	 */
	private final Map<Long, Long> fixed;

	public ContactSelectAdapter(Context context, List<UserProfile> profiles, Map<Long, Long> selected,
			Map<Long, Long> fixed) {
		this.context = context;
		this.profiles = profiles;
		this.selected = selected;
		this.fixed = fixed;
	}

	@Override
	public int getCount() {
		return profiles == null ? 0 : profiles.size();
	}

	@Override
	public Object getItem(int position) {
		return profiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.addView(new ImageView(context), new LinearLayout.LayoutParams(padding * 4, padding * 4));
			TextView name = new TextView(context);
			name.setPadding(padding, 0, 0, 0);
			// Width 0 with weight 1 lets the name take all the space between the avatar and the
			// checkbox, which pushes the tick to the right edge.
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			CheckBox tick = new CheckBox(context);
			// The box takes no clicks or focus, so a tap goes to the list row's item click
			// instead. The box only shows the state.
			tick.setClickable(false);
			tick.setFocusable(false);
			row.addView(tick);
		}
		UserProfile profile = profiles.get(position);
		boolean isFixed = BoxGroupChatContactSelectFragment.containsYyuid(fixed, profile);
		DWImageloader.getInstance().displayAvatar(profile.tUserBase.sIconUrl, (ImageView) row.getChildAt(0));
		((TextView) row.getChildAt(1)).setText(profile.tUserBase.sNickName);
		CheckBox tick = (CheckBox) row.getChildAt(2);
		// Fixed wins over selected: a contact in both maps is ticked and disabled, and one in
		// neither map is unticked and enabled. Both values are set on every bind, so a recycled
		// row does not keep the previous contact's state.
		tick.setChecked(isFixed || BoxGroupChatContactSelectFragment.containsYyuid(selected, profile));
		tick.setEnabled(!isFixed);
		return row;
	}
}
