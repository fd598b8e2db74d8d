package com.duowan.lolbox.view;

import android.widget.Toast;

/** Box toasts for the caller to show; hands on to ToastHelper. */
public class Toaster {

	public static Toast makeText(CharSequence text, int duration) {
		return ToastHelper.makeText(text, duration);
	}
}
