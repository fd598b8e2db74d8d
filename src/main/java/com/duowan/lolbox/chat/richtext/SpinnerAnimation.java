package com.duowan.lolbox.chat.richtext;

import android.os.Handler;
import android.os.Looper;

/**
 * Turns the arc of a voice span that is downloading or uploading: while started, the angle moves on
 * by STEP degrees every FRAME_MS and the span's text is redrawn.
 */
class SpinnerAnimation implements Runnable {

	private static final int STEP = 30;
	private static final long FRAME_MS = 80;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final ImVoiceMsgBaseFilter$ImPlayerStateSpan span;
	private int angle = 0;
	private boolean running = false;

	SpinnerAnimation(ImVoiceMsgBaseFilter$ImPlayerStateSpan span) {
		this.span = span;
	}

	public final int getAngle() {
		return angle;
	}

	public final void start() {
		if (!running) {
			running = true;
			handler.postDelayed(this, FRAME_MS);
		}
	}

	public final void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (running) {
			angle = (angle + STEP) % 360;
			ImVoiceMsgBaseFilter$ImPlayerStateSpan.refreshTextView(span);
			handler.postDelayed(this, FRAME_MS);
		}
	}
}
