/*
 * Draws a speaker-style volume indicator: up to three concentric arcs opening to the right, next
 * to a right-aligned label. init reads the attributes and builds the paints, and onMeasure derives
 * the inner arc radius from an exact height. onDraw chooses how many arcs to draw from mVol. After
 * start, each onDraw advances mVol and posts another redraw 200 ms later. stop and set return the
 * view to the idle state, which shows all three arcs.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.lolbox.R;

/**
 * 
 * 颜色声音组件
 *
 */
public class BoxMomentColorSoundView extends View {
	
	private int mSoundColor;
	private float mSoundRadius;
	private float mSoundStrokeWidth;
	private float mSoundAngle;
	private float mSoundInterval;
	
	private String mContent;
	private int mContentColor;
	private float mContentSize;
	
	private Paint mSoundPaint;
	private Paint mTextPaint;
	private Paint.FontMetrics mFontMetrics;
	private RectF mSoundRectF;
	
	/**
	 * While this is true, onDraw pins mVol at 2 and schedules no further frames.
	 */
	private boolean mIsInit = true;
	private int mVol = 2;
	
	
	public BoxMomentColorSoundView(Context context) {
		super(context);
		init(context, null);
	}
	
	public BoxMomentColorSoundView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context, attrs);
	}
	
	public BoxMomentColorSoundView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attributeSet){
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BoxMomentColorSoundView);
		
		mSoundColor = typedArray.getColor(0, Color.BLACK);
		mSoundStrokeWidth = typedArray.getDimension(1, 2);
		mSoundInterval = typedArray.getDimension(2, 5);
		mSoundAngle = typedArray.getFloat(3, 60f);
		
		mContent = typedArray.getString(4);
		mContent = TextUtils.isEmpty(mContent) ? "" : mContent;
		mContentColor = typedArray.getColor(6, 0xff999999);
		mContentSize = typedArray.getDimension(5, 14);
		
		
		mSoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSoundPaint.setColor(mSoundColor);
		mSoundPaint.setStyle(Paint.Style.STROKE);
		mSoundPaint.setStrokeWidth(mSoundStrokeWidth);
		
		
		mTextPaint = new Paint();
		
		mTextPaint.setColor(mContentColor);
		mTextPaint.setTextSize(mContentSize);
		mFontMetrics = new Paint.FontMetrics();
		mTextPaint.getFontMetrics(mFontMetrics);
		
		mSoundRectF = new RectF();
		
		typedArray.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (modeHeight) {
		case MeasureSpec.EXACTLY:
			 // The radius is only recomputed for an exact height; otherwise it keeps its last
			 // value, which is 0 before the first exact pass. With height 40, no padding and
			 // interval 5, the radius is 20 - 10 = 10, so the arcs have radii 10, 15 and 20.
			 mSoundRadius = (height - getPaddingTop() - getPaddingBottom()) / 2 - mSoundInterval * 2;
			break;
		}
		
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if (mIsInit) {
			// 初始化默认为2格
			mVol = 2;
		} else {
			// While running, mVol goes 2 → 0 → 1 → 2, so the view shows three, one, two, then
			// three arcs, one step per frame.
			mVol = ++mVol % 3;
		}
		
		// cases fall through so every arc up to the current volume is drawn
		switch (mVol) {
		case 2:
			mSoundRectF.top = getPaddingTop();
			// Each rectangle is centred on x = paddingLeft and y = paddingTop + radius +
			// 2*interval. The three arcs therefore share one centre and differ in radius by one
			// interval each.
			mSoundRectF.left = getPaddingLeft() - (mSoundRadius + 2 * mSoundInterval);
			mSoundRectF.bottom = mSoundRectF.top + 2 * (mSoundRadius + 2 * mSoundInterval);
			mSoundRectF.right = mSoundRectF.left + 2  * (mSoundRadius + 2 * mSoundInterval);
			// A start angle of 360 - angle/2 with a sweep of angle centres the arc on the positive
			// x axis, so the default 60 draws from 330° to 30°.
			canvas.drawArc(mSoundRectF, 360 - mSoundAngle / 2, mSoundAngle, false, mSoundPaint);
		case 1:
			mSoundRectF.top = getPaddingTop() + mSoundInterval;
			mSoundRectF.left = getPaddingLeft() - (mSoundRadius + mSoundInterval);
			mSoundRectF.bottom = mSoundRectF.top + 2* (mSoundRadius + mSoundInterval);
			mSoundRectF.right = mSoundRectF.left + 2  * (mSoundRadius + mSoundInterval);
			canvas.drawArc(mSoundRectF, 360 - mSoundAngle / 2, mSoundAngle, false, mSoundPaint);
		case 0:
			mSoundRectF.top = getPaddingTop() + 2 * mSoundInterval;
			mSoundRectF.left = getPaddingLeft() - mSoundRadius;
			mSoundRectF.bottom = mSoundRectF.top + 2 * mSoundRadius;
			mSoundRectF.right = mSoundRectF.left + 2  * mSoundRadius;
			canvas.drawArc(mSoundRectF, 360 - mSoundAngle / 2, mSoundAngle, false, mSoundPaint);
		}
		
		// 绘制文字
		canvas.drawText(mContent, getWidth()-getPaddingRight()-mTextPaint.measureText(mContent),
				(getMeasuredHeight() - (mFontMetrics.ascent+mFontMetrics.descent))/2, mTextPaint);
		
		super.onDraw(canvas);
		
		if (!mIsInit) {
			// Because the next frame is posted only while running, stop takes effect at the next
			// draw.
			postInvalidateDelayed(200);
		}
		
	}
	
	public void set(int color, String text){
		mSoundColor = color;
		// The label keeps mContentColor; only the arc paint takes the new color.
		mContent = TextUtils.isEmpty(text) ? "" : text;
		mIsInit = true;
		
		mSoundPaint.setColor(color);
		requestLayout();
		invalidate();
	}
	
	public synchronized void start(){
		mIsInit = false;
		invalidate();
	}
	
	public synchronized void stop(){
		mIsInit = true;
		invalidate();
	}
}
