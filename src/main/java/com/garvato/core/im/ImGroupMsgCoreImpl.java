/*
 * Keeps the local store of group chat messages in step with the IM server for the signed-in user.
 * Outgoing text and image messages get a local sequence id and are saved at once. A MsgTransport
 * sends them about one second later, and server replies arriving on sdkHandler then update their
 * stored send state. Read progress per folder lives in msgReadCntCache and is filled from the
 * database or the server: the group list arrives, the device token is checked, and unread messages
 * are then fetched by timestamp. Database query results come back through event callbacks and are
 * passed on to IImGroupMsgClient listeners.
 */
package com.garvato.core.im;

import android.os.Looper;

import com.duowan.mobile.YYApp;
import com.im.outlet.ImModule;
import com.im.outlet.imchat.GChat;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.base.ImGroupProtocol;
import com.yy.mobile.YYHandler;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.richtext.media.ImageFilter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.db.DbManager;
import com.garvato.core.uploadMedia.media.UploadMediaUtils;
import com.garvato.core.uploadMedia.media.UrlGenerator;
import com.garvato.core.utils.IHandlerCore;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Construction registers this core with CoreManager, sdkHandler with ImModule and a separate
 * database result listener, so each new instance adds another full set of registrations.
 */
public class ImGroupMsgCoreImpl extends AbstractBaseCore implements IImGroupMsgCore {

    private static final String TAG = "ImGroupMsgCoreImpl";
    /**
     * Public static counter for local message sequence ids, shared by every instance; zero means
     * unseeded, and getMsgMaxSeq seeds it on its next use. It goes back to zero on logout or when
     * a database for a different user id becomes ready.
     */
    public static long LOCAL_MSG_SEQ_ID = 0;

    /**
     * Fetched once in the constructor; message and read-info queries and writes in this class go
     * through it, except in MsgTransport, which looks the database up again.
     */
    private IImDbCore mImDb;
    /**
     * Read progress per folder id: the sum of messages read and the time of the last update. It is
     * filled from database queries, server pop info and other-device syncs, and bumped for each
     * received message; exitImGroupFolder uploads the entry it finds here.
     */
    private Map<Long, ImGroupMsgReadInfo> msgReadCntCache = new ConcurrentHashMap<>();
    /**
     * Folder id to group id for folders the user has open; messages received for these are stored
     * with readType 17 instead of 16.
     */
    private Map<Long, Long> currentGFMap = new HashMap<>();
    /**
     * Folder ids from group list responses. On a passed token check only these get their stored
     * read info cached, and any of them the server reports no read count for are fetched from the
     * start.
     */
    private Set<Long> groupSet = new HashSet<>();
    /**
     * Number of unread messages asked for in each getGrpChatUnreadMsgByTimestamp request.
     */
    private int mUnreadMsgPageSize = 20;
    /**
     * User id seen at the last database-ready event; it starts at zero, so the first event for any
     * nonzero user clears the shared state.
     */
    private long mUserId;

    public ImGroupMsgCoreImpl() {
        CoreManager.addClient(this);
        // Set before the database listener is registered, because the listener's callbacks and
        // sdkHandler's handlers write through mImDb.
        mImDb = DbManager.getDb(IImDbCore.class);
        DbManager.tryFetchImDbData();
        // sdkHandler is an instance field, so its initializer has already run by the time the
        // constructor body hands it to ImModule.
        ImModule.addHandler(sdkHandler);
        initGroupMsgDbClient();
    }

    /**
     * Delayed send task for one message; the IM login state is checked only when the task runs,
     * not when it is scheduled.
     */
    private class MsgTransport implements Runnable { // 投递任务
        private ImGroupMsgInfo info;

        private MsgTransport(ImGroupMsgInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            if (info != null) {
                // When logged in, the message goes to the SDK with group and folder ids narrowed
                // to int and mParam sent as its decimal string.
                if (CoreManager.getImLoginCore().isImLogined()) {
                    GChat.sendGrpChatMsg((int) info.groupId, (int) info.folderId,
                            info.seqId, info.msgText, info.nickName, info.bubbleType, String.valueOf(info.mParam));
                } else {
                    MLog.error(TAG, "GroupMsgTransport sendmsg not login");
                    // Not logged in: the message gets send type 32, the value used on every
                    // failure path in this class, is stored, and listeners are told through
                    // IHandlerCore's main-thread notifier.
                    info.sendType = 32;
                    try {
                        // A failed save is only logged; the failure notice below is still sent.
                        DbManager.getDb(IImDbCore.class).saveGroupMsg(info.groupId, info.folderId, info);
                    } catch (SQLException e) {
                        MLog.error(TAG, "GroupMsgTransport saveGroupMsg invalid");
                    }
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IImGroupMsgClient.class, "onSendMsgFailed"
                            , info.groupId, info.folderId, info.seqId, info.timeStamp);
                }
            }
        }
    }

    /**
     * 数据库就绪回调，用户变化时重置本地序号与缓存
     * @param dbName DbName
     */
    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onImLoginDbReady(String dbName) {
        MLog.info(TAG, "onImLoginDbReady dbName=" + dbName);
        // Example: mUserId is 0 after construction, so when the database for user 42 becomes
        // ready, the counter, group set and read cache are cleared; a second ready event for user
        // 42 leaves them alone. currentGFMap and mSendedMsgs are not cleared here.
        if (mUserId != CoreManager.getAuthCore().getUserId()) {
            LOCAL_MSG_SEQ_ID = 0;
            groupSet.clear();
            msgReadCntCache.clear();
        }
        // Stored after the check, so the next event compares against this user.
        mUserId = CoreManager.getAuthCore().getUserId();
    }

    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onAuthLoginDbReady(String dbName) {
        // Same reset rule as onImLoginDbReady, without the log line.
        if (mUserId != CoreManager.getAuthCore().getUserId()) {
            LOCAL_MSG_SEQ_ID = 0;
            groupSet.clear();
            msgReadCntCache.clear();
        }
        mUserId = CoreManager.getAuthCore().getUserId();
    }

    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onLastAccountDbReady(String dbName) {
        MLog.verbose(TAG, "onLastAccountDbReady dbName = " + dbName);
        // Same reset rule as onImLoginDbReady.
        if (mUserId != CoreManager.getAuthCore().getUserId()) {
            LOCAL_MSG_SEQ_ID = 0;
            groupSet.clear();
            msgReadCntCache.clear();
        }
        mUserId = CoreManager.getAuthCore().getUserId();
    }

    /**
     * State change, login success, login failure and kick-off events are received but change
     * nothing; only logout clears state.
     */
    @CoreEvent(coreClientClass = IImLoginClient.class)
    public void onImStateChange(IImLoginClient.ImState imState) {
    }

    @CoreEvent(coreClientClass = IImLoginClient.class)
    public void onImLoginSucceed(long uid) {
    }

    @CoreEvent(coreClientClass = IImLoginClient.class)
    public void onImLoginFail(CoreError error) {
    }

    @CoreEvent(coreClientClass = IImLoginClient.class)
    public void onImKickOff() {
    }

    @CoreEvent(coreClientClass = IImLoginClient.class)
    public void onImLogout() {
        // Clears without comparing user ids; mUserId keeps its old value, so a later ready event
        // for the same user does not clear again.
        LOCAL_MSG_SEQ_ID = 0;
        groupSet.clear();
        msgReadCntCache.clear();
    }

    /**
     * 注册群消息数据库查询结果的回调
     */
    private void initGroupMsgDbClient() {
        // Anonymous listener for IImDbClient query results, registered once for the life of this
        // core; it forwards most results to IImGroupMsgClient listeners and feeds read info into
        // msgReadCntCache.
        Object groupMsgDbClient = new Object() {
            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryGroupMsgReadInfo(long gid, long fid, ImGroupMsgReadInfo info, CoreError error) {
                MLog.info(TAG, "onQueryGroupMsgReadInfo gid = " + gid + ", info = " + info + ", error = " + error);
                // A null result leaves any cached entry for the folder unchanged.
                if (info != null) {
                    msgReadCntCache.put(fid, info);
                }
            }

            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryAllGroupMsgReadInfo(List<ImGroupMsgReadInfo> infos, CoreError error) {
                MLog.info(TAG, "onQueryAllGroupMsgReadInfo infos = " + MLog.getLogCollectionSize(infos) + ", error = " + error);
                // With no stored read info at all, the server is asked for every folder's read
                // count, and its reply arrives as onGetAllGroupMsgReadCntRes.
                if (FP.empty(infos)) {
                    getAllGroupMsgReadCnt();
                } else {
                    for (ImGroupMsgReadInfo info : infos) {
                        // Only folders from the group list are cached and fetched. Example: stored
                        // rows for folders 5 and 9 with groupSet {5} cache folder 5 and ask the
                        // server for its unread messages after the stored sum and update time;
                        // folder 9 is only logged.
                        if (groupSet.contains(info.mfId)) {
                            msgReadCntCache.put(info.mfId, info);
                            getGrpChatUnreadMsgByTimestamp(info.mgId, info.mfId, info.mSumMsgNum,
                                    info.mUpdateTime);
                        } else {
                            MLog.warn(TAG, "group set not contain fid = " + info.mfId);
                        }
                    }
                }
            }

            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryHistoryGroupMsg(long gid, long fid, long order,
                                               List<ImGroupMsgInfo> infos, CoreError error, long seqid) {
                MLog.info(TAG, "onQueryHistoryGroupMsg gid = " + gid + ", info = " + MLog.getLogCollectionSize(infos)
                        + ", error = " + error);
                // seqid goes back to listeners with the page so they can match it to the request
                // they made.
                notifyClients(IImGroupMsgClient.class, "onGetGroupMsgList", gid, fid, infos, seqid, error);
            }

            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryGroupMsgByReadStatus(long gid, long fid, List<ImGroupMsgInfo> infos, CoreError error) {
                MLog.info(TAG, "onQueryGroupMsgByReadStatus gid = " + gid + ", info = " + MLog.getLogCollectionSize(infos)
                        + ", error = " + error);
                // notifyUnreadMsg sends nothing for a null or empty list.
                notifyUnreadMsg(gid, fid, infos);
            }

            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryCountOfGroupUnreadMsg(boolean isSucc, long gid, long fid, long unreadCount) {
                notifyClients(IImGroupMsgClient.class, "onQueryCountOfGroupUnreadMsg",
                        isSucc, gid, fid, unreadCount);
            }

            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryHistoryImageGroupMsg(long gid, long fid, long timeStampIndex, List<ImGroupMsgInfo> list,
                                                    CoreError error) {
                notifyClients(IImGroupMsgClient.class, "onQueryHistoryImageGroupMsg", gid, fid, list);
            }

            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryFirstUnreadGroupMsg(boolean isSucc, long gId, long fId, ImGroupMsgInfo first) {
                notifyClients(IImGroupMsgClient.class, "onQueryFirstUnreadGroupMsg", gId, fId, first);
            }

            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onUpdateGroupMsgReadStateByTs(boolean isSucc,
                                                      long gId, long fId, long ts, boolean desc, int affect) {
                notifyClients(IImGroupMsgClient.class, "onUpdateGroupMsgReadStateByTs", isSucc, gId, fId, desc, affect);
            }

            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryNoGMsgReadInfoGids(boolean isSucc, ArrayList<Long> array) {
                // Called with folders that have no stored read info; each is fetched from the
                // start with sum and update time zero.
                MLog.info(TAG, "onQueryNoGMsgReadInfoGids isSucc = " + (isSucc ? "true" : "false"));
                if (array != null) {
                    IImGroupCore core = CoreManager.getCore(IImGroupCore.class);
                    for (long fid : array) {
                        // The group id comes from the group core and is narrowed to int; a value
                        // of zero or less makes getGrpChatUnreadMsgByTimestamp skip the request.
                        int gid = (int) core.getGroupId(fid);
                        MLog.info(TAG, "onQueryNoGMsgReadInfoGids gid = " + gid + ", fid = " + fid);
                        getGrpChatUnreadMsgByTimestamp(gid, fid, 0, 0);
                    }
                }
            }
        };
        CoreManager.addClient(groupMsgDbClient);
    }

    private ImGroupMsgInfo removeSendedMsg(long fid, long seqId) {
        // Pending messages from getSendInfo for the folder; the first entry with a matching seq id
        // is removed and returned, and null comes back when the folder has none or none matches.
        List<ImGroupMsgInfo> infos = mSendedMsgs.get(fid);
        ImGroupMsgInfo out = null;
        if (!FP.empty(infos)) {
            for (ImGroupMsgInfo i : infos) {
                if (i.seqId == seqId) {
                    out = i;
                    break;
                }
            }
            if (out != null) {
                infos.remove(out);
            }
            return out;
        } else {
            return out;
        }
    }

    @Override
    public boolean isInGroupChating(long fid, long gid) {
        // Only the folder id is checked; gid is not used.
        return currentGFMap.containsKey(fid);
    }

    @Override
    public void enterImGroupFolder(long gid, long fid) {
        // Logs the arguments as given, before getFid replaces a non-positive fid.
        MLog.info(TAG, "enterImGroupFolder gid=%d,fid=%d", gid, fid);
        // Normalised so the key matches the one used by exitImGroupFolder and
        // isCurrentGroupFolder.
        fid = getFid(gid, fid);
        currentGFMap.put(fid, gid);
        try {
            // Marks the folder's stored messages read; listeners hear onGroupMsgReaded only when
            // the update does not throw.
            mImDb.updateGroupMsgReadedState(gid, fid);
            notifyClients(IImGroupMsgClient.class, "onGroupMsgReaded", gid, fid);
        } catch (SQLException e) {
            MLog.error(TAG, "updateGroupMsgReadedState error happen, e = " + e);
        }
    }

    @Override
    public void exitImGroupFolder(long gid, long fid) {
        // Normalised before removal so the key is the same one enterImGroupFolder stored.
        fid = getFid(gid, fid);
        MLog.info(TAG, "exitImGroupFolder gid=%d,fid=%d", gid, fid);
        currentGFMap.remove(fid);
        // With cached read info, the read point is sent both as a multi-device sync and as an
        // upload; without it the database is queried first.
        ImGroupMsgReadInfo readInfo = msgReadCntCache.get(fid);
        if (readInfo != null) {
            syncMutipleDevicesGroupReadInfo(readInfo);
            upLoadGChatMsgReadInfo(readInfo);
        } else {
            MLog.info(this, "exitImGroupFolder readinfo is NULL, fid = " + fid + ", gid = " + gid
                    + ", cache readinfo = " + msgReadCntCache);
            // One-off listener that removes itself after the first onQueryGroupMsgReadInfo
            // callback it receives, whatever its result; the permanent database listener receives
            // the same callback and caches any non-null info as well.
            Object jsonDataClient = new Object() {
                @CoreEvent(coreClientClass = IImDbClient.class)
                public void onQueryGroupMsgReadInfo(long gid, long fid, ImGroupMsgReadInfo info, CoreError error) {
                    MLog.info(TAG, "exitImGroupFolder onQueryGroupMsgReadInfo gid = " + gid + ", info = " + info + ", error = " + error);
                    // Syncs and uploads only when the query returned info and no error.
                    if (info != null && error == null) {
                        msgReadCntCache.put(fid, info);
                        syncMutipleDevicesGroupReadInfo(info);
                        upLoadGChatMsgReadInfo(info);
                    }
                    CoreManager.removeClient(this);
                }
            };
            CoreManager.addClient(jsonDataClient);
            // Queried after the listener is added, so the result cannot arrive before someone is
            // registered for it.
            mImDb.queryGroupMsgReadInfo(gid, fid);
        }
    }

    private void syncMutipleDevicesGroupReadInfo(ImGroupMsgReadInfo readInfo) {
        MLog.info(TAG, "syncMutipleDevicesGroupReadInfo readinfo = " + readInfo);
        // Copies the entry into a protocol record with ids narrowed to int and sends it as a
        // one-element list.
        ImChatProtocol.FolderReadInfo info = new ImChatProtocol.FolderReadInfo();
        info.mFldrID = (int) readInfo.mfId;
        info.mGrpID = (int) readInfo.mgId;
        info.mSumMsgNum = readInfo.mSumMsgNum;
        info.mUpdateTime = readInfo.mUpdateTime;
        List<ImChatProtocol.FolderReadInfo> infoList = new ArrayList<>();
        infoList.add(info);
        GChat.syncGChatReadInfo(1, infoList);
    }

    @Override
    public void queryHistoryMsgList(long gid, long fid, long timeStampIndex, long seqId, long pageSize) {
        MLog.debug(TAG, "queryGrpChatMsgList gid=%d,fid=%d ,index=%d,seqId=%d,pageSize=%d", gid, fid, timeStampIndex, seqId, pageSize);
        // The page comes back through onQueryHistoryGroupMsg and is forwarded as
        // onGetGroupMsgList.
        mImDb.queryHistoryGroupMsg(gid, fid, timeStampIndex, seqId, pageSize);
    }


    @Override
    public void queryHistoryImageMsgList(long gid, long fid, long timeStampIndex, long seqId, long pageSize) {
        // The page comes back through onQueryHistoryImageGroupMsg and is forwarded under the same
        // name.
        mImDb.queryHistoryImageGroupMsg(gid, fid, timeStampIndex, seqId, pageSize);
    }

    @Override
    public void queryGroupMsgUnreadCount(long gid, long fid) {
        MLog.debug(TAG, "queryGroupMsgUnreadCount gid = " + gid + ", fid = " + fid);
        // The count is for the current user and is forwarded from onQueryCountOfGroupUnreadMsg.
        mImDb.queryCountOfGroupUnreadMsg(gid, fid, CoreManager.getAuthCore().getUserId());
    }

    @Override
    public void queryFirstUnreadGroupMsg(long gid, long fid) {
        // The result is forwarded from onQueryFirstUnreadGroupMsg.
        mImDb.queryFirstUnreadGroupMsg(gid, fid);
    }

    @Override
    public ImGroupMsgInfo sendGrpChatMsg(long gid, long fid, String msgText, String nickname) {
        // Builds a new message with the next seq id, saves it, schedules its send, and reports it
        // as the latest message even when sendMsg marked it failed.
        ImGroupMsgInfo info = sendMsg(getSendInfo(gid, fid, msgText, nickname), true);
        notifyLatestMsg(info);
        return info;
    }

    @Override
    public ImGroupMsgInfo sendGrpChatMsg(ImGroupMsgInfo info) {
            // Resends the given message as it is; no new pending entry is made, and
            // onSendGChatMsgTimeout reports a failure only if an entry for its seq id is still
            // pending.
            return sendMsg(info, true);
    }

    @Override
    public ImGroupMsgInfo sendGroupImageMsg(long gid, long fid, String path, String nickName) {
        // A timestamp of 0 makes getSendInfo use the current time.
        return sendGroupImageMsg(gid, fid, path, nickName, 0);
    }

    @Override
    public ImGroupMsgInfo sendGroupImageMsg(long gid, long fid, String path, String nickName, long timestamp) {
        // Invalid ids are rejected before a seq id is drawn or anything is saved.
        if (gid <= 0 || fid <= 0) {
            MLog.warn(TAG, "saveImage gid or fid is INVALID");
            return null;
        }
        ImGroupMsgInfo info = null;
        if (FP.empty(path)) {
            MLog.warn(TAG, "saveImage msg is INVALID");
        } else {
            // Placeholder text built from the local path at progress 0; progress callbacks rebuild
            // it, and the upload response replaces it.
            String msg = ImageFilter.createImageMessage(path, 0);
            info = getSendInfo(gid, fid, msg, nickName, timestamp);
            info.path = path;
            // Saved locally without scheduling a send; the send is scheduled only from the
            // upload's response listener.
            sendMsg(info, false);
            internalUploadImageAndSend(info, path);
            // Listeners get the message as the latest one right away, before the upload finishes.
            notifyLatestMsg(info);
        }
        return info;
    }

    @Override
    public ImGroupMsgInfo sendGroupImageMsg(ImGroupMsgInfo info, String path) {
        ImGroupMsgInfo msgInfo;
        // Retry path for an existing message: it needs positive group, folder and seq ids and
        // non-empty text.
        if (info == null || info.groupId <= 0 || info.folderId <= 0
                || info.seqId <= 0 || FP.empty(info.msgText)) {
            MLog.warn(TAG, "sendImageMsg info is INVALID, info = " + info);
            msgInfo = null;
        } else {
            if (FP.empty(path)) {
                MLog.error(TAG, "sendGroupImageMsg path is NULL");
                msgInfo = null;
            } else {
                // Example: 2,500 ms gives timeStamp 2,500,000 and sendTime 2, the same units
                // getSendInfo uses. The message keeps its seq id, is not saved here, and is sent
                // only once the upload succeeds.
                long ts = System.currentTimeMillis();
                info.msgText = ImageFilter.createImageMessage(path, 0);
                info.timeStamp = ts * 1000;
                info.sendTime = ts / 1000;
                info.sendType = 34;
                internalUploadImageAndSend(info, path);
                msgInfo = info;
            }
        }
        return msgInfo;
    }

    @Override
    public List<ImGroupMsgInfo> sendGroupImageMsgList(long gid, long fid, String nickName, List<String> paths) {
        // Returns null for bad ids or no paths; otherwise one entry per path in order, which is
        // null for an empty path.
        List<ImGroupMsgInfo> list = null;
        if (gid <= 0 || fid <= 0) {
            MLog.warn(TAG, "saveImage gid or fid is INVALID");
        } else {
            if (FP.empty(paths)) {
                MLog.warn(TAG, "saveImage msg is INVALID");
            } else {
                list = new ArrayList<>();
                for (String path : paths) {
                    // Each path gets its own seq id and upload; uploads are started one after
                    // another without waiting for earlier ones.
                    list.add(sendGroupImageMsg(gid, fid, path, nickName));
                }
            }
        }
        return list;
    }

    private void internalUploadImageAndSend(ImGroupMsgInfo info, String path) {
        // The three listeners below all change the same info object; whichever runs last decides
        // its stored text and send type.
        UploadMediaUtils.uploadByHttp(path, UrlGenerator.MediaType.IMAGE, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.debug(TAG, "internalUploadImageAndSend response = " + response);
                info.msgText = ImageFilter.createImageMessage(response);
                info.sendType = 34;
                // This call schedules the one MsgTransport for the message, unless the group is
                // missing or bans the user.
                sendMsg(info, true);
                try {
                    mImDb.saveGroupMsg(info.groupId, info.folderId, info);
                } catch (SQLException e1) {
                    MLog.error(TAG, "internalUploadImageAndSend save group msg error, e1 = " + e1);
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.debug(TAG, "internalUploadImageAndSend error = " + error);
                // On failure, the text is rebuilt from the local path with progress -1 and send
                // type 32, saved, and reported to listeners together with the path.
                info.msgText = ImageFilter.createImageMessage(path, -1);
                info.sendType = 32;
                try {
                    mImDb.saveGroupMsg(info.groupId, info.folderId, info);
                } catch (SQLException e2) {
                    MLog.error(TAG, "internalUploadImageAndSend save group msg error, e2 = " + e2);
                }
                notifyClients(IImGroupMsgClient.class, "onSendImageError", path, info);
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                MLog.debug(TAG, "internalUploadImageAndSend info = " + progressInfo);
                info.sendType = 34;
                // Example: 30 of 120 bytes gives (30 * 100) / 120 = 25. Progress text only goes to
                // listeners and is not saved.
                int percent = (int) ((progressInfo.getProgress() * 100) / progressInfo.getTotal());
                info.msgText = ImageFilter.createImageMessage(path, percent);
                MLog.debug(TAG, "internalUploadImageAndSend percent = " + percent);
                notifyClients(IImGroupMsgClient.class, "onSendImageProgress", info);
            }
        });
    }

    @Deprecated
    @Override
    public ImGroupMsgInfo saveImage(long gid, long fid, String msg, String nickName) {
        // Saves a text message locally without sending it, and only for a logged-in user with
        // valid ids and non-empty text.
        ImGroupMsgInfo info = null;
        if (gid <= 0 || fid <= 0) {
            MLog.warn(TAG, "saveImage gid or fid is INVALID");
        } else {
            if (FP.empty(msg)) {
                MLog.warn(TAG, "saveImage msg is INVALID");
            } else if (!CoreManager.getAuthCore().isLogined()) {
                MLog.error(TAG, "saveImage not login");
            } else {
                info = getSendInfo(gid, fid, msg, nickName);
                saveGroupMsg(gid, fid, info);
            }
        }
        return info;
    }

    @Deprecated
    @Override
    public ImGroupMsgInfo sendImageMsg(ImGroupMsgInfo info) {
        ImGroupMsgInfo msgInfo = null;
        if (info == null || info.groupId <= 0 || info.folderId <= 0
                || info.seqId <= 0 || FP.empty(info.msgText)) {
            MLog.warn(TAG, "sendImageMsg info is INVALID, info = " + info);
        } else {
            // No login check here; sendMsg schedules the send and MsgTransport checks login when
            // it runs.
            msgInfo = sendMsg(info, true);
        }
        return msgInfo;
    }

    @Override
    public void deleteGroupMsg(ImGroupMsgInfo info) {
        try {
            mImDb.deleteGroupMsg(info);
        } catch (SQLException e) {
            MLog.error(TAG, "deleteGroupMsg error, SQLException = " + e.getStackTrace());
        }
    }

    @Override
    public void deleteGroupAllMsg(long gid, long fid) {
        try {
            mImDb.deleteGroupAllMsg(gid, fid);
        } catch (SQLException e) {
            MLog.error(TAG, "deleteGroupAllMsg error, SQLException = " + e.getStackTrace());
        }
    }

    @Override
    public void upLoadGChatMsgReadInfo(List<ImGroupMsgReadInfo> readInfos) {
        // A null or empty list is logged and nothing is uploaded.
        if (FP.empty(readInfos)) {
            MLog.error(TAG, "upLoadGChatMsgReadInfo readinfos is INVALID");
        } else {
            // Same IMEI-based token as checkToken and reportGroupMsgToken.
            int token = generateToken();
            List<ImChatProtocol.FolderReadInfo> infos = new ArrayList<>();
            for (ImGroupMsgReadInfo info : readInfos) {
                ImChatProtocol.FolderReadInfo readInfo = new ImChatProtocol.FolderReadInfo();
                readInfo.mSumMsgNum = info.mSumMsgNum;
                readInfo.mUpdateTime = info.mUpdateTime;
                // Group and folder ids are narrowed to int for the protocol record.
                readInfo.mGrpID = (int) info.mgId;
                readInfo.mFldrID = (int) info.mfId;
                infos.add(readInfo);
            }
            MLog.info(this, "upLoadGChatMsgReadInfo token=%d,size=%d", token, infos.size());
            GChat.upLoadGChatMsgReadInfo(token, infos);
        }
    }

    private List<ImGroupMsgInfo> sortGroupInfo(List<ImGroupMsgInfo> infos, boolean isDesc) {
        // Sorts the list in place, ascending by getTimeStamp whatever isDesc is, and returns the
        // same list; a null or empty list comes back unchanged.
        if (!FP.empty(infos)) {
            Collections.sort(infos, new Comparator<ImGroupMsgInfo>() {
                @Override
                public int compare(ImGroupMsgInfo lhs, ImGroupMsgInfo rhs) {
                    return Long.compare(lhs.getTimeStamp(), rhs.getTimeStamp());
                }
            });
        }
        return infos;
    }

    private boolean isCurrentGroupFolder(long gId, long fId) {
        // Example: with currentGFMap {9 -> 4}, (4, 9) is true, (5, 9) is false and (4, 8) is false
        // because no entry exists.
        Long id = currentGFMap.get(fId);
        return id != null && id == gId ;
    }

    private long getFid(long gid, long fid) {
        // Example: gid 7 with fid 0 gives 7; gid 7 with fid 3 gives 3.
        return fid > 0 ? fid :  gid ;
    }

    private long getMsgMaxSeq() {
        // Seeds from the server sync time on first use, falls back to wall-clock milliseconds if
        // that is not positive, then returns the current value and increments it. Example: sync
        // time 500 gives 500, then 501.
        if (LOCAL_MSG_SEQ_ID == 0) {
            LOCAL_MSG_SEQ_ID = ImLoginCore.SERVER_SYNC_TIME;
        }
        if (LOCAL_MSG_SEQ_ID <= 0) {
            LOCAL_MSG_SEQ_ID = System.currentTimeMillis();
        }
        return LOCAL_MSG_SEQ_ID ++;
    }

    private static int generateToken() {
        // Hash of the device IMEI string, so the same device yields the same token on every call.
        return TelephonyUtils.getImei(YYApp.gContext).hashCode();
    }

    private ImGroupMsgInfo newMsgInfo(long mUid, long mgId, long mfId, long msgId, long mSendTime,
                                     long mTimeStamp, String mText, String mNickname, int mParams) {
        // mParam is set separately because the constructor has no parameter for it.
        ImGroupMsgInfo info = new ImGroupMsgInfo(mUid, mgId, mfId, msgId, mSendTime, mTimeStamp, mText, mNickname);
        info.mParam = mParams;
        return info;
    }

    /**
     * Messages from getSendInfo still waiting for a send result or timeout, keyed by folder id;
     * removeSendedMsg takes them out.
     */
    private Map<Long, List<ImGroupMsgInfo>> mSendedMsgs = new HashMap<>();

    public void checkToken() {
        // The server answers with onCheckTokenRes.
        int token = generateToken();
        MLog.info(this, "checkToken=%d", token);
        GChat.checkToken(token);
    }

    public void getAllGroupMsgReadCnt() {
        MLog.info(this, "getAllGroupMsgReadCnt begin");
        // The server answers with onGetAllGroupMsgReadCntRes.
        GChat.getAllGroupMsgReadCnt();
    }

    private void reportGroupMsgToken() {
        int token = generateToken();
        MLog.info(this, "reportGroupMsgToken=%d", token);
        // Sent in answer to the server's onReportGroupMsgToken request.
        GChat.reportGroupMsgToken(token);
    }

    private ImGroupMsgInfo getSendInfo(long gid, long fid, String msgText, String nickname) {
        return getSendInfo(gid, fid, msgText, nickname, 0);
    }

    private ImGroupMsgInfo getSendInfo(long gid, long fid, String msgText, String nickname, long timpstamp) {
        // A seq id is drawn on every call, before the time is chosen.
        long seqId = getMsgMaxSeq();
        long mSendTime = 0;
        long mTimeStamp = 0;
        // A given timestamp is taken as microseconds and sendTime as seconds. Example:
        // 3,000,000,000 gives sendTime 3,000. Without one, 2,500 ms now gives timeStamp 2,500,000
        // and sendTime 2.
        if (timpstamp > 0) {
            mTimeStamp = timpstamp;
            mSendTime = timpstamp / 1000 / 1000;
        } else {
            mSendTime = System.currentTimeMillis();
            mTimeStamp = mSendTime * 1000;
            mSendTime = mSendTime / 1000;
        }
        ImGroupMsgInfo msgInfo = newMsgInfo(CoreManager.getAuthCore().getUserId(),
                gid, fid, seqId, mSendTime, mTimeStamp,
                msgText, nickname, 0);

        // A missing or empty folder list is replaced by a new one holding this message; otherwise
        // the message is appended.
        if (FP.empty(mSendedMsgs.get(msgInfo.folderId))) {
            List<ImGroupMsgInfo> infos = new ArrayList<>();
            infos.add(msgInfo);
            mSendedMsgs.put(msgInfo.folderId, infos);
        } else {
            mSendedMsgs.get(msgInfo.folderId).add(msgInfo);
        }
        return msgInfo;
    }

    private ImGroupMsgInfo sendMsg(ImGroupMsgInfo info, boolean sendToServer) {
        ImGroupMsgInfo msgInfo = null;
        if (info == null) {
            MLog.error(TAG, "sendMsg invalid param : info is NULL");
        } else {
            long gid = info.groupId;
            long fid = info.folderId;
            // Looked up with both ids; sendType starts at 34 and is overwritten only on the two
            // failure branches.
            ImGroupInfo ifo = CoreManager.getCore(IImGroupCore.class).getGroupInfo(gid, fid);
            info.sendType = 34;
            // Missing group: type 32 with reason 3; banned user: type 32 with reason 0. Neither
            // branch schedules a send.
            if (ifo == null) {
                info.sendType = 32;
                info.sendingFailReason = 3;
            } else if (ifo.isBanMe) {
                info.sendType = 32;
                info.sendingFailReason = 0;
            } else {
                int bubbleType = 0;
                String params = String.valueOf(info.mParam);
                MLog.info(TAG, "sendGrpChatMsg gid=%d,fid=%d,seqId=%d,msgText=%s,nickname=%s,bubbleType=%d,params=%s",
                        gid, fid, info.seqId, info.msgText, info.nickName, bubbleType, params);
                //设置已读状态
                info.readType = 17;
                info.sendType = 34;
                info.bubbleType = bubbleType;
                if (sendToServer) {
                    // Sent after 1,000 ms; MsgTransport checks login when it runs.
                    ScheduledTask.getInstance().scheduledDelayed(new MsgTransport(info), 1000);
                }
            }
            // Saved in every branch, so failed messages are stored too.
            saveGroupMsg(gid, fid, info);
            msgInfo = info;
        }
        return msgInfo;
    }


    private void upLoadGChatMsgReadInfo(ImGroupMsgReadInfo readInfo) {
        MLog.info(TAG, "sync msg readed state with ino = " + readInfo);
        // A null entry is logged; otherwise it is wrapped in a one-element list for the batch
        // upload.
        if (readInfo == null) {
            MLog.error(TAG, "upLoadGChatMsgReadInfo readinfo is NULL");
        } else {
            List<ImGroupMsgReadInfo> infos = new ArrayList<>();
            infos.add(readInfo);
            upLoadGChatMsgReadInfo(infos);
        }
    }

    public void getGrpChatUnreadMsgByTimestamp(long gid, long fid, int sumMsg, int updateTime) {
        // Logs the call stack on every call.
        MLog.logStack("getGrpChatUnreadMsgByTimestamp");
        MLog.debug(TAG, "getGrpChatUnreadMsgByTimestamp gid=%d,fid=%d,sumMsgNum=%d,updateTime=%d,pageSize=%d",
                gid, fid, sumMsg, updateTime, mUnreadMsgPageSize);
        // Sends nothing unless both ids are positive; the reply arrives as
        // onGetGrpChatUnreadMsgByTimestampRes with up to mUnreadMsgPageSize messages.
        if (gid > 0 && fid > 0) {
            GChat.getGrpChatUnreadMsgByTimestamp((int) gid, (int) fid,
                    mUnreadMsgPageSize, sumMsg, updateTime);
        }
    }

    public void getGrpChatUnreadMsgCntByTimestamp(long gid, long fid) {
        // Uses the cached read point; without a cached entry no request is made. The reply arrives
        // as onGetGrpChatUnreadMsgCntByTimestampRes.
        ImGroupMsgReadInfo info = msgReadCntCache.get(fid);
        if (info != null) {
            int readCnt = info.mSumMsgNum;
            int readTimestamp = info.mUpdateTime;
            MLog.debug(this, "getGrpChatUnreadMsgCntByTimestamp gid=%d,fid=%d,readCnt=%d,readTimestamp=%d",
                    gid, fid, readCnt, readTimestamp);
            GChat.getGrpChatUnreadMsgCntByTimestamp((int) gid, (int) fid, readCnt, readTimestamp);
        }
    }

    /**
     * 保存单条群消息
     *
     * @param gId GroupId
     * @param fId FolderId
     * @param msgInfo Msg
     */
    private List<ImGroupMsgInfo> saveGroupMsg(long gId, long fId, ImGroupMsgInfo msgInfo) {
        // The new one-element list is returned so callers can pass it straight to listeners.
        List<ImGroupMsgInfo> list = new ArrayList<>();
        list.add(msgInfo);
        batchSaveGroupMsg(gId, fId, list);
        return list;
    }

    /**
     * 批量保存群消息
     * @param gId GroupId
     * @param fId FolderId
     * @param list MsgList
     */
    private void batchSaveGroupMsg(long gId, long fId, List<ImGroupMsgInfo> list) {
        try {
            MLog.verbose(TAG, "batchSaveGroupMsg msg = " + list + " fid = " + fId);
            // SQL errors are logged and swallowed, so callers cannot tell whether the save worked.
            mImDb.saveGroupMsg(gId, fId, list);
        } catch (SQLException e) {
            MLog.error(TAG, "batchSaveGroupMsg error happen, e = " + e);
        }
    }

    //未读消息通知
    private void notifyUnreadMsg(long gid, long fid, List<ImGroupMsgInfo> infos) {
        // Null or empty lists produce no notification.
        if (!FP.empty(infos)) {
            notifyClients(IImGroupMsgClient.class, "onQueryGroupUnreadMsg", gid, fid, infos);
        }
    }

    //最新一条消息通知
    private void notifyLatestMsg(ImGroupMsgInfo info) {
        if (info != null) {
            notifyClients(IImGroupMsgClient.class, "onReceiveLatestMsg", info);
        }
    }

    private static int getGroupMsgMode(long gId, long fId) {
        ImGroupInfo groupInfo = CoreManager.getCore(IImGroupCore.class).getGroupInfo(gId, fId);
        // Returns the mode's ordinal; an unknown group gives the Msg_Rcv_Invalid ordinal, for
        // which both checks below return false.
        return groupInfo != null ? groupInfo.msgRcvMode.ordinal()
                : ImGroupInfo.GroupMsgRcvMode.Msg_Rcv_Invalid.ordinal();
    }

    public static boolean msgRcvIsForbidden(long gId, long fId) {
        boolean forbidden = true;
        // True only when the mode is Msg_Rcv_Forbidden.
        if (getGroupMsgMode(gId, fId) == ImGroupInfo.GroupMsgRcvMode.Msg_Rcv_Forbidden.ordinal()) {
            MLog.info("lemonfox", "msgRcvIsForbidden,gid=%d,fId=%d", gId, fId);
        } else {
            forbidden = false;
        }
        return forbidden;
    }

    public static boolean msgRecvForibiddenButCount(long gId, long fId) {
        boolean onlyCount = true;
        // True only when the mode is Msg_Rcv_Sum.
        if (getGroupMsgMode(gId, fId) == ImGroupInfo.GroupMsgRcvMode.Msg_Rcv_Sum.ordinal()) {
            MLog.info("lemonfox", "msgRecvForibiddenButCount,gid=%d,fId=%d", gId, fId);
        } else {
            onlyCount = false;
        }
        return onlyCount;
    }

    /**
     * SDK callbacks are delivered here by message id on the main looper, and they read and write
     * the same maps and caches as the public methods.
     */
    private YYHandler sdkHandler = new YYHandler(Looper.getMainLooper()) {

        @MessageHandler(message = 41016)
        public void onGChatMsgAuthRes(int authCode, int gid, int fid, int seqId) {
            MLog.info(TAG, "onGChatMsgAuthRes authCode=%d,gid=%d,fid=%d,seqId=%d", authCode, gid, fid, seqId);
            // Listeners are told before the stored send state changes; a failed update is only
            // logged.
            notifyClients(IImGroupMsgClient.class, "onGChatMsgAuthRes", authCode, gid, fid, seqId);
            try {
                // Stores send type 32 for the message matched by group, folder and seq id.
                mImDb.updateGroupMsgSendState(gid, fid, seqId, 32);
            } catch (Exception e) {
                MLog.error(TAG, "onGChatMsgAuthRes folderId = " + fid + ", seqid = " + seqId);
            }
        }

        @MessageHandler(message = 41017)
        public void onGChatMsgBanRes(int gid, int fid, int banTime) {
            MLog.info(TAG, "onGChatMsgBanRes gid=%d,fid=%d,banTime=%d", gid, fid, banTime);
            // Only forwarded; nothing is stored.
            notifyClients(IImGroupMsgClient.class, "onGChatMsgBanRes", gid, fid, banTime);
        }

        @MessageHandler(message = 41003)
        public void onGChatMutalLoginSyncMsg(int gid, int fid, int sendTime, long timeStamp, ImChatProtocol.ClientGChatTextFormat clientMsg) {
            // A message this user sent from another client; without its text body it is dropped.
            if (clientMsg == null) {
                MLog.error(TAG, "onGChatMutalLoginSyncMsg gid = " + gid + " invalid clientMsg");
                return;
            }
            // Gets a fresh local seq id and the current user as sender, and is stored as read.
            ImGroupMsgInfo info = newMsgInfo(CoreManager.getAuthCore().getUserId(), gid, fid
                    , getMsgMaxSeq(), sendTime, timeStamp,
                    clientMsg.mMsgtext, clientMsg.mNickname, clientMsg.mParams);
            info.readType = 17;
            MLog.info(TAG, "onGChatMutalLoginSyncMsg groupId=%d,folderId=%d,sendTime=%d,timeStamp=%d,msg=%s,nick=%s",
                    gid, fid, sendTime, timeStamp, clientMsg.mMsgtext,
                    clientMsg.mNickname);
            saveGroupMsg(gid, fid, info);
            // Updates the stored read state for the folder by this message's timestamp, with flag
            // false.
            mImDb.updateGroupMsgReadStateByTs(gid, fid, timeStamp, false);
            notifyClients(IImGroupMsgClient.class, "onGChatMutalLoginSyncMsg", info);
            notifyLatestMsg(info);
        }

        @MessageHandler(message = 41005)
        public void onSendGChatMsgTimeout(int gid, int fid, long seqId) {
            MLog.info(TAG, "onSendGChatMsgTimeout groupId=%d,folderId=%d,seqId=%d", gid, fid, seqId);
            try{
                // Stores the failure type; listeners hear onSendMsgFailed only if the message was
                // still pending.
                mImDb.updateGroupMsgSendState(gid, fid, seqId, 32);
            } catch (Exception e) {
                MLog.error(TAG, "onSendGChatMsgTimeout folderId = " + fid + ", seqid = " + seqId);
            }
            ImGroupMsgInfo info = removeSendedMsg(fid, seqId);
            if (info != null) {
                notifyClients(IImGroupMsgClient.class, "onSendMsgFailed", info.groupId,
                        info.folderId, info.seqId, info.timeStamp);
            }
        }

        @MessageHandler(message = 41004)
        public void onSendGChatMsgRes(int gid, int fid, long seqId, int sendTime, long timeStamp) {
            MLog.info(TAG, "onSendGChatMsgRes groupId=%d,folderId=%d,seqId=%d,sendTime=%d,timeStamp=%d",
                    gid, fid, seqId, sendTime, timeStamp);
            try{
                // The stub has empty text and nickname; only ids, seq id, times and send type 33
                // come from the reply.
                ImGroupMsgInfo info = newMsgInfo(CoreManager.getAuthCore().getUserId(), gid, fid,
                        seqId, sendTime, timeStamp, "", "", 0);
                info.sendType = 33;
                mImDb.updateGroupMsgOnSendRes(info);
            } catch (SQLException e) {
                MLog.error(TAG, "updateGroupMsgOnSendRes error happen, e = " + e);
            }
            notifyClients(IImGroupMsgClient.class, "onSendMsgImRes", gid, fid, seqId, timeStamp);
            // Removed after listeners are told; nothing happens if it was not pending.
            removeSendedMsg(fid, seqId);
        }

        @MessageHandler(message = 30006)
        public void onReportGroupMsgToken() {
            MLog.info(TAG, "onReportGroupMsgToken");
            // Answers the server with this device's token.
            reportGroupMsgToken();
        }

        @MessageHandler(message = 41006)
        public void onRecvGChatMsg(long senderUid,int gid, int fid, int seqId, int mSendTime, long mTimeStamp, String mMsgtext,
                                   String mNickname, int params) {
            ImGroupMsgInfo info = newMsgInfo(senderUid, gid, fid, seqId, mSendTime, mTimeStamp, mMsgtext,
                    mNickname, params);
            MLog.debug(TAG, "onRecvGChatMsg info = " + info);
            // Stored as read when the folder is open, otherwise as unread.
            if (isCurrentGroupFolder(gid, fid)) {
                info.readType = 17;
            } else {
                info.readType = 16;
            }
            List<ImGroupMsgInfo> list = saveGroupMsg(gid, fid, info);
            // Example: a cached sum of 10 becomes 11 with update time mSendTime, and is saved;
            // with no cached entry nothing is counted.
            ImGroupMsgReadInfo readInfo = msgReadCntCache.get((long) fid);
            if (readInfo != null) {
                readInfo.mSumMsgNum ++;
                readInfo.mUpdateTime = mSendTime;
                MLog.info(TAG, "onRecvGChatMsg save folder  = " + fid + " readinfo = " + readInfo);
                mImDb.saveGroupMsgReadInfo(readInfo);
            } else {
                MLog.warn(TAG, "cache read info is empty, fid = " + fid);
            }
            // An own message received here also updates the folder's stored read state by its
            // timestamp.
            if (senderUid == CoreManager.getAuthCore().getUserId()) {
                mImDb.updateGroupMsgReadStateByTs(gid, fid, mTimeStamp, false);
            }
            notifyClients(IImGroupMsgClient.class, "onRecvGChatMsg", gid, fid, list);
            notifyLatestMsg(info);
            // The unread notification goes out only for folders that are not open.
            if (info.readType == 16) {
                notifyUnreadMsg(gid, fid, list);
            }
        }

        @MessageHandler(message = 43004)
        public void onGetGroupListRes(Map<Integer, ImGroupProtocol.FolderToRecvMode> groupListToRcvMode) {
            MLog.info(TAG, "--------onGetGroupListRes---------, groupListToRcvMode = " + MLog.getLogMapSize(groupListToRcvMode));
            if (!FP.empty(groupListToRcvMode)) {
                boolean canCallToken = false;
                for (Map.Entry<Integer, ImGroupProtocol.FolderToRecvMode> gfm : groupListToRcvMode.entrySet()) {
                    ImGroupProtocol.FolderToRecvMode mode = gfm.getValue();
                    // Every folder of every group is added; groupSet grows and is not cleared
                    // here, and checkToken runs only if at least one folder was seen.
                    for (Map.Entry<Integer, Integer> m : mode.mFolderRecvMode.entrySet()) {
                        canCallToken = true;
                        // The Integer key is unboxed to int, then widened to long.
                        groupSet.add((long) (int) m.getKey());
                    }
                }
                if (canCallToken) {
                    checkToken();
                }
            }
        }

        @MessageHandler(message = 41014)
        public void onCheckTokenRes(int checkRes) {
            MLog.info(TAG, "onCheckTokenRes checkRes=%d", checkRes);
            if (checkRes == 1) {  //校验通过，从数据库读出最后阅读信息
                //将readinfo放入readinfo的缓存中，从而完成判断收到消息是否是未读
                mImDb.queryAllGroupMsgReadInfo();
            } else {
                // Any other result asks the server for all read counts instead of trusting stored
                // ones.
                getAllGroupMsgReadCnt();
            }
        }

        @MessageHandler(message = 41012)
        public void onGetGrpChatUnreadMsgByTimestampRes(int gid, int fid, int cnt, ArrayList<ImChatProtocol.ClientGChatMsgFormat> msgs) {
            // An empty reply is only logged.
            if (FP.empty(msgs)) {
                MLog.warn(this, "onGetGrpChatUnreadMsgByTimestampRes unread msg is empty...");
            } else {
                List<ImGroupMsgInfo> dataList = new LinkedList<>();
                List<ImGroupMsgInfo> unReadList = new LinkedList<>();
                // Starts as 16, or 17 when the folder is open.
                int readType = 16;
                if (isCurrentGroupFolder(gid, fid)) { // 如果对应界面已经打开，那么消息全部设为已读
                    readType = 17;
                }
                // Sorted oldest first and then walked newest first, so dataList ends up newest
                // first.
                Collections.sort(msgs, new Comparator<ImChatProtocol.ClientGChatMsgFormat>() {
                    @Override
                    public int compare(ImChatProtocol.ClientGChatMsgFormat lhs, ImChatProtocol.ClientGChatMsgFormat rhs) {
                        return Long.compare(lhs.mTimestamp, rhs.mTimestamp);
                    }
                });
                ImGroupMsgInfo latestMsgSentBySelf = null;
                for (int i = msgs.size() - 1; i >= 0; i --) {
                    ImChatProtocol.ClientGChatMsgFormat format = msgs.get(i);
                    // Once a self-sent message is met, readType stays 17 for it and every older
                    // message. Example: timestamps 1, 2, 3 with 2 from this user: 3 is unread, 2
                    // and 1 are read, and latestMsgSentBySelf is 2. In an open folder every entry
                    // is 17, so latestMsgSentBySelf is the newest message.
                    if (format.mSendUid == CoreManager.getAuthCore().getUserId()) {
                        readType = 17;
                    }
                    // These messages get seq id 0.
                    ImGroupMsgInfo info = newMsgInfo(format.mSendUid, gid, fid, 0, format.mSendTime, format.mTimestamp,
                            format.mClientMsg.mMsgtext, format.mClientMsg.mNickname, format.mClientMsg.mParams);
                    info.readType = readType;
                    dataList.add(info);
                    if (info.readType == 16) {
                        unReadList.add(info);
                    } else if (latestMsgSentBySelf == null) {
                        latestMsgSentBySelf = info;
                    }
                }
                MLog.info(TAG, "batchSaveGroupMsg onGetGrpChatUnreadMsgByTimestampRes dataList = " + dataList + ", size = " + MLog.getLogCollectionSize(dataList));
                // Saved before the read-state update below so that update covers them.
                batchSaveGroupMsg(gid, fid, dataList);
                if (latestMsgSentBySelf != null) { // 最近一次自己发的消息，要标记那之前的消息设置为已读
                    mImDb.updateGroupMsgReadStateByTs(gid, fid, latestMsgSentBySelf.timeStamp, true);
                }
                // dataList 按时间降序，首条为最新消息
                ImGroupMsgInfo lastest = dataList.get(0);
                MLog.debug(TAG, "latest info = " + lastest);
                notifyLatestMsg(lastest);
                // sortGroupInfo reorders dataList in place oldest first, after the newest one was
                // taken for notifyLatestMsg.
                notifyClients(IImGroupMsgClient.class, "onRecvGChatMsg", gid, fid, sortGroupInfo(dataList, true));
                // Uses ImGroupMsgInfo's natural ordering.
                Collections.sort(unReadList); // 升序
                notifyUnreadMsg(gid, fid, unReadList);
            }
        }

        @MessageHandler(message = 41013)
        public void onGrpChatMsgPopInfoRes(int gid, int fid, int sumMsg, int ts) {
            MLog.info(TAG, "onGrpChatMsgPopInfoRes gid=%d,fId=%d,sumMsgNum=%d,updateTime=%d",
                    gid, fid, sumMsg, ts);
            // Non-positive ids are ignored; otherwise the server's read point replaces the cached
            // entry and is saved.
            if (gid > 0 && fid > 0) {
                ImGroupMsgReadInfo readInfo = new ImGroupMsgReadInfo(CoreManager.getAuthCore().getUserId(),
                        sumMsg, ts, gid, fid);
                msgReadCntCache.put((long) fid, readInfo);
                MLog.info(TAG, "onGrpChatMsgPopInfoRes save folder  = " + fid + " readinfo = " + readInfo);
                mImDb.saveGroupMsgReadInfo(readInfo);
            }
        }

        @MessageHandler(message = 41011)
        public void onGetGrpChatUnreadMsgCntByTimestampRes(int gid, int fid, int cnt, int msgSum, int lastMsgTimestamp) {
            MLog.info(TAG, "onGetGrpChatUnreadMsgCntByTimestampRes gid=%d,fid=%d,unreadCnt=%d,lastMsgTimestamp=%d",
                    gid, fid, cnt, lastMsgTimestamp);
            // Only forwarded; lastMsgTimestamp is only logged.
            notifyClients(IImGroupMsgClient.class, "onGetGrpChatUnreadMsgCnt", gid, fid, cnt, msgSum);
        }

        @MessageHandler(message = 41015)
        public void onGetAllGroupMsgReadCntRes(Map<Integer, ImChatProtocol.TopicReadInfo> topicCnt) {
            MLog.debug(TAG, "onGetAllGroupMsgReadCntRes topicCnt = " + MLog.getLogMapSize(topicCnt));
            IImGroupCore imGroupCore = CoreManager.getCore(IImGroupCore.class);
            // Folder ids the server reported read counts for.
            Set<Long> set = new TreeSet<>();
            if (!FP.empty(topicCnt)) {
                for (long fid : topicCnt.keySet()) {
                    set.add(fid);
                    // Keys are widened to long for the set; the lookup narrows back to int to
                    // match the map's keys.
                    ImChatProtocol.TopicReadInfo info = topicCnt.get((int) fid);
                    int gid = (int) imGroupCore.getGroupId(fid);
                    MLog.debug(TAG, "onGetAllGroupMsgReadCntRes fid=%d,mSumMsgNum=%d,mUpdateTime=%d",
                            fid, info.mSumMsgNum, info.mUpdateTime);
                    getGrpChatUnreadMsgByTimestamp(gid, fid, info.mSumMsgNum, info.mUpdateTime);
                    // Update time in seconds scaled to the microsecond timestamps: 42 becomes
                    // 42,000,000, passed with flag true.
                    mImDb.updateGroupMsgReadStateByTs(gid, fid, info.mUpdateTime * 1000L * 1000L, true);
                }
            }
            // Folders in groupSet the server did not report are fetched from the start. Example:
            // groupSet {3, 5, 8} with a report for 5 fetches 3 and 8 with sum and update time 0.
            Set<Long> fidset = new TreeSet<>();
            fidset.addAll(groupSet);
            for(long fid : set) {
                fidset.remove(fid);
            }
            for (long fid : fidset) {
                int gid = (int) imGroupCore.getGroupId(fid);
                getGrpChatUnreadMsgByTimestamp(gid, fid, 0, 0);
            }
        }

        @MessageHandler(message = 41019)
        public void onMutalLoginSyncGChatReadInfo(int clientType, ArrayList<ImChatProtocol.FolderReadInfo> readInfos) {
            // An empty sync is only logged.
            if (FP.empty(readInfos)) {
                MLog.error(TAG, "onMutalLoginSyncGChatReadInfo clienttype = " + clientType + ", readinfos is NULL");
            } else {
                MLog.info(TAG, "onMutalLoginSyncGChatReadInfo clienttype = " + clientType + ", readinfos size = " + readInfos.size());
                List<ImGroupMsgReadInfo> infos = new ArrayList<>();
                for (ImChatProtocol.FolderReadInfo readInfo : readInfos) {
                    ImGroupMsgReadInfo info = new ImGroupMsgReadInfo(CoreManager.getAuthCore().getUserId(),
                            readInfo.mSumMsgNum, readInfo.mUpdateTime, readInfo.mGrpID, readInfo.mFldrID);
                    infos.add(info);
                    // 覆盖cache
                    msgReadCntCache.put(info.mfId, info);
                    // Listeners hear onGroupMsgReaded for each folder as its entry is cached.
                    notifyClients(IImGroupMsgClient.class, "onGroupMsgReaded", info.mgId, info.mfId);
                }
                // All entries are saved in one batch after the loop.
                mImDb.batchSaveGroupMsgReadInfo(infos);
            }
        }
    };
}
