package com.duowan.lolbox.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.duowan.mobile.events.EventReceiver;
import com.duowan.mobile.media.audio.AudioFileUtil;
import com.duowan.mobile.utils.MLog;
import com.duowan.mobile.voice.message.VoiceMessageFile;

/**
 * Holds the recording state shared with VoiceRecordContorler$2, whose event callbacks set
 * isRecording, isCancelled and recordStartTime.
 */
public final class VoiceRecordContorler {

	public static interface VoiceRecordListener {
	}

	Activity activity;
	Handler handler;

	private ImageView volumeImageView;
	Runnable timerRunnable;
	private Bitmap[] volumeBitmaps;
	private int volumeLevel;

	EventReceiver voiceRecorder;

	VoiceRecordListener listener;

	long recordStartTime;

	boolean isRecording, isCancelled;

	public enum RecordUIState {
		stop, recording, recording_release_cancel;
	}

	RecordUIState uiState;

	/**
	 * Turns a finished recording into a voice message file; returns its path or null.
	 */
	static String convertRecordFile(String path) {
		// An empty duration means the file could not be read as audio. No message file is made and
		// null is returned.
		String duration = AudioFileUtil.getDuration(path);
		MLog.info("TAG", "dev duration = %s", duration);
		String recordPath = null;
		if (!TextUtils.isEmpty(duration)) {
			recordPath = VoiceMessageFile.create(duration, path);
		} else {
			MLog.info(VoiceMessageFile.class, "RECORD TO FILE ERROR");
		}
		return recordPath;
	}

	/**
	 * Maps volume to a bitmap index. 0 to 24 gives 1, 25 to 49 gives 2, and 50 and above is capped
	 * at 3. Index 4 is the cancel image, so volumeBitmaps needs at least five entries. In the stop
	 * state nothing changes.
	 */
	protected final void updateVolumeImage(int volume) {
		volumeLevel = volume / 25;
		volumeLevel += 1;
		if (volumeLevel > 3) {
			volumeLevel = 3;
		}
		if (uiState == RecordUIState.recording) {
			volumeImageView.setImageBitmap(volumeBitmaps[volumeLevel]);
		} else if (uiState == RecordUIState.recording_release_cancel) {
			volumeImageView.setImageBitmap(volumeBitmaps[4]);
		}
	}
}
