/*
 * A ViewPager that moves to the next page every sec milliseconds through Handler messages with
 * what 1, wrapping from the last page back to the first. Touch handling pauses this while the user
 * drags and resumes it on up or cancel. It lets the parent take steep vertical drags, and it
 * reports a tap to OnSingleTouchListener with the current index instead of passing that up event
 * to ViewPager. Detaching from the window stops the ticks.
 */
package com.duowan.lolbox.widget;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CarouselViewPager extends ViewPager {

	
	/**
	 * Delay in milliseconds before each automatic page change.
	 */
	private int sec = 3000;
	/**
	 * Set while a tick is queued, so that repeated start() calls do not queue duplicate messages.
	 */
	private boolean going = false;

	/**
	 * Touch position at ACTION_DOWN; curP holds the latest position and is refreshed at the top of
	 * every onTouchEvent call.
	 */
	private PointF downP = new PointF();
	private PointF curP = new PointF();
	private OnSingleTouchListener onSingleTouchListener;
			
	public CarouselViewPager(Context context) {
		super(context);
	}
	
	public CarouselViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true for every event sends all touches to this view's onTouchEvent, so child
		// page views never receive them.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		curP.x = event.getX();
		curP.y = event.getY();

        boolean r = true;
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downP.x = event.getX();
                downP.y = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                curP.x = event.getX();
                curP.y = event.getY();
                stop();
                float  dx = Math.abs(curP.x - downP.x);
                float  dy = Math.abs(curP.y - downP.y);
                // Vertical drags hand control back to the parent: dx=10 and dy=20 give a ratio of
                // 2 > 1.732, so the parent may intercept. When dx is 0 the division is skipped and
                // the pager keeps the touch.
                if(dx != 0 && dy/dx > 1.732) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                start();
                break;
            case MotionEvent.ACTION_UP:
                start();
                float scale = getContext().getResources().getDisplayMetrics().density;
                // 7 dp converted to pixels and rounded; at density 3 this is 21.5, which becomes
                // 21.
                int pixels = (int) (7 * scale + 0.5f);

                // curP already holds the up position, so this tests whether the finger stayed
                // within the tap threshold on both axes.
                if(Math.abs(downP.x - curP.x) < pixels && Math.abs(downP.y - curP.y) < pixels) {
                    onSingleTouch();
                    // Returns before super.onTouchEvent, so ViewPager never sees this up event.
                    return r;
                }
                break;
        }

        r = super.onTouchEvent(event);
        return r;
	}

    /**
     * 单点触摸的回调方法
     */
    public void onSingleTouch() {
        if(onSingleTouchListener != null) {
            PagerAdapter adapter = getAdapter();
            if(adapter != null) {
                int curr = getCurrentItem();
                onSingleTouchListener.onSingleTouch(curr);
            }
        }
    }

    /**
     * 注册本类中定义的onSingleTouchListener对象, 通过它获取点击事件
     *
     * **/
    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

	/**
	 * Start the ViewPager scrolling through its pages automatically.
	 */
	public void start() {
		if (!going) {
			going = true;
			mHandler.sendEmptyMessageDelayed(1, sec);
		}
	}

	/**
	 * Tell the ViewPager to stop scrolling itself. To resume automatic
	 * scrolling, call start
	 */
	public void stop() {
		if (going) {
			going = false;
			mHandler.removeMessages(1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}

	/**
	 * Created at field initialisation, so it runs on the looper of the thread that constructs the
	 * view.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PagerAdapter adapter = getAdapter();
				if(adapter != null) {
					int curr = getCurrentItem();
					int total = adapter.getCount();
					// With zero or one page no further tick is scheduled.
					if (total > 1) {
						curr = (curr + 1) % total;
						setCurrentItem(curr);
						sendEmptyMessageDelayed(1, sec);
					}					
				}
				break;
			}
		}
	};
	
	/**
	 * 单点触摸事件的回调接口
	 *
	 * **/
	public interface OnSingleTouchListener {

		public void onSingleTouch(int index);
	}
}
