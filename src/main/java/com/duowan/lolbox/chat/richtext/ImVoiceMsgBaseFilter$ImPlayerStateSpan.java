/*
 * An image span that draws a voice message's play button; its icon and overlay follow the current
 * state. The constructor registers a listener with the ImService event bus, which moves the state
 * as playback events for the same voicePath arrive. setState stores the state, runs the spinner
 * only for Downloading and Uploading, and invalidates the text view. getSize fixes the line
 * metrics and rebuilds the two rectangles that draw uses: fillRect for the progress pie and
 * ringRect for the spinner arc. release stops the spinner and unregisters the listener that the
 * constructor added.
 */
package com.duowan.lolbox.chat.richtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceListener;

public class ImVoiceMsgBaseFilter$ImPlayerStateSpan extends ImageSpan {

	protected static final int PLAYING_COLOR = Color.rgb(80, 143, 255);

	private RectF fillRect;
	private RectF ringRect;

	private ServiceListener stateListener = new ImVoiceMsgBaseFilter$ImPlayerStateSpan$1(this);

	private SpinnerAnimation spinner = new SpinnerAnimation(this);

	float progress = 0;

	ImVoiceMsgBaseFilter$ImPlayerStateSpan$State state;

	TextView textView;

	String voicePath;

	private int strokeWidth;

	/**
	 * Redraws the host text view so the next draw picks up the current state and spinner angle.
	 */
	static void refreshTextView(ImVoiceMsgBaseFilter$ImPlayerStateSpan span) {
		span.textView.invalidate();
	}

	public ImVoiceMsgBaseFilter$ImPlayerStateSpan(ChatTextHost host, String uri,
			ImVoiceMsgBaseFilter$ImPlayerStateSpan$State state) {
		// The superclass keeps the drawable of the initial state, but getSize and draw always look
		// up the drawable of the current state.
		super(getStateDrawable(state), ALIGN_BOTTOM);
		this.state = state;
		this.textView = host.getTextView();
		this.voicePath = uri;
		EventBus.register(ImService.class, stateListener);
		// A 2 dp stroke rounded to pixels: density 3 gives 6.5, truncated to 6.
		strokeWidth = (int) (host.getTextView().getContext().getResources().getDisplayMetrics().density * 2 + 0.5f);

	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getStateDrawable(this.state);
		Rect bounds = d.getBounds();
		if (fm != null) {
			// Two thirds of the icon sit above the baseline and one third below: with bottom 48,
			// ascent is -32 and descent is 16.
			fm.ascent = -bounds.bottom * 2 / 3;
			fm.descent = bounds.bottom / 3;
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		// One fifth of the width is inset on each side. A 48 px icon gives padding 9, so the pie
		// spans 9 to 39.
		int padding = bounds.width() / 5;
		fillRect = new RectF(padding, padding, bounds.width() - padding, bounds.height() - padding);

		// The ring inset is a tenth of the width minus the stroke. With 48 px and stroke 6, that
		// is 4 - 6 = -2, so the ring reaches 2 px past the icon bounds.
		int ringPadding = bounds.width() / 10 - strokeWidth;
		ringRect = new RectF(ringPadding, ringPadding, bounds.width() - ringPadding, bounds.height() - ringPadding);

		// Bounds start at 0, so bounds.right equals the icon width.
		return bounds.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable d = getStateDrawable(this.state);
		if (d != null) {
			canvas.save();
			canvas.translate(x, 0);

			if (state == ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Playing) {
				paint.setStrokeWidth(1);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setColor(PLAYING_COLOR);
				// The sweep starts at 12 o'clock (-90 degrees) and runs 3.6 degrees per percent,
				// so 25 gives a quarter circle.
				canvas.drawArc(fillRect, -90, progress * 3.6f, true, paint);
			} else if (state == ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Downloading
					|| state == ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Uploading) {
				paint.setStrokeWidth(strokeWidth);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.BLUE);
				int angle = spinner.getAngle();
				// An 80-degree arc drawn from the spinner's current angle; redrawing at new angles
				// makes it rotate.
				canvas.drawArc(ringRect, angle, 80, false, paint);
			}

			// The icon is drawn after the overlay, so it sits on top of the pie or ring.
			d.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Every enum value is mapped. Downloading shares the unread icon and Uploading shares the
	 * upload icon, so the spinner ring tells them apart.
	 */
	private static Drawable getStateDrawable(ImVoiceMsgBaseFilter$ImPlayerStateSpan$State state) {
		Drawable d = null;
		switch (state) {
		case Ready:
			d = ImVoiceMsgBaseFilter.loadDrawable(R.drawable.im_play_ready);
			break;
		case Upload:
		case Uploading:
			d = ImVoiceMsgBaseFilter.loadDrawable(R.drawable.im_play_upload);
			break;
		case Playing:
			d = ImVoiceMsgBaseFilter.loadDrawable(R.drawable.im_play_playing);
			break;
		case Downloading:
		case Unread:
			d = ImVoiceMsgBaseFilter.loadDrawable(R.drawable.im_play_unread);
			break;
		case Bad:
			d = ImVoiceMsgBaseFilter.loadDrawable(R.drawable.im_play_bad);
			break;
		}
		return d;
	}

	public final void setState(final ImVoiceMsgBaseFilter$ImPlayerStateSpan$State state) {
		this.state = state;
		// The spinner is stopped on every change, so it keeps running only while the new state is
		// Downloading or Uploading.
		spinner.stop();
		if (state == ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Downloading
				|| state == ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Uploading) {
			spinner.start();
		}
		textView.invalidate();
	}

	public final void release() {
		this.spinner.stop();
		EventBus.unregister(stateListener);
	}
}
