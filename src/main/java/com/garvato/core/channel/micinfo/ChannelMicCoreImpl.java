/*
 * Keeps a local copy of a channel's mic queue: an ordered list whose index 0 is the first mic, a
 * uid-keyed cache of entries, and the person currently first on mic. queryTopMicInfo sends the
 * query; the server's reply and later queue-change broadcasts arrive in onReceive. Each one
 * rebuilds the list through parseQueryMicListIDsToAudienceInfo, refreshes card, profile, subscribe
 * and fan data for the first person, and notifies IChannelMicClient listeners. Nicknames requested
 * for queue members come back through the two IChannelLinkClient callbacks, which patch the list,
 * the cache and the first entry and notify again. clear() resets all of this state.
 */
package com.garvato.core.channel.micinfo;

import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.yy.mobile.ui.mic.uicore.IVirtualAudienceCore;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelUserInfo;
import com.garvato.core.channel.audience.AudienceProtocol;
import com.garvato.core.channel.miccard.IMicCardCore;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.media.IMediaMicFreeCore;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.subscribe.ISubscribeCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChannelMicCoreImpl extends AbstractBaseCore implements IChannelMicCore {
    private static final String TAG = "ChannelMicCoreImpl";
    /**
     * Main-looper handler used only to post the delayed detail requests after the first person on
     * mic changes.
     */
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());
    //list的第0个元素就是第1麦，1就是第2麦，如此类推
    private List<MicTopInfo> mMicQueueListInfo;
    /**
     * Uid-to-entry cache. A uid is added only when absent, so the first object seen for a uid
     * stays until clear(), even as the list is rebuilt with fresh objects. The broadcast path
     * reads its is_actual_time_name flag to decide who still needs a nickname lookup.
     */
    private HashMap<Long,MicTopInfo> hashMapLinkedList;
    /**
     * Channel ids from the last response or broadcast, reused by the delayed requests and the
     * notifications; clear() sets both to 0.
     */
    private long topCid;
    private long subCid;
    /**
     * First person on mic, or a placeholder with an empty name and the default uid when the queue
     * is empty.
     */
    private MicTopInfo firstMicTopInfo;

    public ChannelMicCoreImpl() {
        CoreManager.addClient(this);
        ChannelMicProtocol.registerProtocols();
        initFirstMicTopInfo();
        mMicQueueListInfo = new ArrayList<>();
        hashMapLinkedList = new HashMap<>();
    }

    /**
     * Only the name is set; uid keeps the MicTopInfo default, and that uid is what the empty-queue
     * paths pass to reqQueryMicCard.
     */
    private void initFirstMicTopInfo() {
        firstMicTopInfo = new MicTopInfo();
        firstMicTopInfo.name = "";
    }

    /**
     * Handles two min types under the mobile-userinfo max type, the query response and the
     * queue-changed broadcast; any other message is ignored.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        if (protocol.getMaxType().equals(ChannelMicProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO)) {
            if (protocol.getMinType().equals(ChannelMicProtocol.QueryMicInfoRsp.sMinType)) {
                ChannelMicProtocol.QueryMicInfoRsp rsp = (ChannelMicProtocol.QueryMicInfoRsp) protocol;
                //初始化，解析消息，缓存数据
                this.topCid = rsp.topCid.longValue();
                this.subCid = rsp.subCid.longValue();
                //麦队列有人，且有更新，刷新麦队列
                if (rsp.micQueueList.size() > 0) {
                    // The list is rebuilt in server order; since micQueueList is non-empty here,
                    // the list is too, so get(0) cannot fail.
                    parseQueryMicListIDsToAudienceInfo(rsp.micQueueList, rsp.nobleInfoStructextendInfo);
                    MicTopInfo topMicInfo = mMicQueueListInfo.get(0); //得到麦上第一个人信息
                    firstMicTopInfo = topMicInfo;
                    // The card is cleared before it is requested again, so the old first person's
                    // card is not shown meanwhile.
                    CoreFactory.getCore(IMicCardCore.class).clear();
                    CoreFactory.getCore(IMicCardCore.class).reqQueryMicCard(topCid, subCid, topMicInfo.uid);
                    CoreManager.getCore(IProfileCore.class).requestProfile(topMicInfo.uid);
                    CoreFactory.getCore(ISubscribeCore.class).querySubscribe(topMicInfo.uid);
                    CoreFactory.getCore(IProfileCore.class).queryFansNum(topMicInfo.uid);
                    notifyClients(IChannelMicClient.class, "onQueryTopMicInfo", topCid, subCid, firstMicTopInfo);
                    notifyClients(IChannelMicClient.class, "onAudienceQueryTopMicInfo", mMicQueueListInfo);

                    //查询麦列表所有人的详细信息，获取昵称
                    CoreManager.getChannelLinkCore().requestChannelUserInfos(getchannelUids(rsp.micQueueList));
                } else {//空有空，没人，清空麦列表

                    // Empty queue: reset to the placeholder, request a card for its default uid
                    // and send the empty list, so listeners drop their old data.
                    initFirstMicTopInfo();
                    mMicQueueListInfo.clear();
                    //没有人在麦上，但也要置一下，通知排麦界面，清空数据.
                    CoreFactory.getCore(IMicCardCore.class).clear();
                    CoreFactory.getCore(IMicCardCore.class).reqQueryMicCard(topCid, subCid, firstMicTopInfo.uid);
                    notifyClients(IChannelMicClient.class, "onQueryTopMicInfo", topCid, subCid, firstMicTopInfo);
                    notifyClients(IChannelMicClient.class, "onAudienceQueryTopMicInfo", mMicQueueListInfo);
                }
                // The log prints the list only when it has 10 or fewer entries; with 25 entries it
                // prints just "25".
                MLog.info(TAG, "onQueryTopMicInfo rsp.result = " + rsp.result + " topCid = " + topCid + " subCid = " + subCid + " rsp.micQueueList.size = " + rsp.micQueueList.size() + " mMicQueueListInfo =" + ((mMicQueueListInfo.size() > 10) ? mMicQueueListInfo.size() : mMicQueueListInfo));


            } else if (protocol.getMinType().equals(ChannelMicProtocol.MicQueueChanedBroadcast.sMinType)) {//麦列表变化广播，麦列表各麦位上的人变化，需要更新麦列表
                ChannelMicProtocol.MicQueueChanedBroadcast rsp = (ChannelMicProtocol.MicQueueChanedBroadcast) protocol;
                topCid = rsp.topCid.longValue();
                subCid = rsp.subCid.longValue();
                if (rsp.micQueueList.size() > 0) {

                    // Read before the rebuild replaces the list, so the old and new first uids can
                    // be compared afterwards.
                    long originalFirstMicTopInfoId = firstMicTopInfo.uid;
                    // needToinsideList collects queue members with no cached entry, or whose
                    // cached name a channel-user-info reply has not yet confirmed
                    // (is_actual_time_name false); only those are looked up again.
                    parseQueryMicListIDsToAudienceInfo(rsp.micQueueList, rsp.nobleInfoStructextendInfo);
                    LinkedList<ChannelMicProtocol.MicInfoMarshall> needToinsideList = new LinkedList<ChannelMicProtocol.MicInfoMarshall>();
                    for(int i = 0; i < rsp.micQueueList.size();i++) {
                        MicTopInfo cacheMicTopInfo   = getMapChannelMicDetailedInfoToAudienceInfo(rsp.micQueueList.get(i).getUid());
                        if(cacheMicTopInfo != null) {
                            // Copies the cached name into the new list entry only when the server
                            // sent that entry with an empty name.
                            updateChannelMicDetailedNameInfo(cacheMicTopInfo);
                        }
                        if(cacheMicTopInfo == null || !cacheMicTopInfo.is_actual_time_name) {
                            needToinsideList.add(rsp.micQueueList.get(i));
                        }
                    }
                    //更新完数据后，检查排麦的第1个人是否变化，确定是否需要更新麦上小卡片用户信息
                    MicTopInfo temp = mMicQueueListInfo.get(0);
                    long newFistMicTopInfoId = temp.uid;
                    firstMicTopInfo = temp;

                    // Detail requests go out only when the first uid changes; a broadcast that
                    // reorders lower positions just refreshes the list.
                    if (originalFirstMicTopInfoId != newFistMicTopInfoId) {
                        //麦上人变了更新一下麦上人小卡片信息，更新profile, 更新粉丝数
                        CoreFactory.getCore(IMicCardCore.class).clear(); //麦上人变了，麦上小卡片信息也要清空
                        // nextInt(4) yields 0 to 3, so the delay is 0, 1000, 2000 or 3000 ms. The
                        // Runnable reads firstMicTopInfo when it runs, so if a later broadcast
                        // replaces the first person first, the requests go to the newer one.
                        int time = new Random().nextInt(4); //在0~3秒内产生的随机数
                        safeDispatchHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CoreFactory.getCore(IMicCardCore.class).reqQueryMicCard(topCid, subCid, firstMicTopInfo.uid);
                                CoreManager.getCore(IProfileCore.class).requestProfile(firstMicTopInfo.uid);
                                CoreFactory.getCore(ISubscribeCore.class).querySubscribe(firstMicTopInfo.uid);
                                CoreFactory.getCore(IProfileCore.class).queryFansNum(firstMicTopInfo.uid);
                            }
                        }, time * 1000);
                        // onMicQueueChanged fires only when the first person changes;
                        // onAudienceQueryTopMicInfo below fires on every non-empty broadcast.
                        notifyClients(IChannelMicClient.class, "onMicQueueChanged", topCid, subCid, firstMicTopInfo);
                    }
                    notifyClients(IChannelMicClient.class, "onAudienceQueryTopMicInfo", mMicQueueListInfo);
                    //需要到服务器查一下这些人的昵称
                    if(needToinsideList.size() > 0)
                        CoreManager.getChannelLinkCore().requestChannelUserInfos(getchannelUids(needToinsideList));

                } else {//空有空，没人，清空麦列表
                    // Same empty-queue reset as the query path, except that listeners get
                    // onMicQueueChanged instead of onQueryTopMicInfo.
                    initFirstMicTopInfo();
                    mMicQueueListInfo.clear();
                    //没有人在麦上，但也要置一下，通知排麦界面，清空数据.
                    CoreFactory.getCore(IMicCardCore.class).clear();
                    CoreFactory.getCore(IMicCardCore.class).reqQueryMicCard(topCid, subCid, firstMicTopInfo.uid);
                    notifyClients(IChannelMicClient.class, "onMicQueueChanged", topCid, subCid, firstMicTopInfo);
                    notifyClients(IChannelMicClient.class, "onAudienceQueryTopMicInfo", mMicQueueListInfo);
                }
                MLog.info(TAG, "onMicQueueChanged  topCid = " + topCid + " subCid = " + subCid + " rsp.micQueueList.size = " + rsp.micQueueList.size() + " mMicQueueListInfo =" + ((mMicQueueListInfo.size() > 10) ? mMicQueueListInfo.size() : mMicQueueListInfo));
            }
        }
    }

    // 查询麦列表信息
    @Override
    public void queryTopMicInfo(long topCid, long subCid, int size) {
        // If either id is 0, nothing is sent beyond this log line, so no response will arrive to
        // update the queue.
        MLog.info(TAG, "channel queryTopMicInfo request size = " + size + " topCid = " + topCid + " subCid = " + subCid);
        if (topCid != 0 && subCid != 0) {
            ChannelMicProtocol.QueryMicInfoReq req = new ChannelMicProtocol.QueryMicInfoReq();
            req.topCid = Uint32.toUInt(topCid);
            req.subCid = Uint32.toUInt(subCid);
            req.size = Uint32.toUInt(size);
            CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(5000, 2, 0.5F));
        }
    }

    @Override
    public List<MicTopInfo> getMicQueueListInfo() {
        // Hands out the live list, not a copy, so a caller that changes it changes this core's
        // state.
        return mMicQueueListInfo != null ? mMicQueueListInfo : new ArrayList<MicTopInfo>();
    }


    /**
     * Applies one user's fresh nickname in three places: the cache entry, the matching list entry
     * and firstMicTopInfo.
     */
    private void changeMicQueueListInfo(MicTopInfo audienceInfo) {
        if (audienceInfo != null) {
            MicTopInfo tempCache = hashMapLinkedList.get(audienceInfo.uid);
            // The cache is updated only when both names are non-null; it is then marked confirmed
            // even if the new name is empty, though an empty name never replaces the old one.
            if (tempCache != null && tempCache.name != null && audienceInfo.name != null) {
                if (!tempCache.name.equals(audienceInfo.name) && !TextUtils.isEmpty(audienceInfo.name))
                    tempCache.name = audienceInfo.name;
                tempCache.is_actual_time_name = true;
                hashMapLinkedList.put(tempCache.uid, tempCache);
                MLog.debug("ChannelMicCoreImpl", "changeMicQueueListInfo: hashMapLinkedLis cacheTopInfo.uid = " + tempCache.uid + " cacheTopInfo.name = " + tempCache.name);
            }

            if (mMicQueueListInfo != null && mMicQueueListInfo.size() > 0) {
                // The probe from onChangeCurrentChannelUserInfo carries only a uid and a name, so
                // contains and indexOf find an entry only if MicTopInfo equality matches on those
                // fields.
                if (mMicQueueListInfo.contains(audienceInfo)) {
                    if (audienceInfo.name != null) {
                        // A non-null name marks the entry confirmed; the name itself and the
                        // notification change only for a non-empty name.
                        mMicQueueListInfo.get(mMicQueueListInfo.indexOf(audienceInfo)).is_actual_time_name = true;
                        if (!TextUtils.isEmpty(audienceInfo.name)) {
                            mMicQueueListInfo.get(mMicQueueListInfo.indexOf(audienceInfo)).name = audienceInfo.name;
                            notifyClients(IChannelMicClient.class, "onAudienceQueryTopMicInfo", mMicQueueListInfo);
                        }
                    }
                }
                // Both onReceive paths make firstMicTopInfo the same object as the list's first
                // entry. In that case the list update above has already set its name, and this
                // branch notifies only when the two are separate objects with different names.
                if (firstMicTopInfo.uid == audienceInfo.uid) {
                    if (audienceInfo.name != null && !TextUtils.equals(firstMicTopInfo.name, audienceInfo.name) && !TextUtils.isEmpty(audienceInfo.name)) {
                        firstMicTopInfo.name = audienceInfo.name;
                        MLog.info("ChannelMicCoreImpl", "changeMicQueueListInfo: onUpdateTopMicInfoNickName firstMicTopInfo.name = " + firstMicTopInfo.name);
                        notifyClients(IChannelMicClient.class, "onUpdateTopMicInfoNickName", topCid, subCid, firstMicTopInfo);
                    }
                }
            } else {
                MLog.info(TAG, "mMicQueueListInfo is null or size is 0");
            }
        }
    }

    /**
     * Batch form for several users: one list notification at most, sent after the loop, then a
     * single check of the first entry.
     */
    private void changeMicQueueListInfo(List<MicTopInfo> audienceInfoList) {
        if (mMicQueueListInfo != null && mMicQueueListInfo.size() > 0 && audienceInfoList != null && audienceInfoList.size() > 0) {
            boolean needNotify = false;
            for (MicTopInfo audienceInfo : audienceInfoList) {

                if (audienceInfo != null) {
                    MicTopInfo tempCache = hashMapLinkedList.get(audienceInfo.uid);
                    if (tempCache != null && tempCache.name != null && audienceInfo.name != null) {
                        // Unlike the single-user form, any different name replaces the cached one;
                        // the only caller passes non-empty names only.
                        if (!tempCache.name.equals(audienceInfo.name))
                            tempCache.name = audienceInfo.name;
                        tempCache.is_actual_time_name = true;
                        hashMapLinkedList.put(tempCache.uid, tempCache);
                        MLog.debug("ChannelMicCoreImpl", "changeMicQueueListInfo: hashMapLinkedList cacheTopInfo.uid = " + tempCache.uid + " cacheTopInfo.name = " + tempCache.name);
                    }
                    //更新最新信息
                    if (mMicQueueListInfo.contains(audienceInfo)) {
                        if (audienceInfo.name != null) {
                            mMicQueueListInfo.get(mMicQueueListInfo.indexOf(audienceInfo)).is_actual_time_name = true;
                            if (!TextUtils.isEmpty(audienceInfo.name)) {
                                mMicQueueListInfo.get(mMicQueueListInfo.indexOf(audienceInfo)).name = audienceInfo.name;
                                needNotify = true;
                            }
                        }
                    }
                }
            }
            if (needNotify) {
                notifyClients(IChannelMicClient.class, "onAudienceQueryTopMicInfo", mMicQueueListInfo);
            }
            //检查麦上第一个人信息是否变化
            if (mMicQueueListInfo.size() > 0 && (firstMicTopInfo != null) && (firstMicTopInfo.uid == mMicQueueListInfo.get(0).uid && !TextUtils.equals(firstMicTopInfo.name, mMicQueueListInfo.get(0).name))) {
                firstMicTopInfo.name = mMicQueueListInfo.get(0).name;
                MLog.info("ChannelMicCoreImpl", "changeMicQueueListInfo: onUpdateTopMicInfoNickName firstMicTopInfo.name = " + firstMicTopInfo.name);
                notifyClients(IChannelMicClient.class, "onUpdateTopMicInfoNickName", topCid, subCid, firstMicTopInfo);
            }
        } else {
            MLog.debug(TAG, " mMicQueueListInfo is null or size is 0");
        }
    }

    /**
     * Also clears the virtual-audience core, so both caches reset together.
     */
    @Override
    public void clear() {
        initFirstMicTopInfo();
        mMicQueueListInfo.clear();
        hashMapLinkedList.clear();
        topCid = 0;
        subCid = 0;
        ICoreManager.getCore(IVirtualAudienceCore.class).clear();
    }

    /**
     * Rebuilds the list from the server entries in order, each as a new MicTopInfo. The nickname
     * comes from the entry, is replaced by the noble map's value when present, and then by a
     * cached channel-user-info name, which also marks it confirmed. Speaking state is looked up
     * only for users who have noble data.
     */
    private void parseQueryMicListIDsToAudienceInfo(LinkedList<ChannelMicProtocol.MicInfoMarshall> subAudienceInfos, Map<String, ChannelMicProtocol.NobleInfoStruct> nobleInfoStructextendInfo) {
        mMicQueueListInfo.clear();
        for (ChannelMicProtocol.MicInfoMarshall subIds : subAudienceInfos) {
            MicTopInfo audienceInfo = new MicTopInfo();
            audienceInfo.uid = subIds.getUid();
            audienceInfo.name = subIds.getNickName();
            ChannelMicProtocol.NobleInfoStruct nobleInfoStruct;
            // The noble map is keyed by the uid as a decimal string, e.g. uid 12345 is looked up
            // as "12345".
            nobleInfoStruct = nobleInfoStructextendInfo.get(String.valueOf(audienceInfo.uid));
            //得到用户的贵族等级，角标等级等信息
            if (nobleInfoStruct != null && !FP.empty(nobleInfoStruct.nobleInfoStructMap)) {
                LongSparseArray<Integer> longSparseArray = CoreManager.getCore(IMediaMicFreeCore.class).getChannelSpeakListSpeaker();
                if (longSparseArray != null && longSparseArray.size() > 0) {
                    // An absent uid defaults to 0, so only a stored value of 1 counts as speaking.
                    int tempCheckStatus = longSparseArray.get(audienceInfo.uid, Integer.valueOf(0));
                    audienceInfo.isSpeaking = (tempCheckStatus == 1) ? true : false;
                } else {
                    audienceInfo.isSpeaking = false;
                }
                // This replaces the entry's nickname with the map's value, which is null if the
                // map lacks the nickname key.
                audienceInfo.name = nobleInfoStruct.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_NickName);
                audienceInfo.nobleLevel = parseInt(nobleInfoStruct.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_NobleLevel));
                audienceInfo.guardianLevel = parseInt(nobleInfoStruct.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_GuardianLevel));
                audienceInfo.portraitIndex = parseInt(nobleInfoStruct.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_systemLogoIdx));
                audienceInfo.portraitUrl = nobleInfoStruct.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_customLogoUrl);
                audienceInfo.isAnchor = parseInt(nobleInfoStruct.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_isAnchor));
                //查看结果，单条数据的最新结果
                ChannelUserInfo channelUserInfo = CoreManager.getChannelLinkCore().getCurrentCacheChannelUserInfo(audienceInfo.uid);
                if (channelUserInfo != null && !TextUtils.isEmpty(channelUserInfo.name)) {
                    audienceInfo.name = channelUserInfo.name;
                    audienceInfo.is_actual_time_name=true;
                }
            }
            // An existing cache entry is kept, so it keeps its confirmed flag; the list gets the
            // fresh object.
            if(!hashMapLinkedList.containsKey(audienceInfo.uid)) {
                hashMapLinkedList.put(audienceInfo.uid,audienceInfo);
            }
            mMicQueueListInfo.add(audienceInfo);
        }

    }

    /**
     * The list entry's name is filled only when empty, so a non-empty name sent by the server is
     * kept.
     */
    private void updateChannelMicDetailedNameInfo(MicTopInfo audienceInfo) {
        if (mMicQueueListInfo.contains(audienceInfo)) {
            if (TextUtils.isEmpty(mMicQueueListInfo.get(mMicQueueListInfo.indexOf(audienceInfo)).name)) {
                mMicQueueListInfo.get(mMicQueueListInfo.indexOf(audienceInfo)).name = audienceInfo.name;
            }
        }
    }



    /**
     * Returns null for a null uid, an empty cache or an unknown uid; otherwise the cached object
     * itself, which callers may change.
     */
    @Override
    public MicTopInfo getMapChannelMicDetailedInfoToAudienceInfo(Long uid) {
        MicTopInfo audienceInfo = null;
        if (uid != null) {
            if (hashMapLinkedList != null && hashMapLinkedList.size() > 0 && hashMapLinkedList.containsKey(uid)) {
                audienceInfo = hashMapLinkedList.get(uid);
            }
        }
        return audienceInfo;
    }

    //获取麦序列表的uid
    private List<Long> getchannelUids(List<ChannelMicProtocol.MicInfoMarshall> micInfoMarshalls) {
        // Each Uint32 uid is widened to a Long, in queue order, for the channel user info request.
        List<Long> channelUids = new LinkedList<>();
        for (ChannelMicProtocol.MicInfoMarshall micInfoMarshall : micInfoMarshalls) {
            channelUids.add(Long.valueOf(micInfoMarshall.uid.longValue()));
        }
        return channelUids;
    }

    /**
     * parse int from string, will return 0 if fail
     */
    private int parseInt(String str) {
        // Null or empty gives 0 without logging. Text that is not a number, or out of int range
        // such as "3000000000", is logged and also gives 0.
        if (str == null || str.length() == 0) return 0;
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            MLog.error(TAG, "parseInt error! str = " + str + ", error = " + e.toString());
        }
        return result;
    }

    /**
     * parse long from string, will return 0 if fail
     */
    private long parseLong(String str) {
        // Same as parseInt but for long; the log message still says parseInt.
        if (str == null || str.length() == 0) return 0L;
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (NumberFormatException e) {
            MLog.error(TAG, "parseInt error! str = " + str + ", error = " + e.toString());
        }
        return result;
    }

    //修改信息后重新获取到的频道人员资料
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChangeCurrentChannelUserInfo(ChannelUserInfo channelUserInfo) {
        // Ignored while the queue is empty, or for a missing user, a non-positive userId or an
        // empty name.
        if (mMicQueueListInfo.size() > 0 && channelUserInfo != null && channelUserInfo.userId > 0 && !TextUtils.isEmpty(channelUserInfo.name)) {
            MicTopInfo recievedChangedAudienceInfo = new MicTopInfo();
            recievedChangedAudienceInfo.name = channelUserInfo.name;
            recievedChangedAudienceInfo.uid = channelUserInfo.userId;
            changeMicQueueListInfo(recievedChangedAudienceInfo);
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onQueryCurrentChannelUserInfo(List<ChannelUserInfo> channelUserInfos) {
        // Users with empty names are skipped; if none are left, the batch method only logs and
        // returns.
        if (!FP.empty(channelUserInfos) && mMicQueueListInfo.size() > 0) {
            List<MicTopInfo> listMicTopInfo = new ArrayList<>();
            for (ChannelUserInfo channelUserInfo : channelUserInfos) {
                if (!TextUtils.isEmpty(channelUserInfo.name)) {
                    MicTopInfo recievedChangedAudienceInfo = new MicTopInfo();
                    recievedChangedAudienceInfo.name = channelUserInfo.name;
                    recievedChangedAudienceInfo.uid = channelUserInfo.userId;
                    listMicTopInfo.add(recievedChangedAudienceInfo);
                }
            }
            changeMicQueueListInfo(listMicTopInfo);
        }
    }

    @Override
    public void updateChannelMicDetailedInfoSpeakState(long uid, int speak){
        // Only speak == 1 means speaking; any other value clears the flag.
        if(mMicQueueListInfo.size() > 0) {
            MicTopInfo temp = new MicTopInfo();
            temp.uid = uid;
            if (mMicQueueListInfo.contains(temp)) {
                mMicQueueListInfo.get(mMicQueueListInfo.indexOf(temp)).isSpeaking = (speak == 1) ? true : false;
                MLog.debug(TAG, "updateChannelMicDetailedInfoSpeakState uid = "+uid+" speak = "+speak);
                notifyClients(IChannelMicClient.class, "onAudienceQueryTopMicInfo", mMicQueueListInfo);
            }
            // The cache entry can be a separate object from the list entry, so its flag is set on
            // its own and needs no notification.
            if(hashMapLinkedList.containsKey(temp.uid))
                    hashMapLinkedList.get(temp.uid).isSpeaking = (speak == 1) ? true : false;
        }
    }

    @Override
    public MicTopInfo getTopMicInfo() {
        // Falls back to firstMicTopInfo when the list is empty. A null name is set to "" on the
        // stored object itself, not on a copy.
        MicTopInfo recivedName = (mMicQueueListInfo != null) && mMicQueueListInfo.size() > 0 ? mMicQueueListInfo.get(0) : firstMicTopInfo;
        if(recivedName == null) {
            recivedName = new MicTopInfo();
        }
        if (recivedName.name==null)
            recivedName.name = "";
        return recivedName;
    }
}
