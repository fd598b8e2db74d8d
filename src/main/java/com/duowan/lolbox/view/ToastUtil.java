/*
 * Builds ToastUtil toasts over BoxToast, each factory passing a text, one of BoxToast's type
 * constants and a duration to the private constructor. Most factories pass on to makeText with a
 * plain text type, and those without a Context use BoxToast's getContext(). makeSuccess,
 * makeFailure and makeErrorToast pick the success or error type instead, and show hands the text
 * straight to BoxToast's text.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;

/**
 * Toasts that the caller shows (or cancels) itself; success and failure carry the box toast's
 * faces. Hands on to com.duowan.boxbase.widget.BoxToast.
 */
public class ToastUtil extends BoxToast {

	/**
	 * Private, so every ToastUtil is made through the static factories below.
	 */
	private ToastUtil(Context context, CharSequence text, int type, int duration) {
		super(context, text, type, duration);
	}

	public static ToastUtil makeText(Context context, CharSequence text, int duration) {
		return new ToastUtil(context, text, TYPE_TEXT, duration);
	}

	/**
	 * The id is resolved through context.getString, so an unknown id throws
	 * Resources.NotFoundException before any toast is made.
	 */
	public static ToastUtil makeText(Context context, int resId, int duration) {
		return makeText(context, context.getString(resId), duration);
	}

	public static ToastUtil makeText(CharSequence text, int duration) {
		return makeText(getContext(), text, duration);
	}

	public static ToastUtil makeText(int resId, int duration) {
		return makeText(getContext(), resId, duration);
	}

	public static ToastUtil makeResText(Context context, int resId, int duration) {
		return makeText(context, resId, duration);
	}

	public static ToastUtil makeShortText(CharSequence text) {
		return makeText(text, Toast.LENGTH_SHORT);
	}

	public static ToastUtil makeToast(CharSequence text) {
		return makeText(text, Toast.LENGTH_SHORT);
	}

	public static ToastUtil makeToast(CharSequence text, int duration) {
		return makeText(text, duration);
	}

	public static ToastUtil textToast(CharSequence text) {
		return makeText(text, Toast.LENGTH_SHORT);
	}

	public static ToastUtil textToast(CharSequence text, int duration) {
		return makeText(text, duration);
	}

	public static ToastUtil makeHintToast(CharSequence text, int duration) {
		return makeText(text, duration);
	}

	public static ToastUtil makeAppText(CharSequence text) {
		return makeText(text, Toast.LENGTH_SHORT);
	}

	/**
	 * The only one-argument factory that uses LENGTH_LONG; the others here use LENGTH_SHORT.
	 */
	public static ToastUtil makeAppNotice(CharSequence text) {
		return makeText(text, Toast.LENGTH_LONG);
	}

	public static ToastUtil makeAppTextWithDuration(CharSequence text, int duration) {
		return makeText(text, duration);
	}

	public static ToastUtil makeSuccess(CharSequence text) {
		return new ToastUtil(getContext(), text, TYPE_SUCCESS, Toast.LENGTH_SHORT);
	}

	/**
	 * Fixed at LENGTH_SHORT; makeErrorToast is the error-type factory that takes a duration.
	 */
	public static ToastUtil makeFailure(CharSequence text) {
		return new ToastUtil(getContext(), text, TYPE_ERROR, Toast.LENGTH_SHORT);
	}

	public static ToastUtil makeErrorToast(CharSequence text, int duration) {
		return new ToastUtil(getContext(), text, TYPE_ERROR, duration);
	}

	/**
	 * Returns nothing, so the caller gets no toast to cancel.
	 */
	public static void show(CharSequence text) {
		text(text);
	}
}
