/*
 * Generic SQLite data access: a subclass supplies a table name, a column list and conversions
 * between a record and ContentValues, and every query, insert, update and delete here runs against
 * that table. Reads go through getList, which maps column names to cursor indexes once per query
 * and hands each row to toRecord; find builds on getList, and isExist builds on the count(*) query
 * in getCount. Writes report outcomes through return codes such as -1 and -2 rather than by
 * throwing. The public data methods lock on the DAO object. Each method gets its database from the
 * overridable getWritableDatabase or getReadableDatabase, so a subclass can send every operation
 * to a different database.
 */
package com.duowan.lolbox.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.lolbox.db.DBManager;
import com.duowan.mobile.utils.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BoxBaseDao<T> {

	public abstract String getTableName();

	protected abstract ContentValues toContentValues(T record);

	/**
	 * The map holds only those getColumns names the cursor actually returned, so an implementation
	 * must cope with absent keys when getList is given a narrower projection.
	 */
	protected abstract T toRecord(Cursor cursor, Map<String, Integer> map);

	protected abstract String[] getColumns();

	/**
	 * Returns the number of matching rows, or -1 when the query throws.
	 */
	public synchronized int getCount(String selection, String[] selectionArgs) {
		int result = -1;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query(getTableName(), new String[] { "count(*)" }, selection, selectionArgs, null, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				result = cursor.getInt(cursor.getColumnIndex("count(*)"));
			}
		} catch (Exception e) {
			YLog.error(this, e);
			result = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 删除信息
	 * @param selection 如："orderid=?"
	 * @param selectionArgs 如：new String[]{"1"}
	 */
	public synchronized int delete(String selection, String[] selectionArgs) {
		// Returns the number of deleted rows, or -1 if the delete throws.
		int result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();
			result = db.delete(getTableName(), selection, selectionArgs);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * A null columns array selects every column, and limit is an SQL LIMIT string such as "10".
	 * The list is never null: if the query fails, it holds the rows read so far. A row whose
	 * toRecord throws is logged and skipped, and reading goes on with the next row.
	 */
	public synchronized List<T> getList(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
		List<T> data = new ArrayList<T>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query(getTableName(), columns, selection, selectionArgs, null, null, orderBy, limit);
			// Column indexes are resolved once per query, not once per row.
			Map<String, Integer> columnIndexs = getColumnIndexs(cursor);
			while (cursor.moveToNext()) {
				try {
					data.add(toRecord(cursor, columnIndexs));
				} catch (Exception e) {
					YLog.error(this, e);
				}
			}
		} catch (Exception e) {
			YLog.error(this, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 根据条件查询数据，如果没有，返回长度为0的列表，不返回null
	 * @param selection 如："orderid=?"
	 * @param selectionArgs 如：new String[]{"1"}
	 * @param orderBy 倒序："id desc", 正序是"id asc"
	 * @param limit 查询的记录数限制
	 */
	public synchronized List<T> getList(String selection, String[] selectionArgs, String orderBy, String limit) {
		return getList(null, selection, selectionArgs, orderBy, limit);
	}

	public synchronized List<T> getList(String selection, String[] selectionArgs, String orderBy) {
		return getList(null, selection, selectionArgs, orderBy, null);
	}

	public synchronized List<T> getList(String selection, String[] selectionArgs) {
		return getList(null, selection, selectionArgs, null, null);
	}

	/**
	 * Loads every matching row and returns the first one, so without an ordering, SQLite decides
	 * which row wins; returns null when nothing matches.
	 */
	public synchronized T find(String[] columns, String selection, String[] selectionArgs) {
		List<T> list = getList(columns, selection, selectionArgs, null, null);
		return (list != null && list.size() > 0) ? list.get(0) : null;
	}

	public synchronized T find(String selection, String[] selectionArgs) {
		return find(null, selection, selectionArgs);
	}

	public synchronized boolean isExist(String selection, String[] selectionArgs) {
		// A failed count of -1 reads as false here.
		int result = getCount(selection, selectionArgs);
		return result > 0;
	}

	/**
	 * True only if the query returned the column and the current row holds a non-NULL value in it.
	 */
	public boolean isActiveColumn(Cursor cursor, Map<String, Integer> cols, String columnName) {
		return cols.get(columnName) != null && !cursor.isNull(cols.get(columnName));
	}

	private Map<String, Integer> getColumnIndexs(Cursor cursor) {
		String[] columns = getColumns();
		Map<String, Integer> columnIndexs = new HashMap<String, Integer>();
		for (String column : columns) {
			// Names the cursor does not contain give index -1 and are left out of the map.
			int index = cursor.getColumnIndex(column);
			if (index >= 0) {
				columnIndexs.put(column, cursor.getColumnIndex(column));
			}
		}
		return columnIndexs;
	}

	/**
	 * 修改信息
	 * @param where 如："orderid=?"
	 * @param whereArgs 如：new String[]{"1"}
	 * @return 返回修改的条数
	 */
	public synchronized int update(ContentValues values, String where, String[] whereArgs) {
		// Besides the count of changed rows, -1 is returned when the update throws.
		int result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();
			result = db.update(getTableName(), values, where, whereArgs);
		} catch (Exception e) {
			YLog.error(this, e);
			result = -1;
		}
		return result;
	}

	/**
	 * 添加信息
	 * @param record 需要添加的数据
	 * @return 插入第几行的值，-1为错误，-2为重复插入
	 */
	public synchronized long insert(T record) {
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = toContentValues(record);
			// A null from toContentValues means the record was rejected, and insert returns -1
			// without touching the database.
			if (values != null) {
				result = db.insertOrThrow(getTableName(), null, values);
			}
		} catch (SQLiteConstraintException e) {
			result = -2;
			YLog.info(this, "重复插入");
		} catch (Exception e) {
			result = -1;
			YLog.error(this, "数据异常");
		}
		return result;
	}

	/**
	 * 保存信息，没有则添加，有则修改
	 * @param data data
	 * @param selection 如："orderid=?"
	 * @param selectionArgs 如：new String[]{"1"}
	 * @return 0：添加；1:修改;-1:无；
	 */
	public synchronized int set(T data, String selection, String[] selectionArgs) {
		// Tries an insert first, and only a constraint violation falls back to updating the rows
		// matched by selection with the same values. A null ContentValues or any other exception
		// gives -1, and so does an update that changes no rows.
		int code = -1;
		ContentValues values = toContentValues(data);
		if (values != null) {
			try {
				SQLiteDatabase db = getWritableDatabase();
				db.insertOrThrow(getTableName(), null, values);
				code = 0;
			} catch (SQLiteConstraintException e) {
				int num = update(values, selection, selectionArgs);
				if (num == 0) {
					code = -1;
				} else {
					code = 1;
				}
			} catch (Exception e) {
				code = -1;
				YLog.error(this, "数据异常");
			}
		}
		return code;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		return DBManager.getInstance().getDBHelper2().getWritableDatabase();
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		return DBManager.getInstance().getDBHelper2().getReadableDatabase();
	}

	/**
	 * The caller owns the returned cursor and must close it; the lock is released as soon as the
	 * query returns, before the rows are read.
	 */
	public synchronized Cursor rawQuery(String sql, String selectionArgs[]) {
		SQLiteDatabase db = getWritableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}

	public boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}

	/**
	 * The numeric overloads treat zero as empty; for float and double, -0.0 counts as empty too.
	 */
	public boolean isEmpty(long i) {
		return i == 0L;
	}

	public boolean isEmpty(List data) {
		return data == null || data.size() == 0;
	}

	public boolean isEmpty(int i) {
		return i == 0;
	}

	public boolean isEmpty(short i) {
		return i == 0;
	}

	public boolean isEmpty(Map data) {
		return data == null || data.size() == 0;
	}

	public boolean isEmpty(float f) {
		return f == 0;
	}

	public boolean isEmpty(double d) {
		return d == 0;
	}
}
