package com.duowan.mobile.model.accountdb;

import android.content.ContentValues;

import com.duowan.mobile.model.accountdb.AccountDBHelper.AccountInfo;

/**
 * The saved accounts (see AccountDBManager), with the changes the account screens make.
 */
public class AccountDatabase extends AccountDBManager {

	private static final AccountDatabase sInstance = new AccountDatabase();

	public static AccountDatabase getInstance() {
		return sInstance;
	}

	/** Sets the saved password of the account; false when no such account is saved. */
	public boolean updatePassword(String username, String password) {
		ContentValues values = new ContentValues();
		values.put("password", password);
		return database().update(AccountInfo.class.getSimpleName(), values, "username = ?", new String[] {username}) > 0;
	}
}
