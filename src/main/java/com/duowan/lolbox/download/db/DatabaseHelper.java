/*
 * Opens one shared SQLite database, named and versioned by SysDownConfig, and creates both
 * download tables the first time the database file is made.
 */
package com.duowan.lolbox.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.duowan.lolbox.download.system.SysDownConfig;

/**
 * The video download database: the download_entity and download_file tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;

	public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Synchronized so that concurrent first calls build only one helper; later calls return that
	 * same helper and ignore the context they pass.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context, SysDownConfig.sqliteFile, null, SysDownConfig.sqliteVersion);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DownEntityTable.CREATE);
		db.execSQL(DownloadFileTable.CREATE);
	}

	/**
	 * Empty, so a higher sqliteVersion keeps the existing tables and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
