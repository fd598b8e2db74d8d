/*
 * Progress bar that paints a centered white bold caption over itself, either the percent of max or
 * a fixed label. setLabel picks the mode, with null meaning percent, and onDraw rebuilds the text
 * on every draw. updateProgress forces the value to change so the bar redraws even when asked for
 * its current value.
 */
package com.duowan.cjplugin;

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
	
	String label = "";
	String displayText;
	Paint paint;
	boolean showPercent;
	
	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaint();
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPaint();
	}

	public CustomProgressBar(Context context) {
		super(context);
		
		initPaint();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (showPercent) {
			// Integer percent of max, e.g. progress 37 of max 200 gives 3700 / 200 = 18.
			int percent = getProgress() * 100 / getMax();
			displayText = new StringBuilder().append(percent).append("%").toString();
		} else {
			displayText = label;
		}
		
		Rect bounds = new Rect();
		paint.getTextBounds(displayText, 0, displayText.length(), bounds);

	    // Subtracting the text bounds' center from the view's center centers the glyphs; bounds
	    // are measured from the baseline, so this also turns y into a baseline.
	    int x = getWidth() / 2 - bounds.centerX();
	    int y = getHeight() / 2 - bounds.centerY();
	    canvas.drawText(displayText, x, y, paint);
	}
	
	private void initPaint() {
		DisplayMetrics metrics = new DisplayMetrics();
		// The context must be an Activity or this cast throws; text size is 16 scaled by screen
		// density.
		Activity activity = (Activity) getContext();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
		paint = new Paint();
	    paint.setTextSize(metrics.density * 16f);
	    paint.setColor(Color.WHITE);
	    paint.setAntiAlias(true);
	    paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public synchronized final void updateProgress(int progress) {
		// For an unchanged value, the bar is first set to a neighbour (1 when 0, else value minus
		// 1), so the final setProgress is a real change.
		if (progress == super.getProgress()) {
			if (progress == 0) {
				super.setProgress(progress + 1);
			} else {
				super.setProgress(progress - 1);
			}
		}
		
		super.setProgress(progress);
    }
	
	public final void setLabel(String label) {
		showPercent = label == null;
		this.label = label;
	}
}
