/*
 * Listener that AuthDb's queryAllAccounts notifies with either the account list or the failure
 * error.
 */
package com.garvato.core.auth;

import com.garvato.core.CoreError;
import com.garvato.core.ICoreClient;

import java.util.List;

public interface IAuthDbClient extends ICoreClient
{
	void onQueryAllAccounts(List<AccountInfo> list, CoreError error);
}
