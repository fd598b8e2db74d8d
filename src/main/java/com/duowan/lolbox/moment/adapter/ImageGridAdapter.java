package com.duowan.lolbox.moment.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.moment.ImageItem;

import java.util.List;

/**
 * The pictures of one folder: each cell shows the picture and, once picked, a check mark. Picking
 * past the limit is refused, and the handler hears it (message 0, the limit in arg1).
 */
public class ImageGridAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<ImageItem> items;
	private final Handler handler;
	private final int maxCount;

	public ImageGridAdapter(Activity activity, List<ImageItem> items, Handler handler, int maxCount) {
		this.activity = activity;
		this.items = items;
		this.handler = handler;
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Picks or unpicks the picture; false (and the handler told) when the limit is already reached.
	 */
	public boolean toggle(int position, int pickedCount) {
		ImageItem item = getItem(position);
		if (!item.selected && pickedCount >= maxCount) {
			handler.sendMessage(handler.obtainMessage(0, maxCount, 0));
			return false;
		}
		item.selected = !item.selected;
		notifyDataSetChanged();
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.box_video_editor_photo_grid_item, parent, false);
		}
		ImageItem item = getItem(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.video_editor_grid_iv);
		ImageLoader.getInstance().displayImage("file://" + (item.thumbnailPath != null ? item.thumbnailPath : item.imagePath), image);
		convertView.findViewById(R.id.video_editor_grid_check_iv).setVisibility(item.selected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
