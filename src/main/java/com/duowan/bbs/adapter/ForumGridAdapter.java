/*
 * Shows each forum by name in the platform's one-line text row.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.view.View;

import com.duowan.bbs.bean.Forum;

import java.util.List;

/** The forums of the home grid, by name. */
public class ForumGridAdapter extends ItemListAdapter {

	public ForumGridAdapter(Context context, List forums) {
		// This platform layout's only TextView has the id android.R.id.text1, which bind fills.
		super(context, forums, android.R.layout.simple_list_item_1);
	}

	@Override
	protected void bind(View row, Object item, int position) {
		setText(row, android.R.id.text1, ((Forum) item).getName());
	}
}
