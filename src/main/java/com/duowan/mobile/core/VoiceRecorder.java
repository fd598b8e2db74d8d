package com.duowan.mobile.core;

import android.text.TextUtils;

import com.duowan.mobile.YYApp;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.service.EventBus;

import java.io.File;

/**
 * Voice recording through the media jobs' file recorder. Stopping a recording hands the voice
 * file to the recorder's listener, which posts the outcome on the event bus under
 * VoiceRecorder.class: EVENT_START, EVENT_VOLUME with the volume, EVENT_STOP with the recorded
 * file, EVENT_TOO_SHORT when the recorder kept nothing, EVENT_ERROR with the error code.
 */
public class VoiceRecorder {

	public static final int EVENT_VOLUME = 609;
	public static final int EVENT_START = 610;
	public static final int EVENT_STOP = 611;
	public static final int EVENT_TOO_SHORT = 612;
	public static final int EVENT_ERROR = 613;

	private static final VoiceRecorder sInstance = new VoiceRecorder();

	private final FileRecorder mRecorder = new FileRecorder();

	private String mPath;
	private boolean mCancelled;
	private boolean mDeleteFile;

	private final FileRecorder.IRecordLocalFileListener mListener = new FileRecorder.IRecordLocalFileListener() {
		@Override
		public void onRecordEvent(int status, int userid, int duration, String ret) {
			if (status == FileRecorder.RECORDER_STARTED) {
				EventBus.post(VoiceRecorder.class, EVENT_START);
			} else if (status == FileRecorder.RECORDER_FULL) {
				stopRecord();
			} else if (mCancelled) {
				if (mDeleteFile) {
					new File(mPath).delete();
				}
			} else if (TextUtils.isEmpty(ret)) {
				EventBus.post(VoiceRecorder.class, EVENT_TOO_SHORT);
			} else {
				EventBus.post(VoiceRecorder.class, EVENT_STOP, mPath);
			}
		}

		@Override
		public void onVolumeUpdate(int volume) {
			EventBus.post(VoiceRecorder.class, EVENT_VOLUME, volume);
		}

		@Override
		public void onError(int error) {
			EventBus.post(VoiceRecorder.class, EVENT_ERROR, error);
		}
	};

	public static VoiceRecorder getInstance() {
		return sInstance;
	}

	/** Records into the file given, until it is stopped or cancelled. */
	public void startRecord(String path) {
		mPath = path;
		mCancelled = false;
		mRecorder.startRecordToFile(0, path, mListener);
	}

	public void stopRecord() {
		if (FileRecorder.isRecordStarted()) {
			mRecorder.stopRecordToFile(YYApp.gContext.getFilesDir().getAbsolutePath());
		}
	}

	/** Stops the recording, whose file is dropped when asked; no stop event is posted for it. */
	public void cancelRecord(boolean deleteFile) {
		mCancelled = true;
		mDeleteFile = deleteFile;
		stopRecord();
	}

	public void stopPlayback() {
		AudioPlayer.getInstance().stop();
	}
}
