/*
 * Draws a semi-transparent black disc as wide as the view with the current countdown number
 * centred in white; setCurrTime replaces the number and requests a redraw.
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

public class CastshowCountdownView extends View {
	
	private int time = 3;
	
	Paint paint = new Paint();
	private final int TEXT_HEIGHT;
	
	public CastshowCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		int SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 45, getResources().getDisplayMetrics());
		paint.setTextSize(SIZE);
		Rect bounds = new Rect();
		// Text height is measured once, from the first character of the initial value, and every
		// later value is centred with that height.
		paint.getTextBounds(time+"", 0, 1, bounds);
		TEXT_HEIGHT = bounds.height();
	}
	
	public void setCurrTime(int time) {
		this.time = time;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerX = getMeasuredWidth() / 2, centerY = getMeasuredHeight() / 2;
		// Nothing is drawn until the view has been measured.
		if(centerX == 0 || centerY == 0) return;
		paint.setColor(0x7f000000);
		canvas.drawCircle(centerX, centerY, centerX, paint);
		paint.setColor(Color.WHITE);
		// The baseline is lowered by half the glyph height so the digit sits vertically centred.
		canvas.drawText(time+"", centerX, centerY + TEXT_HEIGHT / 2, paint);
	}
	
}
