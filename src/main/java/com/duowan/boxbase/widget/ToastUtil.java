/*
 * Every plain-text name maps to BoxToast.text with the short duration. Only showLong asks for
 * LENGTH_LONG, and showSuccess and showError switch to the toasts that show a face.
 */
package com.duowan.boxbase.widget;

import android.widget.Toast;

/** Shows box toasts at once; hands on to BoxToast. */
public class ToastUtil {

	public static void show(CharSequence text) {
		BoxToast.text(text);
	}

	/**
	 * The int overloads resolve the string through BoxToast, so they also need BoxToast.init.
	 */
	public static void show(int resId) {
		BoxToast.text(resId);
	}

	public static void showToast(CharSequence text) {
		BoxToast.text(text);
	}

	public static void showToast(int resId) {
		BoxToast.text(resId);
	}

	public static void showText(CharSequence text) {
		BoxToast.text(text);
	}

	public static void showMessage(CharSequence text) {
		BoxToast.text(text);
	}

	public static void showHint(CharSequence text) {
		BoxToast.text(text);
	}

	public static void showInfo(CharSequence text) {
		BoxToast.text(text);
	}

	public static void showLong(CharSequence text) {
		BoxToast.text(text, Toast.LENGTH_LONG);
	}

	public static void showSuccess(CharSequence text) {
		BoxToast.success(text);
	}

	public static void showError(CharSequence text) {
		BoxToast.error(text);
	}
}
