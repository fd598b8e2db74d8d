package com.duowan.lolbox.moment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The picture grid's notices: message 0 says no more pictures may be picked (the limit in arg1).
 */
class ImageGridHandler extends Handler {
	final ImageGridActivity activity;

	ImageGridHandler(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Toast.makeText(activity, "最多选择" + msg.arg1 + "张图片", Toast.LENGTH_SHORT).show();
		}
	}
}
