/*
 * Passes pinch events to the given listener; a ScaleGestureDetector under its own name with
 * nothing added.
 */
package com.duowan.bbs.widget;

import android.content.Context;
import android.view.ScaleGestureDetector;

/** Two-finger pinches on a picture. */
public class ScaleDetector extends ScaleGestureDetector {

	public ScaleDetector(Context context, ScaleGestureDetector.OnScaleGestureListener listener) {
		super(context, listener);
	}
}
