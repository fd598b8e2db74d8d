/*
 * Routes user-info requests to a ShenquPersonInfoHandler. Results come back through the listener
 * passed in rather than through a return value.
 */
package com.yy.mobile.ui.ylink.bridge;

import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;

public class ShenquPersonInfoHandlerApiImpl extends ShenquPersonInfoHandlerApi {
	@Override
	public void requestEntUserInfo(DialogLinkManager linkmanager,boolean softReplay,long uid, EntInfoListener entInfoListener) {
		// Each call gets its handler from newInstance rather than holding one in a field. This
		// overload also passes the dialog link manager and the softReplay flag to
		// requestEntUserInfoToShenqu.
		ShenquPersonInfoHandler.newInstance().requestEntUserInfoToShenqu(linkmanager, softReplay,uid, entInfoListener);
	}

	@Override
	public void requestEntUserInfo(long uid, EntInfoListener entInfoListener) {
		ShenquPersonInfoHandler.newInstance().requestEntUserInfo(uid, entInfoListener);
	}

	@Override
	public void requestUserInfo(long uid, UserInfoListener userInfoListener) {
		ShenquPersonInfoHandler.newInstance().requestUserInfo(uid, userInfoListener);
	}

}
