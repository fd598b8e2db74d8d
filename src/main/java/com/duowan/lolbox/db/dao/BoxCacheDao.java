/*
 * Key/value cache kept in the boxCache table, where each entry belongs to a table name, carries a
 * type code and holds one value. toContentValues writes the value with a cast chosen by that code,
 * and toRecord reads it back with the matching cursor getter, so the code is what ties an entry's
 * write and read together. Entries are fetched by table name and key, saved by insert-or-update on
 * the key, and removed by table, key pattern or expiry time. The database getters are overridden,
 * so every inherited query and write goes to the cache helper's database instead of the base
 * class's one.
 */
package com.duowan.lolbox.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.lolbox.db.BoxContentValues;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.db.entity.BoxCache;

import java.util.Map;

public class BoxCacheDao extends BoxBaseDao<BoxCache> {

	private static final String TABLE_NAME = "boxCache";

	public static final String FIELD_KEY = "key";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_TABLE = "tableName";
	public static final String FIELD_EXPIRE_TIME = "expireTime";
	public static final String FIELD_UPDATE_TIME = "updateTime";
	public static final String FIELD_VALUE = "value";

	/**
	 * Codes stored in the type column; each picks the cast used on write and the cursor getter
	 * used on read.
	 */
	public static class TYPE {
		public static final int BOOLEAN = 0;
		public static final int BYTE = 1;
		public static final int BYTES = 2;
		public static final int DOUBLE = 3;
		public static final int FLOAT = 4;
		public static final int INTEGER = 5;
		public static final int LONG = 6;
		public static final int SHORT = 7;
		public static final int STRING = 8;
	}

	public static BoxCacheDao instance;

	private BoxCacheDao() {
	}

	/**
	 * Lazily created single instance; the method locks on the class, so two first calls at once
	 * still create only one.
	 */
	public static synchronized BoxCacheDao getInstance() {
		if (instance == null) {
			instance = new BoxCacheDao();
		}
		return instance;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String[] getColumns() {
		String[] columns = { FIELD_KEY, FIELD_TYPE, FIELD_VALUE, FIELD_UPDATE_TIME, FIELD_EXPIRE_TIME, FIELD_TABLE };
		return columns;
	}

	@Override
	protected BoxCache toRecord(Cursor cursor, Map<String, Integer> map) {
		// Every getColumns name must be in the cursor: an absent one makes map.get return null,
		// the unboxing throws, and getList then skips the row.
		BoxCache data = new BoxCache();
		data.setKey(cursor.getString(map.get(FIELD_KEY)));
		int type = cursor.getInt(map.get(FIELD_TYPE));
		data.setType(type);
		data.setExpireTime(cursor.getLong(map.get(FIELD_EXPIRE_TIME)));
		data.setUpdateTime(cursor.getLong(map.get(FIELD_UPDATE_TIME)));
		data.setTableName(cursor.getString(map.get(FIELD_TABLE)));

		int index = map.get(FIELD_VALUE);
		// A type code outside 0 to 8 leaves the value unset.
		switch (type) {
		case TYPE.BOOLEAN:
			// Booleans are stored as an int, 0 or 1, and are read back as a Boolean.
			data.setValue(cursor.getInt(index) != 0);
			break;
		case TYPE.BYTE:
			// The stored integer is narrowed to a byte, so only its low 8 bits survive.
			data.setValue((byte) cursor.getInt(index));
			break;
		case TYPE.BYTES:
			data.setValue(cursor.getBlob(index));
			break;
		case TYPE.DOUBLE:
			data.setValue(cursor.getDouble(index));
			break;
		case TYPE.FLOAT:
			data.setValue(cursor.getFloat(index));
			break;
		case TYPE.INTEGER:
			data.setValue(cursor.getInt(index));
			break;
		case TYPE.LONG:
			data.setValue(cursor.getLong(index));
			break;
		case TYPE.SHORT:
			data.setValue(cursor.getShort(index));
			break;
		case TYPE.STRING:
			data.setValue(cursor.getString(index));
			break;
		}
		return data;
	}

	@Override
	protected ContentValues toContentValues(BoxCache data) {
		ContentValues contentValues = null;
		BoxContentValues values = new BoxContentValues();
		// Returns null, which makes insert and set return -1, when the key, value or table name is
		// null or when a time or the type code is negative.
		if (data != null && data.getKey() != null && data.getValue() != null && data.getTableName() != null && data.getExpireTime() >= 0 && data.getUpdateTime() >= 0
				&& data.getType() >= 0) {
			values.put(FIELD_KEY, data.getKey());
			values.put(FIELD_TABLE, data.getTableName());
			values.put(FIELD_TYPE, data.getType());
			// The value's class must match its type code, or the cast throws ClassCastException; a
			// code outside 0 to 8 writes no value column.
			switch (data.getType()) {
			case TYPE.BOOLEAN:
				values.put(FIELD_VALUE, (Boolean) data.getValue());
				break;
			case TYPE.BYTE:
				values.put(FIELD_VALUE, (Byte) data.getValue());
				break;
			case TYPE.BYTES:
				values.put(FIELD_VALUE, (byte[]) data.getValue());
				break;
			case TYPE.DOUBLE:
				values.put(FIELD_VALUE, (Double) data.getValue());
				break;
			case TYPE.FLOAT:
				values.put(FIELD_VALUE, (Float) data.getValue());
				break;
			case TYPE.INTEGER:
				values.put(FIELD_VALUE, (Integer) data.getValue());
				break;
			case TYPE.LONG:
				values.put(FIELD_VALUE, (Long) data.getValue());
				break;
			case TYPE.SHORT:
				values.put(FIELD_VALUE, (Short) data.getValue());
				break;
			case TYPE.STRING:
				values.put(FIELD_VALUE, (String) data.getValue());
				break;
			}
			values.put(FIELD_UPDATE_TIME, data.getUpdateTime());
			values.put(FIELD_EXPIRE_TIME, data.getExpireTime());
			contentValues = values.getContentValues();
		}
		return contentValues;
	}


	/**
	 * If the insert hits a constraint, the update matches on key alone, whatever the table name;
	 * returns 0 when inserted, 1 when updated and -1 otherwise, including for a null record or
	 * key.
	 */
	public int set(BoxCache data) {
		int code = -1;
		if (data != null && data.getKey() != null) {
			String selection = FIELD_KEY + "=?";
			String[] selectionArgs = { data.getKey() };
			code = set(data, selection, selectionArgs);
		}
		return code;
	}

	public long add(BoxCache data) {
		return insert(data);
	}

	public int delete(String tableName, String key) {
		int code = -1;
		if (tableName != null && key != null) {
			// The key is matched with LIKE, so % and _ in it act as wildcards and one call can
			// remove several keys.
			String selection = FIELD_TABLE + "=? AND " + FIELD_KEY + " LIKE ?";
			String[] selectionArgs = { String.valueOf(tableName), String.valueOf(key) };
			code = delete(selection, selectionArgs);
		}
		return code;
	}

	public int delete(String tableName) {
		int code = -1;
		if (tableName != null) {
			String selection = FIELD_TABLE + "=?";
			String[] selectionArgs = { String.valueOf(tableName) };
			code = delete(selection, selectionArgs);
		}
		return code;
	}

	public int delete() {
		String selection = null;
		// With a null selection, every row of the cache table is removed.
		String[] selectionArgs = {};
		int code = delete(selection, selectionArgs);
		return code;
	}

	public int delete(String tableName, int expireTime) {
		int code = -1;
		if (tableName != null) {
			long delete = System.currentTimeMillis();
			// The cutoff is now minus expireTime milliseconds, with a negative argument treated as
			// 0. Example: now 1,000,000 and expireTime 5,000 give a cutoff of 995,000, so entries
			// with an expireTime from 1 to 994,999 are removed. Entries whose expireTime is 0 are
			// never removed by these deletes.
			delete -= expireTime < 0 ? 0 : expireTime;
			String selection = FIELD_TABLE + "=? AND " + FIELD_EXPIRE_TIME + "<? AND " + FIELD_EXPIRE_TIME + ">0";
			String[] selectionArgs = { String.valueOf(tableName), String.valueOf(delete) };
			code = delete(selection, selectionArgs);
		}
		return code;
	}

	/**
	 * Same cutoff rule as the method above, applied across all table names.
	 */
	public int delete(int expireTime) {
		long delete = System.currentTimeMillis();
		delete -= expireTime < 0 ? 0 : expireTime;
		String selection = FIELD_EXPIRE_TIME + "<? AND " + FIELD_EXPIRE_TIME + ">0";
		String[] selectionArgs = { String.valueOf(delete) };
		int code = delete(selection, selectionArgs);
		return code;
	}

	/**
	 * Exact match on both table name and key; returns null when no entry exists.
	 */
	public BoxCache get(String tableName, String key) {
		String selection = FIELD_TABLE + "=? AND " + FIELD_KEY + "=?";
		String[] selectionArgs = { String.valueOf(tableName), String.valueOf(key) };
		BoxCache cache = find(selection, selectionArgs);
		return cache;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return DBManager.getInstance().getCacheHelper().getWritableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return DBManager.getInstance().getCacheHelper().getReadableDatabase();
	}
}
