/*
 * Opens the lolboxCache.db SQLite database at schema version 1. On first creation it builds its
 * single boxCache table, where each row stores a BLOB value under a unique text key, along with a
 * table name, a type, an update time and an expire time.
 */
package com.duowan.lolbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duowan.mobile.utils.YLog;

/**
 * 缓存库
 */
public class BoxCacheHelper extends SQLiteOpenHelper {

	private static final String name = "lolboxCache.db";
	private static final int version = 1;
	
	public BoxCacheHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// If an exception occurs, the transaction ends without being marked successful, so the
		// CREATE is rolled back and the error is logged rather than thrown.
		try {
			db.beginTransaction();
			//缓存表
			String createBoxCache = "CREATE TABLE [boxCache] (" +
					"[key] TEXT NOT NULL PRIMARY KEY, " +
					"[tableName] TEXT NOT NULL, " +
					"[type] INTEGER DEFAULT 0, " +
					"[value] BLOB NOT NULL, " +
					"[updateTime] INTEGER DEFAULT 0, " +
					"[expireTime] INTEGER DEFAULT 0" +
					")";
			db.execSQL(createBoxCache);
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			YLog.error(this, e);
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
