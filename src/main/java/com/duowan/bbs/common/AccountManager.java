/*
 * Stores remembered accounts in a one-table SQLite database keyed by uid, so saving the same uid
 * again replaces its row. save opens a transaction on its first call and keeps the handle in db.
 * Later saves join that transaction until commit marks it successful and ends it, so saved rows
 * are not committed before commit. remove and getAccounts get their own database handles outside
 * that transaction.
 */
package com.duowan.bbs.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duowan.bbs.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts used on this device, one per forum user id, so the user can switch between them.
 * save writes inside a transaction that commit ends.
 */
public class AccountManager extends SQLiteOpenHelper {

	private static final String TABLE = "accounts";
	/**
	 * Non-null only while a save transaction is open; commit resets it to null, so the next save
	 * starts a new transaction.
	 */
	private SQLiteDatabase db;

	public AccountManager(Context context) {
		super(context, "bbs_accounts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (uid INTEGER PRIMARY KEY, username TEXT, avatar TEXT, signature TEXT, auth TEXT, saltkey TEXT, updated INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops every stored account instead of migrating the rows.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public void save(User user) {
		if (db == null) {
			db = getWritableDatabase();
			db.beginTransaction();
		}
		ContentValues values = new ContentValues();
		values.put("uid", user.getUid());
		values.put("username", user.getUsername());
		values.put("avatar", user.getAvatarUrl());
		values.put("signature", user.getSignature());
		values.put("auth", user.getAuth());
		values.put("saltkey", user.getSaltKey());
		values.put("updated", System.currentTimeMillis());
		// replace inserts the row or overwrites it by the uid primary key. updated is set to now,
		// so a re-saved account moves to the front of getAccounts.
		db.replace(TABLE, null, values);
	}

	/** Keeps what save wrote. */
	public void commit() {
		if (db != null) {
			db.setTransactionSuccessful();
			db.endTransaction();
			db = null;
		}
	}

	public void remove(int uid) {
		getWritableDatabase().delete(TABLE, "uid=?", new String[] { String.valueOf(uid) });
	}

	/** The accounts, the last used first. */
	public List getAccounts() {
		List accounts = new ArrayList();
		// The updated column is not copied into User; it only orders the rows.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "updated DESC");
		try {
			while (c.moveToNext()) {
				User user = new User();
				user.setUid(c.getInt(c.getColumnIndex("uid")));
				user.setUsername(c.getString(c.getColumnIndex("username")));
				user.setAvatarUrl(c.getString(c.getColumnIndex("avatar")));
				user.setSignature(c.getString(c.getColumnIndex("signature")));
				user.setAuth(c.getString(c.getColumnIndex("auth")));
				user.setSaltKey(c.getString(c.getColumnIndex("saltkey")));
				accounts.add(user);
			}
		} finally {
			c.close();
		}
		return accounts;
	}
}
