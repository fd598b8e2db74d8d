package com.duowan.boxbase.widget;

import android.app.Activity;

/** BoxProgressView (running dots and a message) under the names of a loading dialog. */
public class LoadingDialog extends BoxProgressView {

	public LoadingDialog(Activity activity) {
		super(activity);
	}

	public void showLoading(String message) {
		show(message);
	}

	public void dismissLoading() {
		dismiss();
	}
}
