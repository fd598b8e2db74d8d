/*
 * Stores a per-account friend list in the SQLite table lolbox_user, where each row is keyed by the
 * owner id yyuid1 and the friend id yyuid2. Writes turn each UserProfile into a User and then into
 * ContentValues; reads do the reverse, building a User from each cursor row and returning its
 * UserProfile. Private helpers take an already open database, so setFriend and setFriends can run
 * an existence check plus an insert or update, or a delete plus reinserts, inside one transaction.
 * Errors are caught and reported as -1, false, 0 or an empty list instead of being thrown.
 */
package com.duowan.lolbox.db;

import MDW.UserBase;
import MDW.UserProfile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.lolbox.entity.User;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.mobile.utils.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserDao {
    
    /**
     * Table name shared by every query, insert, update and delete below.
     */
    private static final String TABLE = "lolbox_user";
    
    /**
     * 事务插入好友列表
     * @param yyuid1 用户yyuid
     * @param userProfiles 好友列表
     * @return 插入的好友数，插入成功的时候，返回值>0
     */
    public synchronized long insert(long yyuid1, List<UserProfile> userProfiles) {
        // Counts every profile passed to db.insert; SQLiteDatabase.insert reports a failed row by
        // returning -1 instead of throwing, so the count is the number of attempts. An empty list
        // commits nothing and returns 0.
        long count = 0;
        SQLiteDatabase db = null;
        try {
            db = DBManager.getInstance().getDBHelper().getWritableDatabase();
            // One transaction wraps the whole list, so an exception anywhere skips
            // setTransactionSuccessful and endTransaction rolls back every row written so far.
            db.beginTransaction();
            for (UserProfile userProfile : userProfiles) {
                User userInfo = new User(yyuid1, userProfile);
                ContentValues values = new ContentValues();
                values.put("yyuid1", userInfo.getYyuid1());
                values.put("yyuid2", userInfo.getYyuid2());
                values.put("yyNumber", userInfo.getYyNumber());
                // A null dwUserName is stored as an empty string; every other null field goes into
                // ContentValues as SQL NULL.
                values.put("dwUserName", userInfo.getDwUserName() == null ? "" : userInfo.getDwUserName());
                values.put("phoneNumber", userInfo.getPhoneNumber());
                values.put("nickName", userInfo.getNickName());
                values.put("iconUrl", userInfo.getIconUrl());
                values.put("pictureList", userInfo.getPictureList());
                values.put("constellation", userInfo.getConstellation());
                values.put("remark", userInfo.getRemark());
                values.put("birthday", userInfo.getBirthday());
                values.put("gender", userInfo.getGender());
                values.put("age", userInfo.getAge());
                values.put("accessTime", userInfo.getAccessTime());
                values.put("distance", userInfo.getDistance());
                values.put("playerName", userInfo.getPlayerName());
                values.put("serverName", userInfo.getServerName());
                values.put("serverDisplayName", userInfo.getServerDisplayName());
                values.put("zdl", userInfo.getZdl());
                values.put("playerDetailUrl", userInfo.getPlayerDetailUrl());
                values.put("lng", userInfo.getLng());
                values.put("lat", userInfo.getLat());
                db.insert(TABLE, null, values);
                count++;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // -1 marks failure, for example a null list throwing in the for loop, so callers can
            // tell it apart from an empty list's 0.
            count = -1;
        } finally {
            if (db != null) {
                // endTransaction commits only when setTransactionSuccessful was reached; otherwise
                // it rolls back.
                db.endTransaction();
            }
        }
        return count;
    }
    
    /**
     * Opens no transaction of its own and uses the caller's database, so it can run inside the
     * transactions of setFriend and setFriends. Returns the new row id, or -1 on any failure.
     */
    private synchronized long insert(SQLiteDatabase db, long yyuid1, UserProfile userProfile, int lastChatTime) {
        long result = -1;
        try {
            User userInfo = new User(yyuid1, userProfile);
            ContentValues values = new ContentValues();
            values.put("yyuid1", userInfo.getYyuid1());
            values.put("yyuid2", userInfo.getYyuid2());
            values.put("yyNumber", userInfo.getYyNumber());
            values.put("dwUserName", userInfo.getDwUserName() == null ? "" : userInfo.getDwUserName());
            values.put("phoneNumber", userInfo.getPhoneNumber());
            values.put("nickName", userInfo.getNickName());
            values.put("iconUrl", userInfo.getIconUrl());
            values.put("pictureList", userInfo.getPictureList());
            values.put("constellation", userInfo.getConstellation());
            values.put("remark", userInfo.getRemark());
            values.put("birthday", userInfo.getBirthday());
            values.put("gender", userInfo.getGender());
            values.put("age", userInfo.getAge());
            values.put("accessTime", userInfo.getAccessTime());
            values.put("distance", userInfo.getDistance());
            values.put("playerName", userInfo.getPlayerName());
            values.put("serverName", userInfo.getServerName());
            values.put("serverDisplayName", userInfo.getServerDisplayName());
            values.put("zdl", userInfo.getZdl());
            values.put("playerDetailUrl", userInfo.getPlayerDetailUrl());
            values.put("lng", userInfo.getLng());
            values.put("lat", userInfo.getLat());
            // Negative chat times are clamped, so -1 is stored as 0.
            values.put("latestChatTime", Math.max(0, lastChatTime));
            // insertOrThrow turns a rejected row into an exception, and the catch below turns that
            // into the -1 result.
            result = db.insertOrThrow(TABLE, null, values);
        } catch (Exception e) {
            DWLogPrint.debug("数据库添加好友信息失败");
            result = -1;
        }
        return result;
    }
    
    /**
     * Single-row insert with no transaction; locking comes only from the synchronized helper it
     * calls.
     */
    public long insert(long yyuid1, UserProfile userProfile, int lastChatTime) {
        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = DBManager.getInstance().getDBHelper().getWritableDatabase();
            result = insert(db, yyuid1, userProfile, lastChatTime);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;

    }

    /**
     * 删除
     * @param whereClause 删除的Where
     * @param args 参数
     * @return 删除的好友数，返回值>0即为删除成功
     */
    private synchronized int delete(String whereClause, String[] args) {
        // -1 means the database could not be opened or the delete threw; 0 means no row matched.
        int count = -1;
        SQLiteDatabase db = null;
        try {
            db = DBManager.getInstance().getDBHelper().getWritableDatabase();
            count = db.delete(TABLE, whereClause, args);
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * 删除
     * @param yyuid1 用户yyuid
     * @return 删除的好友数，返回值>0即为删除成功
     */
    public int delByYyuid(long yyuid1) {
        // Removes the owner's whole friend list.
        String whereClause = "yyuid1=?";
        String[] args = {String.valueOf(yyuid1)};
        return delete(whereClause, args);
    }

    /**
     * 删除
     * @param yyuid1 用户yyuid
     * @param yyuid2 待删除的好友yyuid
     * @return 删除的好友数，返回值>0即为删除成功
     */
    public int delByYyuid(long yyuid1, long yyuid2) {
        // Removes one friend row of the owner.
        String whereClause = "yyuid1=? and yyuid2=?";
        String[] args = {String.valueOf(yyuid1), String.valueOf(yyuid2)};
        return delete(whereClause, args);
    }

    /**
     * 按条件查询用户列表
     * @param selection 查询的Where
     * @param args 参数
     * @param orderBy 排序
     * @param limits 条数限制
     * @return 查询到的用户列表
     */
    public synchronized ArrayList<UserProfile> getUsers(String selection, String[] args, String orderBy, String limits) {
        // The list is returned even after an error, so it may be empty or hold only the rows read
        // before the failure.
        ArrayList<UserProfile> userProfiles = new ArrayList<UserProfile>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DBManager.getInstance().getDBHelper().getReadableDatabase();
            // A null column array selects every column, but only the columns read below reach the
            // User.
            final String[] col = null;
            cursor = db.query(TABLE, col, selection, args, null, null, orderBy, limits);

            // Indexes are looked up once, before the loop. A missing column gives -1, the getters
            // then throw, and the catch ends the read early.
            int yyuid1_index = cursor.getColumnIndex("yyuid1");
            int yyuid2_index = cursor.getColumnIndex("yyuid2");
            int yyNumber_index = cursor.getColumnIndex("yyNumber");
            int dwUserName_index = cursor.getColumnIndex("dwUserName");
            int phoneNumber_index = cursor.getColumnIndex("phoneNumber");
            int nickName_index = cursor.getColumnIndex("nickName");
            int iconUrl_index = cursor.getColumnIndex("iconUrl");
            int pictureList_index = cursor.getColumnIndex("pictureList");
            int constellation_index = cursor.getColumnIndex("constellation");
            int remark_index = cursor.getColumnIndex("remark");
            int birthday_index = cursor.getColumnIndex("birthday");
            int gender_index = cursor.getColumnIndex("gender");
            int age_index = cursor.getColumnIndex("age");
            int accessTime_index = cursor.getColumnIndex("accessTime");
            int distance_index = cursor.getColumnIndex("distance");
            int playerName_index = cursor.getColumnIndex("playerName");
            int serverName_index = cursor.getColumnIndex("serverName");
            int serverDisplayName_index = cursor.getColumnIndex("serverDisplayName");
            int zdl_index = cursor.getColumnIndex("zdl");
            int playerDetailUrl_index = cursor.getColumnIndex("playerDetailUrl");
            int lng_index = cursor.getColumnIndex("lng");
            int lat_index = cursor.getColumnIndex("lat");

            while (cursor.moveToNext()) {
                User userInfo = new User();
                userInfo.setYyuid1(cursor.getLong(yyuid1_index));
                userInfo.setYyuid2(cursor.getLong(yyuid2_index));
                userInfo.setYyNumber(cursor.getLong(yyNumber_index));
                userInfo.setDwUserName(cursor.getString(dwUserName_index));
                userInfo.setPhoneNumber(cursor.getString(phoneNumber_index));
                userInfo.setNickName(cursor.getString(nickName_index));
                userInfo.setIconUrl(cursor.getString(iconUrl_index));
                userInfo.setPictureList(cursor.getString(pictureList_index));
                userInfo.setConstellation(cursor.getString(constellation_index));
                userInfo.setRemark(cursor.getString(remark_index));
                userInfo.setBirthday(cursor.getInt(birthday_index));
                userInfo.setGender(cursor.getShort(gender_index));
                userInfo.setAge(cursor.getString(age_index));
                userInfo.setAccessTime(cursor.getString(accessTime_index));
                userInfo.setDistance(cursor.getString(distance_index));
                userInfo.setPlayerName(cursor.getString(playerName_index));
                userInfo.setServerName(cursor.getString(serverName_index));
                userInfo.setServerDisplayName(cursor.getString(serverDisplayName_index));
                userInfo.setZdl(cursor.getInt(zdl_index));
                userInfo.setPlayerDetailUrl(cursor.getString(playerDetailUrl_index));
                userInfo.setLng(cursor.getDouble(lng_index));
                userInfo.setLat(cursor.getDouble(lat_index));
                // Each row is converted back into the UserProfile form that the rest of the code
                // works with.
                UserProfile userProfile = userInfo.getUserProfile();
                userProfiles.add(userProfile);
            }

        } catch (Exception e) {
            // Logged only, so callers see the same result as a query that matched nothing.
            YLog.error(this, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return userProfiles;
    }
    
    /**
     * All friends of the owner, strongest zdl first, with no row limit.
     */
    public ArrayList<UserProfile> getFriends(long yyuid1) {
        String selection = "yyuid1=?";
        String[] args = {String.valueOf(yyuid1)};
        String orderBy = "zdl DESC";
        return getUsers(selection, args, orderBy, null);
    }

    /**
     * 非事务查询
     * @param whereClause 查询的Where
     * @param args 参数
     * @return 查询的条数，返回值>0即为存在
     */
    public synchronized int getCount(String whereClause, String[] args) {
        // -1 signals failure and 0 means no matching rows.
        Cursor cursor = null;
        SQLiteDatabase db = null;
        int count = -1;
        try {
            db = DBManager.getInstance().getDBHelper().getWritableDatabase();
            // A count(*) aggregate returns one row, so the getCount check below normally passes.
            final String[] cols = { "count(*)" };
            cursor = db.query(TABLE, cols, whereClause, args, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                // The result column is looked up by its literal name count(*).
                count = cursor.getInt(cursor.getColumnIndex("count(*)"));
            }

        } catch (Exception e) {
            count = -1;
            YLog.error(this, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return count;
    }

    /**
     * 非事务查询
     * @param db 数据库
     * @param yyuid1 用户yyuid
     * @param yyuid2 好友yyuid
     * @return 存在返回true
     */
    private synchronized boolean isFriend(SQLiteDatabase db, long yyuid1, long yyuid2) {
        // A query failure leaves count at -1, and the return maps -1 and 0 alike to false.
        int count = -1;
        Cursor cursor = null;
        try {
            String whereClause = "yyuid1=? and yyuid2=?";
            String[] args = {String.valueOf(yyuid1), String.valueOf(yyuid2)};
            final String[] cols = { "count(*)" };
            cursor = db.query(TABLE, cols, whereClause, args, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(cursor.getColumnIndex("count(*)"));
            }

        } catch (Exception e) {
            count = -1;
            YLog.error(this, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return count > 0;
    }
    
    /**
     * Errors opening the database are swallowed, so they read as "not a friend".
     */
    public synchronized boolean isFriend(long yyuid1, long yyuid2) {
        boolean isFriend = false;
        SQLiteDatabase db;
        try {
            db = DBManager.getInstance().getDBHelper().getWritableDatabase();
            isFriend = isFriend(db, yyuid1, yyuid2);
        } catch (Exception e) {
        }
        return isFriend;
    }
    
    /**
     * Partial update: only fields that carry a usable value overwrite the stored ones, and the
     * rest keep their old contents.
     */
    private synchronized int update(SQLiteDatabase db, final long yyuid1, UserProfile user, int lastChatTime) {
        int result = -1;
        User userInfo = new User(yyuid1, user);
        // Both ids come from the User built from yyuid1 and the profile; if either is 0 or
        // negative, -1 is returned without touching the database.
        if (userInfo.getYyuid1() <= 0 || userInfo.getYyuid2() <= 0) {
            return result;
        }
        try {
            String whereClause = "yyuid1=? and yyuid2=?";
            String[] whereArgs = {String.valueOf(userInfo.getYyuid1()), String.valueOf(userInfo.getYyuid2())};
            ContentValues values = new ContentValues();
            // Numeric fields are written only when above 0 and strings only when non-null. For
            // example, zdl 0 leaves the stored zdl unchanged.
            if (userInfo.getYyNumber() > 0) {
                values.put("yyNumber", userInfo.getYyNumber());
            }
            if (userInfo.getDwUserName() != null) {
                values.put("dwUserName", userInfo.getDwUserName());
            }
            if (userInfo.getPhoneNumber() != null) {
                values.put("phoneNumber", userInfo.getPhoneNumber());
            }
            if (userInfo.getNickName() != null) {
                values.put("nickName", userInfo.getNickName());
            }
            if (userInfo.getIconUrl() != null) {
                values.put("iconUrl", userInfo.getIconUrl());
            }
            if (userInfo.getPictureList() != null) {
                values.put("pictureList", userInfo.getPictureList());
            }
            if (userInfo.getConstellation() != null) {
                values.put("constellation", userInfo.getConstellation());
            }
            if (userInfo.getRemark() != null) {
                values.put("remark", userInfo.getRemark());
            }
            if (userInfo.getBirthday() > 0) {
                values.put("birthday", userInfo.getBirthday());
            }
            // Gender is written only for values below 2, such as 0 or 1; a value of 2 or more
            // keeps the stored gender.
            if (userInfo.getGender() < 2) {
                values.put("gender", userInfo.getGender());
            }
            if (userInfo.getAge() != null) {
                values.put("age", userInfo.getAge());
            }
            if (userInfo.getAccessTime() != null) {
                values.put("accessTime", userInfo.getAccessTime());
            }
            if (userInfo.getDistance() != null) {
                values.put("distance", userInfo.getDistance());
            }
            if (userInfo.getPlayerName() != null) {
                values.put("playerName", userInfo.getPlayerName());
            }
            if (userInfo.getServerName() != null) {
                values.put("serverName", userInfo.getServerName());
            }
            if (userInfo.getServerDisplayName() != null) {
                values.put("serverDisplayName", userInfo.getServerDisplayName());
            }
            if (userInfo.getZdl() > 0) {
                values.put("zdl", userInfo.getZdl());
            }
            if (userInfo.getPlayerDetailUrl() != null) {
                values.put("playerDetailUrl", userInfo.getPlayerDetailUrl());
            }
            if (userInfo.getLng() > 0) {
                values.put("lng", userInfo.getLng());
            }
            if (userInfo.getLat() > 0) {
                values.put("lat", userInfo.getLat());
            }
            // Passing -1 skips latestChatTime, which is how setFriend keeps an existing chat time.
            if (lastChatTime >= 0) {
                values.put("latestChatTime", lastChatTime);
            }
            // Returns the number of rows changed, 0 if the pair is absent. If no field passed the
            // checks, Android's update rejects the empty values with an exception, and the catch
            // returns -1.
            result = db.update(TABLE, values, whereClause, whereArgs);
        } catch (Exception e) {
            YLog.error(this, e);
            result = -1;
        }
        return result;
    }
    
    /**
     * Public wrapper that opens the database and delegates; no transaction is used.
     */
    public int update(long yyuid1, UserProfile user, int lastChatTime) {
        int result = -1;
        SQLiteDatabase db;
        try {
            db = DBManager.getInstance().getDBHelper().getWritableDatabase();
            result = update(db, yyuid1, user, lastChatTime);
        } catch (Exception e) {
            YLog.error(this, e);
            result = -1;
        }
        return result;
    }

    public UserProfile getFriend(long yyuid1, long yyuid2) {
        String selection = "yyuid1=? and yyuid2=?";
        String[] args = {String.valueOf(yyuid1), String.valueOf(yyuid2)};
        // Limit "1" reads at most one row for the pair.
        ArrayList<UserProfile> userProfiles = getUsers(selection, args, null, "1");
        // null when the pair is absent or the query failed.
        return userProfiles != null && userProfiles.size() > 0 ? userProfiles.get(0) : null;
    }
    
    /**
     * Updates only a friend that already exists and never inserts. Returns true whenever the row
     * existed, regardless of the update's result.
     */
    public synchronized boolean setIfFriend(long yyuid1, UserProfile user, int lastChatTime) {
        boolean result = false;
        try {
            // 用户信息不合法
            UserBase userBase = user.tUserBase;
            // A null user throws on the field access above, and the catch turns that into false.
            if (userBase == null || userBase.yyuid <= 0) {
                return result;
            }
            long yyuid2 = userBase.yyuid;
            if (yyuid1 == yyuid2) {// 不能添加自己为好友
                return result;
            }
            // No transaction here: the check and the update are separate statements, guarded only
            // by this instance's lock.
            SQLiteDatabase db = DBManager.getInstance().getDBHelper().getWritableDatabase();
            // 判断该好友存在
            if (isFriend(db, yyuid1, yyuid2)) {
                update(db, yyuid1, user, lastChatTime);
                result = true;
            }
        } catch (Exception e) {
            YLog.error(this, e);
        }
        return result;
    }
    
    /**
     * Upsert: updates an existing friend row, or inserts a new one.
     */
    public synchronized void setFriend(long yyuid1, UserProfile user, int lastChatTime) {
        SQLiteDatabase db = null;
        try {
            // 用户信息不合法
            UserBase userBase = user.tUserBase;
            if (userBase == null || userBase.yyuid <= 0) {
                return;
            }
            long yyuid2 = userBase.yyuid;
            if (yyuid1 == yyuid2) {// 不能添加自己为好友
                return;
            }
            db = DBManager.getInstance().getDBHelper().getWritableDatabase();
            // The transaction groups the existence check with the write that depends on it.
            db.beginTransaction();
            // 判断该好友存在
            if (isFriend(db, yyuid1, yyuid2)) {
                // -1 keeps the stored latestChatTime, so the lastChatTime argument applies only to
                // newly inserted rows.
                update(db, yyuid1, user, -1);
            } else {
                // The insert result is ignored. The helper catches its own errors, so the
                // transaction is still marked successful even if the row was rejected.
                insert(db, yyuid1, user, lastChatTime);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            YLog.error(this, e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
    
    /**
     * Maps each friend's yyuid2 to its latestChatTime. On error the map is empty, so setFriends
     * reinserts every friend with 0.
     */
    private synchronized HashMap<Long, Integer> getLatestChatTimes(long yyuid1) {
        HashMap<Long, Integer> times = new HashMap<Long, Integer>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            // Read before setFriends opens its transaction and deletes the rows holding these
            // values.
            db = DBManager.getInstance().getDBHelper().getReadableDatabase();
            String selection = "yyuid1=?";
            String[] args = {String.valueOf(yyuid1)};
            final String[] col = {"yyuid2", "latestChatTime"};
            cursor = db.query(TABLE, col, selection, args, null, null, null, null);

            int yyuid2_index = cursor.getColumnIndex("yyuid2");
            int latestChatTime_index = cursor.getColumnIndex("latestChatTime");
            while (cursor.moveToNext()) {
                times.put(cursor.getLong(yyuid2_index), cursor.getInt(latestChatTime_index));
            }

        } catch (Exception e) {
            YLog.error(this, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return times;

    }
    
    /**
     * Replaces the owner's whole friend list while keeping each surviving friend's chat time.
     */
    public synchronized void setFriends(long yyuid1, ArrayList<UserProfile> friends) {
        SQLiteDatabase db = null;
        try {
            // Read first because the delete below wipes the latestChatTime column along with the
            // rows.
            HashMap<Long, Integer> times = getLatestChatTimes(yyuid1);
            
            db = DBManager.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            String whereClause = "yyuid1=?";
            String[] args = {String.valueOf(yyuid1)};
            // 删除本地存储
            db.delete(TABLE, whereClause, args);
            // 添加新的好友列表
            for (UserProfile friend : friends) {
                // 用户信息不合法
                UserBase userBase = friend.tUserBase;
                // Profiles without a positive yyuid are dropped from the new list.
                if (userBase == null || userBase.yyuid <= 0) {
                    continue;
                }
                Integer tmp = times.get(userBase.yyuid);
                // Example: with times {1001=1700}, friend 1001 is reinserted with 1700, and friend
                // 1002, which is not in the map, gets 0.
                insert(db, yyuid1, friend, (tmp == null || tmp < 0) ? 0 : tmp);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            YLog.error(this, e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
    
    /**
     * Changes only an existing row: returns 1 per matched row, 0 when the pair is absent (nothing
     * is inserted), and -1 on error.
     */
    public synchronized int setLatestChatTime(long yyuid1, long yyuid2, int chatTime) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = DBManager.getInstance().getDBHelper().getWritableDatabase();
            
            ContentValues values = new ContentValues();
            values.put("latestChatTime", chatTime);
            String whereClause = "yyuid1=? and yyuid2=?";
            String[] whereArgs = {String.valueOf(yyuid1), String.valueOf(yyuid2)};
            result = db.update(TABLE, values, whereClause, whereArgs);

        } catch (Exception e) {
            result = -1;
            YLog.error(this, e);
        }
        return result;
    }
    
    /**
     * Returns 0 for an absent pair or an error, which looks the same as a stored time of 0.
     */
    public synchronized int getLatestChatTime(long yyuid1, long yyuid2) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int chatTime = 0;
        try {
            db = DBManager.getInstance().getDBHelper().getWritableDatabase();
            String whereClause = "yyuid1=? and yyuid2=?";
            String[] args = {String.valueOf(yyuid1), String.valueOf(yyuid2)};
            final String[] col = {"latestChatTime"};
            // No limit is set; only the first matching row is read.
            cursor = db.query(TABLE, col, whereClause, args, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                chatTime = cursor.getInt(cursor.getColumnIndex("latestChatTime"));
            }
        } catch (Exception e) {
            YLog.error(this, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatTime;
    }
}
