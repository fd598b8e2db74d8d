/*
 * Keeps instant-messaging data in the local SQLite database through ORMLite DAOs: friend and group
 * lists, a per-sender conversation list, system notices, 1v1 and group chat messages, sequence
 * markers, group read markers and say-hello users. Most public methods wrap their work in a
 * DbCommand whose execute leaves a value in result.resultObject, queue it with sendCommand, and
 * answer from onSucceed or onFail through notifyClients on IImDbClient. 1v1 messages go to a
 * per-buddy table if one by that name exists, otherwise to one of 128 shared tables where reverse2
 * holds the buddy id as text. Group messages get a table per folder id; message deletes set
 * msg_status to 49 while reads keep msg_status 48.
 */
package com.garvato.core.im;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.db.AbstractBaseDb;
import com.garvato.core.db.DbCommand;
import com.garvato.core.db.DbHelper;
import com.garvato.core.db.DbManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Inherits from AbstractBaseDb the helpers used below: getDao and getDaoNoCacheWithConfig for
 * DAOs, getSqliteDb for raw SQL, dbContext for the connection source, and sendCommand and
 * notifyClients for queuing work and reporting results.
 */
public class ImDb extends AbstractBaseDb implements IImDbCore {

	private static final String TAG = "ImDb";
	/**
	 * Count of shared 1v1 tables for buddies without a per-buddy table; getUnFriendTableName keeps
	 * buddyId % 128 as the suffix, so buddy 1000 lands in table 104 because 1000 = 7 * 128 + 104,
	 * and buddies 104 and 1000 share that table.
	 */
	private static final int DIVIDE_TABLE_NUM = 128;
	public static final int PAGE_SIZE = 20;

	/**
	 * Per-buddy 1v1 table prefix; getFriendTableName appends the MD5Utils digest of the decimal
	 * buddy id.
	 */
	private static final String IM_1V1_MSG_PREFIX = "im_1v1_msg_";
	/**
	 * Shared 1v1 table prefix; the suffix is the remainder buddyId % DIVIDE_TABLE_NUM, so for
	 * positive ids the names run from the _0 table to the _127 table.
	 */
	private static final String IM_1V1_UN_FRIEND_MSG_PREFIX = "im_1v1_new_msg_";
	/**
	 * Table name given to ImSayHelloUserInfo rows by getImSayHelloTableConfig in place of the
	 * class's own mapping.
	 */
	private static final String IM_SAY_HELLO_USER_TABLE_NAME = "im_say_hello_user_list";
	/**
	 * Group message table prefix; generateTableName appends the MD5Utils digest of the folder id.
	 */
	private static final String IM_GROUP_MSG_PREFIX = "im_group_msg_";
	/**
	 * Table holding rows that map a buddy id to the shared 1v1 table name created for it, written
	 * by createDivideRefrenceTable.
	 */
	private static final String IM_DIVIDE_TABLE_REFERENCE_USER_TABLE_NAME = "im_divide_table_refrence_table";
	/**
	 * Table name that getImUnFriendTableConfig gives ImFriendInfo rows, kept apart from the friend
	 * list that getDao(ImFriendInfo.class) reads and writes.
	 */
	private static final String IM_UN_FRIEND_USER_TABLE_NAME = "im_un_friend_user_table_name";

	public static final int INIT_SEQ_ID = 0;
	public static final int INVALID_TIMEING = -1;

	private long myUserId;
	private HashSet<Long> userMsgTable;
	private HashSet<Long> groupMsgTable;
	/**
	 * Maps a buddy id to its full per-buddy table name so each id is hashed only once per ImDb
	 * instance; entries are never removed.
	 */
	private Map<Long, String> mUidMD5Cache = new HashMap<Long, String>();
	/**
	 * Same caching for group folder ids. The key is the id alone, so the prefix passed with the
	 * first call for an id fixes the name for every later call; every caller here passes
	 * IM_GROUP_MSG_PREFIX.
	 */
	private Map<Long, String> mGroupIdMD5Cache = new HashMap<Long, String>();

	/**
	 * Handler on the main looper; save1v1Msg uses it to run the latest-message refresh 100 ms
	 * after a successful save.
	 */
	private SafeDispatchHandler mHandler;
	public ImDb() {
		mHandler = new SafeDispatchHandler(Looper.getMainLooper());
	}
	
	@Override
	public void setMyUserId(long userId) {
		myUserId = userId;
	}

	private void createUserMessageTableIfNeeded(long uid) {
		if (userMsgTable == null) {
			userMsgTable = new HashSet<Long>();
		}

		if (!userMsgTable.contains(uid)) {
			String tableName = "Im_UserMessage_" + uid;
			SQLiteDatabase sqlDb = getSqliteDb();
			sqlDb.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id BIGINT PRIMARY KEY AUTOINCREMENT, senderId BIGINT, text VARCHAR, status INTEGER, localSeq BIGINT, globalSeq BIGINT, sendTime BIGINT, bubbleType INTEGER, reserve1 VARCHAR, reserve2 VARCHAR, reserve3 VARCHAR)");
		}
	}

	@Override
	public void saveUserImMessages(long uid, List<ImMessage> messageList) {
	}

	@Override
	public void saveGroupImMessages(long gid, List<ImMessage> messageList) {
	}

	/**
	 * Collects the peer ids of user conversations with a positive unreadCount and reports them as
	 * a Set through onQueryUnreadUsers, or a null set with the error on failure.
	 */
	@Override
	public void queryUnreadUsers() {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				MLog.info(ImDb.this, "queryUnreadUsers");
				Dao<ConversationInfo, Integer> dao = getDao(ConversationInfo.class);
				QueryBuilder<ConversationInfo, Integer> builder = dao
						.queryBuilder();
				builder.where().eq("type", ConversationInfo.Type.User).and()
						.gt("unreadCount", 0);
				// Only peerId is read, so the other fields of the returned ConversationInfo
				// objects stay at their defaults; the HashSet then folds duplicate peer ids into
				// one.
				builder.selectColumns("peerId");
				List<ConversationInfo> list = builder.query();
				// With no matching rows resultObject is not assigned here, and onSucceed logs a
				// size of 0 for a null set.
				if (null != list && list.size() > 0) {
					Set<Long> userIds = new HashSet<Long>();
					for (ConversationInfo i : list)
						userIds.add(i.peerId);
					result.resultObject = userIds;
				}
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				Set<Long> userIds = (Set<Long>) obj;
				MLog.info(ImDb.this, "queryUnreadUsers succeeded: " + (userIds != null ? userIds.size() : 0));
				notifyClients(IImDbClient.class, "onQueryUnreadUsers",
						userIds, null);
			}

			public void onFail(final CoreError error) {
				MLog.error(ImDb.this, "queryUnreadUsers failed: " + error.message + ", " + error.throwable);
				notifyClients(IImDbClient.class, "onQueryUnreadUsers", null, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Replaces the whole friend table with infoList: the table is emptied, then every entry is
	 * inserted. A null or empty list queues nothing and sends no callback, so an empty list never
	 * clears the stored friends.
	 */
	@Override
	public void saveFriendList(final List<ImFriendInfo> infoList, final Object context) {
		if (infoList != null && infoList.size() > 0) {
			DbCommand cmd = new DbCommand() {
				@Override
				public void execute() throws Exception {
					DbHelper dbHelper = dbContext.getDbHelper();
					// Clearing comes first, so create never meets a primary key left over from the
					// previous list.
					TableUtils.clearTable(dbHelper.getConnectionSource(), ImFriendInfo.class);

					final Dao<ImFriendInfo, Long> dao = getDao(ImFriendInfo.class);
					// callBatchTasks runs all the inserts as one ORMLite batch; plain create is
					// used, so a duplicate id inside infoList itself makes create throw.
					dao.callBatchTasks(new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							MLog.debug(TAG, "saveFriendList size " + infoList.size());
							for (ImFriendInfo i : infoList) {
								dao.create(i);
							}
							return null;
						}
					});
				}

				public void onSucceed(final Object obj) {
					MLog.debug(TAG, "saveFriendList succeeded");
					notifyClients(IImDbClient.class, "onSaveFriendList",
							infoList, context,null);
				}

				public void onFail(final CoreError error) {
					MLog.debug(TAG, "saveFriendList failed! code = " + error.code
							+ ", message = " + error.message
							+ ", throwable = " + error.throwable.toString());
					notifyClients(IImDbClient.class, "onSaveFriendList",
							infoList, context, error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Reads every friend row and passes the list, with the caller's context echoed back, to
	 * onQueryFriendList; on failure the list is null and the error is set.
	 */
	@Override
	public void queryFriendList(final Object context) {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				Dao<ImFriendInfo, Long> dao = getDao(ImFriendInfo.class);
				result.resultObject = dao.queryForAll();
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				List<ImFriendInfo> friendInfoList = (List<ImFriendInfo>) obj;
				MLog.debug(TAG, "queryFriendList succeeded");
				notifyClients(IImDbClient.class, "onQueryFriendList",
						friendInfoList, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "queryFriendList failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				notifyClients(IImDbClient.class, "onQueryFriendList", null, context, error);
			}
		};
		sendCommand(cmd);
	}
	
	/**
	 * Reads all rows from the IM_UN_FRIEND_USER_TABLE_NAME table; unlike updateUnFriendInfoList it
	 * does not create the table first.
	 */
	@Override
	public void getUnFriendListFromDB(final Object context) {
		DbCommand cmd = new DbCommand() {
			@Override
			public void execute() throws Exception {
				DatabaseTableConfig<ImFriendInfo> config = getImUnFriendTableConfig();
				// The DAO is built from the config, so it works on the configured table name
				// rather than the table ImFriendInfo maps to by default.
				Dao<ImFriendInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				result.resultObject = dao.queryForAll();
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				List<ImFriendInfo> unFriendInfoList = (List<ImFriendInfo>) obj;
				// The size is only logged for a non-empty list; null or empty lists still reach
				// onQueryUnFriendList with no error.
				if(!FP.empty(unFriendInfoList)){
					MLog.debug(TAG, "onQueryUnFriendList succeeded unFriendInfoList.size = ".concat(String.valueOf(unFriendInfoList.size())));
				}
				notifyClients(IImDbClient.class, "onQueryUnFriendList", unFriendInfoList, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "onQueryUnFriendList failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				notifyClients(IImDbClient.class, "onQueryUnFriendList", null, context, error);
			}
		};
		sendCommand(cmd);
	}


	/**
	 * Looks up one friend by primary key uid; a missing friend gives a null info in
	 * onQueryFriendInfo with no error.
	 */
	@Override
	public void queryFriendInfo(final long uid, final Object context) {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				Dao<ImFriendInfo, Long> dao = getDao(ImFriendInfo.class);
				result.resultObject = dao.queryForId(uid);
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				ImFriendInfo info = (ImFriendInfo) obj;
				MLog.debug(TAG, "queryFriendInfo succeeded");
				notifyClients(IImDbClient.class, "onQueryFriendInfo", info, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "queryFriendInfo failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				// On failure listeners still get an object: a fresh ImFriendInfo whose id is the
				// requested uid, so they can tell which lookup failed, plus the error.
				ImFriendInfo info = new ImFriendInfo();
				info.id = uid;
				notifyClients(IImDbClient.class, "onQueryFriendInfo", info, context, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Upserts each friend with createOrUpdate inside one batch, keeping rows that are not in
	 * infoList; a null or empty list does nothing and sends no callback.
	 */
	@Override
	public void updateFriendInfoList(final List<ImFriendInfo> infoList, final Object context) {
		if (infoList != null && infoList.size() > 0) {
			DbCommand cmd = new DbCommand() {
				@Override
				public void execute() throws Exception {
					final Dao<ImFriendInfo, Long> dao = getDao(ImFriendInfo.class);
					dao.callBatchTasks(new Callable<Object>() {
						public Object call() throws Exception {
							for(ImFriendInfo info : infoList) {
								dao.createOrUpdate(info);
							}
							return null;
						}
					});
				}

				public void onSucceed(final Object obj) {
					MLog.debug(TAG, "updateFriendInfoList succeeded");
					notifyClients(IImDbClient.class, "onUpdateFriendInfoList",
							infoList, context, null);
				}

				public void onFail(final CoreError error) {
					MLog.debug(TAG, "updateFriendInfoList failed! code = " + error.code
							+ ", message = " + error.message
							+ ", throwable = " + error.throwable.toString());
					notifyClients(IImDbClient.class, "onUpdateFriendInfoList",
							infoList, context, error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Same upsert as updateFriendInfoList, but into the table named by getImUnFriendTableConfig; a
	 * null or empty list does nothing.
	 */
	@Override
	public void updateUnFriendInfoList(final List<ImFriendInfo> infoList, final Object context) {
		if (infoList != null && infoList.size() > 0) {

			DbCommand cmd = new DbCommand() {
				@Override
				public void execute() throws Exception {
					DatabaseTableConfig<ImFriendInfo> config = getImUnFriendTableConfig();
					// Table creation comes first so the batch below writes into an existing table.
					DbManager.createImDbTableWithConfig(config);
					final Dao<ImFriendInfo, Integer> dao = getDaoNoCacheWithConfig(config);
					dao.callBatchTasks(new Callable<Object>() {
						public Object call() throws Exception {
							for(ImFriendInfo info : infoList) {
								dao.createOrUpdate(info);
							}
							return null;
						}
					});
				}

				public void onSucceed(final Object obj) {
					MLog.debug(TAG, "onUpdateUnFriendInfoList succeeded");
					notifyClients(IImDbClient.class, "onUpdateUnFriendInfoList",
							infoList, context, null);
				}

				public void onFail(final CoreError error) {
					MLog.debug(TAG, "onUpdateUnFriendInfoList failed! code = " + error.code
							+ ", message = " + error.message
							+ ", throwable = " + error.throwable.toString());
					notifyClients(IImDbClient.class, "onUpdateUnFriendInfoList",
							infoList, context, error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Upserts a single friend keyed by its id; a null info queues nothing and sends no callback.
	 */
	@Override
	public void updateFriendInfo(final ImFriendInfo info, final Object context) {
		if (info != null) {
			DbCommand cmd = new DbCommand() {
				public void execute() throws Exception {
					final Dao<ImFriendInfo, Long> dao = getDao(ImFriendInfo.class);
					dao.createOrUpdate(info);
				}

				public void onSucceed(final Object obj) {
					MLog.debug(TAG, "updateFriendInfo succeeded");
					notifyClients(IImDbClient.class, "onUpdateFriendInfo",
							info, context, null);
				}

				public void onFail(final CoreError error) {
					MLog.debug(TAG, "updateFriendInfo failed! code = " + error.code
							+ ", message = " + error.message
							+ ", throwable = " + error.throwable.toString());
					notifyClients(IImDbClient.class, "onUpdateFriendInfo",
							info, context, error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Deletes one friend by uid; the deleted row count is stored but the callbacks report only the
	 * uid and context, so deleting an absent friend still counts as success.
	 */
	@Override
	public void delFriend(final long uid, final Object context) {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				final Dao<ImFriendInfo, Long> dao = getDao(ImFriendInfo.class);
				result.resultObject = dao.deleteById(uid);
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				MLog.debug(TAG, "delFriend succeeded");
				notifyClients(IImDbClient.class, "onDelFriend", uid, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "delFriend failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				notifyClients(IImDbClient.class, "onDelFriend", uid, context, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Deletes all given ids in one deleteIds call; null or empty input returns at once with no
	 * callback.
	 */
	@Override
	public void delFriendList(final List<Long> uidList, final Object context) {
		if(uidList == null || uidList.size() == 0){
			return;
		}
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				final Dao<ImFriendInfo, Long> dao = getDao(ImFriendInfo.class);
				result.resultObject = dao.deleteIds(uidList);
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				MLog.debug(TAG, "delFriendList succeeded! size = " + FP.size(uidList));
				notifyClients(IImDbClient.class, "onDelFriendList", uidList, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "delFriendList failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				notifyClients(IImDbClient.class, "onDelFriendList", uidList, context, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Inserts or replaces the friend keyed by its id, so adding an existing friend overwrites its
	 * stored fields.
	 */
	@Override
	public void addFriend(final ImFriendInfo friendInfo, final Object context) {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				final Dao<ImFriendInfo, Long> dao = getDao(ImFriendInfo.class);
				result.resultObject = dao.createOrUpdate(friendInfo);

			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				MLog.debug(TAG, "addFriend succeeded");
				notifyClients(IImDbClient.class, "onAddFriend", friendInfo, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "addFriend failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				notifyClients(IImDbClient.class, "onAddFriend", friendInfo, context, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Replaces the whole group/folder table with infoList in the same clear-then-insert way as
	 * saveFriendList; null or empty input queues nothing.
	 */
	@Override
	public void saveGroupList(final List<ImGroupInfo> infoList, final Object context) {
		if (infoList != null && infoList.size() > 0) {
			DbCommand cmd = new DbCommand() {
				@Override
				public void execute() throws Exception {
					DbHelper dbHelper = dbContext.getDbHelper();
					TableUtils.clearTable(dbHelper.getConnectionSource(), ImGroupInfo.class);

					final Dao<ImGroupInfo, Long> dao = getDao(ImGroupInfo.class);
					dao.callBatchTasks(new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							MLog.debug(TAG, "saveGroupList size " + infoList.size());
							for (ImGroupInfo i : infoList) {
								dao.create(i);
							}
							return null;
						}
					});
				}

				public void onSucceed(final Object obj) {
					MLog.debug(TAG, "saveGroupList succeeded");
					notifyClients(IImDbClient.class, "onSaveGroupList",
							infoList, context, null);
				}

				public void onFail(final CoreError error) {
					MLog.debug(TAG, "saveGroupList failed! code = " + error.code
							+ ", message = " + error.message
							+ ", throwable = " + error.throwable.toString());
					notifyClients(IImDbClient.class, "onSaveGroupList",
							infoList, context, error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Reads every group/folder row. The table is created first if missing, so a first run returns
	 * an empty list instead of a missing-table error.
	 */
	@Override
	public void queryGroupList(final Object context) {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DbHelper dbHelper = dbContext.getDbHelper();
				TableUtils.createTableIfNotExists(dbHelper.getConnectionSource(), ImGroupInfo.class);
				Dao<ImGroupInfo, Long> dao = getDao(ImGroupInfo.class);
				result.resultObject = dao.queryForAll();
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				List<ImGroupInfo> groupInfoList = null;
				// A null result becomes an empty list, so onQueryGroupList gets null only on
				// failure.
				if (obj == null)
					groupInfoList = new ArrayList<ImGroupInfo>();
				else
					groupInfoList = (List<ImGroupInfo>) obj;
				MLog.debug(TAG, "queryGroupList succeeded");
				notifyClients(IImDbClient.class, "onQueryGroupList",
						groupInfoList, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "queryGroupList failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				notifyClients(IImDbClient.class, "onQueryGroupList", null, context, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Picks the primary key by folderId: 0 means the group itself is read by groupId, any other
	 * value reads the folder row, e.g. groupId 5 with folderId 0 reads row 5, while groupId 5 with
	 * folderId 9 reads row 9.
	 */
	@Override
	public void queryGroupInfo(final int groupId, final int folderId, final Object context) {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				Dao<ImGroupInfo, Integer> dao = getDao(ImGroupInfo.class);
				if (folderId == 0) {
					result.resultObject = dao.queryForId(groupId);
				} else {
					result.resultObject = dao.queryForId(folderId);
				}
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				ImGroupInfo info = (ImGroupInfo) obj;
				MLog.debug(TAG, "queryGroupInfo succeeded");
				notifyClients(IImDbClient.class, "onQueryGroupInfo", info, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "queryGroupInfo failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				// On failure an empty ImGroupInfo is sent with the error, so listeners of this
				// lookup never receive null.
				ImGroupInfo info = new ImGroupInfo();
				notifyClients(IImDbClient.class, "onQueryGroupInfo", info, context, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Upserts every group/folder row in one batch without removing others; null or empty lists do
	 * nothing.
	 */
	@Override
	public void updateGroupInfoList(final List<ImGroupInfo> infoList, final Object context) {
		if (infoList != null && infoList.size() > 0) {
			DbCommand cmd = new DbCommand() {
				@Override
				public void execute() throws Exception {
					final Dao<ImGroupInfo, Long> dao = getDao(ImGroupInfo.class);
					dao.callBatchTasks(new Callable<Object>() {
						public Object call() throws Exception {
							for(ImGroupInfo info : infoList) {
								dao.createOrUpdate(info);
							}
							return null;
						}
					});
				}

				public void onSucceed(final Object obj) {
					MLog.debug(TAG, "updateGroupInfoList succeeded");
					notifyClients(IImDbClient.class, "onUpdateGroupInfoList",
							infoList, context, null);
				}

				public void onFail(final CoreError error) {
					MLog.debug(TAG, "updateGroupInfoList failed! code = " + error.code
							+ ", message = " + error.message
							+ ", throwable = " + error.throwable.toString());
					notifyClients(IImDbClient.class, "onUpdateGroupInfoList",
							infoList, context, error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Upserts one group/folder row keyed by its id; null queues nothing.
	 */
	@Override
	public void updateGroupInfo(final ImGroupInfo info, final Object context) {
		if (info != null) {
			DbCommand cmd = new DbCommand() {
				public void execute() throws Exception {
					final Dao<ImGroupInfo, Long> dao = getDao(ImGroupInfo.class);
					dao.createOrUpdate(info);
				}

				public void onSucceed(final Object obj) {
					MLog.debug(TAG, "updateGroupInfo succeeded");
					notifyClients(IImDbClient.class, "onUpdateGroupInfo",
							info, context, null);
				}

				public void onFail(final CoreError error) {
					MLog.debug(TAG, "updateGroupInfo failed! code = " + error.code
							+ ", message = " + error.message
							+ ", throwable = " + error.throwable.toString());
					notifyClients(IImDbClient.class, "onUpdateGroupInfo",
							info, context, error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Changes only the msgRcvMode column of one row, chosen like queryGroupInfo: folderId 0
	 * targets groupId, otherwise folderId. An id with no row updates nothing and still reports
	 * success.
	 */
	@Override
	public void updateGroupMsgRevMode(final long groupId, final long folderId, final ImGroupInfo.GroupMsgRcvMode mode, final Object context) {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				Dao<ImGroupInfo, Long> dao = getDao(ImGroupInfo.class);
				UpdateBuilder<ImGroupInfo, Long> updateBuilder = dao.updateBuilder();
				updateBuilder.where().idEq((folderId == 0 ? groupId : folderId));
				updateBuilder.updateColumnValue("msgRcvMode", mode);
				updateBuilder.update();
			}

			public void onSucceed(final Object obj) {
				MLog.debug(TAG, "updateGroupMsgRevMode succeeded");
				notifyClients(IImDbClient.class, "onUpdateGroupMsgRevMode", groupId, folderId, mode, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "updateGroupMsgRevMode failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				notifyClients(IImDbClient.class, "onUpdateGroupMsgRevMode", groupId, folderId, mode, context, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Inserts or replaces one group/folder row keyed by its own id; both callbacks pass the info
	 * back with the context.
	 */
	@Override
	public void addGroupOrFolder(final ImGroupInfo info, final Object context) {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				final Dao<ImGroupInfo, Long> dao = getDao(ImGroupInfo.class);
				result.resultObject = dao.createOrUpdate(info);

			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				MLog.debug(TAG, "addFriend succeeded");
				notifyClients(IImDbClient.class, "onAddGroupOrFolder", info, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "addFriend failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				notifyClients(IImDbClient.class, "onAddGroupOrFolder", info, context, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Deletes one row by the same key rule as queryGroupInfo: folderId 0 removes groupId's row,
	 * otherwise folderId's row. Listeners get both ids back.
	 */
	@Override
	public void delGroupOrFolder(final long groupId, final long folderId, final Object context) {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				final Dao<ImGroupInfo, Long> dao = getDao(ImGroupInfo.class);
				if (folderId == 0) {
					result.resultObject = dao.deleteById(groupId);
				} else {
					result.resultObject = dao.deleteById(folderId);
				}
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				MLog.debug(TAG, "delFriend succeeded");
				notifyClients(IImDbClient.class, "onDelGroupOrFolder", groupId, folderId, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "delFriend failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				notifyClients(IImDbClient.class, "onDelGroupOrFolder", groupId, folderId, context, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Deletes the given ids in one call, using them directly as keys; null or empty input returns
	 * with no callback.
	 */
	@Override
	public void delGroupOrFolderList(final List<Long> folderIdList, final Object context) {
		if(folderIdList == null || folderIdList.size() == 0){
			return;
		}
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				final Dao<ImGroupInfo, Long> dao = getDao(ImGroupInfo.class);
				result.resultObject = dao.deleteIds(folderIdList);
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				MLog.debug(TAG, "delGroupOrFolderList succeeded");
				notifyClients(IImDbClient.class, "onDelGroupOrFolderList", folderIdList, context, null);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "delGroupOrFolderList failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				notifyClients(IImDbClient.class, "onDelGroupOrFolderList", folderIdList, context, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Runs directly on the calling thread, not through sendCommand. It drops the MineMessageInfo
	 * table before creating it, so every stored conversation row is discarded on each call; errors
	 * are only logged.
	 */
	@Override
	public void createMineMessageListTableIfNeeded(){

		try {
			MLog.debug(this, "start create table im_mineMessage_list");
			DbHelper dbHelper = dbContext.getDbHelper();
			// The final true makes dropTable ignore errors, so a missing table does not stop the
			// create that follows.
			TableUtils.dropTable(dbHelper.getConnectionSource(), MineMessageInfo.class, true);
			TableUtils.createTableIfNotExists(dbHelper.getConnectionSource(), MineMessageInfo.class);
			MLog.debug(this, "success create table im_mineMessage_list");
		} catch (Exception e) {
			MLog.debug(this,"failed create table im_mineMessage_list");
			MLog.error(this, e);
		}
	}

	/**
	 * Also synchronous, but only creates the SysMessageInfo table when it is absent, so stored
	 * system notices survive the call.
	 */
	@Override
	public void createSysMessageListTableIfNeeded() {

		try {
			MLog.debug(this, "start create table im_sysMessage_list");
			DbHelper dbHelper = dbContext.getDbHelper();
			TableUtils.createTableIfNotExists(dbHelper.getConnectionSource(), SysMessageInfo.class);
			MLog.debug(this, "create table im_sysMessage_list succeed");
		} catch (Exception e) {
			MLog.debug(this,"create table im_sysMessage_list failed");
			MLog.error(this, e);
		}
	}

	/**
	 * Reads at most 100 conversation rows, highest unReadCount first, and reports them through
	 * onQueryAllMineMessageList.
	 */
	@Override
	public void queryAllMineMessageList() {
		DbCommand dbCommand = new DbCommand() {
			@Override
			public void execute() throws Exception {
				MLog.debug(this, "execute queryAllMineMessageList");
				Dao<MineMessageInfo, Long> dao = getDao(MineMessageInfo.class);
				List<MineMessageInfo> messageList = dao.query(dao.queryBuilder().orderBy("unReadCount", false).limit(100L).prepare());
				result.resultObject = messageList;
			}

			@Override
			public void onSucceed(Object obj) {
				// A null result skips the callback, so listeners hear nothing in that case.
				if (obj != null) {
					List<MineMessageInfo> messageList = (ArrayList<MineMessageInfo>) obj;
					notifyClients(IImDbClient.class, "onQueryAllMineMessageList", messageList, null);
					MLog.debug(this, "queryAllMineMessageList succeeded,list size=%d", messageList.size());
				}
			}

			@Override
			public void onFail(CoreError error) {
				MLog.debug(this, "queryAllMineMessageList failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "onQueryAllMineMessageList", null, error);
			}
		};
		sendCommand(dbCommand);
	}

	/**
	 * Merges conversation rows: each item either overwrites the stored row for the same sender or
	 * is inserted. Null or empty input queues nothing. Items are changed in place: matched ones
	 * take the stored id, and inserted system items get senderUid 1.
	 */
	@Override
	public void batchInsertOrUpdateMineMessage(final List<MineMessageInfo> list) {
		if(list != null && list.size() > 0){

			DbCommand cmd = new DbCommand() {
				@Override
				public void execute() throws Exception {
					final Dao<MineMessageInfo, Long> dao = getDao(MineMessageInfo.class);
					Integer r = dao.callBatchTasks(new Callable<Integer>() {
						@Override
						public Integer call() throws Exception {
							int r = 0;
							MLog.debug(this, "execute batchInsertOrUpdateMineMessage,list size=%d", list.size());
							for (MineMessageInfo item:list){
								MineMessageInfo result = null;
								// Sender identity depends on msgType: friend, say-hello and
								// stranger messages match on senderUid alone, group messages on
								// the senderGid plus senderFid pair, and system messages on the
								// fixed senderUid.
								if (item.msgType == MineMsgType.FriendMsg || item.msgType == MineMsgType.SayHello || item.msgType == MineMsgType.Stranger) {
									result = dao.queryForFirst(dao.queryBuilder().where()
											.eq("senderUid", item.senderUid).prepare());
								} else if (item.msgType == MineMsgType.GroupMsg) {
									result = dao.queryForFirst(dao.queryBuilder().where()
											.eq("senderGid", item.senderGid).and()
											.eq("senderFid", item.senderFid).prepare());
								} else if (item.msgType == MineMsgType.SysMsg) {
									//系统消息固定senderUid=1
									result = dao.queryForFirst(dao.queryBuilder().where()
											.eq("senderUid", 1L).prepare());
								} else {
									// Any other msgType leaves the for loop, so that item and
									// every item after it are neither updated nor inserted, while
									// earlier items stay written.
									break;
								}

								// Copying the stored id makes update overwrite that row with every
								// field of item, including unReadCount, instead of adding a second
								// row for the same sender.
								if(result != null){
									item.id = result.id;
									r += dao.update(item);
								}else{
									// Setting senderUid to 1 on insert is what lets the SysMsg
									// lookup above find this row on the next merge.
									if(item.msgType == MineMsgType.SysMsg){
										item.senderUid = 1;
									}
									MLog.debug(this,"batchInsertOrUpdateMineMessage addUnReadCount=%d",item.unReadCount);
									r += dao.create(item);
								}
							}

							return r;
						}
					});

					// The callback receives the caller's own list, now carrying the ids and
					// senderUid changes made above, not rows re-read from the table.
					result.resultObject = list;
				}

				@Override
				public void onSucceed(Object obj) {
					MLog.debug(this, "batchInsertOrUpdateMineMessage succeeded,insert size=%d",list.size());
					notifyClients(IImDbClient.class, "onBatchInsertOrUpdateMineMessage", (List<MineMessageInfo>) obj, null);
				}

				@Override
				public void onFail(CoreError error) {
					MLog.debug(this, "batchInsertOrUpdateMineMessage failed: " + error.message, error.throwable);
					notifyClients(IImDbClient.class, "onBatchInsertOrUpdateMineMessage", list, error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Sums unReadCount over the conversation table with a raw value query, which ORMLite returns
	 * as a long, and sends it to onOueryAllMineMessageUnReadCount; failure sends -1. SUM yields a
	 * single row, so the ordering and limit leave the total unchanged.
	 */
	@Override
	public void queryAllMineMessageUnReadCount() {
		DbCommand cmd = new DbCommand() {
			@Override
			public void execute() throws Exception {
				Dao<MineMessageInfo, Long> dao = getDao(MineMessageInfo.class);
				result.resultObject = dao.queryRawValue(dao.queryBuilder()
						.selectRaw("SUM(unReadCount)").
								orderBy("unReadCount", false).limit(100L).prepareStatementString());
			}

			@Override
			public void onSucceed(Object obj) {
				MLog.debug(this, "queryMineMessageUnReadCount succeeded,UserMessage=%s", (Long) obj);
				notifyClients(IImDbClient.class, "onOueryAllMineMessageUnReadCount", (Long) obj, null);
			}

			@Override
			public void onFail(CoreError error) {
				MLog.debug(this, "queryMineMessageUnReadCount failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "onOueryAllMineMessageUnReadCount", -1, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Deletes one conversation row by primary key and echoes the id back; the affected row count
	 * is only logged.
	 */
	@Override
	public void deleteMineMessageById(final long id) {
		DbCommand cmd = new DbCommand() {
			@Override
			public void execute() throws Exception {
				Dao<MineMessageInfo, Long> dao = getDao(MineMessageInfo.class);
				result.resultObject = dao.deleteById(id);
			}

			@Override
			public void onSucceed(Object obj) {
				MLog.debug(this, "deleteMineMessageById succeeded,effectCount=%d", (Integer) obj);
				notifyClients(IImDbClient.class, "onDeleteMineMessageById", id, null);
			}

			@Override
			public void onFail(CoreError error) {
				MLog.debug(this, "deleteMineMessageById failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "onDeleteMineMessageById", id, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Finds every conversation row with this senderUid and deletes them together; the deleted
	 * count goes to the log and the callback carries the senderUid.
	 */
	@Override
	public void deleteMineMessageBySenderId(final long senderUid) {
		DbCommand cmd = new DbCommand() {
			@Override
			public void execute() throws Exception {
				Dao<MineMessageInfo, Long> dao = getDao(MineMessageInfo.class);
				List<MineMessageInfo> mineMsgList = dao.queryForEq("senderUid", senderUid);
				if (mineMsgList != null) {
					result.resultObject = dao.delete(mineMsgList);
				}
			}

			@Override
			public void onSucceed(Object obj) {
				MLog.debug(this, "deleteMineMessageBySenderId succeeded,effectCount=%d", (Integer) obj);
				notifyClients(IImDbClient.class, "deleteMineMessageBySenderId", senderUid, null);
			}

			@Override
			public void onFail(CoreError error) {
				MLog.debug(this, "deleteMineMessageBySenderId failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "deleteMineMessageBySenderId", senderUid, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Deletes the given rows as a collection, matched by their ids; null or empty input queues
	 * nothing.
	 */
	@Override
	public void batchDeleteMineMessageByList(final List<MineMessageInfo> list) {
		if (list != null && list.size() > 0) {
			DbCommand cmd = new DbCommand() {
				@Override
				public void execute() throws Exception {
					Dao<MineMessageInfo, Long> dao = getDao(MineMessageInfo.class);
					result.resultObject = dao.delete(list);
				}

				@Override
				public void onSucceed(Object obj) {
					MLog.debug(this, "batchDeleteMineMessageById success: ");
					// Success is reported as a CoreError in domain Im with code 0, so listeners
					// receive a CoreError in both outcomes and tell them apart by its contents.
					CoreError coreError = new CoreError(CoreError.Domain.Im, 0);
					notifyClients(IImDbClient.class, "batchDeleteMineMessageByList", coreError);
				}

				@Override
				public void onFail(CoreError error) {
					MLog.debug(this, "batchDeleteMineMessageById failed: " + error.message, error.throwable);
					notifyClients(IImDbClient.class, "batchDeleteMineMessageByList", error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Zeroes unReadCount and sets status READED on one row, then returns the row read before the
	 * update with the same two fields changed in memory, which saves a second read. A missing id
	 * skips the update and leaves resultObject unset.
	 */
	@Override
	public void clearMineMessageUnReadCountById(final long id) {
		DbCommand cmd = new DbCommand() {
			@Override
			public void execute() throws Exception {
				Dao<MineMessageInfo, Long> dao = getDao(MineMessageInfo.class);
				MineMessageInfo mineMsg = dao.queryForId(id);
				if (mineMsg != null) {
					UpdateBuilder<MineMessageInfo, Long> updateBuilder = dao.updateBuilder();
					updateBuilder.updateColumnValue("unReadCount", 0);
					updateBuilder.updateColumnValue("status", MineMessageInfo.Status.READED);
					updateBuilder.where().idEq(id);
					// prepare turns the builder into a statement that dao.update runs; ret is the
					// affected row count and is only logged.
					int ret = dao.update(updateBuilder.prepare());
					MLog.debug("ImDb", "clearMineMessageUnReadCountById,delete id=%d,update ret=%d", id, ret);
					mineMsg.unReadCount = 0;
					mineMsg.status = MineMessageInfo.Status.READED;
					result.resultObject = mineMsg;
				}
			}

			@Override
			public void onSucceed(Object obj) {
				MLog.debug(this, "clearMineMessageUnReadCountById succeeded,id=%d", id);
				notifyClients(IImDbClient.class, "onClearMineMessageUnReadCountById",(MineMessageInfo) obj, null);
			}

			@Override
			public void onFail(CoreError error) {
				MLog.debug(this, "clearMineMessageUnReadCountById failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "onClearMineMessageUnReadCountById", null, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Applies the clear from clearMineMessageUnReadCountById to each listed item inside one batch.
	 * Items whose id has no stored row are skipped and left unchanged; the others are changed in
	 * the caller's list, which is what the callback returns.
	 */
	@Override
	public void batchClearMineMessageUnReadCountByList(final List<MineMessageInfo> list) {
		if(list != null && list.size() > 0){

			DbCommand cmd = new DbCommand() {
				@Override
				public void execute() throws Exception {
					final Dao<MineMessageInfo, Long> dao = getDao(MineMessageInfo.class);
					Integer r = dao.callBatchTasks(new Callable<Integer>() {
						@Override
						public Integer call() throws Exception {
							int r = 0;
							MLog.debug(this, "execute batchClearMineMessageUnReadCountByList,list size=%d", list.size());
							for (MineMessageInfo item:list){
								// The lookup by id keeps both the update and the in-memory change
								// to items that are really stored.
								MineMessageInfo mineMsg = dao.queryForId(item.id);
								if (mineMsg != null) {
									UpdateBuilder<MineMessageInfo, Long> updateBuilder = dao.updateBuilder();
									updateBuilder.updateColumnValue("unReadCount", 0);
									updateBuilder.updateColumnValue("status", MineMessageInfo.Status.READED);
									updateBuilder.where().idEq(item.id);
									int ret = dao.update(updateBuilder.prepare());
									MLog.debug("ImDb", "batchClearMineMessageUnReadCountByList,delete id=%d,update ret=%d", item.id, ret);
									item.unReadCount = 0;
									item.status = MineMessageInfo.Status.READED;
								}

							}
							return r;
						}
					});

					result.resultObject = list;
				}

				@Override
				public void onSucceed(Object obj) {
					MLog.debug(this, "batchClearMineMessageUnReadCountByList succeeded,insert size=%d",list.size());
					notifyClients(IImDbClient.class, "batchClearMineMessageUnReadCount", (List<MineMessageInfo>)obj, null);
				}

				@Override
				public void onFail(CoreError error) {
					MLog.debug(this, "batchClearMineMessageUnReadCountByList failed: " + error.message, error.throwable);
					notifyClients(IImDbClient.class, "batchClearMineMessageUnReadCount", list, error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Lists the senderUid of friend-message conversations with a positive unReadCount and reports
	 * them through onQuery1v1UnreadUserIds with true, or false and null on failure.
	 */
	@Override
	public void queryUnreadFriendMsgSenderUidList() {
		DbCommand cmd = new DbCommand() {
			@Override
			public void execute() throws Exception {
				Dao<MineMessageInfo, Long> dao = getDao(MineMessageInfo.class);
				QueryBuilder<MineMessageInfo, Long> qb = dao.queryBuilder();
				qb.selectColumns("senderUid");
				qb.where().gt("unReadCount", 0).and().eq("msgType", MineMsgType.FriendMsg);
				// The query runs raw, so each row comes back as strings; only senderUid was
				// selected, so column 0 of each row is that id.
				GenericRawResults<String[]> rawResults = dao.queryRaw(qb.prepareStatementString());

				final List<Long> senderUidList = new ArrayList<Long>();
				for (String[] resultArray : rawResults) {
					// Long.parseLong throws on a non-numeric value, which aborts the command.
					senderUidList.add(Long.parseLong(resultArray[0]));
				}
				// Closing releases the raw result cursor once every row has been read.
				rawResults.close();
				result.resultObject = senderUidList;
			}

			@Override
			public void onSucceed(Object obj) {
				@SuppressWarnings("unchecked")
				final List<Long> senderUidList = (ArrayList<Long>) obj;
				notifyClients(IImDbClient.class, "onQuery1v1UnreadUserIds", true, senderUidList);
				MLog.verbose(this, "devlog,  queryUnreadFriendMsgSenderUidList senderUidList = " + senderUidList);
			}

			@Override
			public void onFail(CoreError error) {
				MLog.error(this, "devlog,  queryUnreadFriendMsgSenderUidList error = " + error + ", msg = " + (error != null ? error.message : null));
				notifyClients(IImDbClient.class, "onQuery1v1UnreadUserIds", false, null);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Reads at most 100 system notices, newest sendTime first. A null result skips the callback; a
	 * failure reports an empty list with the error instead of null.
	 */
	@Override
	public void queryAllSysMessageList() {
		DbCommand dbCommand = new DbCommand() {
			@Override
			public void execute() throws Exception {
				MLog.debug(this, "execute queryAllMineMessageList");
				Dao<SysMessageInfo, Long> dao = getDao(SysMessageInfo.class);
				List<SysMessageInfo> sysMsgList = dao.query(dao.queryBuilder().orderBy("sendTime", false).limit(100L).prepare());
				result.resultObject = sysMsgList;
			}

			@Override
			public void onSucceed(Object obj) {
				if (obj != null) {
					List<SysMessageInfo> sysMsgList = (ArrayList<SysMessageInfo>) obj;
					notifyClients(IImDbClient.class, "onQueryAllSysMessageList", sysMsgList, null);
					MLog.debug(this, "queryAllSysMessageList succeeded,list size=%d", sysMsgList.size());
				}
			}

			@Override
			public void onFail(CoreError error) {
				MLog.debug(this, "queryAllSysMessageList failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "onQueryAllSysMessageList", Collections.emptyList(), error);
			}
		};
		sendCommand(dbCommand);
	}

	/**
	 * Merges system notices like batchInsertOrUpdateMineMessage: a match copies the stored id and
	 * updates the row, no match inserts. Null or empty input queues nothing; the callback gets the
	 * caller's list with matched ids filled in.
	 */
	@Override
	public void batchInsertOrUpdateSysMessage(final List<SysMessageInfo> list) {
		if (list != null && list.size() > 0) {

			DbCommand cmd = new DbCommand() {
				@Override
				public void execute() throws Exception {
					final Dao<SysMessageInfo, Long> dao = getDao(SysMessageInfo.class);
					Integer callBatchTasks = dao.callBatchTasks(new Callable<Integer>() {
						@Override
						public Integer call() throws Exception {
							int r = 0;
							MLog.debug(this, "execute batchInsertOrUpdateSysMessage,list size=%d", list.size());
							for (SysMessageInfo item:list){
								SysMessageInfo result = null;
								// Matching key by type: AddFriend notices on senderUid, AddGroup
								// on senderGid plus senderFid, AddReceiveGroup on senderGid plus
								// senderUid.
								if (item.msgType == MineMsgType.AddFriend) {
									result  = dao.queryForFirst(dao.queryBuilder().where()
											.eq("senderUid", item.senderUid).prepare());
								} else if (item.msgType == MineMsgType.AddGroup) {
									result = dao.queryForFirst(dao.queryBuilder().where()
											.eq("senderGid", item.senderGid).and()
											.eq("senderFid", item.senderFid).prepare());
								} else if (item.msgType == MineMsgType.AddReceiveGroup) {
									result = dao.queryForFirst(dao.queryBuilder().where()
											.eq("senderGid", item.senderGid).and().
													eq("senderUid", item.senderUid).prepare());
								}else{
									// Any other msgType stops the loop, so that item and all later
									// items are skipped while earlier ones stay written.
									break;
								}
								if(result != null){
									item.id = result.id;
									r += dao.update(item);
								}else{
									r += dao.create(item);
								}
							}

							return r;
						}
					});

					result.resultObject = list;
				}

				@Override
				public void onSucceed(Object obj) {
					MLog.debug(this, "onBatchInsertOrUpdateSysMessage succeeded,insert size=%d",((List<SysMessageInfo>) obj).size());
					notifyClients(IImDbClient.class, "onBatchInsertOrUpdateSysMessage", (List<SysMessageInfo>) obj, null);
				}

				@Override
				public void onFail(CoreError error) {
					MLog.debug(this, "onBatchInsertOrUpdateSysMessage failed: " + error.message, error.throwable);
					notifyClients(IImDbClient.class, "onBatchInsertOrUpdateSysMessage", Collections.emptyList(), error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Deletes one system notice by id; the count is logged and the id echoed to listeners.
	 */
	@Override
	public void deleteSysMessageById(final long id) {
		DbCommand cmd = new DbCommand() {
			@Override
			public void execute() throws Exception {
				Dao<SysMessageInfo, Long> dao = getDao(SysMessageInfo.class);
				result.resultObject = dao.deleteById(id);
			}

			@Override
			public void onSucceed(Object obj) {
				MLog.debug(this, "deleteSysMessageById succeeded,effectCount=%d", (Integer) obj);
				notifyClients(IImDbClient.class, "onDeleteSysMessageById", id, null);
			}

			@Override
			public void onFail(CoreError error) {
				MLog.debug(this, "deleteSysMessageById failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "onDeleteSysMessageById", id, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Sets only the status column of one notice; an id with no row affects 0 rows and still
	 * reports success with the id and status.
	 */
	@Override
	public void updateSysMessageStatus(final long id, final SysMessageInfo.SysMsgStatus sysMsgStatus) {
		DbCommand cmd = new DbCommand() {
			@Override
			public void execute() throws Exception {
				Dao<SysMessageInfo, Long> dao = getDao(SysMessageInfo.class);
				UpdateBuilder<SysMessageInfo, Long> ub = dao.updateBuilder();
				ub.updateColumnValue("status", sysMsgStatus).where().idEq(id);
				result.resultObject = ub.update();
			}

			@Override
			public void onSucceed(Object obj) {
				MLog.debug(this, "updateSysMessageStatus succeeded,id=%d,effectCount=%d", id, (Integer) obj);
				notifyClients(IImDbClient.class, "onUpdateSysMessageStatus", id, sysMsgStatus, null);
			}

			@Override
			public void onFail(CoreError error) {
				MLog.debug(this, "updateSysMessageStatus id="+id+",failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "onUpdateSysMessageStatus", id, sysMsgStatus, error);
			}
		};
		sendCommand(cmd);
	}

	

	/**
	 * Reads the MaxSeqInfo row stored under id; a missing row reaches onQueryMaxSeq as null with
	 * no error.
	 */
	@Override
	public void queryMaxSeq(final int id) {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				MLog.info(TAG, "queryMaxSeq id = " + id);
				Dao<MaxSeqInfo, Integer> dao = getDao(MaxSeqInfo.class);
				MaxSeqInfo info = dao.queryForId(id);
				result.resultObject = info;
			}

			public void onSucceed(final Object obj) {
				MaxSeqInfo info = (MaxSeqInfo) obj;
				MLog.info(TAG, "queryMaxSeq succeeded: " + (info != null ? info.maxSeq1 + " " + info.maxSeq2 : 0));
				notifyClients(IImDbClient.class, "onQueryMaxSeq", id, info, null);
			}

			public void onFail(final CoreError error) {
				MLog.error(TAG, "queryMaxSeq failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "onQueryMaxSeq", id, null, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Inserts or replaces the MaxSeqInfo row keyed by its id; a null info is logged and nothing is
	 * queued.
	 */
	@Override
	public void save1v1MsgMaxSeq(final MaxSeqInfo info) {
		if (info == null) {
			MLog.error(TAG, "save1v1MsgMaxSeq info is NULL");
			return;
		}

		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				MLog.info(TAG, "save1v1MsgMaxSeq info = " + (info != null ? info.maxSeq1 + " " + info.maxSeq2 : 0));
				Dao<MaxSeqInfo, Integer> dao = getDao(MaxSeqInfo.class);
				dao.createOrUpdate(info);
			}

			public void onSucceed(Object obj) {
				MLog.info(TAG, "saveMaxSeq succeeded: " + (info != null ? info.maxSeq1 + " " + info.maxSeq2 : 0));
				notifyClients(IImDbClient.class, "onSaveMaxSeq", obj);
			}

			public void onFail(final CoreError error) {
				MLog.error(TAG, "saveMaxSeq failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "onSaveMaxSeq", new Object());
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Counts a buddy's unread incoming messages: rows with read_state 16, msg_status 48 and a
	 * send_uid other than selfId. Either id at 0 or below logs and returns with no callback;
	 * failure reports false with a count of 0.
	 */
	@Override
	public void queryCountOf1v1UnreadMsg(final long buddyId, final long selfId) {
		if(buddyId <= 0 || selfId <= 0) {
			MLog.error(TAG, "queryCountOfUnreadMsg with invaild param buddyid = " + buddyId + ", selfid = " + selfId);
			return;
		}

		// The per-buddy table name is worked out on the calling thread; which table is used is
		// decided inside execute, when the existence check runs.
		final String friendTableName = getFriendTableName(buddyId);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				// 判断是否好友，传buddyid
				DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
				//创建表
				MLog.verbose(TAG, "queryCountOfUnreadMsg create table with name = "+ config.getTableName());
				// Creating the chosen table first lets a count for a buddy with no stored messages
				// return 0 instead of failing on a missing table.
				DbManager.createImDbTableWithConfig(buddyId, config);
				Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				
				Long count = 0L;
				
				// The names match only when the per-buddy table exists; the shared table needs the
				// extra reverse2 filter because it holds messages of every buddy whose id has the
				// same remainder.
				if (friendTableName.equals(config.getTableName())) {
					Where<Im1v1MsgInfo, Integer> where = dao.queryBuilder().where();
					where.eq("read_state", 16);
					where.and();
					where.ne("send_uid", selfId);
					where.and();
					where.eq("msg_status", 48);
					
					count = where.countOf();
				} else {
					Where<Im1v1MsgInfo, Integer> where = dao.queryBuilder().where();
					where.eq("read_state", 16);
					where.and();
					where.ne("send_uid", selfId);
					where.and();
					where.eq("msg_status", 48);
					where.and();
					where.eq("reverse2", "" + buddyId);
					
					count = where.countOf();
				}
				result.resultObject = count;
			}

			public void onSucceed(final Object obj) {
				long count = (Long) obj;
				MLog.debug(TAG, "queryCountOfUnreadMsg success, buddyid = " + buddyId + ", count = " + count);
				notifyClients(IImDbClient.class, "onQueryCountOf1v1UnreadMsg", true, buddyId, count);
			}

			public void onFail(final CoreError error) {
				notifyClients(IImDbClient.class, "onQueryCountOf1v1UnreadMsg", false, buddyId, 0);
				MLog.error(TAG, "queryCountOfUnreadMsg error, buddyid = " + buddyId);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Single-message form: after its own check that buddyId is positive and info is not null,
	 * wraps info in a one-element list and reuses the list overload.
	 */
	@Override
	public void save1v1Msg(final long buddyId, final Im1v1MsgInfo info) throws java.sql.SQLException {
		if(buddyId <= 0 || info == null){
			MLog.error(TAG, "save1v1Msg with invaild param buddyid = " + buddyId + ", info = " + info);
			return;
		}

		List<Im1v1MsgInfo> infoList = new ArrayList<Im1v1MsgInfo>();
		infoList.add(info);
		save1v1Msg(buddyId, infoList);
	}

	/**
	 * Stores messages for one buddy. A message whose id is set and already stored updates the
	 * matching row by local sequence id; any other is inserted with reverse2 set to the buddy id.
	 * Success notifies onSave1v1MsgSuceess and then schedules a latest-message refresh.
	 */
	@Override
	public void save1v1Msg(final long buddyId, final List<Im1v1MsgInfo> infoList) throws SQLException  {
		// A non-positive buddyId or a null or empty list logs and returns; no callback is sent.
		if(buddyId <= 0 || FP.empty(infoList)){
			MLog.error(TAG, "save1v1Msg with invaild param buddyid = " + buddyId + ", infoList = " + infoList);
			return;
		}
		
		final String tableName = this.getFriendTableName(buddyId);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, tableName);
				// Must run before createImDbTableWithConfig: it writes a mapping only while the
				// shared table does not yet exist, and would return early if the table were
				// created first.
				createDivideRefrenceTable(buddyId, config, tableName);
				DbManager.createImDbTableWithConfig(buddyId, config);
				
				final Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				dao.callBatchTasks(new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						for(Im1v1MsgInfo info : infoList) {
							// extractId reads the message's id field; a null id always takes the
							// insert branch.
							if(dao.extractId(info) != null && dao.idExists(dao.extractId(info))) {
								UpdateBuilder updateBuilder = dao.updateBuilder();
								// The where uses local_seq_id and msg_status 48, not the extracted
								// id, so a row already at 49 is not rewritten and every live row
								// in the table with that local sequence id is updated.
								Where updateWhere = updateBuilder.where().eq("local_seq_id", info.seqId)
										.and().eq("msg_status", 48);
								// In a shared table the local sequence id alone could match
								// another buddy's row, so reverse2 narrows the update to this
								// buddy.
								if (!tableName.equals(config.getTableName())) {
									updateWhere.and().eq("reverse2", buddyId + "");
								}
								
								updateBuilder.updateColumnValue("msgText", info.msgText);
								updateBuilder.updateColumnValue("read_state", info.readType);
								updateBuilder.updateColumnValue("send_state", info.sendType);
								updateBuilder.updateColumnValue("nickName", info.nickName);
								updateBuilder.updateColumnValue("sender_icon", info.senderIcon);
								updateBuilder.updateColumnValue("msg_type", info.msgType);
								updateBuilder.updateColumnValue("reverse1", info.reverse1);
								// reverse2 is written from buddyId rather than from info, so an
								// updated row stays tagged with this buddy.
								updateBuilder.updateColumnValue("reverse2", buddyId + "");
								updateBuilder.updateColumnValue("reverse3", info.reverse3);
								updateBuilder.updateColumnValue("send_uid", info.sendUid);
								updateBuilder.updateColumnValue("msg_send_timestamp", info.timeStamp);
								updateBuilder.updateColumnValue("isSend", info.isSend);
								updateBuilder.updateColumnValue("clientGuid", info.clientGuid);
								updateBuilder.updateColumnValue("seq_id", info.globSeqid);
								updateBuilder.updateColumnValue("seq_id_ex", info.globSeqIdEx);
								updateBuilder.updateColumnValue("mParam", info.mParam);
								// msg_status is taken from info, so a message saved with msgStatus
								// 49 leaves the stored row at 49 and later live-message reads skip
								// it.
								updateBuilder.updateColumnValue("msg_status", info.msgStatus);
								updateBuilder.update();
							}
							else {
								// reverse2 is set on the object before create, so rows in the
								// per-buddy table carry the buddy id too, and the caller's message
								// object is changed.
								info.reverse2 = buddyId + "";
								dao.create(info);
							}
						}
						return null;
					}
				});
				
			}

			public void onSucceed(Object obj) {
				notifyClients(IImDbClient.class, "onSave1v1MsgSuceess", buddyId, infoList);
				MLog.debug(TAG, "save1v1Msg success");
				// The 100 ms delay on the main-looper handler runs
				// queryBuddyLatestNotDeleteMsgAndNotify after the save callback has been sent,
				// reading the newest live message back.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						queryBuddyLatestNotDeleteMsgAndNotify(buddyId);
					}
				}, 100);

			}

			public void onFail(CoreError error) {
				notifyClients(IImDbClient.class, "onSave1v1MsgError", buddyId, infoList);
				MLog.error(TAG, "save1v1Msg error, e = " + error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * create the divide table index only if this is not a friend or this is a new divide 1 v 1 msg table
	 */
	public void createDivideRefrenceTable(long buddyId, DatabaseTableConfig<Im1v1MsgInfo> config, String tableName) {
		// Only the shared-table case is handled: when the config's name differs from tableName,
		// the buddy has no per-buddy table.
		if(!tableName.equals(config.getTableName())) {// not a friend
			boolean isDivideTableExist = this.isTableExist(config.getTableName());
			
			// An existing shared table means no row is written, so only the first buddy that needs
			// a given shared table gets a mapping row.
			if(isDivideTableExist) {
				return;
			}
			
			try {
				//create divide reference table if not exist
				DatabaseTableConfig<ImDivideTableReferenceInfo> divideTableConfig = getDivideTableReferenceTableConfig();
				Dao<ImDivideTableReferenceInfo, Integer> dao = this.getDaoNoCacheWithConfig(divideTableConfig);
				
				ImDivideTableReferenceInfo referenceInfo = new ImDivideTableReferenceInfo();
				referenceInfo.setUid(buddyId);
				referenceInfo.setDivide_table_name(config.getTableName());
				// The reference table is created before createOrUpdate so the first mapping has a
				// table to go into; a SQLException from either step is logged and swallowed, so
				// the message save goes on.
				DbManager.createImDbTableWithConfig(buddyId, divideTableConfig);
				dao.createOrUpdate(referenceInfo);
			} catch (SQLException e) {
				MLog.error(this, "[db] createDivideRefrenceTable error == "+e);
			}
			
		}
	}

	/**
	 * Waits for one onQueryLastestNotDelete1v1Msg answer for this buddy, then pushes that message
	 * to the message tab and refreshes the unread count. The temporary listener is added before
	 * the query is queued so the answer cannot arrive before anyone listens.
	 */
	@Override
	public void queryBuddyLatestNotDeleteMsgAndNotify(final long buddyId) {
		// Anonymous object whose method carries @CoreEvent for IImDbClient, so once added with
		// CoreManager.addClient it can receive that callback.
		Object client = new Object() {
			@SuppressWarnings("unused")
			@CoreEvent(coreClientClass = IImDbClient.class)
			public void onQueryLastestNotDelete1v1Msg(boolean success, long bId, Im1v1MsgInfo info) {
				// Answers for other buddies are ignored and the listener stays registered, so
				// refreshes for different buddies running at once each wait for their own result.
				if (buddyId != bId) {
					MLog.debug(this, "onQueryLastestNotDelete1v1Msg not the same buddy, buddyid = " + buddyId + ", bid = " + bId);
					return;
				}

				// Removal happens on the first matching answer, whether or not it carries a
				// message, so this listener acts at most once.
				CoreManager.removeClient(this);
				if (success && info != null) {
					notifyNewMsgs(buddyId, info);
					//更新对话列表栏的未读消息数量
					queryCountOf1v1UnreadMsg(buddyId,CoreManager.getAuthCore().getUserId());

				}

				else {
					MLog.warn(this, "onQueryLastestNotDelete1v1Msg success = " + success + ", buddyId = " + buddyId + ", info = " + info);
				}
			}
		};
		CoreManager.addClient(client);
		queryLastestNotDelete1v1Msg(buddyId);
	}

	/**
	 * Wraps the single message into a map from buddy id to a one-element list, the shape passed to
	 * onNotifyMsgTabNewMsgs on IIm1v1MsgClient.
	 */
	private void notifyNewMsgs(long buddyId, Im1v1MsgInfo info) {
		Map<Long, List<Im1v1MsgInfo>> notifyData = new HashMap<Long, List<Im1v1MsgInfo>>();
		List<Im1v1MsgInfo> infos = new ArrayList<Im1v1MsgInfo>();
		infos.add(info);
		notifyData.put(buddyId, infos);
		notifyClients(IIm1v1MsgClient.class, "onNotifyMsgTabNewMsgs", notifyData);
	}

	/**
	 * Chooses the table for a buddy: the per-buddy table when a table named tableName exists,
	 * otherwise the shared table from get1v1MsgUnFriendTableConfig. Callers compare the returned
	 * name with tableName to know which one they got.
	 */
	private DatabaseTableConfig<Im1v1MsgInfo> get1v1MsgTableConfig(long buddyId, String tableName) {
		DatabaseTableConfig<Im1v1MsgInfo> config;
		
		if(isTableExist(tableName)) {
			config =  get1v1MsgFriendTableConfig(buddyId, tableName);
		} else {
			config = get1v1MsgUnFriendTableConfig(buddyId);
		}
		
		return config;
	}

	/**
	 * Upserts one message row into the buddy's chosen table. Table choice and DAO creation happen
	 * on the calling thread, no buddy id check is made, and results are only logged.
	 */
	@Override
	public void updateImageInfo(long buddyId, Im1v1MsgInfo info) {
		final String friendTableName = this.getFriendTableName(buddyId);
		final DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
		final Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
		
		final Im1v1MsgInfo finalInfo = info;
		
		DbCommand cmd = new DbCommand() {
			@Override
			public void execute() throws Exception {
				dao.createOrUpdate(finalInfo);
			}

			@Override
			public void onSucceed(Object obj) {
				MLog.debug(TAG, "updateImageInfo success, table name = "+config.getTableName() + ", info = " + String.valueOf(finalInfo));
			}

			@Override
			public void onFail(CoreError error) {
				MLog.error(TAG, "updateImageInfo error, table name = "+config.getTableName() + ", info = " + String.valueOf(finalInfo));						
			}
		};

		this.sendCommand(cmd);		
	}
	
	/**
	 * Builds IM_1V1_MSG_PREFIX plus the MD5Utils digest of the decimal id, caching the full name
	 * per id so later calls skip the hashing.
	 */
	private String getFriendTableName(long buddyId) {
		String tableName;
		if (mUidMD5Cache.containsKey(buddyId)) {
			tableName = mUidMD5Cache.get(buddyId);
		} else {
			String dbNameSuffix = MD5Utils.getMD5String(String.valueOf(buddyId));
			tableName = IM_1V1_MSG_PREFIX + dbNameSuffix;
			mUidMD5Cache.put(buddyId, tableName);
		}
		MLog.debug(TAG, "[getFriendTableName] tableName=" + tableName + ", buddyId=" + buddyId);
		return tableName;
	}
	
	/**
	 * Picks the shared table by remainder, e.g. 129 gives suffix 1 and 256 gives suffix 0. Java
	 * keeps the sign of the dividend, so -5 % 128 is -5 and a negative id would yield a name
	 * ending in -5.
	 */
	private String getUnFriendTableName(long buddyId) {
		String dbNameSuffix = String.valueOf(buddyId % DIVIDE_TABLE_NUM);
		String tableName = IM_1V1_UN_FRIEND_MSG_PREFIX + dbNameSuffix;
		return tableName;
	}

	/**
	 * Points Im1v1MsgInfo at the given per-buddy table name, so a DAO for that one table can be
	 * built from the same entity class.
	 */
	private DatabaseTableConfig<Im1v1MsgInfo> get1v1MsgFriendTableConfig(long buddyId, String tableName) {
		DatabaseTableConfig<Im1v1MsgInfo> config = new DatabaseTableConfig<Im1v1MsgInfo>();
		config.setTableName(tableName);

		Class clazz = Im1v1MsgInfo.class;
		config.setDataClass(clazz);
		return config;
	}
	
	/**
	 * Same kind of config, but naming the shared table chosen by getUnFriendTableName.
	 */
	private DatabaseTableConfig<Im1v1MsgInfo> get1v1MsgUnFriendTableConfig(long buddyId) {
		DatabaseTableConfig<Im1v1MsgInfo> config = new DatabaseTableConfig<Im1v1MsgInfo>();
		String tableName = this.getUnFriendTableName(buddyId);
		config.setTableName(tableName);

		Class clazz = Im1v1MsgInfo.class;
		config.setDataClass(clazz);
		return config;
	}
	
	/**
	 * Checks sqlite_master for a table with exactly this name, trimmed. A null name, a missing
	 * table or any exception gives false, and the cursor is closed in every case.
	 */
	public boolean isTableExist(String tabName) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getSqliteDb();				
			// The name is bound as an argument rather than pasted into the SQL, so quotes in a
			// table name cannot break the statement.
			String sql = "select count(*) as c from sqlite_master  where type ='table' and name = ? ";
			cursor = db.rawQuery(sql, new String[]{tabName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {
			MLog.error(this, "[db] tabbleIsExist error =="+e);
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Maps ImSayHelloUserInfo onto IM_SAY_HELLO_USER_TABLE_NAME for batchSaveSayHelloUserInfoList.
	 */
	private DatabaseTableConfig<ImSayHelloUserInfo> getImSayHelloTableConfig() {
		DatabaseTableConfig<ImSayHelloUserInfo> config = new DatabaseTableConfig<ImSayHelloUserInfo>();
		config.setTableName(IM_SAY_HELLO_USER_TABLE_NAME);

		Class clazz = ImSayHelloUserInfo.class;
		config.setDataClass(clazz);
		return config;
	}
	
	/**
	 * Maps ImDivideTableReferenceInfo onto IM_DIVIDE_TABLE_REFERENCE_USER_TABLE_NAME for
	 * createDivideRefrenceTable.
	 */
	private DatabaseTableConfig<ImDivideTableReferenceInfo> getDivideTableReferenceTableConfig() {
		DatabaseTableConfig<ImDivideTableReferenceInfo> config = new DatabaseTableConfig<ImDivideTableReferenceInfo>();
		config.setTableName(IM_DIVIDE_TABLE_REFERENCE_USER_TABLE_NAME);

		Class clazz = ImDivideTableReferenceInfo.class;
		config.setDataClass(clazz);
		return config;
	}
	
	/**
	 * Maps ImFriendInfo onto IM_UN_FRIEND_USER_TABLE_NAME, so the same entity class serves both
	 * the friend and the non-friend lists.
	 */
	private DatabaseTableConfig<ImFriendInfo> getImUnFriendTableConfig() {
		DatabaseTableConfig<ImFriendInfo> config = new DatabaseTableConfig<ImFriendInfo>();
		config.setTableName(IM_UN_FRIEND_USER_TABLE_NAME);

		Class clazz = ImFriendInfo.class;
		config.setDataClass(clazz);
		return config;
	}


	/**
	 * Reads every message row for the buddy with no msg_status filter, so rows at 49 are included.
	 * A non-positive id reports null at once without touching the database.
	 */
	@Override
	public void query1v1AllMsg(final long buddyId) {
		if(buddyId <= 0) {
			MLog.error(TAG, "query1v1Msg with invaild param buddyid = " + buddyId);
			notifyClients(IImDbClient.class, "onQueryIm1v1MsgInfoList", buddyId, null, null);
			return;
		}
		
		final String friendTableName = getFriendTableName(buddyId);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
				Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				List<Im1v1MsgInfo> data;
				
				// The per-buddy table holds only this buddy, so every row is taken; in the shared
				// table rows are picked by reverse2.
				if (friendTableName.equals(config.getTableName())) {
					data = dao.queryForAll();
				} else {
					data = dao.queryForEq("reverse2", "" + buddyId);
				}
				
				result.resultObject = data;
			}

			public void onSucceed(Object obj) {
				List<Im1v1MsgInfo> data = (List<Im1v1MsgInfo>) obj;
				notifyClients(IImDbClient.class, "onQueryIm1v1MsgInfoList", buddyId, data, null);
				MLog.debug(TAG, "query1v1Msg success");
			}

			public void onFail(CoreError error) {
				notifyClients(IImDbClient.class, "onQueryIm1v1MsgInfoList", buddyId, null, error);
				MLog.error(TAG, "query1v1Msg error e = " + error);
			}
		};
		sendCommand(cmd);
	}
	
	/**
	 * Returns the oldest message with read_state 16 and msg_status 48, ordered by
	 * msg_send_timestamp ascending; null means there is none. A bad id reports false at once.
	 */
	@Override
	public void query1v1FirstUnreadMsg(final long buddyId) {
		if(buddyId <= 0) {
			MLog.error(TAG, "query1v1FirstUnreadMsg with invaild param buddyid = " + buddyId);
			notifyClients(IImDbClient.class, "onQuery1v1FirstUnreadMsg", false, buddyId, null);
			return;
		}
		
		final String friendTableName = getFriendTableName(buddyId);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
				Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				Im1v1MsgInfo data;
				
				if (friendTableName.equals(config.getTableName())) {
					data = dao.queryForFirst(dao.queryBuilder()
							.orderBy("msg_send_timestamp", true)
							.where()
							.eq("read_state", 16)
							.and()
							.eq("msg_status", 48)
							.prepare());
				} else {
					data = dao.queryForFirst(dao.queryBuilder()
							.orderBy("msg_send_timestamp", true)
							.where()
							.eq("read_state", 16)
							.and()
							.eq("msg_status", 48)
							.and()
							.eq("reverse2", "" + buddyId)
							.prepare());
				}

				result.resultObject = data;
			}

			public void onSucceed(Object obj) {
				Im1v1MsgInfo data = (Im1v1MsgInfo) obj;
				notifyClients(IImDbClient.class, "onQuery1v1FirstUnreadMsg", true, buddyId, data);
				MLog.debug(TAG, "query1v1FirstUnreadMsg success");
			}

			public void onFail(CoreError error) {
				notifyClients(IImDbClient.class, "onQuery1v1FirstUnreadMsg", false, buddyId, null);
				MLog.error(TAG, "query1v1FirstUnreadMsg error e = " + error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Looks up the first message with this local_seq_id for the buddy and echoes seqID and code
	 * back to queryFriendMsgBySeqID listeners; a bad id or a failure reports false with a null
	 * message.
	 */
	@Override
	public void queryFriendMsgBySeqID(final long buddyId, final long seqID, final String code) {
		if(buddyId <= 0) {
			MLog.error(TAG, "queryFriendMsgBySeqID with invaild param buddyid = " + buddyId);
			notifyClients(IImDbClient.class, "queryFriendMsgBySeqID", false, buddyId, seqID, code, null);
			return;
		}
		
		final String friendTableName = getFriendTableName(buddyId);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
				Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				Im1v1MsgInfo data;
				
				if (friendTableName.equals(config.getTableName())) {
					data = dao.queryForFirst(dao.queryBuilder()
							.where()
							.eq("local_seq_id", seqID)
							.prepare());
				} else {
					data = dao.queryForFirst(dao.queryBuilder()
							.where()
							.eq("local_seq_id", seqID)
							.and()
							.eq("reverse2", "" + buddyId)
							.prepare());
				}
				
				result.resultObject = data;
			}

			public void onSucceed(Object obj) {
				Im1v1MsgInfo data = (Im1v1MsgInfo) obj;
				notifyClients(IImDbClient.class, "queryFriendMsgBySeqID", true, buddyId, seqID, code, data);
				MLog.debug(TAG, "queryFriendMsgBySeqID success");
			}

			public void onFail(CoreError error) {
				notifyClients(IImDbClient.class, "queryFriendMsgBySeqID", false, buddyId, seqID, code, null);
				MLog.error(TAG, "queryFriendMsgBySeqID error e = " + error);
			}
		};
		sendCommand(cmd);
	}	
	
	/**
	 * Pages a buddy's live messages backwards in time. With timestamp 0 or below it takes the
	 * newest size rows; otherwise up to size rows sent at or before timestamp, leaving out the row
	 * whose local_seq_id is seqId. The page is reversed before it is returned.
	 */
	@Override
	public void query1v1MsgByIndex(final long buddyId, final long timestamp, final long seqId, final long size) {
		if(buddyId <= 0) {
			MLog.error(TAG, "query1v1Msg with invaild param buddyid = " + buddyId);
			notifyClients(IImDbClient.class, "onQueryIm1v1MsgInfoListByIndex", buddyId, timestamp, null, null);
			return;
		}

		final String tableName = getFriendTableName(buddyId);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, tableName);
				// This check and the one inside get1v1MsgTableConfig test the same name, so the
				// branches below match the table the DAO was built for.
				boolean isFriendTableExist = isTableExist(tableName);
				MLog.info(TAG, "query1v1MsgByIndex-cmd-tableName ="+tableName +"isFriendTableExist ="+isFriendTableExist +",buddyId="+buddyId
						+",dao tableName="+config.getTableName());		
				Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				List<Im1v1MsgInfo> data = new LinkedList<Im1v1MsgInfo>();
				// Example: size 20 and timestamp 0 give the 20 newest rows, ties on
				// msg_send_timestamp broken by seq_id descending, then reversed so the oldest of
				// the 20 comes first.
				if (timestamp <= 0) {
					if (!isFriendTableExist) {
						data.addAll(dao
								.query(dao.queryBuilder()
										.orderBy("msg_send_timestamp", false)
										.orderBy("seq_id", false)
										.limit(size)
										.where().eq("msg_status", 48)
										.and().eq("reverse2", "" + buddyId)
										.prepare()));
					} else {
						data.addAll(dao
								.query(dao.queryBuilder()
										.orderBy("msg_send_timestamp", false)
										.orderBy("seq_id", false)
										.limit(size)
										.where().eq("msg_status", 48)
										.prepare()));
					}

				} else {
					//在表中查询发送时间小于等于timestamp，且本地seqId不等于传进来的seqId的。
					if (!isFriendTableExist) {
						// le includes rows sent at exactly timestamp, so the ne on local_seq_id is
						// what keeps the page's starting row out of the result.
						data.addAll(dao.queryBuilder()
								.limit(size)
								.orderBy("msg_send_timestamp", false)						
								.where()
								.ne("local_seq_id", seqId)
								.and()
								.le("msg_send_timestamp", timestamp)
								.and().eq("msg_status", 48)
								.and().eq("reverse2", "" + buddyId).query());
					}else{
						data.addAll(dao.queryBuilder()
								.limit(size)
								.orderBy("msg_send_timestamp", false)						
								.where()
								.ne("local_seq_id", seqId)
								.and()
								.le("msg_send_timestamp", timestamp)
								.and().eq("msg_status", 48).query());
					}
				}
				//显示时间顺序
				Collections.reverse(data);
				result.resultObject = data;
			}

			public void onSucceed(Object obj) {
				List<Im1v1MsgInfo> data = (List<Im1v1MsgInfo>) obj;
				notifyClients(IImDbClient.class, "onQueryIm1v1MsgInfoListByIndex", buddyId, timestamp, data, null);
				MLog.debug(TAG, "query1v1Msg success");
			}

			public void onFail(CoreError error) {
				notifyClients(IImDbClient.class, "onQueryIm1v1MsgInfoListByIndex", buddyId, timestamp, null, error);
				MLog.debug(TAG, "query1v1MsgByIndex-cmd-query1v1Msg error e = " + (error == null ? "" : error.message));
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Records the server's sequence numbers for a message this user sent: the row whose send_uid
	 * is the logged-in user and whose local_seq_id is localSeqId gets seq_id, seq_id_ex and
	 * send_state 33. The table is chosen on the calling thread at call time, not when the command
	 * runs.
	 */
	@Override
	public void updateSendedMsg(final long buddyId, final long localSeqId, final long seqId, final long seqIdEx) {
		if(buddyId <= 0) {
			MLog.error(TAG, "updateSendedMsg with invaild param buddyid = " + buddyId);
			return;
		}
		
		final String friendTableName = getFriendTableName(buddyId);
		final DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
		final Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				UpdateBuilder<Im1v1MsgInfo, Integer> updateBuilder = dao.updateBuilder();

				if (friendTableName.equals(config.getTableName())) {
					//更新条件为本地顺序号与自己uid，更新为服务器返回的顺序号并置为发送成功
					updateBuilder.where().eq("send_uid", CoreManager.getAuthCore().getUserId())
							.and().eq("local_seq_id", localSeqId);
					updateBuilder.updateColumnValue("seq_id", seqId);
					updateBuilder.updateColumnValue("seq_id_ex", seqIdEx);
					updateBuilder.updateColumnValue("send_state", 33);
					updateBuilder.update();
				} else {
					updateBuilder.where().eq("send_uid", CoreManager.getAuthCore().getUserId())
							.and().eq("local_seq_id", localSeqId)
							.and().eq("reverse2", "" + buddyId);
					updateBuilder.updateColumnValue("seq_id", seqId);
					updateBuilder.updateColumnValue("seq_id_ex", seqIdEx);
					updateBuilder.updateColumnValue("send_state", 33);
					updateBuilder.update();

				}
			}

			public void onSucceed(Object obj) {
				notifyClients(IImDbClient.class, "onUpdateSendedMsg", true, buddyId, localSeqId, seqId, seqIdEx);
				MLog.debug(TAG, "updateSendedMsg success, table name = "+config.getTableName() + ", buddyid = " + buddyId
						+ ", seqid = " + seqId
						+ ", seqidex = " + seqIdEx);
			}

			public void onFail(CoreError error) {
				notifyClients(IImDbClient.class, "onUpdateSendedMsg", false, buddyId, localSeqId, seqId, seqIdEx);
				MLog.error(TAG, "updateSendedMsg onFail, table name = "+config.getTableName() + ", buddyid = " + buddyId
						+ ", seqid = " + seqId
						+ ", seqidex = " + seqIdEx);				

				MLog.error(TAG, "updateSendedMsg onFail, error = " + error.message);
			}
		};

		sendCommand(cmd);
	}

	/**
	 * Same row match as updateSendedMsg but writes only send_state; outcomes are only logged and
	 * no listener is notified.
	 */
	@Override
	public void updateSendedMsgSendedState(final long buddyId, final long localSeqId, final int sendStatus) {
		if(buddyId <= 0) {
			MLog.error(TAG, "updateSendedMsg with invaild param buddyid = " + buddyId);
			return;
		}

		final String friendTableName = getFriendTableName(buddyId);
		final DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
		final Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				UpdateBuilder<Im1v1MsgInfo, Integer> updateBuilder = dao.updateBuilder();

				if (friendTableName.equals(config.getTableName())) {
				    //更新条件为本地顺序号与自己uid，只更新发送状态
				    updateBuilder.where().eq("send_uid", CoreManager.getAuthCore().getUserId())
				        .and().eq("local_seq_id", localSeqId);
				    updateBuilder.updateColumnValue("send_state", sendStatus);
				    updateBuilder.update();
				} else {
				    updateBuilder.where().eq("send_uid", CoreManager.getAuthCore().getUserId())
				        .and().eq("local_seq_id", localSeqId)
				        .and().eq("reverse2", "" + buddyId);
				    updateBuilder.updateColumnValue("send_state", sendStatus);
				    updateBuilder.update();
				}
			}

			public void onSucceed(Object obj) {
				MLog.debug(TAG, "updateSendedMsg success, table name = "+config.getTableName() + ", buddyid = " + buddyId + ", sendStatus = " + sendStatus);
			}

			public void onFail(CoreError error) {
				MLog.error(TAG, "updateSendedMsg onFail, table name = "+config.getTableName() + ", buddyid = " + buddyId + ", sendStatus = " + sendStatus);				
				MLog.error(TAG, "updateSendedMsg onFail, error = " + error.message);
			}
		};

		sendCommand(cmd);
	}

	/**
	 * Moves every read_state 16 row of the buddy to 17 in one update, with no sender or status
	 * filter, then requeries the unread count so the conversation list sees the change.
	 */
	@Override
	public void updateAllMsgReaded(final long buddyId) {
		if(buddyId <= 0) {
			MLog.error(TAG, "updateAllMsgReaded with invaild param buddyid = " + buddyId);
			return;
		}
		
		final String friendTableName = getFriendTableName(buddyId);
		final DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
		final Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				UpdateBuilder<Im1v1MsgInfo, Integer> updateBuilder = dao.updateBuilder();

				if (friendTableName.equals(config.getTableName())) {
					updateBuilder.where().eq("read_state", 16);
					updateBuilder.updateColumnValue("read_state", 17);
					updateBuilder.update();

				} else {
					updateBuilder.where().eq("read_state", 16)
							.and().eq("reverse2", "" + buddyId);
					updateBuilder.updateColumnValue("read_state", 17);
					updateBuilder.update();
				}
			}

			public void onSucceed(Object obj) {
				//在对话列表更新数字变成0
				queryCountOf1v1UnreadMsg(buddyId, CoreManager.getAuthCore().getUserId());
				MLog.debug(TAG, "updateAllMsgReaded success, table name = "+config.getTableName() + ", buddyid = " + buddyId);
			}

			public void onFail(CoreError error) {
				MLog.error(TAG, "updateAllMsgReaded onFail, table name = "+config.getTableName() + ", buddyid = " + buddyId);
				MLog.error(TAG, "updateSendedMsg onFail, error = " + error.message);
			}
		};

		sendCommand(cmd);
	}

	/**
	 * Marks incoming messages read up to a position: a row moves from read_state 16 to 17 when its
	 * seq_id is below seq, or equals seq with seq_id_ex at most seqEx. With seq 10 and seqEx 3,
	 * rows (9, 7) and (10, 2) change, while (10, 4) and (11, 0) stay.
	 */
	@Override
	public void update1v1MsgReaded(final long buddyId, final long seq, final long seqEx) {
		if(buddyId <= 0) {
			MLog.error(TAG, "update1v1MsgReaded with invaild param buddyid = " + buddyId);
			return;
		}
		
		final String friendTableName = getFriendTableName(buddyId);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
				Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				boolean isTableExist = isTableExist(friendTableName);
				// Without a per-buddy table the chosen shared table is created here, so a first
				// read report for a new buddy updates zero rows instead of failing.
				if(!isTableExist){
					DbManager.createImDbTableWithConfig(buddyId, config);
				}
				UpdateBuilder<Im1v1MsgInfo, Integer> updateBuilder = dao.updateBuilder();

				// isTableExist describes the per-buddy table, so true means every row belongs to
				// this buddy and no reverse2 filter is needed.
				if (isTableExist) {
					Where<Im1v1MsgInfo, Integer> where = updateBuilder.where();
					where.and(where.eq("read_state", 16), where.ne("read_state", 18),
							where.or(where.and(where.eq("seq_id", seq), where.le("seq_id_ex", seqEx)),
									where.lt("seq_id", seq)));
					updateBuilder.updateColumnValue("read_state", 17);
				} else {
					Where<Im1v1MsgInfo, Integer> where = updateBuilder.where();
					where.and(where.eq("read_state", 16), where.eq("reverse2", "" + buddyId),
							where.ne("read_state", 18),
							where.or(where.and(where.eq("seq_id", seq), where.le("seq_id_ex", seqEx)), where.lt("seq_id", seq)));
					updateBuilder.updateColumnValue("read_state", 17);
				}
				
				// The affected row count goes to onUpdate1v1MsgReaded; failure sends -1 in its
				// place.
				int upodateLines = updateBuilder.update();
				result.resultObject = upodateLines;
			}

			public void onSucceed(Object obj) {
				int effectedLines = (Integer)obj;
				MLog.debug(TAG, "update1v1MsgReaded success, buddyid = " + buddyId + ", update lines  = "+effectedLines);
				notifyClients(IImDbClient.class, "onUpdate1v1MsgReaded", true, buddyId, seq, seqEx, effectedLines);
				//在对话列表更新数字变成0
				queryCountOf1v1UnreadMsg(buddyId, CoreManager.getAuthCore().getUserId());
			}

			public void onFail(CoreError error) {
				MLog.error(TAG, "update1v1MsgReaded onFail, buddyid = " + buddyId);
				notifyClients(IImDbClient.class, "onUpdate1v1MsgReaded", false, buddyId, seq, seqEx, -1);			
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Sets msg_status 49 on all of a buddy's messages instead of deleting rows, then refreshes the
	 * latest live message so listeners see the conversation's new last entry. No check is made on
	 * buddyId.
	 */
	@Override
	public void delete1v1AllMsg(final long buddyId) {
		final String friendTableName = getFriendTableName(buddyId);
		DbCommand cmd = new DbCommand() {
			// Kept as a field because onSucceed and onFail log its table name; it is assigned as
			// the first step of execute.
			DatabaseTableConfig<Im1v1MsgInfo>config;
			@SuppressWarnings("unchecked")
			public void execute() throws Exception {
				config = get1v1MsgTableConfig(buddyId, friendTableName);
				Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				if (friendTableName.equals(config.getTableName())) {
					UpdateBuilder<Im1v1MsgInfo, Integer> updateBuilder = dao.updateBuilder();
					updateBuilder.updateColumnValue("msg_status", 49);
					updateBuilder.update();
				} else {
					UpdateBuilder<Im1v1MsgInfo, Integer> updateBuilder = dao.updateBuilder();
					updateBuilder.where().eq("reverse2", "" + buddyId);
					updateBuilder.updateColumnValue("msg_status", 49);
					updateBuilder.update();
				}
				
			}

			public void onSucceed(Object obj) {
				MLog.debug(TAG, "deleteAll1v1Msg success, table name = "+config.getTableName());
				queryBuddyLatestNotDeleteMsgAndNotify(buddyId);
			}

			public void onFail(CoreError error) {
				MLog.error(TAG, "deleteAll1v1Msg error, table name = "+config.getTableName());		
			}
		};
		sendCommand(cmd);		
	}

	/**
	 * Applies delete1v1AllMsg's status change to every conversation in list inside one batch,
	 * using each item's senderUid as the buddy. Null or empty input queues nothing; the callback
	 * gets the caller's list.
	 */
	@Override
	public void batchDelete1v1AllMsgByList(final List<MineMessageInfo> list) {
		if (list != null && list.size() > 0) {
			// Table names are built on the calling thread and matched by position, so entry i
			// belongs to list.get(i).
			final List<String> friendTableNameList = new ArrayList<String>();
			for(MineMessageInfo info : list){
				friendTableNameList.add(getFriendTableName(info.senderUid));
			}

			DbCommand cmd = new DbCommand() {
				@Override
				public void execute() throws Exception {
					// This DAO only supplies callBatchTasks; the writes go through a per-item DAO
					// built from each buddy's config.
					final Dao<Im1v1MsgInfo, Integer> dao = getDao(Im1v1MsgInfo.class);
					Integer callBatchTasks = dao.callBatchTasks(new Callable<Integer>() {
						@Override
						public Integer call() throws Exception {
							int r = 0;
							MLog.debug(this, "execute batchDelete1v1AllMsgByList,list size=%d",list.size());
							for (int i=0;i<list.size();i++){
								MineMessageInfo item = list.get(i);
								String	friendTableName = friendTableNameList.get(i);
								long buddyId = item.senderUid;
								DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
								// get1v1MsgTableConfig checks table existence again for each item,
								// so buddies with and without a per-buddy table in one list each
								// reach their own table.
								Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
								if (friendTableName.equals(config.getTableName())) {
									UpdateBuilder<Im1v1MsgInfo, Integer> updateBuilder = dao.updateBuilder();
									updateBuilder.updateColumnValue("msg_status", 49);
									updateBuilder.update();
								} else {
									UpdateBuilder<Im1v1MsgInfo, Integer> updateBuilder = dao.updateBuilder();
									updateBuilder.updateColumnValue("msg_status", 49).where().eq("reverse2", buddyId);
									
									updateBuilder.update();
								}

							}

							return r;
						}
					});

					result.resultObject = list;
				}

				@Override
				public void onSucceed(Object obj) {
					MLog.debug(this, "batchDelete1v1AllMsgByList succeeded,insert size=%d",list.size());
					notifyClients(IImDbClient.class, "batchDelete1v1AllMsgByList", (List<MineMessageInfo>)obj, null);
				}

				@Override
				public void onFail(CoreError error) {
					MLog.debug(this, "batchDelete1v1AllMsgByList failed: " + error.message, error.throwable);
					notifyClients(IImDbClient.class, "batchDelete1v1AllMsgByList", list, error);
				}
			};
			sendCommand(cmd);
		}
	}

	/**
	 * Marks one message deleted: msgStatus is set to 49 on the caller's object right away, then
	 * the queued command upserts it. On success the latest live message is re-read and pushed.
	 */
	@Override
	public void delete1v1Msg(long buddyId, Im1v1MsgInfo info) {
		final String friendTableName = getFriendTableName(buddyId);
		DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
		final Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
		// The caller's object is changed before the command runs, whether or not the write later
		// succeeds.
		info.msgStatus = 49;
		final Im1v1MsgInfo finalInfo = info;
		

		DbCommand cmd = new DbCommand() {
			@Override
			public void execute() throws Exception {
				dao.createOrUpdate(finalInfo);
			}

			@Override
			public void onSucceed(Object obj) {
				MLog.debug(TAG, "delete1v1Msg success, table name = "+config.getTableName() + ", info = " + String.valueOf(finalInfo));
				queryBuddyLatestNotDeleteMsgAndNotify(buddyId);
			}

			@Override
			public void onFail(CoreError error) {
				MLog.error(TAG, "delete1v1Msg error, table name = "+config.getTableName() + ", info = " + String.valueOf(finalInfo));						
			}
		};

		this.sendCommand(cmd);
	}

	
	/**
	 * Reads the newest message with msg_status 48 for the buddy and sends it, possibly null, with
	 * true to onQueryLastestNotDelete1v1Msg. A failure is only logged and sends no callback.
	 */
	@Override
	public void queryLastestNotDelete1v1Msg(final long buddyId) {
		final String friendTableName = getFriendTableName(buddyId);
		
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
				Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				Im1v1MsgInfo data;
				
				if (friendTableName.equals(config.getTableName())) {
					data = dao.queryForFirst(dao.queryBuilder()
							.orderBy("msg_send_timestamp", false)
							.where()
							.eq("msg_status", 48)
							.prepare());
				} else {
					data = dao.queryForFirst(dao.queryBuilder()
							.orderBy("msg_send_timestamp", false)
							.where()
							.eq("msg_status", 48)
							.and()
							.eq("reverse2", "" + buddyId)
							.prepare());
				}
				
				result.resultObject = data;
			}

			public void onSucceed(Object obj) {
				Im1v1MsgInfo data = (Im1v1MsgInfo) obj;
				notifyClients(IImDbClient.class, "onQueryLastestNotDelete1v1Msg", true, buddyId, data);
				MLog.debug(TAG, "queryLastestNotDelete1v1Msg success, data = "+data);
			}

			public void onFail(CoreError error) {
				MLog.error(TAG, "queryLastestNotDelete1v1Msg error = "+error);
			}
		};
		sendCommand(cmd);		
	}

	/**
	 * Lists the buddy's rows with read_state 16, with no msg_status filter. The table is created
	 * and the DAO built on the calling thread; if that throws, or the id is not positive,
	 * listeners get null data and a null error.
	 */
	@Override
	public void query1v1UnreadMsg(final long buddyId) {

		if(buddyId <= 0) {
			MLog.error(TAG, "query1v1UnreadMsg with invaild param buddyid = " + buddyId);

			notifyClients(IImDbClient.class, "onQuery1v1UnreadMsg", buddyId, null, null);
			return;
		}
		
		final String friendTableName = getFriendTableName(buddyId);
		DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
		
		//创建表
		MLog.verbose(TAG, "save1v1Msg create table with name = "+ config.getTableName());

		try {
			DbManager.createImDbTableWithConfig(buddyId, config);

			final Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
			DbCommand cmd = new DbCommand() {
				public void execute() throws Exception {
					List<Im1v1MsgInfo> data;

					if (friendTableName.equals(config.getTableName())) {						
						data = dao.query(dao.queryBuilder().where().eq("read_state", 16).prepare());
					} else {
						data = dao.query(dao.queryBuilder().where()
								.eq("read_state", 16).and().eq("reverse2", "" + buddyId).prepare());
					}
					result.resultObject = data;
				}

				public void onSucceed(Object obj) {

					List<Im1v1MsgInfo> data = (List<Im1v1MsgInfo>) obj;
					notifyClients(IImDbClient.class, "onQuery1v1UnreadMsg", buddyId, data, null);
					MLog.debug(TAG, "query1v1UnreadMsg success, table name = " + config.getTableName());
				}

				public void onFail(CoreError e) {

					notifyClients(IImDbClient.class, "onQuery1v1UnreadMsg", buddyId, null, e);
					MLog.error(TAG, "query1v1UnreadMsg error, table name = " + config.getTableName() + ", error = " + (e != null ? e.message : e));
				}
			};
			sendCommand(cmd);
		} catch (Exception e) {
			MLog.error(TAG, "query1v1UnreadMsg with invaild param buddyid = " + buddyId + ", e = " + e);

			notifyClients(IImDbClient.class, "onQuery1v1UnreadMsg", buddyId, null, null);
		}
	}

	
	/**
	 * Finds the newest message with read_state 17 for the buddy, ordered by msg_send_timestamp
	 * descending. A non-positive id, a setup exception or a failed query all report false with
	 * null.
	 */
	@Override
	public void queryBuddyLastedReadedMsgSeq(final long lastestSyncBuddyUid) {
		if(lastestSyncBuddyUid <= 0) {
			MLog.error(TAG, "query1v1UnreadMsg with invaild param buddyid = " + lastestSyncBuddyUid);

			notifyClients(IImDbClient.class, "onQueryBuddyLastedReadedMsgSeq", false, lastestSyncBuddyUid, null);
			return;
		}
		
		final String friendTableName = getFriendTableName(lastestSyncBuddyUid);
		DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(lastestSyncBuddyUid, friendTableName);
		
		//创建表
		MLog.verbose(TAG, "save1v1Msg create table with name = "+ config.getTableName());

		try {
			DbManager.createImDbTableWithConfig(lastestSyncBuddyUid, config);

			final Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
			DbCommand cmd = new DbCommand() {
				public void execute() throws Exception {
					Im1v1MsgInfo data;

					if (friendTableName.equals(config.getTableName())) {
						data = dao.queryForFirst(dao.queryBuilder()
								.orderBy("msg_send_timestamp", false).where()
								.eq("read_state", 17).prepare());
					} else {
						data = dao.queryForFirst(dao.queryBuilder()
								.orderBy("msg_send_timestamp", false)
								.where()
								.eq("read_state", 17)
								.and()								
								.eq("reverse2", "" + lastestSyncBuddyUid).prepare());
					}
					
					result.resultObject = data;
				}
	
				public void onSucceed(Object obj) {
	
					Im1v1MsgInfo data = (Im1v1MsgInfo) obj;
					notifyClients(IImDbClient.class, "onQueryBuddyLastedReadedMsgSeq", true, lastestSyncBuddyUid, data);
					MLog.debug(TAG, "queryBuddyLastedReadedMsgSeq success, table name = " + config.getTableName());
				}
	
				public void onFail(CoreError e) {
	
					notifyClients(IImDbClient.class, "onQueryBuddyLastedReadedMsgSeq", false, lastestSyncBuddyUid, null);
					MLog.error(TAG, "queryBuddyLastedReadedMsgSeq error, table name = " + config.getTableName() + ", error = " + (e != null ? e.message : e));
				}
			};
			sendCommand(cmd);
		} catch (Exception e) {
			MLog.error(TAG, "queryBuddyLastedReadedMsgSeq with invaild param buddyid = " + lastestSyncBuddyUid + ", e = " + e);

			notifyClients(IImDbClient.class, "onQueryBuddyLastedReadedMsgSeq", false, lastestSyncBuddyUid, null);
		}	
	}

	/**
	 * Pages a buddy's image messages, whose msgText contains a [dyimg] tag followed later by
	 * [/dyimg], backwards from ts and returns them oldest first; ts 0 or below starts from the
	 * newest.
	 */
	@Override
	public void query1v1ImageMsg(final long buddyId, long ts, final long size) {
		if (buddyId <= 0) {
			MLog.error(TAG, "query1v1Msg with invaild param buddyid = " + buddyId);
			notifyClients(IImDbClient.class, "onQueryIm1v1ImageMsgs", buddyId, null, null);
			return;
		}
		
		final String friendTableName = getFriendTableName(buddyId);
		final long timestamp = ts;
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<Im1v1MsgInfo> config = get1v1MsgTableConfig(buddyId, friendTableName);
				Dao<Im1v1MsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);

				List<Im1v1MsgInfo> data = new ArrayList<Im1v1MsgInfo>();						
				// Unlike query1v1MsgByIndex the time bound here is strict (lt), so nothing sent at
				// exactly ts comes back and no local_seq_id exclusion is used.
				if (config.getTableName().equals((friendTableName))) {						
					if (timestamp <= 0) {
						data.addAll(dao.query(dao.queryBuilder()
								.orderBy("msg_send_timestamp", false)
								.limit(size)
								.where()
								.like("msgText", "%[dyimg]%[/dyimg]%")
								.and()
								.eq("msg_status", 48)
								.prepare()));

					} else {
						data.addAll(dao
								.queryBuilder()
								.limit(size)
								.orderBy("msg_send_timestamp", false)
								.where()
								.like("msgText", "%[dyimg]%[/dyimg]%")
								.and()
								.lt("msg_send_timestamp", timestamp)
								.and()
								.eq("msg_status", 48)
								.query());
					}
				} else {
					if (timestamp <= 0) {
						data.addAll(dao
										.query(dao.queryBuilder()
												.orderBy("msg_send_timestamp", false)
												.limit(size)
												.where()
												.like("msgText", "%[dyimg]%[/dyimg]%")
												.and()
												.eq("msg_status", 48)
												.and()
												.eq("reverse2", "" + buddyId).prepare()));
					} else {
						data.addAll(dao
								.queryBuilder()
								.limit(size)
								.orderBy("msg_send_timestamp", false)
								.where()
								.like("msgText", "%[dyimg]%[/dyimg]%")
								.and()
								.lt("msg_send_timestamp", timestamp)
								.and()
								.eq("msg_status", 48)
								.and()
								.eq("reverse2", "" + buddyId).query());
					}
				}
				Collections.reverse(data);
				result.resultObject = data;
			}

			public void onSucceed(Object obj) {
				List<Im1v1MsgInfo> data = (List<Im1v1MsgInfo>) obj;
				notifyClients(IImDbClient.class, "onQueryIm1v1ImageMsgs", buddyId, data, null);
				MLog.debug(TAG, "queryImageMsg success");
			}
			
			public void onFail(CoreError error) {
				notifyClients(IImDbClient.class, "onQueryIm1v1ImageMsgs", buddyId, null, error);
				MLog.error(TAG, "queryImageMsg error, e = " + error);
			}
		};
		
		sendCommand(cmd);		
	}

	/***********群聊Im2群聊消息***********/

	@Override
	public void saveGroupMsg(final long gId, final long fId, final ImGroupMsgInfo info) throws java.sql.SQLException {
		// Single-message form: after checking that both ids are positive and info is not null,
		// wraps info in a list and reuses the list overload.
		if (gId <= 0 || fId <= 0 || info == null) {
			MLog.error(TAG, "saveGroupMsg with invaild param fId = "+fId  +", info = "+info);
			return;
		}

		List<ImGroupMsgInfo> list = new ArrayList<ImGroupMsgInfo>();
		list.add(info);
		saveGroupMsg(gId,fId, list);
	}
	
	/**
	 * Upserts group messages into the folder's table, creating it if needed, then requeries the
	 * folder's unread count. Non-positive ids or an empty list only log; a failed save is only
	 * logged, with no listener call.
	 */
	@Override
	public void saveGroupMsg(final long gId, final long fId, final List<ImGroupMsgInfo> infoList) throws SQLException {
		if (gId <= 0 || fId <= 0 || FP.empty(infoList)) {
			MLog.error(TAG, "saveGroupMsg with invaild param fId = "+fId  +", infoList = "+infoList);

			return;
		}

		// The table name depends on the folder id alone; the group id is used for validation and
		// for the unread count call.
		final String tableName =generateTableName(IM_GROUP_MSG_PREFIX, fId);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(tableName);
				DbManager.createImDbTableWithConfig(fId, config);
				final Dao<ImGroupMsgInfo, String> dao = getDaoNoCacheWithConfig(config);
				MLog.debug(TAG, "saveGroupMsg create table with name = "+ config.getTableName()+", info = "+String.valueOf(infoList));
				dao.callBatchTasks(new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						MLog.verbose(TAG, "ImGroupMsgInfo info infoList sizwe = "+infoList.size());
						for(ImGroupMsgInfo info : infoList) {
							dao.createOrUpdate(info);
						}
						return null;
					}
				});
			}

			public void onSucceed(Object obj) {
				queryCountOfGroupUnreadMsg(gId, fId, CoreManager.getAuthCore().getUserId());
				MLog.info(TAG, "saveGroupMsg success");
			}

			@Override
			public void onFail(CoreError error) {
				MLog.error(TAG, "saveGroupMsg error="+error.message);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Removes the rows this uid sent with local_seq_id seqId from the folder table. Table creation
	 * and the DAO are done on the calling thread, so a SQLException there reaches the caller;
	 * seqId itself is not checked.
	 */
	@Override
	public void deleteSendGroupMsg(final long gId, final long fId,final long uid, final long seqId) throws java.sql.SQLException  {
		MLog.info(TAG,"deleteSendGroupMsg with param gId = "+gId+", fId = "+fId +",uid="+uid);
		if (gId <= 0 || fId <= 0 || uid<=0) {
				MLog.error(TAG,
						"deleteSendGroupMsg error cause by gid or fid or seqId  empty ");
				return;
			
		}
		DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(generateTableName(IM_GROUP_MSG_PREFIX, fId));
		DbManager.createImDbTableWithConfig(fId, config);
		final Dao<ImGroupMsgInfo, String> dao = getDaoNoCacheWithConfig(config);
		MLog.verbose(TAG, "deleteSendGroupMsg create table with name = "+ config.getTableName());
		
		DbCommand cmd = new DbCommand() {
			
			public void execute() throws Exception {
				

				DeleteBuilder<ImGroupMsgInfo, String> deleteBuilder = dao.deleteBuilder();
				
				deleteBuilder
				.where()
				.eq("send_uid", uid)
				.and()
				.eq("local_seq_id", seqId);
				
				
				result.resultObject = deleteBuilder.delete();
		
			}
			public void onSucceed(Object obj) {
				MLog.debug(TAG, "deleteSendGroupMsg  ok gId = "+gId + ", fId = "+fId+",uid="+uid + ",result="+obj);
			}
			
			public void onFail(CoreError error) {
				MLog.error(TAG,
						"deleteSendGroupMsg error, gId = " + gId + ", fId = "
								+ fId + ",uid=" + uid + "table name = "
								+ config.getTableName()+",error="+error.message);

			}
		};
		
		sendCommand(cmd);
	}
	
	/**
	 * Marks one group message deleted by setting its msgStatus to 49 inside the command and
	 * upserting it, then re-reads the folder's latest live message. Only the folder id is checked.
	 */
	@Override
	public void deleteGroupMsg(final ImGroupMsgInfo info) throws java.sql.SQLException {
		if(info == null){
			MLog.error(TAG,"deleteGroupMsg error cause by info  empty ");  
			return;
		}
		final long gId = info.groupId;
		final long fId = info.folderId;
		MLog.info(TAG,"deleteGroupMsg with param gId = "+gId+", fId = "+fId +",uid="+info.sendUid);
		if (fId <= 0 ) {
				MLog.error(TAG,
						"deleteGroupMsg error cause by gid or fid or seqId  empty ");
				return;
			
		}
		DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(generateTableName(IM_GROUP_MSG_PREFIX, fId));
		DbManager.createImDbTableWithConfig(fId, config);
		final Dao<ImGroupMsgInfo, String> dao = getDaoNoCacheWithConfig(config);
		MLog.verbose(TAG, "deleteGroupMsg create table with name = "+ config.getTableName());
		DbCommand cmd = new DbCommand() {
			
			public void execute() throws Exception {
				
				// The change is made on the caller's object, so the caller sees msgStatus 49 once
				// the command has run.
				info.msgStatus = 49;
				
				result.resultObject = dao.createOrUpdate(info);
		
			}
			public void onSucceed(Object obj) {
				MLog.debug(TAG, "deleteGroupMsg  ok info = "+String.valueOf(info) + ",result="+obj);
				try {
					// queryLastedNotDeleteGroupMsg declares SQLException, hence the catch; an
					// error there is logged and does not turn the delete into a failure.
					queryLastedNotDeleteGroupMsg(info.groupId,info.folderId);
				} catch (Exception e) {
					e.printStackTrace();
					MLog.error(TAG, "queryLastedNotDeleteGroupMsg error happen, e = "+e);					
				}
			}
			
			public void onFail(CoreError error) {
				MLog.error(TAG,
						"deleteGroupMsg error, info=" + String.valueOf(info) + 
								",table name = "
								+ config.getTableName()+",error="+error.message);

			}
		};
		
		sendCommand(cmd);
	}

	/**
	 * Sets msg_status 49 on every row of the folder's table, then re-reads its latest live
	 * message. gid is passed along but only fid is checked.
	 */
	@Override
	public void deleteGroupAllMsg(final long gid, final long fid) throws java.sql.SQLException {
		MLog.info(TAG,"deleteGroupMsg with param gId = "+gid+", fId = "+fid);
		if (fid <= 0 ) {
				MLog.error(TAG,
						"deleteGroupMsg error cause by gid or fid or seqId  empty ");
				return;
			
		}
		final String tableName = generateTableName(IM_GROUP_MSG_PREFIX, fid);
		
		
		
		DbCommand cmd = new DbCommand() {
			// Field so onFail can log the table name; it is assigned first in execute.
			DatabaseTableConfig<ImGroupMsgInfo>config;
			public void execute() throws Exception {
				
				config = getGroupMsgTableConfig(tableName);
				DbManager.createImDbTableWithConfig(fid, config);
				final Dao<ImGroupMsgInfo, String> dao = getDaoNoCacheWithConfig(config);
				MLog.verbose(TAG, "deleteGroupMsg create table with name = "+ config.getTableName());
				UpdateBuilder<ImGroupMsgInfo, String> updateBuilder = dao.updateBuilder();
				updateBuilder.updateColumnValue("msg_status", 49);
				updateBuilder.update();
		
			}
			public void onSucceed(Object obj) {
				MLog.debug(TAG, "deleteGroupMsg  ok gId = "+gid + ", fId = "+fid+",result="+obj);
				try {
					queryLastedNotDeleteGroupMsg(gid,fid);
				} catch (Exception e) {
					e.printStackTrace();
					MLog.error(TAG, "queryLastedNotDeleteGroupMsg error happen, e = "+e);					
				}
			}
			
			public void onFail(CoreError error) {
				MLog.error(TAG,
						"deleteGroupMsg error, gId = " + gid + ", fId = "
								+ fid + 
								",table name = "
								+ config.getTableName()+",error="+error.message);

			}
		};
		
		sendCommand(cmd);
	}

	/**
	 * Reports the newest message with msg_status 48 in the folder table, possibly null, through
	 * onQueryLastedNotDeleteGroupMsg. Table creation runs on the calling thread and its
	 * SQLException propagates; a failed query is only logged.
	 */
	@Override
	public void queryLastedNotDeleteGroupMsg(final long gid, final long fid) throws SQLException {

		if (gid <= 0 || fid <= 0) {
			MLog.error(TAG, "queryLastedNotDeleteGroupMsg with invaild param fId = "+gid  +", infoList = "+fid);
			return;
		}
		
		DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(generateTableName(IM_GROUP_MSG_PREFIX, fid));
		DbManager.createImDbTableWithConfig(fid, config);
		final Dao<ImGroupMsgInfo, String> dao = getDaoNoCacheWithConfig(config);
		

		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				
					
					result.resultObject = dao.queryForFirst(dao.queryBuilder()
							.orderBy("msg_send_timestamp", false)
							.where()
							.eq("msg_status", 48)
							.prepare());
				
			}
			public void onSucceed(Object obj) {
				MLog.debug(TAG, "queryLastedNotDeleteGroupMsg  ok fid = "+fid+",result="+obj);
				ImGroupMsgInfo data = (ImGroupMsgInfo)obj;
				notifyClients(IImDbClient.class, "onQueryLastedNotDeleteGroupMsg", true, gid, fid, data);
			}
			
			public void onFail(CoreError error) {
				MLog.error(TAG,
						"queryLastedNotDeleteGroupMsg error, fid=" + fid + 
								",table name = "
								+ config.getTableName()+",error="+error);
			}
		};
		
		sendCommand(cmd);		
	}

	/**
	 * Reports the oldest live unread message of the folder, read_state 16 and msg_status 48, or
	 * false with null on failure; bad ids return with no callback.
	 */
	@Override
	public void queryFirstUnreadGroupMsg(final long gid, final long fid) {
		if (gid <= 0 || fid <= 0) {
			MLog.error(TAG, "queryFirstUnreadGroupMsg with invaild param fId = " + gid + ", infoList = " + fid);
			return;
		}
		
		final String tableName = generateTableName(IM_GROUP_MSG_PREFIX, fid);
		
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(tableName);
				DbManager.createImDbTableWithConfig(fid, config);
				
				final Dao<ImGroupMsgInfo, String> dao = getDaoNoCacheWithConfig(config);
				result.resultObject = dao.queryForFirst(dao.queryBuilder()
						.orderBy("msg_send_timestamp", true)
						.where()
						.eq("msg_status", 48)
						.and()
						.eq("read_state", 16)
						.prepare());
			}
			
			public void onSucceed(Object obj) {
				MLog.debug(TAG, "queryFirstUnreadGroupMsg  ok fid = " + fid + ",result=" + obj);
				ImGroupMsgInfo data = (ImGroupMsgInfo) obj;
				notifyClients(IImDbClient.class, "onQueryFirstUnreadGroupMsg", true, gid, fid, data);
			}
			
			public void onFail(CoreError error) {
				MLog.error(TAG, "queryFirstUnreadGroupMsg error, fid=" + fid + ",error=" + error);
				notifyClients(IImDbClient.class, "onQueryFirstUnreadGroupMsg", false, gid, fid, null);
			}
		};
		
		sendCommand(cmd);		
	}

	/**
	 * Applies a send result to a group message this user sent: the row found by send_uid and
	 * local_seq_id gets id, sendTime, msg_send_timestamp and send_state from msgInfo. A null
	 * message, bad ids or an empty id only log.
	 */
	@Override
	public void updateGroupMsgOnSendRes(final ImGroupMsgInfo msgInfo) throws java.sql.SQLException {
		MLog.info(TAG,"updateGroupMsgOnSendRes  msgInfo = "+msgInfo);
		if(msgInfo == null || msgInfo.groupId<=0 || msgInfo.folderId<=0 || FP.empty(msgInfo.id)){
			MLog.error(TAG,"updateGroupMsgOnSendRes error cause by imGroupMsgInfo  empty ");
			return;
		}
		DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(generateTableName(IM_GROUP_MSG_PREFIX, msgInfo.folderId));
		DbManager.createImDbTableWithConfig(msgInfo.folderId, config);
		final Dao<ImGroupMsgInfo, String> dao = getDaoNoCacheWithConfig(config);
		MLog.verbose(TAG, "updateGroupMsgOnSendRes create table with name = "+ config.getTableName());
		DbCommand cmd = new DbCommand() {
			
			@Override
			public void execute() throws Exception {
				UpdateBuilder<ImGroupMsgInfo, String> updateBuilder = dao.updateBuilder();
				// id is written as a column value, so the matched row's stored id is replaced by
				// msgInfo.id rather than used to find the row.
				updateBuilder.updateColumnValue("id", msgInfo.id);
				updateBuilder.updateColumnValue("sendTime", msgInfo.sendTime);
				updateBuilder.updateColumnValue("msg_send_timestamp", msgInfo.timeStamp);
				updateBuilder.updateColumnValue("send_state", msgInfo.sendType);
				updateBuilder.where().eq("send_uid", msgInfo.sendUid)
				.and().eq("local_seq_id", msgInfo.seqId);//利用本地seq+sendUid唯一来update
				result.resultObject = updateBuilder.update();
			}
			@Override
			public void onSucceed(Object obj) {
				MLog.debug(TAG, "updateGroupMsgOnSendRes  ok msgInfo = "+String.valueOf(msgInfo)+",table name = "+config.getTableName());
			}
			
			@Override
			public void onFail(CoreError error) {
				MLog.error(TAG,"updateGroupMsgOnSendRes error, msgInfo="+String.valueOf(msgInfo)+",table name = "
						+config.getTableName()+",error="+error.message);
			}
		};
		sendCommand(cmd);
		
	}

	/**
	 * Pages a folder's live messages backwards: with firstSendTimeStamp 0 or below the newest
	 * pageSize rows, otherwise up to pageSize rows sent strictly before it, returned oldest first.
	 * seqId is only logged.
	 */
	@Override
	public void queryHistoryGroupMsg(final long gid, final long fid, final long firstSendTimeStamp, final long seqId, final long pageSize) {
		if (fid <= 0) {
			MLog.error(TAG, "queryHistoryGroupMsg with invaild param buddyid = " + fid);
			notifyClients(IImDbClient.class, "onQueryHistoryGroupMsg", gid, fid, firstSendTimeStamp, null, null, pageSize);

			return;
		}
		final String tableName = generateTableName(IM_GROUP_MSG_PREFIX, fid);
		
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(tableName);
				final Dao<ImGroupMsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				List<ImGroupMsgInfo> data = new LinkedList<ImGroupMsgInfo>();
				if (firstSendTimeStamp <= 0) {
					data.addAll(dao
							.query(dao.queryBuilder()
									.orderBy("msg_send_timestamp", false)
									.limit(pageSize)
									.where()
									.eq("msg_status", 48).prepare()));
				} else {

					data.addAll(dao
							.query(dao.queryBuilder()
									.orderBy("msg_send_timestamp", false)
									.limit(pageSize).where()
									.lt("msg_send_timestamp", firstSendTimeStamp)
									.and()
									.eq("msg_status", 48)
									.prepare()));
				}
				Collections.reverse(data);
				result.resultObject = data;
				MLog.debug(TAG, "queryHistoryGroupMsg data size = "+FP.size(data) + ", ts = "+firstSendTimeStamp+", seqd = "+seqId+", pagesize = "+pageSize);
				MLog.debug(TAG, "queryHistoryGroupMsg data first = "+(FP.empty(data)?null:data.get(0)));
			}
			
			public void onSucceed(Object obj) {
				List<ImGroupMsgInfo> data = (List<ImGroupMsgInfo>) obj;
				MLog.debug(TAG, "queryHistoryGroupMsg success list size="+data.size());
				notifyClients(IImDbClient.class, "onQueryHistoryGroupMsg", gid, fid, firstSendTimeStamp, data, null, pageSize);
			}
			
			public void onFail(CoreError error) {
				MLog.debug(TAG, "queryHistoryGroupMsg error");
				notifyClients(IImDbClient.class, "onQueryHistoryGroupMsg", gid, fid, firstSendTimeStamp, null, error, pageSize);
			}
		};
		
		sendCommand(cmd);
	}

	/**
	 * Same paging as queryHistoryGroupMsg limited to [dyimg] image messages; with a time bound it
	 * also drops the row whose local_seq_id is seqId.
	 */
	@Override
	public void queryHistoryImageGroupMsg(final long gid, final long fid, final long firstSendTimeStamp, final long seqId, final long pageSize) {
		if (fid <= 0) {
			MLog.error(TAG, "queryHistoryGroupMsg with invaild param buddyid = " + fid);
			notifyClients(IImDbClient.class, "onQueryHistoryImageGroupMsg", gid, fid, firstSendTimeStamp, null, null);

			return;
		}
		final String tableName = generateTableName(IM_GROUP_MSG_PREFIX, fid);
		
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(tableName);
				final Dao<ImGroupMsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
				List<ImGroupMsgInfo> data = new LinkedList<ImGroupMsgInfo>();
				if (firstSendTimeStamp <= 0) {
					data.addAll(dao.query(dao.queryBuilder()
							.orderBy("msg_send_timestamp", false)
							.limit(pageSize).where()
							.like("msgText", "%[dyimg]%[/dyimg]%")
							.and()
							.eq("msg_status", 48)
							.prepare()));
					Collections.reverse(data);
				} else { 
					data.addAll(dao.query(dao.queryBuilder()
							.orderBy("msg_send_timestamp", false)
							.limit(pageSize).where()
							.lt("msg_send_timestamp", firstSendTimeStamp)
							.and()
							.ne("local_seq_id", seqId)
							.and()
							.like("msgText", "%[dyimg]%[/dyimg]%")
							.and()
							.eq("msg_status", 48)
							.prepare()));
					Collections.reverse(data);
				}
				result.resultObject = data;
			}
			
			public void onSucceed(Object obj) {
				List<ImGroupMsgInfo> data = (List<ImGroupMsgInfo>) obj;
				MLog.debug(TAG, "queryHistoryImageGroupMsg success list size="+FP.size(data));
				notifyClients(IImDbClient.class, "onQueryHistoryImageGroupMsg", gid, fid, firstSendTimeStamp, data, null);
			}
			
			public void onFail(CoreError error) {
				MLog.error(TAG, "queryHistoryImageGroupMsg error");
				notifyClients(IImDbClient.class, "onQueryHistoryImageGroupMsg", gid, fid, firstSendTimeStamp, null, error);
			}
		};
		
		sendCommand(cmd);		
	}

	
	/**
	 * Returns every row of the folder table with the given read_state, with no msg_status filter
	 * or ordering. Config and DAO are built on the calling thread and the table is not created.
	 */
	@Override
	public void queryGroupMsgByReadStatus(final long gid, final long fid, final int readStatus) {
		if (fid <= 0) {
			MLog.error(TAG, "queryGroupMsgByReadStatus with invaild param fid = " + fid);
			notifyClients(IImDbClient.class, "onQueryGroupMsgByReadStatus", gid, fid, null, null);
			return;
		}
		
		DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(generateTableName(IM_GROUP_MSG_PREFIX, fid));
		final Dao<ImGroupMsgInfo, Integer> dao = getDaoNoCacheWithConfig(config);
		
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				List<ImGroupMsgInfo> data = new LinkedList<ImGroupMsgInfo>();					
				data.addAll((dao.queryBuilder().where()
						.eq("read_state", readStatus)
						.query()));
				
				result.resultObject = data;
			}
			
			public void onSucceed(Object obj) {
				List<ImGroupMsgInfo> data = (List<ImGroupMsgInfo>) obj;
				MLog.debug(TAG, "queryGroupMsgByReadStatus success, table name = "+config.getTableName() + " list size="+data.size());
				notifyClients(IImDbClient.class, "onQueryGroupMsgByReadStatus", gid, fid, data, null);
			}
			
			public void onFail(CoreError error) {
				MLog.debug(TAG, "queryGroupMsgByReadStatus error, table name = "	+ config.getTableName());
				notifyClients(IImDbClient.class, "onQueryGroupMsgByReadStatus", gid, fid, null, error);
			}
		};
		
		sendCommand(cmd);		
	}

	/**
	 * Sets send_state for the row sent by the logged-in user with local_seq_id seqId, through the
	 * generic updateGroupMsgInfo.
	 */
	@Override
	public void updateGroupMsgSendState(long gid, long fid, long seqId, int state) throws SQLException {
		Map<String, Long> conditions = new HashMap<String, Long>();
		Map<String, Integer> values = new HashMap<String, Integer>();
		conditions.put("local_seq_id", seqId);
		conditions.put("send_uid", CoreManager.getAuthCore().getUserId());
		values.put("send_state", state);
		updateGroupMsgInfo(gid, fid, conditions, values);
	}

	/**
	 * Moves every read_state 16 row of the folder to 17 through updateGroupMsgInfo.
	 */
	@Override
	public void updateGroupMsgReadedState(long gid, long fid) throws SQLException {
		Map<String, Integer> conditions = new HashMap<String, Integer>();
		Map<String, Integer> values = new HashMap<String, Integer>();
		conditions.put("read_state", 16);
		values.put("read_state", 17);
		updateGroupMsgInfo(gid, fid, conditions, values);
	}

	/**
	 * Generic folder-table update: each entry in contitions becomes an equality test joined by
	 * and, each entry in values a column assignment. Conditions {read_state: 16} with values
	 * {read_state: 17} run SET read_state = 17 WHERE read_state = 16. Success requeries the unread
	 * count.
	 */
	@Override
	public void updateGroupMsgInfo(final long gid, final long fid, final Map<String, ?> contitions,final Map<String, ?> values) throws SQLException {
		if(gid <= 0 || fid<=0){
			MLog.error(TAG,"updateGroupMsgInfo with invaild param gid = "+gid + ",fid = "+fid);
			return;
		}
		// Empty values leave nothing to set, so it returns before queuing.
		if(FP.empty(values)){
			MLog.info(TAG,"updateGroupMsgInfo update Property is null "+gid+",fid = "+fid);
			return;
		}
		MLog.debug(TAG,"updateGroupMsgInfo");
		final String tableName = generateTableName(IM_GROUP_MSG_PREFIX, fid);
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(tableName);
				DbManager.createImDbTableWithConfig(fid, config);
				final Dao<ImGroupMsgInfo,String> dao = getDaoNoCacheWithConfig(config);
				UpdateBuilder<ImGroupMsgInfo, String> updateBuilder = dao.updateBuilder();
				Where<ImGroupMsgInfo, String> where = updateBuilder.where();
				for (Iterator<String>it = contitions.keySet().iterator(); it.hasNext();)  
			    {  
			        String columName = it.next(); 
			        where.eq(columName, contitions.get(columName));
			        // and() is added only between tests, never after the last one, so three
			        // conditions give two joins.
			        if(it.hasNext()){
			        	where.and();
			        }
			    } 
				if(!FP.empty(values)){
					for(String columName:values.keySet()){
						updateBuilder.updateColumnValue(columName, values.get(columName));
					}
				}
				
				result.resultObject = updateBuilder.update();
				
			}
			
			public void onSucceed(Object obj) {
				MLog.debug(TAG, "updateGroupMsgInfo success, gid = "+gid + ", sendStatus = "	+ String.valueOf(values));
				queryCountOfGroupUnreadMsg(gid, fid, CoreManager.getAuthCore().getUserId());
			}
			
			public void onFail(CoreError error) {
				MLog.error(TAG, "updateGroupMsgInfo onFail, gid = " + gid + ", sendStatus = " + String.valueOf(values)+"error = "+error.message);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Counts live unread group messages not sent by selfId (read_state 16, msg_status 48, send_uid
	 * other than selfId), creating the folder table first so an empty folder counts 0.
	 */
	@Override
	public void queryCountOfGroupUnreadMsg(final long gid, final long fid, final long selfId) {
		if(gid <= 0 || fid<=0){
			MLog.error(TAG,"queryCountOfGroupUnreadMsg with invaild param gid = "+gid + ",fid = "+fid);
			return ;
		}
		final String tableName = this.generateTableName(IM_GROUP_MSG_PREFIX, fid);
		
		
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(tableName);
				DbManager.createImDbTableWithConfig(fid, config);
				final Dao<ImGroupMsgInfo, String> dao = getDaoNoCacheWithConfig(config);
				Where<ImGroupMsgInfo, String> where = dao.queryBuilder().where();
				where.eq("read_state", 16);
				where.and();
				
				where.ne("send_uid", selfId);
				where.and();
				where.eq("msg_status", 48);
				
				Long count = where.countOf();
				result.resultObject = count;
			}
			
			public void onSucceed(Object obj) {
				long count = (Long) obj;
				notifyClients(IImDbClient.class, "onQueryCountOfGroupUnreadMsg", true, gid, fid, count);
				MLog.debug(TAG, "queryCountOfGroupUnreadMsg success, gid = "
						+ gid + ", fid = " + fid + ", count = " + count);
			}
			
			public void onFail(CoreError error) {
				notifyClients(IImDbClient.class, "onQueryCountOf1v1UnreadMsg",
						false, gid, fid, 0);
				MLog.info(TAG, "queryCountOfGroupUnreadMsg error, gid = " + gid + ", fid = " + fid);
			}
		};
		sendCommand(cmd);	
	}

	/**
	 * Marks every read_state 16 row sent at or before ts as 17, reports the changed count with
	 * loginPull echoed back, then requeries the unread count.
	 */
	@Override
	public void updateGroupMsgReadStateByTs(final long gid, final long fid,final long ts, final boolean loginPull) {
		if(gid <= 0 || fid<=0){
			MLog.error(TAG,"updateGroupMsgReadStateByTs with invaild param gid = "+gid + ",fid = "+fid);
			return ;
		}
		final String tableName = generateTableName(IM_GROUP_MSG_PREFIX, fid);
		
		
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				DatabaseTableConfig<ImGroupMsgInfo> config = getGroupMsgTableConfig(tableName);
				DbManager.createImDbTableWithConfig(fid, config);
				final Dao<ImGroupMsgInfo, String> dao = getDaoNoCacheWithConfig(config);
				UpdateBuilder<ImGroupMsgInfo, String> updateBuilder = dao.updateBuilder();
				updateBuilder
				.where()
				.le("msg_send_timestamp", ts)
				.and()
				.eq("read_state", 16);
				updateBuilder.updateColumnValue("read_state", 17);
				int updateCount = updateBuilder.update();  
				result.resultObject = updateCount;
			}
			
			public void onSucceed(Object obj) {
				int count = (Integer) obj;
				notifyClients(IImDbClient.class, "onUpdateGroupMsgReadStateByTs", true, gid, fid,ts, loginPull, count);
				queryCountOfGroupUnreadMsg(gid, fid, CoreManager.getAuthCore().getUserId());
				MLog.debug(TAG, "onUpdateGroupMsgReadStateByTs success, gid = "
						+ gid + ", fid = " + fid + ", ts = " + ts
						+", loginPull = "+loginPull
						+", count = "+count);
			}
			
			public void onFail(CoreError error) {
				notifyClients(IImDbClient.class, "onUpdateGroupMsgReadStateByTs", false, gid, fid, ts, loginPull, 0);
				MLog.info(TAG, "onUpdateGroupMsgReadStateByTs error, gid = " + gid + ", fid = " + fid);
			}
		};
		sendCommand(cmd);	
	}

	/**
	 * Maps ImGroupMsgInfo onto one folder's table name so a DAO can be built per folder.
	 */
	private DatabaseTableConfig<ImGroupMsgInfo> getGroupMsgTableConfig(String tableName) {
		DatabaseTableConfig<ImGroupMsgInfo> config = new DatabaseTableConfig<ImGroupMsgInfo>();
		config.setTableName(tableName);

		Class clazz = ImGroupMsgInfo.class;
		config.setDataClass(clazz);
		return config;
	}
	
	/**
	 * Returns the prefix plus the MD5Utils digest of idEx, cached in mGroupIdMD5Cache after the
	 * first call for that id.
	 */
	private String generateTableName(String prefixString, long idEx) {
		String tableName;
		if (mGroupIdMD5Cache.containsKey(idEx)) {
			tableName = mGroupIdMD5Cache.get(idEx);
		} else {
			String dbNameSuffix = MD5Utils.getMD5String(String.valueOf(idEx));
			tableName = prefixString + dbNameSuffix;
			mGroupIdMD5Cache.put(idEx, tableName);
		}
		MLog.debug(TAG, "[generateTableName] prefix+dbNameSuffix=" + tableName);
		return tableName;
	}

	/**
	 * Reads this login's group read marker for gid and fid; with several matches the first is
	 * kept, with none null is sent.
	 */
	@Override
	public void queryGroupMsgReadInfo(final long gid, final long fid) {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				MLog.info(TAG, "queryGroupMsgReadInfo gid = " + gid);
				Dao<ImGroupMsgReadInfo, Integer> dao = getDao(ImGroupMsgReadInfo.class);
                // The where joins login_uid, mgid and mfId with and().
                List<ImGroupMsgReadInfo> list = dao.queryBuilder().where().eq("login_uid", CoreManager.getAuthCore().getUserId())
											.and().eq("mgid", gid)
											.and().eq("mfId", fid)
											.query();
                ImGroupMsgReadInfo info = null;
                if(!FP.empty(list)){
                	info = list.get(0);
                }
				result.resultObject = info;
			}

			public void onSucceed(Object obj) {
				ImGroupMsgReadInfo info = (ImGroupMsgReadInfo) obj;
				MLog.info(TAG, "queryGroupMsgReadInfo succeeded: " + (info != null ? info.toString() : 0));
				notifyClients(IImDbClient.class, "onQueryGroupMsgReadInfo", gid, fid, info, null);
			}

			public void onFail(CoreError error) {
				MLog.info(TAG, "queryGroupMsgReadInfo failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "onQueryGroupMsgReadInfo", gid, fid, null, error);
			}
		};
		sendCommand(cmd);
	}

	/**
	 * Reads every group read marker whose login_uid is the logged-in user and sends the list to
	 * onQueryAllGroupMsgReadInfo.
	 */
	@Override
	public void queryAllGroupMsgReadInfo() {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				MLog.info(TAG, "queryAllGroupMsgReadInfo ");
				Dao<ImGroupMsgReadInfo, Integer> dao = getDao(ImGroupMsgReadInfo.class);
                List<ImGroupMsgReadInfo> list = dao.queryBuilder().where().eq("login_uid", CoreManager.getAuthCore().getUserId())
											.query();
				result.resultObject = list;
			}

			public void onSucceed(Object obj) {
				@SuppressWarnings("unchecked")
				List<ImGroupMsgReadInfo> infos = (List<ImGroupMsgReadInfo>)(obj);
				MLog.info(TAG, "queryAllGroupMsgReadInfo succeeded: " + (infos != null ? infos : 0));
				notifyClients(IImDbClient.class, "onQueryAllGroupMsgReadInfo", infos, null);
			}

			public void onFail(CoreError error) {
				MLog.info(TAG, "queryAllGroupMsgReadInfo failed: " + error.message, error.throwable);
				notifyClients(IImDbClient.class, "onQueryAllGroupMsgReadInfo", null, error);
			}
		};
		sendCommand(cmd);		
	}

	/**
	 * Returns the fids with no ImGroupMsgReadInfo row, checking each as a primary key. An empty
	 * set logs and returns with no callback; a null set throws on size.
	 */
	@Override
	public void queryNoGMsgReadInfoGids(final Set<Long> fids) {
		if (fids.size() <= 0) {
			MLog.error(TAG, "queryNoGMsgReadInfoGids with invaild param no fids");
			return;
		}
		
		
		DbCommand cmd = new DbCommand() {
			
	    	@Override
			public void execute() throws Exception {	
	    		Dao<ImGroupMsgReadInfo, Long> dao = getDao(ImGroupMsgReadInfo.class);
	    		ArrayList<Long> noReadInfoFids = new ArrayList<Long>();
	    		Iterator<Long> fidIterator = fids.iterator();  
	            while(fidIterator.hasNext()){  
	            	Long fid = fidIterator.next();  
	            	if(!dao.idExists(fid)){
	            		noReadInfoFids.add(fid);
	            	}
	            }
	            result.resultObject = noReadInfoFids;
	    	}

			public void onSucceed(Object obj) {
				ArrayList<Long> data = (ArrayList<Long>)obj;
				long count = data.size();
				notifyClients(IImDbClient.class, "onQueryNoGMsgReadInfoGids", true, data);
				MLog.debug(TAG, "queryNoGMsgReadInfoGids success, size " + count);
			}

			public void onFail(CoreError error) {
				notifyClients(IImDbClient.class, "onQueryNoGMsgReadInfoGids", false, null);
				MLog.info(TAG, "queryNoGMsgReadInfoGids error");
			}
		};
		sendCommand(cmd);
	}
	
	/**
	 * Upserts one read marker; null or non-positive mgId or mfId is logged and dropped. Outcomes
	 * are only logged.
	 */
	@Override
	public void saveGroupMsgReadInfo(final ImGroupMsgReadInfo info) {
		if (info == null || info.mgId <= 0 || info.mfId <= 0 ) {
			MLog.error(TAG, "saveGroupMsgReadInfo info is NULL or gid or fid is 0");
			return;
		}

		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				MLog.info(TAG, "saveGroupMsgReadInfo");
				Dao<ImGroupMsgReadInfo, Integer> dao = getDao(ImGroupMsgReadInfo.class);
				dao.createOrUpdate(info);
			}

			public void onSucceed(Object obj) {
				MLog.info(TAG, "saveGroupMsgReadInfo succeeded: " + (info != null ? info.toString() : 0));
			}

			public void onFail(final CoreError error) {
				MLog.info(TAG, "saveGroupMsgReadInfo failed: " + error.message, error.throwable);
			}
		};
		sendCommand(cmd);
	}
	
	/**
	 * Upserts many markers in one batch, logging and skipping any entry without positive mfId and
	 * mgId instead of failing the batch.
	 */
	@Override
	public void batchSaveGroupMsgReadInfo(final List<ImGroupMsgReadInfo> infos) {
		
		if(FP.empty(infos)){
			MLog.error(TAG, "batchSaveGroupMsgReadInfo info is NUL");
			return;
		}
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				MLog.info(TAG, "saveGroupMsgReadInfo");
				final Dao<ImGroupMsgReadInfo, Integer> dao = getDao(ImGroupMsgReadInfo.class);
				dao.callBatchTasks(new Callable<Void>() {
					public Void call() throws Exception {
						for (ImGroupMsgReadInfo info :infos) {
							if(info.mfId>0 && info.mgId>0){
								dao.createOrUpdate(info);
							}else{
								MLog.error(
										TAG,
										"batchSaveGroupMsgReadInfo info = " + info);
							}
						}
						return null;
					}
				});
			}

			public void onSucceed(Object obj) {
				MLog.info(TAG, "batchSaveGroupMsgReadInfo succeeded: " + (infos != null ? infos.toString() : 0));
			}

			public void onFail(final CoreError error) {
				MLog.info(TAG, "batchSaveGroupMsgReadInfo failed: " + error.message, error.throwable);
			}
		};
		sendCommand(cmd);
	}
	
	@Override
	public void insertOrUpdatePrivateMessage(MineMessageInfo privateMsg){
		
	}
	@Override
	public void requestDeletePrivateMsgMessage() {
		
	}

	/**
	 * Single-user form of batchSaveSayHelloUserInfoList; null or a non-positive sayHelloUid
	 * returns silently.
	 */
	@Override
	public void saveSayHelloUserInfo(ImSayHelloUserInfo mImSayHelloUserInfo) {
		if(mImSayHelloUserInfo == null || mImSayHelloUserInfo.sayHelloUid<=0){
			return ;
		}
		MLog.debug(TAG,"[saveSayHelloUserInfo] mImSayHelloUserInfo="+mImSayHelloUserInfo);
		List<ImSayHelloUserInfo> mImSayHelloUserInfoList = new ArrayList<ImSayHelloUserInfo>();
		mImSayHelloUserInfoList.add(mImSayHelloUserInfo);
		batchSaveSayHelloUserInfoList(mImSayHelloUserInfoList);
	}

	/**
	 * Inserts say-hello users into the configured table, using create rather than createOrUpdate
	 * for every entry, and reports true or false with the list.
	 */
	@Override
	public void batchSaveSayHelloUserInfoList(final List<ImSayHelloUserInfo> mImSayHelloUserInfoList) {
		if (mImSayHelloUserInfoList != null && mImSayHelloUserInfoList.size() > 0) {
			DbCommand cmd = new DbCommand() {
				@Override
				public void execute() throws Exception {
					DatabaseTableConfig<ImSayHelloUserInfo> config = getImSayHelloTableConfig();
					// Table creation comes first so the first insert has a table to go into.
					DbManager.createImDbTableWithConfig(config);
					
					
					final Dao<ImSayHelloUserInfo, Integer> dao = getDaoNoCacheWithConfig(config);
					dao.callBatchTasks(new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							
							MLog.debug(TAG, "[batchSaveSayHelloUserInfoList] mImSayHelloUserInfoList "+mImSayHelloUserInfoList);
							for (ImSayHelloUserInfo imSayHelloUser : mImSayHelloUserInfoList) {
								dao.create(imSayHelloUser);
							}
							return null;
						}
					});
				}

				public void onSucceed(final Object obj) {
					MLog.debug(TAG, "batchSaveSayHelloUserInfoList succeeded");
					notifyClients(IImDbClient.class, "onSaveSayHelloUserInfoList", true,mImSayHelloUserInfoList);
				}

				public void onFail(final CoreError error) {
					MLog.debug(TAG, "batchSaveSayHelloMsg failed! code = " + error.code
							+ ", message = " + error.message
							+ ", throwable = " + error.throwable.toString());
					notifyClients(IImDbClient.class, "onSaveSayHelloUserInfoList",false, mImSayHelloUserInfoList);
				}
			};
			sendCommand(cmd);
		}
	}
	/**
	 * Single-id form of batchDeleteSayHelloUserInfo; uid is a boxed Long, so a null uid throws
	 * when compared with 0.
	 */
	@Override
	public void deleteSayHelloUserInfo(Long uid) {
		if(uid <= 0){
			return;
		}
		MLog.debug(TAG,"[deleteSayHelloUserInfo] uid="+uid);
		 List<Long> mImSayHelloUserInfoList = new ArrayList<Long>();
		 mImSayHelloUserInfoList.add(uid);
		 batchDeleteSayHelloUserInfo(mImSayHelloUserInfoList);
	}
	/**
	 * Deletes say-hello users by id through the class-mapped DAO from getDao and reports true or
	 * false with the id list; null or empty input returns with no callback.
	 */
	@Override
	public void batchDeleteSayHelloUserInfo(final List<Long> uidList) {
		if (uidList == null || uidList.size() == 0) {
			return;
		}
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				MLog.debug(TAG,"[batchDeleteSayHelloUserInfo] size "+uidList.size());
				final Dao<ImSayHelloUserInfo, Long> dao = getDao(ImSayHelloUserInfo.class);
				int rsnum = dao.deleteIds(uidList);
				result.resultObject = rsnum;
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				MLog.debug(TAG, "batchDeleteSayHelloUserInfo succeeded! size = " + obj);
				notifyClients(IImDbClient.class, "onDeleteSayHelloUserInfoList", true,uidList);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "batchDeleteSayHelloUserInfo failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				notifyClients(IImDbClient.class, "onDeleteSayHelloUserInfoList",false, uidList);
			}
		};
		sendCommand(cmd);
	}
	/**
	 * Reads all say-hello users through the class-mapped DAO; failure sends an empty list, so
	 * listeners get a list in both outcomes.
	 */
	@Override
	public void queryImSayHelloUserInfoList() {
		DbCommand cmd = new DbCommand() {
			public void execute() throws Exception {
				MLog.debug(TAG, "[queryImSayHelloUserInfoList]");
				Dao<ImSayHelloUserInfo, Long> dao = getDao(ImSayHelloUserInfo.class);
				result.resultObject = dao.queryForAll();
			}

			@SuppressWarnings("unchecked")
			public void onSucceed(final Object obj) {
				List<ImSayHelloUserInfo> imSayHelloUserInfoList = (List<ImSayHelloUserInfo>) obj;
				MLog.debug(TAG, "queryImSayHelloUserInfoList succeeded! size=" + imSayHelloUserInfoList.size());
				notifyClients(IImDbClient.class, "onQuerySayHelloUserInfoList",imSayHelloUserInfoList);
			}

			public void onFail(final CoreError error) {
				MLog.debug(TAG, "queryImSayHelloUserInfoList failed! code = " + error.code
						+ ", message = " + error.message
						+ ", throwable = " + error.throwable.toString());
				List<ImSayHelloUserInfo> imSayHelloUserInfoList = new ArrayList<ImSayHelloUserInfo>();
				notifyClients(IImDbClient.class, "onQuerySayHelloUserInfoList",imSayHelloUserInfoList);
			}
		};
		sendCommand(cmd);
	}

}
