/*
 * Abstract bridge for user lookups that use listeners: each request takes an id and a listener
 * whose onRetrieve receives the EntUserInfo or UserInfo result.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.user.UserInfo;

/**
 * 获得当前用户信息API
 */
public abstract class ShenquPersonInfoHandlerApi extends BaseApi {

	public interface EntInfoListener {
		void onRetrieve(EntUserInfo info);
	}

	public abstract void requestEntUserInfo(long sid, EntInfoListener entInfoListener);
	/**
	 * Overload that also takes a DialogLinkManager and a needSubSid flag along with the sid.
	 */
	public abstract void requestEntUserInfo(DialogLinkManager dlManager,
											boolean needSubSid, long sid,
	                                        EntInfoListener entInfoListener);

	public interface UserInfoListener {
		void onRetrieve(UserInfo info);
	}

    /**
     * Takes a subSid and uses its own listener type that returns UserInfo.
     */
    public abstract void requestUserInfo(long subSid, UserInfoListener userInfoListener);
    
}
