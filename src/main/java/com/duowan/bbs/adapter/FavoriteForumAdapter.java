/*
 * Lists followed forums, each with a checkbox that adds or removes its fid in chosenIds. The set
 * belongs to the caller, who reads it to act on the chosen forums.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.Forum;

import java.util.List;
import java.util.Set;

/** The forums the user follows, each with a box that puts its id in the chosen set (to remove them). */
public class FavoriteForumAdapter extends ItemListAdapter {

	private final Set chosenIds;

	public FavoriteForumAdapter(Context context, List forums, int layoutId, Set chosenIds) {
		super(context, forums, layoutId);
		this.chosenIds = chosenIds;
	}

	@Override
	protected void bind(View row, Object item, int position) {
		final Forum forum = (Forum) item;
		setText(row, ViewIds.title, forum.getName());
		CheckBox box = (CheckBox) row.findViewById(ViewIds.FavorCheckBox);
		// The listener is detached first, because setting the checked state of a recycled row
		// would otherwise fire the old row's listener and change the previous forum's id.
		box.setOnCheckedChangeListener(null);
		// The state is restored from the set, so checks survive scrolling and row reuse.
		box.setChecked(chosenIds.contains(forum.getFid()));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					chosenIds.add(forum.getFid());
				} else {
					chosenIds.remove(forum.getFid());
				}
			}
		});
	}
}
