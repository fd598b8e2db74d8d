/*
 * Countdown bar 5 dp wide that grows upward from the bottom of a screen-height area. A Handler
 * posts message 0 to itself every PERIOD ms, adding STEP pixels and redrawing each time. When the
 * bar reaches the screen height it calls the completion listener once and stops. initData must run
 * before startCountDown so that STEP and PERIOD are set.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;

public class VideoRecordCountDownView extends View{

	Paint paint = new Paint();
	int screenHeight=0;
	int viewWidth=0;
	int currPos ;
	int STEP;
	int PERIOD;
	float DURATION;
	
	public VideoRecordCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getContext().getResources().getColor(R.color.audio_mic_color));
		paint.setStyle(Paint.Style.FILL);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		currPos = 0;
		viewWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Coordinates use the screen height, so the bar meets the view's bottom only when the view
		// is as tall as the screen.
		canvas.drawRect(new Rect(0, screenHeight-currPos, viewWidth, screenHeight), paint);
	}

	public void initData(int duration,int period){
		DURATION = duration;
		PERIOD = period;
		// Pixels per tick in integer math, e.g. 1920 px with period 50 and duration 10000 gives 9,
		// so filling takes 214 ticks, about 10.7 s; duration must not be 0.
		STEP = (screenHeight *period/duration);
	}
	
	public void startCountDown(){
		// stopCountDown keeps currPos, so a later start resumes from there; calling start while
		// already running adds a second message chain and doubles the speed.
		handler.sendEmptyMessage(0);
	}
	
	public void stopCountDown(){
		handler.removeMessages(0);
	}

	public void reset(){
		handler.removeMessages(0);
		currPos = 0;
		postInvalidate();
	}

	public void setOnCountDownCompleteListener(Method.Action listener){
		countDownCompleteListener = listener;
	}

	private Method.Action countDownCompleteListener;

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			currPos+=STEP;
			Log.d("DEBUG", "currPos: " + currPos);
			if(currPos>=screenHeight){
				currPos=screenHeight;
				postInvalidate();
				if(countDownCompleteListener!=null){
					countDownCompleteListener.invoke();
				}
			}else{
				handler.sendEmptyMessageDelayed(0, PERIOD);
				postInvalidate();
			}
			
		}
	};
	
}
