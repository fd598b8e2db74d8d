/*
 * Draws a "follow" badge: a plus sign made of two stroked lines on the left and a right-aligned
 * label, all in one color. Each constructor runs init, which reads the styled attributes, builds a
 * stroke paint and a text paint, and caches the font metrics once. onDraw then lays everything out
 * from the view's current size and padding, and set recolors both paints and redraws.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.lolbox.R;

/**
 *
 * 关注view
 *
 */
public class BoxMomentColorFollowView extends View {

	private int mColor;
	private float mStrokeWidth;
	private float mTextSize;
	private String mContent;
	
	private Paint mPaint;
	private Paint mTextPaint;
	private Paint.FontMetrics mFontMetrics;
	
	
	public BoxMomentColorFollowView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public BoxMomentColorFollowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BoxMomentColorFollowView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {

		// 提取属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoxMomentColorFollowView);
		
		// Indices 0 to 3 are color, stroke width, content and text size. The defaults are grey, a
		// 1px stroke, 13px text, and the label "关注" when the string is missing or empty.
		mColor = typedArray.getColor(0, 0xff999999);
		mStrokeWidth = typedArray.getDimension(1, 1);
		mTextSize = typedArray.getDimension(3, 13);
		mContent = typedArray.getString(2);
		mContent = TextUtils.isEmpty(mContent)? "关注":mContent;
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mColor);
		
		mTextPaint = new Paint();
		mTextPaint.setColor(mColor);
		mTextPaint.setColor(mColor);
		mTextPaint.setTextSize(mTextSize);
		// The metrics are taken only once, so they match the text paint only as long as its text
		// size stays unchanged.
		mFontMetrics = new Paint.FontMetrics();
		mTextPaint.getFontMetrics(mFontMetrics);
		
		typedArray.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The plus sign fits in a square whose side equals the padded height. getHeight()/2 and
		// length/2 are integer divisions.
		int length = getHeight() - getPaddingBottom() - getPaddingTop();
		float x = getPaddingLeft();
		float y = getHeight() / 2;
		canvas.drawLine(x, y, x + length, y, mPaint);
		
		x += length / 2;
		y = getPaddingTop();
		canvas.drawLine(x, y, x, y + length, mPaint);
		
		// The baseline (height - ascent - descent)/2 centres the glyph box vertically. With height
		// 40, ascent -12 and descent 3 it is (40+12-3)/2 = 24.5. The x value puts the text's right
		// edge on the right padding.
		canvas.drawText(mContent, getMeasuredWidth() - getPaddingRight() - mTextPaint.measureText(mContent), (getHeight() - mFontMetrics.ascent - mFontMetrics.descent) / 2f, mTextPaint);
	}
	
	/**
	 * Recolors the lines and the label together, while mColor keeps the attribute value.
	 */
	public synchronized void set(int color) {
		mPaint.setColor(color);
		mTextPaint.setColor(color);
		mPaint.setColor(color);
		invalidate();
	}
}
