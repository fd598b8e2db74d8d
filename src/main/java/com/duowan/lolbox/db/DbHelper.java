package com.duowan.lolbox.db;

/**
 * Opens the box databases before a screen reads them; hands on to DbManager.
 */
public class DbHelper {

	private static final DbHelper instance = new DbHelper();

	public static DbHelper getInstance() {
		return instance;
	}

	public void ensureOpen() {
		DbManager.getInstance().prepare();
	}
}
