package com.duowan.mobile.media;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A player of the media SDK with its id: it keeps its last status (0 created, 1 playing, 2
 * stopped, 3 finished) and hands each status and progress to the listeners set on it.
 */
public abstract class IPlayer {

	public interface ProgressUpdateHandler {
		void onProgressUpdate(long id, int percent, int curTimeS);
	}

	public interface StatusHandler {
		void onStatus(long id, int status, int arg);
	}

	protected long idx;
	protected AtomicBoolean mRunning;
	protected ProgressUpdateHandler mProgressUpdateHandler;
	private StatusHandler mStatusHandler;
	private int mStatus;

	public void setProgressUpdateHandler(ProgressUpdateHandler handler) {
		mProgressUpdateHandler = handler;
	}

	public void setStatusHandler(StatusHandler handler) {
		mStatusHandler = handler;
	}

	public int getStatus() {
		return mStatus;
	}

	protected void setAndSendStatus(int status, int arg) {
		mStatus = status;
		if (mStatusHandler != null) {
			mStatusHandler.onStatus(idx, status, arg);
		}
	}

	public abstract void stopPlayback();
}
