/*
 * Every touch goes to a GestureDetector before the ListView handles it, so vertical scrolling
 * still works.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/** The list of lyrics under the camera; a sideways fling over it tells the listener its way. */
public class QuickcamLyricListView extends ListView {

	public interface SlingListener {
		void onSlingLeft();

		void onSlingRight();
	}

	/**
	 * Adds nothing to SlingListener; either type can be passed to setOnHorizontalScroll.
	 */
	public interface OnHorizontalScrollListener extends SlingListener {
	}

	private SlingListener mListener;
	private final GestureDetector mGesture;

	public QuickcamLyricListView(Context context) {
		this(context, null);
	}

	public QuickcamLyricListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling counts only if it is more sideways than vertical: velocities (800, 300)
				// count, (300, 800) do not.
				if (mListener == null || e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				// Direction comes from the start and end positions, not the sign of the velocity.
				if (e2.getX() < e1.getX()) {
					mListener.onSlingLeft();
				} else {
					mListener.onSlingRight();
				}
				return true;
			}
		});
	}

	public void setOnHorizontalScroll(SlingListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mGesture.onTouchEvent(ev);
		// The list always gets the event too, whatever the detector made of it.
		return super.onTouchEvent(ev);
	}
}
