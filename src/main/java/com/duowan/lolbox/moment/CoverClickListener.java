package com.duowan.lolbox.moment;

import android.view.View;

import com.duowan.lolbox.media.MediaDownloader;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.service.ServiceRegistry;

/**
 * A voice moment's panel: plays the downloaded voice, or downloads it again when it is not there.
 */
class CoverClickListener implements View.OnClickListener {
	final MomentDetailActivity activity;
	private final DownloadCallback callback;

	CoverClickListener(MomentDetailActivity activity, DownloadCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (activity.moment.filePath != null) {
			((ImService) ServiceRegistry.getInstance().getService(ImService.class)).playAudio(activity.moment.filePath);
		} else {
			MediaDownloader.getInstance().download(activity.moment, callback);
		}
	}
}
