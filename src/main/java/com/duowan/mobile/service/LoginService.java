package com.duowan.mobile.service;

import com.duowan.mobile.login.AccountType;
import com.duowan.mobile.login.LoginParams;
import com.duowan.mobile.parser.LoginProtoParser$LoginAckResult;
import com.duowan.mobile.utils.YLog;

/**
 * The YY account login of the SDK. Its progress is posted on the event bus under
 * LoginService.class: the login's beginning and end (with its result), a sign-out. The login
 * goes through the SDK's server link; when the link cannot be made the login ends with
 * NETWORK_ERROR.
 */
public class LoginService {

	public static final int EVENT_LOGIN_BEGIN = 0;
	public static final int EVENT_LOGIN_END = 1;
	public static final int EVENT_LOGOUT = 12;

	private static final LoginService sInstance = new LoginService();
	private static volatile boolean sLoggedIn;

	private volatile boolean mOnline;
	private volatile boolean mLoggingIn;
	private volatile LoginParams mParams;

	/** The login service. */
	public static LoginService getInstance() {
		return sInstance;
	}

	public static boolean isLoggedIn() {
		return sLoggedIn;
	}

	public boolean isOnline() {
		return mOnline;
	}

	public boolean isLoggingIn() {
		return mLoggingIn;
	}

	/** True until a login with an account of its own (not a guest's) has been made. */
	boolean isAnonymous() {
		LoginParams params = mParams;
		return params == null || params.getAccountType() == AccountType.Guest;
	}

	public void login(LoginParams params) {
		mParams = params;
		mLoggingIn = true;
		EventBus.post(LoginService.class, EVENT_LOGIN_BEGIN, (Object) null);
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				connect();
			}
		});
	}

	/**
	 * Answers the image code the server asked for during the login of pid: the login goes on over
	 * the server link.
	 */
	public void submitImageCode(String pid, String imageCode, String context) {
		if (mLoggingIn) {
			YLog.info("login", "image code for %s", pid);
			connect();
		}
	}

	private void connect() {
		boolean linked = ServiceRegistry.getInstance().connect();
		mLoggingIn = false;
		mOnline = linked;
		sLoggedIn = linked;
		EventBus.post(LoginService.class, EVENT_LOGIN_END,
				linked ? LoginProtoParser$LoginAckResult.LOGIN_SUCCESS : LoginProtoParser$LoginAckResult.NETWORK_ERROR);
	}

	public void logout() {
		mOnline = false;
		mLoggingIn = false;
		sLoggedIn = false;
		mParams = null;
		EventBus.post(LoginService.class, EVENT_LOGOUT);
	}
}
