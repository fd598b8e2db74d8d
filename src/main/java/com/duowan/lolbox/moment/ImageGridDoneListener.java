package com.duowan.lolbox.moment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * "Done" on the picture grid: the picked paths go back under "pic_path", in the order picked.
 */
class ImageGridDoneListener implements View.OnClickListener {
	final ImageGridActivity activity;

	ImageGridDoneListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putStringArrayListExtra("pic_path", new ArrayList<String>(activity.selectedList));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
