package com.duowan.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of items, each shown in the same row layout; bind fills a row for its item.
 */
abstract class ItemListAdapter extends BaseAdapter {

	protected final Context context;
	protected final List items;
	private final int layoutId;

	ItemListAdapter(Context context, List items, int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
		bind(row, items.get(position), position);
		return row;
	}

	protected abstract void bind(View row, Object item, int position);

	/** Shows text in the row's TextView id, hiding the view when there is none. */
	protected static void setText(View row, int id, CharSequence text) {
		TextView view = (TextView) row.findViewById(id);
		view.setText(text);
		view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
