/*
 * Turns touch gestures on a RelativeLayout into player callbacks. One-finger vertical drags near
 * the right or left edge change volume or brightness, one-finger horizontal drags report seek
 * progress, two-finger vertical drags select a swipe up or down, and a long press is reported
 * directly. onTouchEvent hands every event to a GestureDetector whose onScroll updates the offsets
 * and gestureState. On ACTION_UP the pending swipe or seek end is reported and the per-gesture
 * state is cleared. volumeLevel and brightnessLevel persist between gestures and are seeded
 * through setLevels.
 */
package com.letv.android.sdk.play.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LetvPlayGestureLayout extends RelativeLayout implements GestureDetector.OnGestureListener {

	// 16-two-finger swipe down, 17-two-finger swipe up, 18-horizontal seek
	public int gestureState;
	/**
	 * Null until setListener is called; every callback site checks it first.
	 */
	GestureCallback listener;

	private GestureDetector gestureDetector = null;
	private float verticalOffset = 0, horizontalOffset = 0;
	private boolean scrolling = false;
	/**
	 * These ratios classify one-finger drags: vertical when abs(dy) exceeds 4 times abs(dx),
	 * horizontal when abs(dy) is below a quarter of abs(dx). Moves in between are ignored.
	 */
	private float scrollRatio = 4.0f, flingRatio = 0.25f;
	/**
	 * 0 means undecided. Once a drag is classified, the other axis is locked out until ACTION_UP
	 * resets this to 0.
	 */
	private int scrollDirection = 0; // 1-vertical 2-horizontal
	/**
	 * Fractions of the view size: two-finger swipes must travel 30% of the height, and the volume
	 * and brightness edge zones are each 20% of the width.
	 */
	private float volumeThreshold = 0.3f, brightnessThreshold = 0.3f, edgeWidth = 0.2f;
	private float volumeLevel = 0, brightnessLevel = 0;
	private float seekFraction = 0;

	public LetvPlayGestureLayout(Context context) {
		super(context);
		init();
	}

	public LetvPlayGestureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LetvPlayGestureLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		gestureDetector = new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));
	}

	/**
	 * Seeds the 0 to 1 levels that edge drags adjust. The values are not clamped here, only after
	 * the next change in onScroll.
	 */
	public final void setLevels(float volumeLevel, float brightnessLevel) {
		this.volumeLevel = volumeLevel;
		this.brightnessLevel = brightnessLevel;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On ACTION_UP the finished gesture is reported, then all per-gesture state resets before
		// the detector sees the event.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			switch (gestureState) {
			case 16:
				if (listener != null) {
					listener.onTwoFingerSwipeDown();
				}
				break;
			case 17:
				if (listener != null) {
					listener.onTwoFingerSwipeUp();
				}
				break;
			case 18:
				if (listener != null) {
					listener.onSeekEnd(seekFraction);
				}
				break;
			default:
				break;
			}
			// Runs after the callbacks above, so onSeekEnd receives the final fraction before it
			// is zeroed. The volume and brightness levels are kept for the next gesture.
			scrollDirection = 0;
			verticalOffset = 0;
			horizontalOffset = 0;
			seekFraction = 0;
			gestureState = 0;
			if (listener != null) {
				listener.onGestureEnd();
			}
		}
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true for the down event keeps this view receiving the rest of each gesture.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		int pointerCount = e2.getPointerCount();
		if (pointerCount == 2) {
			// distanceY is the previous Y minus the current Y, so moving fingers up adds to the
			// offset. Example: with a height of 1000, an offset of 350 exceeds 300 and gives state
			// 17 (swipe up), -350 gives 16, and moving back inside the threshold returns the state
			// to 0.
			verticalOffset += distanceY;
			if (verticalOffset > 0) {
				if (verticalOffset > volumeThreshold * getHeight()) {
					gestureState = 17;
				} else {
					gestureState = 0;
				}
			} else if (verticalOffset < -brightnessThreshold * getHeight()) {
				gestureState = 16;
			} else {
				gestureState = 0;
			}
		} else if (pointerCount == 1) {
			if (Math.abs(distanceY) > scrollRatio * Math.abs(distanceX) && scrollDirection != 2) {
				scrollDirection = 1;
				// e1 is where the drag started. Only drags starting in the right 20% change volume
				// and only those in the left 20% change brightness. A vertical drag in the middle
				// only locks the direction.
				if (e1.getX() > (1 - edgeWidth) * getWidth()) {
					// An upward drag raises the level by the fraction of height moved. Example: on
					// a 1000px view, a 100px move up adds 0.1, and clamping then keeps the result
					// within 0 to 1.
					volumeLevel += distanceY / getHeight();
					if (volumeLevel > 1) {
						volumeLevel = 1;
					}
					if (volumeLevel < 0) {
						volumeLevel = 0;
					}
					if (listener != null) {
						listener.onVolumeChange(volumeLevel);
					}
				} else if (e1.getX() < edgeWidth * getWidth()) {
					brightnessLevel += distanceY / getHeight();
					if (brightnessLevel > 1) {
						brightnessLevel = 1;
					}
					if (brightnessLevel < 0) {
						brightnessLevel = 0;
					}
					if (listener != null) {
						listener.onBrightnessChange(brightnessLevel);
					}
				}
			} else if (Math.abs(distanceY) < flingRatio * Math.abs(distanceX) && scrollDirection != 1) {
				scrollDirection = 2;
				// distanceX is the previous X minus the current X, so subtracting it makes
				// rightward movement positive. Example: with a width of 1000, a 250px drag right
				// gives a seekFraction of 0.25, while leftward drags give negative values that are
				// not clamped.
				horizontalOffset -= distanceX;
				seekFraction = horizontalOffset / getWidth();
				if (listener != null) {
					listener.onSeekProgress(seekFraction);
				}
				gestureState = 18;
			}
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (listener != null) {
			listener.onLongPressed();
		}
	}

	public final void setListener(GestureCallback listener) {
		this.listener = listener;
	}

}
