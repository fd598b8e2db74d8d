/*
 * Draws centered white bold text on top of the progress bar on each draw. setText(null) switches
 * to percentage mode; any other string is shown as it is. Until setText is called, an empty string
 * is drawn.
 */
package com.duowan.yb.plugin;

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

/**
 * 自定义下载进度条
 */
public class CustomProgressBar extends ProgressBar {

	Paint mPaint;
	String mText;
	boolean isProgressMode;// 是否展示进度条
	String statusText = "";// 其他状态文本
	
	public CustomProgressBar(Context context) {
		super(context);
		initText();
	}

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}


	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setText();
		Rect rect = new Rect();
		mPaint.getTextBounds(mText, 0, mText.length(), rect); 
		// Bounds are relative to the text origin. Text 40 px wide in a 200 px bar gives centerX
		// 20, so x = 100 - 20 = 80. A negative centerY moves the baseline below the middle.
		int x = getWidth() / 2 - rect.centerX();  
		int y = getHeight() / 2 - rect.centerY(); 
		canvas.drawText(mText, x, y, this.mPaint);
	}

	
	/**
	 * 初始化文字样式
	 */
	private void initText(){
		DisplayMetrics dm2 = new DisplayMetrics();
		((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm2);

		mPaint = new Paint();
		// 16 times density, so the text stays about 16 dp on any screen.
		mPaint.setTextSize(16f * dm2.density);
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	/**
	 * 设置文本
	 */
	private void setText() {
        if (isProgressMode){
            setText(getProgress());
		}else{
            mText = statusText;
		}
	}
	
	/**
	 * 强制设置进度条（即使进度一致）
	 * @param progress 进度
	 */
	public synchronized void setEnforceProgress(int progress) {
		// A value equal to the current one is first moved a step away, to 1 when it is 0, so the
		// final call is a real change.
		if(progress == getProgress()){
			if(progress == 0)
				super.setProgress(progress+1);
			else 
				super.setProgress(progress-1);
		}
		super.setProgress(progress);
	}
	
	
	/**
	 * 设置显示文本
	 * @param progress 进度
	 */
	private void setText(int progress) {
        // Integer percent: progress 37 with max 200 gives 3700 / 200 = 18, shown as "18%". A max
        // of 0 throws ArithmeticException.
        int i = (progress * 100) / getMax();
        mText = String.valueOf(i) + "%";
	}

	public void setText(String text) {
		// Only null selects percentage mode; an empty string is drawn as blank text.
		isProgressMode = text == null;
		statusText = text;
	}

}
