/*
 * A RelativeLayout that passes every touch event to a GestureDetector, whose listener claims each
 * down and tap and logs where double taps land. Each constructor builds the detector before any
 * touch can arrive.
 */
package com.duowan.lolbox.microvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DoubleTabRelativeLayout extends RelativeLayout{  
	/*
	 * Callback slot for tap events; it defines no methods.
	 */
	public static final class TapCallback{
		
	}
 
	
	private TapCallback tapCallback;
	private GestureDetector gestureDetector;
 
	public DoubleTabRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupGestureDetector(context);
	}
 
	public DoubleTabRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupGestureDetector(context);
	}
 
	public DoubleTabRelativeLayout(Context context) {
		super(context);
		setupGestureDetector(context);
	}
 
	/**
	 * Initializes the {@link #gestureDetector}
	 */
	private void setupGestureDetector(Context context) {
		this.gestureDetector = new GestureDetector(context, new TapGestureListener());
		setLongClickable(true);
	}
 
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result replaces RelativeLayout's own touch handling, so the layout's
		// claim on a gesture depends on the listener below.
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * The Tap Gesture Listener. It consumes every gesture it receives
	 * and logs the position of double taps.
	 *
	 */
	private final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {	
			@Override
			public final boolean onDoubleTap(MotionEvent e) {
				// The coordinates are relative to this view, not the screen.
				Log.d("Double Tap", "Tapped at: (" + e.getX() + "," + e.getY() + ")");
				if(tapCallback != null){
				}
					return true;
				}
	 
			@Override
			public final boolean onDown(MotionEvent e) {
	 
				// Returning true on the down event makes the detector report the gesture as
				// handled, so this view keeps getting the move and up events that tap detection
				// needs.
				return true;
			}
	 
			@Override
			public final boolean onSingleTapUp(MotionEvent e) {
				// This fires on the first up of every tap, even one that becomes a double tap.
				if(tapCallback != null){
				}
				return true;
			}
	 
			@Override
			public final boolean onSingleTapConfirmed(MotionEvent e) {
				// This fires only after the double-tap timeout passes with no second tap.
				if(tapCallback != null){
				}
				return true;
			}
		}
}
