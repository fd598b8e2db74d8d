/*
 * Keeps one process-wide instance that owns the three SQLite helpers and the DAOs and managers
 * used with them. init must run before the DAO, helper and gift-manager getters return anything
 * but null. The user, group and message manager getters fetch their own singleton if init has not
 * set it yet.
 */
package com.duowan.lolbox.db;

import android.content.Context;

import com.duowan.lolbox.db.dao.YbStoreGiftManager;

public class DBManager {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final DBManager instance = new DBManager();
	private BoxHelper dbHelper;
	private BoxHelper2 dbHelper2;
	private BoxCacheHelper dbCacheHelper;
	private MessageDao messageDao;
	private UserDao userDao;
	private NewFriendDao newFriendDao;
	private UserManager userManager;
	private GroupManager groupManager;
	private MsgManager msgManager;
	private YbStoreGiftManager ybStoreGiftManager;
	
	private DBManager() {}
	
	public static DBManager getInstance() {
		return instance;
	}
	
	/**
	 * Each field is set only while it is still null, so calling init again keeps the objects built
	 * the first time, including helpers made with the first context.
	 */
	public void init(Context context) {
		if (dbHelper == null) {
			dbHelper = new BoxHelper(context);
		}
		if (dbHelper2 == null) {
			dbHelper2 = new BoxHelper2(context);
		}
		if (dbCacheHelper == null) {
			dbCacheHelper = new BoxCacheHelper(context);
		}
		if (userManager == null) {
			userManager = UserManager.getInstance();
		}
		if (groupManager == null) {
			groupManager = GroupManager.getInstance();
		}
		if (msgManager == null) {
			msgManager = MsgManager.getInstance();
		}
		if (messageDao == null) {
			messageDao = new MessageDao();
		}
		if (userDao == null) {
			userDao = new UserDao();
		}
		if (newFriendDao == null) {
			newFriendDao = new NewFriendDao();
		}
		if (ybStoreGiftManager == null) {
			ybStoreGiftManager = YbStoreGiftManager.getInstance();
		}
	}
	
	/**
	 * The fields are not reset to null, so a later init builds no new helpers, and the getters
	 * keep returning these closed ones.
	 */
	public void uninit() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		if (dbHelper2 != null) {
			dbHelper2.close();
		}
		if (dbCacheHelper != null) {
			dbCacheHelper.close();
		}
	}
	
	public MessageDao getMessageDao() {
		return messageDao;
	}
	
	public UserDao getUserDao() {
		return userDao;
	}
	
	public NewFriendDao getNewFriendDao() {
		return newFriendDao;
	}
	
	public UserManager getUserManager() {
		if (userManager == null) {
			userManager = UserManager.getInstance();
		}
		return userManager;
	}
	
	public GroupManager getGroupManager() {
		if (groupManager == null) {
			groupManager = GroupManager.getInstance();
		}
		return groupManager;
	}
	
	public MsgManager getMsgManager() {
		if (msgManager == null) {
			msgManager = MsgManager.getInstance();
		}
		return msgManager;
	}
	
	public BoxHelper getDBHelper() {
		return dbHelper;
	}
	
	public BoxHelper2 getDBHelper2() {
		return dbHelper2;
	}
	
	public BoxCacheHelper getCacheHelper() {
		return dbCacheHelper;
	}
	
	public YbStoreGiftManager getYbStoreGiftManager() {
		return ybStoreGiftManager;
	}
}
