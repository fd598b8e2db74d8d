package com.duowan.boxbase.widget;

import android.app.Activity;

/** BoxProgressView (running dots and a message) under the name of a loading view. */
public class LoadingView extends BoxProgressView {

	public LoadingView(Activity activity) {
		super(activity);
	}
}
