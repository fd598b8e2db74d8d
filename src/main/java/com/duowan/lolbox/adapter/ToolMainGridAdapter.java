/*
 * Fills a three-column grid of tool entries, each with an icon, a title and an optional text badge
 * or red dot. Row height is fixed at construction from the screen width. Each cell's view holder
 * is stored as its tag so recycled cells skip the view lookups.
 */
package com.duowan.lolbox.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.ToolItem;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.List;

public class ToolMainGridAdapter extends BaseAdapter {
	
	private static final int NUM_COLUMNS = 3;

	private LayoutInflater inflater;
	private List<ToolItem> items;
	private int itemHeight;
	
	public ToolMainGridAdapter(Activity context, List<ToolItem> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // One third of the screen width in pixels, so a 1080-pixel-wide screen gives cells 360
        // pixels high.
        itemHeight = metric.widthPixels / NUM_COLUMNS;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent without attaching gives the view layout params, which
			// the height reset below edits.
			convertView = inflater.inflate(R.layout.tool_main_grid_item, parent, false);
			holder = new ViewHolder();
			holder.iconIv = (ImageView) convertView.findViewById(R.id.menu_icon);
			holder.markTv = (TextView) convertView.findViewById(R.id.menu_mark);
			holder.titleTv = (TextView) convertView.findViewById(R.id.menu_title);
			holder.redDotIv = (ImageView) convertView.findViewById(R.id.menu_red_dot);
			
			//reset item height
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			params.height = itemHeight;
			convertView.setLayoutParams(params);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ToolItem item = (ToolItem) getItem(position);
		if (item != null) {
			// Backgrounds alternate by position parity; with three columns this gives a
			// checkerboard, e.g. positions 0 and 2 are white and position 3, below 0, is gray.
			if (position %2 == 0) {
				convertView.setBackgroundResource(R.drawable.list_item_white_fg_selector);
			} else {
				convertView.setBackgroundResource(R.drawable.list_item_gray_fg_selector);
			}

			// A remote icon URL wins over a bundled resource id, and the default icon is used only
			// when neither is set.
			if (!TextUtils.isEmpty(item.getIconUrl())) {
				DWImageloader.getInstance().displayMainToolAvatar(item.getIconUrl(), holder.iconIv);
			} else if (item.getIconRid() != 0) {
				holder.iconIv.setImageResource(item.getIconRid());
			} else {
				holder.iconIv.setImageResource(R.drawable.default_main_tool_icon);
			}

			String title = "";
			if (!TextUtils.isEmpty(item.getTitle())) {
				title = item.getTitle().trim();
			}
			holder.titleTv.setText(title);
			
			// Mark type 0 hides both badges, types 1 and 2 show the trimmed mark text, and type 3
			// shows only the red dot.
			if (item.getMarkType() == 0) {
				holder.markTv.setVisibility(View.GONE);
				holder.redDotIv.setVisibility(View.GONE);
			} else if (item.getMarkType() == 1 || item.getMarkType() == 2) {
				holder.markTv.setVisibility(View.VISIBLE);
				holder.redDotIv.setVisibility(View.GONE);
				
				String markContent = "";
				if (!TextUtils.isEmpty(item.getMarkValue())) {
					markContent = item.getMarkValue().trim();
				}
				// A blank or whitespace-only mark value hides the text badge even for types 1 and
				// 2.
				if (markContent.length() > 0) {
					holder.markTv.setText(markContent);
				} else {
					holder.markTv.setVisibility(View.GONE);
				}
			} else if (item.getMarkType() == 3) {
				holder.markTv.setVisibility(View.GONE);
				holder.redDotIv.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iconIv;
		TextView markTv;
		ImageView redDotIv;
		TextView titleTv;
	}
}
