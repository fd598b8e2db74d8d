package com.yy.mobile.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class YYBridge {

	private static YYBridge mInstance = null;

	public static final String SCHEME = "yybridge";
	public static final String RECHARGE_SESSION = "recharge_session";

	/**
	 * Holds only the class from the latest registerURI call, so a later registration replaces the
	 * return target.
	 */
	private Class<?> mLastBusinessAct = null;

	private YYBridge() {
	}

	public static synchronized YYBridge getInstance() {
		if (mInstance == null) {
			mInstance = new YYBridge();
		}
		return mInstance;
	}

	public boolean isBridgeUri(String url, Context context) {
		Uri uri = Uri.parse(url);
		// Scheme and host are matched ignoring case; a yybridge link with any other host returns
		// false with no side effects.
		boolean ifIsBridge = uri.getScheme().equalsIgnoreCase(SCHEME);

		if (ifIsBridge) {
			boolean ifIsRechargeSession = uri.getHost().equalsIgnoreCase(RECHARGE_SESSION);
			if (ifIsRechargeSession) {
				bringActivityToFront(context, mLastBusinessAct);

				YYPayUtils.getInstance().verifyRechargeOrder();
				return true;
			}
		}
		return false;
	}

	public boolean isRechargeUri(String url, Context context) {
		Uri uri = Uri.parse(url);
		boolean ifIsBridge = uri.getScheme().equalsIgnoreCase(SCHEME);

		if (ifIsBridge && uri.getHost().equalsIgnoreCase(RECHARGE_SESSION)) {
			bringActivityToFront(context, mLastBusinessAct);

			YYPayUtils.getInstance().verifyRechargeOrder();
			return true;
		}
		return false;
	}

	public String registerURI(String name, Class<?> businessActivityClass) {
		mLastBusinessAct = businessActivityClass;

		StringBuilder sb = new StringBuilder();
		sb.append(SCHEME).append("://").append(name);// eg: yybridge://default
		return sb.toString();
	}

	private void bringActivityToFront(Context context, Class<?> activity) {
		if (activity != null) {
			try {
				Intent intent = new Intent(context, activity);

				// REORDER_TO_FRONT reuses an existing instance of the activity instead of stacking
				// a new one, and NEW_TASK lets a context that is not an activity start it.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
