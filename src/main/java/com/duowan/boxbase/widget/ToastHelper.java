package com.duowan.boxbase.widget;

/** Shows box toasts at once; hands on to BoxToast. */
public class ToastHelper {

	public static void show(CharSequence text) {
		BoxToast.text(text);
	}
}
