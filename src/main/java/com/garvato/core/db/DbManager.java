/*
 * Sets up four databases, each served by its own DbThread with an anonymous DbHelper that defines
 * its tables and upgrades: a fixed core database, a per-user IM database, a per-user message
 * notify center database and a fixed music info database. init builds each context once and
 * registers login and logout listeners that reopen the per-user files when the user changes and
 * close them on logout. When a per-user file opens, its helper notifies ready-listeners, and the
 * IM helper also records which notification it sent so tryFetchImDbData can replay it later. getDb
 * hands each registered database core the context that matches its type, so init must run before
 * getDb. The static context fields are shared by all of these paths.
 */
package com.garvato.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.melvirex.duowan.mobile.utils.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.IBaseCore;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.im.IImDbReadyClient;
import com.garvato.core.im.IImLoginClient;
import com.garvato.core.im.ImDb;
import com.garvato.core.im.ImFriendInfo;
import com.garvato.core.im.ImGroupInfo;
import com.garvato.core.im.ImGroupMsgReadInfo;
import com.garvato.core.im.MaxSeqInfo;
import com.garvato.core.im.MineMessageInfo;
import com.garvato.core.im.SysMessageInfo;
import com.garvato.core.livemusic.MobileLiveMusicDb;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterDb;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterDbClient;
import com.garvato.core.messagenotifycenter.MessageNotifyCenterInfo;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.garvato.core.override.IOverrideCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.Logger;

import java.sql.SQLException;

public class DbManager {
	/**
	 * Schema version for the core helper; a stored core file still at version 1 hits the
	 * drop-and-recreate branch in its onDbUpgrade.
	 */
	private static final int CORE_DB_VERSION = 2;
	private static final int IM_DB_VERSION = 1;
	private static final int PRIVATE_MSG_DB_VERSION = 1;
	/**
	 * At version 2, message notify center files created at version 1 get their single table
	 * dropped and recreated on open.
	 */
	private static final int MESSAGENOTIFYCENTER_DB_VERSION = 2;

	private static final int MOBILE_LIVE_MUSIC_INFO_MSG_DB_VERSION = 1;


	/**
	 * Each context stays null until init builds it; getDb, uninit and the IM helpers below check
	 * for null before use.
	 */
	private static DbContext coreDbContext;
	private static DbContext imDbContext;
	private static DbContext messageNotifyCenterDbContext;
	private static DbContext musicInfoMsgDbContext;//Mobilelive点歌歌曲列表数据库

	/**
	 * core db thread用来做数据库的异步操作用, 使用固定的core.db.<br>
	 * im db thread 用来做im的业务, 登录不同账号时会重新createDbHelper.<br>
	 */

	public static void init(Context ctx) {
		Logger.info("DbManager", "DbManager init");
		// The core database has a fixed file name, so it is built once and does not follow login
		// or logout.
		if (coreDbContext == null) {
			// Unlike the other contexts, this createDbHelper builds the helper on whatever thread
			// calls it, with no check for the DbThread.
			coreDbContext = new DbThread("CoreDbThread", "core.db") {
				@Override
				public void createDbHelper(final String dbName) {
					logger.info("DbManager createDbHelper for " + dbName);
					dbHelper = new DbHelper(ctx, dbName, CORE_DB_VERSION) {
						@Override
						protected void onDbUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
							// Only an old version of 1 is handled; upgrading from 1 to 2 empties
							// the account, channel and user tables by dropping and recreating
							// them.
							if(oldVersion == 1){	//从版本1升级时删表重建.
								TableUtils.dropTable(connectionSource,AccountInfo.class,true);
								TableUtils.dropTable(connectionSource,ChannelInfo.class,true);
								TableUtils.dropTable(connectionSource,UserInfo.class,true);
								TableUtils.createTable(connectionSource,AccountInfo.class);
								TableUtils.createTable(connectionSource,ChannelInfo.class);
								TableUtils.createTable(connectionSource,UserInfo.class);
							}
						}

						@Override
						protected void onDbCreate(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
							TableUtils.createTable(connectionSource, AccountInfo.class);
							TableUtils.createTable(connectionSource, ChannelInfo.class);
							TableUtils.createTable(connectionSource, UserInfo.class);
						}

						@Override
						public void onOpen(SQLiteDatabase db) {
							// Runs on every open of the core database, so the account info check
							// happens each time the helper is created.
							CoreManager.getCore(IOverrideCore.class).checkAuthAccountInfoUpdate();
						}
					};
					try {
						// Opening the writable database here makes onDbCreate or onDbUpgrade and
						// then onOpen run at once; a failure is only logged and dbHelper stays
						// assigned.
						dbHelper.getWritableDatabase();
					} catch (Throwable t) {
						MLog.error(this, "DBManager CoreDbThread can not get writable database. " + t);
					}
				}
			};
			coreDbContext.open();
		}

		// The listeners below are registered before imDbContext is assigned, so each handler
		// checks it for null.
		if (imDbContext == null) {
			// CoreManager calls the @CoreEvent methods of this object when the matching
			// IImLoginClient events fire.
			Object imLoginClient = new Object() {
				@CoreEvent(coreClientClass = IImLoginClient.class)
				public void onImStateChange(IImLoginClient.ImState imState) {
					MLog.info(this, "onImStateChange, imstate = " + imState);
				}

				@CoreEvent(coreClientClass = IImLoginClient.class)
				public void onImLoginSucceed(long userId) {
					Logger.info("DbManager", "DbManager im on login success, userid = " + userId);
					if (imDbContext != null) {
						DbHelper helper = imDbContext.getDbHelper();
						// Per-user file name, e.g. user 10086 gives "10086.db".
						String dbName = userId + ".db";
						// If the open helper already uses this file, it is not reopened; ready is
						// only announced again, and only when IM login is confirmed. Otherwise
						// createDbHelper swaps in a new helper, and its onOpen sends the
						// notification.
						if (helper != null && helper.getDbName().equals(dbName)) {
							if (CoreManager.getImLoginCore().isImLogined()) {
								Logger.info("DbManager", " db helper has opened and notify when im is logined");
								CoreManager.notifyClients(IImDbReadyClient.class, "onImLoginDbReady", dbName);
							}
						} else {
							Logger.info("DbManager", "DbManager im createDbHelper for logined user " + userId);
							imDbContext.createDbHelper(dbName);
						}
					}
				}

				@CoreEvent(coreClientClass = IImLoginClient.class)
				public void onImLogout() {
					if (imDbContext != null) {
						Logger.info("DbManager", "DbManager close im db due to logout");
						// Closes the per-user IM database, so a later login always builds a fresh
						// helper.
						imDbContext.closeDbHelper();
					}
				}
			};
			CoreManager.addClient(imLoginClient);

			// Mirrors the IM listener but follows account login. Both listeners use the same
			// "<userId>.db" name, so whichever event comes first opens the file and the second
			// only notifies again.
			Object authClient = new Object() {
				@CoreEvent(coreClientClass = IAuthClient.class)
				public void onLoginSucceed(long userId) {
					Logger.info("DbManager", "DbManager author login success uid = " + userId);
					if (imDbContext != null) {
						DbHelper helper = imDbContext.getDbHelper();
						String dbName = userId + ".db";
						if (helper != null && helper.getDbName().equals(dbName)) {
							if (CoreManager.getAuthCore().isLogined()) {
								Logger.info("DbManager", " db helper has opened and notify when account is Logined");
								CoreManager.notifyClients(IImDbReadyClient.class, "onAuthLoginDbReady", dbName);
							}
						} else {
							Logger.info("DbManager", "DbManager im createDbHelper for logined user " + userId);
							imDbContext.createDbHelper(dbName);
						}
					}
				}

				@CoreEvent(coreClientClass = IAuthClient.class)
				public void onLogout() {
					if (imDbContext != null) {
						Logger.info("DbManager", "DbManager close im db due to logout");
						imDbContext.closeDbHelper();
					}
				}
			};
			CoreManager.addClient(authClient);

			// On startup the last logged-in account picks the IM file, so its data can be opened
			// before any login event. A failed lookup is logged and treated as no account.
			AccountInfo lastLoginAccount = null;
			try {
				lastLoginAccount = CoreManager.getAuthCore().getLastLoginAccount();
			} catch (Exception e) {
				MLog.error("DbManager", "getLastLoginAccount error! "+e);
			}
			String dbName = null;
			// Only a positive userId counts; otherwise dbName stays null.
			if (lastLoginAccount != null && lastLoginAccount.userId > 0) {
				dbName = lastLoginAccount.userId + ".db";
			} else {
				Logger.info("DbManager", "no last login account, no im db now");
			}
			// Captured for onOpen, where a non-empty value allows the last-account notification
			// when nobody is logged in.
			final String lastAccountDbName = dbName;
			// createDbHelper ignores a null name, so with no last account no IM helper is built
			// until a login event supplies one.
			imDbContext = new DbThread("ImDbThread", dbName) {

				@Override
				public void createDbHelper(final String dbName) {
					//不在db线程时转到db线程中创建.
					if (dbName != null) {
						// Compares the thread that owns the caller's Looper with this DbThread.
						// Calls from any other thread, such as event callbacks, are handed to
						// threadCreateDbHelper. Only calls on the DbThread itself build the
						// helper.
						if (Looper.myLooper().getThread() != this) {
							logger.info("DbManager, im createDbHelper called not in db thread: " + dbName);
							threadCreateDbHelper(dbName);
						} else {
							// Switching users closes the old file first, e.g. with "100.db" open,
							// a login as 200 closes it before "200.db" is built.
							if (dbHelper != null) {
								logger.info("DbManager, close previous im db: " + dbHelper.getDbName());
								closeDbHelper();
							}
							logger.info("im createDbHelper for " + dbName);
							dbHelper = new DbHelper(ctx, dbName, IM_DB_VERSION) {
								@Override
								protected void onDbUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
									logger.debug("dbdev, db onDbUpgrade");
								}

								@Override
								protected void onDbCreate(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
									// MaxSeqInfo uses createTable while the rest use
									// createTableIfNotExists. An exception from any step skips the
									// remaining tables and is logged, not rethrown.
									logger.debug("DbManager, db onDbCreate");
									try {
										TableUtils.createTable(connectionSource, MaxSeqInfo.class);

										MLog.debug(this, "start create table im_mineMessage_list");
										TableUtils.createTableIfNotExists(connectionSource, MineMessageInfo.class);
										MLog.debug(this, "end create table im_mineMessage_list");

										MLog.debug(this, "start create table im_sysMessage_list");
										TableUtils.createTableIfNotExists(connectionSource, SysMessageInfo.class);
										MLog.debug(this, "end create table im_sysMessage_list");

										TableUtils.createTableIfNotExists(connectionSource, ImFriendInfo.class);
										TableUtils.createTableIfNotExists(connectionSource, ImGroupInfo.class);
										TableUtils.createTableIfNotExists(connectionSource, ImGroupMsgReadInfo.class);

									} catch (Exception e) {
										MLog.error(this, "onDbCreate error!" + e.toString());
									}
								}

								@Override
								public void onOpen(SQLiteDatabase db) {
									try {
										super.onOpen(db);
										// This callback reports the name of the helper that was
										// just opened.
										logger.debug("DbManager, db helper has opened, db = " + db + ", dbname = " + dbName);
										// Notifications are tried in priority order: IM login,
										// then account login, then last account. The one sent is
										// stored with setDBOpenAccount for tryFetchImDbData and
										// getImDbName. If none applies, nothing is sent or stored.
										if (CoreManager.getImLoginCore().isImLogined()) {
											logger.debug("DbManager, db helper has opened and notify when onImLoginDbReady");
											// dbName here is the parameter captured by this
											// createDbHelper call, i.e. the file this helper
											// opened.
											CoreManager.notifyClients(IImDbReadyClient.class, "onImLoginDbReady", dbName);
											setDBOpenAccount("onImLoginDbReady", dbName);
										} else if (CoreManager.getAuthCore().isLogined()) {
											logger.debug("DbManager, db helper has opened and notify when onAuthLoginDbReady");
											CoreManager.notifyClients(IImDbReadyClient.class, "onAuthLoginDbReady", dbName);
											setDBOpenAccount("onAuthLoginDbReady", dbName);
										} else if (!FP.empty(lastAccountDbName)) {
											logger.debug("DbManager, db helper has opened and notify when onLastAccountDbReady");
											CoreManager.notifyClients(IImDbReadyClient.class, "onLastAccountDbReady", dbName);
											setDBOpenAccount("onLastAccountDbReady", dbName);
										}
									} catch (Exception e) {
										MLog.error(this, "onOpen error!", e);
									}
								}
							};
							try {
								// Forces the open here so creation and the ready notification in
								// onOpen happen immediately.
								dbHelper.getWritableDatabase();
							} catch (Exception t) {
								MLog.error(this, "DBManager ImDbThread can not get writable database");
							}
						}
					}

				}
			};
			imDbContext.open();
		}


		// The message notify center database follows only account login and logout, with its own
		// file per user.
		if (messageNotifyCenterDbContext == null) {
			Object messageNotifyCenterAuthClient = new Object() {
				@CoreEvent(coreClientClass = IAuthClient.class)
				public void onLoginSucceed(long userId) {
					if (messageNotifyCenterDbContext != null) {
						DbHelper helper = messageNotifyCenterDbContext.getDbHelper();
						// e.g. user 10086 gives "10086_messageNotifyCenter.db"; a helper already
						// on this name only gets a repeated notification.
						String dbName = userId + "_messageNotifyCenter.db";
						if (helper != null && helper.getDbName().equals(dbName)) {
							if (CoreManager.getAuthCore().isLogined()) {
								Logger.info("DbManager", " messageNotifyCenter db helper has opened and notify when account is Logined");
								CoreManager.notifyClients(IMessageNotifyCenterDbClient.class, "onAuthLoginMessageNotifyCenterDbReady", dbName);
							}
						} else {
							Logger.info("DbManager", "DbManager messageNotifyCenter createDbHelper for logined user " + userId);
							messageNotifyCenterDbContext.createDbHelper(dbName);
						}
					}
				}

				@CoreEvent(coreClientClass = IAuthClient.class)
				public void onLogout() {
					if (messageNotifyCenterDbContext != null) {
						Logger.info("DbManager", "DbManager close messageNotifyCenter db due to logout");
						messageNotifyCenterDbContext.closeDbHelper();
					}
				}
			};
			CoreManager.addClient(messageNotifyCenterAuthClient);

			AccountInfo lastLoginAccount = null;
			try {
				lastLoginAccount = CoreManager.getAuthCore().getLastLoginAccount();
			} catch (Exception e) {
				MLog.error("DbManager", "messageNotifyCenter getLastLoginAccount error! "+e);
			}
			String dbName = null;
			if (lastLoginAccount != null && lastLoginAccount.userId > 0) {
				dbName = lastLoginAccount.userId + "_messageNotifyCenter.db";
			} else {
				Logger.info("DbManager", "messageNotifyCenter no last login account, no im db now");
			}
			final String lastAccountMessageNotifyDbName = dbName;
			// Same thread handoff and helper swap as the IM context, with
			// MESSAGENOTIFYCENTER_DB_VERSION and a single table.
			messageNotifyCenterDbContext = new DbThread("MessageNotifyCenterDbThread", dbName) {

				@Override
				public void createDbHelper(final String dbName) {
					//不在db线程时转到db线程中创建.
					if (dbName != null) {
						if (Looper.myLooper().getThread() != this) {
							logger.info("DbManager, messageNotifyCenterDbName createDbHelper called not in db thread: " + dbName);
							threadCreateDbHelper(dbName);
						} else {
							if (dbHelper != null) {
								logger.info("DbManager, close previous messageNotifyCenterDbName db: " + dbHelper.getDbName());
								closeDbHelper();
							}
							logger.info("messageNotifyCenterDbName createDbHelper for " + dbName);
							dbHelper = new DbHelper(ctx, dbName, MESSAGENOTIFYCENTER_DB_VERSION) {
								@Override
								protected void onDbCreate(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
									logger.info("DbManager, messageNotifyCenterDb onDbCreate");
									try {
										TableUtils.createTableIfNotExists(connectionSource, MessageNotifyCenterInfo.class);
									} catch (Throwable e) {
										MLog.error(this, e);
									}

								}

								@Override
								protected void onDbUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
									logger.info("DbManager, messageNotifyCenterDb onDbUpgrade");
									// Only an old version of 1 changes anything, by dropping and
									// recreating the table, which discards its stored rows; any
									// other old version falls to the default case untouched.
									if (oldVersion != newVersion) {
										switch (oldVersion) {
											case 1:
												TableUtils.dropTable(connectionSource, MessageNotifyCenterInfo.class, true);
												TableUtils.createTableIfNotExists(connectionSource, MessageNotifyCenterInfo.class);
												break;
											default:
												break;
										}
									}
								}

								@Override
								public void onOpen(SQLiteDatabase db) {
									super.onOpen(db);
									try {
										// Account login wins over the last-account case. No
										// setDBOpenAccount call is made, so replay through
										// tryFetchImDbData covers only the IM database.
										if (CoreManager.getAuthCore().isLogined()) {
											logger.debug("DbManager, messageNotifyCenter db helper has opened and notify when onAuthLoginDbReady");
											CoreManager.notifyClients(IMessageNotifyCenterDbClient.class, "onAuthLoginMessageNotifyCenterDbReady", dbName);
										} else if (!FP.empty(lastAccountMessageNotifyDbName)) {
											logger.debug("DbManager, messageNotifyCenter db helper has opened and notify when onLastAccountDbReady");
											CoreManager.notifyClients(IMessageNotifyCenterDbClient.class, "onLastAccountMessageNotifyCenterDbReady", dbName);
										}
									} catch (Throwable e) {
										// Errors from the login checks or notification are logged,
										// not thrown, so opening still completes.
										MLog.error(this, "messageNotifyCenterDb onOpen error!", e);
									}
								}
							};
							try {
								dbHelper.getWritableDatabase();
							} catch (Throwable t) {
								MLog.error(this, "DBManager messageNotifyCenterDb DbThread can not get writable database");
							}
						}
					}

				}
			};
			messageNotifyCenterDbContext.open();
		}

		//初始化点歌歌曲列表数据库
		initMusicInfoDbContext(ctx);

	}

	/**
	 * The music info database has a fixed name and no login listeners; its createDbHelper uses the
	 * same thread handoff and closes any previous helper.
	 */
	private static void initMusicInfoDbContext(Context ctx) {
		if (musicInfoMsgDbContext == null) {
			String dbName = "mobile_live_music_info.db";
			musicInfoMsgDbContext = new DbThread("MusicInfoMsgDbThread", dbName) {
				@Override
				public void createDbHelper(final String dbName) {
					//不在db线程时转到db线程中创建.
					if (dbName != null) {
						if (Looper.myLooper().getThread() != this) {
							logger.info("DbManager, musicInfo createDbHelper called not in db thread: " + dbName);
							threadCreateDbHelper(dbName);
						} else {
							if (dbHelper != null) {
								logger.info("DbManager, close previous musicInfo db: " + dbHelper.getDbName());
								closeDbHelper();
							}
							logger.info("musicInfo createDbHelper for " + dbName);
							// At version 1 the upgrade callback only logs; new tables come from
							// onDbCreate's createTableIfNotExists.
							dbHelper = new DbHelper(ctx, dbName, MOBILE_LIVE_MUSIC_INFO_MSG_DB_VERSION) {
								@Override
								protected void onDbUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
									logger.info("DbManager, musicInfo onDbUpgrade");
								}

								@Override
								protected void onDbCreate(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
									logger.info("DbManager, musicInfo onDbCreate");
									try {
										TableUtils.createTableIfNotExists(connectionSource, MobileLiveMusicInfo.class);
									} catch (Throwable t) {
										MLog.error(this, "create musicInfo error" + t);
									}
								}

								@Override
								public void onOpen(SQLiteDatabase db) {
									// Only the base open runs; no ready notification is sent for
									// this database.
									super.onOpen(db);
								}
							};
							try {
								dbHelper.getWritableDatabase();
							} catch (Throwable t) {
								MLog.error(this, "DBManager privatemsg DbThread can not get writable database");
							}
						}
					}
				}
			};
			musicInfoMsgDbContext.open();
		}

	}

	/**
	 * Closes the IM, core and message notify center helpers. The static fields keep their
	 * contexts, so a later init does not rebuild them.
	 */
	public static void uninit() {
		if (imDbContext != null) {
			imDbContext.closeDbHelper();
		}
		if (coreDbContext != null) {
			coreDbContext.closeDbHelper();
		}
		if (messageNotifyCenterDbContext != null) {
			messageNotifyCenterDbContext.closeDbHelper();
		}
	}

	/**
	 * Looks up the registered core and binds it to a context by type. The checks run in order
	 * ImDb, IMessageNotifyCenterDb, MobileLiveMusicDb, then core, so a class matching several gets
	 * the first. The context is set again on every call, so calling before init binds null.
	 */
	public static <T extends IBaseCore> T getDb(Class<T> cls) {
		T core = CoreManager.getCore(cls);
		if (core == null) {
			// A class never registered with CoreManager is rejected here.
			throw new IllegalArgumentException("param cls:" + cls.getName() + " should be registered first!");
		}
		if (!(core instanceof AbstractBaseDb)) {
			// Only AbstractBaseDb subclasses can receive a context.
			throw new IllegalArgumentException("param cls:" + cls.getName() + " impl should extends AbstractBaseDb");
		} else {
			if (core instanceof ImDb) {
				((AbstractBaseDb) core).setDbContext(imDbContext);
			} else if (core instanceof IMessageNotifyCenterDb) {
				((AbstractBaseDb) core).setDbContext(messageNotifyCenterDbContext);
			} else if (core instanceof MobileLiveMusicDb){
				((AbstractBaseDb) core).setDbContext(musicInfoMsgDbContext);
			} else {
				((AbstractBaseDb) core).setDbContext(coreDbContext);
			}
		}
		return core;
	}

	/**
	 * try to fetch listeners of im,<br>
	 * if you register a im listener before im login, yet you have imlogined,<br>
	 * then try fetch data from im db now
	 *
	 */
	public static void tryFetchImDbData() {
		// Replays the last IM ready notification stored by onOpen, so a listener registered after
		// the database opened still gets its callback. Nothing is sent when there is no helper or
		// when the stored action or name is empty.
		if (imDbContext != null && imDbContext.getDbHelper() != null) {
			String dbName = imDbContext.getDbHelper().getDbOpenAccountDbName();
			String action = imDbContext.getDbHelper().getDbOpenAccountAction();
			MLog.verbose("", "tryFetchImDbData dbName = " + dbName + ", action = " + action);
			if (!FP.empty(action) && !FP.empty(dbName)) {
				CoreManager.notifyClients(IImDbReadyClient.class, action, dbName);
			}
		} else {
			MLog.verbose("", "tryFetchImDbData imDbContext = " + imDbContext);
		}
	}

	/**
	 * Returns the name recorded at the last ready notification, not simply the open file. It is
	 * null when no notification was recorded and also when no helper exists.
	 */
	public static String getImDbName() {
		if (imDbContext != null && imDbContext.getDbHelper() != null) {
			String dbName = imDbContext.getDbHelper().getDbOpenAccountDbName();
			return dbName;
		} else {
			MLog.verbose("[DbManager]", "[getImDbName] imDbContext = " + imDbContext);
			return null;
		}
	}

	/**
	 * NOTE: for the feature which may create new table after db created, use this method to call.
	 * 动态添加表时使用。当表已经存在时调用这个接口不会重复创建表.
	 *
	 * @param configId
	 * @throws SQLException
	 */
	public static void createImDbTableWithConfig(long configId, DatabaseTableConfig<?> config) throws SQLException {
		// Works only on the IM database, and only when a helper is open and configId is positive;
		// otherwise it just logs a warning. createTableIfNotExists lets repeated calls for the
		// same config skip tables that already exist.
		if (imDbContext != null && imDbContext.getDbHelper() != null && configId > 0) {
			TableUtils.createTableIfNotExists(imDbContext.getDbHelper().getConnectionSource(), config);
		} else {
			Logger.warn("DbManager", "configId = " + configId + ", dbcontext = " + imDbContext);
		}
	}


	/**
	 * Same as the overload above but without the configId check, so it only needs an open IM
	 * helper.
	 */
	public static void createImDbTableWithConfig(DatabaseTableConfig<?> config) throws SQLException {
		if (imDbContext != null && imDbContext.getDbHelper() != null) {
			TableUtils.createTableIfNotExists(imDbContext.getDbHelper().getConnectionSource(), config);
		} else {
			Logger.warn("DbManager", " dbcontext = " + imDbContext);
		}
	}
}
