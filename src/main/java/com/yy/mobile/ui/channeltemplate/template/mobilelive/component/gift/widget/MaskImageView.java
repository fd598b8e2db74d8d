/*
 * Draws a gift image with a mask bitmap revealed from the left edge and a flash bitmap riding the
 * reveal edge. start records the start time and moves _x off zero; each onDraw then recomputes _x
 * from elapsed time and schedules another redraw 10 ms later, until _x reaches the view width. At
 * that point onFinish notifies the listener and drops both bitmaps, and reset returns the view to
 * the idle state where _x is 0.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.yy.mobile.image.RecycleImageView;

public class MaskImageView extends RecycleImageView {

	public  MaskImageView(Context context) {
		super(context);
	}

	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	Paint paint = new Paint();

	Bitmap mask, flash;

	/**
	 * 0 means idle, and onDraw then draws only the image.
	 */
	float _x = 0f;
	long _startTime,_duration;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (_x != 0) {
			// The layer spans from the left padding to _x, so only that much of the mask is drawn.
			if (mask != null) {
				//裁剪画布
				int saveCount = canvas.saveLayer(getPaddingLeft(), getPaddingTop(),getPaddingLeft()+_x, getPaddingTop()+mask.getHeight(), null, Canvas.ALL_SAVE_FLAG);
				//画mask，本层
				canvas.drawBitmap(mask, getPaddingLeft(), getPaddingTop(), paint);
				canvas.restoreToCount(saveCount);
			}
			
			// The flash is centred on _x only while _x is past 30% of the flash width and short of
			// the view width minus 10% of it.
			if (flash != null  && _x < getWidth() - flash.getWidth()*0.1f && _x > flash.getWidth()*0.3f)
				canvas.drawBitmap(flash, _x-flash.getWidth()*0.5f, getHeight()-flash.getHeight(), null);
			
			if (_x >= getWidth())
				return;
			// A reset view with no start time stops redrawing here.
			if (_startTime == 0)
				return;
			// Example: a 1000 ms duration with 400 ms elapsed gives 0.4 and _x at 0.4 of the
			// width; a duration of 0 keeps 1 and finishes on the first frame.
			float ratio = 1f;
			if (_duration != 0)
				ratio =   (SystemClock.elapsedRealtime() - _startTime)  * 1f / _duration;
			
			setCurrentMaskPosX(calculateDistanceRatioByTimeRatio(ratio) * getWidth());  //得到正确的比率
			if (_x >= getWidth())
				onFinish();
		}
	}
	
	public void  start(long durationInMs) {
		_startTime = SystemClock.elapsedRealtime();
		_duration = durationInMs;
		startMaskMoving();
	}
	private void setCurrentMaskPosX(float x) {
		_x = x;
		postInvalidateDelayed(10);
	}
	@Deprecated
	public void init(int gift, int _mask, int flash) {
		setImageResource(gift);
		// A mask id of 0 gives no mask; the flash id is always decoded.
		this.mask = _mask==0?null: BitmapFactory.decodeResource(getResources(), _mask);
		this.flash =  BitmapFactory.decodeResource(getResources(), flash);
	}

	public void init(Bitmap gift, Bitmap _mask, Bitmap flash) {
		setImageBitmap(gift);
		this.mask = _mask;
		this.flash = flash;
	}

	public void reset() {
		_x = 0;
		_startTime = 0;
		invalidate();
	}
	
	private OnFlashFinishListener listener;
	public void setOnFinishListener(OnFlashFinishListener  l) {
		listener = l;
	}
	
	private void onFinish() {
		if (listener != null)
			listener.onFinish();
		
		mask = null;
		flash = null;
	}
	private boolean isHighApiLevel() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
		}
		return false;
	}
	
	private void startMaskMoving() {
		setCurrentMaskPosX(0.01f);
	}

	/**
	 * 时间百分比换算为距离百分比
	 */
	private float calculateDistanceRatioByTimeRatio(float ratio) {
		if (ratio <= 0) {
			return 0f;
		} else if (ratio >= 1) {
			return 1f;
		} else {
			// Math.sin(Math.PI / 2) is 1, so the mapping is linear: 0.4 stays 0.4.
			return (float) (Math.sin(Math.PI / 2) * ratio);
		}
	}

	public interface OnFlashFinishListener {
		void onFinish();
	}
}
