package com.duowan.lolbox.model;

import MDW.UserBase;

import com.duowan.imbox.event.LoginStateEvent;

/**
 * A screen's listener of the account's user info: while registered, onSuccess gets the user base
 * (null without a login) on each login change.
 */
public abstract class UserInfoLoader extends LoginListener {

	protected abstract void onSuccess(UserBase userBase);

	public void onEventMainThread(LoginStateEvent event) {
		onSuccess(AccountManager.getInstance().getUserModel().getUserBase());
	}
}
