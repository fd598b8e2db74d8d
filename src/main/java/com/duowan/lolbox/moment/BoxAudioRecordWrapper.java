/*
 * Press-to-talk recorder. Touch down and up post messages 1 and 2 to a main-thread handler after
 * 100 ms, each first clearing pending messages, so a tap shorter than 100 ms cancels the start and
 * the stop then finds no recording. Message 1 registers mRecordEvent and starts the audio engine.
 * Engine event 12 marks RECORDING and arms message 0 as a max-length timer. Event 13 unregisters
 * and gives clips of at least 1000 ms to the listener, while event 14 resets on error.
 */
package com.duowan.lolbox.moment;

import MDW.UserBase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.YYFileUtils;
import com.duowan.lolbox.view.AudioMicWaveView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.duowan.mobile.utils.BasicFileUtils;
import com.ixtebex.audioengine.AudioManager;

public class BoxAudioRecordWrapper {

	private ImageView mTriggerView = null;
	private TextView mAudioInputTips;
	private AudioMicWaveView mMicWave = null;
	private Handler mHandler;
	private ERecordUIState currState = ERecordUIState.STOP;
	private Method.Action2<String, Long> voiceRecordListener;
	/**
	 * Maximum clip length in ms: 60000, or 150000 when the user's VIP level is above 0; read in
	 * the constructor only.
	 */
	private int mMaxLen = 60000;

	public BoxAudioRecordWrapper(Activity context, ImageView view, AudioMicWaveView micWave, TextView audioInputTips) {
		mMicWave = micWave;
		mTriggerView = view;
		mAudioInputTips = audioInputTips;
		UserBase ub = UserClient.getUserBase();
		if (null != ub && ub.iVipLevel > 0) {
            mMaxLen = 150000;
        }
		
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 0 is the max-length timer and stops the recording as if the finger were
				// lifted.
				if (msg.what == 0) {
					BoxLog.d("AudioManager","60000");
					onStopRecord();
				} else if (msg.what == 1) {
					// currState turns RECORDING only when the engine reports a start, so this
					// check blocks a second start once recording is under way.
					if (currState != ERecordUIState.RECORDING) {
						EventNotifyCenter.add(AudioManager.class, mRecordEvent);
						// The voice directory must exist before the engine writes the file.
						BasicFileUtils.ensureDirExists(YYFileUtils.getYYImVoiceDir());
						AudioManager.getInstance().record();
						mTriggerView.setImageResource(R.drawable.btn_audio_record_pressed);
						mMicWave.setVisibility(View.VISIBLE);
						mAudioInputTips.setText("松手结束");
					}
				} else if (msg.what == 2) {
					if (currState == ERecordUIState.RECORDING) {
						mMicWave.setVisibility(View.GONE);
						AudioManager.getInstance().stop();
						mTriggerView.setImageResource(R.drawable.btn_audio_record);
						mAudioInputTips.setText("按住说话");
					}
				}
			}
		};

		mTriggerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_MASK strips the pointer index, so multi-touch actions still match.
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					onStartRecord();
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				// Default covers UP, CANCEL and pointer changes, all of which stop the recording.
				default:
					onStopRecord();
					break;
				}
				// Returning true keeps MOVE and UP events coming to this view after DOWN.
				return true;
			}
		});
	}

	public enum ERecordUIState {
		STOP, RECORDING, RELEASE_CANCEL;
	}

	public void setOnVoiceRecordListener(Method.Action2<String, Long> listener) {
		voiceRecordListener = listener;
	}

	protected void onStartRecord() {
		// Also clears a pending max-length timer left from an earlier recording.
		removeMsgs(0, 1, 2);
		mHandler.sendEmptyMessageDelayed(1, 100);
	}

	protected void onStopRecord() {
		removeMsgs(0, 1, 2);
		mHandler.sendEmptyMessageDelayed(2, 100);
	}

	private void removeMsgs(int... whats) {
		if (null != whats) {
			for (int what : whats) {
				mHandler.removeMessages(what);
			}
		}
	}

	private CallbackHandler mRecordEvent = new CallbackHandler() {

		@EventNotifyCenter.MessageHandler(message = 11)
		public void onVolumeChange(int streamId, String file, int volume) {
			DWLogPrint.debug("onRecordVolumeUpdate");
			int res = 0;
			// Volume is bucketed by tens into levels 0 to 5; for example 45 gives 4 and level 3,
			// and 80 or more gives level 5.
			switch (volume / 10) {
			case 0:
				res = 0;
				break;
			case 1:
				res = 1;
				break;
			case 2:
			case 3:
				res = 2;
				break;
			case 4:
			case 5:
				res = 3;
				break;
			case 6:
			case 7:
				res = 4;
				break;
			default:
				res = 5;
				break;
			}
			mMicWave.setWave(res);
		}

		@EventNotifyCenter.MessageHandler(message = 12)
		public void onRecordStart(int streamId, String file) {
			// Message 2 is kept so that a release queued while the engine was starting still stops
			// the recording.
			removeMsgs(0, 1);
			BoxLog.d("xxxxxx",""+mMaxLen);
			// A non-VIP recording is stopped automatically after 60000 ms.
			mHandler.sendEmptyMessageDelayed(0, mMaxLen);
			currState = ERecordUIState.RECORDING;
			BoxLog.d("AudioManager","onRecordStart,file = " + file);
		}

		@EventNotifyCenter.MessageHandler(message = 13)
		public void onRecordStop(int streamId, String file, int duration) {
			EventNotifyCenter.remove(mRecordEvent);
			// A zero duration clears pending messages and resets currState to STOP.
			if(duration == 0){
				removeMsgs(0, 1, 2);
				currState = ERecordUIState.STOP;
			}else{
				// Clips under 1000 ms are discarded; for example 800 ms shows a toast and resets
				// to STOP.
				if(duration < 1000) {
					BoxToast.text("录音时间太短");
					removeMsgs(0, 1, 2);
					currState = ERecordUIState.STOP;
				}else{
					// The listener receives the duration widened to long, in ms.
					voiceRecordListener.invoke(file, duration * 1l);
					BoxLog.d("AudioManager","file = " + file + " duration = " + duration);
				}
			}
		}

		@EventNotifyCenter.MessageHandler(message = 14)
		public void onRecordError(int streamId, String file) {
			// Same reset as a short clip, plus the handler is unregistered so later engine events
			// are ignored.
			removeMsgs(0, 1, 2);
			EventNotifyCenter.remove(mRecordEvent);
			currState = ERecordUIState.STOP;
			BoxToast.error("录音失败");
		}
	};

}
