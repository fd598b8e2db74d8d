package com.duowan.lolbox.microvideo;

/**
 * The non-WiFi hint stays up for a few seconds, then the fragment's handler hides it.
 */
class NetworkHintRunnable implements Runnable {

	private static final long SHOWN_MS = 5000;

	private final BoxMicroVideoMainFragment fragment;

	NetworkHintRunnable(BoxMicroVideoMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SHOWN_MS);
		} catch (InterruptedException e) {
			return;
		}
		fragment.handler.sendEmptyMessage(VideoListHandler.HIDE_NETWORK_HINT);
	}
}
