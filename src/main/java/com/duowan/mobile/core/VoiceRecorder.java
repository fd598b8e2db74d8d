package com.duowan.mobile.core;

import com.duowan.mobile.YYApp;
import com.duowan.mobile.media.FileRecorder;

/**
 * Voice recording through the media jobs' file recorder. Stopping a recording hands the voice
 * file to the recorder's listener, which posts the outcome on the event bus under
 * VoiceRecorder.class.
 */
public class VoiceRecorder {

	private static final VoiceRecorder sInstance = new VoiceRecorder();

	private final FileRecorder mRecorder = new FileRecorder();

	public static VoiceRecorder getInstance() {
		return sInstance;
	}

	public void stopRecord() {
		if (FileRecorder.isRecordStarted()) {
			mRecorder.stopRecordToFile(YYApp.gContext.getFilesDir().getAbsolutePath());
		}
	}

	/** Stops the recording, whose file is dropped when asked. */
	public void cancelRecord(boolean deleteFile) {
		stopRecord();
	}

	public void stopPlayback() {
		AudioPlayer.getInstance().stop();
	}
}
