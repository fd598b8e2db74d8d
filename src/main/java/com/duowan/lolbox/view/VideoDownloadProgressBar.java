/*
 * Circular progress indicator drawn on a canvas: a translucent white ring with a filled pie inside
 * that shrinks as progress grows. setProg turns a percentage into degrees and schedules a redraw,
 * and onDraw reads those degrees. Circle sizes come from dp at construction, not from the view's
 * measured size.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class VideoDownloadProgressBar extends View{
	
	int maxProg = 100;
	int currProg = 0;
	private RectF outsideRectF;
	private Paint outsidePain;
	private Paint insidePain;
	private RectF insideRectF;
	
	public VideoDownloadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initParam();
	}
	
	public void setProg(int prog){
		// Integer percent to degrees, e.g. 25 gives 90; values above 100 are capped at 360.
		this.currProg = prog*360/100;
		if(currProg>=360){
			currProg=360;
		}
		postInvalidate();
	}
	
	private void initParam(){
		int DP60 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
		int OUTSIDE_STROKE_WIDTH=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3, getContext().getResources().getDisplayMetrics());
		// The ring's oval runs from 5 px to 60 dp on each axis; the pie sits inside it, inset by
		// the stroke width.
		int OUTSIDE_WIDTH=DP60;
		outsideRectF = new RectF();
		outsideRectF.left = 5;
		outsideRectF.top = 5;
		outsideRectF.right = OUTSIDE_WIDTH;
		outsideRectF.bottom=OUTSIDE_WIDTH;
		outsidePain = new Paint();
		outsidePain.setAntiAlias(true);
		outsidePain.setStyle(Paint.Style.STROKE);
		outsidePain.setStrokeWidth(OUTSIDE_STROKE_WIDTH);
		outsidePain.setColor(0xffffffff);
		outsidePain.setAlpha(0xd9);
		
		int INSIDE_WIDTH=OUTSIDE_WIDTH-OUTSIDE_STROKE_WIDTH/2;
		insideRectF = new RectF();
		insideRectF.left = OUTSIDE_STROKE_WIDTH;
		insideRectF.top = OUTSIDE_STROKE_WIDTH;
		insideRectF.right = INSIDE_WIDTH;
		insideRectF.bottom=INSIDE_WIDTH;
		
		insidePain = new Paint();
		insidePain.setAntiAlias(true);
		insidePain.setStyle(Paint.Style.FILL);
		insidePain.setColor(0xffffffff);
		insidePain.setAlpha(0xbf);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Android angles start at 3 o'clock and run clockwise, so starting at currProg - 90 and
		// sweeping the rest leaves a gap that opens clockwise from 12 o'clock; e.g. at 90 the pie
		// covers 0 to 270 degrees, and at 360 it vanishes.
		canvas.drawArc(insideRectF, (currProg-90), 360-currProg, true, insidePain);
		canvas.drawArc(outsideRectF, 0, 360, false, outsidePain);
	}

	public void setMax(int max){
		this.maxProg = max;
	}
	
	
}
