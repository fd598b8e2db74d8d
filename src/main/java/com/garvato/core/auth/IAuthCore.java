/*
 * Contract for the login service, together with the enums for login progress, account kind and
 * third-party provider that the account records store. It covers logging in by name, by third
 * party, by mobile and SMS, or anonymously. It also covers the staged dynamic verification steps,
 * reading the current session's identity and credentials, and managing saved accounts.
 */
package com.garvato.core.auth;

import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.garvato.core.IBaseCore;
import com.garvato.core.user.UserInfo;

public interface IAuthCore extends IBaseCore
{
	public enum LoginState
	{
		NotLogin,
		Disconnect,
		Connecting,
		Logining,
		Logined,
		Failed,
	};
	
	/**
	 * AuthDb stores these constants by name in preferences and reads them back with Enum.valueOf,
	 * so renaming one leaves an old stored value unreadable.
	 */
	public enum LoginType
	{
		None,
		YY,
		Passport,
		Email,
		Phone,
		Credit,
		/**
		 * AuthDb keeps ThirParty logins out of the account table, saving them only to preferences.
		 */
		ThirParty,
	};

	/**
	 * None is the default in AccountInfo and the preferences fallback; values are stored via
	 * toString, which for these constants equals the name.
	 */
	public enum ThirdType{
		SINA,
		QQ,
		MI,
		None,
		WECHAT
	}
	
	void AutoLoginIfNecessary();

	void autoLogin();
	
	void checkNotifyKickoff();
	
	void login(String name, String password, LoginType type, UserInfo.OnlineState onlineState);
	
	void login(String name, String password, LoginType type, UserInfo.OnlineState onlineState, boolean encryptionNecessity);

	void login(String name, String password, LoginType type, UserInfo.OnlineState onlineState, boolean encryptionNecessity, String thirdPartyToken, ThirdType thirdParyType);

	void sendAppStatusReq(boolean isChannelIds);

	/**
	 * Takes the same AccountInfo record that the account table holds and that queryAllAccounts
	 * returns.
	 */
	void relogin(final AccountInfo account);
	
	void cancelLogin();
	
	void logout();
	
	void anonymousLogin();

	void setCurrentAccountState(UserInfo.OnlineState accountState);

	LoginState getLoginState();

    LoginType getLoginType();

	LastLoginAccountInfo getLastLoginAccount();
	
	AccountInfo getLastLogoutAccount();
	
	long getAnoymousUid();
	
	boolean isAnoymousLogined();

	boolean isLogined();

	boolean isDisconnectButHaveLogined();

	long getUserId();

	String getAccountName();

	String getPassport();

	boolean isNewUser();

	String getLoginIp();

	String getLoginPort();
	
	String getTicket();
	
	String getCookie();
	
	String getImPassword();
	
	void requestAllAccounts();
	
	void deleteAccount(AccountInfo account);
	
	void clearLastLoginAccount();
	
	boolean hasVerifyStrategy(int strategy);
	
	boolean isPrimaryVerifyStrategy(int strategy);
	
	/**
	 * Returns the DynamicAuth describing a verification step for the given strategy value.
	 */
	DynamicAuth getNextVerify(int strategy);
	
	boolean reqServerSendSmsDown(String btReplaceImgcodeNew);
	
	boolean loginByMobileAndSms(String userName, String sms);
	
	void VerifyDynamicToken(int strategy, String token);
	
	boolean VerifyPicCode(String imgcode);
	
	boolean refreshPicCode();
	
	boolean reqSmsDown();
	
	boolean checkUpSms();

	void saveLastLoginAccount(LastLoginAccountInfo account);

	void responseKickoff();
	
	boolean isAnonymousUser(long uid);
	
	boolean registerAndLogin(String mobile, String code, String rand);
	
	boolean verifySmsCode(String mobile, String code);
	
	boolean cancelRequest();

	boolean checkMobileRegister(String mobileName);

	String getThirdLoginBinderUrl(String thirdType, String accessToken, ThirdType thirdPartyType);

	void setThirdPartyLoginType(ThirdType thirdPartyType);

    ThirdType getThirdPartyLoginType();

	void thirdPartyLogin(String userId, String accessToken, ThirdType thirdPartyType);

	void thirdPartyLogin(String userId, String accessToken, ThirdType thirdPartyType,
			UserInfo.OnlineState onlineState);

	/**
	 * 向服务器请求用相关YY账号
	 */
	void sendReqToGetYYAccount(String db_openid, String accessToken, ThirdType thirdPartyType, ResponseListener<String> listener, ResponseErrorListener errorListener);

    /**
     * 通过信令通道透传数据
     */
    public void transmitDataViaSignalTunel(String key, int subsid, byte[] pu868);

}
