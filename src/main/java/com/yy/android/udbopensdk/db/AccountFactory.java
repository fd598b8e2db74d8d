/*
 * Keeps two local stores: per-yyuid info records holding a callback and a counter index, and
 * account rows whose fields are all passed through CipherUtils with a fixed seed before writing
 * and decrypted after reading. initDb must run first, because both helpers stay null until then
 * and every other method dereferences one of them. Account lookups, deletes and updates encrypt
 * the search key before passing it to the helper, so stored and searched values go through the
 * same cipher call. getAccountList also deletes rows whose token is empty, and
 * updateAllStatusExcept builds on that list.
 */
package com.yy.android.udbopensdk.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.Info;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.utils.CipherUtils;
import com.yy.android.udbopensdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public enum AccountFactory{
	/**
	 * The single shared instance; callers reach every method through it.
	 */
	INSTANCE;

	private static final String TAG = AccountFactory.class.getSimpleName();
	/**
	 * Key passed to every encrypt and decrypt call in this enum.
	 */
	private static final String SEED = "udb_db";
	
	private AccountDbHelper accountDbHelper;
	private InfoDbHelper infoDbHelper;

	/**
	 * Must be called before any other method, otherwise the helper fields are null and each call
	 * throws NullPointerException.
	 */
	public void initDb(Context context) {
		accountDbHelper = new AccountDbHelper(context);
		infoDbHelper = new InfoDbHelper(context);
	}

	/**
	 * 通过yy号读取信息记录数据
	 * 
	 * @param yyuid
	 */
	public Info getInfo(String yyuid) {
		// Scans every info row and compares yyuid as stored, with no decryption, returning the
		// first match or null; the cursor is closed on both exits.
		Cursor c = infoDbHelper.query();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			int idIdx = c.getColumnIndex("id");
			int callbackIdx = c.getColumnIndex("callback_");
			int indexIdx = c.getColumnIndex("index_");
			int yyuidIdx = c.getColumnIndex("yyuid");
			String id = c.getString(idIdx);
			String callback = c.getString(callbackIdx);
			String index = c.getString(indexIdx);
			String yyuid_str = c.getString(yyuidIdx);
			if (yyuid_str != null && yyuid_str.equals(yyuid)) {
				c.close();
				// A null index becomes 0, while a non-numeric index throws NumberFormatException.
				return new Info(id, callback, Long.parseLong(index == null ? "0" : index), yyuid_str);
			}
			c.moveToNext();
		}
		c.close();
		return null;
	}

	/**
	 * 更新callback
	 * 
	 * @param yyuid
	 * @param callback
	 */
	public void updateInfoCB(String yyuid, String callback) {
		// A null callback writes nothing; an existing row keeps its id and index and only the
		// callback changes, otherwise a new row is inserted.
		if (callback != null) {
			Info info = getInfo(yyuid);
			if (null != info) {
				infoDbHelper.update(info.getId(), yyuid, callback, info.getIndex() + "");
			} else {
				infoDbHelper.insert(yyuid, callback);
			}
		}
	}

	/**
	 * 更新index.最大值999999999. 到 999999999 后，重新从 1 算起
	 * 
	 * @param yyuid
	 * @param index
	 */
	public void updateInfoIndex(String yyuid, long index) {
		// With no row for this yyuid nothing is written, so updateInfoCB has to create the record
		// first.
		Info ori = getInfo(yyuid);
		if (ori != null) {
			// 999999999 wraps to 1, then the value is left-padded with zeros to nine digits: 42
			// gives "000000042", 999999999 gives "000000001"; values of nine or more digits keep
			// their length.
			String sresult = (index == 999999999 ? 1 : index) + "";
			switch (sresult.length()) {
				case 1 :
					sresult = "00000000" + sresult;
					break;
				case 2 :
					sresult = "0000000" + sresult;
					break;
				case 3 :
					sresult = "000000" + sresult;
					break;
				case 4 :
					sresult = "00000" + sresult;
					break;
				case 5 :
					sresult = "0000" + sresult;
					break;
				case 6 :
					sresult = "000" + sresult;
					break;
				case 7 :
					sresult = "00" + sresult;
					break;
				case 8 :
					sresult = "0" + sresult;
					break;
			}
			infoDbHelper.update(ori.getId(), yyuid, ori.getCallback(), sresult);
		}
	}

	/**
	 * Decrypts every row into AccountData and returns only those with a non-empty access token.
	 * Tokenless accounts are collected and deleted after the cursor is closed, by re-encrypting
	 * their decrypted account name.
	 */
	public List<AccountData> getAccountList() {
		Cursor c = accountDbHelper.queryAll();
		List<AccountData> list = new ArrayList<AccountData>();
		List<String> needClearAccounts = new ArrayList<String>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			AccountData accountData = getAccountData(c);
			// 如果token为空，跳过该账号，准备清除
			if (StringUtils.isEmpty(accountData.getAccessToken())) {
				needClearAccounts.add(accountData.getAccount());
			} else {
				list.add(accountData);
			}
			c.moveToNext();
		}
		c.close();
		// 删除token值为空的账号
		for (String account : needClearAccounts) {
			accountDbHelper.delete(encrypt(account));
			LogUtil.d(TAG, "delete account:%s", account);
		}
		return list;
	}

	/**
	 * Columns are found by name and decrypted; numeric fields fall back to 0 when the decrypted
	 * text is not all digits.
	 */
	private AccountData getAccountData(Cursor c) {
		AccountData accountData;
		int accountIdx = c.getColumnIndex("accountName");
		int pwdIdx = c.getColumnIndex("accountPwd");
		int last_loginTimeIdx = c.getColumnIndex("Last_logintTime");
		int last_loginTypeIdx = c.getColumnIndex("Last_loginType");
		int logmsgIdx = c.getColumnIndex("logmsg");
		int loginTypeIdx = c.getColumnIndex("LoginType");
		int accountInfoIdx = c.getColumnIndex("AccountInfo");
		int yyuidIdx = c.getColumnIndex("YyUid");
		int yyidIdx = c.getColumnIndex("YyId");
		int udbUidIdx = c.getColumnIndex("UdbUid");
		int phoneIdx = c.getColumnIndex("MobilePhone");
		int accessTokenIdx = c.getColumnIndex("AccessToken");
		String account = c.getString(accountIdx);
		String password = c.getString(pwdIdx);
		String last_loginTime = c.getString(last_loginTimeIdx);
		String last_loginType = c.getString(last_loginTypeIdx);
		String logmsg = c.getString(logmsgIdx);
		String loginType = c.getString(loginTypeIdx);
		String accountInfo = c.getString(accountInfoIdx);
		String yyUid = c.getString(yyuidIdx);
		String yyId = c.getString(yyidIdx);
		String udbUid = c.getString(udbUidIdx);
		String phone = c.getString(phoneIdx);
		String accessToken = c.getString(accessTokenIdx);
		accountData = new AccountData();
		accountData.pwd = decrypt(password);
		accountData.accountName = decrypt(account);
		accountData.last_loginTime = decrypt(last_loginTime);
		accountData.last_loginType = decryptToInt(last_loginType);
		accountData.logmsg = decrypt(logmsg);
		accountData.loginType = decryptToInt(loginType);
		accountData.accountInfo = decrypt(accountInfo);
		accountData.yyUid = decryptToLong(yyUid);
		accountData.yyid = decryptToLong(yyId);
		accountData.udbUid = decryptToLong(udbUid);
		accountData.mobilePhone = decrypt(phone);
		accountData.accessToken = decrypt(accessToken);
		return accountData;
	}

	/**
	 * 
	 * @param account
	 * @param pwd
	 * @param last_loginType
	 * @param last_loginTime
	 * @param logmsg
	 */
	public void insertAccount(String account, String pwd, int last_loginType, String last_loginTime, String logmsg,
			int logintype, String accountInfo, long yyuid, long yyid, long udbuid, String token, String phone) {
		// The existing row is found by encrypted yyuid. With a null or empty token nothing is
		// written, but the report is still sent. A non-null empty cursor leads to an insert; any
		// other case, including a null cursor, leads to an update.
		Cursor c = accountDbHelper.queryByYyUid(encrypt(yyuid));
		System.out.println("insertAccount yyUid>>>" + yyuid);
		String logName = "";
		if (token != null && token.length() > 0) {
			if (c != null && !c.moveToFirst()) {
				// 新账号
				accountDbHelper.insert(encrypt(account), encrypt(pwd), encrypt(last_loginType),
						encrypt(last_loginTime), encrypt(logmsg), encrypt(logintype), encrypt(accountInfo),
						encrypt(yyuid), encrypt(yyid), encrypt(udbuid), encrypt(token), encrypt(phone));
				logName = "创建新的 ms0";
			} else {
				// 更新账号
				accountDbHelper.update(encrypt(account), encrypt(pwd), encrypt(last_loginType),
						encrypt(last_loginTime), encrypt(logmsg), encrypt(logintype), encrypt(accountInfo),
						encrypt(yyuid), encrypt(yyid), encrypt(udbuid), encrypt(token), encrypt(phone));
				logName = "更新ms0";
			}
		} else {
			logName = "不更新ms0";
		}
		if (c != null) {
			c.close();
		}
		
		try {
			// ISO-8859-1 maps each char of the token to one byte before it is reported.
			DataReport.loginReport("insertAccount", account, yyuid+"", token == null ? null : token.getBytes("iso8859-1"), logName, "", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除账号
	 * 
	 * @param account
	 */
	public void deleteAccount(String account) {
		accountDbHelper.delete(encrypt(account));
	}

	/**
	 * 清除账号
	 */
	public void clearAccount() {
		accountDbHelper.clear();
	}

	/**
	 * 查询指定账号
	 * 
	 * @param account
	 * @return
	 */
	public AccountData queryAccount(String account) {
		AccountData accountData = null;
		// Returns the first row for the encrypted account name, or null when none matches or the
		// cursor is null.
		Cursor c = accountDbHelper.queryByAccount(encrypt(account));
		if (c != null && c.moveToFirst()) {
			accountData = getAccountData(c);
		}
		if (c != null) {
			c.close();
		}
		return accountData;
	}

	/**
	 * 通过yyuid获取用户信息
	 * 
	 * @param yyuid
	 * @return
	 */
	public AccountData queryAccountByYYuid(String yyuid) {
		AccountData accountData = null;
		Cursor c = accountDbHelper.queryByYyUid(encrypt(yyuid));
		if (c != null && c.moveToFirst()) {
			accountData = getAccountData(c);
		}
		if (c != null) {
			c.close();
		}
		return accountData;
	}

	/**
	 * 全部更新某个状态(除某帐号)
	 */
	public void updateAllStatusExcept(int oldst, String account, int newst) {
		// Goes through getAccountList, so it also deletes tokenless rows. The matching account
		// gets newst, every other account with a token gets oldst.
		List<AccountData> list = getAccountList();
		if (list != null) {
			for (AccountData accountData : list) {
				if (accountData.getAccount().equals(account)) {
					updateLoginStatus(account, newst);
				} else {
					updateLoginStatus(accountData.getAccount(), oldst);
				}
			}
		}
	}
	
	/**
	 * 更新某个账号的登录状态
	 * @param account
	 * @param logmsg
	 */
	private void updateLoginStatus(String account, int logmsg) {
		// Writes the encrypted status only if a row exists for the account.
		Cursor c = accountDbHelper.queryByAccount(encrypt(account));
		if (c != null && c.moveToFirst()) {
			accountDbHelper.updateStatus(encrypt(account), encrypt(logmsg));
		}
		if (c != null) {
			c.close();
		}
	}
	
	private String encrypt(String value) {
		return CipherUtils.encrypt(SEED, value);
	}

	/**
	 * Numbers are encrypted as decimal text so decryptToInt and decryptToLong can parse them back.
	 */
	private String encrypt(int value) {
		return CipherUtils.encrypt(SEED, String.valueOf(value));
	}

	private String encrypt(long value) {
		return CipherUtils.encrypt(SEED, String.valueOf(value));
	}

	private String decrypt(String value) {
		return CipherUtils.decrypt(SEED, value);
	}

	private long decryptToLong(String value) {
		return transToLong(decrypt(value));
	}

	/**
	 * Returns 0 for null, empty or non-digit text, so "-1" gives 0; ten or more digits such as
	 * "9999999999" pass the pattern but make parseInt throw NumberFormatException.
	 */
	private int decryptToInt(String value) {
		int rtv = 0;
		String decryptStr = decrypt(value);
		if (!TextUtils.isEmpty(decryptStr) && decryptStr.matches("[0-9]+")) {
			rtv = Integer.parseInt(decryptStr);
		}
		return rtv;
	}

	/**
	 * Same rule for long: "123" gives 123, "abc" or an empty string gives 0.
	 */
	private long transToLong(String value) {
		long rst = 0;
		if (!TextUtils.isEmpty(value) && value.matches("[0-9]+")) {
			rst = Long.parseLong(value);
		}
		return rst;
	}

}
