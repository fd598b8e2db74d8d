/*
 * Opens lolbox21.db at schema version 4. A new file runs onCreate, which builds the whole version
 * 4 schema in one transaction: the group, group member, friend, new-friend, system message, user,
 * recent message and public message tables, most with spare text columns e1 to e16, plus a time
 * index and the gift record table. An older file runs onUpgrade instead, whose version steps run
 * in ascending order and add tables and columns, with addExtraColumn supplying the spare columns
 * e9 to e16 where needed.
 */
package com.duowan.lolbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duowan.mobile.utils.YLog;

public class BoxHelper2 extends SQLiteOpenHelper {

	private static final String name = "lolbox21.db";
	/**
	 * Each step in onUpgrade is guarded by oldVersion being below 2, 3 or 4. Raising this number
	 * needs a matching new step there and the same change in onCreate, because a new file never
	 * runs onUpgrade.
	 */
	private static final int DB_VERSION = 4;
	
	public BoxHelper2(Context context) {
		super(context, name, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Every statement runs in this one transaction; if any throws, nothing is marked
			// successful, so endTransaction rolls the whole schema back and the error is only
			// logged and printed.
			db.beginTransaction();
			
			//群组
			String createGroup = "CREATE TABLE [boxGroup] (" +
					"[groupId] INTEGER NOT NULL PRIMARY KEY, " +
					"[yyuidMaster] INTEGER DEFAULT 0, " +
					"[name] TEXT, " + 
					"[remark] TEXT, " +
					"[typeTag] TEXT, " + 
					"[iconUrl] TEXT, " +
					"[lng] REAL DEFAULT 0, " + 
					"[lat] REAL DEFAULT 0, " +
					"[maxCount] INTEGER DEFAULT 0, " +
					"[isDisplayName] INTEGER DEFAULT 0, " +
					"[isNotification] INTEGER DEFAULT 0, " + 
					"[version] INTEGER DEFAULT 0, " + 
					"[createTime] INTEGER DEFAULT 0, " +
					"[updateTime] INTEGER DEFAULT 0, " +
					"[e1] TEXT, " + 
					"[e2] TEXT, " + 
					"[e3] TEXT, " + 
					"[e4] TEXT, " + 
					"[e5] TEXT, " + 
					"[e6] TEXT, " + 
					"[e7] TEXT, " + 
					"[e8] TEXT, " + 
					"[e9] TEXT, " + 
					"[e10] TEXT, " + 
					"[e11] TEXT, " + 
					"[e12] TEXT, " + 
					"[e13] TEXT, " + 
					"[e14] TEXT, " + 
					"[e15] TEXT, " + 
					"[e16] TEXT" + 
					")";
			db.execSQL(createGroup);
			
			//群成员
			String createGroupMember = "CREATE TABLE [boxGroupMember] (" +
					"[groupId] INTEGER NOT NULL, " +
					"[yyuid] INTEGER NOT NULL, " +
					"[type] INTEGER DEFAULT 0, " +
					"[nickName] TEXT, " +
					"[joinTime] INTEGER DEFAULT 0, " +
					"[latestChatTime] INTEGER DEFAULT 0, " +
					"[icon] TEXT, " +
					"[e1] TEXT, " + 
					"[e2] TEXT, " + 
					"[e3] TEXT, " + 
					"[e4] TEXT, " + 
					"[e5] TEXT, " + 
					"[e6] TEXT, " + 
					"[e7] TEXT, " + 
					"[e8] TEXT, " + 
					"[e9] TEXT, " + 
					"[e10] TEXT, " + 
					"[e11] TEXT, " + 
					"[e12] TEXT, " + 
					"[e13] TEXT, " + 
					"[e14] TEXT, " + 
					"[e15] TEXT, " + 
					"[e16] TEXT, " +
					"PRIMARY KEY ([groupId], [yyuid])" +
					")";
			// A member row is unique per groupId and yyuid pair, so one user can belong to many
			// groups but appears only once in each group.
			db.execSQL(createGroupMember);
			
			//我的好友
			String createMyFriend = "CREATE TABLE [boxMyFriend] (" +
					"[yyuid1] INTEGER NOT NULL, " +
					"[yyuid2] INTEGER NOT NULL, " +
					"[latestChatTime] INTEGER DEFAULT 0, " + 
					"[e1] TEXT, " + 
					"[e2] TEXT, " + 
					"[e3] TEXT, " + 
					"[e4] TEXT, " + 
					"[e5] TEXT, " + 
					"[e6] TEXT, " + 
					"[e7] TEXT, " + 
					"[e8] TEXT, " + 
					"[e9] TEXT, " + 
					"[e10] TEXT, " + 
					"[e11] TEXT, " + 
					"[e12] TEXT, " + 
					"[e13] TEXT, " + 
					"[e14] TEXT, " + 
					"[e15] TEXT, " + 
					"[e16] TEXT, " + 
					"PRIMARY KEY ([yyuid1], [yyuid2])" +
					")";
			db.execSQL(createMyFriend);
			
			//新的朋友
			String createNewFriend = "CREATE TABLE [boxNewFriend] (" +
					"[yyuid1] INTEGER NOT NULL, " +
					"[yyuid2] INTEGER NOT NULL, " +
					"[type] INTEGER NOT NULL, " +
					"[source] INTEGER DEFAULT 0, " +
					"[state] INTEGER DEFAULT 0, " +
					"[time] INTEGER DEFAULT 0, " +
					"[accessTime] INTEGER DEFAULT 0, " +
					"[e1] TEXT, " + 
					"[e2] TEXT, " + 
					"[e3] TEXT, " + 
					"[e4] TEXT, " + 
					"[e5] TEXT, " + 
					"[e6] TEXT, " + 
					"[e7] TEXT, " + 
					"[e8] TEXT, " + 
					"[e9] TEXT, " + 
					"[e10] TEXT, " + 
					"[e11] TEXT, " + 
					"[e12] TEXT, " + 
					"[e13] TEXT, " + 
					"[e14] TEXT, " + 
					"[e15] TEXT, " + 
					"[e16] TEXT, " + 
					"PRIMARY KEY ([yyuid1], [yyuid2], [type])" +
					")";
			// New-friend rows add type to the key, so the same yyuid1 and yyuid2 pair can hold one
			// row per type.
			db.execSQL(createNewFriend);
			
			//系统消息
			String createSysMsg = "CREATE TABLE [boxSysMsg] (" +
					"[msgId] INTEGER NOT NULL PRIMARY KEY, " +
					"[type] INTEGER DEFAULT 0, " +
					"[fromUid] INTEGER DEFAULT 0, " +
					"[toUid] INTEGER DEFAULT 0, " +
					"[inState] INTEGER DEFAULT 0, " +
					"[outState] INTEGER DEFAULT 0, " +
					"[time] INTEGER DEFAULT 0, " +
					"[text] TEXT, " +
					"[extra] BLOB, " +
					"[sendCount] INTEGER DEFAULT 0, " +
					"[e1] TEXT, " +
					"[e2] TEXT, " +
					"[e3] TEXT, " +
					"[e4] TEXT, " +
					"[e5] TEXT, " +
					"[e6] TEXT, " +
					"[e7] TEXT, " +
					"[e8] TEXT, " +
					"[e9] TEXT, " +
					"[e10] TEXT, " +
					"[e11] TEXT, " +
					"[e12] TEXT, " +
					"[e13] TEXT, " +
					"[e14] TEXT, " +
					"[e15] TEXT, " +
					"[e16] TEXT" +
					")";
			db.execSQL(createSysMsg);
			
			//用户表
			String createUser = "CREATE TABLE [boxUser] (" +
					"[yyuid] INTEGER NOT NULL PRIMARY KEY, " + 
					"[yyNumber] INTEGER DEFAULT 0, " + 
					"[dwUserName] TEXT, " + 
					"[phoneNumber] TEXT, " + 
					"[nickName] TEXT, " + 
					"[iconUrl] TEXT, " + 
					"[pictureList] TEXT, " + 
					"[constellation] TEXT, " + 
					"[remark] TEXT, " + 
					"[birthday] INTEGER DEFAULT 0, " + 
					"[gender] INTEGER DEFAULT 0, " + 
					"[age] TEXT, " + 
					"[accessTime] TEXT, " + 
					"[distance] TEXT, " + 
					"[playerName] TEXT, " + 
					"[serverName] TEXT, " + 
					"[serverDisplayName] TEXT, " + 
					"[zdl] INTEGER DEFAULT 0, " + 
					"[playerDetailUrl] TEXT, " + 
					"[lng] REAL DEFAULT 0, " + 
					"[lat] REAL DEFAULT 0, " +
					"[e1] TEXT, " +
					"[e2] TEXT, " +
					"[e3] TEXT, " +
					"[e4] TEXT, " +
					"[e5] TEXT, " +
					"[e6] TEXT, " +
					"[e7] TEXT, " +
					"[e8] TEXT, " +
					"[e9] TEXT, " +
					"[e10] TEXT, " +
					"[e11] TEXT, " +
					"[e12] TEXT, " +
					"[e13] TEXT, " +
					"[e14] TEXT, " +
					"[e15] TEXT, " +
					"[e16] TEXT" +
					")";
			db.execSQL(createUser);
			
			//最近消息
			String createRecentMsg = "CREATE TABLE [boxRecentMsg] (" + 
					"[uid1] INTEGER DEFAULT 0, " + 
					"[uid2] INTEGER DEFAULT 0, " + 
					"[type] INTEGER DEFAULT 0, " + 
					"[icon] TEXT, " + 
					"[title] TEXT, " + 
					"[content] TEXT, " +
					"[unreadCount] INTEGER DEFAULT 0, " +
					"[time] INTEGER DEFAULT 0, " + 
					"[e1] TEXT, " + 
					"[e2] TEXT, " + 
					"[e3] TEXT, " + 
					"[e4] TEXT, " + 
					"[e5] TEXT, " + 
					"[e6] TEXT, " + 
					"[e7] TEXT, " + 
					"[e8] TEXT, " + 
					"[e9] TEXT, " + 
					"[e10] TEXT, " + 
					"[e11] TEXT, " + 
					"[e12] TEXT, " + 
					"[e13] TEXT, " + 
					"[e14] TEXT, " + 
					"[e15] TEXT, " + 
					"[e16] TEXT, " + 
					"PRIMARY KEY ([uid1], [uid2], [type])" +
					")";
			// Recent-message rows are unique per uid1, uid2 and type; all three default to 0, so
			// two inserts that omit them both land on the key (0, 0, 0) and conflict.
			db.execSQL(createRecentMsg);
			
			
			//公共频道消息
			String createPublicMsg = "CREATE TABLE [boxPublicMsg] (" +
					"[msgId] INTEGER NOT NULL PRIMARY KEY, " +
					"[type] INTEGER DEFAULT 0, " +
					"[yyuid] INTEGER DEFAULT 0, " +
					"[publicId] INTEGER DEFAULT 0, " +
					"[nickName] TEXT, " +
					"[iconUrl] TEXT, " +
					"[text] TEXT, " +
					"[extra] BLOB, " +
					"[time] INTEGER DEFAULT 0, " +
					"[e1] TEXT, " +
					"[e2] TEXT, " +
					"[e3] TEXT, " +
					"[e4] TEXT, " +
					"[e5] TEXT, " +
					"[e6] TEXT, " +
					"[e7] TEXT, " +
					"[e8] TEXT, " +
					"[e9] TEXT, " +
					"[e10] TEXT, " +
					"[e11] TEXT, " +
					"[e12] TEXT, " +
					"[e13] TEXT, " +
					"[e14] TEXT, " +
					"[e15] TEXT, " +
					"[e16] TEXT" +
					")";
			db.execSQL(createPublicMsg);
			
			// The index is named time and covers the time column of boxPublicMsg; onUpgrade
			// creates the same index when it adds this table, and only one of the two paths runs
			// for a given file.
			String sql = "CREATE INDEX [time] ON [boxPublicMsg] ([time])";
			db.execSQL(sql);
			
			// Unlike the other tables, the gift record table is created with IF NOT EXISTS and
			// already carries the version 4 columns iAddHeziTicket, sAddTreasure and e9 to e16, so
			// a new file needs none of the upgrade steps.
			db.execSQL("create table if not exists tb_ybstore_gift_tran_record (lRecordId integer primary key, login_yyuid integer, lSenderYyuid integer, lRecverYyuid integer, lGiftId integer, iSendTime integer, iRecvTime integer, iGiftCount integer, sGiftName text, sGiftDesc text, sGiftIcon text, sPostscript text, sSysWord text, sPrice text, bSenderBrief blob, bRecverBrief blob, iAddCloseness integer, iAddCharm integer, iAddTreasure integer, iStatus integer, iAddHeziTicket integer, sAddTreasure text, e9 text, e10 text, e11 text, e12 text, e13 text, e14 text, e15 text, e16 text );");
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			YLog.error(this, e);
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * SQLiteOpenHelper calls this when the stored version is below DB_VERSION. The checks are
	 * separate ifs, not else-ifs, so a version 1 file runs all three blocks in order: spare
	 * columns and public messages, then the gift table, then its added columns. A version 3 file
	 * runs only the last block.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 2) {
			// These seven tables must already exist without e9 to e16, since each ALTER TABLE ADD
			// COLUMN throws if the table is missing or the column is already present.
			String[] exrtaColumnTables = new String[]{"boxGroup", "boxGroupMember", "boxMyFriend", "boxNewFriend", "boxSysMsg", 
					"boxUser", "boxRecentMsg"};
			for (String tableName : exrtaColumnTables) {
				addExtraColumn(db, tableName);
			}
			
			// This is a plain CREATE TABLE, so the step throws if boxPublicMsg already exists; it
			// uses the same columns as onCreate, so both paths end with one layout for this table.
			String publicMsgSql = "CREATE TABLE [boxPublicMsg] ([msgId] INTEGER NOT NULL PRIMARY KEY, [type] INTEGER DEFAULT 0, [yyuid] INTEGER DEFAULT 0, [publicId] INTEGER DEFAULT 0, [nickName] TEXT, [iconUrl] TEXT, [text] TEXT, [extra] BLOB, [time] INTEGER DEFAULT 0, [e1] TEXT, [e2] TEXT, [e3] TEXT, [e4] TEXT, [e5] TEXT, [e6] TEXT, [e7] TEXT, [e8] TEXT, [e9] TEXT, [e10] TEXT, [e11] TEXT, [e12] TEXT, [e13] TEXT, [e14] TEXT, [e15] TEXT, [e16] TEXT)";
			String publicMsgIndexSql = "CREATE INDEX [time] ON [boxPublicMsg] ([time])";
			db.execSQL(publicMsgSql);
			db.execSQL(publicMsgIndexSql);
		}
		
		// The gift table is created here if missing, with the version 3 columns; step 4 adds the rest.
		if (oldVersion < 3) {
			db.execSQL("create table if not exists tb_ybstore_gift_tran_record (lRecordId integer primary key, login_yyuid integer, lSenderYyuid integer, lRecverYyuid integer, lGiftId integer, iSendTime integer, iRecvTime integer, iGiftCount integer, sGiftName text, sGiftDesc text, sGiftIcon text, sPostscript text, sSysWord text, sPrice text, bSenderBrief blob, bRecverBrief blob, iAddCloseness integer, iAddCharm integer, iAddTreasure integer, iStatus integer );");
		}
		// The two ALTERs and addExtraColumn need the gift table to lack these ten columns; a table
		// that already has any of them makes this step throw.
		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE [tb_ybstore_gift_tran_record] ADD COLUMN [iAddHeziTicket] INTEGER");
			db.execSQL("ALTER TABLE [tb_ybstore_gift_tran_record] ADD COLUMN [sAddTreasure] TEXT");
			
			addExtraColumn(db, "tb_ybstore_gift_tran_record");
		}
	}
	
	/**
	 * Adds eight nullable TEXT columns, e9 through e16, with one ALTER per column; for boxUser the
	 * first statement is ALTER TABLE [boxUser] ADD COLUMN [e9] TEXT. The table name is
	 * concatenated straight into the SQL, and only the fixed names in onUpgrade are passed in.
	 */
	private void addExtraColumn(SQLiteDatabase sqLiteDatabase, String tableName) {
		for (int i = 9; i <= 16; i++) {
			String sql = "ALTER TABLE [" + tableName + "] ADD COLUMN [e" + i + "] TEXT";
			sqLiteDatabase.execSQL(sql);
		}
	}
}
