package com.duowan.lolbox.moment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.duowan.lolbox.videoeditor.bean.FolderItem;

import java.util.ArrayList;

/**
 * A picture folder tapped: its pictures open to be picked (request 100, at most the screen's
 * "size"); the picked paths come back under "pic_path".
 */
class SelectionPicItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;

	SelectionPicItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FolderItem folder = (FolderItem) parent.getItemAtPosition(position);
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		for (String path : folder.paths) {
			ImageItem item = new ImageItem();
			item.imagePath = path;
			images.add(item);
		}
		Intent intent = new Intent(activity, ImageGridActivity.class);
		intent.putExtra("imagelist", images);
		intent.putExtra("size", activity.getIntent().getIntExtra("size", 0));
		activity.startActivityForResult(intent, 100);
	}
}
