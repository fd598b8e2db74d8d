/*
 * Turns press-and-hold on a mic button into a voice recording. The touch listener starts
 * VoiceRecorder on press and tracks whether the finger has slid above the button. On release it
 * either stops the recorder and keeps the file, or cancels it. While the button is held, a
 * main-thread Handler loop refreshes the tip text every 100 ms. Recorder events arrive through an
 * EventReceiver that is registered on EventBus2 at each start and unregistered on stop, too-short
 * or error. The stop event passes the file name and the held time to resultCallback, which must be
 * set before a recording finishes.
 */
package com.duowan.lolbox.moment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Callbacks;
import com.duowan.lolbox.utils.Logger;
import com.duowan.lolbox.utils.PathUtil;
import com.duowan.lolbox.view.AudioMicWaveView;
import com.duowan.lolbox.view.ToastUtil;
import com.duowan.mobile.core.EventBus2;
import com.duowan.mobile.core.EventBus2.Subscribe;
import com.duowan.mobile.core.EventReceiver;
import com.duowan.mobile.core.VoiceRecorder;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.utils.FileUtils;

import java.io.File;

public final class AudioRecordWrapper {
	public enum ERecordUIState {
		STOP, RECORDING, RELEASE_CANCEL
	};

	Activity activity;
	/**
	 * While recording this holds the press time; after a normal release it holds the held
	 * duration, and that value is what gets reported.
	 */
	long lastTimeMs;
	long startTimeMs;

	AudioMicWaveView micWaveView = null;
	ImageView micButton = null;
	TextView tipsView;
	Handler uiHandler;
	ERecordUIState uiState = ERecordUIState.STOP;
	/**
	 * Blocks a second press from starting another recording, and makes up or cancel events with
	 * nothing running do nothing.
	 */
	boolean recording = false;
	Runnable startUiRunnable = new Runnable() {
		@Override
		public void run() {
			micWaveView.startWave();
		}
	};
	private Runnable stopUiRunnable = new Runnable() {
		@Override
		public void run() {
			micWaveView.stopWave();
		}
	};
	
	Callbacks.BiCallback<String, Long> resultCallback;
	
	public final void setResultCallback(Callbacks.BiCallback<String,Long> callback){
		resultCallback = callback;
	}

	public AudioRecordWrapper(final Activity at, final ImageView iv,
			AudioMicWaveView mv, TextView tv) {
		activity = at;
		micWaveView = mv;
		micButton = iv;
		tipsView = tv;
		// Message 0 re-posts itself every 100 ms. The loop ends when the state is STOP, which
		// resets the button, or when removeMessages(0) drops the pending message.
		uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					if (uiState == ERecordUIState.STOP) {
						resetButton();
					} else {
						if (uiState == ERecordUIState.RECORDING) {
							tipsView.setText("正在录音…");
						} else {
							tipsView.setText("松开取消");
						}
						// keep refreshing the tips while the button is held
						sendMessageDelayed(obtainMessage(0), 100);
					}
				}
			}
		};
		micButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (recording)
						return true;
					// Example: a press at 10,000 ms and a release at 13,500 ms gives lastTimeMs =
					// 3,500 on release.
					lastTimeMs = SystemClock.elapsedRealtime();
					startTimeMs = lastTimeMs;
					uiState = ERecordUIState.RECORDING;
					uiHandler.removeMessages(0);
					uiHandler
							.sendMessageDelayed(uiHandler.obtainMessage(0), 100);
					iv.setImageResource(R.drawable.btn_audio_record_press);
					recording = true;
					startRecord();
					return true;
				case MotionEvent.ACTION_MOVE:
					if (recording) {
						// sliding above the button switches to release-to-cancel
						uiState = (event.getY() < 0) ? ERecordUIState.RELEASE_CANCEL
								: ERecordUIState.RECORDING;
					}
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (!recording)
						return true;
					uiHandler.removeMessages(0);
					// Only an UP outside the cancel zone keeps the recording. ACTION_CANCEL always
					// discards it.
					if (event.getAction() == MotionEvent.ACTION_UP
							&& uiState != ERecordUIState.RELEASE_CANCEL) {
						lastTimeMs = SystemClock.elapsedRealtime() - startTimeMs;
						VoiceRecorder.getInstance().stopRecord();
					} else {
						VoiceRecorder.getInstance().cancelRecord(true);
						uiState = ERecordUIState.RELEASE_CANCEL;
						ToastUtil.makeToast("录音取消!").show();
						Logger.debug("RECORD CANCEL");
					}
					resetButton();
					recording = false;
					return true;
				}
				return false;
			}
		});
	}

	protected final void startRecord() {
		VoiceRecorder.getInstance().stopPlayback();
		// The cache directory is emptied before each recording, so only the newest file remains.
		// The new file is named from the current millisecond time plus VOICE_EXT.
		FileUtils.clearDirectory(PathUtil.getAudioCacheDir());
		// The listener is registered before startRecord so that events raised while starting reach
		// it.
		EventBus2.register(VoiceRecorder.class, recordListener);
		VoiceRecorder.getInstance().startRecord(PathUtil.getAudioCacheDir() + File.separator
				+ System.currentTimeMillis() + FileRecorder.VOICE_EXT);
		uiHandler.postDelayed(startUiRunnable, 100);
	}
	
	EventReceiver recordListener = new EventReceiver() {
		@Subscribe(id = 611)
		public void onRecordStop(String filename) {
			Logger.debug("onRecordStop filename: " + filename);
			EventBus2.unregister(recordListener);
			// lastTimeMs already holds the duration here, because the release handler sets it just
			// before calling stopRecord.
			resultCallback.onResult(filename, lastTimeMs);
		}
		
		@Subscribe(id = 610)
		public void onRecordStart() {
			Logger.debug("onRecordStart");
		}

		@Subscribe(id = 612)
		public void onRecordTooShort() {
			Logger.debug("onRecordTooShort");
			ToastUtil.makeToast("录音时间过短，请重新录制!").show();
			EventBus2.unregister(recordListener);
			uiState = ERecordUIState.STOP;
			uiHandler.removeMessages(0);
			recording = false;
		}

		@Subscribe(id = 609)
		public void onRecordVolumeUpdate(int volume) {
			Logger.debug("onRecordVolumeUpdate");
			// Integer division scales the volume down: for example, a volume of 60 gives wave
			// level 5.
			int level = volume / 12;
			micWaveView.setWave(level);
		}

		@Subscribe(id = 613)
		public void onRecordError(int errorCode) {
			Logger.debug("onRecordError");
			EventBus2.unregister(recordListener);
			uiState = ERecordUIState.STOP;
			uiHandler.removeMessages(0);
			ToastUtil.makeToast("录音出错，请重新录制!").show();
		}
	};
	
	protected final void resetButton() {
		micButton.setImageResource(R.drawable.btn_audio_record);
		// The stop runnable uses the same 100 ms delay as the start runnable. A release within 100
		// ms of the press therefore still stops the wave after it has started.
		uiHandler.postDelayed(stopUiRunnable, 100);
	}
}
