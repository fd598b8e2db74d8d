package com.duowan.mobile.login;

import com.duowan.mobile.parser.BaseNativeParser$UserStateDetail;

/**
 * What a login is made with: the kind of account, its name and password, and the state to be
 * shown in once signed in.
 */
public class LoginParams {

	private final AccountType accountType;
	private final String account;
	private final String password;
	private BaseNativeParser$UserStateDetail stateDetail;

	public LoginParams(AccountType accountType, String account, String password) {
		this.accountType = accountType;
		this.account = account;
		this.password = password;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public void setStateDetail(BaseNativeParser$UserStateDetail stateDetail) {
		this.stateDetail = stateDetail;
	}

	public BaseNativeParser$UserStateDetail getStateDetail() {
		return stateDetail;
	}
}
