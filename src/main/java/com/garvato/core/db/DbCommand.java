package com.garvato.core.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.garvato.core.CoreError;

import java.sql.SQLException;

/**
 * A piece of database work run on a DbContext's thread: execute runs there and puts its answer in
 * result.resultObject; then onSucceed gets that answer, or onFail the error, on the main thread.
 */
public abstract class DbCommand<T extends DbHelper> {

	public static class DbResult {
		public Object resultObject;
	}

	protected DbResult result = new DbResult();

	private T dbHelper;

	void setDbHelper(T dbHelper) {
		this.dbHelper = dbHelper;
	}

	public T getDbHelper() {
		return dbHelper;
	}

	public abstract void execute() throws Exception;

	public void onSucceed(Object resultObject) {
	}

	public void onFail(CoreError error) {
	}

	protected <D extends Dao<E, ?>, E> D getDao(Class<E> clazz) throws SQLException {
		return dbHelper.getDao(clazz);
	}

	protected <D extends Dao<E, ?>, E> D getDaoWithConfig(DatabaseTableConfig<E> config) throws SQLException {
		return DaoManager.createDao(dbHelper.getConnectionSource(), config);
	}

	/**
	 * A dao that DaoManager does not keep, for tables that are made and dropped at run time.
	 */
	@SuppressWarnings("unchecked")
	protected <D extends Dao<E, ?>, E> D getDaoNoCacheWithConfig(DatabaseTableConfig<E> config) throws SQLException {
		return (D) new BaseDaoImpl<E, Object>(dbHelper.getConnectionSource(), config) {
		};
	}
}
