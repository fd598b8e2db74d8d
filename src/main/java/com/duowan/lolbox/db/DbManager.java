package com.duowan.lolbox.db;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.db.dao.BoxUserDao;

/**
 * The box database's managers under the names some screens use; hands on to DBManager.
 */
public class DbManager {

	private static final DbManager instance = new DbManager();

	private final GroupDao groupDao = new GroupDao();
	private final RecentMsgDao recentDao = new RecentMsgDao();

	private DbManager() {
	}

	public static DbManager getInstance() {
		return instance;
	}

	/**
	 * Opens the databases with the application's context; opening twice does nothing more.
	 */
	public void init() {
		DBManager.getInstance().init(ImClient.getApplicationContext());
	}

	/**
	 * Makes sure the databases are open before a screen reads them.
	 */
	public void prepare() {
		init();
	}

	public GroupDao getGroupDao() {
		return groupDao;
	}

	public RecentMsgDao getRecentDao() {
		return recentDao;
	}

	public BoxUserDao getBoxUserDao() {
		return BoxUserDao.getInstance();
	}
}
