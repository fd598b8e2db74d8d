/*
 * Local database store for cached user profiles and follow relations, built on ORMLite DAOs. Each
 * public method checks its input, then wraps the work in a DbCommand whose execute runs the
 * queries and puts any result in result.resultObject. Its onSucceed and onFail log and, for
 * queries, notify IUserDbClient listeners by callback name with the request keys, the result and
 * an error that is null on success. Input that fails the check returns before sendCommand, so no
 * callback fires. Follower and following lists take two steps: first the FollowInfo rows, then the
 * basic UserInfo rows through a shared private helper.
 */
package com.garvato.core.user;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.db.AbstractBaseDb;
import com.garvato.core.db.DbCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * UserDbCore接口实现
 */
public class UserDb extends AbstractBaseDb implements IUserDbCore {
    private static final String TAG = "UserDb";

    /**
     * Loads the listed users with one IN query on userId. Only the five selected columns are read,
     * so other fields are not filled from the table. Ids with no stored row are simply absent, and
     * the result order need not follow uids. Callers must pass a non-empty list; all three callers
     * check the size first.
     */
    private List<UserInfo> queryBasicUserInfo(Dao<UserInfo, Long> dao, List<Long> uids) throws SQLException {
        List<UserInfo> userInfos;
        QueryBuilder<UserInfo, Long> builder = dao.queryBuilder();
        Where<UserInfo,Long> where = builder.where();
        where.in("userId", uids);
        builder.selectColumns("nickName",
                "signature",
                "gender",
                "iconIndex",
                "iconUrl");
        userInfos = builder.query();
        return userInfos;
    }

    /**
     * Reports the cached rows through onQueryBasicUserInfo together with ctx and the original
     * uids. A client can then match the answer to its request and see which ids were missing. A
     * null or empty list sends no command and no callback.
     */
    @Override
    public void queryBasicUserInfo(final List<Long> uids, final String ctx) {
        if (uids != null && uids.size() > 0) {
            DbCommand cmd = new DbCommand() {
                @Override
                public void execute() throws Exception {
                    Dao<UserInfo, Long> dao = getDao(UserInfo.class);
                    MLog.info(TAG, "queryBasicUserInfo number " + uids.size());

                    result.resultObject = queryBasicUserInfo(dao, uids);
                }

                @Override
                public void onSucceed(Object cmdResultObject) {
                    List<UserInfo> userInfos = (List<UserInfo>) cmdResultObject;
                    int size = userInfos == null ? 0 : userInfos.size();
                    MLog.info(TAG, "queryBasicUserInfo number " + size + " succeeded");
                    notifyClients(IUserDbClient.class, "onQueryBasicUserInfo", ctx, uids, userInfos, null);
                }

                @Override
                public void onFail(CoreError error) {
                    MLog.error(TAG, "queryBasicUserInfo number " + uids.size() + " failed: " + error.message, error.throwable);
                    // On failure the same callback fires with a null list and the error, so
                    // clients branch on the error argument rather than on the list.
                    notifyClients(IUserDbClient.class, "onQueryBasicUserInfo", ctx, uids, (List<UserInfo>) null, error);
                }
            };
            sendCommand(cmd);
        }
    }

    /**
     * Stores a full profile but keeps the flower count already in the table. A non-positive userId
     * is ignored.
     */
    @Override
    public void saveDetailUserInfo(final UserInfo userInfo) {
        if (userInfo != null && userInfo.userId > 0L) {
            DbCommand cmd = new DbCommand() {
                @Override
                public void execute() throws Exception {
                    Dao<UserInfo, Long> dao = getDao(UserInfo.class);
                    //更新用户信息时不影响已有的flowerNum
                    //get cur flownum
                    UserInfo currentUserInfo =  dao.queryForId(userInfo.userId);
                    // If a row exists, its flowerNum is copied onto the incoming object before
                    // createOrUpdate: stored 5 and incoming 0 saves 5. A user with no row keeps
                    // the incoming value. This writes into the caller's object, so its flowerNum
                    // changes as a side effect.
                    if(currentUserInfo != null) {
                        userInfo.flowerNum = currentUserInfo.flowerNum;
                    }
                    dao.createOrUpdate(userInfo);

                }

                @Override
                public void onSucceed(Object cmdResultObject) {
                    // Saving informs no client; success and failure only produce a log line.
                    MLog.verbose(TAG, "saveDetailUserInfo uid" + userInfo.userId + " nickName " + userInfo.nickName + " icon=" + userInfo.iconUrl + " succeeded");
                }

                @Override
                public void onFail(CoreError error) {
                    MLog.error(TAG, "saveDetailUserInfo uid" + userInfo.userId + " nickName " + userInfo.nickName + " failed: " + error.message, error.throwable);
                }
            };
            sendCommand(cmd);
        }
    }

    /**
     * queryForId returns null when no row exists. A successful callback may therefore carry a null
     * user with a null error, and clients tell "not cached" from failure by the error argument.
     */
    @Override
    public void queryDetailUserInfo(final long userId, final String ctx) {
        if (userId > 0L) {
            DbCommand cmd = new DbCommand() {
                @Override
                public void execute() throws Exception {
                    Dao<UserInfo, Long> dao = getDao(UserInfo.class);
                    MLog.info(TAG, "queryDetailUserInfo userId " + userId);
                    result.resultObject = dao.queryForId(userId);
                }

                @Override
                public void onSucceed(Object cmdResultObject) {
                    UserInfo userInfo = (UserInfo) cmdResultObject;
                    MLog.info(TAG, "queryDetailUserInfo userId " + userId + " succeeded" + ": nickName = " + (userInfo != null ? userInfo.nickName : null));
                    notifyClients(IUserDbClient.class, "onQueryDetailUserInfo", ctx, userId, userInfo, null);

                }

                @Override
                public void onFail(CoreError error) {
                    MLog.error(TAG, "queryDetailUserInfo userId " + userId + " failed: " + error.message, error.throwable);
                    notifyClients(IUserDbClient.class, "onQueryDetailUserInfo", ctx, userId, (UserInfo) null, error);
                }
            };
            sendCommand(cmd);
        }
    }

    /**
     * Sets only the flowerNum column of the row whose id is userId. Unlike the other methods, it
     * sends the command for any userId. If no row matches, nothing is written and no row is
     * created.
     */
    @Override
    public void updateUserFlowerNum(final long userId, final int flowerNum) {
        DbCommand cmd = new DbCommand() {
            @Override
            public void execute() throws Exception {
                Dao<UserInfo, Long> dao = getDao(UserInfo.class);
                MLog.info(TAG, "updateUserFlowerNum userId " + userId + " flowerNum " + flowerNum);
                UpdateBuilder<UserInfo, Long> builder = dao.updateBuilder();
                Where<UserInfo, Long> where = builder.where();
                where.idEq(userId);
                builder.updateColumnValue("flowerNum", flowerNum);
                builder.update();
            }

            @Override
            public void onSucceed(Object cmdResultObject) {
                MLog.info(TAG, "updateUserFlowerNum userId " + userId + " flowerNum " + flowerNum + " succeeded");
            }

            @Override
            public void onFail(CoreError error) {
                MLog.error(TAG, "updateUserFlowerNum userId " + userId + " flowerNum " + flowerNum + " failed");
            }
        };
        sendCommand(cmd);

    }

    /**
     * Saves follow rows. Because the key is built from the two ids, saving a pair that is already
     * stored updates that row instead of adding a duplicate. Entries whose follower or following
     * id is not positive are skipped on both paths.
     */
    @Override
    public void saveFollowInfo(final List<FollowInfo> followInfos) {
        if (followInfos != null && followInfos.size() > 0) {
            DbCommand cmd = new DbCommand() {
                @Override
                public void execute() throws Exception {
                    final Dao<FollowInfo, String> dao = getDao(FollowInfo.class);
                    // A single entry is written directly. Larger lists go through callBatchTasks,
                    // which lets ORMLite run all the writes as one batch.
                    if (followInfos.size() == 1) {
                        FollowInfo followInfo = followInfos.get(0);
                        if (followInfo.followerId > 0L && followInfo.followingId > 0L) {
                            dao.createOrUpdate(followInfo);
                        }
                    } else {
                        dao.callBatchTasks(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                MLog.info(TAG, "saveFollowInfo number " + followInfos.size());
                                for (FollowInfo followInfo : followInfos) {
                                    if (followInfo.followerId > 0L && followInfo.followingId > 0L) {
                                        dao.createOrUpdate(followInfo);
                                    }
                                }
                                return null;
                            }
                        });
                    }
                }

                @Override
                public void onSucceed(Object cmdResultObject) {
                    MLog.info(TAG, "saveFollowInfo number " + followInfos.size() + " succeeded");
                }

                @Override
                public void onFail(CoreError error) {
                    MLog.error(TAG, "saveFollowInfo number " + followInfos.size() + " failed: " + error.message + error.throwable);
                }
            };
            sendCommand(cmd);
        }
    }

    /**
     * Looks up one relation by rebuilding its key: follower 7 and following 9 give the id "7 9". A
     * null result with no error means the pair is not stored.
     */
    @Override
    public void queryFollowInfo(final long follower, final long following) {
        if (follower > 0L && following > 0L) {
            DbCommand cmd = new DbCommand() {
                @Override
                public void execute() throws Exception {
                    Dao<FollowInfo, String> dao = getDao(FollowInfo.class);
                    MLog.info(TAG, "queryFollowInfo follower " + follower + " following " + following);
                    // The temporary object exists only so that getId produces the key in the same
                    // format as saved rows.
                    FollowInfo followInfo = new FollowInfo();
                    followInfo.followerId = follower;
                    followInfo.followingId = following;
                    followInfo = dao.queryForId(followInfo.getId());
                    result.resultObject = followInfo;
                }

                @Override
                public void onSucceed(Object cmdResultObject) {
                    FollowInfo followInfo = (FollowInfo) cmdResultObject;
                    MLog.info(TAG, "queryFollowInfo follower " + follower + " following " + following + " succeeded" + ": " + followInfo);
                    notifyClients(IUserDbClient.class, "onQueryFollowInfo", follower, following, followInfo, null);
                }

                @Override
                public void onFail(CoreError error) {
                    MLog.error(TAG, "queryFollowInfo follower " + follower + " following " + following + " failed: " + error.message, error.throwable);
                    notifyClients(IUserDbClient.class, "onQueryFollowInfo", follower, following, (FollowInfo) null, error);
                }
            };
            sendCommand(cmd);
        }
    }

    /**
     * Lists the users who follow following. The FollowInfo rows whose followingId matches give the
     * follower ids, and their basic info is then read from the user table. Followers without a
     * stored UserInfo row are left out of the list.
     */
    @Override
    public void queryFollowers(final long following) {
        if (following > 0L) {
            DbCommand cmd = new DbCommand() {
                @Override
                public void execute() throws Exception {
                    Dao<FollowInfo, String> followInfoDao = getDao(FollowInfo.class);
                    MLog.info(TAG, "queryFollowers userId " + following);
                    List<FollowInfo> followerInfos = followInfoDao.queryBuilder().where().eq(
                            FollowInfo.FOLLOWING_ID_FILED, following).query();
                    // With no follow rows, the user query is skipped and resultObject is not set
                    // here. This also keeps the helper from ever receiving an empty id list.
                    if (followerInfos != null && followerInfos.size() > 0) {
                        ArrayList<Long> followerIdList = new ArrayList<>();
                        for (FollowInfo followInfo : followerInfos) {
                            followerIdList.add(followInfo.followerId);
                        }
                        Dao<UserInfo, Long> userInfoDao = getDao(UserInfo.class);
                        result.resultObject = queryBasicUserInfo(userInfoDao, followerIdList);
                    }
                }

                @Override
                public void onSucceed(Object cmdResultObject) {
                    List<UserInfo> followerList = (List<UserInfo>) cmdResultObject;
                    MLog.info(TAG, "queryFollowers userId " + following + " succeeded num " + (followerList != null ? followerList.size() : 0));
                    notifyClients(IUserDbClient.class, "onQueryFollowers", following, followerList, null);
                }

                @Override
                public void onFail(CoreError error) {
                    // A failure is reported through the same callback, with a null list and the
                    // error.
                    MLog.error(TAG, "queryFollowers userId " + following + " failed: " + error.message, error.throwable);
                    notifyClients(IUserDbClient.class, "onQueryFollowers", following, (List<UserInfo>) null, error);
                }
            };
            sendCommand(cmd);
        }
    }

    /**
     * Mirror of queryFollowers. Rows whose followerId matches give the followed ids, and their
     * basic info is sent through onQueryFollowings.
     */
    @Override
    public void queryFollowings(final long follower) {
        if (follower > 0L) {
            DbCommand cmd = new DbCommand() {
                @Override
                public void execute() throws Exception {
                    Dao<FollowInfo, String> followInfoDao = getDao(FollowInfo.class);
                    MLog.info(TAG, "queryFollowings userId " + follower);
                    List<FollowInfo> followInfos = followInfoDao.queryBuilder().where().eq(FollowInfo.FOLLOWER_ID_FILED, follower).query();
                    // As in queryFollowers, no follow rows means no user query and no result set
                    // here.
                    if (followInfos != null && followInfos.size() > 0) {
                        ArrayList<Long> followingList = new ArrayList<>();
                        for (FollowInfo followInfo : followInfos) {
                            followingList.add(followInfo.followingId);
                        }
                        Dao<UserInfo, Long> userInfoDao = getDao(UserInfo.class);
                        result.resultObject = queryBasicUserInfo(userInfoDao, followingList);
                    }
                }

                @Override
                public void onSucceed(Object cmdResultObject) {
                    List<UserInfo> followerList = (List<UserInfo>) cmdResultObject;
                    MLog.info(TAG, "queryFollowings userId " + follower + " succeeded num " + (followerList != null ? followerList.size() : 0));
                    notifyClients(IUserDbClient.class, "onQueryFollowings", follower, followerList, null);
                }

                @Override
                public void onFail(CoreError error) {
                    MLog.error(TAG, "queryFollowings userId " + follower + " failed: " + error.message, error.throwable);
                    notifyClients(IUserDbClient.class, "onQueryFollowings", follower, (List<UserInfo>) null, error);
                }
            };
            sendCommand(cmd);
        }
    }
}
