package com.duowan.lolbox.moment;

/**
 * On the main thread: the video moment's local file starts playing in the header.
 */
class LocalVideoReadyTask implements Runnable {
	final MomentDetailActivity activity;
	private final String path;

	LocalVideoReadyTask(MomentDetailActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		if (activity.moment != null && !activity.isActivityDestroyed()) {
			activity.startMicroVideo(path, activity.moment);
		}
	}
}
