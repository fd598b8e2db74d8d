package com.duowan.imbox.db;

/**
 * The IM database's tables under the name some screens use; hands on to ImDBManager.
 */
public class MessageDbManager {

	private static final MessageDbManager instance = new MessageDbManager();

	public static MessageDbManager getInstance() {
		return instance;
	}

	public RecentMessageDao getRecentMessageDao() {
		return ImDBManager.getInstance().recentMessageDao();
	}
}
