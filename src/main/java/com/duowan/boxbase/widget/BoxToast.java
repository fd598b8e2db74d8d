/*
 * Turns a text and a type into a Toast, centred on screen with a custom view. The toast is either
 * held by an instance (show, cancel) or shown right away through the static shortcuts, which all
 * end in show(text, type, duration). The static context and handler are set by init and are shared
 * by every path that takes no context: getString, the three-argument constructor and the posted
 * runnable. So init has to run before any of them.
 */
package com.duowan.boxbase.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.R;

/**
 * The box's toast: the message in box_toast_layout, with the success or error face beside it.
 * The static calls show at once on the main thread, with the context given to init by the
 * Application; the toast classes of com.duowan.lolbox.view build an instance and show it later.
 */
public class BoxToast {

	public static final int TYPE_TEXT = 0;
	public static final int TYPE_SUCCESS = 1;
	public static final int TYPE_ERROR = 2;

	/**
	 * This holds the application context, not the context passed to init, so keeping it in a
	 * static field does not keep a screen alive.
	 */
	private static Context sContext;
	private static Handler sHandler;

	private final Toast mToast;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
		sHandler = new Handler(Looper.getMainLooper());
	}

	public static Context getContext() {
		return sContext;
	}

	protected BoxToast(Context context, CharSequence text, int type, int duration) {
		mToast = build(context, text, type, duration);
	}

	/** The toast itself, for the callers that keep an android.widget.Toast. */
	public static Toast build(Context context, CharSequence text, int type, int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.box_toast_layout, null);
		view.setBackgroundResource(R.drawable.box_toast_bg);
		((TextView) view.findViewById(R.id.toast_text)).setText(text);
		ImageView icon = (ImageView) view.findViewById(R.id.toast_icon);
		// Any type other than SUCCESS or ERROR, TYPE_TEXT included, hides the icon with GONE so
		// the text takes its place.
		if (type == TYPE_SUCCESS) {
			icon.setImageResource(R.drawable.box_toast_success_face);
		} else if (type == TYPE_ERROR) {
			icon.setImageResource(R.drawable.box_toast_error_face);
		} else {
			icon.setVisibility(View.GONE);
		}
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		// CENTER with zero offsets puts the toast in the middle of the screen instead of at the
		// toast's usual position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	/**
	 * This constructor builds with the static context, so it depends on init having run.
	 */
	protected BoxToast(CharSequence text, int type, int duration) {
		this(sContext, text, type, duration);
	}

	public void show() {
		mToast.show();
	}

	public void cancel() {
		mToast.cancel();
	}

	protected static void show(final CharSequence text, final int type, final int duration) {
		// On the main thread the toast is built and shown right away. Any other thread hands the
		// same work to sHandler, which runs on the main looper, so the view is always inflated
		// there.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new BoxToast(text, type, duration).show();
			return;
		}
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				new BoxToast(text, type, duration).show();
			}
		});
	}

	/**
	 * Resolves the string against the application context saved by init.
	 */
	protected static String getString(int resId) {
		return sContext.getString(resId);
	}

	public static void text(CharSequence text) {
		show(text, TYPE_TEXT, Toast.LENGTH_SHORT);
	}

	public static void text(CharSequence text, int duration) {
		show(text, TYPE_TEXT, duration);
	}

	/**
	 * The resource is turned into a string on the calling thread, before any hand-off to the main
	 * thread.
	 */
	public static void text(int resId) {
		text(getString(resId));
	}

	public static void success(CharSequence text) {
		show(text, TYPE_SUCCESS, Toast.LENGTH_SHORT);
	}

	public static void success(CharSequence text, int duration) {
		show(text, TYPE_SUCCESS, duration);
	}

	public static void error(CharSequence text) {
		show(text, TYPE_ERROR, Toast.LENGTH_SHORT);
	}

	public static void error(CharSequence text, int duration) {
		show(text, TYPE_ERROR, duration);
	}

	public static void error(int resId) {
		error(getString(resId));
	}

	public static void showText(CharSequence text) {
		text(text);
	}

	public static void showMessage(CharSequence text) {
		text(text);
	}

	public static void showRes(int resId) {
		text(resId);
	}

	/**
	 * This public int overload sits beside the protected three-argument show and is the same as
	 * text(resId).
	 */
	public static void show(int resId) {
		text(resId);
	}
}
