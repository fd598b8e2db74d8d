/*
 * Generic SQLite table access for an entity type T. Subclasses supply the table name, columns,
 * primary keys and database, plus the conversions between a cursor row and T. All the reads,
 * inserts, updates and deletes here are built from those. Each operation fetches the database
 * through assertDatabase, returns -1, null or an empty list when it is missing, and logs SQL
 * errors rather than throwing them. Writes open their own transaction unless the calling thread
 * already holds the database. Key-based helpers turn positional values into a where clause built
 * from getPrimaryKeys, in that order.
 */
package com.duowan.imbox.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.imbox.utils.BoxLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class AbstractDao<T> {

    // 校验表字段和主键
    private void assertColumnNames() {
        String[] allColumnNames = getColumnNames();
        if(allColumnNames == null || allColumnNames.length == 0) {
            throw new RuntimeException( getTableName() + " 字段不能为空 " );
        }
        String[] primaryKeys = getPrimaryKeys();
        if(primaryKeys == null || primaryKeys.length == 0) {
            throw new RuntimeException( getTableName() + " 不能没有主键 " );
        }
        // Each primary key must be one of the declared columns; keys {id} with columns {id, type}
        // pass, while keys {uid} with the same columns throw.
        for (String primaryKey : primaryKeys) {
            boolean isPrimaryColumnInclude = false;
            for (String columnName : allColumnNames) {
                if(columnName.equals(primaryKey)) {
                    isPrimaryColumnInclude = true;
                    break;
                }
            }
            if(!isPrimaryColumnInclude) {
                throw new RuntimeException( getTableName() + " 主键不在字段数组里面，请检查代码 " );
            }
        }
    }

    // 获取表名
    public abstract String getTableName();
    // 获取表的字段名字
    protected abstract String[] getColumnNames();
    // 获取表的主键的字段名
    protected abstract String[] getPrimaryKeys();
    // 获取数据库
    protected abstract SQLiteDatabase getDatabase();
    // 读取一行数据到实体
    protected abstract T readEntity(Cursor cursor, Map<String, Integer> indexMap);
    // 把实体转换为ContentValues
    protected abstract ContentValuesWapper toContentValues(T entity);

    // 校验数据库，为null时记录警告
    protected SQLiteDatabase assertDatabase() {
        SQLiteDatabase db = getDatabase();
        // A null database is only logged here; every caller checks the returned value itself and
        // falls back to its own sentinel.
        if(db == null) {
            BoxLog.w(this, "当前数据库为null,相关操作无效");
        }
        return db;
    }

    public int count(final String whereClause, final String[] whereArgs) {
        // -1 marks a missing database or a failed query, so it cannot be confused with a real
        // count of 0.
        int count = -1;
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return count;
        }
        Cursor cursor = null;
        try{
            // Selecting count(*) yields one row whose column is literally named count(*), which is
            // why the same string looks up the index below.
            cursor = db.query(getTableName(), new String[]{"count(*)"}, whereClause, whereArgs, null, null, null, null);
            if(cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt( cursor.getColumnIndex("count(*)") );
            }
        }catch (Exception e) {
            BoxLog.e(this, getTableName()  + " 获取个数异常" , e);
            count = -1;
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public int count() {
        return count(null, null);
    }

    /**
     * Runs the delete with no transaction handling and returns the rows removed, or -1 on a
     * missing database or an error; a null whereClause removes every row.
     */
    private int deleteInside(String whereClause, String[] whereArgs) {
        int deleteCount = -1;
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return deleteCount;
        }
        try{
            deleteCount = db.delete(getTableName(), whereClause, whereArgs);
        }catch (Exception e) {
            BoxLog.e(this, getTableName()  + " 删除记录异常", e);
        }
        return deleteCount;
    }

    public int delete(String whereClause, String[] whereArgs) {
        int deleteCount = -1;
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return deleteCount;
        }
        // When this thread already holds the database, as inside an outer transaction, the delete
        // runs directly in that context; otherwise it gets its own transaction, which
        // endTransaction commits only if setTransactionSuccessful was reached.
        if(db.isDbLockedByCurrentThread()) {
            deleteCount = deleteInside(whereClause, whereArgs);
        }else {
            db.beginTransaction();
            try{
                deleteCount = deleteInside(whereClause, whereArgs);
                db.setTransactionSuccessful();
            }finally{
                db.endTransaction();
            }
        }
        return deleteCount;
    }

    /**
     * Builds one "=?" placeholder per key joined with "and", in getPrimaryKeys order: keys {id}
     * give "id=? ", keys {uid, type} give "uid=? and type=? ". Callers must fill the arguments in
     * that same order.
     */
    private String getPrimaryKeyWhereClause() {
        final StringBuilder whereClause = new StringBuilder();
        final String[] primaryKeys = getPrimaryKeys();
        final int size = primaryKeys.length;
        for(int i=0; i<size; i++){
            if(i == 0) {
                whereClause.append(primaryKeys[i]).append("=? ");
            }else{
                whereClause.append("and ").append(primaryKeys[i]).append("=? ");
            }
        }
        return whereClause.toString();
    }

    public int delete(Object ... values) {
        int deleteCount = -1;
        String[] primaryKeys = getPrimaryKeys();
        // Values pair with primary keys by position, so the counts must match; a mismatch logs and
        // returns -1 without touching the table.
        if(primaryKeys.length != values.length) {
            BoxLog.e(this, "传入的值的个数与主键个数不一致");
            return deleteCount;
        }
        String[] whereArgs = new String[primaryKeys.length];
        for(int i=0; i<whereArgs.length; i++){
            // A Boolean becomes "1" or "0" so it compares equal to an integer column value;
            // anything else uses toString, so a null value throws here.
            if(values[i] instanceof Boolean) {
                whereArgs[i] =  Boolean.TRUE.equals(values[i]) ? "1" : "0";
            }else {
                whereArgs[i] = values[i].toString();
            }
        }
        deleteCount = delete(getPrimaryKeyWhereClause(), whereArgs);
        return deleteCount;
    }

    public int deleteAll() {
        // Null clause and arguments delete every row; the result is the number removed, or -1.
        int deleteCount = delete(null, null);
        return deleteCount;
    }

    public long insert(T entity) {
        long rowId = -1;
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return rowId;
        }
        if(db.isDbLockedByCurrentThread()) {
            // CONFLICT_NONE makes a key or constraint clash throw, which insertWithOnConflict
            // reports as -2 rather than -1.
            rowId = insertWithOnConflict(entity, SQLiteDatabase.CONFLICT_NONE);
        }else {
            db.beginTransaction();
            try{
                rowId = insertWithOnConflict(entity, SQLiteDatabase.CONFLICT_NONE);
                db.setTransactionSuccessful();
            }finally{
                db.endTransaction();
            }
        }
        return rowId;
    }

    public long insertOrReplace(T entity) {
        long rowId = -1;
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return rowId;
        }
        if(db.isDbLockedByCurrentThread()) {
            // CONFLICT_REPLACE deletes the clashing row and inserts the new one, so columns
            // missing from the new values do not keep their old contents.
            rowId = insertWithOnConflict(entity, SQLiteDatabase.CONFLICT_REPLACE);
        }else {
            db.beginTransaction();
            try{
                rowId = insertWithOnConflict(entity, SQLiteDatabase.CONFLICT_REPLACE);
                db.setTransactionSuccessful();
            }finally{
                db.endTransaction();
            }
        }
        return rowId;
    }

    public long insertOrReplace2(T entity) {
        long rowId = -1;
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return rowId;
        }
        // A constraint conflict from insert (-2) falls back to an update by primary key, which
        // keeps stored columns absent from the entity's values. In that case the result is the
        // number of rows updated, or -1, not a row id. Inside this transaction the thread holds
        // the database, so the nested insert and update run without opening their own.
        db.beginTransaction();
        try{
            rowId = insert(entity);
            if(rowId == -2) {
                rowId = update(entity);
            }
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * Returns the new row id; -1 when the entity converts to null or on any other error; -2 on
     * SQLiteConstraintException, which insertOrReplace2 uses to detect a duplicate key. No
     * transaction handling happens here; the public insert methods add it.
     */
    protected long insertWithOnConflict(T entity, int conflictAlgorithm) {
        long rowId = -1;
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return rowId;
        }
        try{
            ContentValuesWapper contentValues = toContentValues(entity);
            if(contentValues != null) {
                rowId = db.insertWithOnConflict(getTableName(), null, contentValues.getContentValues(), conflictAlgorithm);
            }
        }catch (SQLiteConstraintException e) {
            rowId = -2;
            BoxLog.e(this, getTableName()  + " 插入冲突（可能为重复插入） " + entity);
        }catch (Exception e) {
            rowId = -1;
            BoxLog.e(this, getTableName()  + " 插入记录异常 ", e);
        }
        return rowId;
    }

    public int update(ContentValues data, String whereClause, String[] whereArgs) {
        int updateCount = -1;
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return updateCount;
        }
        // Same rule as delete: join the thread's current hold on the database, or wrap the update
        // in its own transaction. The result is the number of rows changed, or -1.
        if(db.isDbLockedByCurrentThread()) {
            updateCount = updateInside(data, whereClause, whereArgs);
        }else {
            db.beginTransaction();
            try{
                updateCount = updateInside(data, whereClause, whereArgs);
                db.setTransactionSuccessful();
            }finally{
                db.endTransaction();
            }
        }
        return updateCount;
    }

    public int update(T entity) {
        int updateCount = -1;
        ContentValuesWapper wapper = toContentValues(entity);
        if(wapper == null) {
            BoxLog.i(this, getTableName() + "实体不能转为有效的ContentValues，更新无效");
            return -1;
        }
        ContentValues contentValues = wapper.getContentValues();
        // Each key value is read from the entity's values to build the where arguments and then
        // removed, so key columns are matched on and never rewritten. An entity with id 42 updates
        // its other columns WHERE "id=? " with args {"42"}. A missing or null key value aborts
        // with -1.
        String[] primaryKeys = getPrimaryKeys();
        String[] whereArgs = new String[primaryKeys.length];
        int size = primaryKeys.length;
        for(int i=0; i<size; i++){
            if(!contentValues.containsKey(primaryKeys[i]) || contentValues.get(primaryKeys[i]) == null) {
                BoxLog.w(this, "实体类主键值无效，更新失败");
                return -1;
            }
            Object obj = contentValues.get(primaryKeys[i]);
            if(obj instanceof Boolean) {
                whereArgs[i] =  Boolean.TRUE.equals(obj) ? "1" : "0";
            }else {
                whereArgs[i] = obj.toString();
            }
            contentValues.remove(primaryKeys[i]);
        }
        updateCount = update(contentValues, getPrimaryKeyWhereClause(), whereArgs);
        return updateCount;
    }

    private int updateInside(ContentValues data, String whereClause, String[] whereArgs) {
        int updateCount = -1;
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return updateCount;
        }
        try {
            // Errors are logged and leave updateCount at -1.
            updateCount = db.update(getTableName(), data, whereClause, whereArgs);
        }catch (Exception e) {
            BoxLog.e(this, getTableName() + "更新记录异常", e);
        }
        return updateCount;
    }

    // 获取各字段在游标中的索引
    private Map<String, Integer> getColumnIndexs(final Cursor cursor) {
        String[] allColumnNames = getColumnNames();
        Map<String, Integer> columnIndexs = new HashMap<String, Integer>();
        // Only columns present in the cursor get an entry, so a projection with a subset of
        // columns gives a smaller map, and readEntity skips the rest through isActiveColumn.
        for(String resultColumnName : allColumnNames) {
            int index = cursor.getColumnIndex(resultColumnName);
            if(index >= 0){
                columnIndexs.put(resultColumnName, cursor.getColumnIndex(resultColumnName));
            }
        }
        return columnIndexs;
    }

    // 判断某个字段是否存在且不为null
    protected boolean isActiveColumn(Cursor cursor, Map<String, Integer> columnIndexs, String columnName) {
        // True only when the column is in the projection and its value in the current row is not
        // SQL NULL; readEntity relies on this to leave absent fields null.
        Integer index = columnIndexs.get(columnName);
        return index != null && !cursor.isNull(index);
    }


    public Cursor rawQuery(String sql, String[] selectionArgs) {
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return null;
        }
        // The open cursor is returned as is and the caller must close it; unlike the other
        // methods, SQL errors here are not caught.
        return  db.rawQuery(sql, selectionArgs);
    }

    // 获取第一个符合的记录
    public T loadUnique(String[] columns, String selection, String[] selectionArgs) {
        // Limit "1" fetches at most one row; with no orderBy, which matching row comes first is
        // left to SQLite.
        List<T> records = load(columns, selection, selectionArgs, null, "1");
        if(records != null && records.size() > 0) {
            return records.get(0);
        }
        return  null;
    }

    public T loadUnique(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        List<T> records = load(columns, selection, selectionArgs, orderBy, "1");
        if(records != null && records.size() > 0) {
            return records.get(0);
        }
        return  null;
    }

    public T loadUnique(Object ... values) {
        T result = null;
        String[] primaryKeys = getPrimaryKeys();
        if(primaryKeys.length != values.length) {
            BoxLog.e(this, "传入的值的个数与主键个数不一致");
            return result;
        }
        String[] selectionArgs = new String[primaryKeys.length];
        for(int i=0; i<selectionArgs.length; i++){
            if(values[i] instanceof Boolean) {
                selectionArgs[i] =  Boolean.TRUE.equals(values[i]) ? "1" : "0";
            }else {
                selectionArgs[i] = values[i].toString();
            }
        }
        // A null columns array selects every column; values pair with keys by position, as in
        // delete(Object...).
        List<T> records = load(null, getPrimaryKeyWhereClause(), selectionArgs, null, "1");
        if(records != null && records.size() > 0) {
            result = records.get(0);
        }
        return  result;
    }

    public T loadUnique(String selection, String[] selectionArgs) {
        T unique = loadUnique(null, selection, selectionArgs);
        return unique;
    }

    /**
     * @Description: 带分页的query操作，load和loadUnique系列函数都使用这个方法.某个为null，代表取默认值
     */
    public List<T> load(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        // Never returns null: an empty list when there is no database, and only the rows read
        // before a failure when the query or cursor throws.
        List<T> records = new ArrayList<T>();
        Cursor cursor = null;
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return records;
        }
        try{
            cursor = db.query(getTableName(), columns, selection, selectionArgs, null, null, orderBy, limit);
            Map<String, Integer> columnIndexs = getColumnIndexs(cursor);
            while(cursor.moveToNext()) {
                try{
                    // A row whose conversion throws is logged and skipped, so the list can be
                    // shorter than the cursor.
                    records.add( readEntity(cursor, columnIndexs) );
                }catch (Exception e) {
                    BoxLog.e(this, getTableName()  + " 读取记录异常 ", e);
                }
            }
        }catch (Exception e) {
            BoxLog.e(this, getTableName()  + " 加载记录异常 ", e);
        }finally{
            if(cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * @Description: 按查询结果的逆序读取
     */

    public  List<T> reverseLoad(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit){
        List<T> records = new ArrayList<T>();
        Cursor cursor = null;
        SQLiteDatabase db = assertDatabase();
        if(db == null) {
            return records;
        }
        try{
            cursor = db.query(getTableName(), columns, selection, selectionArgs, null, null, orderBy, limit);
            Map<String, Integer> columnIndexs = getColumnIndexs(cursor);
            // Rows are read from last to first, so the list runs opposite to orderBy. The limit
            // applies in the query before the reversal: orderBy "id DESC" with limit "20" yields
            // the 20 highest ids in ascending order.
            if (cursor.moveToLast()){
                try{
                    records.add( readEntity(cursor, columnIndexs) );
                }catch (Exception e) {
                    BoxLog.e(this, getTableName()  + " 读取记录异常 ", e);
                }
                while(cursor.moveToPrevious()) {
                    try{
                        records.add( readEntity(cursor, columnIndexs) );
                    }catch (Exception e) {
                        BoxLog.e(this, getTableName()  + " 读取记录异常 ", e);
                    }
                }
            }
        }catch (Exception e) {
            BoxLog.e(this, getTableName()  + " 加载记录异常 ", e);
        }finally{
            if(cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    public  List<T> load(String selection, String[] selectionArgs, String orderBy, String limit) {
        List<T> unique = load(null, selection, selectionArgs, orderBy, limit);
        return unique;
    }

    public  List<T> load(String selection, String[] selectionArgs, String orderBy) {
        List<T> unique = load(null, selection, selectionArgs, orderBy, null);
        return unique;
    }

    public  List<T> load(String selection, String[] selectionArgs) {
        List<T> unique = load(null, selection, selectionArgs, null, null);
        return unique;
    }

    public List<T> loadAll() {
        return load(null, null, null, null, null);
    }

    protected void runInTx(Runnable runnable) {
        ImDBManager.getInstance().runInTx(runnable);
    }

    protected <V> V callInTx(Callable<V> callable){
        return ImDBManager.getInstance().callInTx(callable);
    }

}
