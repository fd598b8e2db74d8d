/*
 * Implements one-to-one instant messaging on top of the IM module. Pull results and notifications
 * reach im1v1MsgHandler on the main looper; they are converted, stored through imDb and passed to
 * IIm1v1MsgClient listeners. The send methods build outgoing text, image and voice messages, save
 * them, and hand them to the delayed MsgTransport. mCurrentSeq, the highest (maxSeq1, maxSeq2)
 * pair known locally, decides where each pull starts. Database calls answer asynchronously, so
 * most methods register a one-off CoreEvent listener before the call and remove it in the
 * callback.
 */
package com.garvato.core.im;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.util.SparseArray;

import com.duowan.mobile.media.FileRecorder;
import com.im.outlet.ImModule;
import com.im.outlet.SeqHelper;
import com.im.outlet.imchat.ImChat;
import com.im.outlet.user.ImUser;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.base.ImUserInfo;
import com.yy.mobile.YYHandler;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.richtext.media.ImCacheSetting;
import com.yy.mobile.richtext.media.ImVoiceFilter;
import com.yy.mobile.richtext.media.ImVoiceFilter.ImVoiceInfo;
import com.yy.mobile.richtext.media.ImageFilter;
import com.yy.mobile.util.BasicFileUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.db.DbManager;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.uploadMedia.media.UploadMediaUtils;
import com.garvato.core.uploadMedia.media.UrlGenerator;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.IHandlerCore;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * State is kept in plain fields with no locking. The message handler runs on the main looper.
 * MsgTransport runs later from ScheduledTask and posts its failure updates back through
 * mMainHandler, which is also bound to the main looper.
 */
public class Im1v1CoreImpl extends AbstractBaseCore implements IIm1v1Core {
    /**
     * Channel ids saved by closeChannel for restartChannel; a topSid of zero means there is
     * nothing to rejoin.
     */
    private long topSid;
    private long subSid;

    /**
     * Database core for IM data; every read and write here goes through it, and its answers arrive
     * as IImDbClient events.
     */
    private IImDbCore imDb;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registers this object as a core client first, so its CoreEvent methods receive database,
     * login and auth events. It then attaches im1v1MsgHandler so the MessageHandler methods
     * receive IM module messages. Finally it looks up the IM database core and asks DbManager to
     * fetch IM data.
     */
    public Im1v1CoreImpl() {
        CoreManager.addClient(this);
        ImModule.addHandler(im1v1MsgHandler);
        imDb = DbManager.getDb(IImDbCore.class);
        DbManager.tryFetchImDbData();
    }

    @Override
    public long getTopSid() {
        return topSid;
    }

    @Override
    public long getSubSid() {
        return subSid;
    }

    @Override
    public void setSubSid(long subSid) {
        this.subSid = subSid;

    }

    @Override
    public void setTopSid(final long topSid) {
        this.topSid = topSid;

    }

    /**
     * Acts only while a channel is joined. It stores the current top and sub ids through the core
     * registered for IIm1v1Core and then leaves, so that restartChannel can later join the same
     * channel again.
     */
    @Override
    public void closeChannel() {
        if(CoreManager.getChannelLinkCore().getChannelState()!=ChannelState.No_Channel){
            CoreManager.getCore(IIm1v1Core.class).setTopSid(CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
            CoreManager.getCore(IIm1v1Core.class).setSubSid(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
            CoreManager.getChannelLinkCore().leaveChannel();
        }
    }

    /**
     * Rejoins only when no channel is joined and a nonzero top id was saved. Both ids are zeroed
     * after the join call, so a second restart does nothing. Example: closeChannel saved top 100
     * and sub 200; restartChannel calls joinChannel(100, 200, templateId, "", null), then both
     * fields become 0.
     */
    @Override
    public void restartChannel() {
        if(CoreManager.getChannelLinkCore().getChannelState()==ChannelState.No_Channel) {
            long topSid = CoreManager.getCore(IIm1v1Core.class).getTopSid();
            long subSid = CoreManager.getCore(IIm1v1Core.class).getSubSid();
            if (topSid != 0) {
                CoreManager.getChannelLinkCore().joinChannel(topSid, subSid, CoreManager.getChannelLinkCore().getTemplateId(), "", null);
                setTopSid(0);
                setSubSid(0);
            }
        }
    }


    private static final String IM_UN_FRIEND_USER_TABLE_NAME = "im_un_friend_user_table_name";

    private static final String TAG = "xuwakao im";

    /**
     * Distance below the notified server sequence at which the first pull starts when no local
     * sequence pair is known.
     */
    private static final int PULL_MSG_SIZE = 20;

    private static final boolean JUST_TEST = true;

    /**
     * Set by onGetMyImId after requestMyYYId. It is static, so it is shared by all instances. Zero
     * means no id has arrived yet. The send paths use it only when the cached login user info is
     * missing.
     */
    private static long myYYId = 0;

    /**
     * Prefixes of per-buddy CommonPref keys; the buddy id is appended as text, so buddy 42 gives
     * this prefix followed by "42".
     */
    private static final String READED_BUG_FIX_PREFERENCE_COUNT = "bug_fix_readed_state_count";

    private static final String READED_BUG_FIX_PREFERENCE_FIRST_UNREAD = "bug_fix_readed_state_first_unread";

    /**
     * Next local sequence id for outgoing messages, shared by all instances. Zero means unset: the
     * next send seeds it from ImLoginCore.SERVER_SYNC_TIME, or from the current time in seconds if
     * that value is not positive. Logout and account changes set it back to zero.
     */
    public static long LOCAL_MSG_SEQ_ID = 0L;

    /**
     * Highest global sequence pair known locally, ordered by maxSeq1 and then maxSeq2. It is null
     * until requestMaxSeqInfo loads it or a handler creates it, and it is saved with
     * save1v1MsgMaxSeq after most changes.
     */
    private MaxSeqInfo mCurrentSeq;
    /**
     * Per buddy, the highest sequence pair among messages saved by handleIm1v1Msg.
     * syncServerMsgState uploads this pair as the read position, and confirmMsgState with state 16
     * removes it.
     */
    private Map<Long, Pair<Long, Long>> mDbBuddyMsgMaxSeq = new HashMap<Long, Pair<Long, Long>>();
    /**
     * Messages sent to each buddy in this session. They are handed to convert1v1Package with every
     * incoming batch, dropped per buddy on state 16, and cleared entirely on logout or account
     * change.
     */
    private Map<Long, List<Im1v1MsgInfo>> mSendMsgs = new HashMap<Long, List<Im1v1MsgInfo>>();
    /**
     * Last state the UI confirmed for each buddy through confirmMsgState. isInChating reads it,
     * and convert1v1Package receives it with every batch.
     */
    private Map<Long, Integer> mUiReadConfirmState = new HashMap<Long, Integer>();

    /**
     * Alert codes whose message was not yet in the database when queryFriendMsgBySeqID ran.
     * handleIm1v1Msg attaches each one to its message when that message arrives, then drops it.
     */
    private ArrayList<AntiBeanInfo> mAntiBeanList = new ArrayList<AntiBeanInfo>();

    /**
     * Bound to the main looper, so all MessageHandler methods below run on the main thread. Each
     * one is selected by its message id.
     */
    private YYHandler im1v1MsgHandler = new YYHandler(Looper.getMainLooper()) {
        @MessageHandler(message = 41010)
        public void onPullLoginImMessage(long seqSrv, long seqSrvEx, Map<Long, ImChatProtocol.ClientImChatMsgList> ChatMsg, Map<Long, Pair<Long, Long>> ReadSrv) {
            MLog.info(this, "[zy] onPullLoginImMessage seqSrv ==" + seqSrv + "seqSrvEx == " + seqSrvEx);
            fixLocalSeqIdPullMsg(seqSrv, seqSrvEx, ChatMsg);
            handleIm1v1Msg(ChatMsg, ReadSrv);
        }

        @MessageHandler(message = 41009)
        public void onPullImChatMsgRes(long seqSrv, long seqSrvEx, Map<Long, ImChatProtocol.ClientImChatMsgList> ChatMsg) {
            MLog.info(this, "onPullImChatMsgRes seqSrv ==" + seqSrv + "seqSrvEx == " + seqSrvEx);
            fixLocalSeqIdPullMsg(seqSrv, seqSrvEx, ChatMsg);
            handleIm1v1Msg(ChatMsg, null);
        }

        @MessageHandler(message = 41029)
        public void onImAnalyzerMsgAlert(byte mResType, long mFromId, long mToId, long localSeqId, int mSendTime, String mAlertWords, long seqId, long seqIdEx) {
            MLog.info(this, "queryFriendMsgBySeqID id=16842960 mFromId =" + mFromId + " mResType=" + mResType + " mAlertWords=" + mAlertWords + "seqId ==" + seqId + "seqIdEx ==" + seqIdEx);
            computeSequence(mCurrentSeq, seqId, seqIdEx);
            imDb.save1v1MsgMaxSeq(mCurrentSeq);
            imDb.queryFriendMsgBySeqID(mFromId, localSeqId, mAlertWords);
        }

        // Acts only on a non-null but empty message map. For batches with messages, handleIm1v1Msg
        // raises mCurrentSeq from the messages themselves instead.
        private void fixLocalSeqIdPullMsg(long seqSrv, long seqExSrv, Map<Long, ImChatProtocol.ClientImChatMsgList> ChatMsg) {
            MLog.info(TAG, "seqInfo = " + mCurrentSeq + ", seqSrv = " + seqSrv + ", seqSrvEx = " + seqExSrv + ", ChatMsg = " + ChatMsg);

            if (ChatMsg != null && ChatMsg.size() == 0) {
                // No local pair yet, so the server pair is taken as it is.
                if (mCurrentSeq == null) {
                    mCurrentSeq = new MaxSeqInfo(1);
                    mCurrentSeq.maxSeq1 = seqSrv;
                    mCurrentSeq.maxSeq2 = seqExSrv;
                } else {
                    // Here the pair only moves down, to the server pair when that is smaller.
                    // Example: local (50,3) with server (48,9) becomes (48,9); local (48,9) with
                    // server (48,2) becomes (48,2); a server pair of (52,0) leaves it unchanged.
                    if (mCurrentSeq.maxSeq1 > seqSrv) {
                        mCurrentSeq.maxSeq1 = seqSrv;
                        mCurrentSeq.maxSeq2 = seqExSrv;
                    } else if (mCurrentSeq.maxSeq1 == seqSrv && mCurrentSeq.maxSeq2 > seqExSrv) {
                        mCurrentSeq.maxSeq1 = seqSrv;
                        mCurrentSeq.maxSeq2 = seqExSrv;
                    }

                }

                imDb.save1v1MsgMaxSeq(mCurrentSeq);
                MLog.debug(TAG, "after fixLocalSeqIdPullMsg seqInfo = " + mCurrentSeq + ", seqSrv = " + seqSrv + ", seqSrvEx = " + seqExSrv + ", ChatMsg = " + ChatMsg);
            }
        }

        @MessageHandler(message = 41008)
        public void onNewMsgNotify(final long seqId, final long seqIdEx) {
            MLog.info(TAG, "onNewMsgNotify seqId = " + seqId + ", seqIdex = " + seqIdEx);
            if (mCurrentSeq != null && (mCurrentSeq != null && (mCurrentSeq.maxSeq1 != 0 || mCurrentSeq.maxSeq2 != 0))) {
                MLog.info(TAG, "onNewMsgNotify mCurrentSeq.maxSeq1 = " + mCurrentSeq.maxSeq1 + ", mCurrentSeq.maxSeq2 = " + mCurrentSeq.maxSeq2 + ", userid = " + CoreManager.getAuthCore().getUserId());
                ImChat.pullImMsg(mCurrentSeq.maxSeq1, mCurrentSeq.maxSeq2);

            } else {
                MLog.info(TAG, "onNewMsgNotify current is NULL or mCurrentSeq = " + mCurrentSeq);
                mCurrentSeq = new MaxSeqInfo(1);
                // Start point PULL_MSG_SIZE below the notified id, clamped at zero. Example: seqId
                // 105 gives 85; seqId 12 gives 0 because 12 is below 20.
                mCurrentSeq.maxSeq1 = (seqId >= PULL_MSG_SIZE) ? (int) (seqId - PULL_MSG_SIZE) : 0;
                mCurrentSeq.maxSeq2 = seqIdEx;
                MLog.info(TAG, "onNewMsgNotify currentseq null to pull seq = " + mCurrentSeq.maxSeq1 + ", seqex = " + mCurrentSeq.maxSeq2 + ", userid = " + CoreManager.getAuthCore().getUserId());
                loginPullImMsgFromServer(CoreManager.getAuthCore().getUserId(), mCurrentSeq.maxSeq1, mCurrentSeq.maxSeq2, null);

            }
        }

        @MessageHandler(message = 42006)
        public void onImGetBuddyListRes(final ArrayList<Long> blockUid, final ArrayList<Long> blankUid, final Map<Integer, ImUserInfo.ImUserBuddys> buddyList, final Map<Integer, String> folderList) {
            MLog.debug(TAG, "onImGetBuddyListRes blockUid = " + blockUid + ", blankUid = " + blankUid + ", buddyList = " + buddyList + ", folderList = " + folderList);
            List<Long> buddyids = new ArrayList<Long>();
            if (!FP.empty(buddyList)) {
                for (Integer gid : buddyList.keySet()) {
                    ImUserInfo.ImUserBuddys buddy = buddyList.get(gid);
                    buddyids.addAll(buddy.mBuddys);
                }
            }

            if (FP.empty(buddyids)) {
                MLog.warn(TAG, "buddyids is NULL");
            } else {
                MLog.debug(TAG, "buddyids is = " + buddyids);
            }
            MLog.info("zy", "Im1v1CoreImpl onImGetBuddyListRes sucess and requestMyYYId");
            // requestMyYYId fills myYYId through onGetMyImId. queryOfflineMsgs reloads mCurrentSeq
            // from the database before pulling.
            requestMyYYId();
            queryOfflineMsgs();
        }

        @MessageHandler(message = 42031)
        public void onMutualLoginSyncReadInfo(final long friendUid, final long seqId) {
            imDb.updateAllMsgReaded(friendUid);
            MLog.info(TAG, "onMutualLoginSyncReadInfo friednUid = " + friendUid + ", seqId = " + seqId);
            notifyClients(IIm1v1MsgClient.class, "onBuddyAllMsgReaded", friendUid);

        }

        @MessageHandler(message = 41020)
        public void onNewMsgAndReadInfoNotify(final long seqId, final long seqIdEx, final long lastestSyncBuddyUid, final long lastestSyncReadSeqId) {
            requestMaxSeqInfo(new Runnable() {
                @Override
                public void run() {
                    MLog.info(TAG, "onNewMsgAndReadInfoNotify seqid = " + seqId + ", seqidex = " + seqIdEx + ", lastestSyncBuddyUid = " + lastestSyncBuddyUid + ", lastestSyncReadSeqId = " + lastestSyncReadSeqId);

                    // requestMaxSeqInfo has just set mCurrentSeq to a non-null value, so this
                    // branch is taken exactly when the stored pair is not (0,0).
                    if (mCurrentSeq != null && (mCurrentSeq == null || mCurrentSeq.maxSeq1 != 0 || mCurrentSeq.maxSeq2 != 0)) {
                        // One-off listener. It removes itself on the first answer it receives,
                        // whatever the buddy id.
                        Object client = new Object() {
                            @CoreEvent(coreClientClass = IImDbClient.class)
                            public void onQueryBuddyLastedReadedMsgSeq(boolean success, long buddyid, Im1v1MsgInfo info) {
                                MLog.info(TAG, "onNewMsgAndReadInfoNotify current is not NULL, buddy = " + buddyid + ", info= " + info + ", success = " + success);
                                CoreManager.removeClient(this);
                                if (success && info != null) {
                                    // The pull is skipped only when SeqHelper.compare of the local
                                    // pair against the notified pair is positive and the buddy's
                                    // latest read message in the database has a seqId above
                                    // lastestSyncReadSeqId. Any other successful answer triggers a
                                    // login pull.
                                    if (SeqHelper.compare(mCurrentSeq.maxSeq1, mCurrentSeq.maxSeq2, seqId, seqIdEx) > 0 && info.getSeqId() > lastestSyncReadSeqId) {
                                        MLog.info(TAG, "onNewMsgAndReadInfoNotify not login pull im msg, lastestSyncReadSeqId =  " + lastestSyncReadSeqId);
                                    } else {
                                        loginPullImMsg();
                                        MLog.info(TAG, "onNewMsgAndReadInfoNotify login pull im msg");
                                    }
                                } else {
                                    MLog.error(TAG, "onQueryBuddyLastedReadedMsgSeq fail, buddyid = " + buddyid);
                                }
                            }
                        };
                        CoreManager.addClient(client);
                        imDb.queryBuddyLastedReadedMsgSeq(lastestSyncBuddyUid);

                    } else {
                        MLog.info(TAG, "onNewMsgAndReadInfoNotify current is NULL or currentseq  = " + mCurrentSeq);
                        // Same start rule as onNewMsgNotify: PULL_MSG_SIZE below the notified id,
                        // clamped at zero, with a login pull and no read-friend list.
                        mCurrentSeq = new MaxSeqInfo(1);
                        mCurrentSeq.maxSeq1 = (seqId >= PULL_MSG_SIZE) ? (int) (seqId - PULL_MSG_SIZE) : 0;
                        mCurrentSeq.maxSeq2 = seqIdEx;
                        MLog.info(TAG, "onNewMsgAndReadInfoNotify currentseq null to pull seq = " + mCurrentSeq.maxSeq1 + ", seqex = " + mCurrentSeq.maxSeq2 + ", userid = " + CoreManager.getAuthCore().getUserId());
                        loginPullImMsgFromServer(CoreManager.getAuthCore().getUserId(), mCurrentSeq.maxSeq1, mCurrentSeq.maxSeq2, null);
                    }
                }
            });
        }

        @MessageHandler(message = 41007)
        public void onSendChatMsgRes(long ReceiverUid, long SeqId, byte textType, int resCode, String alertText, long GlobSeqId, long GlobSeqIdEx) {
            MLog.info(TAG, "onSendChatMsgRes receiveuid = " + ReceiverUid + ", seqId = " + SeqId + ", GlobSeqId = " + GlobSeqId);
            notifyClients(IIm1v1MsgClient.class, "onSendMsgResult", ReceiverUid, SeqId, textType, resCode, alertText);
            imDb.updateSendedMsg(ReceiverUid, SeqId, GlobSeqId, GlobSeqIdEx);

        }

        @MessageHandler(message = 41018)
        public void onSendImChatTimeout(long peerUid, long localSeqId, long timestamp) {
            MLog.info(TAG, "onSendImChatTimeout peerUid = " + peerUid + ", localSeqId = " + localSeqId);
            imDb.updateSendedMsgSendedState(peerUid, localSeqId, 32);
            notifyClients(IIm1v1MsgClient.class, "onSendMsgResult", peerUid, localSeqId, (byte) 0, 1, "发送消息失败");
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "IMSendMessage", "TimeOut");
        }

        @MessageHandler(message = 42045)
        public void onGetMyImIdRes(long myImId) {
            myYYId = myImId;
        }
    };

    @Override
    public void requestMyYYId() {
        MLog.info("zy", "Im1v1CoreImpl.requestMyYYId call");
        ImUser.getMyImId();
    }

    /**
     * Raises mSeq to (seqId, seqIdEx) only if that pair is larger, comparing first parts and then
     * second parts; it never lowers the pair. Example: (9,9) becomes (10,1) when given (10,1), and
     * (10,1) becomes (10,3) when given (10,3). An equal pair changes nothing. A null mSeq is
     * logged and ignored.
     */
    private void computeSequence(MaxSeqInfo mSeq, long seqId, long seqIdEx) {
        if (mSeq == null) {
            MLog.error(TAG, "computeSequence error, current seq is NULL");
        } else {
            if (seqId > mSeq.maxSeq1) {
                mSeq.maxSeq1 = seqId;
                mSeq.maxSeq2 = seqIdEx;
            } else if (seqId == mSeq.maxSeq1) {
                if (seqIdEx > mSeq.maxSeq2) {
                    mSeq.maxSeq1 = seqId;
                    mSeq.maxSeq2 = seqIdEx;
                }
            } else {
                MLog.info(TAG, "seqid = " + seqId + ", exseqid = " + seqIdEx);
                MLog.info(TAG, "mCurrentSeq.maxSeq1 = " + mSeq.maxSeq1 + ", mCurrentSeq.maxSeq2 = " + mSeq.maxSeq2);
            }
        }
    }

    /**
     * Turns a pull result into per-buddy (all, unread) lists. It raises and saves mCurrentSeq,
     * applies server read positions, attaches queued alert codes, and saves each buddy's messages.
     * Clients are notified last, with blacklisted buddies left out.
     */
    private void handleIm1v1Msg(final Map<Long, ImChatProtocol.ClientImChatMsgList> chatMsg, final Map<Long, Pair<Long, Long>> readedMaxSeq) {
        MLog.logStack("handleIm1v1Msg");
        MLog.info(TAG, "handleIm1v1Msg chatmsg = " + chatMsg + ", readMaxSeq = " + readedMaxSeq + ", mCurrentSeq = " + mCurrentSeq);
        // Gives computeSequence below a pair to raise when no pair has been loaded yet.
        if (mCurrentSeq == null) {
            mCurrentSeq = new MaxSeqInfo(1);
            MLog.warn(TAG, "handleIm1v1Msg currentseq is NULL");
        }
        // Returns before conversion on a null or empty map, after applying the read states in
        // readedMaxSeq.
        if (FP.empty(chatMsg)) {
            MLog.warn(TAG, "handleIm1v1Msg chatmsg is NULL");
            resetDBMsgReadedState(readedMaxSeq);
            return;
        }
        // The conversion receives the current user id, mUiReadConfirmState and mSendMsgs along
        // with the raw batch. pair.first maps each buddy to a pair of (messages, unread messages).
        Pair<Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>, Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>> pair = ImDataTypeConverter.convert1v1Package(CoreManager.getAuthCore().getUserId(), chatMsg, readedMaxSeq, mUiReadConfirmState, mSendMsgs);
        final Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> dataList = pair.first;
        // The overall maximum from getMessageMaxSeq is the largest pair, comparing the first
        // component and then the second. A batch holding (10,1) and (9,5) therefore yields (10,1).
        Pair<Pair<Long, Long>, Map<Long, Pair<Long, Long>>> resultPair = getMessageMaxSeq(dataList);
        Pair<Long, Long> msgMaxSeq = resultPair.first;
        // A batch whose highest pair is below mCurrentSeq leaves it unchanged.
        computeSequence(mCurrentSeq, msgMaxSeq.first, msgMaxSeq.second);
        imDb.save1v1MsgMaxSeq(mCurrentSeq);
        MLog.info(TAG, "handleIm1v1Msg readed mCurrentSeq = " + mCurrentSeq + ", buddy size = " + dataList.size() + ", msgMaxSeq = { " + msgMaxSeq.first + " , " + msgMaxSeq.second + " } ");
        // Read positions are applied after the new pair is saved and before the messages
        // themselves are saved.
        resetDBMsgReadedState(readedMaxSeq);

        // attach pending alert codes to the messages that have arrived now
        for (int i = mAntiBeanList.size() - 1; i >= 0; i--) {
            // The loop runs from the end, so removing index i does not shift the entries still to
            // be visited.
            AntiBeanInfo info = mAntiBeanList.get(i);
            Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> buddyMsgs = dataList.get(info.mFromId);
            if (buddyMsgs == null) {
                continue;
            }
            List<Im1v1MsgInfo> readMsgInfos = buddyMsgs.first;
            for (int j = 0; j < readMsgInfos.size(); j++) {
                Im1v1MsgInfo msg = readMsgInfos.get(j);
                // A queued alert matches on the message's seqId. Alerts whose buddy is not in this
                // batch, or whose seqId is not found, stay queued for a later batch.
                if (msg.getSeqId() == info.mSeqId) {
                    // reverse3 carries the alert code into the save call further down.
                    msg.reverse3 = info.codeNum;
                    mAntiBeanList.remove(i);
                    break;
                }
            }
        }

        // Each buddy in the converted batch gets its own friend-list updates, database save, read
        // update and voice downloads.
        for (Long buddykey : dataList.keySet()) {
            List<Im1v1MsgInfo> msgInfos = dataList.get(buddykey).first;
            List<Im1v1MsgInfo> unreadMsgInfos = dataList.get(buddykey).second;
            Im1v1MsgInfo latestMsgInfo = null;
            List<Long> sayHelloUidList = new ArrayList<Long>();
            List<Long> stangerUidList = new ArrayList<Long>();
            // Walks back from the newest message and stops at the newest message sent by this
            // account, so older messages are not examined. Type 11 senders are collected for
            // batchSaveSayHelloUid and type 10 or 5 senders for batchRemoveSayHelloUid. The own
            // message is checked for its type before the loop stops.
            for (int i = msgInfos.size() - 1; i >= 0; i--) {
                Im1v1MsgInfo msg = msgInfos.get(i);
                MLog.debug(Im1v1CoreImpl.this, "[zy] handleIm1v1Msg info msg.type== " + msg.msgType);
                if (msg.msgType == 11) {
                    //sayhello
                    MLog.debug(Im1v1CoreImpl.this, "[zy] sayhello info == " + msg.msgType);
                    sayHelloUidList.add(msg.sendUid);
                } else if (msg.msgType == 10 || msg.msgType == 5) {
                    stangerUidList.add(msg.sendUid);
                }
                // The newest own message sets how far the buddy's messages are marked read by
                // update1v1MsgReaded below.
                if (msg.sendUid == CoreManager.getAuthCore().getUserId()) {
                    latestMsgInfo = msg;
                    break;
                }
            }
            if (!FP.empty(sayHelloUidList)) {
                CoreManager.getCore(IImFriendCore.class).batchSaveSayHelloUid(sayHelloUidList);
            }
            if (!FP.empty(stangerUidList)) {
                CoreManager.getCore(IImFriendCore.class).batchRemoveSayHelloUid(stangerUidList);
            }

            MLog.info(TAG, "handleIm1v1Msg readed max seq = " + (readedMaxSeq == null || readedMaxSeq.get(buddykey) == null ? "NULL" : readedMaxSeq.get(buddykey).first));
            try {
                // Every buddy in the batch registers one listener, and each listener sees every
                // save event. The success callback therefore acts only when bid equals buddykey,
                // while the error callback removes the listener on any buddy's error.
                Object client = new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onSave1v1MsgSuceess(long bid, List<Im1v1MsgInfo> infoList) {
                        if (bid == buddykey) {
                            Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> msg = new HashMap<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>();
                            // The saved list is passed as both parts of the pair, so
                            // getMessageMaxSeq gives this buddy's highest pair. syncServerMsgState
                            // later uploads that pair.
                            msg.put(bid, new Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>(infoList, infoList));
                            Pair<Pair<Long, Long>, Map<Long, Pair<Long, Long>>> msgSeqPair = getMessageMaxSeq(msg);
                            mDbBuddyMsgMaxSeq.put(bid, msgSeqPair.second.get(bid));
                            CoreManager.removeClient(this);
                        }

                    }

                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onSave1v1MsgError(long buddyId, List<Im1v1MsgInfo> infoList) {
                        MLog.error(TAG, "save 1v1 msg error buddyId = " + buddyId + ", infolist size = " + (FP.empty(infoList) ? 0 : infoList.size()));
                        CoreManager.removeClient(this);
                    }
                };
                CoreManager.addClient(client);
                MLog.info(TAG, "handleIm1v1Msg save1v1Msg buddy msg size = " + msgInfos.size() + ", buddid = " + buddykey);
                MLog.info(TAG, "handleIm1v1Msg save1v1Msg buddy unread msg size = " + unreadMsgInfos.size() + ", buddid = " + buddykey);
                // An SQLException here skips the read update for this buddy. The voice download
                // and the final client notification still run.
                imDb.save1v1Msg(buddykey, msgInfos);

                if (latestMsgInfo != null) {
                    CoreManager.addClient(new Object() {
                        @CoreEvent(coreClientClass = IImDbClient.class)
                        public void onUpdate1v1MsgReaded(boolean success, long buddyid, long seqid, long seqex, int effectedLines) {
                            // Removes itself only for its own buddy id, so updates for other
                            // buddies pass it by.
                            if (buddykey == buddyid) {
                                CoreManager.removeClient(this);
                                if (success) {
                                    notifyClients(IIm1v1MsgClient.class, "onUpdateBuddyMsgReaded", buddyid, effectedLines);
                                } else {
                                    MLog.error(TAG, "updateBuddyMsgReaded friend readed state not success");
                                }
                            }
                        }
                    });
                    // Marks the buddy's messages read up to the global pair of the newest message
                    // sent by this account.
                    imDb.update1v1MsgReaded(buddykey, latestMsgInfo.globSeqid, latestMsgInfo.globSeqIdEx);
                }

            } catch (SQLException e) {
                MLog.error(TAG, "handleIm1v1Msg error happen, e = " + e);
            }

            // Default log-only listeners are used. Only voice messages whose content is a URL are
            // fetched.
            downloadVoiceMsg(msgInfos, null, null);
        }
        // Clients get the batch without blacklisted buddies, although every buddy's messages,
        // blacklisted or not, were saved above.
        notifyClients(IIm1v1MsgClient.class, "onGetNewMessage", filterBlackList(dataList), true);


    }

    /**
     * Wraps a single message in a list so it takes the same path as a batch.
     */
    private void downloadVoiceMsg(Im1v1MsgInfo info, ResponseListener<String> listener, ResponseErrorListener errorListener) {
        List<Im1v1MsgInfo> msgInfos = new ArrayList<Im1v1MsgInfo>();
        msgInfos.add(info);
        downloadVoiceMsg(msgInfos, listener, errorListener);
    }

    /**
     * An empty list returns at once. Null listeners are replaced with log-only ones, so every
     * request has both. Each voice message whose parsed content is a URL is downloaded to
     * getVoicePath of that URL; local voice content is only logged.
     */
    private void downloadVoiceMsg(List<Im1v1MsgInfo> msgInfos, ResponseListener<String> listener, ResponseErrorListener errorListener) {
        if (FP.empty(msgInfos)) {
            MLog.warn(TAG, "downloadVoiceMsg msg is empty");
            return;
        }
        if (listener == null) {
            listener = new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    MLog.verbose(TAG, "downloadVoiceMsg onResponse = " + response);
                }
            };
        }
        if (errorListener == null) {
            errorListener = new ResponseErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    MLog.error(TAG, "downloadVoiceMsg error = " + error);
                }
            };
        }
        for (Im1v1MsgInfo info : msgInfos) {
            if (ImVoiceFilter.isImVoiceMessage(info.msgText)) {
                ImVoiceInfo voiceInfo = ImVoiceFilter.parseImVoiceRawMsg(info.msgText);
                if (ImVoiceFilter.isUrl(voiceInfo.content)) {
                    RequestManager.instance().submitDownloadRequest(
                            voiceInfo.content,
                            getVoicePath(voiceInfo.content),
                            listener,
                            errorListener,
                            new ProgressListener() {
                                @Override
                                public void onProgress(ProgressInfo progressInfo) {
                                }
                            },
                            true);
                } else {
                    MLog.info(TAG, "info is local voice, info = " + info);
                }
            }
        }
    }

    /**
     * Maps a URL to a fixed file in the voice cache, named by the MD5 of the URL plus ".aud". The
     * same URL therefore always gives the same path, which lets playback find an earlier download.
     * It returns "" for an empty URL and null when the cache directory is unavailable.
     */
    public static final String getVoicePath(String url) {
        String path = "";
        if (!FP.empty(url)) {
            File cahce = ImCacheSetting.instance().getVoiceCacheDirFile();
            path = cahce == null ? null : (cahce.getAbsolutePath() + File.separator + MD5Utils.getMD5String(url) + ".aud");
        }
        return path;
    }

    private void resetDBMsgReadedState(final Map<Long, Pair<Long, Long>> readedMaxSeq) {
        // A null or empty map changes nothing.
        if (FP.empty(readedMaxSeq)) {
            MLog.info(TAG, "resetDBMsgReadedState no readed max seq");
            return;
        }
        // Registers one listener per buddy before each update. Every listener removes itself and
        // notifies only on the callback whose buddy id matches.
        for (final long uid : readedMaxSeq.keySet()) {
            Pair<Long, Long> value = readedMaxSeq.get(uid);
            Object client = new Object() {
                @CoreEvent(coreClientClass = IImDbClient.class)
                public void onUpdate1v1MsgReaded(boolean success, long buddyid, long seqid, long seqex, int effectedLines) {
                    if (uid == buddyid) {
                        CoreManager.removeClient(this);
                        if (success) {
                            notifyClients(IIm1v1MsgClient.class, "onUpdateBuddyMsgReaded", buddyid, effectedLines);
                        } else {
                            MLog.error(TAG, "updateBuddyMsgReaded friend readed state not success");
                        }
                    }
                }
            };
            CoreManager.addClient(client);
            // The value is the (seq, seqEx) pair up to which this uid's messages are marked read.
            imDb.update1v1MsgReaded(uid, value.first, value.second);

        }
    }

    /**
     * Returns a new map, so the caller's map keeps every buddy. The blacklist is fetched again for
     * each uid.
     */
    private Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> filterBlackList(Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> data) {
        Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> result = new HashMap<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>();
        if (!FP.empty(data)) {
            for (Long uid : data.keySet()) {
                if (CoreManager.getCore(IImFriendCore.class).getBlackList().contains(uid)) {
                    MLog.info(this, "filterBlackList user is in black list uid = " + uid);
                } else {
                    result.put(uid, data.get(uid));
                }
            }
        }
        return result;
    }

    /**
     * Keeps only the unread list of each buddy that is not blacklisted, and drops buddies with no
     * unread messages. The int keys are widened to long for the blacklist check.
     */
    private SparseArray<List<Im1v1MsgInfo>> getNotifyMsgTabNewMsgs(Map<Integer, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> msgs) {
        SparseArray<List<Im1v1MsgInfo>> result = new SparseArray<List<Im1v1MsgInfo>>();
        if (!FP.empty(msgs)) {
            for (int id : msgs.keySet()) {
                long uid = new Long(id);
                if (CoreManager.getCore(IImFriendCore.class).getBlackList().contains(uid)) {
                    MLog.info(this, "getNotifyMsgTabNewMsgs user is in black list uid = " + uid);
                } else {
                    List<Im1v1MsgInfo> imsgs = msgs.get(id).second;
                    if (!FP.empty(imsgs)) {
                        result.put(id, imsgs);
                    }
                }
            }
        }
        return result;
    }

    // overall max seq pair, and the max seq pair of each buddy
    private Pair<Pair<Long, Long>, Map<Long, Pair<Long, Long>>> getMessageMaxSeq(Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> listMap) {
        // Both maxima start at (0,0). An empty map gives (0,0) and no per-buddy entries, and a
        // buddy with an empty list maps to (0,0).
        long seqId = 0;
        long seqIdEx = 0;
        Map<Long, Pair<Long, Long>> eachUserSeqPair = new HashMap<Long, Pair<Long, Long>>();
        if (!FP.empty(listMap)) {
            for (Long key : listMap.keySet()) {
                // Only the first list, all messages, is scanned; unread lists are not considered.
                List<Im1v1MsgInfo> itemData = listMap.get(key).first;
                long buddySeqId = 0;
                long buddySeqIdEx = 0;
                if (!FP.empty(itemData)) {
                    for (Im1v1MsgInfo info : itemData) {
                        MLog.debug(TAG, "getMessageMaxSeq seqpair = [ " + info.globSeqid + " , " + info.globSeqIdEx + " ], buddyId = " + key);
                        // Pair order: the larger first part wins, and on a tie the larger second
                        // part wins. Example: (7,2), (7,5) and (6,9) give (7,5).
                        if (info.globSeqid > seqId || (info.globSeqid == seqId && info.globSeqIdEx > seqIdEx)) {
                            seqId = info.globSeqid;
                            seqIdEx = info.globSeqIdEx;
                        }
                        if (info.globSeqid > buddySeqId || (info.globSeqid == buddySeqId && info.globSeqIdEx > buddySeqIdEx)) {
                            buddySeqId = info.globSeqid;
                            buddySeqIdEx = info.globSeqIdEx;
                        }
                    }
                }
                MLog.info(TAG, "getMessageMaxSeq each user seqpair = [ " + buddySeqId + " , " + buddySeqIdEx + " ] , buddyId = " + key);
                eachUserSeqPair.put(key, new Pair<Long, Long>(buddySeqId, buddySeqIdEx));
            }
        }
        Pair<Long, Long> msgsSeqPair = new Pair<Long, Long>(seqId, seqIdEx);
        return new Pair<Pair<Long, Long>, Map<Long, Pair<Long, Long>>>(msgsSeqPair, eachUserSeqPair);
    }

    @Override
    public void queryMsg(final long uid, final long ts, final long seqId, final long size) {
        Object client = new Object() {
            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryIm1v1MsgInfoListByIndex(long buddyId, long ts, List<Im1v1MsgInfo> list, CoreError error) {
                boolean flag = error == null;
                notifyClients(IIm1v1MsgClient.class, "onQueryMsgByIndex", flag, buddyId, ts, list, size);
                CoreManager.removeClient(this);
            }
        };
        CoreManager.addClient(client);
        imDb.query1v1MsgByIndex(uid, ts, seqId, size);
    }

    @Override
    public void queryUnreadMsg(final long buddyId) {
        Object client = new Object() {
            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQuery1v1UnreadMsg(long budyid, List<Im1v1MsgInfo> list, CoreError error) {
                MLog.verbose(TAG, "onQuery1v1UnreadMsg buddyid = " + budyid + ", list = " + list + " , error = " + error);
                notifyClients(IIm1v1MsgClient.class, "onGetUnreadMsgMessage", error == null, budyid, list);
                CoreManager.removeClient(this);
            }
        };
        CoreManager.addClient(client);
        imDb.query1v1UnreadMsg(buddyId);
    }

    @Override
    public void updateMsgState(long uid, int mid, MsgState mstate) {
    }

    @Override
    public void updateAllMsgReaded(long uid) {
        imDb.updateAllMsgReaded(uid);
    }

    @Override
    public void syncServerMsgState(long buddyId) {
        syncServerMsgState(buddyId, mDbBuddyMsgMaxSeq.get(buddyId));
    }

    private void syncServerMsgState(long buddyId, Pair<Long, Long> seqPair) {
        // Non-positive buddy ids and missing pairs stop here with only a warning.
        if (buddyId <= 0 || seqPair == null) {
            MLog.warn(TAG, "syncServerMsgState buddyId = " + buddyId + " or seqPair = " + seqPair);
            return;
        }
        Map<Long, Pair<Long, Long>> buddyReaded = new HashMap<Long, Pair<Long, Long>>();
        buddyReaded.put(buddyId, seqPair);
        MLog.info(TAG, "syncServerMsgState uid = " + buddyId + ", seqPair = [ " + seqPair.first + ", " + seqPair.second + " ]");
        ImChat.uploadSeqReadCli(buddyReaded);
    }

    @Override
    public void syncMutipleDevicesMsgState(long uid) {
        if (uid <= 0) {
            MLog.warn(TAG, "syncMutipleDevicesMsgState uid is INVALID");
            return;
        }
        long msgSeqId = LOCAL_MSG_SEQ_ID;
        ImChat.mutualLoginSyncReadInfo(uid, msgSeqId);
    }

    @Override
    public Im1v1MsgInfo getDBLastestMsg(long uid) {
        return null;
    }

    @Override
    public void confirmMsgState(long buddyId, int state) {
        mUiReadConfirmState.put(buddyId, state);
        if (state == 17) {
            updateAllMsgReaded(buddyId);
            notifyClients(IIm1v1MsgClient.class, "onBuddyAllMsgReaded", buddyId);
        } else if (state == 16) {
            syncServerMsgState(buddyId);
            syncMutipleDevicesMsgState(buddyId);
            mDbBuddyMsgMaxSeq.remove(buddyId);
            mSendMsgs.remove(buddyId);
            stopPlayVoice(0, null);
        }
    }

    /**
     * Builds the per-buddy key of the flag read by queryCountOf1v1UnreadMsgs.
     */
    private String getReadedBugFixPreferenceCountKey(long buddyId) {
        return READED_BUG_FIX_PREFERENCE_COUNT + String.valueOf(buddyId);
    }

    /**
     * Builds the per-buddy key of the flag read by query1v1FirstUnreadMsg.
     */
    private String getReadedBugFixPreferenceFirstUnreadKey(long buddyId) {
        return READED_BUG_FIX_PREFERENCE_FIRST_UNREAD + String.valueOf(buddyId);
    }

    @Override
    public boolean isInChating(long buddyId) {
        int state = 16;
        if (mUiReadConfirmState.containsKey(buddyId)) {
            state = mUiReadConfirmState.get(buddyId);
        }
        return state == 17;
    }

    private void queryOfflineMsgs() {
        // Requires an IM login. It reloads mCurrentSeq from the database and then starts the login
        // pull.
        if (!CoreManager.getImLoginCore().isImLogined()) {
            MLog.error(TAG, "try to pull offline msgs but not login");
            return;
        }

        MLog.verbose(TAG, "begin to queryOfflineMsgs");
        requestMaxSeqInfo(new Runnable() {

            @Override
            public void run() {
                loginPullImMsg();
            }
        });
    }

    /**
     * Needs mCurrentSeq to be set. It first asks the database for the ids of users with unread
     * messages, then sends a login pull from the current pair with that list. A failed query sends
     * nothing.
     */
    private void loginPullImMsg() {
        if (mCurrentSeq != null) {
            MLog.logStack("loginPullImMsg begin to pull msgs");
            Object client = new Object() {
                @CoreEvent(coreClientClass = IImDbClient.class)
                public void onQuery1v1UnreadUserIds(boolean success, List<Long> uid) {
                    CoreManager.removeClient(this);
                    MLog.verbose(TAG, "onQuery1v1UnreadUserIds uid = " + uid + ", success = " + success);

                    if (success) {
                        long myUid = CoreManager.getAuthCore().getUserId();
                        MLog.info(TAG, "loginPullImMsg seq = " + mCurrentSeq.maxSeq1 + ", seqex = " + mCurrentSeq.maxSeq2 + ", userid = " + myUid);
                        loginPullImMsgFromServer(myUid, mCurrentSeq.maxSeq1, mCurrentSeq.maxSeq2, uid);
                    } else {
                        MLog.error(TAG, "onQuery1v1UnreadUserIds not success");
                    }


                }
            };
            CoreManager.addClient(client);
            imDb.queryUnreadFriendMsgSenderUidList();

        } else {
            MLog.warn(TAG, "loginPullImMsg seq is NULL");
        }
    }

    private void loginPullImMsgFromServer(long reqUid, long seqIdCli, long seqIdCliEx, List<Long> readFriendList) {
        MLog.logStack("loginPullImMsgFromServer reqUid = " + reqUid + ", seqId = " + seqIdCli + ", seqIdEx = " + seqIdCliEx + ", readFrienlist = " + readFriendList, 2);
        // A (0,0) pair is only logged; the pull is still sent.
        if (seqIdCli == 0 && seqIdCliEx == 0) {
            MLog.error(TAG, "loginPullImMsgFromServer seqId INVALID");
        }
        ImChat.loginPullImMsg(reqUid, seqIdCli, seqIdCliEx, readFriendList);
    }

    @Override
    public Im1v1MsgInfo send1v1Msg(long buddyId, String msg) {
        return send1v1Msg(buddyId, msg, 256, true);
    }

    @Override
    public Im1v1MsgInfo send1v1Msg(long buddyId, String msg, int rawType, boolean sendToServer) {
        return internalSend1v1Msg(buddyId, msg, rawType, sendToServer, true);
    }

    /**
     * Returns null for a non-positive buddy or empty text. Otherwise it assigns the next local id,
     * builds the outgoing message, adds it to mSendMsgs, optionally notifies the message tab,
     * saves it, and schedules MsgTransport one second later. The returned object is the same one
     * the transport later updates.
     */
    public Im1v1MsgInfo internalSend1v1Msg(long buddyId, String msg, int rawType, boolean sendToServer, boolean notifyNew) {
        if (buddyId <= 0) {
            MLog.warn(TAG, "sendMessage uid is INVALID");
            return null;
        }
        if (FP.empty(msg)) {
            MLog.warn(TAG, "sendMessage msg is INVALID");
            return null;
        }


        // Seeds the counter on the first send after a reset. Example: if SERVER_SYNC_TIME is 500,
        // this message gets 500 and the next one gets 501. If the seed is not positive, the
        // current time in seconds is used instead.
        if (LOCAL_MSG_SEQ_ID == 0)
            LOCAL_MSG_SEQ_ID = ImLoginCore.SERVER_SYNC_TIME;
        if (LOCAL_MSG_SEQ_ID <= 0) {
            LOCAL_MSG_SEQ_ID = System.currentTimeMillis() / 1000;
        }
        long msgSeqId = LOCAL_MSG_SEQ_ID;
        LOCAL_MSG_SEQ_ID++;

        Im1v1MsgInfo info = new Im1v1MsgInfo();
        info.seqId = msgSeqId;
        info.msgText = msg;
        // sendUid is set only while logged in to IM.
        if (CoreManager.getImLoginCore().isImLogined()) {
            info.sendUid = CoreManager.getAuthCore().getUserId();
        }
        info.isSend = true;
        info.sendType = 34;
        info.readType = 17;
        info.msgRawType = rawType;
        info.isSendToServer = sendToServer;
        info.peerUid = buddyId;
        info.timeStamp = System.currentTimeMillis();


        // The per-buddy list is created on first use and put back each time.
        List<Im1v1MsgInfo> sendList = mSendMsgs.get(buddyId);
        if (sendList == null) {
            sendList = new ArrayList<Im1v1MsgInfo>();
        }
        sendList.add(info);
        mSendMsgs.put(buddyId, sendList);

        if (notifyNew) {
            notifyNewMsgs(buddyId, info);
        }

        try {
            // A failed save is logged and the message is still scheduled for sending.
            imDb.save1v1Msg(buddyId, info);
        } catch (SQLException e) {
            MLog.error(TAG, "sendMsg save msg to db failed");
        }
        // Sending is delayed by 1000 ms; send1v1ImageMsg and send1v1VoiceImage use the same delay.
        ScheduledTask.getInstance().scheduledDelayed(new MsgTransport(info), 1000L);
        return info;

    }

    /**
     * Sends one prepared message when run. Friendship is checked when the transport is created,
     * not when it runs: for a non-friend, chatTextType is 10 and sendBuddy is false.
     */
    private class MsgTransport implements Runnable {

        private Im1v1MsgInfo info;
        private byte chatTextType = 0;
        boolean sendBuddy = true;

        private MsgTransport(Im1v1MsgInfo msgInfo) {
            this.info = msgInfo;
            if (CoreManager.getCore(IImFriendCore.class).isMyFriend(info.peerUid) == false) {
                chatTextType = 10;
                sendBuddy = false;
            } else {
                chatTextType = 0;
                sendBuddy = true;
            }
        }

        @Override
        public void run() {
            // With no message there is nothing to send or report.
            if(info==null){
                return;
            }
            // Not being logged in to IM fails the message whatever isSendToServer says.
            if (CoreManager.getImLoginCore().isImLogined()) {
                // The sender id comes from the cached login user's yyId, else myYYId, else 0.
                // Without cached user info a detail request is also sent, so a later send can use
                // the cache. A peerUid of zero or less never sends; it sets send type 32 instead.
                if (info.isSendToServer) {
                    UserInfo cacheLoginUserInfo = CoreManager.getUserCore().getCacheLoginUserInfo();
                    if (null != cacheLoginUserInfo && info.peerUid > 0) {
                        MLog.info(TAG, "getYYId from cache by CoreManager.getUserCore().getCacheLoginUserInfo().yyId =  " + cacheLoginUserInfo.yyId);
                        ImChat.sendChatMsg(cacheLoginUserInfo.yyId, info.peerUid, info.seqId, 0, info.msgText, sendBuddy, (byte) 0, chatTextType, (byte) 0);
                    } else if (myYYId != 0) {
                        if (info.peerUid > 0) {
                            MLog.info(TAG, "getYYId from SDK by requestMyYYId by ImUser.getMyImId() =  " + myYYId);
                            ImChat.sendChatMsg(myYYId, info.peerUid, info.seqId, 0, info.msgText, sendBuddy, (byte) 0, chatTextType, (byte) 0);
                        } else {
                            info.sendType = 32;
                        }
                        if (cacheLoginUserInfo == null && CoreManager.getAuthCore().getUserId() > 0) {
                            MLog.info(TAG, "cache login user info is NULL, and retry to get from server by CoreManager.getCore(IUserCore.class).requestDetailUserInfo " + info.peerUid);
                            CoreManager.getCore(IUserCore.class).requestDetailUserInfo(CoreManager.getAuthCore().getUserId(), false);
                        }
                    } else {
                        //invalid yyid
                        MLog.error(TAG, "cache login user info is NULL, not yyid used to ,set yyid = 0");
                        if (cacheLoginUserInfo == null && CoreManager.getAuthCore().getUserId() > 0) {
                            MLog.info(TAG, "cache login user info is NULL, and retry to get from server by CoreManager.getCore(IUserCore.class).requestDetailUserInfo " + info.peerUid);
                            CoreManager.getCore(IUserCore.class).requestDetailUserInfo(CoreManager.getAuthCore().getUserId(), false);
                        }
                        if (info.peerUid > 0) {
                            ImChat.sendChatMsg(0, info.peerUid, info.seqId, 0, info.msgText, sendBuddy, (byte) 0, chatTextType, (byte) 0);
                        } else {
                            info.sendType = 32;
                        }
                    }

                }
                // The nickname is filled even for messages not sent to the server.
                if (CoreManager.getUserCore().getCacheLoginUserInfo() != null) {
                    info.nickName = CoreManager.getUserCore().getCacheLoginUserInfo().nickName;
                }
                // onSendMsg is routed through IHandlerCore so clients receive it on the main
                // thread.
                if (info.isSendToServer) {
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IIm1v1MsgClient.class, "onSendMsg", info);
                }
                // Type 32 set above is applied on the main handler: the database row gets state 32
                // and clients get onSendMsgResult with code 1.
                if (info.sendType == 32) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DbManager.getDb(IImDbCore.class).updateSendedMsgSendedState(info.peerUid, info.seqId, 32);
                            notifyClients(IIm1v1MsgClient.class, "onSendMsgResult", info.peerUid, info.seqId, chatTextType, 1, "发送消息失败");
                        }
                    });

                }
            } else {
                MLog.error(TAG, "MsgTransport sendmsg not login");
                info.sendType = 32;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DbManager.getDb(IImDbCore.class).updateSendedMsgSendedState(info.peerUid, info.seqId, 32);
                        notifyClients(IIm1v1MsgClient.class, "onSendMsgResult", info.peerUid, info.seqId, chatTextType, 1, "发送消息失败");
                    }
                });
            }
        }
    }


    @Override
    public List<Im1v1MsgInfo> send1v1ImageMsgList(final long buddyId, final List<String> pathList) {
        return send1v1ImageMsgList(buddyId, pathList, false);
    }

    @Override
    public List<Im1v1MsgInfo> send1v1ImageMsgList(final long buddyId, final List<String> pathList, boolean inOrder) {
        if (!(buddyId <= 0) && !FP.empty(pathList)) {
            BlockingQueue<Im1v1MsgInfo> msgList = new LinkedBlockingDeque<Im1v1MsgInfo>();
            for (String path : pathList) {
                if (FP.empty(path)) {
                    MLog.error(TAG, "send1v1ImageMsgList path is NULL");
                } else {
                    Im1v1MsgInfo info = internalSend1v1ImageMsg(buddyId, path, true, inOrder);
                    msgList.offer(info);
                }
            }
            // A second in-order batch for the same buddy is appended, so it waits behind the
            // first.
            if (inOrder) {
                if (mSendingImageQ.containsKey(buddyId)) {
                    mSendingImageQ.get(buddyId).addAll(msgList);
                } else {
                    mSendingImageQ.put(buddyId, msgList);
                }
            }
            return new ArrayList<Im1v1MsgInfo>(msgList);
        } else {
            MLog.error(TAG, "send1v1ImageMsgList buddy = " + buddyId + ", path = " + pathList);
            return null;
        }
    }

    @Override
    public void queryCountOf1v1UnreadMsgs(long buddyId) {
        if (buddyId <= 0) {
            MLog.error(TAG, "queryCountOf1v1UnreadMsgs buddy = " + buddyId);
        } else {
            if (CommonPref.instance().getBoolean(getReadedBugFixPreferenceCountKey(buddyId), false)) {
                Object client = new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onQueryCountOf1v1UnreadMsg(boolean success, long buddyId, long count) {
                        MLog.debug(TAG, "onQueryCountOf1v1UnreadMsg success = " + success + ", buddyId = " + buddyId + ", count = " + count);
                        CoreManager.removeClient(this);
                        notifyClients(IIm1v1MsgClient.class, "onQueryCountOf1v1UnreadMsg", buddyId, count);
                    }
                };
                CoreManager.addClient(client);
                imDb.queryCountOf1v1UnreadMsg(buddyId, CoreManager.getAuthCore().getUserId());
            } else {
                // the first query for a buddy only sets the flag
                CommonPref.instance().putBoolean(getReadedBugFixPreferenceCountKey(buddyId), true);
            }


        }
    }

    @Override
    public void query1v1ImageMsgs(final long buddyId, final long ts, final long size) {
        if (buddyId <= 0) {
            MLog.error(TAG, "query1v1ImageMsgs buddy = " + buddyId);
        } else {
            Object client = new Object() {
                @CoreEvent(coreClientClass = IImDbClient.class)
                public void onQueryIm1v1ImageMsgs(long buddyid, List<Im1v1MsgInfo> list, CoreError error) {
                    CoreManager.removeClient(this);
                    MLog.debug(TAG, "onQueryIm1v1ImageMsgs buddyid = " + buddyid + ", list = " + FP.size(list));
                    notifyClients(IIm1v1MsgClient.class, "onQueryIm1v1ImageMsgs", buddyid, list);
                }
            };
            CoreManager.addClient(client);
            imDb.query1v1ImageMsg(buddyId, ts, size);
        }
    }

    @Override
    public void query1v1FirstUnreadMsg(final long buddyId) {
        if (buddyId <= 0) {
            MLog.error(TAG, "query1v1ImageMsgs buddy = " + buddyId);
        } else {
            if (CommonPref.instance().getBoolean(getReadedBugFixPreferenceFirstUnreadKey(buddyId), false)) {
                Object client = new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onQuery1v1FirstUnreadMsg(boolean success, long buddyid, Im1v1MsgInfo info) {
                        CoreManager.removeClient(this);
                        MLog.debug(TAG, "query1v1FirstUnreadMsg buddyid = " + buddyId + ", info = " + info);
                        notifyClients(IIm1v1MsgClient.class, "onQuery1v1FirstUnreadMsg", buddyId, info);
                    }
                };
                CoreManager.addClient(client);
                imDb.query1v1FirstUnreadMsg(buddyId);
            } else {
                // the first query for a buddy only sets the flag
                CommonPref.instance().putBoolean(getReadedBugFixPreferenceFirstUnreadKey(buddyId), true);
            }
        }
    }

    /**
     * One recording from startRecord to upload: the message, the file location, whether stopRecord
     * asked to send, and the elapsed-realtime start and end used for its length.
     */
    private class ImVoiceMsg {
        public Im1v1MsgInfo msgInfo;
        public long buddyId;
        public String fileName;
        public String fileDir;
        public String filePath;
        public boolean shouldSend;
        public long startRecordTiming;
        public long endRecordTiming;

        @Override
        public String toString() {
            return "ImVoiceMsg{" +
                    "msgInfo=" + msgInfo +
                    ", buddyId=" + buddyId +
                    ", filePath='" + filePath + '\'' +
                    '}';
        }
    }

    /**
     * The recording stopRecord acts on. Each startRecord replaces it.
     */
    private ImVoiceMsg mLastRecordingInfo;
    /**
     * Recordings whose recorder has not yet reported stop, full or error. They also leave this
     * list when stopRecord cancels them or finds them too short.
     */
    private List<ImVoiceMsg> mPendingVoiceMsgInfo = new ArrayList<ImVoiceMsg>();

    @Override
    public Im1v1MsgInfo startRecord(long budddyId) {
        Im1v1MsgInfo info = internalSend1v1Msg(budddyId, ImVoiceFilter.createVoiceMsg(new ImVoiceInfo(0, "", "", "")), 258, false, false);

        File voiceCache = ImCacheSetting.instance().getVoiceCacheDirFile();
        if (voiceCache == null) {
            return null;
        }
        final String fileName = generateVoiceFileName(info);
        final String filePath = voiceCache.getAbsolutePath() + File.separator + fileName + ".aud";
        // The text now holds the local file path with length 0; stopRecord fills in the length.
        info.msgText = ImVoiceFilter.createVoiceMsg(new ImVoiceInfo(0, filePath, "", ""));
        final ImVoiceMsg voiceMsg = new ImVoiceMsg();
        voiceMsg.msgInfo = info;
        voiceMsg.buddyId = budddyId;
        voiceMsg.filePath = filePath;
        voiceMsg.fileName = fileName;
        voiceMsg.fileDir = voiceCache.getAbsolutePath();
        mPendingVoiceMsgInfo.add(voiceMsg);
        mLastRecordingInfo = voiceMsg;
        // elapsedRealtime is unaffected by wall-clock changes, so the end minus the start gives
        // the recording length.
        mLastRecordingInfo.startRecordTiming = SystemClock.elapsedRealtime();
        CoreManager.getMediaCore().startRecord(filePath, new FileRecorder.IRecordLocalFileListener() {
            @Override
            public void onVolumeUpdate(int volume) {
            }

            @Override
            public void onRecordEvent(int eventType, int toUid, int recorderSeq, String makeupTorrentFileName) {
                MLog.verbose(TAG, "startRecordToFile onRecordEvent, event = " + eventType + ", toUid = " + toUid + ", msgid = " + recorderSeq + ", OptionalMsg = " + makeupTorrentFileName);
                // Event 1 is only logged; event 2 just drops the recording from the pending list;
                // event 0 decides what happens to the file.
                if (eventType == 1) {
                    MLog.verbose(TAG, "onRecordEvent RECORDER_STARTED, voiceMsg = " + voiceMsg);
                } else if (eventType == 2) {
                    MLog.info(TAG, "onRecordEvent RECORDER_FULL, voicemsg = " + voiceMsg);
                    mPendingVoiceMsgInfo.remove(voiceMsg);
                } else if (eventType == 0) {
                    MLog.verbose(TAG, "onRecordEvent RECORDER_STOPPED, return file = " + makeupTorrentFileName + ", file record path = " + voiceMsg);
                    mPendingVoiceMsgInfo.remove(voiceMsg);
                    // An empty returned name means nothing usable was recorded. Clients hear of it
                    // only if sending was requested, and the message is marked through
                    // deleteRecordingInfo either way.
                    if (FP.empty(makeupTorrentFileName)) {
                        MLog.info(TAG, "onRecordEvent record too short");
                        if (voiceMsg.shouldSend) {
                            notifyClients(IIm1v1MsgClient.class, "onRecordTooShort", voiceMsg.buddyId, voiceMsg.msgInfo);
                        } else {
                            MLog.verbose(TAG, "no need to send msg, so dont notify");
                        }
                        deleteRecordingInfo(voiceMsg);
                    } else {
                        // shouldSend was set by stopRecord before it stopped the recorder, so it
                        // is final by the time this event arrives.
                        if (!voiceMsg.shouldSend) {
                            MLog.info(TAG, "user cancel send voice");
                            deleteRecordingInfo(voiceMsg);
                        } else {
                            // The rename must come first, because the upload reads the new
                            // filePath.
                            renameUploadVoiceFile(voiceMsg);
                            internalUploadAndSendVoice(voiceMsg);
                        }
                    }
                }
            }

            @Override
            public void onError(int profileId) {
                MLog.error(TAG, "startRecordToFile onError, error = " + profileId + ", voice msg = " + voiceMsg);
                notifyClients(IIm1v1MsgClient.class, "onRecordError", voiceMsg.buddyId, voiceMsg.msgInfo);
                mPendingVoiceMsgInfo.remove(voiceMsg);
                deleteRecordingInfo(voiceMsg);
            }
        });
        MLog.verbose(TAG, "start record file = " + filePath);
        return voiceMsg.msgInfo;
    }

    /**
     * Files are left in place. The message is saved with send type 32 and msgStatus 49, so its
     * database row carries these values.
     */
    public void deleteRecordingInfo(ImVoiceMsg voiceMsg) {
        if (voiceMsg != null) {
            voiceMsg.msgInfo.sendType = 32;
            voiceMsg.msgInfo.msgStatus = 49;
            try {
                imDb.save1v1Msg(voiceMsg.buddyId, voiceMsg.msgInfo);
            } catch (SQLException e) {
                MLog.error(TAG, "deleteRecordingInfo SQLException", e);
            }
        } else {
            MLog.warn(TAG, "deleteRecordingInfo info is NULL");
        }
    }

    /**
     * The new name is UrlGenerator.createMd5FileName of the file length and old path, plus ".aud",
     * in the voice cache. The recording is then pointed at the new path and name.
     */
    private void renameUploadVoiceFile(ImVoiceMsg recordingInfo) {
        File file = new File(recordingInfo.filePath);
        MLog.debug(TAG, "renameUploadVoiceFile file length = " + file.length());
        File rename = new File(ImCacheSetting.instance().getVoiceCacheDirFile().getAbsolutePath() + File.separator + generateUploadVoiceFileName(file.length(), recordingInfo.filePath) + ".aud");
        file.renameTo(rename);
        file.deleteOnExit();
        recordingInfo.filePath = rename.getAbsolutePath();
        recordingInfo.fileName = rename.getName();
    }

    private String generateUploadVoiceFileName(long length, String filePath) {
        return UrlGenerator.createMd5FileName(length, filePath);
    }

    /**
     * Hashes sendUid followed by seqId as text. Example: sendUid 42 and seqId 500 hash the string
     * "42500".
     */
    private String generateVoiceFileName(Im1v1MsgInfo info) {
        return MD5Utils.getMD5String(info.sendUid + String.valueOf(info.seqId));
    }

    @Override
    public void stopRecord(final long budddyId, boolean shouldSend) {
        if (mLastRecordingInfo == null) {
            MLog.error(TAG, "stopRecord last recording info is NULL, buddyId = " + budddyId + ", shouldSend = " + shouldSend);
            return;
        }
        MLog.debug(TAG, "stop record buddyId = " + budddyId + ", shouldSend = " + shouldSend);
        mLastRecordingInfo.shouldSend = shouldSend;
        mLastRecordingInfo.endRecordTiming = SystemClock.elapsedRealtime();
        CoreManager.getMediaCore().stopRecord(mLastRecordingInfo.fileDir + File.separator);
        // Cancel: the recording leaves the pending list and its message is marked at once.
        if (!shouldSend) {
            mPendingVoiceMsgInfo.remove(mLastRecordingInfo);
            deleteRecordingInfo(mLastRecordingInfo);
        } else if (mLastRecordingInfo.endRecordTiming - mLastRecordingInfo.startRecordTiming < 1200L) {
            // Under 1200 ms counts as too short. shouldSend is cleared so the recorder's stop
            // event will not upload, and clients are told now.
            MLog.info(TAG, "stopRecord record too short");
            mLastRecordingInfo.shouldSend = false;
            notifyClients(IIm1v1MsgClient.class, "onRecordTooShort", mLastRecordingInfo.buddyId, mLastRecordingInfo.msgInfo);
            deleteRecordingInfo(mLastRecordingInfo);
            mPendingVoiceMsgInfo.remove(mLastRecordingInfo);

        } else {
            MLog.verbose(TAG, "stop record time enough or should send");
            // Whole seconds, rounded down by integer division: 3700 ms gives 3.
            int voiceLength = (int) (mLastRecordingInfo.endRecordTiming - mLastRecordingInfo.startRecordTiming) / 1000;
            ImVoiceInfo info = ImVoiceFilter.parseImVoiceRawMsg(mLastRecordingInfo.msgInfo.msgText);
            info.timeInS = voiceLength;
            mLastRecordingInfo.msgInfo.msgText = ImVoiceFilter.createVoiceMsg(info);
        }

    }

    /**
     * The buddy and message of the voice being played.
     */
    public static class PlayingVoiceInfo {
        long buddyId;
        Im1v1MsgInfo info;
    }

    /**
     * Non-null while a voice counts as playing. Every end path clears it before notifying clients.
     */
    private PlayingVoiceInfo mPlayingVoiceInfo;

    @Override
    public void completePlayVoice() {
        MLog.debug(TAG, "completePlayVoice");
        if (mPlayingVoiceInfo != null) {
            MLog.debug(TAG, "completePlayVoice current voice");
            long budddyId = mPlayingVoiceInfo.buddyId;
            Im1v1MsgInfo info = mPlayingVoiceInfo.info;
            mPlayingVoiceInfo = null;
            notifyClients(IIm1v1MsgClient.class, "onPlayVoiceStop", budddyId, info);
        }
    }

    @Override
    public void playVoice(final long budddyId, final Im1v1MsgInfo info) {
        if (info == null || FP.empty(info.msgText) || !ImVoiceFilter.isImVoiceMessage(info.msgText)) {
            return;
        }

        if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
            CoreManager.getCore(IIm1v1Core.class).closeChannel();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    internalPlayVoice(budddyId, info);
                }
            }, 1000);
        } else {
            internalPlayVoice(budddyId, info);
        }
    }

    /**
     * Stops any current voice first, then marks this message readType 18 and saves it. URL content
     * plays from its cache file, downloaded first if missing; other content plays directly as a
     * local path.
     */
    private void internalPlayVoice(long budddyId, Im1v1MsgInfo info){
        if (mPlayingVoiceInfo != null) {
            stopPlayVoice(mPlayingVoiceInfo.buddyId, mPlayingVoiceInfo.info);
        }

        mPlayingVoiceInfo = new PlayingVoiceInfo();
        mPlayingVoiceInfo.buddyId = budddyId;
        mPlayingVoiceInfo.info = info;

        info.readType = 18;
        try {
            imDb.save1v1Msg(budddyId, info);
        } catch (SQLException e) {
            MLog.error(TAG, "playVoice info = " + info + ", save1v1Msg failed");
        }
        final ImVoiceInfo voiceInfo = ImVoiceFilter.parseImVoiceRawMsg(info.msgText);
        if (voiceInfo.isHttpFormat()) {
            String path = getVoicePath(voiceInfo.content);
            if (FP.empty(path)) {
                MLog.error(TAG, "playVoice info = " + info + ", path is NULL");
                notifyPlayVoiceError();
            } else {
                final File voiceFile = new File(path);
                // A file already cached at getVoicePath is played without a new download.
                if (voiceFile.exists()) {
                    playVoiceSafely(voiceFile.getAbsolutePath());
                } else {
                    //download file
                    downloadVoiceMsg(info, new ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MLog.info(TAG, "playVoice download succ , response = " + response);
                            ImVoiceInfo voiceInfo = ImVoiceFilter.parseImVoiceRawMsg(info.msgText);
                            // Plays only if this message is still the one being played and the
                            // file is the one for its content. Otherwise a later play or stop has
                            // taken over.
                            if (mPlayingVoiceInfo != null && mPlayingVoiceInfo.info == info && voiceFile.getAbsolutePath().equals(getVoicePath(voiceInfo.content))) {
                                playVoiceSafely(voiceFile.getAbsolutePath());
                            } else {
                                MLog.warn(TAG, "download complete but dont play because another voice is playing now");
                            }
                        }
                    }, new ResponseErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            MLog.error(TAG, "playVoice download failed , error = " + error);
                            notifyPlayVoiceError();
                        }
                    });
                }
            }
        } else {
            // Local content that cannot be played reports an error, which also clears the playing
            // state.
            if (!playVoiceSafely(voiceInfo.content)) {
                MLog.error(TAG, "play voice error with local file");
                notifyPlayVoiceError();
            }
        }
    }

    /**
     * Returns true only after handing a path that is non-empty, exists and has a size above zero
     * to the media core. Playback errors after that point are not seen here.
     */
    private boolean playVoiceSafely(String filePath) {
        boolean result = false;
        if (FP.empty(filePath)) {
            MLog.error(TAG, "playVoiceSafely file path is NULL");
        } else if (!BasicFileUtils.isFileExisted(filePath)) {
            MLog.error(TAG, "playVoiceSafely file not exsist");
        } else if (new File(filePath).length() <= 0) {
            MLog.error(TAG, "playVoiceSafely file size inva");
        } else {
            CoreManager.getMediaCore().playImVoice(filePath);
            result = true;
        }
        return result;
    }

    public void notifyPlayVoiceError() {
        // With nothing playing there is no one to report to.
        if (mPlayingVoiceInfo == null) {
            return;
        }
        long buddyId = mPlayingVoiceInfo.buddyId;
        Im1v1MsgInfo info = mPlayingVoiceInfo.info;
        mPlayingVoiceInfo = null;
        notifyClients(IIm1v1MsgClient.class, "onPlayVoiceError", buddyId, info);
    }

    @Override
    public void stopPlayVoice(long budddyId, Im1v1MsgInfo info) {
        mPlayingVoiceInfo = null;
        CoreManager.getMediaCore().stopImVoice();
    }

    @Override
    public boolean isPlayingVoice() {
        return mPlayingVoiceInfo != null;
    }

    @Override
    public void uploadAndSendVoiceMsg(final long buddyId, final Im1v1MsgInfo msgInfo) {
        if (!ImVoiceFilter.isImVoiceMessage(msgInfo.msgText)) {
            MLog.error(TAG, "msg is not voice msg, info = " + msgInfo);
            internalUpdateVoiceSendError(buddyId, msgInfo);
            return;
        }
        if (ImVoiceFilter.isUrl(msgInfo.msgText)) {
            MLog.error(TAG, "msg is url format, info = " + msgInfo);
            internalUpdateVoiceSendError(buddyId, msgInfo);
            return;
        }
        final ImVoiceInfo info = ImVoiceFilter.parseImVoiceRawMsg(msgInfo.msgText);
        if (!BasicFileUtils.isFileExisted(info.content)) {
            MLog.error(TAG, "file not exsists = " + msgInfo);
            internalUpdateVoiceSendError(buddyId, msgInfo);
        } else {
            UploadMediaUtils.uploadByHttp(info.content, UrlGenerator.MediaType.AUDIO, new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    MLog.info(TAG, "uploadAndSendVoiceMsg response = " + response);
                    if (FP.empty(response)) {
                        MLog.error(TAG, "internalUploadAndSendVoice response is NULL");
                        internalUpdateVoiceSendError(buddyId, msgInfo);
                        return;
                    }
                    // Keeps the recorded length and replaces the local path with the uploaded URL.
                    ImVoiceInfo voiceInfo = new ImVoiceInfo(info.timeInS, response, "", "");
                    msgInfo.msgText = ImVoiceFilter.createVoiceMsg(voiceInfo);
                    try {
                        imDb.save1v1Msg(buddyId, msgInfo);
                    } catch (SQLException e) {
                        MLog.error(TAG, "uploadAndSendVoiceMsg save 1v1 msg error, e = " + e);
                    }
                    send1v1VoiceImage(buddyId, msgInfo);

                }
            },
                    new ResponseErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            MLog.error(TAG, "uploadAndSendVoiceMsg error = " + error);
                            internalUpdateVoiceSendError(buddyId, msgInfo);
                        }
                    },
                    new ProgressListener() {
                        @Override
                        public void onProgress(ProgressInfo progressInfo) {
                            MLog.verbose(TAG, "uploadAndSendVoiceMsg info = " + progressInfo);
                        }
                    }
            );
        }
    }

    /**
     * Saves the message with send type 32 and tells clients the voice could not be sent.
     */
    private void internalUpdateVoiceSendError(long buddyId, Im1v1MsgInfo msgInfo) {
        msgInfo.sendType = 32;
        try {
            imDb.save1v1Msg(buddyId, msgInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        notifyClients(IIm1v1MsgClient.class, "onSendVoiceError", buddyId, msgInfo);
    }

    private void internalUploadAndSendVoice(final ImVoiceMsg info) {
        // Length in whole seconds from the recording times. The local path is written into the
        // message before uploading, so a failure still leaves a message that points at the
        // recorded file.
        final int time = (int) ((info.endRecordTiming - info.startRecordTiming) / 1000L);
        MLog.debug(TAG, "internalUploadAndSendVoice begin, info =" + info + ", time = " + time);
        ImVoiceInfo oldvoiceInfo = new ImVoiceInfo(time, info.filePath, "", "");
        info.msgInfo.msgText = ImVoiceFilter.createVoiceMsg(oldvoiceInfo);
        UploadMediaUtils.uploadByHttp(info.filePath, UrlGenerator.MediaType.AUDIO, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.info(TAG, "internalUploadAndSendVoice response = " + response);
                if (FP.empty(response)) {
                    MLog.error(TAG, "internalUploadAndSendVoice response is NULL");
                    info.msgInfo.sendType = 32;
                    try {
                        imDb.save1v1Msg(info.buddyId, info.msgInfo);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    notifyClients(IIm1v1MsgClient.class, "onSendVoiceError", info.buddyId, info.msgInfo);
                    return;
                }
                ImVoiceInfo voiceInfo = new ImVoiceInfo(time, response, "", "");
                info.msgInfo.msgText = ImVoiceFilter.createVoiceMsg(voiceInfo);
                MLog.verbose(TAG, "internalUploadAndSendVoice onResponse msg = " + info.msgInfo.msgText);

                try {
                    imDb.save1v1Msg(info.buddyId, info.msgInfo);
                } catch (SQLException e) {
                    MLog.error(TAG, "internalUploadAndSendVoice save 1v1 msg error, e = " + e);
                }
                send1v1VoiceImage(info.buddyId, info.msgInfo);

                // Copies the uploaded file to the cache path of its new URL, so playback finds it
                // without downloading.
                File playingFile = new File(getVoicePath(response));
                File uploadFile = new File(info.filePath);
                try {
                    BasicFileUtils.copyFile(uploadFile, playingFile);
                } catch (IOException e) {
                    MLog.error(TAG, "internalUploadAndSendVoice copy file error, e = " + e);
                }

            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(TAG, "internalUploadAndSendVoice error = " + error + ", msg = " + info.msgInfo.msgText);
                // On failure the content goes back to the local path with the length, and send
                // type 32 is saved.
                ImVoiceInfo voiceInfo = ImVoiceFilter.parseImVoiceRawMsg(info.msgInfo.msgText);
                voiceInfo.timeInS = time;
                voiceInfo.content = info.filePath;
                info.msgInfo.msgText = ImVoiceFilter.createVoiceMsg(voiceInfo);
                info.msgInfo.sendType = 32;
                try {
                    imDb.save1v1Msg(info.buddyId, info.msgInfo);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                notifyClients(IIm1v1MsgClient.class, "onSendVoiceError", info.buddyId, info.msgInfo);
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                MLog.verbose(TAG, "internalUploadAndSendImageMsg info = " + progressInfo);
            }
        });
    }

    private void send1v1VoiceImage(long buddyId, Im1v1MsgInfo info) {
        // Marks the message for server sending with type 34 and schedules MsgTransport. Unlike
        // send1v1ImageMsg, it also notifies the message tab.
        if (info == null || info.seqId <= 0 || FP.empty(info.msgText)) {
            MLog.warn(TAG, "send1v1VoiceImage info is INVALID, info = " + info);
            return;
        }
        info.isSendToServer = true;
        info.peerUid = buddyId;
        info.sendType = 34;
        ScheduledTask.getInstance().scheduledDelayed(new MsgTransport(info), 1000L);
        notifyNewMsgs(buddyId, info);
    }

    private void notifyNewMsgs(long buddyId, Im1v1MsgInfo info) {
        // Wraps one message as a one-buddy map for onNotifyMsgTabNewMsgs.
        Map<Long, List<Im1v1MsgInfo>> notifyData = new HashMap<Long, List<Im1v1MsgInfo>>();
        List<Im1v1MsgInfo> infos = new ArrayList<Im1v1MsgInfo>();
        infos.add(info);
        notifyData.put(buddyId, infos);
        notifyClients(IIm1v1MsgClient.class, "onNotifyMsgTabNewMsgs", notifyData);
    }

    @Override
    public Im1v1MsgInfo send1v1ImageMsg(long buddyId, final String path) {
        return internalSend1v1ImageMsg(buddyId, path, false);
    }

    private Im1v1MsgInfo internalSend1v1ImageMsg(long buddyId, String path, boolean bactchMode) {
        return internalSend1v1ImageMsg(buddyId, path, bactchMode, false);
    }

    /**
     * Saves a placeholder image message with progress 0, raw type 257, not sent to the server, and
     * starts its upload. The returned message is updated in place by the upload callbacks.
     */
    private Im1v1MsgInfo internalSend1v1ImageMsg(long buddyId, String path, boolean bactchMode, boolean inOrder) {
        if (buddyId <= 0 || FP.empty(path)) {
            MLog.error(TAG, "send1v1ImageMsg buddy = " + buddyId + ", path = " + path);
            return null;
        }
        String msg = ImageFilter.createImageMessage(path, 0);
        Im1v1MsgInfo info = send1v1Msg(buddyId, msg, 257, false);
        internalUploadAndSendImageMsg(buddyId, info, path, bactchMode, inOrder);
        return info;
    }

    @Override
    public void send1v1ImageMsg(long buddyId, final Im1v1MsgInfo info) {
        if (info == null || info.seqId <= 0 || FP.empty(info.msgText)) {
            MLog.warn(TAG, "sendImageMsg info is INVALID, info = " + info);
            return;
        }
        info.isSendToServer = true;
        info.peerUid = buddyId;
        info.sendType = 34;
        ScheduledTask.getInstance().scheduledDelayed(new MsgTransport(info), 1000L);
    }

    @Override
    public void send1v1ImageMsg(long buddyId, final Im1v1MsgInfo info, String orignalPath) {
        if (info == null || info.seqId <= 0 || FP.empty(info.msgText)) {
            MLog.warn(TAG, "sendImageMsg info is INVALID, info = " + info);
            return;
        }
        if (FP.empty(orignalPath)) {
            MLog.error(TAG, "send1v1ImageMsg path is NULL");
            return;
        }
        info.msgText = ImageFilter.createImageMessage(orignalPath, 0);
        info.peerUid = buddyId;
        info.sendType = 34;
        info.timeStamp = System.currentTimeMillis();
        internalUploadAndSendImageMsg(buddyId, info, orignalPath, false, false);
    }

    /**
     * Per buddy, the in-order batch messages not yet sent, in sending order.
     */
    private Map<Long, BlockingQueue> mSendingImageQ = new HashMap<Long, BlockingQueue>();
    /**
     * Per buddy, in-order messages whose upload finished but that still wait for earlier ones in
     * the queue.
     */
    private Map<Long, List> mUploadedImageList = new HashMap<Long, List>();

    private void internalUploadAndSendImageMsg(long buddyId, final Im1v1MsgInfo info, final String path, final boolean bactchMode, final boolean inOrder) {
        UploadMediaUtils.uploadByHttp(path, UrlGenerator.MediaType.IMAGE, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.info(TAG, "internalUploadAndSendImageMsg response = " + response);
                // The text is rebuilt from the returned response and saved before any send
                // decision.
                info.msgText = ImageFilter.createImageMessage(response);
                try {
                    imDb.save1v1Msg(buddyId, info);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // In-order batch: the upload is recorded as done, then as much of the queue head
                // as has finished is sent. Example: with queue A, B, C, if C finishes first it is
                // held; when A finishes, A is sent and B blocks; when B finishes, B and C are
                // sent.
                if (bactchMode && inOrder) {
                    BlockingQueue<Im1v1MsgInfo> queue = mSendingImageQ.get(buddyId);
                    if (!FP.empty(queue)) {
                        List<Im1v1MsgInfo> uploadList = mUploadedImageList.get(buddyId);
                        if (FP.empty(uploadList)) {
                            uploadList = new LinkedList<Im1v1MsgInfo>();
                            mUploadedImageList.put(buddyId, uploadList);
                        }
                        uploadList.add(info);
                        sendUploadedImages(buddyId, queue);
                        return;
                    }
                } else {
                    send1v1ImageMsg(buddyId, info);
                }
            }
        },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.info(TAG, "internalUploadAndSendImageMsg error = " + error);
                        info.msgText = ImageFilter.createImageMessage(path, -1);
                        info.sendType = 32;
                        try {
                            imDb.save1v1Msg(buddyId, info);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        notifyClients(IIm1v1MsgClient.class, "onSendImageError", path, info);
                        // A failed upload leaves the queue, so it no longer blocks the images
                        // behind it.
                        if (bactchMode) {
                            BlockingQueue<Im1v1MsgInfo> queue = mSendingImageQ.get(buddyId);
                            if (!FP.empty(queue)) {
                                if (queue.contains(info)) {
                                    queue.remove(info);
                                }
                                sendUploadedImages(buddyId, queue);
                            }
                        }
                    }
                },
                new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo progressInfo) {
                        MLog.debug(TAG, "internalUploadAndSendImageMsg info = " + progressInfo);
                        // Percentage with integer arithmetic: 300 of 1200 bytes gives 300*100/1200
                        // = 25.
                        int percent = (int) (progressInfo.getProgress() * 100l / progressInfo.getTotal());
                        info.msgText = ImageFilter.createImageMessage(path, percent);
                        info.sendType = 34;
                        notifyClients(IIm1v1MsgClient.class, "onSendImageProgress", info);
                        MLog.debug(TAG, "internalUploadAndSendImageMsg percent = " + percent);
                    }
                }
        );
    }

    /**
     * Sends from the head while the head is in the uploaded list, and stops at the first head
     * still uploading.
     */
    private void sendUploadedImages(long buddyId, BlockingQueue<Im1v1MsgInfo> queue) {
        List<Im1v1MsgInfo> uploadList = mUploadedImageList.get(buddyId);
        while (uploadList != null && !queue.isEmpty() && uploadList.contains(queue.peek())) {
            Im1v1MsgInfo im1v1MsgInfo = queue.poll();
            uploadList.remove(im1v1MsgInfo);
            send1v1ImageMsg(buddyId, im1v1MsgInfo);
        }
    }

    @Deprecated
    @Override
    public void sendMsg(long buddyId, String msg) {
        sendMessage(buddyId, msg, true);
    }

    @Deprecated
    private Im1v1MsgInfo sendMessage(long buddyId, String msg, boolean sendToServer) {
        if (buddyId <= 0) {
            MLog.warn(TAG, "sendMessage uid is INVALID");
            return null;
        }
        if (FP.empty(msg)) {
            MLog.warn(TAG, "sendMessage msg is INVALID");
            return null;
        }

        if (CoreManager.getAuthCore().isLogined()) {

            if (LOCAL_MSG_SEQ_ID == 0)
                LOCAL_MSG_SEQ_ID = ImLoginCore.SERVER_SYNC_TIME;
            if (LOCAL_MSG_SEQ_ID <= 0) {
                LOCAL_MSG_SEQ_ID = System.currentTimeMillis() / 1000;
            }
            long msgSeqId = LOCAL_MSG_SEQ_ID;
            LOCAL_MSG_SEQ_ID++;

            Im1v1MsgInfo info = new Im1v1MsgInfo();
            info.seqId = msgSeqId;
            info.msgText = msg;
            info.sendUid = CoreManager.getAuthCore().getUserId();
            info.isSend = true;
            info.sendType = 34;
            info.readType = 17;
            if (sendToServer) {
                UserInfo cacheLoginUserInfo = CoreManager.getUserCore().getCacheLoginUserInfo();
                long yyid = 0;
                if (cacheLoginUserInfo != null) {
                    yyid = cacheLoginUserInfo.yyId;
                    MLog.info(TAG, "getYYId from cache by CoreManager.getUserCore().getCacheLoginUserInfo().yyId =  " + yyid);
                } else if (myYYId != 0) {
                    yyid = myYYId;
                    MLog.info(TAG, "getYYId from SDK by requestMyYYId by ImUser.getMyImId() =  " + yyid);
                    if (cacheLoginUserInfo == null && CoreManager.getAuthCore().getUserId() > 0) {
                        MLog.info(TAG, "cache login user info is NULL, and retry to get from server by CoreManager.getCore(IUserCore.class).requestDetailUserInfo " + info.peerUid);
                        CoreManager.getCore(IUserCore.class).requestDetailUserInfo(CoreManager.getAuthCore().getUserId(), false);
                    }
                } else {
                    MLog.error(TAG, "cache login user info is NULL, not yyid used to send ， set yyid = 0");
                    if (cacheLoginUserInfo == null && CoreManager.getAuthCore().getUserId() > 0) {
                        MLog.info(TAG, "cache login user info is NULL, and retry to get from server by CoreManager.getCore(IUserCore.class).requestDetailUserInfo " + info.peerUid);
                        CoreManager.getCore(IUserCore.class).requestDetailUserInfo(CoreManager.getAuthCore().getUserId(), false);
                    }
                }
                // With no cached info and no myYYId, the send goes out with sender id 0.
                ImChat.sendChatMsg(yyid, buddyId, msgSeqId, 0, msg, true, (byte) 0, (byte) 0, (byte) 0);
            }
            if (CoreManager.getUserCore().getCacheLoginUserInfo() != null) {
                info.nickName = CoreManager.getUserCore().getCacheLoginUserInfo().nickName;
            }

            if (info.timeStamp <= 0) {
                info.timeStamp = System.currentTimeMillis();
            }
            if (sendToServer) {
                notifyClients(IIm1v1MsgClient.class, "onSendMsg", info);
            }

            notifyNewMsgs(buddyId, info);

            List<Im1v1MsgInfo> sendList;
            if (mSendMsgs.containsKey(buddyId)) {
                sendList = mSendMsgs.get(buddyId);
            } else {
                sendList = new ArrayList<Im1v1MsgInfo>();
            }
            sendList.add(info);
            mSendMsgs.put(buddyId, sendList);

            try {
                imDb.save1v1Msg(buddyId, info);
            } catch (SQLException e) {
                e.printStackTrace();
                MLog.error(TAG, "sendMsg save msg to db failed");
            }
            if (info.sendType == 32) {
                notifyClients(IIm1v1MsgClient.class, "onSendMsgResult", info.peerUid, info.seqId, (byte) 0, 1, "发送消息失败");
            }
            return info;
        } else {
            MLog.error(TAG, "sendmsg not login");
            return null;
        }
    }

    @Deprecated
    @Override
    public void sendImageMsg(long buddyId, Im1v1MsgInfo info) {
        if (buddyId <= 0) {
            MLog.warn(TAG, "sendImageMsg uid is INVALID, buddyId = " + buddyId);
            return;
        }
        if (info == null || info.seqId <= 0 || FP.empty(info.msgText)) {
            MLog.warn(TAG, "sendImageMsg info is INVALID, info = " + info);
            return;
        }
        imDb.updateImageInfo(buddyId, info);
        long yyid = 0;
        if (CoreManager.getUserCore().getCacheLoginUserInfo() != null) {
            yyid = CoreManager.getUserCore().getCacheLoginUserInfo().yyId;
            MLog.info(TAG, "getYYId from cache by CoreManager.getUserCore().getCacheLoginUserInfo().yyId =  " + yyid);
        } else if (myYYId != 0) {
            yyid = myYYId;
            MLog.info(TAG, "getYYId from SDK by requestMyYYId by ImUser.getMyImId() =  " + yyid);
            if (CoreManager.getAuthCore().getUserId() > 0) {
                MLog.info(TAG, "cache login user info is NULL, and retry to get from server by CoreManager" +
                        ".getCore(IUserCore.class).requestDetailUserInfo " + info.peerUid);
                CoreManager.getCore(IUserCore.class).requestDetailUserInfo(CoreManager.getAuthCore().getUserId(), false);
            }
        } else {
            MLog.error(TAG, "cache login user info is NULL, not yyid used to send ， set yyid = 0");
            if (CoreManager.getAuthCore().getUserId() > 0) {
                MLog.info(TAG, "cache login user info is NULL, and retry to get from server by CoreManager" +
                        ".getCore(IUserCore.class).requestDetailUserInfo " + info.peerUid);
                CoreManager.getCore(IUserCore.class).requestDetailUserInfo(CoreManager.getAuthCore().getUserId(), false);
            }
        }
        ImChat.sendChatMsg(yyid, buddyId, info.seqId, 0, info.msgText, true, (byte) 0, (byte) 0, (byte) 0);
    }

    @Deprecated
    @Override
    public Im1v1MsgInfo saveImage(long buddyId, String path) {
        return sendMessage(buddyId, path, false);
    }

    @Override
    public void save1v1InfoMsg(long buddyId, List<Im1v1MsgInfo> msgInfos) {
        try {
            Object client = new Object() {
                @CoreEvent(coreClientClass = IImDbClient.class)
                public void onSave1v1MsgSuceess(long bid, List<Im1v1MsgInfo> infoList) {
                    CoreManager.removeClient(this);
                    ICoreManager.notifyClients(IIm1v1MsgClient.class, "onNotifyHarassmentMessage", bid);
                }

                @CoreEvent(coreClientClass = IImDbClient.class)
                public void onSave1v1MsgError(long buddyId, List<Im1v1MsgInfo> infoList) {
                    MLog.error(TAG, "save 1v1 msg error buddyId = " + buddyId + ", infolist size = " + (FP.empty(infoList) ? 0 : infoList.size()));
                    CoreManager.removeClient(this);
                }
            };
            CoreManager.addClient(client);
            imDb.save1v1Msg(buddyId, msgInfos);
        } catch (SQLException e) {
            MLog.error(TAG, "handleIm1v1Msg error happen, e = " + e);
        }
    }

    @Override
    public void deleteMsg(long uid, Im1v1MsgInfo info) {
        if (info == null) {
            MLog.error(TAG, "deleteMsg uid is INVALID, info = " + info);
            return;
        }
        imDb.delete1v1Msg(uid, info);
    }

    @Override
    public void deleteAllMsg(long uid) {
        imDb.delete1v1AllMsg(uid);
    }

    @Override
    public void batchDeleteAllMsg(List<MineMessageInfo> list) {
        imDb.batchDelete1v1AllMsgByList(list);
    }

    /**
     * Account whose state is held here, compared on each database-ready event.
     */
    private long mUserId;

    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onImLoginDbReady(String dbname) {
        if (mUserId != CoreManager.getAuthCore().getUserId()) {
            LOCAL_MSG_SEQ_ID = 0;
            mCurrentSeq = null;
            mDbBuddyMsgMaxSeq.clear();
            mSendMsgs.clear();
        }
        mUserId = CoreManager.getAuthCore().getUserId();
    }

    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onAuthLoginDbReady(String dbname) {
        if (mUserId != CoreManager.getAuthCore().getUserId()) {
            LOCAL_MSG_SEQ_ID = 0;
            mCurrentSeq = null;
            mDbBuddyMsgMaxSeq.clear();
            mSendMsgs.clear();
        }
        mUserId = CoreManager.getAuthCore().getUserId();
    }

    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onLastAccountDbReady(String dbname) {
        MLog.verbose(TAG, "onLastAccountDbReady dbName = " + dbname);
        if (mUserId != CoreManager.getAuthCore().getUserId()) {
            LOCAL_MSG_SEQ_ID = 0;
            mCurrentSeq = null;
            mDbBuddyMsgMaxSeq.clear();
            mSendMsgs.clear();
        }
        mUserId = CoreManager.getAuthCore().getUserId();
    }

    /**
     * Loads the stored pair for type 1 into mCurrentSeq, or (0,0) if none is stored, then runs the
     * runnable. Callers rely on mCurrentSeq being set before their runnable runs. The listener
     * removes itself after the runnable, on its first answer.
     */
    private void requestMaxSeqInfo(final Runnable runnable) {
        Object client = new Object() {
            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryMaxSeq(int msgType, MaxSeqInfo maxSeq, CoreError error) {
                MLog.verbose(TAG, "requestMaxSeqInfo success with id = " + msgType + ", maxSeq = " + maxSeq + ", error = " + error);
                if (maxSeq != null) {
                    mCurrentSeq = maxSeq;
                } else {
                    mCurrentSeq = new MaxSeqInfo(1, 0, 0);
                    MLog.warn(TAG, "requestMaxSeqInfo result is NULL");
                }
                MLog.info(TAG, "[onQueryMaxSeq] getImLatestContact mCurrentSeq=" + mCurrentSeq);
                getImLatestContact();
                if (runnable != null) {
                    runnable.run();
                }

                CoreManager.removeClient(this);
            }
        };
        MLog.logStack("requestMaxSeqInfo with runnable = " + runnable);
        CoreManager.addClient(client);
        imDb.queryMaxSeq(1);
    }

    @CoreEvent(coreClientClass = IImLoginClient.class)
    public void onImLogout() {
        LOCAL_MSG_SEQ_ID = 0;
        mCurrentSeq = null;
        mDbBuddyMsgMaxSeq.clear();
        mSendMsgs.clear();
    }

    private void getImLatestContact() {
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        userChatWarnTipsTimeLimitCache.clear();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        userChatWarnTipsTimeLimitCache.clear();
    }

    /**
     * Last show time stored by callers, keyed by getUserChatWarnTimeLimitKey.
     */
    public Map<String, Long> userChatWarnTipsTimeLimitCache = new HashMap<String, Long>();

    @Override
    public long getUserChatWarnLastShowTime(long loginUid, long sendUid, int chatType, int code) {
        Long time = userChatWarnTipsTimeLimitCache.get(getUserChatWarnTimeLimitKey(loginUid, sendUid, chatType, code));
        return time == null ? 0 : time;
    }

    @Override
    public void updateUserChatWarnTipTimeLimitCache(long loginUid, long sendUid, int chatType, int code, long lastShowTime) {
        userChatWarnTipsTimeLimitCache.put(getUserChatWarnTimeLimitKey(loginUid, sendUid, chatType, code), lastShowTime);
    }

    private String getUserChatWarnTimeLimitKey(long loginUid, long sendUid, int chatType, int code) {
        // Joins the four values with underscores: 1, 2, 3, 4 gives "1_2_3_4".
        String timeLimitKey = loginUid + "_" + sendUid + "_" + chatType + "_" + code;
        return timeLimitKey;
    }

    @CoreEvent(coreClientClass = IImDbClient.class)
    public void queryFriendMsgBySeqID(boolean flag, long id, long seqID, String strNum, Im1v1MsgInfo info) {
        MLog.info(this, "queryFriendMsgBySeqID id=" + id + " flag =" + flag + " seqID=" + seqID + " num=" + strNum);
        if (info != null && flag) {
            info.reverse3 = strNum;
            try {
                imDb.save1v1Msg(id, info);
            } catch (Exception e) {
                MLog.error(TAG, "queryFriendMsgBySeqID fail, buddyid = " + id + " seqID=" + seqID);
                MLog.error(TAG, "queryFriendMsgBySeqID fail,error" + e.toString());
            }
        } else {
            // message not stored yet, keep the code until it arrives
            AntiBeanInfo antiTempBeanInfo = new AntiBeanInfo();
            antiTempBeanInfo.mFromId = id;
            antiTempBeanInfo.mSeqId = seqID;
            antiTempBeanInfo.codeNum = strNum;
            mAntiBeanList.add(antiTempBeanInfo);
        }
    }
}
