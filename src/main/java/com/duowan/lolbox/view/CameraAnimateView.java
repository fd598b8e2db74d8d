/*
 * Plays a staged drawing animation: a black rounded rectangle grows from the middle to full
 * height, then a white centre dot, a translucent fan, two small dots, a rounded top-right mark and
 * finally a white progress ring. A Handler loop started in the constructor calls postInvalidate
 * every 30 ms, and each onDraw both paints and advances the shared phase state, with currAnim
 * stepping through the ANIM_ constants. Once the progress phase begins the loop stops, and redraws
 * come from setProgress or setComplete. reset rewinds all state and restarts the loop.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class CameraAnimateView extends View {
	final int VIEW_WIDTH, VIEW_HEIGHT;
	/**
	 * All geometry is fixed in the constructor from the declared size; e.g. a 240 px high view
	 * gives START_HEIGHT 30, STEP 21, CENTER_POINT_END 24 and corner radii 40.
	 */
	final int MIDDLE_X, MIDDLE_Y, START_HEIGHT, CENTER_POINT_START = 2, CENTER_POINT_END, STEP, xRadius, yRadius;
	/** 动画的各个阶段，按顺序依次绘制 */
	final int ANIM_BACKGROUND = 0, ANIM_CENTER_POINT = 1, ANIM_FAN_SHAPED = 2, ANIM_BOTTOM_POINT = 3,
			ANIM_TOP_POINT = 4, ANIM_PROGRESS = 5;
	
	/**
	 * One-shot guards so each phase advances currAnim only once even though onDraw repeats every
	 * frame; reset clears them.
	 */
	boolean hasDrawOriginalPoint = false, hasDrawFanShaped = false, hasDrawBottomPoint = false,
			hasDrawTopPoint = false;
	/**
	 * currAlpha goes 1, 9, 17 … 89, 97 and then stays there, fading the background in over 13
	 * frames.
	 */
	int currAnim = ANIM_BACKGROUND, currProg = 0, currAlpha = 1, currCenterPoint = CENTER_POINT_START;
	RectF backgroundRectF, topPointRectF, fanShapedRectF, progressRectF;
	Paint paint = null;
	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			postInvalidate();
			// Reschedules itself only while this view is VISIBLE; once hidden the loop ends, and
			// only reset restarts it.
			if (getVisibility() == View.VISIBLE)
				handler.sendEmptyMessageDelayed(0, 30);
			else
				handler.removeMessages(0);
		}
	};
	
	/**
	 * Indexes 0 and 1 of the TypedArray below follow this array's order.
	 */
	final int[] attrsArray = new int[] { android.R.attr.layout_width, android.R.attr.layout_height };
	
	public CameraAnimateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);

		TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
		// Read as pixel sizes from the layout attributes, with -1 when absent; the drawing never
		// uses the measured size.
		VIEW_WIDTH = ta.getDimensionPixelSize(0, -1);
		VIEW_HEIGHT = ta.getDimensionPixelSize(1, -1);
		ta.recycle();

		MIDDLE_X = VIEW_WIDTH / 2;
		MIDDLE_Y = VIEW_HEIGHT / 2;
		START_HEIGHT = VIEW_HEIGHT / 8;
		CENTER_POINT_END = VIEW_HEIGHT / 10;
		// Ten steps span the growth from START_HEIGHT to full height, but each step is applied to
		// both top and bottom.
		STEP = (VIEW_HEIGHT - START_HEIGHT) / 10;
		yRadius = VIEW_HEIGHT / 6;
		xRadius = yRadius;
		backgroundRectF = new RectF(0, MIDDLE_Y - START_HEIGHT / 2, VIEW_WIDTH, MIDDLE_Y + START_HEIGHT / 2);
		int topPointWidth = VIEW_WIDTH / 10, topPointHeight = VIEW_HEIGHT / 11;
		// Top-right mark of width W/10 and height H/11, inset H/7 from the right and top; for
		// 320×240 this gives left 254, top 34, right 286, bottom 55.
		topPointRectF = new RectF(VIEW_WIDTH - VIEW_HEIGHT / 7 - topPointWidth, VIEW_HEIGHT / 7, VIEW_WIDTH - VIEW_HEIGHT / 7, VIEW_HEIGHT / 7
				+ topPointHeight);
		// Used as a diameter, since the rect extends half of it on each side, and the fan is
		// lifted 3 px above centre.
		final int FAN_SHAPED_RADIUS = VIEW_HEIGHT * 3 / 8;
		fanShapedRectF = new RectF(MIDDLE_X - FAN_SHAPED_RADIUS / 2, MIDDLE_Y - FAN_SHAPED_RADIUS / 2 - 3,
				MIDDLE_X + FAN_SHAPED_RADIUS / 2, MIDDLE_Y + FAN_SHAPED_RADIUS / 2 - 3);
		// Also a diameter, 17/30 of the height, e.g. 136 px for a 240 px view.
		final int PROG_RADIUS = VIEW_HEIGHT * 17 / 30;
		progressRectF = new RectF(MIDDLE_X - PROG_RADIUS / 2, MIDDLE_Y - PROG_RADIUS / 2, MIDDLE_X + PROG_RADIUS / 2, MIDDLE_Y
				+ PROG_RADIUS / 2);
		// Starts the frame loop immediately, so the animation runs from creation.
		handler.sendEmptyMessageDelayed(0, 30);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Only GONE cancels here; INVISIBLE is handled by handleMessage not rescheduling.
		if (visibility == View.GONE && handler != null)
			handler.removeMessages(0);
		super.onVisibilityChanged(changedView, visibility);
	}
	
	public void setVisibility(int visibility) {
		if (visibility == View.GONE && handler != null)
			handler.removeMessages(0);
		super.setVisibility(visibility);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop; reattaching does not restart it, only reset does.
		if (handler != null)
			handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.BLACK);
		paint.setAlpha(currAlpha);
		// Grows the rectangle by STEP on both sides every frame; e.g. with H 240 it starts at
		// 105–135 and overflows on the sixth frame (bottom 261). There it is clamped to full
		// height, and the centre-dot phase starts in that same frame.
		backgroundRectF.top -= STEP;
		backgroundRectF.bottom += STEP;
		if (currAlpha < 95)
			currAlpha += 8;
		if (backgroundRectF.bottom > VIEW_HEIGHT) {
			backgroundRectF.top = 0;
			backgroundRectF.bottom = VIEW_HEIGHT;
			if (currAnim == ANIM_BACKGROUND)
				currAnim++;
		}
		Log.d("DEBUG", "alpha: "+currAlpha);
		canvas.drawRoundRect(backgroundRectF, xRadius, yRadius, paint);
		paint.setAlpha(255);
		// Each later block tests currAnim against the previous phase, so earlier layers are
		// redrawn under later ones on every frame.
		if (currAnim > ANIM_BACKGROUND) {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(MIDDLE_X, MIDDLE_Y, currCenterPoint, paint);
			if (currCenterPoint < CENTER_POINT_END)
				currCenterPoint += 2;
			// With CENTER_POINT_END 24 the threshold is 11: radii 2, 4, 6, 8 and 10 are drawn, the
			// radius then reaches 12 and the fan phase starts, while the dot keeps growing to 24.
			if (currCenterPoint > (CENTER_POINT_END - 2) / 2 && !hasDrawOriginalPoint) {
				hasDrawOriginalPoint = true;
				currAnim++;
			}
		}
		if (currAnim > ANIM_CENTER_POINT) {
			paint.setColor(0x4fffffff);
			// Sweeps 200 degrees from 170, closed through the centre as a wedge.
			canvas.drawArc(fanShapedRectF, 170, 200, true, paint);
			if (!hasDrawFanShaped) {
				hasDrawFanShaped = true;
				// The next phase follows 50 ms later rather than after a frame count; the flag
				// keeps this from being posted every frame.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						currAnim++;
					}
				}, 50);
			}
		}
		if (currAnim > ANIM_FAN_SHAPED) {
			paint.setColor(Color.WHITE);
			int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
			canvas.drawCircle(MIDDLE_X * 5 / 4, MIDDLE_Y * 5 / 4, radius, paint);
			// The second dot sits 3/4 radius left and down; integer division makes that offset 0
			// for a 1 px radius and 1 for 2 px.
			canvas.drawCircle(MIDDLE_X * 5 / 4 - radius * 3 / 4, MIDDLE_Y * 5 / 4 + radius * 3 / 4, radius, paint);
			if (!hasDrawBottomPoint) {
				hasDrawBottomPoint = true;
				postDelayed(new Runnable() {
					@Override
					public void run() {
						currAnim++;
					}
				}, 50);
			}
		}
		if (currAnim > ANIM_BOTTOM_POINT) {
			paint.setColor(Color.WHITE);
			int radion = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
			canvas.drawRoundRect(topPointRectF, radion, radion, paint);
			if (!hasDrawTopPoint) {
				hasDrawTopPoint = true;
				postDelayed(new Runnable() {
					@Override
					public void run() {
						currAnim++;
					}
				}, 50);
			}
		}
		if (currAnim > ANIM_TOP_POINT) {
			// From here the 30 ms loop is stopped; further frames come from setProgress,
			// setComplete or other invalidations.
			handler.removeMessages(0);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(VIEW_HEIGHT / 20);
			// Starts at the top (-90) and sweeps clockwise by currProg degrees.
			canvas.drawArc(progressRectF, -90, currProg, false, paint);
			paint.setStyle(Paint.Style.FILL);
			// Each draw adds 12 degrees after painting, so a redraw without setProgress extends
			// the ring.
			currProg += 12;
		}
	}

	public void reset(int delay) {
		hasDrawOriginalPoint = false;
		hasDrawFanShaped = false;
		hasDrawBottomPoint = false;
		hasDrawTopPoint = false;
		currAnim = ANIM_BACKGROUND;
		currProg = 0;
		currCenterPoint = CENTER_POINT_START;
		currAlpha = 1;
		// A new rectangle replaces the one onDraw grew in place.
		backgroundRectF = new RectF(0, MIDDLE_Y - START_HEIGHT / 2, VIEW_WIDTH, MIDDLE_Y + START_HEIGHT / 2);
		// If the view is not VISIBLE when this message arrives, the loop draws one frame and
		// stops.
		handler.sendEmptyMessageDelayed(0, delay);
	}
	
	public void reset() {
		reset(0);
	}
	
	public void setProgress(int prog) {
		// Maps a percentage to degrees, e.g. 25 becomes 90; 100 and above are capped at a full
		// circle.
		currProg = prog * 360 / 100;
		if (currProg >= 360)
			currProg = 360;
		postInvalidate();
	}
	
	public void setComplete() {
		setProgress(100);
		// After 500 ms the view is set GONE, which also clears any pending loop message.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.GONE);
			}
		}, 500);
	}
}
