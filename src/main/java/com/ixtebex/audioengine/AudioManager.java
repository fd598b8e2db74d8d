/*
 * Singleton front end to a native audio engine: init stores the Application and an optional
 * record-file factory and gives the context to native code. Then play and record each stop the
 * current session, build a fresh NativePlayer or NativeRecorder, and return a new session id or a
 * negative error. Because both start paths call stop first, at most one player or recorder exists
 * at a time. Effect setters and saveToFile act only on the current player.
 */
package com.ixtebex.audioengine;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioManager {
	private static final AudioManager instance;
	private static RecordFileFactory recordFileFactory;
	private static Application appContext;
	/**
	 * Indexed by ReverbPreset.value, so the order must match the enum; the all-zero last entry is
	 * what NONE (8) selects.
	 */
	private static ReverbParam[] presets = new ReverbParam[]{
		new ReverbParam(40f, 4f, 0.9f, 0.75f, 0f, -22f, -28f),//房间(QuickFix)
		new ReverbParam(50f, 100f, 0.1f, 0.75f, -1.5f, -10f, -20f),//大厅(SmallHall)
		new ReverbParam(40f, 20f, 0.5f, 0.75f, 0f, -10f, -30f),//音乐厅(NiceHall)
		new ReverbParam(6f, 15f, 0.9f, 0.1f, -10f, -10f, -10f),//下水道(Sewer)
		new ReverbParam(200f, 9f, 0.7f, 0.8f, -20f, -15f, -8f),//教堂(Church)
		new ReverbParam(190f, 3f, 0.8f, 0.8f, -8f, -25f, -51f),//小房间(Small_Room)
		new ReverbParam(10f, 5f, 0.15f, 0.75f, 0f, -5f, -28f),//中音乐厅(KROK_MediumHall)
		new ReverbParam(90f, 20f, 0.03f, 0.75f, -2f, -5f, -28f),//大厅(KROK_BigHall)
		new ReverbParam(0f, 0f, 0f, 0f, 0f, 0f, 0f),//无效果(None)
	};

	static {
		instance = new AudioManager();
	}

	private NativePlayer player;
	private NativeRecorder recorder;
	/**
	 * Starts at 1, so successful sessions get 1, 2, 3 and so on, kept apart from failure codes of
	 * -1 or below.
	 */
	private AtomicInteger sessionIdGenerator = new AtomicInteger(1);

	private AudioManager() {
	}

	public static AudioManager getInstance() {
		return instance;
	}

	/**
	 * Needed before stop, getDuration, isPlaying and any play or record that reaches stop, since
	 * those check appContext; a null factory is accepted here and only reported later by record().
	 */
	public static void init(Application appContext, RecordFileFactory recordFileFactory) {
		if (appContext == null) {
			throw new IllegalArgumentException("appContext不能为null");
		}
		AudioManager.recordFileFactory = recordFileFactory;
		AudioManager.appContext = appContext;
		NativeAudio.setAndroidObjects(appContext);
	}

	private void cheackInit() {
		if (appContext == null) {
			throw new IllegalStateException("AudioManager未初始化");
		}
	}

	/**
	 * 播放音频
	 *
	 * @param fileName 音频文件的全路径
	 * @return 播放失败返回负数 播放成功返回大于0的sessionId
	 */
	public synchronized int play(String fileName) {
		int sessionId = -1;
		// A blank path or a missing file returns -1 without checking init or touching the current
		// session.
		if (!TextUtils.isEmpty(fileName) && (new File(fileName)).exists()) {
			stop();
			player = new NativePlayer();
			int initRes = player.init(fileName);
			if (initRes != 0) {
				// Clamps failures to at most -1 so they never look like ids: 3 gives -1, and -5
				// stays -5.
				sessionId = Math.min(-1, initRes);
			} else {
				sessionId = sessionIdGenerator.getAndIncrement();
				player.setParams(fileName, sessionId);
				player.start();
			}
		}
		return sessionId;
	}

	/**
	 * 录制音频
	 */
	public synchronized int record(String saveFile, Encoder encoder) {
		int sessionId = -1;
		// Only an empty path is rejected; the file need not exist yet, and encoder must be
		// non-null because its value is read.
		if (!TextUtils.isEmpty(saveFile)) {
			stop();
			recorder = new NativeRecorder();
			int initRes = recorder.init(saveFile, encoder.value);
			if (initRes != 0) {
				sessionId = Math.min(-1, initRes);
			} else {
				sessionId = sessionIdGenerator.getAndIncrement();
				recorder.setParams(saveFile, sessionId);
				recorder.start();
			}
		}
		return sessionId;
	}

	/**
	 * 需要先init AudioManager
	 */
	public synchronized int record() {
		int sessionId = -1;
		if (recordFileFactory == null) {
			Log.e("audioManager", "audioManager初始化时需传入有效recordFileFactory");
		} else {
			// The factory picks the output file and SPEEX is always used; a null file keeps the
			// result at -1.
			File saveFile = recordFileFactory.createFile();
			if (saveFile != null) {
				sessionId = record(saveFile.getAbsolutePath(), Encoder.SPEEX);
			}
		}
		return sessionId;
	}

	/**
	 * 停止录音或播放
	 */
	public synchronized void stop() {
		cheackInit();

		// Both objects are destroyed and cleared, so repeated stop calls are no-ops after the
		// first.
		if (recorder != null) {
			recorder.stopAndDestroy();
			recorder = null;
		}

		if (player != null) {
			player.stopAndDestroy();
			player = null;
		}
	}

	public int getDuration(String fileName) {
		int duration = 0;
		if (!TextUtils.isEmpty(fileName) && (new File(fileName)).exists()) {
			cheackInit();
			// A throwaway player that is never initialized or started, used only to ask for the
			// file's duration; blank or missing paths give 0.
			NativePlayer player = new NativePlayer();
			duration = player.getDuration(fileName);
		}
		return duration;
	}

	/**
	 * 检查是否正在播放
	 */
	public boolean isPlaying(String fileName) {
		cheackInit();
		// Compares against the static file set by NativePlayer callbacks, not against the player
		// field here.
		return NativePlayer.isPlaying(fileName);
	}

	/**
	 * 设置音调。
	 * 
	 * @param semitone 音调值
	 */
	public void setAudioSemitone(float semitone) {
		// No effect when nothing is playing; settings belong to the current player and are lost
		// when play replaces it.
		if (player != null) {
			player.setAudioSemitone(semitone);
		}
	}

	/**
	 * 
	 * 设置混响预设
	 * 
	 * @param reverbParam 混响预设
	 * 
	 */
	public void setReverbPreset(ReverbPreset reverbParam) {
		if (reverbParam != null) {
			// CHURCH (4), for example, passes the fifth presets entry.
			setReverbParam(presets[reverbParam.value]);
		}
	}

	/**
	 * 
	 * 设置混响参数
	 * 
	 * @param reverbParam 混响参数
	 * 
	 */
	public void setReverbParam(ReverbParam reverbParam) {
		if (player != null && reverbParam != null) {
			player.setReverbParam(reverbParam.roomsize, reverbParam.revtime,
					reverbParam.damping, reverbParam.inputbandwidth,
					reverbParam.drylevel, reverbParam.earlylevel,
					reverbParam.taillevel);
		}
	}

	public void saveToFile(String fileName, Encoder encoder) {
		// Silently skipped if there is no player or either argument is null.
		if (player != null && fileName != null && encoder != null) {
			player.saveToFile(fileName, encoder.value);
		}
	}

	/**
	 * Seven settings passed one by one to the native player; the empty constructor leaves all of
	 * them at zero.
	 */
	public static class ReverbParam {
		float roomsize;//房间尺寸
		float revtime;//混响时长
		float damping;//混响阻尼
		float inputbandwidth;//输入带宽
		float drylevel;//原声电平
		float earlylevel;//早期回声电平
		float taillevel;//尾音电平

		public ReverbParam() {
		}

		public ReverbParam(float roomsize, float revtime, float damping, float inputbandwidth,
						   float drylevel, float earlylevel, float taillevel) {
			this.roomsize = roomsize;
			this.revtime = revtime;
			this.damping = damping;
			this.inputbandwidth = inputbandwidth;
			this.drylevel = drylevel;
			this.earlylevel = earlylevel;
			this.taillevel = taillevel;
		}
	}

	public interface CallbackMessage {
		//sessionId, file
		int PLAY_START = 1;
		//sessionId, file
		int PLAY_STOP = 2;
		//sessionId, file
		int PLAY_ERROR = 3;

		//sessionId, file, volume
		int RECORD_VOLUME_CHANGE = 11;
		//sessionId, file
		int RECORD_START = 12;
		//sessionId, file, duration
		int RECORD_STOP = 13;
		//sessionId, file
		int RECORD_ERROR = 14;

	}

	public interface RecordFileFactory {
		public File createFile();
	}

	/**
	 * Each value is the format code passed to native init and saveToFile.
	 */
	public enum Encoder {
		AAC_PLUS(1),
		SILK(2),
		SPEEX(21),
		AAC_LC(35),
		WAV(255);

		private int value;

		private Encoder(int value) {
			this.value = value;
		}
	}

	public enum ReverbPreset {
		QUICKFIX(0),//房间
		SMALLHALL(1),//大厅
		NICEHALL(2),//音乐厅
		SEWER(3),//下水道
		CHURCH(4),//教堂
		SMALLROOM(5),//小房间
		KROK_MEDIUMHALL(6),//中音乐厅
		KROK_BIGHALL(7),//大厅
		NONE(8);//无效果

		private int value;

		private ReverbPreset(int value) {
			this.value = value;
		}
	}
}
