package com.garvato.core.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;

/**
 * A DbContext with a thread of its own: the helper is made there (createDbHelper, which
 * subclasses write) and every DbCommand runs there; the command's callbacks come back on the main
 * thread.
 */
public abstract class DbThread extends HandlerThread implements DbContext {

	/** Logs under the thread's name. */
	public static class DbLogger {
		private final String tag;

		DbLogger(String tag) {
			this.tag = tag;
		}

		public void info(String msg) {
			MLog.info(tag, msg);
		}

		public void debug(String msg) {
			MLog.debug(tag, msg);
		}
	}

	protected final DbLogger logger;
	protected DbHelper dbHelper;
	private final String dbName;
	private Handler handler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public DbThread(String threadName, String dbName) {
		super(threadName);
		this.dbName = dbName;
		this.logger = new DbLogger(threadName);
	}

	/**
	 * Starts the thread and makes the helper for the database named at construction on it.
	 */
	@Override
	public synchronized void open() {
		if (handler != null) {
			return;
		}
		start();
		handler = new Handler(getLooper());
		if (dbName != null) {
			threadCreateDbHelper(dbName);
		}
	}

	/**
	 * Hands createDbHelper over to this thread.
	 */
	protected void threadCreateDbHelper(final String dbName) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				createDbHelper(dbName);
			}
		});
	}

	@Override
	public DbHelper getDbHelper() {
		return dbHelper;
	}

	@Override
	public void closeDbHelper() {
		if (dbHelper != null) {
			logger.info("closeDbHelper " + dbHelper.getDbName());
			dbHelper.close();
			dbHelper = null;
		}
	}

	@Override
	public void sendCommand(final DbCommand<DbHelper> cmd) {
		if (cmd == null) {
			return;
		}
		if (handler == null) {
			MLog.error(this, "sendCommand before open: " + getName());
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				runCommand(cmd);
			}
		});
	}

	private void runCommand(final DbCommand<DbHelper> cmd) {
		final DbHelper helper = dbHelper;
		if (helper == null) {
			final CoreError error = new CoreError(null, -1, "db of " + getName() + " is not open");
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					cmd.onFail(error);
				}
			});
			return;
		}
		cmd.setDbHelper(helper);
		try {
			cmd.execute();
		} catch (Throwable t) {
			MLog.error(this, "db command failed on " + helper.getDbName(), t);
			final CoreError error = new CoreError(null, -1, String.valueOf(t));
			error.throwable = t;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					cmd.onFail(error);
				}
			});
			return;
		}
		final Object resultObject = cmd.result.resultObject;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				cmd.onSucceed(resultObject);
			}
		});
	}
}
