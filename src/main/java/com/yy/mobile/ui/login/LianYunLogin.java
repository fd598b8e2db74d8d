package com.yy.mobile.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

/**
 * The app's login front: UDB login through the core's IAuthCore, with the auth events handed on to
 * one OnLoginListener. login opens the login screen; the account state is read from the core.
 */
public class LianYunLogin implements IAuthClient {

	/**
	 * The auth events, as the core sends them.
	 */
	public interface OnLoginListener {
		void onLoginStateChange(IAuthCore.LoginState loginState);

		void onLoginSucceed(long userId);

		void onLoginFail(CoreError coreError, IAuthCore.ThirdType thirdType);

		void onLoginAccountChanged(long oldUserId, long newUserId);

		void onLogout();

		void onKickOff(byte[] data, int reason);

		void onUserInfoChanged(UserInfo userInfo);
	}

	private static final String	LOGIN_ACTIVITY	= "com.yy.mobile.ui.login.LoginActivity";

	private static LianYunLogin	instance;

	private OnLoginListener		listener;

	/**
	 * The one instance, now reporting to this listener.
	 */
	public static synchronized LianYunLogin getInstance(OnLoginListener listener) {
		if (instance == null) {
			instance = new LianYunLogin();
			ICoreManagerBase.addClient(instance);
		}
		instance.listener = listener;
		return instance;
	}

	private LianYunLogin() {
	}

	private IAuthCore auth() {
		return ICoreManagerBase.getAuthCore();
	}

	public void login(Activity activity) {
		Intent intent = new Intent();
		intent.setClassName(activity, LOGIN_ACTIVITY);
		activity.startActivity(intent);
	}

	public void autoLogin() {
		auth().autoLogin();
	}

	public void logout(Activity activity) {
		auth().logout();
	}

	public boolean isLogined() {
		return auth().isLogined();
	}

	public long getUserId() {
		return auth().getUserId();
	}

	public String getAccountName() {
		return auth().getAccountName();
	}

	/** The account's YY number, from the logged-in user's cached info (0 while unknown). */
	public long getYYid() {
		UserInfo info = ICoreManagerBase.getUserCore().getCacheLoginUserInfo();
		return info == null ? 0 : info.yyId;
	}

	/** Asks the user core for the account's info; it comes back through onUserInfoChanged. */
	public void queryUserInfo() {
		ICoreManagerBase.getUserCore().requestDetailUserInfo(getUserId(), true);
	}

	public String getPassport() {
		return auth().getPassport();
	}

	public String getCookie() {
		return auth().getCookie();
	}

	@CoreEvent(coreClientClass = IAuthClient.class)
	public void onLoginStateChange(IAuthCore.LoginState loginState) {
		if (listener != null) {
			listener.onLoginStateChange(loginState);
		}
	}

	@CoreEvent(coreClientClass = IAuthClient.class)
	public void onLoginSucceed(long userId) {
		if (listener != null) {
			listener.onLoginSucceed(userId);
		}
	}

	@CoreEvent(coreClientClass = IAuthClient.class)
	public void onLoginFail(CoreError coreError, IAuthCore.ThirdType thirdType) {
		if (listener != null) {
			listener.onLoginFail(coreError, thirdType);
		}
	}

	@CoreEvent(coreClientClass = IAuthClient.class)
	public void onLoginAccountChanged(long oldUserId, long newUserId) {
		if (listener != null) {
			listener.onLoginAccountChanged(oldUserId, newUserId);
		}
	}

	@CoreEvent(coreClientClass = IAuthClient.class)
	public void onLogout() {
		if (listener != null) {
			listener.onLogout();
		}
	}

	@CoreEvent(coreClientClass = IUserClient.class)
	public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError error) {
		if (listener != null && info != null && userId == getUserId()) {
			listener.onUserInfoChanged(info);
		}
	}

	@CoreEvent(coreClientClass = IAuthClient.class)
	public void onKickOff(byte[] data, int reason) {
		if (listener != null) {
			listener.onKickOff(data, reason);
		}
	}
}
