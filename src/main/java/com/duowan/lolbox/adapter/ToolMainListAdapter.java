/*
 * Shows tool entries as a list mixing plain divider rows with item rows that carry an icon, name,
 * optional detail line and a badge. The badge compares each marked item's version code with the
 * same item in a cached map set through setBoxToolMainItemsFromCache. It also records in
 * PreferenceService which tags should keep showing the badge. Divider rows are disabled, so they
 * cannot be clicked.
 */
package com.duowan.lolbox.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.JsonItem;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.service.PreferenceService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolMainListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<JsonItem> data = new ArrayList<JsonItem>();
	private HashMap<String, JsonItem> boxToolMainItemsFromCache = new HashMap<String, JsonItem>();

	/**
	 * The given list is kept by reference, so setData later rewrites that same list in place.
	 */
	public ToolMainListAdapter(Context context, List<JsonItem> data, File cache) {
		this.data = data;

		Activity activty = (Activity) context;
		DisplayMetrics dm = new DisplayMetrics();
		activty.getWindowManager().getDefaultDisplay().getMetrics(dm);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		JsonItem item = data.get(position);
		// The divider flag becomes the view type, so it must be 0 or 1 to fit the two types
		// declared above; a null entry counts as an item row.
		return item != null ? item.getIsDivider() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JsonItem item = (JsonItem) getItem(position);
		int itemType = getItemViewType(position);

		// Divider rows have no holder or data to bind; a recycled view of type 1 is returned as it
		// is.
		if (itemType == 1) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tool_main_list_driver, null);
			}
		} else {
			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tool_main_list_item, null);

				holder = new ViewHolder();
				holder.iconIv = (ImageView) convertView.findViewById(R.id.tool_icon_iv);
				holder.nameTv = (TextView) convertView.findViewById(R.id.tool_name_tv);
				holder.detailsTv = (TextView) convertView.findViewById(R.id.tool_details_tv);
				holder.newTv = (TextView) convertView.findViewById(R.id.tool_new_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			DWImageloader.getInstance().displayImage(item.getIcon(), holder.iconIv);

			holder.nameTv.setText(item.getName());
			if (item.getDetail() == null || item.getDetail().length() == 0) {
				holder.detailsTv.setVisibility(View.GONE);
			} else {
				holder.detailsTv.setText(item.getDetail());
				holder.detailsTv.setVisibility(View.VISIBLE);
			}

			// Only items marked 1 can show the badge, which shows the item's number when present
			// and "new" otherwise.
			if (item.getMark() == 1) {
				// The badge shows, and its tag is saved as still new, when the cache lacks this
				// item or holds an older version, e.g. version 5 against a cached 4.
				if (JsonItem.containsBoxToolMainItem(boxToolMainItemsFromCache, item) == null || item.getVersionCode() > JsonItem.containsBoxToolMainItem(
						boxToolMainItemsFromCache, item).getVersionCode()) {
					holder.newTv.setVisibility(View.VISIBLE);
					if (item.getNum() == null) {
						holder.newTv.setText("new");
					} else {
						holder.newTv.setText(String.valueOf(item.getNum().intValue()));
					}
					if (item.getTag() != null) {
						PreferenceService.getInstance().setToolItemShowNew(item.getTag(), true);
					}
				} else if (JsonItem.containsBoxToolMainItem(boxToolMainItemsFromCache, item) != null
						&& item.getVersionCode() == JsonItem.containsBoxToolMainItem(boxToolMainItemsFromCache, item).getVersionCode()) {
					// With the same version as the cache, the flag saved for the item's tag
					// decides whether the badge stays; a cached version newer than the item hides
					// it.
					if (PreferenceService.getInstance().shouldToolItemShowNew(item.getTag())) {
						holder.newTv.setVisibility(View.VISIBLE);
						if (item.getNum() == null) {
							holder.newTv.setText("new");
						} else {
							holder.newTv.setText(String.valueOf(item.getNum().intValue()));
						}
					} else {
						holder.newTv.setVisibility(View.GONE);
					}
				} else {
					holder.newTv.setVisibility(View.GONE);
				}
			} else {
				holder.newTv.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Divider rows report disabled, and areAllItemsEnabled returns false so the list checks
		// this per row.
		return getItemViewType(position) != 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	private class ViewHolder {
		public ImageView iconIv;
		public TextView nameTv;
		public TextView detailsTv;
		public TextView newTv;
	}
	
	public Map<String, JsonItem> getBoxToolMainItemsFromCache() {
		return boxToolMainItemsFromCache;
	}

	public void setBoxToolMainItemsFromCache(HashMap<String, JsonItem> boxToolMainItemsFromCache) {
		this.boxToolMainItemsFromCache.clear();
		this.boxToolMainItemsFromCache.putAll(boxToolMainItemsFromCache);
	}
	
	public void setData(List<JsonItem> data) {
		// Copying first matters when the argument is this adapter's own list, since clearing would
		// otherwise empty the source before addAll.
		List<JsonItem> copy = new ArrayList<JsonItem>(data);
		this.data.clear();
		this.data.addAll(copy);
	}
}
