/*
 * A single shared instance reads and writes saved account rows in the AccountInfo table.
 * database() opens the default account.db lazily unless setDatabase supplied one first.
 */
package com.duowan.mobile.model.accountdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.mobile.db.utils.BaseDBHelper;
import com.duowan.mobile.model.accountdb.AccountDBHelper.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts, one row of AccountInfo each, keyed by user name. It works on the database
 * it is given, or on the accounts database opened on its first use.
 */
public class AccountDBManager {

	static final String DB_NAME = "account.db";
	private static final String TABLE = AccountInfo.class.getSimpleName();
	private static final AccountDBManager sInstance = new AccountDBManager();

	private SQLiteDatabase db;

	public static AccountDBManager getInstance() {
		return sInstance;
	}

	public synchronized void setDatabase(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Synchronized so that two first uses do not open two databases; a database set earlier is
	 * never replaced here.
	 */
	protected synchronized SQLiteDatabase database() {
		if (db == null) {
			db = new AccountDBHelper(DB_NAME).getWritableDatabase();
		}
		return db;
	}

	public void saveAccount(AccountInfo account) {
		// replace inserts the row, or swaps out an existing row whose unique key conflicts, so
		// saving an account again updates it.
		database().replace(TABLE, null, BaseDBHelper.toValues(account));
	}

	public void saveAccounts(List<AccountInfo> accounts) {
		SQLiteDatabase db = database();
		// One transaction for the batch: any exception before setTransactionSuccessful rolls back
		// every row. Each saveAccount asks database() again, which returns this same db unless
		// setDatabase changes it meanwhile.
		db.beginTransaction();
		try {
			for (AccountInfo account : accounts) {
				saveAccount(account);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<AccountInfo> getAccounts() {
		List<AccountInfo> out = new ArrayList<AccountInfo>();
		Cursor cursor = database().query(TABLE, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				out.add(BaseDBHelper.fromCursor(AccountInfo.class, cursor));
			}
		} finally {
			// Closed in finally so the cursor is released even when converting a row throws.
			cursor.close();
		}
		return out;
	}
}
