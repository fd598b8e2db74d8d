/*
 * Holds the process-wide login state in one instance: account names and encoded passwords for both
 * username and mobile logins, uid, ISP type, cookie, token, session id, user state and open id,
 * plus proxy lists for each kind. The constructor resets the session fields and then loads saved
 * values from Config when persistence is enabled. Later changes through most setters post saveTask
 * through the service registry. Synchronized methods guard the plain fields, while user state,
 * open id and the proxy maps use atomic references and concurrent maps outside the lock.
 */
package com.duowan.mobile.model;

import com.duowan.mobile.framework.ClientInfo;
import com.duowan.mobile.login.AccountType;
import com.duowan.mobile.parser.BaseNativeParser$IspType;
import com.duowan.mobile.parser.BaseNativeParser$UserStateDetail;
import com.duowan.mobile.service.Config;
import com.duowan.mobile.service.ServiceRegistry;
import com.duowan.mobile.service.UidUtils;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.StringCodec;
import com.duowan.mobile.utils.TextUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class LoginInfo {

	/**
	 * Built eagerly when the class loads, so the constructor's load from Config runs at that
	 * point.
	 */
	private static final LoginInfo instance = new LoginInfo();

	String username = "";
	String password = "";
	String mobile = "";
	String mobilePassword = "";
	int uid;
	BaseNativeParser$IspType ispType = BaseNativeParser$IspType.ISP_AUTO_DETECT;
	boolean passwordValid;
	boolean loginAsMobile;
	boolean autoLogin = true;
	private byte[] cookie;
	private String token; 
	private int sessionId;

	private final List serverList = new ArrayList();
	AtomicReference<BaseNativeParser$UserStateDetail> userState = new AtomicReference();
	AtomicReference<String> openId = new AtomicReference<String>();
	private final ConcurrentHashMap<ProxyType, List> proxyMap = new ConcurrentHashMap<ProxyType, List>();
	private final ConcurrentHashMap<ProxyType, List> backupProxyMap = new ConcurrentHashMap<ProxyType, List>();

	/**
	 * One task object, reused for every save request that notifyChanged posts.
	 */
	private Runnable saveTask = new SaveRunnable(this);

	/**
	 * reset runs first so that load can overwrite its defaults; with persistence off, the reset
	 * values stay.
	 */
	private LoginInfo() {
		this.reset();
		this.load();
	}

	public static LoginInfo getInstance() {
		return instance;
	}

	/**
	 * Clears only the session fields: uid becomes 0, the cookie becomes an empty array and the
	 * session id becomes -1, while names, passwords and token are kept.
	 */
	private synchronized void reset() {
		uid = 0;
		ispType = BaseNativeParser$IspType.ISP_AUTO_DETECT;
		passwordValid = false;
		setCookie(null);
		sessionId = -1;
	}

	/**
	 * A null list is ignored and leaves any earlier entry; otherwise the map keeps the result of
	 * TextUtils2.copy under the key.
	 */
	public final void setProxies(ProxyType key, List proxies) {
		if (proxies != null) {
			proxyMap.put(key, TextUtils2.copy(proxies));
		}
	}

	public final List getProxies(ProxyType key) {
		return proxyMap.get(key);
	}

	public final void setBackupProxies(ProxyType key, List proxies) {
		if (proxies != null) {
			backupProxyMap.put(key, TextUtils2.copy(proxies));
		}
	}

	public final List getBackupProxies(ProxyType key) {
		return backupProxyMap.get(key);
	}

	/**
	 * The mobile flag picks which credentials count as the account, and getPassword follows the
	 * same flag.
	 */
	public final synchronized String getAccount() {
		return this.loginAsMobile ? mobile : username;
	}

	public final synchronized String getUserName() {
		return username;
	}

	/** Whether the saved account may log in again by itself (off after a sign-out). */
	public final synchronized void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public final synchronized String getPassword() {
		return this.loginAsMobile ? mobilePassword : password;
	}

	/**
	 * Returns a fresh array, so writing into it leaves the stored cookie unchanged; since reset
	 * stores an empty array, the result is empty rather than null before any cookie is set.
	 */
	public final synchronized byte[] getCookie() {
		byte[] ret = null;
		if (cookie != null) {
			ret = new byte[cookie.length];
			System.arraycopy(cookie, 0, ret, 0, cookie.length);
		}
		return ret;
	}

	public final synchronized boolean isPasswordValid() {
		return passwordValid;
	}

	public final synchronized int getUid() {
		return uid;
	}

	/**
	 * Returns 0 for a guest uid or while the registry reports anonymous mode, and the stored uid
	 * otherwise.
	 */
	public final int getValidUid() {
		if (!UidUtils.isGuestUid(uid) && !ServiceRegistry.getInstance().isAnonymous()) {
			return this.getUid();
		}
		return 0;
	}

	public final void setUserState(BaseNativeParser$UserStateDetail state) {
		userState.set(state);
		this.notifyChanged();
	}

	public final BaseNativeParser$UserStateDetail getUserState() {
		return userState.get();
	}

	public final synchronized void setLoginAsMobile(boolean loginAsMobile) {
		this.loginAsMobile = loginAsMobile;
	}

	public final synchronized String getToken() {
		return this.token;
	}

	public final synchronized void setToken(String token) {
		this.token = token;
	}

	/**
	 * Third-party passwords are stored as given and all others pass through StringCodec.encode
	 * first, so the comparison below runs against the stored form. Changing the name or the
	 * password for the active mode resets the session fields; a null name or an equal value leaves
	 * them untouched. Clearing the username to empty also clears the token. notifyChanged runs in
	 * every case.
	 */
	public final synchronized void setAccount(String name, String password, AccountType type) {
		if (type != AccountType.ThirdParty && type != AccountType.ThirdPartyAuto) {
			password = StringCodec.encode(password);
		}

		if (this.loginAsMobile) {
			if (name != null && !StringCodec.isEqual(mobile, name, true)) {
				this.mobile = name;
				this.reset();
			}
			if (password != null && !StringCodec.isEqual(mobilePassword, password, false)) {
				this.mobilePassword = password;
				this.reset();
			}
		} else {
			if (name != null && !StringCodec.isEqual(this.username, name, true)) {
				this.username = name;
				if (this.username.length() == 0) {
					this.token = "";
				}
				this.reset();
			}
			if (password != null && !StringCodec.isEqual(this.password, password, false)) {
				this.password = password;
				this.reset();
			}
		}
		this.notifyChanged();
	}

	public final synchronized void setIspType(BaseNativeParser$IspType ispType) {
		if (ispType != null) {
			this.ispType = ispType;
			this.notifyChanged();
		}
	}

	public final synchronized void setUid(int uid) {
		this.uid = uid;
		this.notifyChanged();
	}

	/**
	 * Unlike setAccount, this stores the encoded password without comparing and without resetting
	 * the session fields.
	 */
	public final synchronized void setPassword(String password) {
		String pass = StringCodec.encode(password);
		if (this.loginAsMobile) {
			this.mobilePassword = pass;
		} else {
			this.password = pass;
		}
		this.notifyChanged();
	}

	/**
	 * Marking the password invalid also clears uid, cookie and session id through reset.
	 */
	public final synchronized void setPasswordValid(boolean valid) {
		passwordValid = valid;
		if (!valid) {
			this.reset();
		}
		this.notifyChanged();
	}

	/**
	 * Keeps its own array, and null becomes an empty array, so later reads never see null. Neither
	 * this method nor setSessionId posts a save.
	 */
	public final synchronized void setCookie(byte[] cookie) {
		if (cookie == null) {
			this.cookie = new byte[0];
		} else {
			this.cookie = new byte[cookie.length];
			System.arraycopy(cookie, 0, this.cookie, 0, cookie.length);
		}
	}

	public final synchronized void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Replaces the contents in place; the list object itself is never swapped.
	 */
	public final synchronized void setServerList(List serverList) {
		this.serverList.clear();
		this.serverList.addAll(serverList);
	}

	public final void setOpenId(String openId) {
		this.openId.set(openId);
		this.notifyChanged();
	}

	public final String getOpenId() {
		return this.openId.get();
	}

	/**
	 * Saves are posted only when the client settings enable persistence; otherwise changes stay in
	 * memory.
	 */
	private void notifyChanged() {
		if (ClientInfo.getInstance().getSettings().isPersistEnabled()) {
			ServiceRegistry.post(this.saveTask);
		}
	}

	/**
	 * Reads each persisted entry, with defaults for missing ones: empty strings for credentials,
	 * 2140000000 for uid, auto-detect ISP, online user state and a null open id. Token, cookie and
	 * session id are not loaded.
	 */
	private synchronized void load() {
		if (ClientInfo.getInstance().getSettings().isPersistEnabled()) {
			Config config = Config.getInstance();

			this.loginAsMobile = config.getBoolean(Config.ENTRY.LOGIN_AS_MOBILE);
			this.mobilePassword = config.getString(Config.ENTRY.PASSWORD_MOBILE, "");
			this.mobile = config.getString(Config.ENTRY.USER_MOBILE, "");
			this.username = config.getString(Config.ENTRY.USER_NAME, "");
			this.password = config.getString(Config.ENTRY.PASSWORD, "");
			this.uid = config.getInt(Config.ENTRY.UID, 2140000000);
			this.ispType = ispType.valueOf(config.getInt(Config.ENTRY.ISP_TYPE, ispType.ISP_AUTO_DETECT.ordinal()));
			this.passwordValid = config.getBoolean(Config.ENTRY.PASSWORD_IS_VALID);
			this.userState.set(BaseNativeParser$UserStateDetail.valueOf(config.getInt(Config.ENTRY.LOGIN_STATE,
					BaseNativeParser$UserStateDetail.STATE_ONLINE.value())));
			this.openId.set(config.getString(Config.ENTRY.OPEN_ID, null));

			Logger.info(this, "LoginInfo:" + username + "," + uid);
		}
	}

	/**
	 * Keys for the proxy and backup proxy maps.
	 */
	public enum ProxyType {

		Image,
		Picture,
		Voice
	}

}
