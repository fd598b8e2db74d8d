/*
 * Replays a recorded live session: it requests timed chat, gift-flow, combo-effect and subscribe
 * records for the new replay protocol in short windows and buckets them by second. Each returned
 * record is parsed into a per-second bucket, and the buckets are pushed to IMobileLiveReplayClient
 * listeners as playback reaches each second. Playback-time and seekbar events move the request
 * window forward or reset it, so checkReplayData or initReplayData must run first to set pid, tid,
 * sid and the absolute start time. Every piece of state lives in one ReplayInfo object, which the
 * parser inner classes write and the time handlers read. The old protocol only gets a
 * MobileLiveChatReplayManager and a view-count notice.
 */
package com.garvato.core.mobilelive;

import android.text.TextUtils;

import com.yy.mobile.richtext.TreasureCBAMedal;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.yy.mobile.ui.subscribebroadcast.SubscribeBroadcastProtocol;
import com.yy.mobile.ui.subscribebroadcast.SubscribeMessage;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.protos.PMobcli;
import com.garvato.core.gift.GiftProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道回访core的实现
 * 1：请求数据（礼物流水，公聊）
 * 2：拉取直播快照（礼物巨无霸、人数）
 * 3：根据seekbar拖动的事件，通知聊天拉去聊天数据 显示对应的新消息
 * 4：观看人数、巨无霸
 */

public class MobileLiveReplayCoreImpl extends AbstractBaseCore implements IMobileLiveReplayCore {

    //老版本聊天从这边过
    public static final int REPLAY_PROTOCOL_TYPE_OLD = 0;
    //直播的回放协议，新的走这边
    public static final int REPLAY_PROTOCOL_TYPE_NEW = 1;

    /**
     * 公聊的appid
     */
    private static final String CHATMESSAGE_APPID = "31";

    /**
     * Each max/min pair, with an appid, names one kind of replayed message. The same four triples
     * are sent in mReplayTypes and registered in ReplayProtocolFactory, so a returned flow item
     * can be matched back to its parser.
     */
    private static final int CHATMESSAGE_MAX = 3104600;
    private static final int CHATMESSAGE_MIN = 0;

    private static final int GIFTEFFECT_MAX = 3100;
    private static final int GIFTEFFECT_MIN = 8;

    private static final int GIFTFLOW_MAX = 3100;
    private static final int GIFTFLOW_MIN = 7;

    private static final int ATTENTION_MAX = 5000;
    private static final int ATTENTION_MIN = 1045;

    //请求的群组，群聊、礼物流水、礼物双倍等
    private List<MobileLiveReplayProtocol.MobileLiveReplayTypeMarshall> mReplayTypes = new ArrayList<>();

    //请求flow的时间
    private int REQUEST_TIME_FLOW_DURATION = 10;
    //剩余多少秒的时候，重新拉取
    private int REQUEST_TIME_FLOW_REMAIN = 5;

    //请求时间的时间
    private int REQUEST_TIME_SNAP_DURATION = 60*60;
    //剩余多少秒的时候，重新拉取
    private int REQUEST_TIME_SNAP_REMAIN = 10;

    //老版本的回放会走mReplayManager，而新的走mReplayInfo和mProtocolFactory
    private MobileLiveChatReplayManager mReplayManager;
    /**
     * Holds all state for the new protocol: identity, the request window, the per-second buckets,
     * the gift snapshot and the video size. Replaced only when null; clear() empties it in place.
     */
    private ReplayInfo mReplayInfo;
    //当前的回放的协议类型
    private int mReplayProtocolType = REPLAY_PROTOCOL_TYPE_OLD;

    /**
     * Built in the constructor, so Env.sMobileSrv must already give an appid when this core is
     * created, because three of the four parser keys use it.
     */
    private ReplayProtocolFactory mProtocolFactory;

    public MobileLiveReplayCoreImpl() {
        mReplayInfo = new ReplayInfo();
        mProtocolFactory = new ReplayProtocolFactory();
        CoreManager.addClient(this);
        MobileLiveReplayProtocol.registerProtocols();
    }

    /**
     * Handles both replay response kinds. Flow records are dispatched to parsers, and the gift
     * snapshot is stored and broadcast.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        if (protocol != null){
            // Responses from other protocol families fall through untouched. Both the min type and
            // the concrete class must match before the cast.
            if (protocol.getMaxType().equals(MobileLiveReplayProtocol.MsgMaxType.REPLAY_MAX)){
                if (protocol.getMinType().equals(MobileLiveReplayProtocol.MsgMinType.REPLAY_FLOW_RES)
                        && protocol instanceof MobileLiveReplayProtocol.PMobileLiveReplayFlowRes){
                    final MobileLiveReplayProtocol.PMobileLiveReplayFlowRes pMobileLiveReplayFlowRes =
                            (MobileLiveReplayProtocol.PMobileLiveReplayFlowRes) protocol;
                    MLog.info(this,"onReceive: PMobileLiveReplayFlowRes  = " + pMobileLiveReplayFlowRes);
                    //分析回传的数据
                    List<MobileLiveReplayProtocol.MobileLiveReplayFlowMarshall> hashTypes = pMobileLiveReplayFlowRes.flows;
                    for (MobileLiveReplayProtocol.MobileLiveReplayFlowMarshall item :
                            hashTypes) {
                        // Looks up a parser by the item's appid/max/min. Combinations not
                        // registered in the factory return null and are dropped.
                        BaseReplayProtocol thisReplayProtocl = mProtocolFactory.getReplayProtocol(
                                item.appid,item.max.intValue(),item.min.intValue());
                        if (thisReplayProtocl != null){
                            // Turns the record's absolute time into an offset from the replay
                            // start, which keys the bucket map. Example: ctime 1000 with
                            // absoluteStartTime 970 gives bucket 30, which onReplayTimeChanged
                            // reaches when currentTime/1000 is 30.
                            int flatTime = (int)(item.ctime.longValue() - mReplayInfo.absoluteStartTime);
                            thisReplayProtocl.unString(flatTime,item.content);
                        }
                    }
                } else if (protocol.getMinType().equals(MobileLiveReplayProtocol.MsgMinType.REPLAY_SNAP_RES)
                        && protocol instanceof MobileLiveReplayProtocol.PMobileLiveReplaySnapRes){
                    final MobileLiveReplayProtocol.PMobileLiveReplaySnapRes pMobileLiveReplaySnapRes =
                            (MobileLiveReplayProtocol.PMobileLiveReplaySnapRes) protocol;
                    MLog.info(this,"onReceive: PMobileLiveReplaySnapRes  = " + pMobileLiveReplaySnapRes);
                    // Only snapshot entries of type 2 (gift, per the comment below) are used. If
                    // several arrive, each overwrites giftRes and sends its own notification, so
                    // the last one is what getReplayGiftRes returns.
                    if (pMobileLiveReplaySnapRes.snaps != null && pMobileLiveReplaySnapRes.snaps.size() > 0){
                        for (int index = 0; index< pMobileLiveReplaySnapRes.snaps.size(); index++) {
                            //礼物
                            if (pMobileLiveReplaySnapRes.snaps.get(index).type.intValue() == 2){
                                mReplayInfo.giftRes = pMobileLiveReplaySnapRes.snaps.get(index).content;
                                ICoreManager.notifyClients(IMobileLiveReplayClient.class,
                                        "notifyReplayGiftRes",
                                        mReplayInfo.giftRes);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Only logs failed flow or snapshot requests. No retry or state reset happens here, so a
     * failed window stays empty until a later time or seek event requests again.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onError(IEntProtocol protocol, EntError entError) {
        if (protocol.getMaxType().equals(MobileLiveReplayProtocol.MsgMaxType.REPLAY_MAX)){
            if (protocol.getMinType().equals(MobileLiveReplayProtocol.MsgMinType.REPLAY_FLOW_REQ)
                    && protocol instanceof MobileLiveReplayProtocol.PMobileLiveReplayFlowReq){
                final MobileLiveReplayProtocol.PMobileLiveReplayFlowReq pMobileLiveReplayFlowReq =
                        (MobileLiveReplayProtocol.PMobileLiveReplayFlowReq) protocol;
                MLog.warn(this,"onError: PMobileLiveReplayFlowReq  = " + pMobileLiveReplayFlowReq +
                        " entError " +entError);
            } else if (protocol.getMinType().equals(MobileLiveReplayProtocol.MsgMinType.REPLAY_SNAP_REQ)
                    && protocol instanceof MobileLiveReplayProtocol.PMobileLiveReplaySnapReq){
                final MobileLiveReplayProtocol.PMobileLiveReplaySnapReq pMobileLiveReplaySnapReq =
                        (MobileLiveReplayProtocol.PMobileLiveReplaySnapReq) protocol;
                MLog.warn(this,"onError: PMobileLiveReplaySnapReq  = " + pMobileLiveReplaySnapReq+
                        " entError " +entError);
            }
        }
    }

    /**
     * 进度条拖动，拖动的时候，要去重新拉取数据
     * @param currentTime
     */
    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void onReplaySeekbarChanged(int currentTime) {
        // Does nothing for the old protocol, or before initReplayData has set a tid.
        if (mReplayProtocolType != REPLAY_PROTOCOL_TYPE_NEW || mReplayInfo.tid == 0)
            return;

        // Seekbar time is in milliseconds, while the buckets and the window are in whole seconds.
        int currentSecond = currentTime/1000;

        //超过了拉取的最大范围，则重新拉取,或者往后拉动的情况（比如往回拉取的过程中）
        if (currentSecond > (mReplayInfo.requestFlowTime+REQUEST_TIME_FLOW_DURATION)
                || currentSecond < mReplayInfo.requestFlowTime){
            // clearFlowContent() resets requestFlowTime and notifyTime to -1, so the new start
            // must be assigned after it. The reset notifyTime lets the new second be notified
            // again.
            mReplayInfo.clearFlowContent();
            //重新拉去流水，流水主要是记录时间从某个时间开始
            mReplayInfo.requestFlowTime = currentSecond;
            requestReplayFlow(mReplayInfo.pid,mReplayInfo.tid
                    ,mReplayInfo.sid,(mReplayInfo.absoluteStartTime+currentSecond));
        }
    }

    /**
     * 相对时间更新
     * @param pregomId
     * @param currentTime 针对seekbar的currenttime
     * @param flowTime
     */
    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void onReplayTimeChanged(String pregomId, int currentTime, int flowTime) {
        // Called on each playback tick. Fetching the next window ahead of time and pushing the
        // current second's bucket both happen here.
        if (mReplayProtocolType != REPLAY_PROTOCOL_TYPE_NEW || mReplayInfo.tid == 0)
            return;

        // Works in whole seconds, so several ticks in the same second share one currentSecond.
        int currentSecond = currentTime/1000;
        //快到最大时间的时候，重新拉取
        if ((mReplayInfo.requestFlowTime+REQUEST_TIME_FLOW_DURATION-currentSecond) < REQUEST_TIME_FLOW_REMAIN){
            //重新拉去
            mReplayInfo.requestFlowTime += REQUEST_TIME_FLOW_DURATION;
            //重新拉去流水，流水主要是记录时间从某个时间开始
            requestReplayFlow(mReplayInfo.pid,mReplayInfo.tid
                    ,mReplayInfo.sid,(mReplayInfo.absoluteStartTime+mReplayInfo.requestFlowTime));
            //清除中间值
            mReplayInfo.clearFlowContent(currentSecond-1);
        }

        //更新信息
        if (currentSecond > mReplayInfo.notifyTime){
            // Counts chat messages and gift-flow entries but not combo effects. The count is sent
            // even when no bucket exists, so listeners get 0 for empty seconds.
            int notifyCount = 0;
            mReplayInfo.notifyTime = currentSecond;
            if (mReplayInfo.flowContentInfo.containsKey(currentSecond)){
                //聊天消息
                List<ChannelMessage> chats = mReplayInfo.flowContentInfo.get(currentSecond).channelMessages;
                if (chats != null && chats.size() > 0){
                    MLog.debug(this,"updateReplayCurrentMessage()" +
                            "  curTimeSecond = " + currentSecond +" size = " +chats.size()
                            + " chats =" +chats);
                    ICoreManager.notifyClients(IMobileLiveReplayClient.class,
                            "updateReplayCurrentMessage", currentSecond,chats);
                    notifyCount += chats.size();
                }
                //巨无霸
                List<GiftProtocol.ComboFloatEffectsMobBC> combFloats = mReplayInfo.flowContentInfo.get(currentSecond).comboFloatEffectsList;
                if (combFloats != null && combFloats.size() > 0){
                    MLog.debug(this,"updateReplayCurrentComboFloat()" +
                            "  curTimeSecond = " + currentSecond +" size = " +combFloats.size()
                            + " combFloats =" +combFloats);
                    ICoreManager.notifyClients(IMobileLiveReplayClient.class,
                            "updateReplayCurrentComboFloat",currentSecond,combFloats);
                }
                //礼物流水调整的队列
                List<GiftProtocol.PPaidGiftBroadcastMerge> giftFloads = mReplayInfo.flowContentInfo.get(currentSecond).giftFloatList;
                if (giftFloads != null && giftFloads.size() > 0){
                    MLog.debug(this,"updateReplayCurrentGiftFloat()" +
                            "  curTimeSecond = " + currentSecond +" size = " +giftFloads.size()
                            + " giftFloads =" +giftFloads);
                    ICoreManager.notifyClients(IMobileLiveReplayClient.class,
                            "updateReplayCurrentGiftFloat",currentSecond,giftFloads);
                    notifyCount += giftFloads.size();
                }
            }
            ICoreManager.notifyClients(IMobileLiveReplayClient.class,
                    "notifyReplayMessageCount", notifyCount);
        }
    }

    /**
     * Guards against re-initialising. It returns at once for the old protocol or an empty pid, and
     * otherwise calls initReplayData only when pid, tid, sid, start time or view count differ from
     * what is stored. A repeat call with the same values does not re-request data.
     */
    @Override
    public void checkReplayData(String pid, long tid, long sid, long absoluteStartTime,int protocol,long viewCount) {
        if (protocol != REPLAY_PROTOCOL_TYPE_NEW || "".equals(pid)){
            return;
        }
        mReplayProtocolType = REPLAY_PROTOCOL_TYPE_NEW;

        if (mReplayInfo == null){
            mReplayInfo = new ReplayInfo();
        }

        // TextUtils.equals treats two nulls as equal. After clear() the stored pid is "", so any
        // non-empty pid differs and triggers init.
        if (!TextUtils.equals(pid, mReplayInfo.pid) || tid != mReplayInfo.tid || sid != mReplayInfo.sid
                || absoluteStartTime != mReplayInfo.absoluteStartTime || viewCount != mReplayInfo.viewCount){
            initReplayData(pid,tid,sid,absoluteStartTime,protocol,viewCount);
        }
    }

    @Override
    public void initReplayData(String pid, long tid, long sid, long absoluteStartTime,int protocol,long viewCount) {
        mReplayProtocolType = protocol;
        MLog.info(this,"mReplayProtocolType =" +mReplayProtocolType + " viewCount =" + viewCount);
        if (mReplayProtocolType == REPLAY_PROTOCOL_TYPE_NEW){
            if (mReplayInfo == null){
                mReplayInfo = new ReplayInfo();
            }
            //0 清除聊天等数据
            mReplayInfo.clear();
            //1、默认拉取 聊天 流水信息
            mReplayInfo.pid = pid;
            mReplayInfo.tid = tid;
            mReplayInfo.sid = sid;
            mReplayInfo.absoluteStartTime = absoluteStartTime;
            // Starting at 0 puts the first window at seconds 0 to 9. onReplayTimeChanged moves it
            // forward from there.
            mReplayInfo.requestFlowTime = 0;
            requestReplayFlow(mReplayInfo.pid,mReplayInfo.tid,mReplayInfo.sid,mReplayInfo.absoluteStartTime);
            //2、默认拉取礼物信息
            requestReplayGiftResSnap(pid,tid,sid,absoluteStartTime);
        } else {
            mReplayManager = new MobileLiveChatReplayManager(getContext());
        }

        // Reached on the old-protocol path too, so viewCount can always be written even if
        // mReplayInfo was never created.
        if (mReplayInfo == null){
            mReplayInfo = new ReplayInfo();
        }

        mReplayInfo.viewCount = viewCount;
        ICoreManager.notifyClients(IMobileLiveReplayClient.class,
                "notifyReplayViewCount", mReplayInfo.viewCount);
    }

    /**
     * 请求回放信息
     * @param pid
     * @param tid
     * @param sid
     * @param startTime
     */
    private void requestReplayFlow(String pid,long tid,long sid ,long startTime){
        // Builds the four requested message kinds lazily, once. After that the same list is reused
        // for every window.
        if (mReplayTypes == null){
            mReplayTypes = new ArrayList<>();
        }
        if (mReplayTypes.size() == 0){
            MobileLiveReplayProtocol.MobileLiveReplayTypeMarshall messageType =
                    new MobileLiveReplayProtocol.MobileLiveReplayTypeMarshall(CHATMESSAGE_APPID,
                            new Uint32(CHATMESSAGE_MAX),new Uint32(CHATMESSAGE_MIN));
            mReplayTypes.add(messageType);

            MobileLiveReplayProtocol.MobileLiveReplayTypeMarshall giftFlowType =
                    new MobileLiveReplayProtocol.MobileLiveReplayTypeMarshall(""+Env.sMobileSrv.getAppId(),
                            new Uint32(GIFTFLOW_MAX),new Uint32(GIFTFLOW_MIN));
            mReplayTypes.add(giftFlowType);

            MobileLiveReplayProtocol.MobileLiveReplayTypeMarshall giftEffectType =
                    new MobileLiveReplayProtocol.MobileLiveReplayTypeMarshall(""+Env.sMobileSrv.getAppId(),
                            new Uint32(GIFTEFFECT_MAX),new Uint32(GIFTEFFECT_MIN));
            mReplayTypes.add(giftEffectType);

            MobileLiveReplayProtocol.MobileLiveReplayTypeMarshall guanzhuEffectType =
                    new MobileLiveReplayProtocol.MobileLiveReplayTypeMarshall(""+Env.sMobileSrv.getAppId(),
                            new Uint32(ATTENTION_MAX),new Uint32(ATTENTION_MIN));
            mReplayTypes.add(guanzhuEffectType);
        }


        MLog.debug(this,mReplayInfo.toString());

        // Goes through the core registered for IMobileLiveReplayCore to the public
        // requestReplayFlow. The end time is start + duration - 1, so a window of 10 covers 10
        // whole seconds, for example start + 0 to start + 9.
        CoreManager.getCore(IMobileLiveReplayCore.class).requestReplayFlow(mReplayTypes,tid,sid
                ,pid,startTime,startTime+REQUEST_TIME_FLOW_DURATION-1);
    }

    /**
     * Requests snapshot type 2 over startTime to startTime + REQUEST_TIME_SNAP_REMAIN (10). The
     * answer arrives in onReceive as PMobileLiveReplaySnapRes.
     */
    private void requestReplayGiftResSnap(String pid,long tid,long sid,long startTime){
        List<Integer> types = new ArrayList<>();
        types.add(2);
        CoreManager.getCore(IMobileLiveReplayCore.class).requestReplaySnap(types,tid,sid
                ,pid,startTime,startTime+REQUEST_TIME_SNAP_REMAIN);
    }

    /**
     * Requests snapshot type 1 over a window from 10 seconds before startTime to one hour after
     * it.
     */
    private void requestReplayAudNumSnap(String pid,long tid,long sid,long startTime){
        List<Integer> types = new ArrayList<>();
        types.add(1);
        CoreManager.getCore(IMobileLiveReplayCore.class).requestReplaySnap(types,tid,sid
                ,pid,startTime-REQUEST_TIME_SNAP_REMAIN,startTime+REQUEST_TIME_SNAP_DURATION);
    }

    /**
     * Builds the flow request from the caller's type list and time range and adds the current user
     * id as send_uid. The response comes back asynchronously through onReceive.
     */
    @Override
    public void requestReplayFlow(final List<MobileLiveReplayProtocol.MobileLiveReplayTypeMarshall> types,
                                  final long tid, final long sid ,
                                  final String pid,final long startTime,final long endTime) {
        final MobileLiveReplayProtocol.PMobileLiveReplayFlowReq req = new
                MobileLiveReplayProtocol.PMobileLiveReplayFlowReq();
        req.types = types;
        req.tid = new Uint32(tid);
        req.sid = new Uint32(sid);
        req.pid = pid;
        req.startTime = new Uint32(startTime);
        req.endTime = new Uint32(endTime);
        req.extendInfo.put("send_uid","" + ICoreManager.getAuthCore().getUserId());
        MLog.info(this,req.toString());
        // The send only queues the request. The result and any failure arrive through onReceive or
        // onError.
        CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(5000, 0, 0.5f, false));
    }

    @Override
    public void requestReplaySnap(List<Integer> snaps, long tid, long sid, String pid,long startTime,final long endTime) {
        final MobileLiveReplayProtocol.PMobileLiveReplaySnapReq req = new
                MobileLiveReplayProtocol.PMobileLiveReplaySnapReq();
        for (Integer t:snaps) {
            req.types.add(new Uint32(t.intValue()));
        }
        req.tid = new Uint32(tid);
        req.sid = new Uint32(sid);
        req.pid = pid;
        req.startTime = new Uint32(startTime);
        req.endTime = new Uint32(endTime);
        req.extendInfo.put("send_uid","" + ICoreManager.getAuthCore().getUserId());
        MLog.info(this,req.toString());
        CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(5000, 0, 0.5f, false));
    }


    /**
     * A value of -1 in requestFlowTime, notifyTime and the other int fields means not yet set.
     * flowContentInfo maps seconds from the replay start to that second's bucket.
     */
    private class ReplayInfo {
        String pid;
        long tid;
        long sid;
        long absoluteStartTime;
        long viewCount = -1;
        String giftRes = "";
        int requestFlowTime = -1;
        int notifyTime = -1;
        Map<Integer,ReplayFlowContentInfo> flowContentInfo = new HashMap<>();

        Map<Integer,Integer> audienceNumInfo = new HashMap<>();
        int requestSnapTime = -1;
        MediaVideoViewSize videoInfo = new MediaVideoViewSize();//视频的信息
        int audienceNumAtLastTime = -1;

        /**
         * Resets everything except videoInfo, so the last video size survives a clear or a
         * re-init.
         */
        public void clear(){
            pid = "";
            tid = 0;
            sid = 0;
            absoluteStartTime = 0;
            viewCount = -1;
            requestFlowTime = -1;
            notifyTime = -1;
            flowContentInfo.clear();
            giftRes = "";
            audienceNumInfo.clear();
            audienceNumAtLastTime = -1;
            requestSnapTime = -1;
        }

        @Override
        public String toString() {
            return "ReplayInfo{" +
                    "pid='" + pid + '\'' +
                    ", tid=" + tid +
                    ", sid=" + sid +
                    ", absoluteStartTime=" + absoluteStartTime +
                    ", viewCount=" + viewCount +
                    ", giftRes='" + giftRes + '\'' +
                    ", requestFlowTime=" + requestFlowTime +
                    ", notifyTime=" + notifyTime +
                    ", flowContentInfo=" + flowContentInfo +
                    ", audienceNumInfo=" + audienceNumInfo +
                    ", requestSnapTime=" + requestSnapTime +
                    ", videoInfo=" + videoInfo +
                    ", audienceNumAtLastTime=" + audienceNumAtLastTime +
                    '}';
        }

        /**
         * Full reset of the buffered window, used when a seek leaves the current window.
         */
        public void clearFlowContent(){
            flowContentInfo.clear();
            requestFlowTime = -1;
            notifyTime = -1;
        }

        /**
         * 清除该时间及以前的消息，省得列表太长了
         * @param currentFlow
         */
        public void clearFlowContent(int currentFlow){
            // Removes through the iterator so the map can be changed during the walk without a
            // ConcurrentModificationException. Example: keys 3, 5 and 7 with currentFlow 5 leave
            // only 7.
            Iterator<Integer> iterator = flowContentInfo.keySet().iterator();
            while (iterator.hasNext()){
                int key = iterator.next();
                if (key <= currentFlow) iterator.remove();
            }
        }
    }

    /**
     * One second's worth of replayed items. Chat and subscribe messages share channelMessages, so
     * both reach listeners through updateReplayCurrentMessage.
     */
    private class ReplayFlowContentInfo{
        List<ChannelMessage> channelMessages = new ArrayList<>();
        List<GiftProtocol.ComboFloatEffectsMobBC> comboFloatEffectsList = new ArrayList<>();
        //礼物流水调整的队列
        List<GiftProtocol.PPaidGiftBroadcastMerge> giftFloatList = new ArrayList<>();
        int mTime;

        @Override
        public String toString() {
            return "ReplayFlowContentInfo { " +
                    "mTime = " + mTime +
                    ", channelMessages = " + channelMessages +
                    ", comboFloatEffectsList = " + comboFloatEffectsList +
                    ", giftFloatList = " + giftFloatList +
                    " }";
        }
    }

    /**
     * 获取回访中的视频大小信息
     * @return
     */
    @Override
    public MediaVideoViewSize getReplayVideoSize() {
        // Returns the size last stored by onReplayVideoSize, or a default MediaVideoViewSize if
        // none was stored.
        return mReplayInfo.videoInfo;
    }

    /**
     * 保存视频的大小信息
     * @param info
     */
    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void onReplayVideoSize(MediaVideoViewSize info) {
        // Stores the reference as given, replacing the previous size.
        mReplayInfo.videoInfo = info;
    }


    /**
     * 获取回访中的礼物信息
     * @return
     */
    @Override
    public String getReplayGiftRes() {
        // Returns "" until a type-2 snapshot arrives, and again after a clear.
        return mReplayInfo.giftRes;
    }

    /**
     * 按appid、max、min找到对应的回放协议解析
     */
    public class ReplayProtocolFactory{
        /**
         * Keys are "appid_max_min" strings. getKey here must build them in the same format as
         * BaseReplayProtocol.getKey, or lookups will miss.
         */
        Map<String,BaseReplayProtocol> map = new HashMap<>();

        /**
         * Registers exactly one parser per requested message kind. It uses the same triples as
         * requestReplayFlow so that every requested kind can be parsed.
         */
        public ReplayProtocolFactory(){
            BaseReplayProtocol chatMessage = new ChatMessageReplayProtocol(CHATMESSAGE_APPID,
                    CHATMESSAGE_MAX,CHATMESSAGE_MIN);
            BaseReplayProtocol giftFlow = new GiftFlowReplayProtocol(""+Env.sMobileSrv.getAppId(),
                    GIFTFLOW_MAX,GIFTFLOW_MIN);
            BaseReplayProtocol comboFlow = new ComboFloatEffectReplayProtocol(""+Env.sMobileSrv.getAppId(),
                    GIFTEFFECT_MAX,GIFTEFFECT_MIN);
            BaseReplayProtocol subscribe = new SubscribeReplayProtocol(""+Env.sMobileSrv.getAppId(),
                    ATTENTION_MAX,ATTENTION_MIN);
            map.put(chatMessage.getKey(),chatMessage);
            map.put(giftFlow.getKey(),giftFlow);
            map.put(comboFlow.getKey(),comboFlow);
            map.put(subscribe.getKey(),subscribe);
        }

        public BaseReplayProtocol getReplayProtocol(String appid,int max,int min){
            String key = getKey(appid,max,min);
            // Returns null for unknown keys; onReceive checks for this before parsing.
            return map.containsKey(key)?map.get(key):null;
        }

        private String getKey(String appid,int max,int min){
            return new StringBuilder().append(appid).append("_").append(max)
                    .append("_").append(min).toString();
        }
    }

    /**
     * Parsers are inner classes because they write straight into the enclosing mReplayInfo
     * buckets. unString receives the bucket second and the raw record bytes.
     */
    public abstract class BaseReplayProtocol {
        protected String appid;
        protected int max;
        protected int min;

        public BaseReplayProtocol(String appid, int max, int min) {
            this.appid = appid;
            this.max = max;
            this.min = min;
        }

        public String getKey(){
            return new StringBuilder().append(appid).append("_").append(max)
                    .append("_").append(min).toString();
        }

        /**
         * Implementations decode content and append the result to the bucket for time, creating
         * the bucket if it is missing.
         */
        public abstract void unString(int time,byte[] content);
    }

    /**
     * 聊天广播类
     */
    public class ChatMessageReplayProtocol extends BaseReplayProtocol{
        public ChatMessageReplayProtocol(String appid, int max, int min) {
            super(appid, max, min);
        }

        /**
         * Decodes a text-chat record into a PublicChatMessage marked as replay. Several messages
         * in one second are kept in arrival order.
         */
        @Override
        public void unString(int time, byte[] content) {
            MobileLiveReplayProtocol.PTextChatServiceMarshall message = new MobileLiveReplayProtocol.PTextChatServiceMarshall();
            message.unmarshall(new Unpack(content));
            PublicChatMessage chat =
                    new PublicChatMessage();
            chat.uid = message.from.longValue();
            chat.sid = message.sid.longValue();
            chat.nickname = message.nick;
            chat.text = message.textChat.msg;
            chat.isReplay = true;
            if (!mReplayInfo.flowContentInfo.containsKey(time)){
                mReplayInfo.flowContentInfo.put(time,new ReplayFlowContentInfo());
            }
            ReplayFlowContentInfo replayFlowContentInfo = mReplayInfo.flowContentInfo.get(time);
            replayFlowContentInfo.channelMessages.add(chat);
        }
    }

    public class GiftFlowReplayProtocol extends BaseReplayProtocol {

        public GiftFlowReplayProtocol(String appid, int max, int min) {
            super(appid, max, min);
        }

        /**
         * The record is wrapped in a MobPacket, so the outer packet is decoded first and its data
         * field holds the gift broadcast.
         */
        @Override
        public void unString(int time, byte[] content) {
            PMobcli.MobPacket MobPacket = new PMobcli.MobPacket();
            MobPacket.unString(new ByteString(content));
            GiftProtocol.PPaidGiftBroadcastMerge pPaidGiftBroadcastMerge = new
                    GiftProtocol.PPaidGiftBroadcastMerge();
            pPaidGiftBroadcastMerge.unString(new ByteString(MobPacket.data));

            if (!mReplayInfo.flowContentInfo.containsKey(time)){
                mReplayInfo.flowContentInfo.put(time,new ReplayFlowContentInfo());
            }
            ReplayFlowContentInfo replayFlowContentInfo = mReplayInfo.flowContentInfo.get(time);
            replayFlowContentInfo.giftFloatList.add(pPaidGiftBroadcastMerge);
        }
    }

    public class ComboFloatEffectReplayProtocol extends BaseReplayProtocol {

        public ComboFloatEffectReplayProtocol(String appid, int max, int min) {
            super(appid, max, min);
        }

        /**
         * Uses the same two-layer decode as the gift flow. The effect goes to
         * comboFloatEffectsList, which onReplayTimeChanged sends but leaves out of the message
         * count.
         */
        @Override
        public void unString(int time, byte[] content) {
            PMobcli.MobPacket MobPacket = new PMobcli.MobPacket();
            MobPacket.unString(new ByteString(content));
            GiftProtocol.ComboFloatEffectsMobBC comboFloatEffect =
                    new GiftProtocol.ComboFloatEffectsMobBC();
            comboFloatEffect.unString(new ByteString(MobPacket.data));

            if (!mReplayInfo.flowContentInfo.containsKey(time)){
                mReplayInfo.flowContentInfo.put(time,new ReplayFlowContentInfo());
            }
            ReplayFlowContentInfo replayFlowContentInfo = mReplayInfo.flowContentInfo.get(time);
            replayFlowContentInfo.comboFloatEffectsList.add(comboFloatEffect);
        }
    }

    public class SubscribeReplayProtocol extends BaseReplayProtocol {

        public SubscribeReplayProtocol(String appid, int max, int min) {
            super(appid, max, min);
        }

        @Override
        public void unString(int time, byte[] content) {
            PMobcli.MobPacket mobPacket = new PMobcli.MobPacket();
            mobPacket.unString(new ByteString(content));
            SubscribeBroadcastProtocol.PMobileSubscribeBroadcastRsp pMobileSubscribeBroadcastRsp =
                    new SubscribeBroadcastProtocol.PMobileSubscribeBroadcastRsp();
            pMobileSubscribeBroadcastRsp.unString(new ByteString(mobPacket.data));
            SubscribeMessage msg = new SubscribeMessage();
            msg.nickname = pMobileSubscribeBroadcastRsp.mSubscribeBroadcastInfo.fansNick;
            msg.text = " \u5173\u6ce8\u4e86\u4e3b\u64ad";
            msg.channel_message_type = ChannelMessage.ChannelMsgType.SUBSCRIBE_MESSAGE_TYPE;
            msg.nobleLevel = StringUtils.safeParseInt(pMobileSubscribeBroadcastRsp.mSubscribeBroadcastInfo
                    .nobellevel);
            msg.isReplay = true;
            // Missing JSON keys give "" from optString, so each field is set only when present.
            // isCBA comes from the medal type when given (only "1" is true); otherwise it is
            // judged from the medal name.
            if (!StringUtils.isEmpty(pMobileSubscribeBroadcastRsp.mSubscribeBroadcastInfo.extInfo)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(pMobileSubscribeBroadcastRsp.mSubscribeBroadcastInfo.extInfo);
                    String groupMedalName = jsonObject.optString("treasureGroupMedalName");
                    String groupMedalType = jsonObject.optString("treasureGroupMedalType");
                    String groupMedalLevel = jsonObject.optString("treasureFansLevel");
                    String knightLevel = jsonObject.optString("knightLevel");
                    if (!StringUtils.isEmpty(groupMedalName)) {
                        msg.trueloveMedal = groupMedalName;
                    }
                    if (!StringUtils.isEmpty(groupMedalLevel)) {
                        msg.trueLoveLevel = StringUtils.safeParseInt(groupMedalLevel);
                    }
                    if (!StringUtils.isEmpty(knightLevel)) {
                        msg.knightLevel = StringUtils.safeParseInt(knightLevel);
                    }
                    if (!TextUtils.isEmpty(groupMedalType)) {
                        msg.isCBA = "1".equals(groupMedalType);
                    } else {
                        msg.isCBA = TreasureCBAMedal.isCBATreasure(msg.trueloveMedal);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            if (!mReplayInfo.flowContentInfo.containsKey(time)){
                mReplayInfo.flowContentInfo.put(time,new ReplayFlowContentInfo());
            }
            ReplayFlowContentInfo replayFlowContentInfo = mReplayInfo.flowContentInfo.get(time);
            replayFlowContentInfo.channelMessages.add(msg);
        }
    }

    @Override
    public void clear() {
        mReplayProtocolType = REPLAY_PROTOCOL_TYPE_OLD;
        if (mReplayInfo != null){
            mReplayInfo.clear();
        }
        if (mReplayManager != null){
            mReplayManager.destory();
            mReplayManager = null;
        }
    }

    @Override
    public int getReplayProtocolType() {
        return mReplayProtocolType;
    }

    @Override
    public long getReplayViewCount() {
        // Returns -1 when there is no ReplayInfo, the same value clear() leaves behind.
        return mReplayInfo != null?mReplayInfo.viewCount:-1;
    }
}
