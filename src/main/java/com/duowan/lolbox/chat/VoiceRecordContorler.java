/*
 * Tracks one voice recording for a screen: whether it runs or was cancelled, when it started, its
 * UI state, and the listener that receives the finished voice message. Recorder events are handled
 * by the VoiceRecordContorler$2 built in the constructor, which works on these fields directly. A
 * main-looper handler reruns timerRunnable each second to refresh the minute display until a stop,
 * error, too-short event or release removes it.
 */
package com.duowan.lolbox.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.core.VoiceRecorder;
import com.duowan.mobile.events.EventBus2;
import com.duowan.mobile.events.EventReceiver;
import com.duowan.mobile.media.audio.AudioFileUtil;
import com.duowan.mobile.utils.MLog;
import com.duowan.mobile.voice.message.VoiceMessageFile;

public final class VoiceRecordContorler {

	public static interface VoiceRecordListener {
		/** A recording ended and became the voice message given. */
		void onRecordEnd(String voiceMessage);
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

	TextView hintView;

	public VoiceRecordContorler(Activity activity, TextView hintView) {
		this.activity = activity;
		this.hintView = hintView;
		// Uses the main looper, so timerRunnable and the RecordTimeRunnable it runs directly
		// execute on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		uiState = RecordUIState.stop;
		voiceRecorder = new VoiceRecordContorler$2(this);
		timerRunnable = new Runnable() {
			@Override
			public void run() {
				int seconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000L);
				// Passes whole minutes elapsed: 125 s gives 2.
				new RecordTimeRunnable(VoiceRecordContorler.this, seconds / 60).run();
				handler.postDelayed(this, 1000);
			}
		};
	}

	public final void setListener(VoiceRecordListener listener) {
		this.listener = listener;
	}

	public final boolean isRecording() {
		return isRecording;
	}

	/** Drops a recording still running and the recorder's events; the screen is going away. */
	public final void release() {
		if (isRecording) {
			// Set before cancelling, so a stop event handled afterwards deletes the file instead
			// of delivering it.
			isCancelled = true;
			VoiceRecorder.getInstance().cancelRecord(true);
		}
		isRecording = false;
		uiState = RecordUIState.stop;
		handler.removeCallbacks(timerRunnable);
		EventBus2.unregister(voiceRecorder);
	}

	/**
	 * Turns a finished recording into a voice message file; returns its path or null.
	 */
	static String convertRecordFile(String path) {
		// A null or empty duration returns null without creating a message file.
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

	protected final void updateVolumeImage(int volume) {
		// Maps volume to a bitmap index: 0-24 gives 1, 25-49 gives 2, and 50 and above is capped
		// at 3. Index 4 is the image for the release-to-cancel state.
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
