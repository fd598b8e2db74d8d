/*
 * Abstract login core API, looked up from CoreApiManager by its class, that reports login state,
 * opens login from a context and handles a kick-off.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.content.Context;

/**
 * Login state, login navigation and kick-off handling.
 */
public abstract class LoginApi extends BaseApi {

    public abstract boolean isLogined();

    public abstract void goToLogin(Context context);

    public abstract void dokickoff(Context context, byte[] strReason, int uReason, long uid, boolean bindingYYAccount, boolean kickoffBack2Main, String autoFinish);
}
