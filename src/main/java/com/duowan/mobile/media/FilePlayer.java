/*
 * Plays an audio file through native calls and turns native playback events into status updates,
 * progress reports and a finish callback. startPlayback creates the native context, reads the
 * total duration and plays the whole range. stopPlayback stops and releases the context, but only
 * while the running flag is set. Native events come in through the static post method, which
 * routes them to the instance passed to MediaJobAudioPlayerCreate.
 */
package com.duowan.mobile.media;

import com.duowan.mobile.utils.YLog;
import com.norletix.video.IChannelSessionCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class FilePlayer extends IPlayer {

	private long nativeCtxPointer;

	public FilePlayer(long id) {
		YLog.debug(this , "FilePlayer " + id);
		idx = id;
		mRunning = new AtomicBoolean(false);
		// The status codes used here are 0 on construction, 1 after playback starts, 2 after an
		// explicit stop and 3 when the native side reports completion; every call passes -100 as
		// the second value.
		setAndSendStatus(0, -100);
	}

	private IChannelSessionCallback mChannelSessionCallback = null;
	public void setChannelSessionCallback(IChannelSessionCallback channelSessionCallback) {
		mChannelSessionCallback = channelSessionCallback;
	}

	private static void postAudioPlayerEvent(Object obj, int event, int curTimeS, int duraTimeS,
			int beginTimeS, int endTimeS, int waitTimeS, int waitOverThreshold) {
		FilePlayer filePlayer = (FilePlayer) obj;
		if (filePlayer != null)
			filePlayer.onAudioPlayerEvent(event, curTimeS, duraTimeS, beginTimeS,
					endTimeS, waitTimeS, waitOverThreshold);
	}

	private void onAudioPlayerEvent(int event, int curTimeS, int duraTimeS,
			int beginTimeS, int endTimeS, int waitTimeS, int waitOverThreshold) {
		YLog.debug(this , "OnAudioPlayerEvent %d %d %d %d %d %d %d", event,
				curTimeS, duraTimeS, beginTimeS, endTimeS, waitTimeS,
				waitOverThreshold);
		if (event == 1) {
			if(mProgressUpdateHandler != null){
				// Elapsed time as a percentage of total time, e.g. 30 of 120 gives 25. A duraTimeS
				// of 0 makes the float division infinite or NaN, which the cast turns into
				// Integer.MAX_VALUE or 0.
				int progress = (int) ((float) curTimeS / (float) duraTimeS * 100);
				mProgressUpdateHandler.onProgressUpdate(idx, progress, curTimeS);
			}
		} else if (event == 3) {
			YLog.debug(this , "Status::Playback finished");
			setAndSendStatus(3, -100);
			mChannelSessionCallback.onPlayFinished();
		}
	}


	public boolean startPlayback(String filename) {
		mRunning.set(true);
		nativeCtxPointer = MediaJobAudioPlayerCreate(this, filename.getBytes(), 0);
		int duration = MediaJobAudioPlayerGetTotalDuration(nativeCtxPointer);
		YLog.debug(this , "Duration %d", duration);
		// Plays from 0 up to the reported duration, so the whole file is covered.
		MediaJobAudioPlayerPlay(0, duration, nativeCtxPointer);
		setAndSendStatus(1, -100);
		return true;
	}

	@Override
	public void stopPlayback() {
		if (mRunning.get()) {
			YLog.debug(this , "StopPlayback");
			MediaJobAudioPlayerStop(nativeCtxPointer);
			MediaJobAudioPlayerRelease(nativeCtxPointer);
			mRunning.set(false);
			setAndSendStatus(2, -100);
		}

	}

	private native long MediaJobAudioPlayerCreate(Object obj, byte[] fileName, int flags);

	private native int MediaJobAudioPlayerRelease(long ctx);

	private native int MediaJobAudioPlayerSeek(int msec, long ctx);

	private native int MediaJobAudioPlayerPause(long ctx);

	private native int MediaJobAudioPlayerResume(long ctx);

	private native int MediaJobAudioPlayerStop(long ctx);

	private native int MediaJobAudioPlayerSetAvailableFileLength(int length, long ctx);

	private native int MediaJobAudioPlayerGetTotalDuration(long ctx);

	private native int MediaJobAudioPlayerPlay(int fromMsec,
			int endTime, long ctx);

	private native int MediaJobAudioPlayerReadUserData(long ctx);
}
