/*
 * Push-to-talk voice recording panel: pressing the button area starts an AudioManager recording
 * and a per-second timer, sliding above the button switches to a cancel look, and releasing stops
 * the recording. Whether the take is sent is decided later, in the recording-stopped event handled
 * by mVoiceServiceCallback, which reads the isVoiceShouldSend flag set by the touch handling and
 * passes the file and rounded-up seconds to OnVoiceListener. One Handler carries both the timer
 * and a length-cap task, so clearing it stops both. Audio events are subscribed on attach and
 * dropped on detach.
 */
package com.duowan.lolbox.chat;

import MDW.UserBase;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.ViewUtils;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.R;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.ixtebex.audioengine.AudioManager;

public class BoxImVoicePanel extends FrameLayout {

	private View root;
	private TextView time1;
	private TextView time2;
	private TextView hint;
	private View btn;
	private View btnBG;
	private OnVoiceListener onVoiceListener;
	/**
	 * Set by where the finger is released, by a cancelled gesture and by the length cap; read only
	 * when the recording-stopped event arrives.
	 */
	private boolean isVoiceShouldSend = true;

	public BoxImVoicePanel(Context context) {
		super(context);
		this.init();
	}

	/**
	 * Shared by timingTask and regularTask, so stopTiming clears both, which also cancels a
	 * pending length cap.
	 */
	private Handler handler = new Handler();
	private int seconds;
	/**
	 * Ticks once per second and writes mm:ss to both labels so whichever is visible is current,
	 * e.g. seconds 75 gives "01:15".
	 */
	private Runnable timingTask = new Runnable() {
		@Override
		public void run() {
			seconds++;
			String str = formatTime(seconds / 60) + ":" + formatTime(seconds % 60);
			time1.setText(str);
			time2.setText(str);
			// Reposts itself, so it keeps running until stopTiming clears the handler.
			handler.postDelayed(timingTask, 1000);
		}
	};
	/**
	 * Length cap fired maxLen ms after recording starts; it forces the flag to true so a take that
	 * hit the cap is still delivered, then stops and resets the panel.
	 */
	private Runnable regularTask = new Runnable() {
		@Override
		public void run() {
			isVoiceShouldSend = true;
			AudioManager.getInstance().stop();
			setupInit();
			stopTiming();
		}
	};

	private void startTiming() {
		time1.setText("00:00");
		time2.setText("00:00");
		seconds = 0;
		// The first tick comes after one second, so the labels read "00:00" for that first second.
		handler.postDelayed(timingTask, 1000);
	}

	private void stopTiming() {
		// A null token removes every pending callback on this handler, including regularTask.
		handler.removeCallbacksAndMessages(null);
	}

	private String formatTime(int time) {
		// Pads single digits to two places: 5 gives "05", 12 stays "12".
		return time < 10 ? "0" + time : String.valueOf(time);
	}

	public void setOnVoiceListener(OnVoiceListener onVoiceListener) {
		this.onVoiceListener = onVoiceListener;
	}

	private void init() {
		// Inflated without a parent, then added below with full width and a fixed 190dp height.
		root = LayoutInflater.from(this.getContext()).inflate(R.layout.box_im_voice_panel, null);
		time1 = (TextView) root.findViewById(R.id.box_im_voice_panel_time_1);
		time2 = (TextView) root.findViewById(R.id.box_im_voice_panel_time_2);
		hint = (TextView) root.findViewById(R.id.box_im_voice_panel_hint);
		btn = root.findViewById(R.id.box_im_voice_panel_btn);
		btnBG = root.findViewById(R.id.box_im_voice_panel_btn_bg);
		btnBG.setOnTouchListener(onCaptureVoiceTvTouch);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ViewUtils.dp2px(this.getContext(), 190.0F));
		this.addView(root, lp);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal in onDetachedFromWindow so the callback only receives events
		// while the panel is on screen.
		EventNotifyCenter.add(AudioManager.class, mVoiceServiceCallback);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.stopTiming();
		EventNotifyCenter.remove(mVoiceServiceCallback);
		// A take still in progress is stopped; a voice message playing is left alone.
		if (time1.getVisibility() == View.VISIBLE || time2.getVisibility() == View.VISIBLE) {
			AudioManager.getInstance().stop();
			setupInit();
		}
	}

	/**
	 * Receives AudioManager events through EventNotifyCenter; the message number on each
	 * annotation picks the method.
	 */
	CallbackHandler mVoiceServiceCallback = new CallbackHandler() {

		@EventNotifyCenter.MessageHandler(message = 12)
		public void onRecordStart(int sessionId, String audioFile) {
			BoxLog.d(this, "\u5f55\u97f3\u5f00\u59cb");
			// Drops any earlier cap before scheduling a new one, so at most one is pending.
			handler.removeCallbacks(regularTask);
			int maxLen = 60000;
			// 考虑vip用户的发音时长是150s
			UserBase ub = UserClient.getUserBase();
			// With no user base or a VIP level of zero, the 60000 ms default stays.
			if (ub != null && ub.iVipLevel > 0) {
				maxLen = 150000;
			}

			handler.postDelayed(regularTask, maxLen);
		}

		@EventNotifyCenter.MessageHandler(message = 13)
		public void onRecordStop(int sessionId, String audioFile, int duration) {
			BoxLog.d(this, "\u5f55\u97f3\u7ed3\u675f");
			// A zero duration ends silently, with no toast and no send.
			if (duration == 0) {
				return;
			}
			// Takes under 1000 ms show a toast and are never delivered.
			if (duration < 1000) {
				BoxToast.text("\u5f55\u97f3\u592a\u77ed");
				return;
			}

			// The flag is false when the finger was released above the button or the gesture was
			// cancelled.
			if (isVoiceShouldSend && onVoiceListener != null) {
				// Rounds up to whole seconds: 1001 ms gives 2, 3000 ms gives 3.
				onVoiceListener.onVoice(audioFile, (int) Math.ceil(duration / 1000.0));
			}
		}

		@EventNotifyCenter.MessageHandler(message = 14)
		public void onRecordError(int sessionId, String audioFile) {
			BoxToast.error("\u5f55\u97f3\u5931\u8d25");
		}

		@EventNotifyCenter.MessageHandler(message = 11)
		public void onVolumeChange(int sessionId, String audioFile, int volume) {
			BoxLog.d(this, "\u97f3\u91cf=" + volume);
		}

	};

	View.OnTouchListener onCaptureVoiceTvTouch = new View.OnTouchListener() {
		// Screen position of btnBG captured on press; location[1] is its top edge, the cancel
		// threshold for the rest of the gesture.
		int[] location = new int[2];

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				String sdState = Environment.getExternalStorageState();
				// Returning false on press means this view gets no MOVE or UP for the gesture, so
				// nothing is recorded.
				if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
					BoxToast.text("\u68c0\u6d4b\u4e0d\u5230sd\u5361");
					return false;
				}
				btnBG.getLocationOnScreen(location);

				setupRecording();
				AudioManager.getInstance().record();
				startTiming();
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw y smaller than the top edge means the finger is above btnBG; both setup
				// methods guard on visibility, so repeated moves don't redo the layout.
				if (event.getRawY() < location[1]) {
					setupCancel();
				} else {
					setupRecording();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Decides whether the coming recording-stopped event delivers the take.
				if (event.getRawY() < location[1]) {
					isVoiceShouldSend = false;
				} else {
					isVoiceShouldSend = true;
				}
				AudioManager.getInstance().stop();
				setupInit();
				stopTiming();
				break;
			// Cancel stops recording and the timer without sending the take.
			case MotionEvent.ACTION_CANCEL:
				isVoiceShouldSend = false;
				AudioManager.getInstance().stop();
				setupInit();
				stopTiming();
				break;
			default:
				break;
			}
			// Consuming the event keeps MOVE and UP coming to this listener.
			return true;
		}
	};

	/**
	 * Idle look; hiding both timer labels is what onDetachedFromWindow checks to tell that no take
	 * is in progress.
	 */
	private void setupInit() {
		time1.setVisibility(View.GONE);
		time2.setVisibility(View.GONE);
		hint.setText("\u6309\u4f4f\u8bf4\u8bdd");
		hint.setTextColor(Color.parseColor("#999999"));
		btn.setVisibility(View.VISIBLE);
		btnBG.setBackgroundResource(R.drawable.box_im_voice_panel_btn_bg);
		root.setBackgroundColor(Color.WHITE);
	}

	private void setupRecording() {
		// time1 visible means the recording look is already shown.
		if (time1.getVisibility() == View.VISIBLE) {
			return;
		}

		time1.setVisibility(View.VISIBLE);
		time2.setVisibility(View.GONE);
		hint.setText("\u624b\u6307\u4e0a\u6ed1,\u53d6\u6d88\u53d1\u9001");
		hint.setTextColor(Color.parseColor("#999999"));
		btn.setVisibility(View.VISIBLE);
		btnBG.setBackgroundResource(R.drawable.box_im_voice_panel_btn_bg_pressed);
		root.setBackgroundColor(Color.WHITE);
	}

	private void setupCancel() {
		// time1 gone means idle or already cancelling, so the cancel look is only entered from the
		// recording look.
		if (time1.getVisibility() == View.GONE) {
			return;
		}

		time1.setVisibility(View.GONE);
		// time2 replaces time1 so the elapsed time stays visible on the red cancel background.
		time2.setVisibility(View.VISIBLE);
		hint.setText("\u677e\u5f00\u624b\u6307,\u53d6\u6d88\u53d1\u9001");
		hint.setTextColor(Color.parseColor("#ffffff"));
		btn.setVisibility(View.GONE);
		btnBG.setBackgroundResource(R.drawable.box_im_voice_panel_btn_bg_cancel);
		root.setBackgroundColor(Color.parseColor("#fa4747"));
	}

	/**
	 * Receives the recorded file path and its length in whole seconds, rounded up.
	 */
	public static interface OnVoiceListener {
		public void onVoice(String audioFile, int seconds);
	}
}
