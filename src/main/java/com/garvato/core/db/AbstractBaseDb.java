package com.garvato.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;

import java.sql.SQLException;

/**
 * Base of the database cores: DbManager.getDb gives each its DbContext, and its work goes to that
 * context's thread as DbCommands.
 */
public abstract class AbstractBaseDb extends AbstractBaseCore {

	protected DbContext dbContext;

	public void setDbContext(DbContext dbContext) {
		this.dbContext = dbContext;
	}

	@SuppressWarnings("unchecked")
	protected void sendCommand(DbCommand cmd) {
		if (dbContext == null) {
			MLog.error(this, "sendCommand without db context");
			return;
		}
		dbContext.sendCommand(cmd);
	}

	protected SQLiteDatabase getSqliteDb() {
		return dbContext.getDbHelper().getWritableDatabase();
	}

	/** The cached dao of clazz's table; a failure to build it is thrown unchecked. */
	protected <D extends Dao<E, ?>, E> D getDao(Class<E> clazz) {
		try {
			return dbContext.getDbHelper().getDao(clazz);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A dao for a table named at run time; a failure to build it is thrown unchecked. */
	@SuppressWarnings("unchecked")
	protected <D extends Dao<E, ?>, E> D getDaoNoCacheWithConfig(DatabaseTableConfig<E> config) {
		try {
			return (D) new BaseDaoImpl<E, Object>(dbContext.getDbHelper().getConnectionSource(), config) {
			};
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
