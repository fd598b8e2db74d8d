/*
 * Singleton and static helpers that obtain the download database helper, register it in
 * SysDownConfig and hand out readable or writable SQLite handles. Each helper prints and swallows
 * its exceptions, so callers see a failure only as a null database or as a statement that did not
 * run.
 */
package com.duowan.lolbox.download.db;

import android.database.sqlite.SQLiteDatabase;

import com.duowan.lolbox.download.system.SysDownConfig;

/**
 * 下载区数据库管理者
 */
public class DownFileDBManager {

	private static DownFileDBManager instance;
	private static DatabaseHelper databaseHelper;

	private DownFileDBManager() {
	}

	/**
	 * Creates the instance lazily, but on every call fetches the shared helper again and registers
	 * it, replacing whatever initDatabase registered.
	 */
	public static DownFileDBManager getInstance() {
		if (instance == null) {
			instance = new DownFileDBManager();
		}

		databaseHelper = DatabaseHelper.getInstance(SysDownConfig.getContext());
		SysDownConfig.setSQLiteHelper(databaseHelper);
		return instance;
	}

	/**
	 * Builds a new helper from the configured file name and version instead of using the shared
	 * one.
	 */
	public static void initDatabase() {

		try {
			DatabaseHelper helper = new DatabaseHelper(SysDownConfig.getContext(), SysDownConfig.sqliteFile, null,
					SysDownConfig.sqliteVersion);
			SysDownConfig.setSQLiteHelper(helper);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void executeUpdate(String sql) {
		try {
			DatabaseHelper helper = SysDownConfig.getSQLiteHelper();
			SQLiteDatabase db = helper.getWritableDatabase();
			// Runs one statement in its own transaction: endTransaction in finally rolls it back
			// unless setTransactionSuccessful was reached.
			db.beginTransaction();
			try {
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static SQLiteDatabase getWriteDb() {
		SQLiteDatabase db = null;
		try {
			DatabaseHelper helper = SysDownConfig.getSQLiteHelper();
			// Falls back to a new helper without registering it, so each call made before
			// registration builds another one.
			if (helper == null) {
				helper = new DatabaseHelper(SysDownConfig.getContext(), SysDownConfig.sqliteFile, null,
						SysDownConfig.sqliteVersion);
			}
			db = helper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return db;
	}

	public static SQLiteDatabase getReadDb() {
		SQLiteDatabase db = null;
		try {
			DatabaseHelper helper = SysDownConfig.getSQLiteHelper();
			if (helper == null) {
				helper = new DatabaseHelper(SysDownConfig.getContext(), SysDownConfig.sqliteFile, null,
						SysDownConfig.sqliteVersion);
			}
			db = helper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}

}
