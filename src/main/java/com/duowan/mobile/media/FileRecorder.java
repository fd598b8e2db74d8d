/*
 * Records audio to a file through native calls and allows only one recording at a time across all
 * instances by means of two static flags. startRecordToFile claims the start flag, then creates
 * and starts the native recorder on a pool thread. stopRecordToFile claims the stop flag, stops
 * and releases the recorder on a pool thread, derives a digest-named path and reports it on the
 * main thread. Volume and recorder-full events come back through the static post methods.
 */
package com.duowan.mobile.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.duowan.mobile.media.utils.Md5;
import com.duowan.mobile.media.utils.ThreadPool;
import com.duowan.mobile.utils.YLog;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileRecorder {

	private String mFilename;

	public static final int RECORDER_STOPPED = 0;
	public static final int RECORDER_STARTED = 1;
	public static final int RECORDER_FULL = 2;

	public static final String VOICE_EXT = ".aud";
	private static final int MAX_DURATION = 60000;
	public static final int ERROR_INIT_RECORD_DEVICE = 401;

	private int mRecDuration = 0;
	private int mStopReason = 0;

	private long mCtx = 0;

	private IRecordLocalFileListener mCb = null;

	private int mUid = 0;

	public interface IRecordLocalFileListener {

		/**
		 * when the recorder happen something error
		 * @param error
		 */
		public void onError(int error);

		/**
		 * Reports a recorder status change; on stop, ret holds the voice file path.
		 *
		 * @param status
		 *            the status code. You should check this before do something
		 *            else.
		 * @param userid
		 * @param duration
		 * @param ret .
		 *
		 */
		public void onRecordEvent(int status, int userid, int duration, String ret);

		/**
		 * when recording the volume will update always send data to UI.
		 * @param volume
		 */
		public void onVolumeUpdate(int volume);
	}

	private static final Handler sMainHandler = new Handler(
			Looper.getMainLooper());
	/**
	 * Process-wide guards: sStart is set while a recording is active and sStop while a stop is in
	 * progress, so duplicate start or stop calls are ignored.
	 */
	private static final AtomicBoolean sStart = new AtomicBoolean();
	private static final AtomicBoolean sStop = new AtomicBoolean();

	private static void postAudioRecorderProcessEvent(Object obj,
			int duration, float volume) {
		FileRecorder sdkRecord = (FileRecorder) obj;
		if (sdkRecord != null)
		sdkRecord.updateVolume(volume);
	}

	private static void postAudioRecorderStopEvent(Object obj, int errCode,
			int duration) {
		FileRecorder sdkRecord = (FileRecorder) obj;
		if (sdkRecord != null)
			sdkRecord.setStop(errCode, duration);
	}

	/**
	 * Unlike the other events, RECORDER_FULL is delivered synchronously on whichever thread
	 * invokes this method, not posted to the main thread.
	 */
	private void setStop(int errCode, int duration) {
		YLog.debug(this , "SetStop errCode %d duration %d", errCode, duration);
		mStopReason = errCode;
		mRecDuration = duration;
		if(mCb != null){
			mCb.onRecordEvent(RECORDER_FULL, mUid, -1, "");
		}
	}

	private void updateVolume(final float volume) {
		YLog.debug(this , "Update volume " + volume);
		if(mCb != null) {
			sMainHandler.post(new Runnable() {

				@Override
				public void run() {
					// Scales the float volume by 100 and truncates it, e.g. 0.5 becomes 50.
					mCb.onVolumeUpdate((int) (volume * 100));
				}
			});
		}
	}

	public static boolean isRecordStarted() {
		return sStart.get();
	}

	public void startRecordToFile(final int uid, final String filename,
			final IRecordLocalFileListener cb) {
		// Only the first caller proceeds while no recording is active; later calls return without
		// any callback.
		if (sStart.compareAndSet(false, true)) {
			YLog.debug(this , "Start Record To File " + filename);
			mCb = cb;
			mUid = uid;
			mFilename = filename;
			ThreadPool.asyncRun(new Runnable() {
				@Override
				public void run() {
					doStartRecord(uid, filename, cb);
				}
			});
		}
	}

	private void doStartRecord(final int uid, String filename, final IRecordLocalFileListener cb) {

		mCtx = MediaJobAudioRecorderCreate(this, filename.getBytes(), MAX_DURATION, uid);
		int result = MediaJobAudioRecorderStart(mCtx);
		if (result == -960)// recording device init failed
		{
			// This error goes to the listener on the pool thread, whereas the started event is
			// posted to the main thread.
			mCb.onError(ERROR_INIT_RECORD_DEVICE);
		}else {
			if (cb != null)
			{
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						cb.onRecordEvent(RECORDER_STARTED, uid,  -1, "");
					}
				});
			}
		}
	}

	public void stopRecordToFile(final String path) {
		if (sStart.get() && sStop.compareAndSet(false, true)) {
			ThreadPool.asyncRun(new Runnable() {
				@Override
				public void run() {
					final String finalFileName = doStopRecord(path);
					// The listener and uid are captured before the flags are cleared, because a
					// new startRecordToFile can overwrite mCb and mUid as soon as sStart is false.
					final IRecordLocalFileListener stopCb = mCb;
					final int stopUid = mUid;
						sStart.set(false);
						sStop.set(false);
						// The one-second pause runs after the flags are reset, so it delays only
						// the stopped callback and not a new recording.
						SystemClock.sleep(TimeUnit.SECONDS.toMillis(1));
						if (stopCb != null) {
							sMainHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										stopCb.onRecordEvent(RECORDER_STOPPED,
												stopUid, -1, finalFileName);
									} catch (Throwable e) {
									}
									YLog.debug(this , "STOP RECORD "
											+ finalFileName);
								}
							});
						}
				}
			});
		}
	}

	private String doStopRecord(String voiceRootDir) {
		YLog.debug(this , "Stop Recorder To File %s", voiceRootDir);

		MediaJobAudioRecorderStop(mCtx);
		mRecDuration = MediaJobAudioRecorderGetRecordDuration(mCtx);
		MediaJobAudioRecorderRelease(mCtx);
		MediaFileUtil.writeLength(mFilename, mRecDuration);
			// Only a duration above 1200 gets a path; a shorter one, or a null or empty digest,
			// yields an empty string.
			if (mRecDuration > 1200) {
			YLog.debug(this, "current temp voice filename = %s", mFilename);
			String md5 = Md5.fileMd5(mFilename);
			if (md5 == null || md5.length() == 0) {
				return "";
			}
			// The file's MD5 plus .aud becomes the name, so recordings with identical content map
			// to the same path.
			String filename = md5+VOICE_EXT;
			return getVoicePath(voiceRootDir,filename);

		} else {
			return "";
		}

	}

	public static String getVoicePath(String voiceRootDir,String name){
		String filename = name;
		if(name !=null){
		  // Drops any directory part, e.g. root /v/ with name a/b.aud gives /v/b.aud. No separator
		  // is added, so the root must end with one, and a null name yields the root alone.
		  int index = name.lastIndexOf(File.separatorChar);
		  if(index != -1){
			  filename = name.substring(index+1);
		  }
		}else{
			filename="";
		}
		return voiceRootDir+filename;
	}

	private native long MediaJobAudioRecorderCreate(Object obj, byte[] fileName, int maxDuration, int uid);

	private native int MediaJobAudioRecorderStart(long ctx);

	private native int MediaJobAudioRecorderStop(long ctx);

	private native int MediaJobAudioRecorderGetRecordDuration(long ctx);

	private native int MediaJobAudioRecorderRelease(long ctx);

}
