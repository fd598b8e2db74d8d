/*
 * Box toasts are built through BoxToast.build and only returned, never shown here. The text
 * variants pass TYPE_TEXT and makeWarning passes TYPE_ERROR. Calls with no Context use
 * BoxToast.getContext().
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;

/**
 * Box toasts handed back as android.widget.Toast for the caller to show or cancel. Hands on to
 * com.duowan.boxbase.widget.BoxToast.
 */
public class ToastHelper {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return BoxToast.build(context, text, BoxToast.TYPE_TEXT, duration);
	}

	public static Toast makeText(CharSequence text, int duration) {
		return makeText(BoxToast.getContext(), text, duration);
	}

	public static Toast makeText(int resId, int duration) {
		// The resource is resolved with the base class's context, not one from the caller.
		return makeText(BoxToast.getContext().getString(resId), duration);
	}

	public static Toast makeTextRes(int resId, int duration) {
		return makeText(resId, duration);
	}

	public static Toast fromResource(Context context, int resId, int duration) {
		// Resolved with the caller's context, which also builds the toast.
		return makeText(context, context.getString(resId), duration);
	}

	public static Toast fromText(CharSequence text, int duration) {
		return makeText(text, duration);
	}

	public static Toast makeHintText(CharSequence text, int duration) {
		return makeText(text, duration);
	}

	public static Toast makeWarning(CharSequence text, int duration) {
		// The only method here that passes TYPE_ERROR.
		return BoxToast.build(BoxToast.getContext(), text, BoxToast.TYPE_ERROR, duration);
	}

	public static Toast debugToast(CharSequence text) {
		// A plain text toast of LENGTH_SHORT.
		return makeText(text, Toast.LENGTH_SHORT);
	}
}
