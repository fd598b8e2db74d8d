/*
 * Exposes login state, login navigation and kick-off handling to the bridge, delegating to the
 * auth core, NavigationUtils and KickOffUtils.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.content.Context;

import com.yy.mobile.ui.utils.KickOffUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.garvato.core.CoreManager;

public class LoginApiImpl extends LoginApi {
	@Override
	public boolean isLogined() {
		return CoreManager.getAuthCore().isLogined();
	}

	@Override
	public void goToLogin(Context context) {
		Context activity = context;
		// An activity registered with CoreApiManager takes precedence over the passed context. The
		// caller's context opens the login screen only when no activity is registered.
		if (CoreApiManager.getInstance().getActivity() != null) {
			activity = CoreApiManager.getInstance().getActivity();
		}
		NavigationUtils.toLogin(activity, true, false);
	}

	@Override
	public void dokickoff(Context context, byte[] strReason, int uReason, long uid, boolean bindingYYAccount, boolean kickoffBack2Main, String autoFinish) {
		KickOffUtils.doKickOff(context, strReason, uReason, uid, bindingYYAccount, kickoffBack2Main, autoFinish);
	}


}
