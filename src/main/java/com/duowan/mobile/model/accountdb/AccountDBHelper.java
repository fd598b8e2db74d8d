/*
 * Opens the account database at schema version 7 with the AccountInfo table, and migrates stored
 * accounts on upgrade. From versions below 6, it reads rows from a legacy accounts table, maps
 * their columns onto AccountInfo fields, saves them through AccountDBManager and drops the old
 * table. From 6 on, it reads the current accounts, drops and recreates the AccountInfo table, and
 * writes the accounts back.
 */
package com.duowan.mobile.model.accountdb;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.mobile.db.utils.BaseDBHelper;
import com.duowan.mobile.db.utils.DBTable;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.StringCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AccountDBHelper extends BaseDBHelper {

	public AccountDBHelper(String dbName) {
		// The version passed here is the newV that onUpgrade receives.
		super(dbName, 7);
		registerTable(AccountInfo.class);
	}

	@Override
	final public void onCreate(android.database.sqlite.SQLiteDatabase db) {
		super.onCreate(db);
		Logger.debug(this, "qmz account onCreate.");
	}

	@Override
	final public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldV, int newV) {
		// Anything older than 6 is treated as having the legacy accounts table, so the new tables
		// are created first and rows are copied across before that table is dropped.
		if (oldV < 6) {
			Logger.debug(this, "qmz account onUpgrade from %d to %d.", oldV, newV);
			onCreate(db);
			try {
				//for upgrading from old table
				Map map = new HashMap(8) {

					{
						// Keys are legacy column names and values are AccountInfo field names; for
						// example, bindmobile fills mobile and portraitfile fills portraitFile.
						put("username", "username");
						put("password", "password");
						put("passport", "passport");
						put("portraitfile", "portraitFile");
						put("uid", "uid");
						put("bindmobile", "mobile");
						put("timestamp", "timeStamp");
						put("gender", "gender");
					}
				};
				// An empty table just closes the cursor and saves nothing.
				Cursor cursor = db.query("accounts", null, null, null, null, null, null);
				if (!cursor.moveToFirst()) {
					cursor.close();
					Logger.debug(this, "qmz no old accounts");
				} else {
					Set set = map.keySet();
					ArrayList list = new ArrayList();
					do {
						AccountInfo accountinfo = parseInfo(set, map, cursor);
						// Rows without a username are skipped, since username is marked as the
						// primary key of AccountInfo.
						if (accountinfo != null && !StringCodec.isEmpty(accountinfo.username)) {
							list.add(accountinfo);
							Logger.debug(this, "qmz account parsed: %s", accountinfo);
						}
					} while (cursor.moveToNext());
					cursor.close();
					// The manager is given this db before saving, so the rows land in the database
					// being upgraded.
					AccountDBManager accountdbmanager = AccountDBManager.getInstance();
					accountdbmanager.setDatabase(db);
					accountdbmanager.saveAccounts(list);
				}
			} catch (Throwable e) {
				// After any failure during migration the tables are still created, but accounts
				// not yet saved are not written.
				onCreate(db);
				Logger.error(this, "qmz account DB error : upgrade from version %d to %d, %s", oldV, newV, e);
			}
			try {
				// Dropped whether or not migration worked; a failed drop is only logged.
				db.execSQL("DROP TABLE accounts");
			} catch (android.database.SQLException sqlexception) {
				Logger.error(this, "qmz upgrade account DB : failed to drop table %s", "accounts");
			}

			Logger.debug(this, "qmz account DB updated from %d to %d.", oldV, newV);
		} else {
			// Accounts must be read before the drop below, because the table is recreated empty
			// and refilled from this list.
			AccountDBManager accountdbmanager = AccountDBManager.getInstance();
			accountdbmanager.setDatabase(db);
			List list = accountdbmanager.getAccounts();
			try {
				db.execSQL((new StringBuilder()).append("DROP TABLE ").append(
						AccountInfo.class.getSimpleName()).toString());
			} catch (android.database.SQLException sqlexception) {
				sqlexception.printStackTrace();
				Logger.error(this, "Victor Account onUpgrade exception: ", sqlexception.toString());
			}
			onCreate(db);
			AccountInfo accountinfo;
			// Saves each account read above back into the recreated table, one call per entry.
			for (Iterator iterator = list.iterator(); iterator.hasNext(); accountdbmanager.saveAccount(accountinfo))
				accountinfo = (AccountInfo) iterator.next();

		}
	}

	/**
	 * Builds one AccountInfo from the current cursor row. Columns absent from the row (index -1)
	 * or holding null leave the field at its default, so a legacy table without gender yields
	 * gender 0. timeStamp is read with getInt and widened to long. A key with no mapping is logged
	 * and skipped.
	 */
	private AccountInfo parseInfo(Set set, Map dict, Cursor cursor) {
		AccountInfo accountinfo= new AccountInfo();
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			int i = cursor.getColumnIndex(key);
			if (i != -1) {
				String value = (String) dict.get(key);
				if (value == null) {
					Logger.error(this, "qmz inner DB Error %s field mapping", key);
				} else if (!cursor.isNull(i)) {
					if (value.equals("username")) {
						accountinfo.username = cursor.getString(i);
					} else if (value.equals("password")) {
						accountinfo.password = cursor.getString(i);
					} else if (value.equals("passport")) {
						accountinfo.passport = cursor.getString(i);
					}else if (value.equals("portraitFile")) {
						accountinfo.portraitFile = cursor.getString(i);
					} else if (value.equals("uid")) {
						accountinfo.uid = cursor.getInt(i);
					} else if (value.equals("mobile")) {
						accountinfo.mobile = cursor.getString(i);
					}else if (value.equals("timeStamp")) {
						accountinfo.timeStamp = cursor.getInt(i);
					} else if (value.equals("gender")) {
						accountinfo.gender = cursor.getInt(i);
					} else {
						Logger.warn(this, "qmz unexpected field %s, %s", key, value);
					}
				}
			}
		}
		return accountinfo;
	}

	/**
	 * username is marked as primary key, and passport is the only field marked as indexed.
	 */
	@DBTable
	public static class AccountInfo {

		@com.duowan.mobile.db.utils.DBColumn(indexed = false, primaryKey = true, indices = {})
		public String username;
		@com.duowan.mobile.db.utils.DBColumn(indexed = false, primaryKey = false, indices = {})
		public String password;
		@com.duowan.mobile.db.utils.DBColumn(indexed = true, primaryKey = false, indices = 1)
		public String passport;
		@com.duowan.mobile.db.utils.DBColumn(indexed = false, primaryKey = false, indices = {})
		public String portraitFile;
		@com.duowan.mobile.db.utils.DBColumn(indexed = false, primaryKey = false, indices = {})
		public int uid;
		@com.duowan.mobile.db.utils.DBColumn(indexed = false, primaryKey = false, indices = {})
		public String mobile;
		@com.duowan.mobile.db.utils.DBColumn(indexed = false, primaryKey = false, indices = {})
		public long timeStamp;
		@com.duowan.mobile.db.utils.DBColumn(indexed = false, primaryKey = false, indices = {})
		public int gender;

		/**
		 * Sets gender to the fixed value 2.
		 */
		public final void setDefaultGender() {
			gender = 2;
		}

		/**
		 * Prints only username, uid and mobile, so logging an account never shows its password or
		 * passport.
		 */
		@Override
		public String toString() {
			return (new StringBuilder()).append("UserName ").append(username).append(", uid ").append(uid).append(
					", mobile ").append(mobile).toString();
		}
	}

}
