package com.garvato.core.db;

/**
 * 注意:
 * getDbHelper由实现者调用. createDbHelper,closeDbHelper由初始化和退出数据库调用.
 * 还有，这个类主要是给orm用的，给持有dbhelper 用的. 注意.
 * *
 */
public interface DbContext {

	/**
	 * 打开数据库，注意，这个接口是外部使用
	 */
	public void open();

	/**
	 * 获取对应的数据库helper， 这个是内部使用
	 */
	public DbHelper getDbHelper();

	/**
	 * 创建一个Dbhelper 并赋值.
	 */
	public void createDbHelper(String dbName);

	/**
	 * 关闭数据库并置null.
	 */
	public void closeDbHelper();

	/**
	 * 发送一个数据库命令.
	 */
	public void sendCommand(DbCommand<DbHelper> cmd);
}
