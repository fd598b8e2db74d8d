package com.duowan.mobile.login;

/**
 * A login asked of the login policies, and its result once it has one.
 */
public class LoginRequest {

	private volatile LoginResult mResult;

	public LoginResult getResult() {
		return mResult;
	}

	public void setResult(LoginResult result) {
		mResult = result;
	}
}
