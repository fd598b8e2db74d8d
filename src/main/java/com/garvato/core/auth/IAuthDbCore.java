/*
 * Storage contract that AuthDb implements: one last-login account in preferences, plus an account
 * table whose query results reach IAuthDbClient listeners.
 */
package com.garvato.core.auth;

import com.garvato.core.IBaseCore;

public interface IAuthDbCore extends IBaseCore
{
	LastLoginAccountInfo getLastLoginAccount();
	
	void clearLastLoginAccount();

	void saveLastLoginAccount(LastLoginAccountInfo account);

	void updateLastLoginAccount(LastLoginAccountInfo account);

	void saveAccount(AccountInfo account);
	
	void deleteAccount(AccountInfo account);
	
	void queryAllAccounts();
}
