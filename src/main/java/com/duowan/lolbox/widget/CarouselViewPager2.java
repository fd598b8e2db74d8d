package com.duowan.lolbox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.duowan.lolbox.adapter.HomeNewsPagerAdapter;

/**
 * Auto-advancing ViewPager that starts cycling as soon as it is constructed and pauses while
 * touched, with no tap detection or intercepting.
 */
public class CarouselViewPager2 extends ViewPager {

	
	private int sec = 4000;
	private boolean going = false;

	public CarouselViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Auto-advance is scheduled from construction, before any adapter may be set; the handler
		// skips ticks with no adapter and keeps rescheduling until one is set.
		start();
	}
	
	public CarouselViewPager2(Context context) {
		this(context, null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			stop();
			break;
		case MotionEvent.ACTION_UP:
			start();
			break;
		case MotionEvent.ACTION_MOVE:
			stop();
			break;
		default:
			// Any other action, including ACTION_CANCEL, resumes auto-advance.
			start();
			break;
		}
		return super.onTouchEvent(event);
	};
	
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

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PagerAdapter adapter = getAdapter();
				if(adapter != null) {
					checkNeedContinue(adapter);
					int curr = getCurrentItem();
					int total = adapter.getCount();
					// Fewer than two pages stops the cycle without clearing going, as in
					// CarouselViewPager.
					if (total > 1) {
						curr = (curr + 1) % total;
						setCurrentItem(curr);
						sendEmptyMessageDelayed(1, sec);
					}					
				} else {
					sendEmptyMessageDelayed(1, sec);
				}
				break;
			}
		}
	};

    /**
     * Has no effect in any case; the page-count test leads to an empty block.
     */
    public void checkNeedContinue(PagerAdapter adapter) {
        if(adapter instanceof HomeNewsPagerAdapter) {
            HomeNewsPagerAdapter la = (HomeNewsPagerAdapter) adapter;
            if(la.getRealCount() <= 1) {
            }
        }
    }
}
