/*
 * Opens lolbox2.db at schema version 1 and, when the file is first created, builds three tables in
 * one transaction: messages keyed by message id and type, users keyed by the yyuid1 and yyuid2
 * pair, and new-friend entries keyed by that pair plus a type. Upgrades do nothing, so the schema
 * stays as onCreate left it.
 */
package com.duowan.lolbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duowan.mobile.utils.YLog;

public class BoxHelper extends SQLiteOpenHelper {

	/**
	 * These are the file name and schema version passed to SQLiteOpenHelper; raising the version
	 * makes the helper call onUpgrade, which here changes nothing.
	 */
	private static final String name = "lolbox2.db";
	private static final int version = 1;
	
	public BoxHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			//消息表
			String createMessage = "CREATE TABLE [lolbox_message] (" +
					"[msgId] INTEGER  NOT NULL," +
					"[type] INTEGER  NOT NULL," +
					"[inOut] INTEGER  NOT NULL," +
					"[yyuid1] INTEGER  NOT NULL," +
					"[yyuid2] INTEGER  NOT NULL," +
					"[body] BLOB  NULL," +
					"[time] INTEGER  NOT NULL," +
					"[inState] INTEGER DEFAULT 0 NULL," +
					"[outState] INTEGER DEFAULT 0 NULL," +
					"[retryCount] INTEGER DEFAULT 0 NULL," +
					"PRIMARY KEY ([msgId],[type])" +
					")";
			//用户表
			String createUser = "CREATE TABLE [lolbox_user] (" +
					"[yyuid1] INTEGER  NOT NULL," +
					"[yyuid2] INTEGER  NOT NULL," + 
					"[yyNumber] INTEGER  NOT NULL," + 
					"[dwUserName] TEXT  NOT NULL," + 
					"[phoneNumber] TEXT  NULL," + 
					"[nickName] TEXT  NULL," + 
					"[iconUrl] TEXT  NULL," + 
					"[pictureList] TEXT  NULL," + 
					"[constellation] TEXT  NULL," + 
					"[remark] TEXT  NULL," + 
					"[birthday] INTEGER  NULL," + 
					"[gender] INTEGER  NULL," + 
					"[age] TEXT  NULL," + 
					"[accessTime] TEXT  NULL," + 
					"[distance] TEXT  NULL," + 
					"[playerName] TEXT  NULL," + 
					"[serverName] TEXT  NULL," + 
					"[serverDisplayName] TEXT  NULL," + 
					"[zdl] INTEGER  NULL," + 
					"[playerDetailUrl] TEXT  NULL," + 
					"[lng] REAL  NULL," + 
					"[lat] REAL  NULL," +
					"[latestChatTime] INTEGER DEFAULT 0 NULL," +
					"PRIMARY KEY ([yyuid1],[yyuid2])" +
					")";
			//新的朋友
			String createNewFriend = "CREATE TABLE [lolbox_new_friend] (" +
					"[yyuid1] INTEGER  NOT NULL," +
					"[yyuid2] INTEGER  NOT NULL," + 
					"[type] INTEGER  NOT NULL," + 
					"[source] INTEGER  NOT NULL," + 
					"[state] INTEGER  NOT NULL," + 
					"[msg] TEXT  NULL," + 
					"[userprofile] BLOB  NOT NULL," +
					"[time] INTEGER  NOT NULL," +
					"[accesstime] INTEGER DEFAULT 0 NULL," +
					"PRIMARY KEY ([yyuid1],[yyuid2],[type])" +
					")";
			// All three CREATE statements share one transaction, so if any of them throws, none of
			// the tables is kept; the exception is logged, not rethrown.
			db.execSQL(createMessage);
			db.execSQL(createUser);
			db.execSQL(createNewFriend);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			YLog.error(this, e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * With the version fixed at 1, this is reached only if that constant is raised, and then the
	 * existing tables and rows are left exactly as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
