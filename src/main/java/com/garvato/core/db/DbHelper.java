package com.garvato.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * One ORMLite database file. Subclasses create and upgrade its tables; the helper also keeps the
 * ready event last reported for the account the database belongs to.
 */
public abstract class DbHelper extends OrmLiteSqliteOpenHelper {

	private final String dbName;
	private String dbOpenAccountAction;
	private String dbOpenAccountDbName;

	public DbHelper(Context context, String dbName, int dbVersion) {
		super(context, dbName, null, dbVersion);
		this.dbName = dbName;
	}

	public String getDbName() {
		return dbName;
	}

	/**
	 * Records the ready event (the client method name) and the database name that was reported
	 * when this database opened.
	 */
	public void setDBOpenAccount(String action, String dbName) {
		this.dbOpenAccountAction = action;
		this.dbOpenAccountDbName = dbName;
	}

	public String getDbOpenAccountAction() {
		return dbOpenAccountAction;
	}

	public String getDbOpenAccountDbName() {
		return dbOpenAccountDbName;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			onDbCreate(database, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			onDbUpgrade(database, connectionSource, oldVersion, newVersion);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	protected abstract void onDbCreate(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException;

	protected abstract void onDbUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException;
}
