/*
 * Fills the whole view with a rounded rectangle in a single color, green by default, which
 * setColor replaces before redrawing.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class BoxMomentColorThemeView extends View {

	private RectF mRectF;
	private Paint mPaint;
	private float mDp3;
	
	public BoxMomentColorThemeView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initNessesity(context);
	}

	public BoxMomentColorThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initNessesity(context);
	}

	public BoxMomentColorThemeView(Context context) {
		super(context);
		initNessesity(context);
	}
	
	private void initNessesity(Context context){
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.rgb(52, 199, 145));
		// 3dp in pixels for the screen density, used both as the corner radius and as the bottom
		// overhang.
		mDp3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
		mRectF = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mRectF.left = 0f;
		mRectF.top = 0f;
		mRectF.right = getMeasuredWidth();
		// The rectangle reaches 3dp below the view, so its bottom corners fall outside and only
		// the top two corners show as rounded.
		mRectF.bottom = getMeasuredHeight() + mDp3;
		canvas.drawRoundRect(mRectF, mDp3, mDp3, mPaint);
	}
	
	public void setColor(int color){
		mPaint.setColor(color);
		invalidate();
	}
}
