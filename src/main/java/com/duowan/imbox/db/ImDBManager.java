/*
 * Process-wide access point to the current user's database and to the DAOs that use it. init must
 * run before any database work: it opens the helper for a user id, or reuses it from a per-user
 * cache, and keeps that helper's writable database as the current one. Each DAO getter creates its
 * DAO once and then returns the same object. PublicMessageDao looks up the current database on
 * every use, so it follows a later init for another user. runInTx and callInTx wrap work in a
 * transaction on that same database and skip the work when init has not run.
 */
package com.duowan.imbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.LongSparseArray;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.BoxLog;

import java.util.concurrent.Callable;

public class ImDBManager {

    private static final ImDBManager instance = new ImDBManager();

    /**
     * Null until init runs and replaced each time init switches users; it is read and written only
     * inside synchronized methods.
     */
    private SQLiteDatabase db = null;
    private long sessionId = -1;
    /**
     * Helpers keyed by user id, so switching back to an earlier user reuses its helper instead of
     * opening a second helper on the same file.
     */
    private LongSparseArray<ImDBHelper> dbHelpers = new LongSparseArray<>();

    // 单聊消息DAO
    private SingleMessageDao singleMessageDao;
    // 群聊消息DAO
    private GroupMessageDao groupMessageDao;
    // 系统消息DAO
    private SystemMessageDao systemMessageDao;
    // 公众号消息DAO
    private PublicMessageDao publicMessageDao;
    // 用户信息DAO
    private BoxUserInfoDao boxUserInfoDao;
    // 群信息DAO
    private BoxGroupInfoDao boxGroupInfoDao;
    // 群成员信息DAO
    private BoxGroupMemberInfoDao boxGroupMemberInfoDao;
    // 新朋友信息DAO
    private BoxNewFriendInfoDao boxNewFriendInfoDao;
    // 最近消息 dao
    private RecentMessageDao recentMessageDao;
    // 公众号最近消息 DAO
    private PublicRecentMessageDao publicRecentMessageDao;
    // 打招呼最近消息 DAO
    private GreetRecentMessageDao greetRecentMessageDao;
    // 栏目通知消息dao
    private BarNotifyMessageDao barNotifyMessageDao;

    private RoomMessageDao roomMessageDao;

    public static ImDBManager getInstance() {
        return instance;
    }

    /**
     * Earlier users' helpers stay in the cache. getWritableDatabase triggers ImDBHelper.onCreate
     * or onUpgrade when the file is new or older than VERSION.
     */
    public synchronized void init(long yyuid) {
        sessionId = yyuid;
        Context context = ImClient.getApplicationContext();
        boolean debug = ImClient.isDebug();
        ImDBHelper helper = dbHelpers.get(yyuid);
        if (helper == null) {
            helper = new ImDBHelper(context, yyuid, debug);
            dbHelpers.put(yyuid, helper);
        }
        db = helper.getWritableDatabase();
    }

    /**
     * Package-private so only DAOs in this package reach the raw database; it returns null before
     * init.
     */
    synchronized SQLiteDatabase getImDatabase() {
            return db;
    }

    /**
     * 获取公众号消息数据库操作类
     */
    public PublicMessageDao publicMessageDao() {
        if (publicMessageDao == null) {
            publicMessageDao = new PublicMessageDao();
        }
        return publicMessageDao;
    }

    /**
     * 单聊消息DAO
     */
    public SingleMessageDao singleMessageDao() {
        if (singleMessageDao == null) {
            singleMessageDao = new SingleMessageDao();
        }
        return singleMessageDao;
    }

    /**
     * 群聊消息DAO
     */
    public GroupMessageDao groupMessageDao() {
        if (groupMessageDao == null) {
            groupMessageDao = new GroupMessageDao();
        }
        return groupMessageDao;
    }

    /**
     * 系统消息DAO
     */
    public SystemMessageDao systemMessageDao() {
        if (systemMessageDao == null) {
            systemMessageDao = new SystemMessageDao();
        }
        return systemMessageDao;
    }

    /**
     * 用户信息DAO
     */
    public BoxUserInfoDao boxUserInfoDao() {
        if (boxUserInfoDao == null) {
            boxUserInfoDao = new BoxUserInfoDao();
        }
        return boxUserInfoDao;
    }

    /**
     * 群信息DAO
     */
    public BoxGroupInfoDao boxGroupInfoDao() {
        if (boxGroupInfoDao == null) {
            boxGroupInfoDao = new BoxGroupInfoDao();
        }
        return boxGroupInfoDao;
    }

    /**
     * 群成员信息DAO
     */
    public BoxGroupMemberInfoDao boxGroupMemberInfoDao() {
        if (boxGroupMemberInfoDao == null) {
            boxGroupMemberInfoDao = new BoxGroupMemberInfoDao();
        }
        return boxGroupMemberInfoDao;
    }

    /**
     * 新朋友信息DAO
     */
    public BoxNewFriendInfoDao boxNewFriendInfoDao() {
        if (boxNewFriendInfoDao == null) {
            boxNewFriendInfoDao = new BoxNewFriendInfoDao();
        }
        return boxNewFriendInfoDao;
    }

    /**
     * 最近消息DAO
     */
    public RecentMessageDao recentMessageDao() {
        if (recentMessageDao == null) {
            recentMessageDao = new RecentMessageDao();
        }
        return recentMessageDao;
    }

    /**
     * 公众号最近消息DAO
     */
    public PublicRecentMessageDao publicRecentMessageDao() {
        if (publicRecentMessageDao == null) {
            publicRecentMessageDao = new PublicRecentMessageDao();
        }
        return publicRecentMessageDao;
    }

    /**
     * 打招呼最近消息DAO
     */
    public GreetRecentMessageDao greetRecentMessageDao() {
        if (greetRecentMessageDao == null) {
            greetRecentMessageDao = new GreetRecentMessageDao();
        }
        return greetRecentMessageDao;
    }

    /**
     * 栏目通知消息DAO
     */
    public BarNotifyMessageDao barNotifyMessageDao() {
        if (barNotifyMessageDao == null) {
            barNotifyMessageDao = new BarNotifyMessageDao();
        }
        return barNotifyMessageDao;
    }

    public RoomMessageDao roomMessageDao() {
        if (roomMessageDao == null) {
            roomMessageDao = new RoomMessageDao();
        }
        return roomMessageDao;
    }

    /**
     * Returns the current database or null, and logs a warning in the null case so callers can
     * skip their work.
     */
    private SQLiteDatabase assertDatabase() {
        SQLiteDatabase db = getImDatabase();
        if (db == null) {
            BoxLog.w(this, "当前数据库为null,相关操作无效");
        }
        return db;
    }

    /**
     * When no database is open the task is not run and only the warning is logged. If the task
     * throws, setTransactionSuccessful is never reached, so endTransaction rolls the work back and
     * the exception propagates to the caller.
     */
    public void runInTx(Runnable runnable) {
        SQLiteDatabase db = assertDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                runnable.run();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns the callable's result after commit. It returns null both when no database is open
     * and when the callable throws; in the second case the work is rolled back and the stack trace
     * printed. A null result alone therefore cannot be told apart from a callable that returned
     * null.
     */
    public <V> V callInTx(Callable<V> callable) {
        SQLiteDatabase db = assertDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                V res = callable.call();
                db.setTransactionSuccessful();
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        return null;
    }
}
