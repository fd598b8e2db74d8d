package com.yy.pushsvc;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

/**
 * 描述:用于保存数据到 SQLite 数据库的 helper
 */
public class PushDBHelper extends SQLiteOpenHelper {

    /**
     * Drops and recreates the five state-collection tables, leaving them empty. Each drop must
     * come first because the create statements have no "if not exists" and would throw on an
     * existing table.
     */
    private void rebuildStateCollectionData() {
        SQLiteDatabase db = getWritableDatabase();
        if(db == null) {
            PushLog.inst().log("PushDBHelper.rebuildStateCollectionData, open db failed");
            return;
        }

        if(isTableExist(db, "push_svc_alive_time_table")) {
            String sql = "drop table push_svc_alive_time_table;";
            db.execSQL(sql);
        }
        if(isTableExist(db, "push_svc_net_time_table")) {
            String sql = "drop table push_svc_net_time_table;";
            db.execSQL(sql);
        }
        if(isTableExist(db, "push_svc_tcp_time_table")) {
            String sql = "drop table push_svc_tcp_time_table;";
            db.execSQL(sql);
        }
        if(isTableExist(db, "app_running_status_table")) {
            String sql = "drop table app_running_status_table;";
            db.execSQL(sql);
        }
        if(isTableExist(db, "app_net_access_table")) {
            String sql = "drop table app_net_access_table;";
            db.execSQL(sql);
        }

        //push alive collection: time
        String sql = "create table push_svc_alive_time_table(id integer primary key autoincrement, "
                + "start long, "
                + "end long);";
        db.execSQL(sql);

        //net type
        sql = "create table push_svc_net_time_table(id integer primary key autoincrement, "
                + "type integer, "
                + "start long, "
                + "end long);";
        db.execSQL(sql);

        //tcp connected and alive
        sql = "create table push_svc_tcp_time_table(id integer primary key autoincrement, "
                + "tcp_connected integer, "
                + "start long, "
                + "end long);";
        db.execSQL(sql);

        //app status table
        sql = "create table app_running_status_table(id integer primary key autoincrement, "
                + "status integer, "
                + "start long, "
                + "end long);";
        db.execSQL(sql);

        //app net access status
        sql = "create table app_net_access_table(id integer primary key autoincrement, "
                + "status integer, "
                + "time long);";
        db.execSQL(sql);
    }

    /**
     * Resets the state-collection tables when any of them holds dirty data; otherwise leaves
     * everything as is.
     */
    public void clearDirtyData() {
        if((dirtyDataInAppNetworkAccess() || dirtyDataInAppRunningStatusTimeTable()
            || dirtyDataInNetStatusTimeTable() || dirtyDataInPushSvcRunningTime()
            || dirtyDataInTcpStatusTimeTable())) {

            // Any single dirty table triggers a rebuild of all five collection tables, so every
            // collected row is lost, not just the bad ones. The checks short-circuit, so later
            // ones are skipped once one reports dirt. push_cmd_time_table and str_2_str_table are
            // not touched.
            rebuildStateCollectionData();
            return;
        }
    }

    //--------------------------------------------------------------------------------------------------
    //public functions for the table push_cmd_time_table
    //--------------------------------------------------------------------------------------------------
    public static class PushCmdTime {
        public String mCmd;
        public long mCmdKey;
        public long mTime;

        public PushCmdTime() {
        }

        public PushCmdTime(String cmd, long cmdKey, long time) {
            mCmd = cmd;
            mCmdKey = cmdKey;
            mTime = time;
        }
    }

    /**
     * Stores cmdKey and time for cmd, updating the row if cmd is already present and inserting one
     * otherwise. Database errors are logged and reported to PushInfoCollector, never thrown.
     */
    public void updateCmdTimeTable(String cmd, long cmdKey, long time) {
        PushLog.inst().log("PushDBHelper.updateCmdTimeTable cmd=" + cmd + ", cmdKey=" + cmdKey + ", time=" + time);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return;
            }

            String sql = "SELECT * FROM push_cmd_time_table where cmd=?";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(cmd) });
            if(cursor != null && cursor.moveToNext()) {
                int indexCmd = cursor.getColumnIndex("cmd");

                // If the column is missing, nothing is written and the method still returns here
                // without falling through to the insert.
                if(indexCmd != -1) {
                    PushLog.inst().log("PushDBHelper.updateCmdTimeTable update");

                    // cmdKey and time are longs, so concatenating them is fine; cmd itself stays a
                    // bound argument. Every row with this cmd is updated, not only the one the
                    // cursor saw.
                    sql = "update push_cmd_time_table set cmd_key=" + cmdKey + ", time=" + time +
                            " where cmd=?;";
                    db.execSQL(sql, new Object[] { String.valueOf(cmd) });
                }
                else {
                    PushLog.inst().log("PushDBHelper.updateCmdTimeTable invalid index=" + indexCmd);
                }

                // Returning here keeps an existing cmd from getting a second row through the
                // insert below.
                return;
            }

            PushLog.inst().log("PushDBHelper.updateCmdTimeTable add new line");

            ContentValues cv = new ContentValues();
            cv.put("cmd", cmd);
            cv.put("cmd_key", cmdKey);
            cv.put("time", time);
            long rowId = db.insert("push_cmd_time_table", null, cv);

            if(rowId < 0) {
                PushLog.inst().log("PushDBHelper.updateCmdTimeTable failed on saving to db");
            }
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.updateCmdTimeTable can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Logs every row of push_cmd_time_table on one line. Intended for diagnostics; the string
     * grows with the table size.
     */
    public void printCmdTimeTable() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return;
            }
            cursor = db.query("push_cmd_time_table", null, null, null, null, null, null);

            int indexCmd = cursor.getColumnIndex("cmd");
            int indexCmdKey = cursor.getColumnIndex("cmd_key");
            int indexTime = cursor.getColumnIndex("time");

            String tuple = "";
            while(cursor.moveToNext()) {
                String cmd = cursor.getString(indexCmd);
                long cmdKey = cursor.getLong(indexCmdKey);
                long time = cursor.getLong(indexTime);

                tuple += cmd + " - " + cmdKey + " - " + time + "; ";
            }

            PushLog.inst().log("PushDBHelper.printCmdTimeTable tuple cmd - cmd_key - time: " + tuple);
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.printCmdTimeTable can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the stored key and time for cmd, or null when cmd is null, no row matches, a column
     * is missing or the database fails. Only the first matching row is read.
     */
    public PushCmdTime getCmdTime(String cmd) {
        if(cmd == null) {
            return null;
        }

        PushCmdTime t = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return null;
            }
            String sql = "SELECT * FROM push_cmd_time_table where cmd=?";
            cursor = db.rawQuery(sql, new String[] { cmd });
            if(cursor == null || !cursor.moveToNext()) {
                PushLog.inst().log("PushDBHelper.getCmdTime failed");
                return null;
            }

            int indexCmdKey = cursor.getColumnIndex("cmd_key");
            int indexTime = cursor.getColumnIndex("time");

            PushLog.inst().log("PushDBHelper.getCmdTime indexCmdKey=" + indexCmdKey + ", indexTime=" + indexTime);

            if(indexCmdKey == -1 || indexTime == -1){
                PushLog.inst().log("PushDBHelper.getCmdTime invalid indexCmdKey=" + indexCmdKey + ", indexTime=" + indexTime);
                return null;
            }

            t = new PushCmdTime();
            t.mCmd = cmd;
            t.mCmdKey = cursor.getLong(indexCmdKey);
            t.mTime = cursor.getLong(indexTime);

            PushLog.inst().log("PushDBHelper.getCmdTime got cmd_key=" + t.mCmdKey + ", time=" + t.mTime);
            return t;
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.getCmdTime can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an SQLException, when t is still null.
        return t;
    }

    //--------------------------------------------------------------------------------------------------
    //public functions for the table str_2_str_table
    //--------------------------------------------------------------------------------------------------
    public boolean hasStrKey(String key) {
        boolean result = false;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = getReadableDatabase();
            if(db == null) {
                return false;
            }
            cursor = db.query("str_2_str_table", null, "key_str=?", new String[] { String.valueOf(key) }, null, null, null);
            if(cursor.moveToFirst()) {
                result = true;
            }
        }
        catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.hasStrKey " + e.getMessage());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Inserts a key/value row. Null key or value is rejected with a log entry.
     */
    public void addStrKey2StrVal(final String key, final String value) {
        if(key == null || value == null) {
            PushLog.inst().log("PushDBHelper.addStrKey2StrVal invalid args, key=" + key + ", value=" + value);
            return;
        }

        // An existing key is only logged; the insert is still attempted, so duplicates depend on
        // the table schema.
        if(hasStrKey(key)) {
            PushLog.inst().log("PushDBHelper.addStrKey2StrVal already have key=" + key);
        }

        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return;
            }

            PushLog.inst().log("PushDBHelper.addStrKey2StrVal key=" + key + ", value=" + value);

            ContentValues cv = new ContentValues();
            cv.put("key_str", key);
            cv.put("val_str", value);
            long rowId = db.insert("str_2_str_table", null, cv);

            if(rowId < 0) {
                PushLog.inst().log("PushDBHelper.addStrKey2StrVal failed on saving to db");
            }
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.addStrKey2StrVal can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
    }

    /**
     * Replaces the value for an existing key. A missing key is logged and then nothing is written,
     * because the query below finds no row.
     */
    public void updateStrKey2StrVal(final String key, final String value) {
        if(key == null || value == null) {
            PushLog.inst().log("PushDBHelper.updateStrKey2StrVal invalid args, key=" + key + ", value=" + value);
            return;
        }

        if(!hasStrKey(key)) {
            PushLog.inst().log("PushDBHelper.updateStrKey2StrVal don't have key=" + key);
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return;
            }

            cursor = db.query("str_2_str_table", null, "key_str=?", new String[] { key }, null, null, null);
            if(cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put("key_str", key);
                cv.put("val_str", value);

                PushLog.inst().log("PushDBHelper.updateStrKey2StrVal, key=" + key + ", value=" + value);

                // Updates every row with this key, so duplicate rows created by addStrKey2StrVal
                // all get the new value.
                db.update("str_2_str_table", cv, "key_str=?", new String[] { key });
            }
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.updateStrKey2StrVal can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Logs every row of str_2_str_table, with key and value each printed twice per row.
     */
    public void printStrKey2StrVal() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return;
            }
            cursor = db.query("str_2_str_table", null, null, null, null, null, null);

            int indexId = cursor.getColumnIndex("id");
            int indexKey = cursor.getColumnIndex("key_str");
            int indexVlaue = cursor.getColumnIndex("val_str");
            String tuple = "";
            while(cursor.moveToNext()) {
                int id = cursor.getInt(indexId);
                String key = cursor.getString(indexKey);
                String value = cursor.getString(indexVlaue);

                tuple += id + " - " + key + "(" + key + ") - " + value + "(" + value + "); ";
            }
            PushLog.inst().log("PushDBHelper.printStrKey2StrVal tuple id - start - end: " + tuple);
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.printStrKey2StrVal can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the value of the first row with this key, or null when the key is null, absent or
     * the query fails. Like hasStrKey, only SQLiteException is caught.
     */
    public String getStrVal(String key) {
        if(key == null){
            return null;
        }

        String result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(db == null) {
                return null;
            }
            String sql = "select * from str_2_str_table where "
                    + "key_str=?;";
            cursor = db.rawQuery(sql, new String[] { key });
            if(cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("val_str"));
            }
        }
        catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.getStrVal " + e.getMessage());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Picks update or insert by a prior lookup. The two steps are separate queries, so a row added
     * between them by another caller is not seen. Null arguments are ignored without a log entry.
     */
    public void addOrUpdateStrKey2StrVal(String key, String value) {
        if(key == null || value == null) {
            return;
        }

        if(hasStrKey(key)) {
            updateStrKey2StrVal(key, value);
        }
        else {
            addStrKey2StrVal(key, value);
        }
    }

    class PushAccountInfo {
        String mAccount;
        byte[] mTicket;
        int mAppID;
    }

    public static class PushAppNetAccess {
        public int mStatus;
        public long mTime;

        public PushAppNetAccess() {
        }

        public PushAppNetAccess(int status, long time) {
            mStatus = status;
            mTime = time;
        }
    }

    public static class PushTcpTime {
        public boolean mIsConnected;
        public long mStart;
        public long mEnd;

        public PushTcpTime() {
        }

        public PushTcpTime(boolean isConnected, long start, long end) {
            mIsConnected = isConnected;
            mStart = start;
            mEnd = end;
        }
    }

    public static class PushAppRunningState {
        public int mType;
        public long mStart;
        public long mEnd;

        public PushAppRunningState() {
        }

        public PushAppRunningState(int type, long start, long end) {
            mType = type;
            mStart = start;
            mEnd = end;
        }
    }

    public static class PushNetTime {
        public int mType;
        public long mStart;
        public long mEnd;

        public PushNetTime() {
        }

        public PushNetTime(int type, long start, long end) {
            mType = type;
            mStart = start;
            mEnd = end;
        }
    }

    public static class PushRunningTime {
        public long mStart;
        public long mEnd;

        public PushRunningTime() {
        }

        public PushRunningTime(long start, long end) {
            mStart = start;
            mEnd = end;
        }
    }

    public static class PushCtlMsgFromServer {
        /**
         * All three flags default to false when built with the no-argument constructor.
         */
        public boolean mStopService = false;
        public boolean mNotRestart = false;
        public boolean mNoCrashreport = false;
        public int mVersion;

        public PushCtlMsgFromServer() {
        }

        public PushCtlMsgFromServer(int version, boolean stopService, boolean notRestart, boolean noCrashreport) {
            mVersion = version;
            mStopService = stopService;
            mNotRestart = notRestart;
            mNoCrashreport = noCrashreport;
        }
    }

    public static class PushDeviceInfo {
        public String mToken = null;
        public byte[] mDeviceID = null;
        public byte[] mMac = null;

        public PushDeviceInfo() {
        }

        public PushDeviceInfo(String token, byte[] deviceid, byte[] mac) {
            mToken = token;
            mDeviceID = deviceid;
            mMac = mac;
        }

        /**
         * Valid only with a non-empty token and both byte arrays present; empty arrays still count
         * as present.
         */
        public boolean isValid() {
            return !StringUtil.isNullOrEmpty(mToken) && mDeviceID != null && mMac != null;
        }
    }

}//end of PushDBHelper
