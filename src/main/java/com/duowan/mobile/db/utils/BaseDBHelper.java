package com.duowan.mobile.db.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duowan.mobile.YYApp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A database of tables made from classes: each registered class is a table named by the class's
 * simple name, with a column for each of its fields marked DBColumn (an int or long field is an
 * INTEGER column, any other a TEXT one).
 */
public abstract class BaseDBHelper extends SQLiteOpenHelper {

	private final List<Class<?>> tables = new ArrayList<Class<?>>();

	public BaseDBHelper(String dbName, int version) {
		super(YYApp.gContext, dbName, null, version);
	}

	protected final void registerTable(Class<?> table) {
		tables.add(table);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> table : tables) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getSimpleName()).append(" (");
			List<String> indexed = new ArrayList<String>();
			String sep = "";
			for (Field f : columns(table)) {
				DBColumn column = f.getAnnotation(DBColumn.class);
				sql.append(sep).append(f.getName()).append(isInteger(f) ? " INTEGER" : " TEXT");
				if (column.primaryKey()) {
					sql.append(" PRIMARY KEY");
				} else if (!column.nullable()) {
					sql.append(" NOT NULL");
				}
				if (column.indexed()) {
					indexed.add(f.getName());
				}
				sep = ", ";
			}
			db.execSQL(sql.append(")").toString());
			for (String name : indexed) {
				db.execSQL("CREATE INDEX IF NOT EXISTS " + table.getSimpleName() + "_" + name + " ON "
						+ table.getSimpleName() + " (" + name + ")");
			}
		}
	}

	/** The fields of the class marked DBColumn. */
	public static List<Field> columns(Class<?> table) {
		List<Field> out = new ArrayList<Field>();
		for (Field f : table.getFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && f.getAnnotation(DBColumn.class) != null) {
				out.add(f);
			}
		}
		return out;
	}

	/** The row's values by column. */
	public static ContentValues toValues(Object row) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(row.getClass())) {
				Object v = f.get(row);
				if (v == null) {
					values.putNull(f.getName());
				} else if (isInteger(f)) {
					values.put(f.getName(), ((Number) v).longValue());
				} else {
					values.put(f.getName(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new DataAccessException(e.toString());
		}
		return values;
	}

	/** The row at the cursor's position, as an object of the table's class. */
	public static <T> T fromCursor(Class<T> table, Cursor cursor) {
		try {
			T row = table.newInstance();
			for (Field f : columns(table)) {
				int i = cursor.getColumnIndex(f.getName());
				if (i < 0 || cursor.isNull(i)) {
					continue;
				}
				if (f.getType() == int.class) {
					f.setInt(row, cursor.getInt(i));
				} else if (f.getType() == long.class) {
					f.setLong(row, cursor.getLong(i));
				} else {
					f.set(row, cursor.getString(i));
				}
			}
			return row;
		} catch (Exception e) {
			throw new DataAccessException(e.toString());
		}
	}

	private static boolean isInteger(Field f) {
		return f.getType() == int.class || f.getType() == long.class;
	}
}
