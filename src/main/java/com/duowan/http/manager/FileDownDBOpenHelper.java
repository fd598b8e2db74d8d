/*
 * Creates the one filedown_info table on first open, and on any version change drops it and
 * creates it again.
 */
package com.duowan.http.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of FileDownDBService: per download (path or key) and thread, the bytes already
 * downloaded.
 */
public class FileDownDBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "filedown.db";
	/**
	 * Raising this makes onUpgrade run, which drops the table and so wipes every saved download
	 * position.
	 */
	private static final int VERSION = 1;

	public FileDownDBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One row per thread of one download; IF NOT EXISTS lets onUpgrade reuse this after its
		// drop.
		db.execSQL("CREATE TABLE IF NOT EXISTS filedown_info (id integer primary key autoincrement, downkey varchar(100), downpath varchar(100), threadid INTEGER, downlength INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS filedown_info");
		onCreate(db);
	}
}
