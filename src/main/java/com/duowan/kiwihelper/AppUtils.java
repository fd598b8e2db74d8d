/*
 * Static helpers for screens: a stored application context for callers that pass a null context, a
 * network check, opening the wireless settings, hiding the soft keyboard, toasts and a
 * null-tolerant equality.
 */
package com.duowan.kiwihelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Helpers of the live-game screens: the app's context, the network, the keyboard and toasts.
 */
public class AppUtils {

	private static Context appContext;

	/**
	 * Must run before any call that passes a null context, since those fall back to appContext.
	 * Keeping the application context means no activity is held.
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static boolean isNetworkAvailable(Context context) {
		return com.yy.mobile.util.NetworkUtils.isNetworkStrictlyAvailable(context != null ? context : appContext);
	}

	public static void openNetworkSettings(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so this closes the keyboard of the window that view
		// belongs to.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showToast(Context context, int textRes) {
		Toast.makeText(context != null ? context : appContext, textRes, Toast.LENGTH_SHORT).show();
	}

	/** Equal, or both null. */
	public static boolean isEqual(Object a, Object b) {
		// isEqual(null, null) is true, and isEqual(null, x) is false for any non-null x.
		return a == null ? b == null : a.equals(b);
	}
}
