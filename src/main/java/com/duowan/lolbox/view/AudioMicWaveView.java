/*
 * Draws a row of six bottom-aligned bars of rising height as a level meter. setWave clamps a level
 * to 0..5 and asks for a redraw, and onDraw fills the bars up to that level in the resource color
 * and the rest in white. startWave resets the level to 0 and shows the view, and stopWave hides
 * it.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.duowan.lolbox.R;

public class AudioMicWaveView extends View {

	private int num = 0;
	private final int HEIGHT_MIN;
	private final int WIDTH;
	private final int SPACE;
	private int height;
	private int width;


	public AudioMicWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Pixel sizes are fixed here: 13dp is the first bar's height, 5dp the bar width used for
		// centering, and 7dp both the gap and each bar's added height.
		HEIGHT_MIN = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics());
		WIDTH = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		SPACE = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		height = this.getMeasuredHeight();
		width = this.getMeasuredWidth();
		Paint p = new Paint();
		p.setColor(this.getContext().getResources().getColor(R.color.audio_mic_color));
		p.setStyle(Paint.Style.FILL);
		// Bar i is HEIGHT_MIN + i*SPACE tall, so at density 1 bar 0 is 13px and bar 5 is 48px, all
		// sharing the bottom edge START_Y.
		final int START_X = (width - WIDTH * 6 - SPACE * 5) / 2;//起始X坐标
		final int START_Y = (height + HEIGHT_MIN + SPACE*5)/2;//起始Y坐标
		int i = 0;
		// Bars 0 through num inclusive are filled, so level 0 still lights one bar and level 5
		// lights all six.
		for (i=0; i <= num; i++) {
			canvas.drawRect(new Rect(START_X + i * (WIDTH + SPACE), START_Y - (HEIGHT_MIN + i * SPACE), START_X + i * (WIDTH + SPACE) + 10, START_Y), p);
		}
		// 再画空柱子
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		for (i=num + 1; i < 6; i++) {
			canvas.drawRect(new Rect(START_X + i * (WIDTH + SPACE), START_Y - (HEIGHT_MIN + i * SPACE), START_X + i * (WIDTH + SPACE) + 10, START_Y), p);
		}
	}

	public void setWave(int wave) {
		num = wave;
		// Out-of-range levels are clamped rather than rejected, e.g. 9 draws as 5 and -3 as 0.
		if (num > 5) {
			num = 5;
		}
		if (num < 0) {
			num = 0;
		}
		this.invalidate();
	}

	/**
	 * Shows the bars from the lowest level, as a recording begins.
	 */
	public void startWave() {
		setWave(0);
		setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the bars once the recording ends.
	 */
	public void stopWave() {
		setVisibility(View.GONE);
	}
}
