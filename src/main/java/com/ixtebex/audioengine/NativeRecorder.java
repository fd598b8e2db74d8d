/*
 * Java side of one recording session: AudioManager calls init, setParams and start, and the
 * private on* methods post RECORD_START, RECORD_VOLUME_CHANGE, RECORD_ERROR and RECORD_STOP events
 * with the session id and file, plus the volume or duration.
 */
package com.ixtebex.audioengine;

import com.duowan.mobile.service.EventNotifyCenter;

class NativeRecorder {
	private long mNativeRecorder;
	private String file;
	private int sessionId;

	static {
		classInit();
	}

	/**
	 * Events posted before this call carry a null file and session id 0.
	 */
	public void setParams(final String file, final int sessionId) {
		this.file = file;
		this.sessionId = sessionId;
	}

	private native static void classInit();

	public native int init(String fname, int enctype);

	public native void start();

	public native void pause();

	public native void stopAndDestroy();

	private void onStart() {
		EventNotifyCenter.notifyEvent(AudioManager.class,
				AudioManager.CallbackMessage.RECORD_START, sessionId, file);
	}

	private void onVolumeChange(int volume) {
		EventNotifyCenter.notifyEvent(AudioManager.class,
				AudioManager.CallbackMessage.RECORD_VOLUME_CHANGE, sessionId,
				file, volume);
	}

	private void onError() {
		EventNotifyCenter.notifyEvent(AudioManager.class,
				AudioManager.CallbackMessage.RECORD_ERROR, sessionId, file);
	}

	private void onStop(int duration) {
		EventNotifyCenter.notifyEvent(AudioManager.class,
				AudioManager.CallbackMessage.RECORD_STOP, sessionId, file,
				duration);
	}

}
