package com.duowan.bbs.widget;

import android.content.Context;
import android.view.GestureDetector;

/** Taps, double taps and drags on a picture; the listener gets double taps too where it listens for them. */
public class DoubleTapDetector extends GestureDetector {

	public DoubleTapDetector(Context context, GestureDetector.SimpleOnGestureListener listener) {
		super(context, listener);
		setOnDoubleTapListener(listener);
	}
}
