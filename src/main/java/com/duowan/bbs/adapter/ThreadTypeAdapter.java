/*
 * Fills one row per ThreadType with its name, and shows the check image only on rows whose type id
 * equals the id given at construction, hiding it on the rest.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.view.View;

import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.ThreadType;

import java.util.List;

/** A forum's thread types, the one shown now checked. */
public class ThreadTypeAdapter extends ItemListAdapter {

	private final int selectedTypeId;

	public ThreadTypeAdapter(Context context, List types, int layoutId, int selectedTypeId) {
		super(context, types, layoutId);
		this.selectedTypeId = selectedTypeId;
	}

	@Override
	protected void bind(View row, Object item, int position) {
		ThreadType type = (ThreadType) item;
		setText(row, ViewIds.title, type.getName());
		// A selectedTypeId that matches no type leaves every row unchecked.
		row.findViewById(ViewIds.image_view).setVisibility(type.getTypeId() == selectedTypeId ? View.VISIBLE : View.GONE);
	}
}
