/*
 * Whatever thread runs this task, the header video is set and started through the activity's
 * handler, so the view is touched only on that handler's thread.
 */
package com.duowan.lolbox.moment;

/**
 * Starts the header's video from its local file.
 */
class MicroVideoStartTask implements Runnable {
	final MomentDetailActivity activity;
	private final String path;

	MicroVideoStartTask(MomentDetailActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.videoView.setVideoPath(path);
				activity.videoView.start();
			}
		});
	}
}
