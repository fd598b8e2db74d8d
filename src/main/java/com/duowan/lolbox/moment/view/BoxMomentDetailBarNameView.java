/*
 * Draws a pill-shaped label: a rounded rectangle with a height of dp2px(13) and a corner radius of
 * dp2px(6.5), about half that height, so both ends are round. White text sits on a background that
 * stays transparent until setColor.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.boxbase.widget.ViewUtils;

public class BoxMomentDetailBarNameView extends View {

	private int mBgColor = Color.TRANSPARENT;
	private int mTextColor = Color.WHITE;
	private String mText = "";
	private Paint mPaint;

	private int mHeight;
	private float mTextXoff;
	private int mRadius;
	private float mTextYoff;

	public BoxMomentDetailBarNameView(Context context) {
		this(context, null);
	}

	public BoxMomentDetailBarNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(ViewUtils.sp2px(context, 9));
		mPaint.setColor(mBgColor);
		mHeight = (int)ViewUtils.dp2px(context, 13);
		mRadius = (int)ViewUtils.dp2px(context, 6.5f);
		mTextXoff = ViewUtils.dp2px(context, 2);
		mTextYoff = ViewUtils.dp2px(context, 1);
	}
	
	public void setColor(int color){
		mBgColor = color;
		invalidate();
	}
	
	public void setText(String text){
		mText = text;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 绘制背景
		mPaint.setColor(mBgColor);

		RectF rect = new RectF();
		rect.top = 0;
		rect.left = 0;
		rect.right = getWidth();
		rect.bottom = getHeight();

		canvas.drawRoundRect(rect, mRadius, mRadius, mPaint);

		// 绘制文字
		mPaint.setColor(mTextColor);
		// A baseline at mTextYoff plus |ascent| puts the top of the text that far below the top
		// edge.
		canvas.drawText(mText, mRadius - mTextXoff, mTextYoff + Math.abs(mPaint.getFontMetrics().ascent), mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is the text width plus 2*(radius - mTextXoff), and the text starts at radius -
		// mTextXoff, so both sides get the same margin. With radius 13 and offset 4, 60px of text
		// gives a 78px view.
		float width = mPaint.measureText(mText) + 2 * mRadius - 2 * mTextXoff;
		setMeasuredDimension((int) width, mHeight);
	}

}
