/*
 * Grid adapter for one page of smiley icons, given a page-sized slice by SmilePagerAdapter. Each
 * cell is an ImageView showing the item's bitmap, with the SmileItem kept as the view tag so
 * SmilePanel's click handler can read it back.
 */
package com.duowan.lolbox.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.duowan.lolbox.chat.richtext.SmilesIconSet.SmileItem;

import java.util.List;

public class SmileGridAdapter extends BaseAdapter {

	private List<SmileItem> itemList = null;
	private Context context = null;

	public SmileGridAdapter(Context context, List<SmileItem> itemList) {
		this.itemList = itemList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmileItem item = itemList.get(position);
		if (convertView == null) {
			convertView = new ImageView(context);
			SmileItem item2 = itemList.get(0);
			// Each new cell is sized to the first item's icon width and height, so all cells share
			// one size; recycled cells keep those params.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(item2.mIcon.getWidth(), item2.mIcon.getHeight());
			convertView.setLayoutParams(lp);
			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// The tag is reset on every bind, so a recycled cell always points at its current item.
		convertView.setTag(item);
		((ImageView) convertView).setImageBitmap(item.getBitmap());
		return convertView;
	}
}
