/*
 * Stores accounts in two places. The last account to log in is flattened into the private
 * preferences file named by ACCOUNT_INFO, written with apply and read back synchronously. A
 * history of accounts lives in the ORMLite table, where each save, delete or query is wrapped in a
 * DbCommand and handed to sendCommand. A command's execute does the DAO work, and its onSucceed or
 * onFail logs the outcome; for queries it also forwards the outcome to IAuthDbClient listeners
 * through notifyClients.
 */
package com.garvato.core.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.dao.Dao;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.db.AbstractBaseDb;
import com.garvato.core.db.DbCommand;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

public class AuthDb extends AbstractBaseDb implements IAuthDbCore
{
	/**
	 * Preferences file shared by the last-login methods; the keys inside it reuse AccountInfo's
	 * column-name constants.
	 */
	private static final String ACCOUNT_INFO = "AccountInfo";
	
	@Override
	public void clearLastLoginAccount() {
		final SharedPreferences sp = getContext().getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
		// Removing every key means getLastLoginAccount next reads userId 0 and returns null.
		sp.edit().clear().apply();
	}
	
	@Override
	public void saveLastLoginAccount(final LastLoginAccountInfo info) {
		final SharedPreferences sp = getContext().getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
		// Enums are stored by name, so loginType, onlineState and thirdPartyType must be non-null
		// here or the name and toString calls throw NullPointerException.
		sp.edit().putLong(AccountInfo.USER_ID_FIELD, info.userId)
		.putString(AccountInfo.NAME_FIELD, info.name)
		.putString(AccountInfo.PASSWORD_FIELD, info.encryptedPassword)
		.putString(AccountInfo.PASSPORT_FIELD, info.passport)
		.putString(AccountInfo.LOGIN_TYPE_FIELD, info.loginType.name())
		.putLong(AccountInfo.LOGIN_TIME_FIELD, info.loginTime)
		.putString(AccountInfo.USER_ICON_URL, info.iconUrl)
		.putString(AccountInfo.ONLINE_STATE_FIELD, info.onlineState.name())
		.putString(AccountInfo.THIRD_PARTY_TYPE, info.thirdPartyType.toString())
		.putString(AccountInfo.THIRD_PARTY_TOKEN, info.thirdPartyToken)
		.putBoolean(LastLoginAccountInfo.AUTO_LOGIN, info.autoLogin)
		.apply();
		// Third-party logins stay only in preferences; other types are also written to the account
		// table, where saveAccount still skips a null or empty name.
		if (!info.loginType.equals(IAuthCore.LoginType.ThirParty)){
            saveAccount(info);
		}
	}

	@Override
	public void updateLastLoginAccount(final LastLoginAccountInfo info) {
		final SharedPreferences sp = getContext().getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
		// Writes the same keys as saveLastLoginAccount but never touches the account table.
		sp.edit().putLong(AccountInfo.USER_ID_FIELD, info.userId)
		.putString(AccountInfo.NAME_FIELD, info.name)
		.putString(AccountInfo.PASSWORD_FIELD, info.encryptedPassword)
		.putString(AccountInfo.PASSPORT_FIELD, info.passport)
		.putString(AccountInfo.LOGIN_TYPE_FIELD, info.loginType.name())
		.putLong(AccountInfo.LOGIN_TIME_FIELD, info.loginTime)
		.putString(AccountInfo.USER_ICON_URL, info.iconUrl)
		.putString(AccountInfo.ONLINE_STATE_FIELD, info.onlineState.name())
		.putString(AccountInfo.THIRD_PARTY_TYPE, info.thirdPartyType.toString())
		.putString(AccountInfo.THIRD_PARTY_TOKEN, info.thirdPartyToken)
		.putBoolean(LastLoginAccountInfo.AUTO_LOGIN, info.autoLogin)
		.apply();
	}

	@Override
	public LastLoginAccountInfo getLastLoginAccount() {
		final SharedPreferences sp = getContext().getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
		final long userId = sp.getLong(AccountInfo.USER_ID_FIELD, 0l);
		LastLoginAccountInfo info = null;
		// A missing key reads as 0, so with no stored account, or one whose userId is not
		// positive, the result is null.
		if(userId > 0)
		{
			info = new LastLoginAccountInfo();
			info.userId = userId;
			info.name = sp.getString(AccountInfo.NAME_FIELD, null);
			info.encryptedPassword = sp.getString(AccountInfo.PASSWORD_FIELD, null);
			info.passport = sp.getString(AccountInfo.PASSPORT_FIELD, null);
			// The default applies only when the key is absent; a stored string that names no
			// constant makes Enum.valueOf throw IllegalArgumentException.
			info.loginType = Enum.valueOf(IAuthCore.LoginType.class, sp.getString(AccountInfo.LOGIN_TYPE_FIELD, IAuthCore.LoginType.None.name()));
			info.loginTime = sp.getLong(AccountInfo.LOGIN_TIME_FIELD, 0l);
			info.iconUrl = sp.getString(AccountInfo.USER_ICON_URL, null);
			info.onlineState = Enum.valueOf(UserInfo.OnlineState.class, sp.getString(AccountInfo.ONLINE_STATE_FIELD, UserInfo.OnlineState.Online.name()));
			info.thirdPartyToken = sp.getString(AccountInfo.THIRD_PARTY_TOKEN, null);
			info.thirdPartyType = Enum.valueOf(IAuthCore.ThirdType.class, sp.getString(AccountInfo.THIRD_PARTY_TYPE, IAuthCore.ThirdType.None.toString()));
			// An absent flag defaults to true, matching LastLoginAccountInfo's own default.
			info.autoLogin = sp.getBoolean(LastLoginAccountInfo.AUTO_LOGIN, true);
		}
		return info;
	}

	@Override
	public void saveAccount(AccountInfo info) {
		// Null or nameless accounts are dropped without any log or callback.
		if(info != null && !StringUtils.isEmptyString(info.name))
		{
			// The command works on a copy, so later edits to the caller's object do not change
			// what is written. Passing a LastLoginAccountInfo yields a plain AccountInfo copy, so
			// autoLogin is not carried.
			final AccountInfo account = new AccountInfo(info);
			
			DbCommand cmd = new DbCommand(){
				
				@Override
				public void onSucceed(Object resultObject){
					MLog.info(AuthDb.this, "saveAccount " + account.name + " succeeded");
				}
				
				@Override
				public void onFail(CoreError error){
					MLog.error(AuthDb.this, "saveAccount " + account.name + " failed: " + error.message + ", error = " + error.throwable);
				}
				
				@Override
				public void execute() throws SQLException {
					MLog.info(AuthDb.this, "saveAccount " + account.name);
					Dao<AccountInfo, String> dao = getDao(AccountInfo.class);
					dao.createOrUpdate(account);
				}
			};
			sendCommand(cmd);
		}
	}
	
	@Override
	public void deleteAccount(AccountInfo info) {
		if(info != null && !StringUtils.isEmptyString(info.name))
		{
			final AccountInfo account = new AccountInfo(info);
			
			DbCommand cmd = new DbCommand(){
				
				@Override
				public void onSucceed(Object resultObject){
					MLog.info(AuthDb.this, "deleteAccount " + account.name + " succeeded");
				}
				
				@Override
				public void onFail(CoreError error){
					MLog.error(AuthDb.this, "deleteAccount " + account.name+ " failed: " + error.message + ", error = " + error.throwable);
				}
				
				@Override
				public void execute() throws SQLException {
					MLog.info(AuthDb.this, "deleteAccount " + account.name);
					Dao<AccountInfo, String> dao = getDao(AccountInfo.class);
					// Deletion matches on the userId id column; the name is only checked by the
					// guard and used in log text.
					dao.delete(account);
				}
			};
			sendCommand(cmd);
		}
	}
	
	@Override
	public void queryAllAccounts() {
		DbCommand cmd = new DbCommand(){

			@Override
			public void onSucceed(Object obj){
				@SuppressWarnings("unchecked")
				List<AccountInfo> list = (List<AccountInfo>)obj;
				MLog.info(AuthDb.this, "queryAllAccounts succeeded number " + (list == null ? 0 : list.size()));
				notifyClients(IAuthDbClient.class, "onQueryAllAccounts", list, (CoreError)null);
			}
			
			@Override
			public void onFail(CoreError error){
				MLog.error(AuthDb.this, "queryAllAccounts failed: " + error.message + ", error =  " + error.throwable);
				// On failure, listeners get a null list together with the error, so they should
				// test the error first.
				notifyClients(IAuthDbClient.class, "onQueryAllAccounts", (List<AccountInfo>)null, error);
			}

			@Override
			public void execute() throws SQLException {
				Dao<AccountInfo, String> dao = getDao(AccountInfo.class);
				MLog.info(AuthDb.this, "queryAllAccounts");
				// Sorted by loginTime descending, newest first: stored times 100, 300 and 200 come
				// back as 300, 200, 100.
				List<AccountInfo> list = dao.queryBuilder().orderBy(AccountInfo.LOGIN_TIME_FIELD,
                        false).query();
				// The list is handed back through the command's result object; onSucceed casts its
				// argument back to this list type.
				result.resultObject = list;
			}
			
		};
		sendCommand(cmd);
	}
}
