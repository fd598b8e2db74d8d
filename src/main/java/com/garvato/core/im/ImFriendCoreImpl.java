/*
 * Keeps the signed-in user's IM friend data in memory and in the IM database, and turns SDK
 * responses into client notifications. Outgoing requests go through ImUser, ImChat or the proto
 * channel. Replies arrive at sdkHandler's annotated methods, which update shared ImFriendInfo
 * objects through createIfNotCached, write friends to the database through one-shot listeners
 * matched on a fresh context object, and call notifyClients. Database-ready and login events clear
 * the caches when the signed-in uid has changed, then reload friends and "say hello" uids.
 * Official account uids are read from a local file (or a preference fallback) and replaced when an
 * HTTP query returns a newer version.
 */
package com.garvato.core.im;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.im.outlet.IImProtoMgr;
import com.im.outlet.ImModule;
import com.im.outlet.imchat.ImChat;
import com.im.outlet.user.ImUser;
import com.im.protocol.base.ImUserInfo;
import com.im.protocol.channel.uinfo.ImUserInfoRequest;
import com.yy.mobile.YYHandler;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoClient;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.T9SearchEngine;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UrlSettings;
import com.garvato.core.db.DbManager;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.yylive.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友管理模块的Core实现
 */

public class ImFriendCoreImpl extends AbstractBaseCore implements IImFriendCore {

    private static final String TAG = "ImFriendCoreImplTag";
    /** 好友所在文件夹 key为uid */
    private Map<Long, Integer> friendFolderIdCache = new ConcurrentHashMap<Long, Integer>();
    /** 我的好友文件夹列表 key为fid */
    private Map<Integer, String> friendFolderNameCache = new ConcurrentHashMap<Integer, String>();
    /** 我的好友信息列表 key为uid */
    private Map<Long, ImFriendInfo> friendInfoCache = new ConcurrentHashMap<Long, ImFriendInfo>();
    /** 非好友信息列表 key为uid */
    private Map<Long, ImFriendInfo> nonFriendInfoCache = new ConcurrentHashMap<Long, ImFriendInfo>();
    /** 非好友信息列表 key为uid */
    private Map<Long, ImFriendInfo> unFriendInfoCache = new ConcurrentHashMap<Long, ImFriendInfo>();
    /** 黑名单 */
    private List<Long> blackList = new ArrayList<Long>();
    /** 一次请求多个用户请求时的请求的分割大小 */
    private static final int MAX_BATCH_REQUEST_SIZE = 100;

    /**
     * Bound to the main looper; runnables that execute on ScheduledTask threads post their
     * notifyClients calls through it so listeners are called on the main thread.
     */
    private Handler setUIhandler = new Handler(Looper.getMainLooper());
    /**
     * CommonPref key read by getOfficialAccountDataFromFile when the local file is empty or
     * missing; requestOfficialAccounts removes the key once a versioned response has been written
     * to the file.
     */
    public static final String OFFICIAL_ACCOUNT = "official_account_version";
    /**
     * Also the lock for file reads and writes: a string literal is interned, so both static
     * methods synchronize on the same instance.
     */
    private static final String OFFICIAL_ACCOUNT_FILE = "myofficialaccount.txt";

    /**
     * Cleared and refilled in place rather than reassigned, so a list returned earlier by
     * getOfficialAccountUids shows later refreshes.
     */
    private List<Long> mOfficialAccounts = new ArrayList<Long>();
    /**
     * Sent as the version query parameter; set to "0.0.1" when nothing could be parsed, so the
     * query never carries an empty value once loading has run.
     */
    private String mLocalOfficialVersion = "";
    /**
     * Set to true at the start of a load so getOfficialAccounts reads the file at most once;
     * initOfficialAccout reads it to choose between refreshing and loading.
     */
    private boolean mOfficialAccountDataLoaded = false;

    /**
     * In-memory copy of the say-hello uids stored in the database; syncSayHelloUid replaces its
     * contents from a database query.
     */
    private List<Long> mImSayHelloUserUidList = new ArrayList<Long>();
    /**
     * The value half of the marker map built by createUnFriendCoreContext and checked by
     * isUnFriendCoreContext.
     */
    private static final String IM_UN_FRIEND_USER_TABLE_COTEXT = "im_un_friend_user_table_cotext";

    /**
     * Uid whose data the caches hold. Each db-ready and login callback compares it with the auth
     * core's uid and clears the caches only when they differ; onImLogout resets it to 0.
     */
    private long myUserId;

    /**
     * Obtained in the constructor; its results come back as IImDbClient events, which the
     * anonymous listeners in this class match by the context object passed with the call.
     */
    private IImDbCore db;

    private YYHandler sdkHandler = new YYHandler(Looper.getMainLooper()) {

        // Passes the task id, result code and extra parameters to clients unchanged.
        @MessageHandler(message = 41031)
        public void onImMsgVerifyCaRes(long taskId, int resCode, Map<Integer, String> extParam) {
            MLog.info(TAG, "taskId=" + taskId + ",resCode=" + resCode + ",extParam=" + extParam);
            notifyClients(IImFriendClient.class, "onImMsgVerifyCaRes", taskId, resCode, extParam);
        }

        @MessageHandler(message = 41027)
        public void onImChatStrangerTextType(Map<Long, Byte> chatTypes) {

            // Clients always receive a non-null map: an empty or null input is replaced by a new
            // empty HashMap.
            if (!FP.empty(chatTypes)) {
                MLog.info(TAG, "[onImChatStrangerTextType] size=" + chatTypes.size());
                notifyClients(IImFriendClient.class, "queryChatRelationShipResp",
                        chatTypes);
            } else {
                MLog.info(TAG, "[onImChatStrangerTextType] size=0");
                notifyClients(IImFriendClient.class, "queryChatRelationShipResp",
                        new HashMap<Long, Byte>());
            }

        }


        // Rebuilds friend membership from the server buddy list, then starts the follow-up
        // requests whose answers fill in the details. Folder ids from the keys of buddyList become
        // each member's folderId.
        @MessageHandler(message = 42006)
        public void onImGetBuddyListRes(ArrayList<Long> blockUid,
                                        ArrayList<Long> blankUid, Map<Integer, ImUserInfo.ImUserBuddys> buddyList,
                                        Map<Integer, String> folderList) {
            MLog.info(TAG, "onImGetBuddyListRes blockUid.size = " + FP.size(blockUid) + ", blankUid.size = " + FP.size(blankUid) + ", buddyList.size = " + FP.size(buddyList));
            MLog.info(TAG, "onImGetBuddyListRes folderList.size = " + FP.size(folderList));

            // Takes the response list by reference; onAddBuddyRes checks it for null before use,
            // and getBlackList returns it as it is.
            blackList = blankUid;

            // With a null buddyList the caches are left as they were and clients get an error with
            // code 1003 instead of a list.
            if (null != buddyList) {
                List<Long> uidList = new ArrayList<Long>();
                List<ImFriendInfo> friendInfoList = new ArrayList<ImFriendInfo>();
                // The cache becomes the response's own folder map, so folder names from the
                // previous response are dropped.
                friendFolderNameCache = folderList;
                // Cleared before refilling so that a uid missing from this response no longer
                // passes isMyFriend, which tests this map.
                friendFolderIdCache.clear();

                MLog.info(TAG, "onImGetBuddyListRes friendFolderNameCache.size = " + FP.size(friendFolderNameCache));
                // A uid listed under two folders ends up with the folder of whichever entry is
                // iterated last.
                for (Map.Entry<Integer, ImUserInfo.ImUserBuddys> entry : buddyList.entrySet()) {
                    if (null != entry.getValue().mBuddys) {
                        uidList.addAll(entry.getValue().mBuddys);
                        for (Long buddy : entry.getValue().mBuddys) {
                            friendFolderIdCache.put(buddy, entry.getKey());
                            ImFriendInfo friendInfo;
                            // An already cached object is reused, so nickname, photo and other
                            // fields loaded earlier are kept; only the folder fields are
                            // overwritten below.
                            if (friendInfoCache.containsKey(buddy)) {
                                friendInfo = friendInfoCache.get(buddy);
                            } else {
                                friendInfo = new ImFriendInfo();
                                friendInfoCache.put(buddy, friendInfo);
                                friendInfo.id = buddy;
                            }
                            friendInfo.folderId = entry.getKey();
                            friendInfo.folderName = folderList.get(entry.getKey());

                            friendInfoList.add(friendInfo);
                        }
                    }
                }
                // Drops cached and stored friends whose uid is not in this response, so the
                // database stops reporting removed friends.
                removeRetiredDBFriend(uidList);

                // Follow-up requests: the user's own detail info, base info for every friend
                // tagged with the friend-list context so onImBatchUserBaseInfoSucceeded can
                // recognise it, online status, and remarks. Each answer arrives in a separate
                // handler.
                requestDetailUserInfo(myUserId);//更新当前用户的详细信息
                requestBaseUserInfo(uidList,
                        getRequestFriendListBaseInfoContext());
                requestFriendOnlineStatus(uidList);
                //添加备注名
                requestRemarkList();
                MLog.info(TAG, "onImGetBuddyListRes friendList.size = " + FP.size(friendInfoList));
                MLog.info(TAG, "onImGetBuddyListRes friendFolders.size = " + FP.size(friendFolderNameCache));

            } else {
                notifyClients(IImFriendClient.class, "onRequestFriendList",
                        null, new CoreError(CoreError.Domain.Im, 1003, "friend List is null"));
            }
        }

        // Copies base info into the cached objects and routes the result by context: the
        // friend-list batch is written to the database and sent as onRequestFriendList; any other
        // batch goes back to clients with its context as onRequestImBaseUserInfo.
        @MessageHandler(message = 42003)
        public void onImBatchUserBaseInfoSucceeded(int resCode, Map<Long, ImUserInfo.ImUserSimpleInfo> info, Map<Long, String> context) {
            MLog.info(TAG, "onImBatchUserBaseInfoSucceeded context = "
                    + context + ", info.size = " + FP.size(info));
            if (null != info) {
                List<ImFriendInfo> infoList = new ArrayList<ImFriendInfo>();

                for (Map.Entry<Long, ImUserInfo.ImUserSimpleInfo> entry : info.entrySet()) {
                    // Looks up the uid in the friend cache, then the non-friend cache, creating a
                    // non-friend entry if neither has it; fields are set on that shared object, so
                    // every holder of it sees the update.
                    ImFriendInfo friendInfo = createIfNotCached(entry.getValue().mId);
                    friendInfo.imId = entry.getValue().mImid;
                    friendInfo.nickName = entry.getValue().mNickname;
                    friendInfo.headPhotoIndex = entry.getValue().mPhotoIndex;
                    friendInfo.headPhotoUrl = entry.getValue().mPhotoUrl;
                    friendInfo.sex = ImFriendInfo.ImSex.getSex(entry.getValue().mSex);
                    friendInfo.sign = entry.getValue().mSign;
                    friendInfo.onlineStatus = ImFriendInfo.ImOnlineStatus.getStatus(entry.getValue().mStatus);

                    // A positive photo index replaces the URL from the response with one built
                    // from the index; an index of 0 keeps the URL as given.
                    if (friendInfo.headPhotoIndex > 0) {
                        friendInfo.headPhotoUrl = getHeadImageUrlFromIndex(friendInfo.headPhotoIndex);
                    }

                    infoList.add(friendInfo);
                }

                // True only for the map produced by getRequestFriendListBaseInfoContext, which
                // onImGetBuddyListRes attaches to its base info request.
                if (isRequestFriendListBaseInfoContext(context)) {
                    MLog.info(TAG, "isRequestFriendListBaseInfoContext = true, context = " + context);

                    // 更新数据库
                    final Object ctx = new Object();
                    // One-shot listener: a fresh Object is the context, and equals on a plain
                    // Object is identity, so only the reply to this call matches and the listener
                    // then removes itself. It is registered before the database call so a quick
                    // reply is not missed.
                    CoreManager.addClient(new Object() {
                        @CoreEvent(coreClientClass = IImDbClient.class)
                        public void onUpdateFriendInfoList(List<ImFriendInfo> friendList, Object context, CoreError error) {
                            if (context.equals(ctx)) {
                                CoreManager.removeClient(this);
                                MLog.info(TAG, "onRequestFriendList size = " + FP.size(friendList));
                            }
                        }
                    });
                    // Clients are notified right after the write is issued, without waiting for
                    // the database reply; the listener above only logs.
                    db.updateFriendInfoList(infoList, ctx);
                    notifyClients(IImFriendClient.class, "onRequestFriendList", infoList, null);
                } else {
                    MLog.info(TAG, "onImBatchUserBaseInfoSucceeded size = " + FP.size(infoList));
                    notifyClients(IImFriendClient.class, "onRequestImBaseUserInfo", infoList, context, null);
                }
            }
        }

        @MessageHandler(message = 42001)
        public void onImUserInfoSucceeded(int resCode, final ImUserInfo.ImUserDetailInfo detailInfo) {
            MLog.info(TAG, "onImUserInfoSucceeded==resCode=" + resCode);
            // Any code other than 200 sends clients a null info with an error of code -1.
            if (resCode != 200) {
                //请求不到好友错误码解析
                MLog.debug(TAG, "zs --onRequestImDetailUserInfo info " + detailInfo);
                CoreError error = new CoreError(CoreError.Domain.Im, -1, "搜索不到好友");
                notifyClients(IImFriendClient.class, "onRequestImDetailUserInfo", null, error);
            } else {

                // A 200 response with null detail info sends no notification at all.
                if (null != detailInfo) {
                    ImFriendInfo info = createIfNotCached(detailInfo.mId);
                    info.imId = detailInfo.mImId;
                    info.nickName = detailInfo.mNickname;

                    info.headPhotoIndex = detailInfo.mHeadPhotoIndex;

                    info.headPhotoUrl_basic = detailInfo.mHeadPhotoUrl_Basic;
                    info.headPhotoUrl_100_100 = detailInfo.mHeadPhotoUrl_100_100;
                    info.headPhotoUrl_144_144 = detailInfo.mHeadPhotoUrl_144_144;
                    info.headPhotoUrl_640_640 = detailInfo.mHeadPhotoUrl_640_640;

                    // Photo choice: a positive index wins; otherwise the first non-empty of the
                    // 100, 144 and basic URLs, and the 640 URL last even if it is empty. Example:
                    // index 0, empty 100 URL, 144 URL "a" gives "a".
                    if (info.headPhotoIndex > 0) {
                        info.headPhotoUrl = getHeadImageUrlFromIndex(info.headPhotoIndex);
                    } else {
                        if (!FP.empty(info.headPhotoUrl_100_100)) {
                            info.headPhotoUrl = info.headPhotoUrl_100_100;
                        } else if (!FP.empty(info.headPhotoUrl_144_144)) {
                            info.headPhotoUrl = info.headPhotoUrl_144_144;
                        } else if (!FP.empty(info.headPhotoUrl_basic)) {
                            info.headPhotoUrl = info.headPhotoUrl_basic;
                        } else {
                            info.headPhotoUrl = info.headPhotoUrl_640_640;
                        }
                    }

                    info.sex = ImFriendInfo.ImSex.getSex(detailInfo.mSex);
                    info.sign = detailInfo.mSign;
                    info.onlineStatus = ImFriendInfo.ImOnlineStatus.getStatus(detailInfo.mStatus);
                    info.area = detailInfo.mArea;
                    info.birthDay = detailInfo.mBirthDay;
                    info.city = detailInfo.mCity;
                    info.intro = detailInfo.mIntro;
                    info.jiFen = detailInfo.mJiFen;
                    info.province = detailInfo.mProvince;
                    info.resume = detailInfo.mResume;
                    info.version = detailInfo.mVersion;

                    // Only friends are written to the database, and only their nickname is sent to
                    // IProgramInfoClient; strangers are updated in memory only.
                    if (isMyFriend(info.id)) {
                        // 更新一下数据库
                        final Object ctx = new Object();
                        CoreManager.addClient(new Object() {
                            @CoreEvent(coreClientClass = IImDbClient.class)
                            public void onUpdateFriendInfo(ImFriendInfo friendInfo, Object context, CoreError error) {
                                if (context.equals(ctx)) {
                                    CoreManager.removeClient(this);
                                    if (error == null) {
                                    }
                                }
                            }
                        });
                        db.updateFriendInfo(info, ctx);

                        MLog.debug(TAG, "zs --onRequestDetailUserInfoa info " + info);
                        notifyClients(IImFriendClient.class, "onRequestImDetailUserInfo", info, null);
                        notifyClients(IProgramInfoClient.class, "onRequestUserNickNameByIM", info.id, info.nickName);
                    } else {
                        MLog.debug(TAG, "zs --onRequestImDetailUserInfo info " + info);
                        notifyClients(IImFriendClient.class, "onRequestImDetailUserInfo", info, null);
                    }
                    // Sent in both branches, after the branch's own onRequestImDetailUserInfo.
                    notifyClients(IImFriendClient.class, "onRespImDetailUserInfo", info);

                    MLog.info(TAG, "onImUserInfoSucceeded friendInfo = " + info);
                }

            }


        }

        @MessageHandler(message = 42019)
        public void onImGetBuddiesAddMeResultListRes(ArrayList<Long> uidList) {
            // Only logs; the uid list is not read.
            MLog.info(TAG, "onImGetBuddiesAddMeResultListRes");
        }

        @MessageHandler(message = 42026)
        public void onImReqGetBuddyOnlineStatusRes(Map<Long, ImUserInfo.CliVersionStatus> buddiesOnlineStatus) {
            // A null or empty map yields an error with code 1003; otherwise each cached entry gets
            // its status and clients get a map from uid to status.
            if (null != buddiesOnlineStatus && buddiesOnlineStatus.size() > 0) {
                MLog.info(TAG, "onImReqGetBuddyOnlineStatusRes");
                Map<Long, ImFriendInfo.ImOnlineStatus> onlineStatusMap = new HashMap<Long, ImFriendInfo.ImOnlineStatus>();
                for (Map.Entry<Long, ImUserInfo.CliVersionStatus> entry : buddiesOnlineStatus.entrySet()) {
                    ImFriendInfo.ImOnlineStatus status = ImFriendInfo.ImOnlineStatus.getStatus(entry.getValue().mOnlineStatus);
                    // A status for an uncached uid creates a non-friend entry, so later lookups
                    // through getFriendInfo find it.
                    ImFriendInfo friendInfo = createIfNotCached(entry.getKey());
                    friendInfo.onlineStatus = status;
                    onlineStatusMap.put(entry.getKey(), status);
                }

                MLog.info(TAG, "onImReqGetBuddyOnlineStatusRes onlineStatusList.size = " + FP.size(onlineStatusMap));
                notifyClients(IImFriendClient.class, "onRequestFriendOnlineStatus", onlineStatusMap, null);
            } else {
                // data invalid
                notifyClients(IImFriendClient.class, "onRequestFriendOnlineStatus", null, new CoreError(CoreError.Domain.Im, 1003, "OnlineStatus is empty"));
            }
        }

        @MessageHandler(message = 42025)
        public void onBuddyInfoChanged(ImUserInfo.Imbuddyinfo buddyInfo) {
            // Partial update: photo and folder fields are left as they were; a null buddyInfo is
            // ignored.
            if (null != buddyInfo) {
                MLog.info(TAG, "onBuddyInfoChanged buddyInfo = " + buddyInfo);

                ImFriendInfo info = createIfNotCached(buddyInfo.mBuddyUid);
                info.nickName = buddyInfo.mNickname;
                info.sex = ImFriendInfo.ImSex.getSex(buddyInfo.mSex);
                info.sign = buddyInfo.mSign;
                info.onlineStatus = ImFriendInfo.ImOnlineStatus.getStatus(buddyInfo.mOnlineStatus);
                info.jiFen = buddyInfo.mRank;
                info.version = buddyInfo.mVersion;

                if (isMyFriend(info.id)) {
                    // 更新一下数据库
                    final Object ctx = new Object();
                    // Same one-shot listener pattern as the other database writes; it only removes
                    // itself.
                    CoreManager.addClient(new Object() {
                        @CoreEvent(coreClientClass = IImDbClient.class)
                        public void onUpdateFriendInfo(ImFriendInfo friendInfo, Object context, CoreError error) {
                            if (context.equals(ctx)) {
                                CoreManager.removeClient(this);
                            }
                        }
                    });
                    db.updateFriendInfo(info, ctx);

                    notifyClients(IImFriendClient.class, "onFriendInfoChangedNotify", info);
                } else {
                    // Clients get the same notification whether or not the uid is a friend; only
                    // the database write differs.
                    notifyClients(IImFriendClient.class, "onFriendInfoChangedNotify", info);
                }
            }
        }

        @MessageHandler(message = 42010)
        public void onBuddyOnlineStatusChanged(long uid, byte onlineStatus) {
            // Updates the cached status and notifies clients; nothing is written to the database.
            MLog.info(TAG, "onBuddyOnlineStatusChanged uid = " + uid + ", onlineStatus = " + onlineStatus);

            ImFriendInfo.ImOnlineStatus status = ImFriendInfo.ImOnlineStatus.getStatus(onlineStatus);
            ImFriendInfo friendInfo = createIfNotCached(uid);
            friendInfo.onlineStatus = status;
            notifyClients(IImFriendClient.class, "onFriendOnlineStatusChangedNotify", uid, status);
        }

        @MessageHandler(message = 42024)
        public void onDeleteBuddyRes(final int resCode, final long buddyUid,
                                     final int folderId) {
            MLog.info(TAG, "onDeleteBuddyRes resCode = " + resCode + ", buddyUid = " + buddyUid + ", folderId = " + folderId);

            // On 200 the deletion is applied only if the uid is still a friend, with no
            // notification otherwise; any other code notifies clients with an error carrying that
            // code.
            if (resCode == 200) {
                if (isMyFriend(buddyUid)) {
                    // success
                    final Object ctx = new Object();
                    CoreManager.addClient(new Object() {
                        @CoreEvent(coreClientClass = IImDbClient.class)
                        public void onDelFriend(long uid, Object context, CoreError error) {
                            if (context.equals(ctx)) {
                                CoreManager.removeClient(this);
                            }
                        }
                    });

                    // The stored friend is deleted, then delFriendFromCache moves the object to
                    // the non-friend cache so getFriendInfo can still return it.
                    db.delFriend(buddyUid, ctx);
                    delFriendFromCache(buddyUid);
                    notifyClients(IImFriendClient.class, "onDeleteFriendNotify", buddyUid, null);
                }
            } else {
                notifyClients(IImFriendClient.class, "onDeleteFriendNotify", buddyUid, new CoreError(CoreError.Domain.Im, resCode));
            }
        }

        @MessageHandler(message = 42023)
        public void onRemoveFolderRes(final int resCode, final int folderId) {
            MLog.info(TAG, "onRemoveFolderRes resCode = " + resCode + ", folderId = " + folderId);
            // Only the folder name is removed; members keep their folder id in friendFolderIdCache
            // and in ImFriendInfo.folderId.
            if (resCode == 200) {
                friendFolderNameCache.remove(folderId);
                notifyClients(IImFriendClient.class, "onDeleteFriendFolderNotify", folderId, null);
            } else {
                notifyClients(IImFriendClient.class, "onDeleteFriendFolderNotify", folderId, new CoreError(CoreError.Domain.Im, resCode));
            }
        }


        /**
         * 自己主动添加好友响应
         */
        @MessageHandler(message = 42018)
        public void onAddBuddyRes(final ImUserInfo.ImUserSimpleInfo userInfo, int fid, int rank, int uInfoVar, String remark) {
            // Handles the reply to the user's own add request: moves the uid off the blacklist,
            // fills a friend entry in the given folder, stores it and notifies clients. A null
            // userInfo is ignored.
            if (null != userInfo) {

                MLog.info(TAG, "onAddBuddyRes userInfo = " + userInfo + ", fid = " + fid + ", rank = " + rank + ", uInfoVar = " + uInfoVar + ", remark = " + remark);
                long uid = userInfo.mId;
                // uid is autoboxed to Long, so List.remove(Object) removes that value rather than
                // an element at an index.
                if ((blackList != null) && blackList.contains(uid)) {
                    blackList.remove(uid);
                }

                ImFriendInfo friendInfo;
                // friendFolderIdCache is written only when the uid was not in the friend cache
                // yet; for an uid already cached, the existing folder entry remains even though
                // folderId below is set to fid.
                if (friendInfoCache.containsKey(uid)) {
                    friendInfo = friendInfoCache.get(uid);
                } else {
                    friendInfo = new ImFriendInfo();
                    friendInfoCache.put(uid, friendInfo);
                    friendFolderIdCache.put(uid, fid);
                }
                friendInfo.id = uid;
                friendInfo.folderId = fid;
                // Null when fid has no entry in the folder name cache.
                friendInfo.folderName = friendFolderNameCache.get(fid);
                friendInfo.jiFen = rank;
                // 复制其他信息
                friendInfo.imId = userInfo.mImid;
                friendInfo.nickName = userInfo.mNickname;
                friendInfo.headPhotoIndex = userInfo.mPhotoIndex;
                friendInfo.headPhotoUrl = userInfo.mPhotoUrl;
                friendInfo.sex = ImFriendInfo.ImSex.getSex(userInfo.mSex);
                friendInfo.sign = userInfo.mSign;
                friendInfo.onlineStatus = ImFriendInfo.ImOnlineStatus.getStatus(userInfo.mStatus);

                // Same index rule as for base info: a positive index replaces the URL from
                // userInfo.
                if (friendInfo.headPhotoIndex > 0) {
                    friendInfo.headPhotoUrl = getHeadImageUrlFromIndex(friendInfo.headPhotoIndex);
                }

                // 更新数据库
                final Object ctx = new Object();
                // The listener logs the stored friend's id when the database reports the matching
                // add.
                CoreManager.addClient(new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onAddFriend(ImFriendInfo friendInfo, Object context, CoreError error) {
                        if (context.equals(ctx)) {
                            MLog.info(TAG, "onAddBuddyRes friendInfo.id = " + friendInfo.id);

                        }
                    }
                });
                db.addFriend(friendInfo, ctx);

                List<Long> uidList = new ArrayList<Long>();
                uidList.add(uid);

                // Clients get the uid, folder id and the cached object itself, so later edits to
                // that object are visible to them.
                notifyClients(IImFriendClient.class, "onAddFriendNotify", uid, fid, friendInfo);

            }
        }

        @MessageHandler(message = 42015)
        public void onReqAddBuddyByScoreRes(long friendId, boolean isOk, int score) {
            MLog.debug(TAG, "onReqAddBuddyByScoreRes isOk " + isOk + " score " + score);
            // Forwards the result of adding a buddy by score to clients unchanged.
            notifyClients(IImFriendClient.class, "onSearchAddBuddyByScoreRes", friendId, isOk, score);
        }

        @MessageHandler(message = 42030)
        public void onReqAddBuddyByJiFenRes(long friendId, boolean isOk, int score) {
            MLog.debug(TAG, "onReqAddBuddyByJiFenRes isOk " + isOk + " score " + score);
            // Forwards the result of adding a buddy by points to clients unchanged.
            notifyClients(IImFriendClient.class, "onSearchAddBuddyByJiFenRes", friendId, isOk, score);
        }

        @MessageHandler(message = 42014)
        public void onReqAddBuddyByScoreVerifyRes(int ResCode, long PeerId, String Key, String ImgData) {
            MLog.debug(TAG, "onReqAddBuddyByScoreVerifyRes ResCode " + ResCode + " PeerId " + PeerId + "Key" + Key + "ImgData" + ImgData);
            // Forwards the verification data to clients under the onSearchBuddyResVer2 name with
            // four arguments, unlike the six-argument notification of the same name sent by the
            // search handler.
            notifyClients(IImFriendClient.class, "onSearchBuddyResVer2", ResCode, PeerId, Key, ImgData);
        }

        @MessageHandler(message = 42017)
        public void onAnswerByQuestionRes(long FriendId, boolean IsOk) {
            MLog.debug(TAG, "zs---" + " friendId=" + FriendId + ",isOk=" + IsOk);
            // Forwards whether the answer to the add question was accepted.
            notifyClients(IImFriendClient.class, "onAnswerByQuestionRes", FriendId, IsOk);
        }

        @MessageHandler(message = 42011)
        public void onGetBuddyTacticsVerifyRes(long buddyUid, int tactics, int questionId, String question, String key, String imgData) {
            MLog.info(TAG, "zs --onGetBuddyTacticsVerifyRes buddyUid  " + buddyUid + " tactics "
                    + tactics);
            // Passes the peer's add-friend tactic and any question, key and image data to clients
            // so they can choose how to proceed.
            notifyClients(IImFriendClient.class, "onRequestAddFriendStrategy", buddyUid, tactics, questionId, question, key, imgData);
        }

        @MessageHandler(message = 42029)
        public void onReqAddBuddyByQuestionRes(long friendId, boolean isOk, int addFriendRes, String question, String answer) {
            MLog.debug(TAG, "zs ---" + "friendId=" + friendId + ",isOk=" + isOk + ",addFriendRes=" + addFriendRes + ",question=" + question);
            // Forwards the add-by-question result and the question and answer to clients.
            notifyClients(IImFriendClient.class, "onReqAddBuddyByQuestionRes", friendId, isOk, addFriendRes, question, answer);
        }

        @MessageHandler(message = 42016)
        public void onSearchBuddyResVer2(int ResCode, long Uid, int Stat, String Key, String ImgData, int Size) {
            MLog.debug("ly", "ly ---onSearchBuddyResVer2 resCode=" + ResCode + ",uid=" + Uid
                    + ",stat=" + Stat + ",key=" + Key + "imageData=" + ImgData + ",size=" + Size);
            // Clients get the same arguments for 404 as for any other code, so they must read
            // ResCode themselves.
            if (ResCode == 404) {
                notifyClients(IImFriendClient.class, "onSearchBuddyResVer2", ResCode, Uid, Stat, Key, ImgData, Size);

            } else {
                notifyClients(IImFriendClient.class, "onSearchBuddyResVer2", ResCode, Uid, Stat, Key, ImgData, Size);
            }
        }

        @MessageHandler(message = 42005)
        public void onSearchBuddyRes(int searchRes, long bid, int resCode, byte state) {
            MLog.debug("ly", "zs -- onSearchBuddyRes searchRes " + searchRes);
            // Forwards the search result to clients as onSearchBuddyResReturn.
            notifyClients(IImFriendClient.class, "onSearchBuddyResReturn", searchRes, bid, resCode, state);
        }

        @MessageHandler(message = 42027)
        public void onReqAddBuddyVerifyRes(int resCode, long buddyUid, int fldId, String question, String key, String imgData, int size) {
            MLog.debug(TAG, "onReqAddBuddyVerifyRes--resCode==" + resCode);
            // Codes 306 and 307 go to onReqAddBuddyVerifyResSms; every other code goes to
            // onReqAddBuddyVerifyRes with the same arguments.
            if (resCode == 307 || resCode == 306) {
                notifyClients(IImFriendClient.class, "onReqAddBuddyVerifyResSms", resCode, buddyUid, fldId, question, key, imgData, size);
            } else {
                notifyClients(IImFriendClient.class, "onReqAddBuddyVerifyRes", resCode, buddyUid, fldId, question, key, imgData, size);
            }
        }

        @MessageHandler(message = 42009)
        public void onAddBuddyPeerRes(long peerId, byte opCode, String leftMsf) {
            // Only logs the peer's reply.
            MLog.debug(TAG, "onAddBuddyPeerRes --" + leftMsf);
        }

        @MessageHandler(message = 42022)
        public void onAddFolderRes(int resCode, int fid, String nickname) {
            MLog.debug(TAG, "onAddFolderRes--resCode=" + resCode + ",fid=" + fid);
            // Forwards the new folder's result code, id and name; the folder name cache is not
            // updated here.
            notifyClients(IImFriendClient.class, "onAddFolderRes", resCode, fid, nickname);
        }

        public void onRecvAddMeReq(long uid, String nickname, String leftMsg, String transCode) {
            MLog.debug(TAG, "onAddFolderRes--leftMsg=" + leftMsg);
            // Passes an incoming add request's sender, nickname, message and transaction code to
            // clients.
            notifyClients(IImFriendClient.class, "onRecvAddMeReq", uid, nickname, leftMsg, transCode);
        }

        @MessageHandler(message = 42032)
        public void onBuddyImidList(Map<Long, Long> uidToImid, Map<Long, String> context) {
            MLog.info(TAG, "onBuddyImidList context = "
                    + context + ", info.size = " + FP.size(uidToImid));
            // Writes each imId directly into the cached objects, then routes through
            // CreateImUserDetailInfo with the response context.
            if (null != uidToImid) {
                List<ImFriendInfo> infoList = new ArrayList<ImFriendInfo>();

                for (Map.Entry<Long, Long> entry : uidToImid.entrySet()) {
                    ImFriendInfo friendInfo = createIfNotCached(entry.getKey());
                    friendInfo.imId = entry.getValue();
                }

                CreateImUserDetailInfo(infoList, context);
            }
        }

        @MessageHandler(message = 42033)
        public void onBuddySimpleInfoList(final Map<Long, ImUserInfo.ImUserSimpleInfoIterm> simpleInfo, final Map<Long, String> context) {
            MLog.info(TAG, "onBuddySimpleInfoList context = "
                    + context + ", info.size = " + FP.size(simpleInfo) + " simpleInfo.nickname ");
            // Work is deferred 100 ms onto a ScheduledTask thread; the maps are captured as final,
            // so they must not change after the handler returns.
            if (null != simpleInfo) {

                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ImFriendInfo> infoList = new ArrayList<ImFriendInfo>();

                        for (Map.Entry<Long, ImUserInfo.ImUserSimpleInfoIterm> entry : simpleInfo.entrySet()) {
                            ImFriendInfo friendInfo = createIfNotCached(entry.getValue().mUid);
                            friendInfo.nickName = entry.getValue().mNickname;
                            friendInfo.sex = ImFriendInfo.ImSex.getSex(entry.getValue().mSex);
                            friendInfo.sign = entry.getValue().mSign;
                            friendInfo.jiFen = entry.getValue().mRank;
                            friendInfo.mStageName = entry.getValue().mStageName;
                            infoList.add(friendInfo);
                        }

                        // Routes the batch by context; the remark list is then requested again so
                        // remarks are applied after these names.
                        CreateImUserDetailInfo(infoList, context);

                        requestRemarkList();
                    }
                }, 100);


            }
        }

        @MessageHandler(message = 42034)
        public void onBuddyPhotoInfoList(final Map<Long, ImUserInfo.ImUserPhotoIterm> photoInfo, final Map<Long, String> context) {
            MLog.info(TAG, "onBuddyPhotoInfoList context = "
                    + context + ", info.size = " + FP.size(photoInfo));
            // Like the simple info handler, the copy runs 100 ms later on a ScheduledTask thread.
            if (null != photoInfo) {

                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ImFriendInfo> infoList = new ArrayList<ImFriendInfo>();

                        for (Map.Entry<Long, ImUserInfo.ImUserPhotoIterm> entry : photoInfo.entrySet()) {
                            ImFriendInfo friendInfo = createIfNotCached(entry.getKey());
                            friendInfo.headPhotoIndex = entry.getValue().mPhotoIndex;
                            // Index 0 takes the logo URL from the response; any other index builds
                            // the URL from the index.
                            if (friendInfo.headPhotoIndex == 0) {
                                friendInfo.headPhotoUrl = entry.getValue().mPhotoLogoUrl;
                            } else {
                                friendInfo.headPhotoUrl = getHeadImageUrlFromIndex(friendInfo.headPhotoIndex);
                            }
                            infoList.add(friendInfo);

                        }

                        CreateImUserDetailInfo(infoList, context);

                    }
                }, 100);
            }
        }

        @MessageHandler(message = 42035)
        public void onBuddyOnlineStatusList(final Map<Long, Byte> onlineStatus, final Map<Long, String> context) {
            MLog.info(TAG, "onBuddyOnlineStatusList context = "
                    + context + ", info.size = " + FP.size(onlineStatus));
            // Each status is converted with ImOnlineStatus.getStatus and the batch is routed
            // through CreateImUserDetailInfo after a 100 ms delay.
            if (null != onlineStatus) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

                    @Override
                    public void run() {
                        List<ImFriendInfo> infoList = new ArrayList<ImFriendInfo>();

                        for (Map.Entry<Long, Byte> entry : onlineStatus.entrySet()) {
                            ImFriendInfo friendInfo = createIfNotCached(entry.getKey());
                            friendInfo.onlineStatus = ImFriendInfo.ImOnlineStatus.getStatus(entry.getValue());
                            infoList.add(friendInfo);
                        }

                        CreateImUserDetailInfo(infoList, context);
                    }
                }, 100);

            }
        }

        @MessageHandler(message = 42040)
        public void onBuddyRemarkList(final Map<Long, String> buddyRemarkList) {
            MLog.debug(TAG, "zs -- onBuddyRemarkList buddyRemarkList " + FP.size(buddyRemarkList));
            // Remarks are stored in reserve1, which buildT9BaseListInfoIndex prefers over the
            // nickname; UpdataImUserDetailInfo writes them as friend info and notifies the main
            // thread.
            if (null != buddyRemarkList) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ImFriendInfo> infoList = new ArrayList<ImFriendInfo>();

                        for (Map.Entry<Long, String> entry : buddyRemarkList.entrySet()) {
                            ImFriendInfo friendInfo = createIfNotCached(entry.getKey());
                            friendInfo.reserve1 = entry.getValue();
                            infoList.add(friendInfo);
                        }
                        UpdataImUserDetailInfo(infoList);
                    }
                }, 100);

            }
        }

        @MessageHandler(message = 42041)
        public void onRemarkUpdate(int resCode, long targetID, int type, String remark) {
            MLog.debug(TAG, "onRemarkUpdate" + resCode);
            // Only a 200 with a non-null remark is applied; the cached object, the database and
            // clients are updated together.
            if (null != remark && resCode == 200) {
                List<ImFriendInfo> infoList = new ArrayList<ImFriendInfo>();
                ImFriendInfo friendInfo = createIfNotCached(targetID);
                if (remark == null) {
                    friendInfo.reserve1 = "";
                } else {
                    friendInfo.reserve1 = remark;
                }

                infoList.add(friendInfo);
                UpdataImUserDetailInfo(infoList);
                notifyClients(IImFriendClient.class, "updateFriendRemarkInfo", targetID, remark);

            }
        }


        @MessageHandler(message = 42038)
        public void onBuddyChannelList(final int resCode, final ArrayList<ImUserInfo.ImChannelDataIterm> buddyChannelList) {
            // Non-200 codes or a null list are dropped without notifying clients.
            if (resCode == 200 && buddyChannelList != null) {
                MLog.debug(TAG, "zs -- onBuddyChannelList resCode " + resCode + " buddyChannelList.size " + buddyChannelList.size());
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final List<ImFriendInfo> infoList = new ArrayList<ImFriendInfo>();

                        for (int i = 0; i < buddyChannelList.size(); i++) {
                            ImFriendInfo friendInfo = createIfNotCached(buddyChannelList.get(i).mUserID);

                            // Value ids 0 and -1 both become 0; other values are read as unsigned
                            // 32-bit, so -2 becomes 4294967294. A null mData1 becomes "".
                            if (buddyChannelList.get(i).mValueID == 0) {
                                friendInfo.channelvalueid = 0;
                            } else if (buddyChannelList.get(i).mValueID == -1) {
                                friendInfo.channelvalueid = 0;
                            } else {
                                friendInfo.channelvalueid = toUnsignedLong(buddyChannelList.get(i).mValueID);
                            }


                            if (buddyChannelList.get(i).mData1 != null) {
                                friendInfo.channelsign = buddyChannelList.get(i).mData1;
                            } else {
                                friendInfo.channelsign = "";
                            }
                            infoList.add(friendInfo);
                        }

                        // run() executes on a ScheduledTask thread, so both notifications are
                        // posted to the main looper; nothing from this batch is written to the
                        // database here.
                        setUIhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyClients(IImFriendClient.class, "onRequestFriendList", infoList, null);
                                notifyClients(IImFriendClient.class, "requestFriendStatusChangeChannelInfo", infoList);


                            }
                        });


                    }
                }, 100);

            }
        }

        /**
         * 主要是自己发生修改频道号，这个时候通知，进行更新频道号
         */
        @MessageHandler(message = 42039)
        public void onBuddyChannelInfoUpdate(long buddyUid, long channelID, String data1, String data2, String data3) {
            // Unlike the list handler, channelID is already a long and is stored as it is, except
            // that 0 and -1 both become 0.
            MLog.debug(TAG, "zs -- onBuddyChannelInfoUpdate channelID " + channelID + " buddyUid" + buddyUid);

            List<ImFriendInfo> infoList = new ArrayList<ImFriendInfo>();
            ImFriendInfo friendInfo = createIfNotCached(buddyUid);

            if (channelID == 0) {
                friendInfo.channelvalueid = 0;
            } else if (channelID == -1) {
                friendInfo.channelvalueid = 0;
            } else {
                friendInfo.channelvalueid = channelID;
            }

            if (data1 != null) {
                friendInfo.channelsign = data1;
            } else {
                friendInfo.channelsign = "";
            }

            infoList.add(friendInfo);
            UpdataImUserDetailInfo(infoList);
            // After the database write and list notification, clients are told the buddy's
            // resulting channel value.
            notifyClients(IImFriendClient.class, "updateChatChannelTopBar", buddyUid, friendInfo.channelvalueid);

        }


        @MessageHandler(message = 42043)
        public void onSetAddBuddyTacticResponse(int resCode, int tactics, String question, String answer, int score, boolean isNeedReVerify) {

            MLog.info(TAG, "zs-- onSetAddBuddyTacticResponse resCode " + resCode + " tactics " + tactics + " isNeedReVerify " + isNeedReVerify
            );
            // Forwards the result of changing the user's own add-friend tactic; nothing is stored
            // locally here.
            notifyClients(IImFriendClient.class, "setAddFriendVerity", resCode, tactics, question, answer, score, isNeedReVerify);

        }

        @MessageHandler(message = 42044)
        public void onGetMyAddBuddyTacticResponse(int resCode, int tactics, String question, String answer, int score, boolean isNeedReVerify) {

            MLog.info(TAG, "zs-- onSetAddBuddyTacticResponse  tactics " + tactics
                    + " question " + question +
                    " score " + score + " isNeedReVerify " + isNeedReVerify
            );

            // On 200 the fields are stored before notifying, so clients reading the getters inside
            // the callback see the new values. Tactic 1 and 2 store only tactics; 3 also the
            // score; 4 also re-verify, score, question and answer; other values store nothing.
            // Non-200 codes store nothing.
            if (resCode == 200) {

                switch (tactics) {
                    case 1:  //不需要验证
                        setTactics(tactics);
                        notifyClients(IImFriendClient.class, "requestMyAddFriendVerity", resCode, tactics, question, answer, score, isNeedReVerify);
                        break;
                    case 2:     //需要验证,没有设置答案
                        setTactics(tactics);
                        notifyClients(IImFriendClient.class, "requestMyAddFriendVerity", resCode, tactics, question, answer, score, isNeedReVerify);
                        break;
                    case 3:    //设置了指定分数
                        setTactics(tactics);
                        setScore(score);
                        notifyClients(IImFriendClient.class, "requestMyAddFriendVerity", resCode, tactics, question, answer, score, isNeedReVerify); //必须先设置分数
                        break;
                    case 4:   //需要回答问题
                        setTactics(tactics);
                        setNeedReverify(isNeedReVerify);
                        setScore(score);
                        setQuestion(question);
                        setAnswer(answer);
                        notifyClients(IImFriendClient.class, "requestMyAddFriendVerity", resCode, tactics, question, answer, score, isNeedReVerify);  //必须先设置为true
                        break;
                    default:
                        notifyClients(IImFriendClient.class, "requestMyAddFriendVerity", resCode, tactics, question, answer, score, isNeedReVerify);
                        break;
                }
            } else {
                notifyClients(IImFriendClient.class, "requestMyAddFriendVerity", resCode, tactics, question, answer, score, isNeedReVerify);
            }

        }

        @MessageHandler(message = 42046)
        public void onImGetSmsVerifyCodeRes(int taskId, int resCode) {
            // Only logs the task id and result code.
            MLog.info(TAG, "onImGetSmsVerifyCodeRes taskId=" + taskId + ",code=" + resCode);
        }
    };

    /**
     * Locally stored add-friend tactic settings with their defaults; written by the setters and by
     * the tactic response handler.
     */
    public int mtactics = 1;
    public String mquestion = "";
    public String manswer = "";
    public int mscore = 1;
    public boolean misNeedReVerify = false;

    public ImFriendCoreImpl() {
        // Registers this core so its @CoreEvent methods receive events, obtains the database core
        // and asks for its data, registers the SDK handler, then schedules the official account
        // load.
        CoreManager.addClient(this);
        this.db = DbManager.getDb(IImDbCore.class);
        DbManager.tryFetchImDbData();
        ImModule.addHandler(sdkHandler);

        initOfficialAccout();
    }

    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onImLoginDbReady(String dbName) {
        // Runs when the database for an IM login is ready. Caches are cleared only if the
        // signed-in uid changed; the stranger cache is not cleared on this path. The friend list
        // is fetched from the server only, not from the database.
        MLog.info(TAG, "onLoginReadyDb dbName = " + dbName);
        if (this.myUserId != CoreManager.getAuthCore().getUserId()) {
            friendFolderIdCache.clear();
            friendFolderNameCache.clear();
            friendInfoCache.clear();
            mImSayHelloUserUidList.clear();
        }
        this.myUserId = CoreManager.getAuthCore().getUserId();

        requestFriendList(false, true);

        requestAllSayHelloUid();
    }

    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onAuthLoginDbReady(String dbName) {
        // Loads friends from the database only, then strangers from the database and the say-hello
        // uids; on a uid change the stranger cache is cleared too.
        MLog.info(TAG, "onAuthLoginDbReady dbName = " + dbName);

        if (this.myUserId != CoreManager.getAuthCore().getUserId()) {
            friendFolderIdCache.clear();
            friendFolderNameCache.clear();
            friendInfoCache.clear();
            mImSayHelloUserUidList.clear();
            unFriendInfoCache.clear();
        }
        this.myUserId = CoreManager.getAuthCore().getUserId();

        requestFriendList(true, false);
        getUnFriendListFromDB();
        requestAllSayHelloUid();
    }


    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onLastAccountDbReady(String dbName) {

        // Same steps as onAuthLoginDbReady: clear on uid change, then database friends, strangers
        // and say-hello uids.
        MLog.info(TAG, "onLastAccountDbReady dbName = " + dbName);


        if (this.myUserId != CoreManager.getAuthCore().getUserId()) {
            friendFolderIdCache.clear();
            friendFolderNameCache.clear();
            friendInfoCache.clear();
            mImSayHelloUserUidList.clear();
            unFriendInfoCache.clear();
        }
        this.myUserId = CoreManager.getAuthCore().getUserId();

        requestFriendList(true, false);
        getUnFriendListFromDB();
        requestAllSayHelloUid();
    }


    @Override
    public String getQuestion() {
        return mquestion;
    }

    @Override
    public String getAnswer() {
        return manswer;
    }

    @Override
    public int getScore() {
        return mscore;
    }

    @Override
    public int getTactics() {
        return mtactics;
    }

    @Override
    public boolean getIsNeedReverify() {
        return misNeedReVerify;
    }

    @Override
    public void setQuestion(String question) {
        mquestion = question;
    }

    @Override
    public void setScore(int score) {
        mscore = score;
    }

    @Override
    public void setAnswer(String answer) {
        manswer = answer;
    }

    @Override
    public void setTactics(int tactics) {
        mtactics = tactics;
    }

    @Override
    public void setNeedReverify(boolean isNeedReverify) {
        misNeedReVerify = isNeedReverify;
    }

    @Override
    public void requestSearchBuddyByYYCode(long imid, String identifyingCodeKey, String identifyingCodeValue) {
        MLog.debug(TAG, "--ly requestSearchBuddyByYYCode " + imid);
        // Forwards the search to ImUser with the verification key and value; the reply comes back
        // through the search handlers.
        ImUser.asnySearchBuddy2(imid, identifyingCodeKey, identifyingCodeValue);
    }

    @Override
    public void requestFriendList(boolean db, boolean server) {
        MLog.info(TAG, "getFriendList db = " + db + ", server = " + server);

        // The two sources are independent: with both true, the database and server answers arrive
        // separately and each notifies clients on its own.
        if (db) {
            getFriendListFromDB();
        }

        if (server) {
            ImUser.getBuddyList();
        }
    }

    /**
     * Reads stored friends and merges them into the cache in one of two ways. With an empty cache
     * every stored friend is loaded, including folder ids and names. Otherwise only friends whose
     * cached nickname is empty are replaced, keeping the cached folder and any online status;
     * stored friends that are not cached are ignored.
     */
    private void getFriendListFromDB() {
        final Object ctx = new Object();

        CoreManager.addClient(new Object() {
            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryFriendList(List<ImFriendInfo> friendList, Object context, CoreError error) {
                if (context.equals(ctx)) {
                    CoreManager.removeClient(this);

                    List<ImFriendInfo> updateList = new ArrayList<ImFriendInfo>();
                    if (error == null) {
                        if (friendInfoCache.size() == 0) {
                            for (ImFriendInfo friendInfo : friendList) {
                                friendInfoCache.put(friendInfo.id, friendInfo);
                                friendFolderIdCache.put(friendInfo.id, friendInfo.folderId);
                                if (friendInfo.folderName != null) {
                                    friendFolderNameCache.put(friendInfo.folderId, friendInfo.folderName);
                                }
                                updateList.add(friendInfo);
                            }
                        } else {
                            for (ImFriendInfo friendInfo : friendList) {
                                ImFriendInfo tempInfo = friendInfoCache.get(friendInfo.id);
                                if (tempInfo != null && FP.empty(tempInfo.nickName)) {
                                    friendInfo.folderId = tempInfo.folderId;
                                    friendInfo.folderName = tempInfo.folderName;
                                    if (tempInfo.onlineStatus != null) {
                                        friendInfo.onlineStatus = tempInfo.onlineStatus;
                                    }
                                    friendInfoCache.put(friendInfo.id, friendInfo);
                                    updateList.add(friendInfo);
                                }

                            }
                        }


                    }

                    // update ui
                    if (updateList.size() > 0) {
                        // Clients receive the whole stored list, not just the merged entries, but
                        // only if at least one entry was merged.
                        notifyClients(IImFriendClient.class, "onRequestFriendList", friendList, error);
                    }

                    MLog.info(TAG, "onRequestFriendList size = " + FP.size(friendList) + ", update size = " + FP.size(updateList));
                }
            }
        });

        db.queryFriendList(ctx);
    }

    @Override
    public void getUnFriendListFromDB() {
        final Object ctx = new Object();

        // Fills unFriendInfoCache from the database and notifies clients; a list above 1000
        // entries is cut for the notification, so 1500 stored strangers are all cached but clients
        // get the first 1000 through a subList view.
        CoreManager.addClient(new Object() {
            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryUnFriendList(List<ImFriendInfo> unFriendList, Object context, CoreError error) {
                // A null list returns before the context check, so the listener is not removed on
                // that path.
                if (unFriendList == null) {
                    MLog.info(TAG, "unFriendList is null");
                    return;
                }
                if (context.equals(ctx)) {
                    CoreManager.removeClient(this);

                    List<ImFriendInfo> updateList = new ArrayList<ImFriendInfo>();
                    if (error == null) {

                        for (ImFriendInfo friendInfo : unFriendList) {
                            unFriendInfoCache.put(friendInfo.id, friendInfo);
                            updateList.add(friendInfo);
                        }
                    }

                    // update ui
                    if (unFriendList.size() > 1000) {
                        notifyClients(IImFriendClient.class, "onRequestUnFriendList", unFriendList.subList(0, 1000), error);
                    } else if (updateList.size() > 0) {
                        notifyClients(IImFriendClient.class, "onRequestUnFriendList", unFriendList, error);
                    }

                    MLog.info(TAG, "onRequestUnFriendList size = " + FP.size(unFriendList) + ", update size = " + FP.size(updateList));
                }
            }
        });

        db.getUnFriendListFromDB(ctx);
    }

    /**
     * Listens to the same event this core emits from getUnFriendListFromDB and
     * updateImUnFriendInfoCache, refills unFriendInfoCache from it, and re-emits the list as
     * onRequestUnFriendListToUI. When error is null the list must not be null.
     */
    @CoreEvent(coreClientClass = IImFriendClient.class)
    public void onRequestUnFriendList(List<ImFriendInfo> unFriendList, CoreError error) {
        List<ImFriendInfo> updateList = new ArrayList<ImFriendInfo>();
        if (error == null) {

            for (ImFriendInfo friendInfo : unFriendList) {
                unFriendInfoCache.put(friendInfo.id, friendInfo);
                updateList.add(friendInfo);
            }

        }
        if (updateList.size() > 0) {
            notifyClients(IImFriendClient.class, "onRequestUnFriendListToUI", unFriendList, error);
        }
        MLog.info(TAG, "onRequestUnFriendList size = " + FP.size(unFriendInfoCache) + ", update size = " + FP.size(unFriendInfoCache));

    }


    /**
     * Returns a new sorted list, so reordering it leaves the cache alone; its elements are the
     * cached objects themselves, though.
     */
    @Override
    public List<ImFriendInfo> getFriendList() {
        List<ImFriendInfo> list = new ArrayList<ImFriendInfo>();

        for (ImFriendInfo info : friendInfoCache.values()) {
            list.add(info);
        }

        sortFriendList(list);
        MLog.info(TAG, "friendList size = " + list.size());
        return list;
    }

    /**
     * Expects a root object with "obj" holding a "version" string and a "yyuids" array of numbers;
     * for {"obj":{"version":"1.2","yyuids":[5,6]}} it returns "1.2" and appends 5 and 6. Empty
     * input returns "". Any exception returns "", although uids parsed before it stay in the list.
     */
    private String parseOfficialAccount(String jsonStr, List<Long> uids) {
        String version = "";
        try {
            if (FP.empty(jsonStr)) {
                return version;
            }

            JSONObject root = new JSONObject(jsonStr);
            JSONObject oo = root.optJSONObject("obj");
            if (oo != null) {
                if (!oo.isNull("version")) {
                    version = oo.optString("version");
                }

                if (!oo.isNull("yyuids")) {
                    JSONArray array = oo.optJSONArray("yyuids");
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        uids.add(array.getLong(i));
                    }
                }
            }

        } catch (Throwable t) {
            MLog.info(this, "[parseOfficialAccount] t=" + t);
            version = "";
        }
        return version;
    }

    @Override
    public List<Long> getOfficialAccountUids() {
        return getOfficialAccounts();
    }

    @Override
    public boolean isOfficialAccount(long uid) {
        return getOfficialAccounts().contains(uid);
    }

    /**
     * Loads synchronously on the first call and returns the shared list afterwards. The flag is
     * set before loading, so the delayed task in initOfficialAccout sees it and refreshes instead
     * of loading again.
     */
    private List<Long> getOfficialAccounts() {
        if (mOfficialAccountDataLoaded) {
            return mOfficialAccounts;
        } else {
            mOfficialAccountDataLoaded = true;
        }

        String jsonStr = getOfficialAccountDataFromFile();
        List<Long> uids = new ArrayList<Long>();
        String version = parseOfficialAccount(jsonStr, uids);

        mLocalOfficialVersion = version;
        if (FP.empty(mLocalOfficialVersion)) {
            mLocalOfficialVersion = "0.0.1";
        }
        mOfficialAccounts.clear();
        mOfficialAccounts.addAll(uids);
        MLog.info(TAG, "[initOfficialAccout] version=" + mLocalOfficialVersion + ",size=" + mOfficialAccounts.size());
        return mOfficialAccounts;
    }

    public void initOfficialAccout() {
        // The handler wraps the looper of the thread that runs this method, so the state update
        // below runs on that thread while file reading and parsing run on a ScheduledTask thread
        // after 3000 ms.
        final SafeDispatchHandler handler = new SafeDispatchHandler(Looper.myLooper());
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

            @Override
            public void run() {
                // If getOfficialAccounts already loaded the data during the delay, only the server
                // refresh is started.
                if (mOfficialAccountDataLoaded) {
                    requestOfficialAccounts();
                } else {
                    String jsonStr = getOfficialAccountDataFromFile();
                    final List<Long> uids = new ArrayList<Long>();
                    final String version = parseOfficialAccount(jsonStr, uids);

                    // The runnable captures the parsed version and uids and clears this field at
                    // the end of its run; while one is pending, a later run posts the pending
                    // runnable again with its first data.
                    if (mLoadOfficialAccountDataRunnable == null) {
                        mLoadOfficialAccountDataRunnable = new Runnable() {
                            @Override
                            public void run() {
                                mOfficialAccountDataLoaded = true;

                                mLocalOfficialVersion = version;
                                if (FP.empty(mLocalOfficialVersion)) {
                                    mLocalOfficialVersion = "0.0.1";
                                }
                                mOfficialAccounts.clear();
                                mOfficialAccounts.addAll(uids);
                                MLog.info(TAG, "[initOfficialAccout] version=" + mLocalOfficialVersion + ",size=" + mOfficialAccounts.size());
                                requestOfficialAccounts();

                                mLoadOfficialAccountDataRunnable = null;
                            }
                        };
                    }
                    handler.postDelayed(mLoadOfficialAccountDataRunnable, 0);
                }
            }
        }, 3000);
    }


    private Runnable mLoadOfficialAccountDataRunnable;

    /**
     * Queries the official account endpoint with the local version. A response is parsed on a
     * ScheduledTask thread, written to the file, and applied to memory on the calling thread's
     * looper only when its version is newer.
     */
    private void requestOfficialAccounts() {
        ResponseListener<String> successListener = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                final SafeDispatchHandler handler = new SafeDispatchHandler(Looper.myLooper());
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

                    @Override
                    public void run() {
                        final List<Long> uids = new ArrayList<Long>();
                        final String version = parseOfficialAccount(response, uids);

                        boolean hasWrite = false;
                        // When the preference copy still exists, a versioned response is written
                        // to the file and the preference is removed, whatever the version
                        // comparison; hasWrite then stops a second write below.
                        if (!FP.empty(version) && CommonPref.instance().contain(OFFICIAL_ACCOUNT)) {
                            CommonPref.instance().remove(OFFICIAL_ACCOUNT);
                            writeOfficialAccountDataToFile(response);
                            hasWrite = true;
                        }

                        if (!FP.empty(version)) {
                            // Memory and file are replaced only when the server version compares
                            // greater than mLocalOfficialVersion; an equal or older version leaves
                            // both as they are.
                            if (VersionUtil.getVerFromStr(version).bigThan(VersionUtil.getVerFromStr(mLocalOfficialVersion))) {
                                if (!hasWrite) {
                                    writeOfficialAccountDataToFile(response);
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLocalOfficialVersion = version;
                                        mOfficialAccounts.clear();
                                        mOfficialAccounts.addAll(uids);
                                        MLog.info(TAG, "[initOfficialAccout] version=" + mLocalOfficialVersion + ",size=" + mOfficialAccounts.size());
                                    }
                                }, 0);
                            }
                        }
                    }
                }, 0);
            }
        };

        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // Errors are logged only; the local list stays as it is.
                MLog.info(TAG, "[getOfficialAccountUids] error=" + error);
            }
        };
        // The local version is appended as a query parameter, and the common parameters come from
        // CommonParamUtil.
        String url = UrlSettings.IM_OFFICIAL_ACCOUNT_URL + "?version=" + mLocalOfficialVersion;
        RequestParam params = CommonParamUtil.fillCommonParam();

        RequestManager.instance().submitStringQueryRequest(url, params, successListener, errorListener);
    }

    private static void writeOfficialAccountDataToFile(String data) {
        // A null response is written as an empty file, which the reader then treats like a missing
        // file.
        if (data == null) {
            data = "";
        }
        synchronized (OFFICIAL_ACCOUNT_FILE) {
            FileUtil.writeBytes(BasicConfig.getInstance().getAppContext().getFilesDir().getPath(), OFFICIAL_ACCOUNT_FILE, data.getBytes());
        }
    }

    public static String getOfficialAccountDataFromFile() {
        // An empty or unreadable file falls back to the preference value, and to "" when that key
        // is absent too.
        File file = new File(BasicConfig.getInstance().getAppContext().getFilesDir().getPath(), OFFICIAL_ACCOUNT_FILE);
        byte[] data;
        synchronized (OFFICIAL_ACCOUNT_FILE) {
            data = FileUtil.readBytes(file);
        }
        if (data == null || data.length <= 0) {
            if (CommonPref.instance().contain(OFFICIAL_ACCOUNT)) {
                return CommonPref.instance().get(OFFICIAL_ACCOUNT);
            } else {
                return "";
            }
        }
        return new String(data);
    }

    @Override
    public void queryChatRelationShip(List<Long> uids) {
        // A null or empty list sends nothing; the answer comes back through the handler as
        // queryChatRelationShipResp.
        if (!FP.empty(uids)) {
            ImChat.getStrangerChatTextType(uids);
            MLog.info(TAG, "[queryChatRelationShip] uids.len = " + uids.size());
        }
    }


    @Override
    public void requestMsgVerifyCa(long taskId, String strCa, Map<Integer, String> extParam) {
        // Logs only the length of strCa, not its content.
        MLog.info(TAG, "taskId=" + taskId + ",strCa=" + (strCa == null ? "" : strCa.length()) + ",extParam=" + extParam);
        ImChat.msgVerifyCa(taskId, strCa, extParam);
    }


    @Override
    public Map<Integer, String> getFriendFolders() {
        // Returns the live cache map; callers see and cause later changes.
        MLog.info(TAG, "getFriendFolders " + friendFolderNameCache.size());
        return friendFolderNameCache;
    }

    @Override
    public List<Long> getBlackList() {
        MLog.info(TAG, "getBlackList size = " + FP.size(blackList));
        // Returns the current list reference, which onImGetBuddyListRes replaces and onAddBuddyRes
        // edits.
        return blackList;
    }


    @Override
    public void requestBaseUserInfo(List<Long> uidList, final Map<Long, String> context) {
        // Lists of 100 or more are split into slices of at most 100, each sent from a
        // ScheduledTask run after 100 ms; 250 uids give slices 0-100, 100-200 and 200-250. Shorter
        // lists are sent right away. Slices are subList views, so the caller must not change the
        // list before they are sent.
        if (null != uidList && uidList.size() > 0) {
            MLog.info(TAG, "requestBaseUserInfo size = " + uidList.size() + ", context = " + context);
            final List<Long> list = uidList;
            int size = list.size();

            if (size >= MAX_BATCH_REQUEST_SIZE) {
                for (int start = 0; start < size; start = start + MAX_BATCH_REQUEST_SIZE) {
                    final int end;
                    if (start + MAX_BATCH_REQUEST_SIZE > size) {
                        end = size;
                    } else {
                        end = start + MAX_BATCH_REQUEST_SIZE;
                    }

                    final List<Long> subList = list.subList(start, end);
                    ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ImUser.getBaseUserInfo(subList, context);
                        }
                    }, 100);

                }
            } else {
                ImUser.getBaseUserInfo(list, context);
            }
        }
    }

    @Override
    public void requestDetailUserInfo(long uid) {
        // Non-positive uids are ignored; the answer arrives in onImUserInfoSucceeded.
        if (uid > 0) {
            MLog.info("ly", "requestDetailUserInfo uid = " + uid);
            ImUser.getUserDetailInfo(uid);
        }
    }


    @Override
    public boolean isMyFriend(long peerUid) {
        // Friendship is decided by the folder id map, not by the info cache, so an uid can have a
        // cached info object without counting as a friend.
        return friendFolderIdCache.containsKey(peerUid);
    }

    @Override
    public ImFriendInfo getFriendInfo(long uid) {
        MLog.debug(TAG, "getFriendInfo uid = " + uid);
        // Lookup order: the friend cache for friends, otherwise the non-friend cache, otherwise
        // the stranger cache loaded from the database; the result is null when no cache holds the
        // uid.
        return isMyFriend(uid) ? friendInfoCache.get(uid) : nonFriendInfoCache.get(uid) != null ? nonFriendInfoCache.get(uid) : unFriendInfoCache.get(uid);
    }

    @Override
    public ImFriendInfo getUnFriendInfo(long uid) {
        MLog.verbose(TAG, "getUnFriendInfo uid = " + uid);
        return unFriendInfoCache.get(uid);
    }

    @Override
    public void requestFriendsAddMeResultList() {
        MLog.info(TAG, "requestFriendsAddMeResultList");
        // The reply reaches onImGetBuddiesAddMeResultListRes, which only logs it.
        ImUser.getBuddiesAddMeResultlList();
    }

    @Override
    public void requestFriendOnlineStatus(List<Long> uidList) {
        // Same batching as requestBaseUserInfo: 100 or more uids go out in delayed slices of at
        // most 100, and results arrive per slice in the online status handler.
        if (null != uidList && uidList.size() > 0) {
            MLog.info(TAG, "requestFriendOnlineStatus size = " + uidList.size());
            final List<Long> list = uidList;
            int size = list.size();

            if (size >= MAX_BATCH_REQUEST_SIZE) {
                for (int start = 0; start < size; start = start + MAX_BATCH_REQUEST_SIZE) {
                    final int end;
                    if (start + MAX_BATCH_REQUEST_SIZE > size) {
                        end = size;
                    } else {
                        end = start + MAX_BATCH_REQUEST_SIZE;
                    }
                    final List<Long> subList = list.subList(start, end);
                    ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ImUser.getBuddyOnlineStatus(subList);
                        }
                    }, 100);
                }
            } else {
                ImUser.getBuddyOnlineStatus(list);
            }
        }

    }

    @Override
    public void requestAddMeReqList() {
        MLog.info(TAG, "requestAddMeReqList");
        ImUser.getAddMeReqList();
    }

    @Override
    public void deleteFriend(long uid) {
        MLog.info(TAG, "deleteFriend uid = " + uid);
        // The cache is changed only when onDeleteBuddyRes reports success.
        ImUser.delBuddy(uid);
    }

    @Override
    public void handleAddMeReq(long peerUid, int folderId, String remark,
                               String msg, String transKey, IImFriendCore.AddMeReqOperator operator) {
        MLog.info(TAG, "handleAddMeReq");
        // The operator is sent as a byte taken from its int value.
        ImUser.opWaitCheckBud2(peerUid, folderId, remark, msg, transKey, (byte) operator.getInt());
    }

    @Override
    public void requestPeerHandleMyAddFriendReq() {
        MLog.info(TAG, "requestPeerHandleMyAddFriendReq");
        ImUser.getPeerHandleMyAddFriendReq();
    }

    @Override
    public void requestAddBuddyByQuestion(long buddyUid, int questionId, String msg) {
        MLog.info(TAG, "AddBuddyByQuestion buddyUid = " + buddyUid + " questionId = " + questionId + " msg = " + msg);
        // Starts an add by answering a question; the reply is handled by
        // onReqAddBuddyByQuestionRes.
        ImUser.addBuddyByQuestion(buddyUid, questionId, msg);
    }

    @Override
    public void requestAddBuddyByScoreVerify(long buddyUid, String key, String value) {
        MLog.info(TAG, "AddBuddyByScoreVerify buddyUid = " + buddyUid + " key = " + key + " value = " + value);
        // The verification key and value are passed through unchanged.
        ImUser.addBuddyByScoreVerify(buddyUid, key, value);
    }

    @Override
    public void requestAddBuddyVerify(long buddyUid, int fldId, String msgLeft, String key, String value) {
        MLog.info(TAG, "requestAddBuddyVerify");
        ImUser.addBuddyVerify(buddyUid, fldId, msgLeft, key, value);
    }

    @Override
    public void requestRemarkList() {
        MLog.debug(TAG, "zs --  requestRemarkList");
        // Delayed by 100 ms on a ScheduledTask thread; remarks arrive in onBuddyRemarkList.
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

            @Override
            public void run() {
                ImUser.getBuddyRemarkList();
            }
        }, 100);
    }

    @Override
    public void requestSingleRemark(long uid) {

        MLog.debug(TAG, "zs --  requestSingleRemark uid = " + uid);
        // Uses the list-based remark request with a single uid.
        List<Long> uidlist = new ArrayList<Long>();
        uidlist.add(uid);
        ImUser.getBuddyRemarkListByUids(uidlist);

    }

    @Override
    public void updateMyRemark(long buddyUid, String newRemark) {
        // A null remark is not sent; an empty string is.
        if (null != newRemark) {
            MLog.debug(TAG, "zs --  updateMyRemark  buddyUid = " + buddyUid);
            ImUser.updateMyRemark(buddyUid, newRemark);
        }
    }

    @Override
    public void requestChannel(List<Long> uidList) {
        // Same batching as requestBaseUserInfo; each slice's answer is handled separately by
        // onBuddyChannelList, so clients get one notification per slice.
        if (null != uidList && uidList.size() > 0) {
            MLog.info(TAG, "requestChannel size = " + uidList.size());
            final List<Long> list = uidList;
            int size = list.size();
            if (size >= MAX_BATCH_REQUEST_SIZE) {
                for (int start = 0; start < size; start = start + MAX_BATCH_REQUEST_SIZE) {
                    final int end;
                    if (start + MAX_BATCH_REQUEST_SIZE > size) {
                        end = size;
                    } else {
                        end = start + MAX_BATCH_REQUEST_SIZE;
                    }

                    final List<Long> subList = list.subList(start, end);
                    ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ImUser.getBuddyChannelList(subList);
                        }
                    }, 100);
                }
            } else {
                MLog.debug(TAG, "zs --- ImUser.getBuddyChannelList " + list.size());
                ImUser.getBuddyChannelList(list);
            }
        }
    }


    @Override
    public void updateMyChannelInfo(long channelID, String data1, String data2, String data3) {
        MLog.info(TAG, "updateMyChannelInfo channelID = " + channelID + ", data1 = " + data1);
        // The other channel fields are forwarded unchanged; the change comes back through
        // onBuddyChannelInfoUpdate.
        ImUser.updateMyChannelInfo(channelID, data1, data2, data3);
    }


    @Override
    public void requestSmsVerifyCode(int taskId) {
        // Builds the request itself and sends it on the proto channel instead of going through
        // ImUser.
        ImUserInfoRequest.ImReqGetSmsVerifyCode reqGetSmsVerifyCode = new ImUserInfoRequest.ImReqGetSmsVerifyCode(taskId);
        IImProtoMgr.instance().getChannel().sendRequest(reqGetSmsVerifyCode);
    }

    /**
     * @param isBind  是否绑定通知
     * @param smsCode 短信验证码
     */
    @Override
    public void requestAddBuddyVerify2(long buddyUid, int fldId, String msgLeft, String key, String value,
                                       boolean isBind, String smsCode) {
        // buddyUid is cast to int for the request, so only its low 32 bits are sent.
        ImUserInfoRequest.ImReqAddBuddyVerify2 reqAddBuddyVerify2 = new ImUserInfoRequest.ImReqAddBuddyVerify2((int) buddyUid, fldId, msgLeft,
                key, value, isBind, smsCode);
        IImProtoMgr.instance().getChannel().sendRequest(reqAddBuddyVerify2);
    }


    @Override
    public void requestAddFriendStrategy(long uid) {
        MLog.info(TAG, "requestAddFriendStrategy " + uid);
        // The peer's tactic arrives in onGetBuddyTacticsVerifyRes.
        ImUser.getBuddyTacticsVerify(uid);
    }

    @Override
    public void setAddBuddyNeedVerify() {
        MLog.info(TAG, "setAddBuddyNeedVerify");
        ImUser.setAddBuddyNeedVerify();
    }

    @Override
    public void setAddBuddyQuestionLimit(String question, String answer) {
        MLog.info(TAG, "setAddBuddyQuestionLimit question " + question);
        // Both question and answer must be non-blank, otherwise nothing is sent.
        if (!BlankUtil.isBlank(question) && !BlankUtil.isBlank(answer)) {
            ImUser.setAddBuddyQuestionLimit(question, answer);
        }
    }

    @Override
    public void setTwoAddFriendVerify(String question, String answer) {
        MLog.info(TAG, "setTwoAddFriendVerify question " + question);
        // Same blank checks as setAddBuddyQuestionLimit, but the request also asks for
        // verification.
        if (!BlankUtil.isBlank(question) && !BlankUtil.isBlank(answer)) {
            ImUser.setAddBuddyQuestionLimitAndVerify(question, answer);
        }
    }

    @Override
    public void setAddBuddyRejectVerify() {
        MLog.info(TAG, "setAddBuddyRejectVerify");
        ImUser.setAddBuddyReject();
    }

    @Override
    public void setAddBuddyScoreLimit(int score) {
        MLog.info(TAG, "setAddBuddyScoreLimit score " + score);
        // Only scores from 1 to 99998 are sent; others are dropped without an error.
        if (score > 0 && score < 99999) {
            ImUser.setAddBuddyScoreLimit(score);
        }
    }

    @Override
    public void getMyAddBuddyTactics() {
        MLog.info(TAG, "getMyAddBuddyTactics");
        // The reply is stored by onGetMyAddBuddyTacticResponse before clients are notified.
        ImUser.getMyAddBuddyTactics();
    }

    /**
     * Returns the cached object for uid, creating it in the non-friend cache when neither the
     * friend nor the non-friend cache has it. It never adds to the friend cache and does not look
     * in the stranger cache.
     */
    private ImFriendInfo createIfNotCached(long uid) {
        ImFriendInfo info;

        if (friendInfoCache.containsKey(uid)) {
            info = friendInfoCache.get(uid);
        } else if (nonFriendInfoCache.containsKey(uid)) {
            info = nonFriendInfoCache.get(uid);
        } else {
            info = new ImFriendInfo();
            info.id = uid;
            nonFriendInfoCache.put(uid, info);
        }
        return info;
    }

    private void delFriendFromCache(long uid) {
        // Only friends are moved: the remark is cleared, the object goes to the non-friend cache,
        // and the uid leaves both friend maps, so isMyFriend turns false.
        if (friendInfoCache.containsKey(uid)) {
            if (FP.empty(friendInfoCache.get(uid).reserve1) == false) {

                ImFriendInfo friendInfo = friendInfoCache.get(uid);
                friendInfo.reserve1 = "";
                friendInfoCache.put(uid, friendInfo);
            }
            nonFriendInfoCache.put(uid, friendInfoCache.get(uid));
            friendInfoCache.remove(uid);
            friendFolderIdCache.remove(uid);
        }
    }

    /**
     * Sorts by ascending folder id and, within a folder, puts online entries before offline or
     * hidden ones; a null status counts as online. Example: C in folder 0, A offline and B online
     * in folder 1 gives C, B, A.
     */
    public static void sortFriendList(List<ImFriendInfo> friendInfoList) {

        // 按文件夹排序，同一文件夹内在线的排在前面
        Comparator<ImFriendInfo> comparator = new Comparator<ImFriendInfo>() {
            @Override
            public int compare(ImFriendInfo c1, ImFriendInfo c2) {
                int cmp = 0;
                // A null element compares equal to everything, so it stays near its position.
                if (null != c1 && null != c2) {
                    cmp = c1.folderId - c2.folderId;
                    if (cmp == 0) {
                        cmp = ((c2.onlineStatus == ImFriendInfo.ImOnlineStatus.ImOffline || c2.onlineStatus == ImFriendInfo.ImOnlineStatus.ImHide) ? 0 : 1) -
                                ((c1.onlineStatus == ImFriendInfo.ImOnlineStatus.ImOffline || c1.onlineStatus == ImFriendInfo.ImOnlineStatus.ImHide) ? 0 : 1);
                    }
                }
                return cmp;
            }
        };
        // Exceptions from sorting are logged and dropped, so callers get the list in whatever
        // state the sort left.
        try {
            Collections.sort(friendInfoList, comparator);
        } catch (Exception e) {
            MLog.info("ImFriendCoreImpl", "sortFriendList error");
        }
    }

    private static String getHeadImageUrlFromIndex(int index) {
        // The index is substituted into a format string resource to build the photo URL.
        String url = BasicConfig.getInstance().getAppContext().getString(R.string.str_friend_head_index_url_format, index);
        return url;
    }

    @Override
    public Map<Long, String> getRequestFriendListBaseInfoContext() {
        // The marker is this instance's hashCode widened to long, mapped to the class name; the
        // SDK returns the map with the reply, and isRequestFriendListBaseInfoContext checks both
        // key and value.
        Map<Long, String> context = new HashMap<Long, String>();
        context.put((long) hashCode(), this.getClass().getName());
        return context;
    }

    @Override
    public boolean isRequestFriendListBaseInfoContext(Map<Long, String> context) {
        // Null or foreign maps return false, so base info from other requests is routed as plain
        // user info.
        return null != context && context.containsKey((long) hashCode()) && context.get((long) hashCode()).equals(this.getClass().getName());
    }

    private void removeRetiredDBFriend(List<Long> uidList) {
        // Removes cached friends whose id is not in uidList and deletes them from the database
        // with a context no listener waits for. An empty or null list does nothing, so an empty
        // buddy response keeps every cached friend.
        if (null != uidList && uidList.size() > 0) {
            List<Long> uidsToDel = new ArrayList<Long>();
            for (ImFriendInfo info : friendInfoCache.values()) {
                if (!uidList.contains(info.id)) {
                    friendInfoCache.remove(info.id);
                    uidsToDel.add(info.id);
                }
            }

            db.delFriendList(uidsToDel, new Object());
        }
    }

    /*
     * 切换账号后，清除内存缓存
     */
    @CoreEvent(coreClientClass = IImLoginClient.class)
    public void onImLoginSucceed(long userId) {

        // After an IM login, the caches are cleared only when the signed-in uid differs; nothing
        // is fetched here, since the db-ready callbacks do that.
        if (this.myUserId != CoreManager.getAuthCore().getUserId()) {
            friendFolderIdCache.clear();
            friendFolderNameCache.clear();
            friendInfoCache.clear();
        }
        this.myUserId = CoreManager.getAuthCore().getUserId();
    }

    @CoreEvent(coreClientClass = IImLoginClient.class)
    public void onImLogout() {
        // Clears the friend caches and resets the uid to 0, so the next db-ready or login callback
        // treats any signed-in uid other than 0 as a change.
        friendFolderIdCache.clear();
        friendFolderNameCache.clear();
        friendInfoCache.clear();
        this.myUserId = 0;
    }


    /**
     * Rebuilds the T9 index from scratch; the first element decides whether the whole list is read
     * as friends or as groups. Friends index the remark, or the nickname when no remark is set,
     * with weight 1024, plus the imId digits with 1536, keyed by the uid cast to int. Groups index
     * the folder or group name by folderId.
     */
    public static void buildT9BaseListInfoIndex(T9SearchEngine t9, List<BaseImListinfo> userList) {
        t9.removeAllSentences();
        if (FP.empty(userList)) {
            return;
        }

        if (userList.get(0) instanceof ImFriendInfo) {
            for (BaseImListinfo user : userList) {
                String disName = ((ImFriendInfo) user).nickName;
                String reverName = ((ImFriendInfo) user).reserve1;
                if (!FP.empty(reverName)) {
                    t9.addSentence(reverName, 1024, (int) ((ImFriendInfo) user).id);
                } else if (!FP.empty(disName)) {
                    t9.addSentence(disName, 1024, (int) ((ImFriendInfo) user).id);
                }
                t9.addSentence(String.valueOf(((ImFriendInfo) user).imId), 1536, (int) ((ImFriendInfo) user).id);

            }
        } else {
            for (BaseImListinfo user : userList) {
                if (((ImGroupInfo) user).isFolder()) {
                    String disName = ((ImGroupInfo) user).folderName;
                    if (!FP.empty(disName)) {
                        t9.addSentence(disName, 1024, (int) ((ImGroupInfo) user).folderId);
                    }
                } else {
                    String disName = ((ImGroupInfo) user).groupName;
                    if (!FP.empty(disName)) {
                        t9.addSentence(disName, 1024, (int) ((ImGroupInfo) user).folderId);
                    }
                }
            }
        }
    }


    public static List<BaseImListinfo> searchBaseInfos(T9SearchEngine t9, List<BaseImListinfo> userList, String key) {
        // The engine returns ids, which are mapped back to list entries through a SparseArray; an
        // id with no matching entry adds null to the result. Empty user lists or a null search
        // result give an empty list.
        int[] foundT9Infos = t9.search(key, 3);

        List<BaseImListinfo> searchList = new ArrayList<BaseImListinfo>();

        if (foundT9Infos == null || FP.empty(userList)) {
            return searchList;
        }
        SparseArray<BaseImListinfo> map = new SparseArray<BaseImListinfo>();


        if (userList.get(0) instanceof ImFriendInfo) {

            for (BaseImListinfo t : userList) {
                map.put((int) ((ImFriendInfo) t).id, t);
            }
            for (int uid : foundT9Infos) {
                searchList.add(map.get(uid));
            }
        } else {
            for (BaseImListinfo t : userList) {
                map.put((int) ((ImGroupInfo) t).folderId, t);
            }

            for (int uid : foundT9Infos) {
                searchList.add(map.get(uid));
            }
        }

        return searchList;
    }


    /**
     * Routes a batch by its context: the friend-list marker goes to updateImFriendInfoCache, the
     * stranger marker (checked through the core from CoreManager) to updateImUnFriendInfoCache,
     * and anything else is posted to the main thread as onRequestImBaseUserInfo with its context.
     */
    public void CreateImUserDetailInfo(final List<ImFriendInfo> infoList, final Map<Long, String> context) {
        // 是好友信息
        if (isRequestFriendListBaseInfoContext(context)) {

            updateImFriendInfoCache(infoList, context);
        }


        // 不是好友信息
        else if (CoreManager.getCore(IImFriendCore.class).isUnFriendCoreContext(context)) {
            updateImUnFriendInfoCache(infoList, context);

        } else {
            MLog.info(TAG, "onImBatchUserBaseInfoSucceeded size = " + FP.size(infoList));
            setUIhandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyClients(IImFriendClient.class, "onRequestImBaseUserInfo", infoList, context, null);
                }
            });
        }


    }

    @Override
    public void updateImUnFriendInfoCache(final List<ImFriendInfo> infoList, final Map<Long, String> context) {
        // Writes strangers to the database; the matching reply is re-emitted as
        // onRequestUnFriendList, which this core also handles to refill unFriendInfoCache before
        // forwarding it to the UI.
        final Object ctx = new Object();
        CoreManager.addClient(new Object() {
            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onUpdateUnFriendInfoList(List<ImFriendInfo> unFriendList, Object context, CoreError error) {
                if (context.equals(ctx)) {
                    notifyClients(IImFriendClient.class, "onRequestUnFriendList", unFriendList, null);
                    CoreManager.removeClient(this);
                }
            }
        });

        db.updateUnFriendInfoList(infoList, ctx);
    }

    @Override
    public void updateImFriendInfoCache(final List<ImFriendInfo> infoList, final Map<Long, String> context) {
        // Writes friends to the database and, once it reports success, puts the returned objects
        // into the friend cache; the UI notification is posted right away with the input list and
        // does not wait for that reply.
        final Object ctx = new Object();
        CoreManager.addClient(new Object() {
            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onUpdateFriendInfoList(List<ImFriendInfo> friendList, Object context, CoreError error) {
                if (context.equals(ctx)) {
                    CoreManager.removeClient(this);
                    if (error == null) {
                        for (ImFriendInfo friendInfo : friendList) {
                            friendInfoCache.put(friendInfo.id, friendInfo);
                        }
                    }
                }
            }
        });
        db.updateFriendInfoList(infoList, ctx);
        setUIhandler.post(new Runnable() {
            @Override
            public void run() {
                notifyClients(IImFriendClient.class, "onRequestFriendList", infoList, null);
            }
        });
    }

    public void UpdataImUserDetailInfo(final List<ImFriendInfo> infoList) {

        // Writes the list as friend info and posts onRequestFriendList to the main thread; a null
        // list does nothing.
        if (infoList != null) {
            final Object ctx = new Object();
            CoreManager.addClient(new Object() {
                @CoreEvent(coreClientClass = IImDbClient.class)
                public void onUpdateFriendInfoList(List<ImFriendInfo> friendList, Object context, CoreError error) {
                    if (context.equals(ctx)) {
                        CoreManager.removeClient(this);

                    }
                }
            });
            db.updateFriendInfoList(infoList, ctx);

            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).channelsign != null) {
                }
            }

            setUIhandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyClients(IImFriendClient.class, "onRequestFriendList", infoList, null);
                }
            });
        }
    }

    private long toUnsignedLong(int value) {
        // Widens a 32-bit value as unsigned: -1 gives 4294967295 and 5 stays 5.
        return (value > 0) ? value : (value & 0x00000000ffffffffL);
    }


    @Override
    public boolean isSayHelloUser(long uid) {
        // False for a null or empty list; otherwise a list lookup by boxed uid.
        return mImSayHelloUserUidList != null && mImSayHelloUserUidList.size() > 0 && mImSayHelloUserUidList.contains(uid);
    }

    @Override
    public void saveSayHelloUid(Long uid) {
        // Duplicates are skipped; the uid is added in memory before the database write, and a
        // failed write is logged while the uid stays in memory.
        if (mImSayHelloUserUidList != null && !mImSayHelloUserUidList.contains(uid)) {
            mImSayHelloUserUidList.add(uid);
            try {
                ImSayHelloUserInfo hiUid = new ImSayHelloUserInfo();
                hiUid.sayHelloUid = uid;
                db.saveSayHelloUserInfo(hiUid);
            } catch (Throwable throwable) {
                MLog.error(TAG, "saveSayHelloUid error! throwable = " + throwable);
            }
        }
    }

    @Override
    public void batchSaveSayHelloUid(List<Long> uidList) {

        // Only uids not already known are added and saved. If the database reports failure, those
        // uids are taken out of memory again; in either case the mine-message lists are queried
        // again. The listener matches no context, so it takes the first save event it receives.
        if (mImSayHelloUserUidList != null && uidList != null && uidList.size() > 0) {
            List<ImSayHelloUserInfo> imSayHelloUidList = new ArrayList<ImSayHelloUserInfo>();
            for (Long uid : uidList) {
                if (!mImSayHelloUserUidList.contains(uid)) {
                    mImSayHelloUserUidList.add(uid);
                    ImSayHelloUserInfo hiUid = new ImSayHelloUserInfo();
                    hiUid.sayHelloUid = uid;
                    imSayHelloUidList.add(hiUid);

                }
            }
            try {
                Object client = new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onSaveSayHelloUserInfoList(boolean succ, List<ImSayHelloUserInfo> mImSayHelloUserInfoList) {
                        CoreManager.removeClient(this);
                        MLog.debug("onSaveSayHelloUserInfoList", "succ = " + succ + ", onSaveSayHelloUserInfoList=" + mImSayHelloUserInfoList);

                        if (!succ && null != mImSayHelloUserInfoList && mImSayHelloUserInfoList.size() > 0) {
                            for (ImSayHelloUserInfo sayHello : mImSayHelloUserInfoList) {
                                if (mImSayHelloUserUidList != null && mImSayHelloUserUidList.contains(sayHello.sayHelloUid)) {
                                    mImSayHelloUserUidList.remove(sayHello.sayHelloUid);
                                }
                            }

                        }

                        CoreManager.getCore(IImMineMessageCore.class).requestQueryAllMineMessageList();
                        CoreManager.getCore(IImMineMessageCore.class).requestQueryAllSayHelloMessageList();

                    }

                };
                CoreManager.addClient(client);
                db.batchSaveSayHelloUserInfoList(imSayHelloUidList);
            } catch (Throwable throwable) {
                MLog.error(TAG, "batchSaveSayHelloUid error! throwable = " + throwable);
            }
        }
    }

    @Override
    public boolean removeSayHelloUid(Long uid) {
        // Returns true whenever the list exists, even if the uid was absent or the database delete
        // failed.
        if (mImSayHelloUserUidList != null) {
            mImSayHelloUserUidList.remove(uid);
            try {
                db.deleteSayHelloUserInfo(uid);
            } catch (Throwable throwable) {
                MLog.error(TAG, "removeSayHelloUid error! throwable = " + throwable);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean batchRemoveSayHelloUid(List<Long> uidList) {
        if (mImSayHelloUserUidList != null) {
            // Removed from memory first; after the database reply the mine-message lists are
            // queried again, whatever the outcome.
            mImSayHelloUserUidList.removeAll(uidList);
            try {
                Object client = new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onDeleteSayHelloUserInfoList(boolean succ, List<Long> mImSayHelloUserInfoList) {
                        CoreManager.removeClient(this);
                        MLog.debug("onDeleteSayHelloUserInfoList", "succ = " + succ + ", mImSayHelloUserInfoList=" + mImSayHelloUserInfoList);
                        CoreManager.getCore(IImMineMessageCore.class).requestQueryAllMineMessageList();
                        CoreManager.getCore(IImMineMessageCore.class).requestQueryAllSayHelloMessageList();
                    }
                };
                CoreManager.addClient(client);
                db.batchDeleteSayHelloUserInfo(uidList);
            } catch (Throwable throwable) {
                MLog.error(TAG, "batchRemoveSayHelloUid error! throwable = " + throwable);
            }
            return true;
        }

        return false;
    }

    @Override
    public List<Long> requestAllSayHelloUid() {
        // Returns the list at once; its contents are replaced later, when the database query
        // answers, and the same reference shows that update.
        if (mImSayHelloUserUidList == null) {
            mImSayHelloUserUidList = new ArrayList<Long>();
        }
        syncSayHelloUid();
        return mImSayHelloUserUidList;
    }

    private void syncSayHelloUid() {
        MLog.debug(this, "[syncSayHelloUid]");
        try {
            Object clientObj = new Object() {
                @CoreEvent(coreClientClass = IImDbClient.class)
                public void onQuerySayHelloUserInfoList(List<ImSayHelloUserInfo> mImSayHelloUserInfoList) {
                    // The list is cleared and refilled from the query; IIm1v1MsgClient is notified
                    // only when the query returned at least one uid.
                    if (mImSayHelloUserUidList == null) {
                        mImSayHelloUserUidList = new ArrayList<Long>();
                    }
                    mImSayHelloUserUidList.clear();
                    if (null != mImSayHelloUserInfoList && mImSayHelloUserInfoList.size() > 0) {
                        for (ImSayHelloUserInfo imSayHelloUserInfo : mImSayHelloUserInfoList) {
                            mImSayHelloUserUidList.add(imSayHelloUserInfo.sayHelloUid);
                        }
                        notifyClients(IIm1v1MsgClient.class, "onRequestAllSayHelloUid", mImSayHelloUserUidList);
                    }
                    MLog.debug(this, "[onQuerySayHelloUserInfoList] mImSayHelloUserUidList size=" + mImSayHelloUserUidList.size());
                    CoreManager.removeClient(this);
                }
            };
            CoreManager.addClient(clientObj);
            db.queryImSayHelloUserInfoList();
        } catch (Throwable throwable) {
            MLog.error(TAG, "syncSayHelloUid error! throwable=" + throwable);
        }
    }

    @Override
    public Map<Long, String> createUnFriendCoreContext() {
        // Fixed key paired with IM_UN_FRIEND_USER_TABLE_COTEXT; CreateImUserDetailInfo checks for
        // this pair to route a batch to the stranger table.
        Map<Long, String> context = new HashMap<Long, String>();
        context.put((long) 1193046, IM_UN_FRIEND_USER_TABLE_COTEXT);
        return context;
    }

    @Override
    public boolean isUnFriendCoreContext(Map<Long, String> context) {
        // Null or foreign maps return false; both the key and the value must match.
        return null != context && context.containsKey((long) 1193046) && context.get((long) 1193046).equals(IM_UN_FRIEND_USER_TABLE_COTEXT);
    }

    @Override
    public ImFriendInfo convertImUserDetailInfoToFriendInfo(ImUserInfo.ImUserDetailInfo detailInfo) {
        // Same field mapping and photo choice as onImUserInfoSucceeded, but with no database write
        // or notification; null input returns null, and the result is the cached object, so the
        // cache changes too.
        ImFriendInfo info = null;
        if (null != detailInfo) {
            info = createIfNotCached(detailInfo.mId);
            info.imId = detailInfo.mImId;
            info.nickName = detailInfo.mNickname;

            info.headPhotoIndex = detailInfo.mHeadPhotoIndex;

            info.headPhotoUrl_basic= detailInfo.mHeadPhotoUrl_Basic;
            info.headPhotoUrl_100_100 = detailInfo.mHeadPhotoUrl_100_100;
            info.headPhotoUrl_144_144 = detailInfo.mHeadPhotoUrl_144_144;
            info.headPhotoUrl_640_640 = detailInfo.mHeadPhotoUrl_640_640;

            if (info.headPhotoIndex > 0) {
                info.headPhotoUrl = getHeadImageUrlFromIndex(info.headPhotoIndex);
            } else {
                if (!FP.empty(info.headPhotoUrl_100_100)) {
                    info.headPhotoUrl = info.headPhotoUrl_100_100;
                } else if (!FP.empty(info.headPhotoUrl_144_144)) {
                    info.headPhotoUrl = info.headPhotoUrl_144_144;
                } else if (!FP.empty(info.headPhotoUrl_basic)) {
                    info.headPhotoUrl = info.headPhotoUrl_basic;
                } else {
                    info.headPhotoUrl = info.headPhotoUrl_640_640;
                }
            }

            info.sex = ImFriendInfo.ImSex.getSex(detailInfo.mSex);
            info.sign = detailInfo.mSign;
            info.onlineStatus = ImFriendInfo.ImOnlineStatus.getStatus(detailInfo.mStatus);
            info.area = detailInfo.mArea;
            info.birthDay = detailInfo.mBirthDay;
            info.city = detailInfo.mCity;
            info.intro = detailInfo.mIntro;
            info.jiFen = detailInfo.mJiFen;
            info.province = detailInfo.mProvince;
            info.resume = detailInfo.mResume;
            info.version = detailInfo.mVersion;
        }

        return info;
    }

    @Override
    public Set<Long> getFriendUId() {
        // Returns the live key set of the friend cache, so it reflects later additions and
        // removals.
        return friendInfoCache != null ? friendInfoCache.keySet() : null;
    }
}
