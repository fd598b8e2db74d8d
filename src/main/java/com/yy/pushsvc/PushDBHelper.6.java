package com.yy.pushsvc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;
import java.util.ArrayList;
import java.util.Collections;

public class PushDBHelper extends SQLiteOpenHelper
{
    public static class PushAppRunningState
    {
        public int mType;
        public long mStart;
        public long mEnd;

        public PushAppRunningState(int type, long start, long end)
        {
            mType = type;
            mStart = start;
            mEnd = end;
        }

        public PushAppRunningState()
        {

        }
    }

    /**
     * 重新矫正table push_svc_tcp_time_table中的数据
     * 从start等于svcStart的记录起，之后各记录的start与end都加上timeDifference
     * @param svcStart The start timestamp of the first running status in push_svc_tcp_time_table
     * @param timeDifference The correct timestamp minus the false timestamp.
     */
    public void reviseTcpStatusTimeTable(long svcStart, long timeDifference) {
        // Values above Integer.MAX_VALUE and negative starts are rejected before logging. The rest
        // of this class treats timestamps as seconds that fit in an int. A negative timeDifference
        // is allowed, and it moves records earlier.
        if (svcStart > Integer.MAX_VALUE || timeDifference > Integer.MAX_VALUE || svcStart < 0) {
            return;
        }
        PushLog.inst().logToFile("PushDBHelper.reviseTcpStatusTimeTable svcStart=" + svcStart
                + ", timeDifference=" + timeDifference);
        // A zero svcStart has no first running record to anchor on, and a zero difference would
        // change nothing. Both return before the database is touched.
        if (svcStart <= 0 || timeDifference == 0) {
            return;
        }
        Cursor cursorOriTimes = null;
        Cursor cursorRevisedTimes = null;
        try {
            int id = -1;

            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                String sql = "select * from push_svc_tcp_time_table"
                        + " where start=" + svcStart + ";";
                cursorOriTimes = db.rawQuery(sql, null);
                int rowCount = cursorOriTimes.getCount();
                PushLog.inst().logToFile("PushDBHelper.reviseTcpStatusTimeTable rowCount=" + rowCount);
                ArrayList<Integer> ids = new ArrayList<Integer>();
                while (cursorOriTimes.moveToNext()) {
                    ids.add(cursorOriTimes.getInt(cursorOriTimes.getColumnIndex("id")));
                }

                if (ids != null && ids.size() > 0) {
                    // Find the first id of the consecutive run of ids that ends at the largest id
                    Collections.sort(ids);
                    id = ids.get(ids.size() - 1);
                    // Walks down from the largest id while each id is exactly one below the next.
                    // For matching ids [3, 7, 8, 9] it stops at 7, so rows with id >= 7 are
                    // revised and row 3 keeps its times.
                    for (int i = ids.size() - 1; i > 0; i--) {
                        if (ids.get(i - 1) == ids.get(i) - 1) {
                            id = ids.get(i - 1);
                        } else {
                            break;
                        }
                    }
                    PushLog.inst().logToFile("PushDBHelper.reviseTcpStatusTimeTable has " + ids.size()
                            + " ids: " + ids.toString());
                    PushLog.inst().logToFile("PushDBHelper.reviseTcpStatusTimeTable use id=" + id);
                } else {
                    PushLog.inst().logToFile("PushDBHelper.reviseTcpStatusTimeTable no ids");
                }

                // id stays -1 when no row has start equal to svcStart. In that case the table is
                // left unchanged.
                if (id != -1) {
                    String sqlRevisedTimes = "select * from push_svc_tcp_time_table"
                            + " where id>=" + id + ";";
                    cursorRevisedTimes = db.rawQuery(sqlRevisedTimes, null);
                    while (cursorRevisedTimes.moveToNext()) {
                        // Columns are looked up through cursorOriTimes, not cursorRevisedTimes.
                        // Both come from "select *" on the same table, so the indexes match. If
                        // either query stops selecting every column, this lookup breaks.
                        long oriStart = cursorRevisedTimes.getLong(
                                cursorOriTimes.getColumnIndex("start"));
                        long oriEnd = cursorRevisedTimes.getLong(
                                cursorOriTimes.getColumnIndex("end"));
                        // Both ends of every row from id on are shifted by the same amount, so
                        // each record keeps its duration. For example, start 1000 and end 1060
                        // with a difference of 30 become 1030 and 1090.
                        long startToRevise = oriStart + timeDifference;
                        long endToRevise = oriEnd + timeDifference;
                        int idToRevise = cursorRevisedTimes.getInt(
                                cursorOriTimes.getColumnIndex("id"));
                        PushLog.inst().log("PushDBHelper.reviseTcpStatusTimeTable"
                                + " id=" + idToRevise
                                + ", start from (" + PushTimeCalculator.secondToDate(oriStart) + ")"
                                + " to (" + PushTimeCalculator.secondToDate(startToRevise) + ")"
                                + ", end from (" + PushTimeCalculator.secondToDate(oriEnd) + ")"
                                + " to (" + PushTimeCalculator.secondToDate(endToRevise) + ")");
                        String reviseTimes = "update push_svc_tcp_time_table set "
                                + "start=" + startToRevise + ","
                                + "end=" + endToRevise
                                + " where id=" + idToRevise + ";";
                        // Each row gets its own update while the select cursor is still open over
                        // the same rows. Only start and end are written, and the id filter is not
                        // changed, so the set of rows being walked stays the same.
                        db.execSQL(reviseTimes);
                    }
                }
            }
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.reviseTcpStatusTimeTable can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursorOriTimes != null) {
                cursorOriTimes.close();
            }
            if (cursorRevisedTimes != null) {
                cursorRevisedTimes.close();
            }
        }
    }

    /**
     * Returns tcp_connected from the row with the largest id, which is the most recently inserted
     * one. It returns -1 when the table is empty, the column is missing or the database cannot be
     * opened.
     */
    public int getLastTcpStatus()
    {
        Cursor cursor = null;
        int tcpConnected = -1;

        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                String sql = "SELECT tcp_connected"
                        + " FROM push_svc_tcp_time_table"
                        + " order by id"
                        + " desc limit 1";

                cursor = db.rawQuery(sql, null);

                if (cursor != null && cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("tcp_connected");
                    if (index != -1) {
                        tcpConnected = cursor.getInt(index);
                        PushLog.inst().logToFile("PushDBHelper.updatePushSvcRunningTime "
                                + "got tcpConnected=" + tcpConnected);
                    } else {
                        PushLog.inst().log("PushDBHelper.updatePushSvcRunningTime "
                                + "invalid index=" + index);
                    }
                } else {
                    PushLog.inst().log("PushDBHelper.getLastTcpStatus failed");
                }
            }
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.getLastTcpStatus can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tcpConnected;
    }

    /**
     * 记录app运行状态
     * @param status 当前需要记录的app状态
     * @param start 状态发生的开始时间戳
     * @param end 状态发生的结束时间戳
     */
    public void addAppRunningStatusToTimeTable(int status, long start, long end) {
        // Timestamps must lie in [0, Integer.MAX_VALUE]. The same bound is used later to flag
        // dirty rows, so anything out of range is refused here and never stored.
        if (start > Integer.MAX_VALUE || end > Integer.MAX_VALUE || start < 0 || end < 0) {
            PushLog.inst().log("PushDBHelper.addAppRunningStatusToTimeTable invalid args"
                    + ", status=" + status
                    + ", start=" + start
                    + ", end=" + end);
            return;
        }
        Cursor cursor = null;

        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                PushLog.inst().log("PushDBHelper.addAppRunningStatusToTimeTable status=" + status
                    + ", start=" + start
                    + ", end=" + end);
                ContentValues cv = new ContentValues();
                cv.put("status", status);
                cv.put("start", start);
                cv.put("end", end);

                // insert returns -1 on failure instead of throwing. The negative check is the only
                // sign that nothing was saved.
                long rowId = db.insert("app_running_status_table", null, cv);
                if (rowId < 0) {
                    PushLog.inst().log("PushDBHelper.addAppRunningStatusToTimeTable " +
                            "failed on saving to db");
                    return;
                }
            }
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.addAppRunningStatusToTimeTable can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int isAppRunningStatusTableEmpty() {
        return isTableEmpty("app_running_status_table");
    }

    /**
     * Sets the end of the newest row, meaning the largest id, so that record can be extended as
     * the app keeps running. Nothing happens when the table is empty.
     */
    public void updateAppRunningStatusToTimeTable(long end) {
        if (end > Integer.MAX_VALUE || end < 0) {
            PushLog.inst().log("PushDBHelper.updateAppRunningStatusToTimeTable invalid args"
                    + ", end=" + end);
            return;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                String sql = "SELECT *" +
                        " FROM app_running_status_table"
                        + " order by id"
                        + " desc limit 1";

                cursor = db.rawQuery(sql, null);

                if (cursor != null && cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("id");
                    if (index != -1) {
                        int maxid = cursor.getInt(index);
                        // Ids from this table are expected to be positive. A non-positive id is
                        // skipped without an update.
                        if (maxid > 0) {
                            String updateSql = "update app_running_status_table set "
                                    + "end=" + end
                                    + " where id=" + maxid
                                    + ";";
                            db.execSQL(updateSql);
                        }
                    } else {
                        PushLog.inst().log("PushDBHelper.updateAppRunningStatusToTimeTable "
                                + "invalid index=" + index);
                    }
                } else {
                    PushLog.inst().log("PushDBHelper.updateAppRunningStatusToTimeTable "
                            + "failed to get max id");
                }
            }
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.updateAppRunningStatusToTimeTable "
                    + "can not open db " + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void printAppRunningStatus() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                cursor = db.query("app_running_status_table",
                        null, null, null, null, null, null);

                String result = "";
                // Builds one log string holding every row. Its length grows with the table size.
                while (cursor.moveToNext()) {
                    long startTmp = cursor.getLong(cursor.getColumnIndex("start"));
                    long endTmp = cursor.getLong(cursor.getColumnIndex("end"));
                    result += cursor.getInt(cursor.getColumnIndex("id")) + " - "
                            + cursor.getInt(cursor.getColumnIndex("status")) + " - "
                            + startTmp + "(" + PushTimeCalculator.secondToDate(startTmp) + ")" + " - "
                            + endTmp + "(" + PushTimeCalculator.secondToDate(endTmp) + ")" + "; ";
                }

                PushLog.inst().log("PushDBHelper.printAppRunningStatus tuple id - status "
                        + "- start - end: " + result);
            }
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.printAppRunningStatus can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns an empty list when the table has no rows and null when an SQLException occurs.
     * Callers have to handle both cases.
     */
    public ArrayList<PushAppRunningState> getAppRunningStatusTimeTable() {
        Cursor cursor = null;
        ArrayList<PushAppRunningState> result = null;
        
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                result = new ArrayList<PushAppRunningState>();
                cursor = db.rawQuery("select * from app_running_status_table;", null);
                while (cursor.moveToNext()) {
                    // The row id is not copied, so each item only carries status, start and end in
                    // table order.
                    PushAppRunningState item = new PushAppRunningState();
                    item.mType = cursor.getInt(cursor.getColumnIndex("status"));
                    item.mStart = cursor.getLong(cursor.getColumnIndex("start"));
                    item.mEnd = cursor.getLong(cursor.getColumnIndex("end"));
                    result.add(item);
                }
            }
            
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.getAppRunningStatusTimeTable can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
            result = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return result;
    }
    
    /**
     * Returns true as soon as one row has a start or end outside [0, Integer.MAX_VALUE], the same
     * range the insert path enforces. A database error also yields false.
     */
    private boolean dirtyDataInAppRunningStatusTimeTable() {
        boolean result = false;
        
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                cursor = db.rawQuery("select * from app_running_status_table;", null);
                while (cursor.moveToNext()) {
                    long start = cursor.getLong(cursor.getColumnIndex("start"));
                    long end = cursor.getLong(cursor.getColumnIndex("end"));
                    if (start > Integer.MAX_VALUE || end > Integer.MAX_VALUE || start < 0 || end < 0) {
                        PushLog.inst().log("PushDBHelper.dirtyDataInAppRunningStatusTimeTable"
                                + ", find dirty data"
                                + ", start=" + start
                                + ", end=" + end);
                        result = true;
                        break;
                    }
                }
            }
            
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.getAppRunningStatusTimeTable can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
    
    /**
     * 删除start早于给定start与DB中最新一条记录start二者较小值的数据
     */
    public void clearAppRunningStatusBeforeStart(long start) {
        PushLog.inst().logToFile("PushDBHelper.clearAppRunningStatusBeforeStart start=" + start);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                long maxStart = 0;
                String sql = "SELECT start"
                        + " FROM app_running_status_table"
                        + " order by id"
                        + " desc limit 1";

                cursor = db.rawQuery(sql, null);

                if (cursor != null && cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("start");
                    if (index != -1) {
                        maxStart = cursor.getLong(index);
                    } else {
                        PushLog.inst().log("PushDBHelper.clearAppRunningStatusBeforeStart "
                                + "invalid index=" + index);
                    }
                } else {
                    PushLog.inst().log("PushDBHelper.clearAppRunningStatusBeforeStart failed");
                }

                // The cutoff is the smaller of the two values. For example, a given start of 5000
                // and a newest start of 4000 delete rows starting before 4000.
                start = (start<maxStart?start:maxStart);
                String clearSql = "delete from app_running_status_table"
                        + " where start<" + start;
                db.execSQL(clearSql);
            }
            
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.clearAppRunningStatusBeforeStart can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
