package com.duowan.lolbox.moment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A picture of the grid tapped: it is picked or unpicked (within the limit).
 */
class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
	final ImageGridActivity activity;

	ImageGridItemClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = activity.adapter.getItem(position);
		if (activity.adapter.toggle(position, activity.selectedList.size())) {
			if (item.selected) {
				activity.selectedList.add(item.imagePath);
			} else {
				activity.selectedList.remove(item.imagePath);
			}
		}
	}
}
