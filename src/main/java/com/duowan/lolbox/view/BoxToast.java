/*
 * Every factory ends in the private constructor with TYPE_TEXT, except makeWarningText, which
 * passes TYPE_ERROR. The methods that take no Context use the one the base class's getContext()
 * returns. The name-only variants resolve the string first and then take the text path.
 */
package com.duowan.lolbox.view;

import android.content.Context;

/**
 * The box toast built the way android.widget.Toast is: each call returns a toast that the caller
 * shows. Hands on to com.duowan.boxbase.widget.BoxToast.
 */
public class BoxToast extends com.duowan.boxbase.widget.BoxToast {

	/**
	 * Private, so toasts are made only through the static factories; type is TYPE_TEXT or
	 * TYPE_ERROR as those factories pass it.
	 */
	private BoxToast(Context context, CharSequence text, int type, int duration) {
		super(context, text, type, duration);
	}

	public static BoxToast makeText(Context context, CharSequence text, int duration) {
		return new BoxToast(context, text, TYPE_TEXT, duration);
	}

	public static BoxToast makeText(Context context, int resId, int duration) {
		// The string is resolved through the given context here, so the toast holds fixed text
		// from the moment it is made.
		return makeText(context, context.getString(resId), duration);
	}

	public static BoxToast makeText(CharSequence text, int duration) {
		return makeText(getContext(), text, duration);
	}

	public static BoxToast create(CharSequence text, int duration) {
		return makeText(text, duration);
	}

	public static BoxToast fromText(CharSequence text, int duration) {
		return makeText(text, duration);
	}

	public static BoxToast makeHintText(CharSequence text, int duration) {
		return makeText(text, duration);
	}

	public static BoxToast makeGlobalText(CharSequence text, int duration) {
		return makeText(text, duration);
	}

	public static BoxToast makeDefaultText(CharSequence text) {
		// LENGTH_SHORT from the platform Toast is the one duration chosen here; every other
		// factory takes it from the caller.
		return makeText(text, android.widget.Toast.LENGTH_SHORT);
	}

	public static BoxToast makeWarningText(CharSequence text, int duration) {
		return new BoxToast(getContext(), text, TYPE_ERROR, duration);
	}

	public static BoxToast makeTextById(int resId, int duration) {
		return makeText(getContext(), resId, duration);
	}

	public static BoxToast makeResText(int resId, int duration) {
		return makeTextById(resId, duration);
	}

	public static BoxToast fromResource(int resId, int duration) {
		return makeTextById(resId, duration);
	}
}
