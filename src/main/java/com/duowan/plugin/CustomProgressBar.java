/*
 * Progress bar that paints a centred bold white label on top of itself. The label shows either the
 * progress as a percentage or a fixed status text chosen through setText(String).
 */
package com.duowan.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}

	public CustomProgressBar(Context context) {
		super(context);
		initText();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		setText();
		Rect rect = new Rect();
		mPaint.getTextBounds(mText, 0, mText.length(), rect);
		// Centres the text box: for a width of 200 and text bounds with centerX 30, x is 70. Text
		// bounds sit above the baseline, so centerY is negative and y lands below the middle.
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(mText, x, y, this.mPaint);
	}

	Paint mPaint;
	String mText;
	boolean isProgressMode;
	String statusText = "";

	private void initText() {
		final DisplayMetrics metrics = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.mPaint = new Paint();
		// Scales 16 to pixels, for example 32 at density 2.
		this.mPaint.setTextSize(16f * metrics.density);
		this.mPaint.setColor(Color.WHITE);
		this.mPaint.setAntiAlias(true);
		this.mPaint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	private void setText() {
		if (isProgressMode) {
			setText(getProgress());
		} else {
			this.mText = statusText;
		}
	}

	synchronized public void setEnforceProgress(int progress) {
		// When the value equals the current one, the bar is first moved one step away (0 up to 1,
		// any other value down by one), so the final setProgress is a real change.
		if (progress == getProgress()) {
			if(progress == 0)
				super.setProgress(progress+1);
			else
				super.setProgress(progress-1);
		}
		super.setProgress(progress);
	}

	private void setText(int progress) {
		// Integer division truncates: progress 37 with max 200 shows 18%.
		int i = progress * 100 / getMax();
		this.mText = String.valueOf(i) + "%";
	}

	public void setText(String text) {
		// Passing null switches back to percentage mode.
		isProgressMode = text == null ;
		statusText = text;
	}
}
