/*
 * Stores download tasks as rows of one SQLite table, one column per task key plus a serialized
 * extension map in extmap. The table is created once by onCreate; load reads every row back into
 * new tasks at startup, and addTask inserts a full row. Delete and the three update methods locate
 * rows by the url column only, so url acts as the row key and every row sharing a url is affected.
 * Each operation catches and logs its own exceptions and reports the outcome as a boolean or a
 * null list instead of throwing.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;

/**
 * 下载模块的数据库操作
 */
class DownloadTaskDataBaseHelper extends SQLiteOpenHelper {

    /**
     * Single table holding all tasks; every query and write below targets it.
     */
    private static final String TABLE_COMMON = "downloadtask_list_table";

    public DownloadTaskDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MLog.debug("DownloadTask SQL onCreate start:", "");
        try {
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_COMMON);
            sqlBuilder.append("(");
            sqlBuilder.append("id").append(" INTEGER,");
            sqlBuilder.append("type").append(" INTEGER,");
            sqlBuilder.append("dgroup").append(" INTEGER,");
            sqlBuilder.append("state").append(" INTEGER,");
            sqlBuilder.append("mrtimes").append(" INTEGER,");
            sqlBuilder.append("crtimes").append(" INTEGER,");
            sqlBuilder.append("ctrans").append(" INTEGER,");
            sqlBuilder.append("unzip").append(" INTEGER,");
            sqlBuilder.append("tgabove").append(" INTEGER,");
            sqlBuilder.append("size").append(" BIGINT,");
            sqlBuilder.append("cursize").append(" BIGINT,");
            sqlBuilder.append("ctime").append(" BIGINT,");
            sqlBuilder.append("label").append(" TEXT,");
            sqlBuilder.append("filename").append(" TEXT,");
            sqlBuilder.append("path").append(" TEXT,");
            sqlBuilder.append("url").append(" TEXT,");
            sqlBuilder.append("etagkey").append(" TEXT,");
            sqlBuilder.append("errorinfo").append(" TEXT,");
            sqlBuilder.append("extmap").append(" TEXT");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());
        } catch (Exception ex) {
            MLog.error("DownloadTask SQL onCreate error:", ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The key doubles as the column name, so the task field and column must share a spelling;
     * getColumnIndex yields -1 for an unknown column and the cursor read then fails.
     */
    private void putInt(DownloadTask task, Cursor cursor, String key) {
        task.putInt(key, cursor.getInt(cursor.getColumnIndex(key)));
    }

    private void putLong(DownloadTask task, Cursor cursor, String key) {
        task.putLong(key, cursor.getLong(cursor.getColumnIndex(key)));
    }

    private void putString(DownloadTask task, Cursor cursor, String key) {
        task.putString(key, cursor.getString(cursor.getColumnIndex(key)));
    }

    /**
     * Reads the whole table with no filter or ordering, so tasks come back in the order SQLite
     * returns them. Returns null rather than an empty list when there are no rows or when the
     * query throws.
     */
    public ArrayList<DownloadTask> load() {
        Cursor cursor = null;
        ArrayList<DownloadTask> list = null;
        try {
            cursor = getWritableDatabase().query(TABLE_COMMON, /* table */
                    null, /* columns */
                    null, /* selection */
                    null, /* selectionArgs */
                    null, /* groupBy */
                    null, /* having */
                    null          /* orderBy */
            );
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<DownloadTask>();
                while (cursor.moveToNext()) {
                    // Each row becomes a fresh task built on an empty Bundle, filled key by key
                    // from the same column set onCreate declared.
                    DownloadTask task = DownloadTask.newDownloadTask(new Bundle());
                    putInt(task, cursor, "id");
                    putInt(task, cursor, "type");
                    putInt(task, cursor, "dgroup");
                    putInt(task, cursor, "state");
                    putInt(task, cursor, "mrtimes");
                    putInt(task, cursor, "crtimes");
                    putInt(task, cursor, "ctrans");
                    putInt(task, cursor, "unzip");
                    putInt(task, cursor, "tgabove");
                    putLong(task, cursor, "size");
                    putLong(task, cursor, "cursize");
                    putLong(task, cursor, "ctime");
                    putString(task, cursor, "label");
                    putString(task, cursor, "filename");
                    putString(task, cursor, "path");
                    putString(task, cursor, "url");
                    putString(task, cursor, "etagkey");
                    putString(task, cursor, "errorinfo");

                    String extend = cursor.getString(cursor.getColumnIndex("extmap"));
                    // extmap is stored as one text value and turned back into the task's extension
                    // map here.
                    task.parseExternalMap(extend);

                    list.add(task);
                }
            }
        } catch (Exception e) {
            MLog.error("DownloadTask SQL load error:", e);
        } finally {
            // Closed in finally so the cursor is released even when a column read throws partway
            // through.
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Appends the column name and a trailing comma; the last column, extmap, is appended without
     * it so the list closes cleanly.
     */
    private void appKeyWithSplitChar(StringBuilder sqlBuilder, String key) {
        sqlBuilder.append(key).append(',');
    }

    private void bindStringOrNull(SQLiteStatement stat, int index, String value) {
        if (value == null) {
            stat.bindNull(index);
        } else {
            stat.bindString(index, value);
        }
    }

    /**
     * Builds an INSERT naming all 19 columns with 19 placeholders, binds them by position and runs
     * it in a transaction. Returns true only when the insert completed.
     */
    public boolean addTask(DownloadTask task) {
        if (task == null) return false;
        SQLiteDatabase database = getWritableDatabase();
        boolean sucess = false;
        try {
            // sql insert
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("INSERT INTO ").append(TABLE_COMMON).append("(");
            appKeyWithSplitChar(sqlBuilder, "id");
            appKeyWithSplitChar(sqlBuilder, "type");
            appKeyWithSplitChar(sqlBuilder, "dgroup");
            appKeyWithSplitChar(sqlBuilder, "state");
            appKeyWithSplitChar(sqlBuilder, "mrtimes");
            appKeyWithSplitChar(sqlBuilder, "crtimes");
            appKeyWithSplitChar(sqlBuilder, "ctrans");
            appKeyWithSplitChar(sqlBuilder, "unzip");
            appKeyWithSplitChar(sqlBuilder, "tgabove");
            appKeyWithSplitChar(sqlBuilder, "size");
            appKeyWithSplitChar(sqlBuilder, "cursize");
            appKeyWithSplitChar(sqlBuilder, "ctime");
            appKeyWithSplitChar(sqlBuilder, "label");
            appKeyWithSplitChar(sqlBuilder, "filename");
            appKeyWithSplitChar(sqlBuilder, "path");
            appKeyWithSplitChar(sqlBuilder, "url");
            appKeyWithSplitChar(sqlBuilder, "etagkey");
            appKeyWithSplitChar(sqlBuilder, "errorinfo");
            sqlBuilder.append("extmap");
            // The placeholder count must equal the column count above; each extra column needs a
            // name, a placeholder and a binding at the matching index.
            sqlBuilder.append(")").append("VALUES").append(" ");
            sqlBuilder.append("(");
            sqlBuilder.append(" ").append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?,");
            sqlBuilder.append("?");
            sqlBuilder.append(")");
            database.beginTransaction();
            SQLiteStatement stat = database.compileStatement(sqlBuilder.toString());
            // Binding indexes 1 to 19 follow the column order of the INSERT list, so reordering
            // either side stores values in the wrong columns.
            stat.bindLong(1, task.getInt("id"));
            stat.bindLong(2, task.getInt("type"));
            stat.bindLong(3, task.getInt("dgroup"));
            stat.bindLong(4, task.getInt("state"));
            stat.bindLong(5, task.getInt("mrtimes"));
            stat.bindLong(6, task.getInt("crtimes"));
            stat.bindLong(7, task.getInt("ctrans"));
            stat.bindLong(8, task.getInt("unzip"));
            stat.bindLong(9, task.getInt("tgabove"));
            stat.bindLong(10, task.getLong("size"));
            stat.bindLong(11, task.getLong("cursize"));
            stat.bindLong(12, task.getLong("ctime"));
            // bindString throws on a null value, so a task lacking filename, path, url or extmap
            // is not inserted; the exception is caught and logged. A missing label, etagkey or
            // errorinfo is stored as NULL.
            bindStringOrNull(stat, 13, task.getString("label"));
            stat.bindString(14, task.getString("filename"));
            stat.bindString(15, task.getString("path"));
            stat.bindString(16, task.getString("url"));
            bindStringOrNull(stat, 17, task.getString("etagkey"));
            bindStringOrNull(stat, 18, task.getString("errorinfo"));
            stat.bindString(19, task.getExtendMapString());
            stat.executeInsert();
            // Marks the transaction successful only after the insert, so endTransaction in finally
            // commits on success and rolls back when binding or inserting throws.
            database.setTransactionSuccessful();
            sucess = true;
        } catch (Exception e) {
            MLog.error("DownloadTask SQL addTask:", e);
        } finally {
            database.endTransaction();
        }
        return sucess;
    }

    public boolean deleteTask(DownloadTask task) {
        boolean success = false;
        if (task != null) {
            try {
                // Deletes every row whose url equals the task's url; true only when at least one
                // row was removed.
                int count = getWritableDatabase().delete(TABLE_COMMON,  // table
                        "url" + " = ?", new String[] {task.getString("url")});
                if (count > 0) success = true;
            } catch (Exception e) {
                MLog.error("DownloadTask SQL deleteTask:", e);
            }
        }
        return success;
    }

    public boolean updateState(DownloadTask task) {
        boolean success = false;
        if (task != null) {
            ContentValues cv = new ContentValues();
            // Only the state column changes; the row is found by url, so a task whose url was
            // never stored gives a count of 0 and false.
            cv.put("state", task.getInt("state"));
            try {
                int count =
                        getWritableDatabase().update(TABLE_COMMON, cv, "url" + " = ?",
                                new String[] {task.getString("url")});
                if (count > 0) success = true;
            } catch (Exception e) {
                MLog.error("DownloadTask SQL updateState:", e);
            }
        }
        return success;
    }

    public boolean updateProgress(DownloadTask task) {
        boolean success = false;
        if (task != null) {
            ContentValues cv = new ContentValues();
            // Writes both size columns in one update so total and current size stay consistent for
            // the url's rows.
            cv.put("size", task.getLong("size"));
            cv.put("cursize", task.getLong("cursize"));
            try {
                int count =
                        getWritableDatabase().update(TABLE_COMMON, cv, "url" + " = ?",
                                new String[] {task.getString("url")});
                if (count > 0) success = true;
            } catch (Exception e) {
                MLog.error("DownloadTask SQL updateProgress:", e);
            }
        }
        return success;
    }

    public boolean updateRetryTimes(DownloadTask task) {
        boolean success = false;
        if (task != null) {
            ContentValues cv = new ContentValues();
            // Only the crtimes column is rewritten; a missing url row or a database error both
            // give false.
            cv.put("crtimes", task.getInt("crtimes"));
            try {
                int count =
                        getWritableDatabase().update(TABLE_COMMON, cv, "url" + " = ?",
                                new String[] {task.getString("url")});
                if (count > 0) success = true;
            } catch (Exception e) {
                MLog.error("DownloadTask SQL updateRetryTimes:", e);
            }
        }
        return success;
    }
}
