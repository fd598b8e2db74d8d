/*
 * Abstract bridge API for fragment callers that declares an activity check, a network check and a
 * login prompt with custom text.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * [fragment] API专用API
 */
public abstract class BaseFragmentApi extends BaseApi {
	/**
	 * The TargetApi annotation for API 17 lets implementations call methods from that level, such
	 * as Activity.isDestroyed, without lint errors.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public abstract boolean checkActivityValid(Activity activity);
    public abstract boolean isNetworkAvailable(Context context);

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public abstract void showLoginDialogWithText(Activity sourceActivity, String tips);

}
