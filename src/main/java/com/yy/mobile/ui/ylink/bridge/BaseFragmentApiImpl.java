/*
 * Supplies fragment-side helpers to the bridge: a login prompt that shows a toast and then opens
 * the login screen, a strict network availability check, and a test of whether an activity can
 * still be used.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;

public class BaseFragmentApiImpl extends BaseFragmentApi {
	@Override
	@TargetApi(17)
	public void showLoginDialogWithText(Activity mActivity, String msg) {
		((BaseActivity) mActivity).toast("请先登录",
				5);
		NavigationUtils.toLogin(mActivity, true, false);
	}

	@Override
	public boolean isNetworkAvailable(Context mContext) {
		return NetworkUtils.isNetworkStrictlyAvailable(mContext);
	}

	@Override
	@TargetApi(17)
	public boolean checkActivityValid(Activity activity) {
		// Activity.isDestroyed exists only from API 17. Below that level, only null and finishing
		// are checked. From 17 up, a destroyed activity also counts as invalid.
		return activity != null && !activity.isFinishing() 
				&& (Build.VERSION.SDK_INT < 17 ? true : !activity.isDestroyed());
	}
}
