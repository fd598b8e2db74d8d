/*
 * Java side of one playback session: AudioManager calls init, setParams and start, and the private
 * on* methods post PLAY_START, PLAY_STOP and PLAY_ERROR events tagged with the session id and
 * file. The static playFile is shared by all instances and names the file currently playing, which
 * isPlaying compares against.
 */
package com.ixtebex.audioengine;

import com.duowan.mobile.service.EventNotifyCenter;

class NativePlayer {

	static {
		classInit();
	}

	private long mNativePlayer;
	private String file;
	private int sessionId;
	private static String playFile;
	private boolean isCallbackStop = false;
	public void setParams(final String file, final int sessionId) {
		this.file = file;
		this.sessionId = sessionId;
	}
	public native int init(String fileName);

	public native int getDuration(String fileName);

	public native void start();

	public native void stopAndDestroy();

	private static native void classInit();

	public native void setAudioSemitone(float semitone);

	public native void setReverbParam(float roomsize, float revtime,
			float damping, float inputbandwidth, float drylevel,
			float earlylevel, float taillevel);

	public native void saveToFile(String fname, int enctype);

	private void onStart() {
		playFile = file;
		EventNotifyCenter
				.notifyEvent(AudioManager.class,
						AudioManager.CallbackMessage.PLAY_START, sessionId,
						file);
	}

	private void onProgressChange(int currTime, int allTime) {
		// Being within 100 of the end counts as finished: currTime 4950 of 5000 differs by 50, so
		// PLAY_STOP is sent and the flag keeps onStop from sending it again.
		if (Math.abs(allTime - currTime) < 100) {// 接近结尾时视为播放结束
			playFile = null;
			isCallbackStop = true;
			EventNotifyCenter.notifyEvent(AudioManager.class, AudioManager.CallbackMessage.PLAY_STOP,
							sessionId, file);
		}
	}

	private void onError() {
		playFile = null;
		EventNotifyCenter.notifyEvent(AudioManager.class, AudioManager.CallbackMessage.PLAY_ERROR,
						sessionId, file);
	}

	private void onStop() {
		playFile = null;
		if (!isCallbackStop) {// 进度回调中未通知过结束时才通知
		EventNotifyCenter.notifyEvent(AudioManager.class, AudioManager.CallbackMessage.PLAY_STOP,
						sessionId, file);
		}
	}
	public static boolean isPlaying(String fileName) {
		return (playFile == null || !playFile.equals(fileName)) ? false : true;
	}
}
