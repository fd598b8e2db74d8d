/*
 * Abstract bridge that exposes the program id, screens for a user's replays, gallery, duanpai,
 * profile and push settings, a replay dialog, and an IM nickname request.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public abstract class ProgramInfoApi extends BaseApi {

	public abstract String getProgramId();

	public abstract void showUserReplayActivity(Context context , long uid);
	public abstract void showUserGalleryActivity(Context context , long uid);
	public abstract void showUserDuanpaiActivity(Context context , long uid);
    
	/**
	 * Returns nothing, so the nickname has to reach the caller some other way.
	 */
	public abstract void getAnchorNickNameByIM(long uid);
	public abstract void showPushSettingActivity(Context context);

	/**
	 * Besides the uid, takes an int sign and a flag for whether the screen is opened from the web.
	 */
	public abstract void showProfileActivity(Context context, long uid, int chatVedioOpenSign, boolean fromWeb);
	/**
	 * Shows a dialog through the given FragmentManager instead of starting a screen from a
	 * Context.
	 */
	public abstract void showUserInfoReplayDialog(FragmentManager fm, long uid);
}
