/*
 * Opens one SQLite file per user id and builds or migrates its schema. The constructor picks the
 * file name. onCreate creates every message, user, group and recent-message table for a new file.
 * onUpgrade brings an older file up to VERSION by running each version step that file has missed.
 * Each callback does its work inside one transaction.
 */
package com.duowan.imbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duowan.imbox.utils.BoxLog;

public class ImDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for existing files, so each new version
     * needs its own oldVersion check there.
     */
    public static final int VERSION = 6;

    public ImDBHelper(Context context, long yyuid, boolean debug) {
        // For user 123 the file is user_123, or user_debug_123 in debug builds, so the two builds
        // keep separate files for the same user.
        super(context, "user_" + (debug ? "debug_" : "") + yyuid, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            SingleMessageDao.createTable(db);
            GroupMessageDao.createTable(db);
            SystemMessageDao.createTable(db);
            PublicMessageDao.createTable(db);

            BoxUserInfoDao.createTable(db);
            BoxGroupInfoDao.createTable(db);
            BoxGroupMemberInfoDao.createTable(db);
            BoxNewFriendInfoDao.createTable(db);

            RecentMessageDao.createTable(db);
            PublicRecentMessageDao.createTable(db);
            GreetRecentMessageDao.createTable(db);

            BarNotifyMessageDao.createTable(db);
            RoomMessageDao.createTable(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            BoxLog.e(this, "创建数据库失败", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.beginTransaction();
            // The checks are separate ifs rather than else-if, so an older file runs every later
            // step in order: a file at version 3 runs the steps for 4, 5 and 6.
            if (oldVersion < 2) {
                SingleMessageDao.upgradeInDBVersion2(db);
                RecentMessageDao.upgradeInDBVersion2(db);
                GreetRecentMessageDao.upgradeInDBVersion2(db);
            }
            if (oldVersion < 3) {
                BarNotifyMessageDao.upgradeInDBVersion3(db);
            }
            if (oldVersion < 4) {
                RoomMessageDao.upgradeInDBVersion4(db);
            }
            if (oldVersion < 5) {
                RecentMessageDao.upgradeInDBVersion5(db);
                GreetRecentMessageDao.upgradeInDBVersion5(db);
            }
            if (oldVersion < 6) {
                RecentMessageDao.upgradeInDBVersion6(db);
                GreetRecentMessageDao.upgradeInDBVersion6(db);
                PublicRecentMessageDao.upgradeInDBVersion6(db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            BoxLog.e(this, "单聊消息数据库升级失败", e);
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

}
