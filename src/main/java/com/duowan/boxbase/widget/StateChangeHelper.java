package com.duowan.boxbase.widget;

import android.app.Activity;

/** BoxProgressView (running dots) shown while a state change is under way. */
public class StateChangeHelper extends BoxProgressView {

	public StateChangeHelper(Activity activity) {
		super(activity);
	}
}
