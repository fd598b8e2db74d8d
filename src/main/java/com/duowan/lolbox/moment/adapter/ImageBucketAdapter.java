/*
 * Fills the picker's folder grid: each cell reuses or inflates the photo grid item, shows the
 * folder name with its picture count in brackets, and loads the folder's first path as a local
 * file image.
 */
package com.duowan.lolbox.moment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.videoeditor.bean.FolderItem;

import java.util.List;

/**
 * The picture folders of the picker: each cell shows the folder's newest picture, its name and
 * how many pictures it holds.
 */
public class ImageBucketAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<FolderItem> folders;

	public ImageBucketAdapter(Activity activity, List<FolderItem> folders) {
		this.activity = activity;
		this.folders = folders;
	}

	@Override
	public int getCount() {
		// A null folder list yields an empty grid.
		return folders == null ? 0 : folders.size();
	}

	@Override
	public FolderItem getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.box_video_editor_photo_grid_item, parent, false);
		}
		FolderItem folder = getItem(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.video_editor_grid_iv);
		TextView caption = (TextView) convertView.findViewById(R.id.video_editor_grid_tv);
		// For example, a folder named Camera holding 12 paths reads Camera(12).
		caption.setText(folder.dirName + "(" + folder.paths.size() + ")");
		if (!folder.paths.isEmpty()) {
			ImageLoader.getInstance().displayImage("file://" + folder.paths.get(0), image);
		}
		return convertView;
	}
}
