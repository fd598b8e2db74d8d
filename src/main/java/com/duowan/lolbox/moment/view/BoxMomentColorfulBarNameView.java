/*
 * Draws a filled label with white text in one of two shapes chosen by setType: a tab with curved,
 * flared sides, or a rectangle with a rounded bottom-left corner. The size is a fixed height from
 * dp2px(18) and a width of the text plus padding on both sides. For that reason setText triggers a
 * relayout, while setColor only repaints. init and setType share the per-shape setup of padding,
 * radius and arc rectangle.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.boxbase.widget.ViewUtils;

public class BoxMomentColorfulBarNameView extends View {

	private int mBgColor = Color.GREEN;
	private int mTextColor = Color.WHITE;
	private String mText = "";
	/**
	 * Since this starts true, init takes the tab branch, and the radius and arc rectangle are
	 * first built in setType.
	 */
	private boolean mIsBarName = true;
	private Paint mPaint;

	private Path mPath;

	private int mHeight;
	// for bar name
	private int mHorizontalPadding;
	// for comment
	private int mRadius;
	private RectF mRectf;

	public BoxMomentColorfulBarNameView(Context context) {
		this(context, null);
	}

	public BoxMomentColorfulBarNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(ViewUtils.sp2px(context, 11));
		mPath = new Path();
		mHeight = (int)ViewUtils.dp2px(context, 18);
		if (mIsBarName) {
			mHorizontalPadding = (int)ViewUtils.dp2px(context, 10);
		} else {
			mHorizontalPadding = (int)ViewUtils.dp2px(context, 5);
			mRadius = (int)ViewUtils.dp2px(context, 2.5f);
			mRectf = new RectF(0, mHeight - mRadius * 2, mRadius * 2, mHeight);
		}
	}
	
	public void setColor(int color){
		mBgColor = color;
		invalidate();
	}
	
	public void setText(String text){
		// requestLayout is called because the width comes from measuring the text, so a new string
		// may also change the size; invalidate redraws even when the size stays the same.
		mText = text;
		requestLayout();
		invalidate();
	}
	
	public void setType(boolean isBarname){
		if (mIsBarName != isBarname) {
			mIsBarName = isBarname;
			if (mIsBarName) {
				mHorizontalPadding = (int)ViewUtils.dp2px(getContext(), 10);
			} else {
				mHorizontalPadding = (int)ViewUtils.dp2px(getContext(), 5);
				mRadius = (int)ViewUtils.dp2px(getContext(), 2.5f);
				mRectf = new RectF(0, mHeight - mRadius * 2, mRadius * 2, mHeight);
			}
			requestLayout();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();

		// 绘制背景
		mPaint.setColor(mBgColor);
		mPath.reset();
		mPath.moveTo(0, 0);
		if (mIsBarName) {
			// Each side of the tab curves down from its top corner to a third of the height at
			// padding/3, then curves into the bottom edge at x = padding. With 20px padding and
			// 36px height the points are (6, 12) and (20, 36), using integer division.
			mPath.quadTo(mHorizontalPadding / 3, 0, mHorizontalPadding / 3, mHeight / 3);
			mPath.quadTo(mHorizontalPadding / 3, mHeight, mHorizontalPadding, mHeight);
			mPath.lineTo(width - mHorizontalPadding, mHeight);
			mPath.quadTo(width - mHorizontalPadding / 3, mHeight, width - mHorizontalPadding / 3, mHeight / 3);
			mPath.quadTo(width - mHorizontalPadding / 3, 0f, width, 0f);
		} else {
			// 评论部分
			mPath.lineTo(width, 0);
			mPath.lineTo(width, mHeight);
			// arcTo sweeps the corner inside the 2r square from its bottom point (90°) to its left
			// point (180°), and close then returns to (0, 0).
			mPath.lineTo(mRadius, mHeight);

			mPath.arcTo(mRectf, 90f, 90f);
		}
		mPath.close();
		canvas.drawPath(mPath, mPaint);

		// 绘制文字
		float fontHeight = ViewUtils.dp2px(getContext(), 2) + Math.abs(mPaint.getFontMetrics().ascent);
		mPaint.setColor(mTextColor);
		canvas.drawText(mText, mHorizontalPadding, fontHeight, mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Parent constraints are ignored, and the text is measured with the paint's sp2px(11)
		// size.
		float width = mPaint.measureText(mText) + 2 * mHorizontalPadding;
		setMeasuredDimension((int) width, mHeight);
	}

}
