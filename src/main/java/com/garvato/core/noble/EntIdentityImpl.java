/*
 * Keeps noble-rank state for the entertainment module. It turns server responses into local caches
 * and into static fields shared through EntIdentity, and it schedules display items on the
 * "noble_growup" message queue. Query results pass through onNobleInfoRsp, which fills two
 * size-capped LongSparseArray caches and reports to IEntIdentityClient listeners. nobleNoticeRsp
 * works out the overdue status and stores a click-state notice object as JSON in CommonPref. Three
 * enQueue overloads pick a display delay and put the current user's own items at the head of the
 * queue. onLogout resets the shared user state and cancels every pending callback on the handler.
 */
package com.garvato.core.noble;

import android.os.Handler;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.melvirex.duowan.mobile.utils.FP;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.userinterfaceQueue.QueueFactory;
import com.garvato.core.channel.userinterfaceQueue.QueueManager;
import com.garvato.core.channel.userinterfaceQueue.QueueMessage;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EntIdentityImpl extends AbstractBaseCore implements IEntIdentityCore {
    public static final String ISCLOSENOBLETIPS = "isCloseNobleTips";
    public static final String TITLE_READ_DOT = "title_red_dot";
    public static final String CLICK_TYPE_ME = "click_type_me";
    public static final String CLICK_TYPE_HEAD = "click_type_head";
    public static final String NOBLEDUE_NOTICE = "nobledue_notice";
    static final int CACHE_TIME = 60000;
    /**
     * Size cap for mCachedNobleLevelArray and mCachedNobleInfos. When a cache is full, removeAt(0)
     * drops index 0, which in a LongSparseArray (kept sorted by key) is the smallest uid, not the
     * oldest entry.
     */
    private static final int MAX_CACHE_SIZE = 40;
    /**
     * Maps uid to NobleInfo for every response entry with a positive uid. getCachedUserNobleLevel
     * reads it without sending any request.
     */
    private LongSparseArray<NobleInfo> mCachedNobleLevelArray = new LongSparseArray();
    /**
     * Filled only from responses that carry exactly one entry. Each value keeps the Uint32-keyed
     * map with its save time in milliseconds.
     */
    private LongSparseArray<CachedNobleInfo> mCachedNobleInfos = new LongSparseArray();
    private LongSparseArray<CachedNobleInfo> mCachedNobleInfos2 = new LongSparseArray();
    /**
     * Runs the retry, queryTask and ActivityOverDueTask runnables. onLogout clears everything
     * pending on it with a null token.
     */
    private Handler handler = new SafeDispatchHandler();
    private long nobleOverDueTime = 0;
    /**
     * Counted down by ActivityOverDueTask in steps of 30. Each step is posted 30 seconds apart.
     */
    private long activityOverDueTime = 0;
    /**
     * A plain stored flag: setShowRedDot writes it and isShowRedDot reads it back, with no other
     * logic here.
     */
    private boolean showRedDot = false;
    private long queryTime = 0;

    /**
     * Registers this object for CoreEvent dispatch and registers the noble protocols. It also
     * obtains the "noble_growup" queue and marks it stopped before anything is added to it.
     */
    public EntIdentityImpl() {
        ICoreManager.addClient(this);
        NobleProtocol.registerProtocols();
        QueueFactory.createQueueManager("noble_growup").setStop(true);
    }

    @Override
    public boolean isShowRedDot() {
        return showRedDot;
    }

    @Override
    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    @Override
    public void queryNobleInfo(Vector<Uint32> uids, long topCid, long subCid) {
       
    }

    @Override
    public void nobleChatSend(String message, String nickName, long msgIndex, long sid, long ssid, Map<String, String> mapInfo) {
       
    }

    @Override
    public void queryNobleChatRemain(Map<String, String> map) {
       
    }

    /**
     * 获取贵族过期时间
     */
    @Override
    public void queryNobleOverDue(final long uid) {
       
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {

    }

    /**
     * Builds a purchase broadcast item from the protocol map and queues it. The display delay
     * falls as the level rises, and the buyer's own broadcast goes to the front of the queue.
     */
    private void enQueue(String uid, Map<Uint32, String> nobleBuyBCInfo, boolean isMyself) {
        MLog.debug(this, "enQueue nobleBuyBCInfo " + nobleBuyBCInfo + ",isMyself=" + isMyself);
        QueueMessage buyBc = new QueueMessage();
        EntIdentity.BuyNobleBcInfo BuyNobleBcInfo = new EntIdentity.BuyNobleBcInfo();
        BuyNobleBcInfo.uid = StringUtils.safeParseLong(uid);
        BuyNobleBcInfo.level = StringUtils.safeParseInt(nobleBuyBCInfo.get(NobleProtocol.BuyNobleBc.LEVEL));
        BuyNobleBcInfo.nick = nobleBuyBCInfo.get(NobleProtocol.BuyNobleBc.NICK);
        buyBc.object = BuyNobleBcInfo;
        final String knight = nobleBuyBCInfo.get(NobleProtocol.BuyNobleBc.NOBLE_CREATE_TYPE);
        // type becomes 1 only when NOBLE_CREATE_TYPE equals "9" or "19". For any other value,
        // including null, it keeps its default.
        if ("9".equals(knight) || "19".equals(knight)) {
            BuyNobleBcInfo.type = 1;
        }
        // Thresholds are checked from the highest down. Level 7 gives a 2000 ms delay, level 4
        // gives 3000 ms, and level 2 gives 5000 ms.
        if (BuyNobleBcInfo.level >= 6) {
            buyBc.delay = 2 * 1000;
        } else if (BuyNobleBcInfo.level >= 3) {
            buyBc.delay = 3 * 1000;
        } else {
            buyBc.delay = 5 * 1000;
        }
        if (isMyself) {
            QueueFactory.createQueueManager("noble_growup").addFirst(buyBc);
        } else {
            QueueFactory.createQueueManager("noble_growup").add(buyBc);
        }
    }


    /**
     * showGifCD is read as seconds and converted to milliseconds. A value of 4 gives a 4000 ms
     * delay, and 0 falls back to 6000 ms.
     */
    private void enQueue(EntIdentity.NobleGrowthInfo noblegrowthInfo, boolean isMyself) {
        QueueMessage queueMessage = new QueueMessage();
        if (noblegrowthInfo.showGifCD == 0) {
            queueMessage.delay = 6 * 1000;
        } else {
            queueMessage.delay = 1000 * noblegrowthInfo.showGifCD;
        }
        queueMessage.object = noblegrowthInfo;
        if (isMyself) {
            QueueFactory.createQueueManager("noble_growup").addFirst(queueMessage);
        } else {
            QueueFactory.createQueueManager("noble_growup").add(queueMessage);
        }
    }

    /**
     * An entry effect with showInChn 2 or 3 is always shown for 4000 ms; any other value keeps its
     * current showTime. The item goes into both EntIdentity.nobleVipEnterChannelList and the queue
     * on the same side, so the two stay in the same order. The current user goes to the front and
     * everyone else to the back.
     */
    private void enQueue(EntIdentity.NobleVipEnterChannelInfo noblegrowthInfo) {
        if (noblegrowthInfo.showInChn == 2) {
            noblegrowthInfo.showTime = 4000;
        } else if (noblegrowthInfo.showInChn == 3) {
            noblegrowthInfo.showTime = 4000;
        }
        if (noblegrowthInfo.uid == ICoreManager.getCore(IAuthCore.class).getUserId()) {
            EntIdentity.nobleVipEnterChannelList.addFirst(noblegrowthInfo);
            QueueMessage queueMessage = new QueueMessage();
            queueMessage.delay = noblegrowthInfo.showTime;
            queueMessage.object = noblegrowthInfo;
            QueueFactory.createQueueManager("noble_growup").addFirst(queueMessage);
        } else {
            EntIdentity.nobleVipEnterChannelList.addLast(noblegrowthInfo);
            QueueMessage queueMessage = new QueueMessage();
            queueMessage.delay = noblegrowthInfo.showTime;
            queueMessage.object = noblegrowthInfo;
            QueueFactory.createQueueManager("noble_growup").add(queueMessage);
        }
    }

    /**
     * Scales entry-effect display time by load. It counts the NobleVipEnterChannelInfo messages
     * pending in QueueManager.getInstance(). With more than 30 pending, showInChn 2 gets 3000 ms
     * and showInChn 3 gets 1000 ms. Otherwise they get 6000 ms and 3000 ms. Other showInChn values
     * are left untouched. For example, 31 pending messages and showInChn 3 give a showTime of
     * 1000.
     */
    private void updateTime(EntIdentity.NobleVipEnterChannelInfo noblegrowthInfo) {
        int count = 0;
        for (QueueMessage message : QueueManager.getInstance().getMessages()) {
            if (message.object instanceof EntIdentity.NobleVipEnterChannelInfo) {
                count++;
            }
        }
        if (count > 30) {
            if (noblegrowthInfo.showInChn == 2) {
                noblegrowthInfo.showTime = 3000;
            } else if (noblegrowthInfo.showInChn == 3) {
                noblegrowthInfo.showTime = 1000;
            }
        } else {
            if (noblegrowthInfo.showInChn == 2) {
                noblegrowthInfo.showTime = 6000;
            } else if (noblegrowthInfo.showInChn == 3) {
                noblegrowthInfo.showTime = 3000;
            }
        }
    }

    /**
     * Converts each string-keyed server item into a Uint32-keyed map, copying only the keys that
     * are present. It updates the caches and the user's own shared info, then reports the whole
     * list.
     */
    private void onNobleInfoRsp(NobleProtocol.PNobleMobQueryInfoByUidsRsp rsp) {
        List<Map<Uint32, String>> nobleinfo = new ArrayList();
        for (Map<String, String> item : rsp.infos) {
            Map<Uint32, String> map = new HashMap();
            if (item.get("uid") != null) {
                map.put(NobleProtocol.NobleInfoRsp.KEY_UID, item.get("uid"));
            }
            if (item.get("nick") != null) {
                map.put(NobleProtocol.NobleInfoRsp.KEY_NICK, item.get("nick"));
            }
            if (item.get("nobelLevel") != null) {
                map.put(NobleProtocol.NobleInfoRsp.KEY_NOBLE_LEVEL, item.get("nobelLevel"));
            }
            if (item.get("hasSeat") != null) {
                map.put(NobleProtocol.NobleInfoRsp.KEY_NOBLE_HAS_SEAT, item.get("hasSeat"));
            }
            if (item.get("actNobleType") != null) {
                map.put(NobleProtocol.NobleInfoRsp.KEY_NOBLE_ACTNOBLETYPE, item.get("actNobleType"));
            }

            // Entries whose uid is missing or not positive are still added to the listener list,
            // but they are not cached in mCachedNobleLevelArray.
            long uid = StringUtils.safeParseLong(item.get("uid"));
            if (uid > 0) {
                int level = StringUtils.safeParseInt(item.get("nobelLevel"));
                // For the logged-in user, the shared UserNobleInfo is refreshed. A missing nick
                // becomes "" and a missing actNobleType becomes 0.
                if (uid == ICoreManager.getCore(IAuthCore.class).getUserId()) {
                    EntIdentity.UserNobleInfo.uid = uid;
                    EntIdentity.UserNobleInfo.level = level;
                    EntIdentity.UserNobleInfo.nick = item.get("nick") != null ? item.get("nick") : "";
                    EntIdentity.UserNobleInfo.actNobleType = item.get("actNobleType") != null ? StringUtils.safeParseInt(item.get("actNobleType")) : 0;
                }
                // Evicts before inserting so the cache never grows past MAX_CACHE_SIZE. The
                // eviction also happens when the uid is already present and put would only replace
                // its value.
                if (mCachedNobleLevelArray.size() >= MAX_CACHE_SIZE) {
                    mCachedNobleLevelArray.removeAt(0);
                }
                NobleInfo nInfo = new NobleInfo();
                nInfo.uid = uid;
                nInfo.level = level;
                nInfo.actNobleType = item.get("actNobleType") != null ? StringUtils.safeParseInt(item.get("actNobleType")) : 0;
                mCachedNobleLevelArray.put(uid, nInfo);
            }
            nobleinfo.add(map);
            // Only single-entry responses feed mCachedNobleInfos. The key is the parsed uid, even
            // when that uid is not positive.
            if (rsp.infos.size() == 1) {
                if (mCachedNobleInfos.size() >= MAX_CACHE_SIZE) {
                    mCachedNobleInfos.removeAt(0);
                }
                CachedNobleInfo cachedNobleInfo = new CachedNobleInfo();
                cachedNobleInfo.saveTime = System.currentTimeMillis();
                cachedNobleInfo.map = map;
                mCachedNobleInfos.put(uid, cachedNobleInfo);
            }
        }
        // Listeners get the numeric result code and the converted maps, in the same order as
        // rsp.infos.
        notifyClients(IEntIdentityClient.class, "onNobleInfoRsp", rsp.result.intValue(), nobleinfo);
    }

    /**
     * Works in two passes. For the logged-in user, it first derives the overdue status and end
     * time from EntIdentity.currentNobleGrowthInfo. Status is 2 for a non-noble (level 0), 1 for
     * overdue and 0 for active. The remaining seconds are added to the current epoch second, so
     * 3600 s left at second 1000 stores overTime "4600". It then repeats the status calculation
     * from the response fields and updates the stored notice.
     */
    private void nobleNoticeRsp(NobleProtocol.PMobNobelGrowupCardRsp rsp) {
        if (rsp.uid.longValue() == ICoreManager.getCore(IAuthCore.class).getUserId()) {
            if (rsp.nobelLevel.intValue() == 0) {//非贵族
                EntIdentity.UserNobleInfo.isOverdue = 2;
            } else {
                EntIdentity.UserNobleInfo.isOverdue = EntIdentity.isNobleOverDue() ? 1 : 0;
            }
            long saveTime = System.currentTimeMillis() / 1000;
            long overDueTime = 0;
            if (EntIdentity.UserNobleInfo.isOverdue == 1) {
                overDueTime = EntIdentity.currentNobleGrowthInfo.nobleUnvalidTime + saveTime;
            } else if (EntIdentity.UserNobleInfo.isOverdue == 0) {
                overDueTime = EntIdentity.currentNobleGrowthInfo.nobleEndTime + saveTime;
            }
            EntIdentity.UserNobleInfo.overTime = String.valueOf(overDueTime);
            EntIdentity.UserNobleInfo.nowTime = String.valueOf(saveTime);
            EntIdentity.UserNobleInfo.renewNum = (int) EntIdentity.currentNobleGrowthInfo.voucherNum;
        }
        // May hold no notice yet. A null parse result leads to the last branch, which creates and
        // stores a fresh notice.
        String noticeKey = CommonPref.instance().getString(NOBLEDUE_NOTICE);
        NobleNoticeObj nno = JsonParser.parseJsonObject(noticeKey, NobleNoticeObj.class);
        int voucherNum = 0;
        if (rsp.extend.get("voucherNum") != null) {
            voucherNum = StringUtils.safeParseInt(rsp.extend.get("voucherNum"));
        }
        // Recomputes the status from the response itself, using the same 2/1/0 meaning as above
        // but with the level and times carried in rsp.
        int isOverdue = 0;
        if (rsp.nobelLevel.intValue() == 0) {
            isOverdue = 2;
        } else {
            isOverdue = EntIdentity.isNobleOverDue(rsp.nobelLevel.intValue(), rsp.nobleUnvalidTime.longValue(), rsp.nobleEndTime.longValue()) ? 1 : 0;
        }
        long saveTime = System.currentTimeMillis() / 1000;
        long overDueTime = 0;
        if (isOverdue == 1) {
            overDueTime = rsp.nobleUnvalidTime.longValue() + saveTime;
        } else if (isOverdue == 0) {
            overDueTime = rsp.nobleEndTime.longValue() + saveTime;
        }
        // Written whatever rsp.uid is, so this replaces the status set in the first pass for the
        // logged-in user.
        EntIdentity.UserNobleInfo.isOverdue = isOverdue;
        if (nno != null) {
            NobleNoticeObj obj = nno;
            // The stored saveTime is in epoch seconds, so both times are converted to milliseconds
            // for TimeUtils.isSameDay. Long.parseLong throws NumberFormatException if the stored
            // value is not numeric.
            long noticeSaveTime = saveTime * 1000;
            long oldTime = Long.parseLong(obj.saveTime) * 1000;
            // A stored notice from earlier the same day is kept. A non-overdue status (0 or 2)
            // replaces it with a fresh notice that marks both click types unclicked for this uid.
            // An overdue status keeps the old notice unchanged.
            if (noticeSaveTime > oldTime && TimeUtils.isSameDay(noticeSaveTime, oldTime)) {
                if (obj.hasClickMeMap.get(rsp.uid.longValue()) != null && !obj.hasClickMeMap.get(rsp.uid.longValue()).booleanValue()) {
                    
                }
                if (obj.hasClickHeadMap.get(rsp.uid.longValue()) != null && !obj.hasClickHeadMap.get(rsp.uid.longValue()).booleanValue()) {
                    
                }
            } else if (isOverdue != 1) {
                obj = new NobleNoticeObj();
                obj.saveTime = String.valueOf(saveTime);
                obj.hasClickMeMap.put(rsp.uid.longValue(), false);
                obj.hasClickHeadMap.put(rsp.uid.longValue(), false);
                CommonPref.instance().putString(NOBLEDUE_NOTICE, JsonParser.toJson(obj));
            } else if (isOverdue == 1) {
                if (obj.hasClickHeadMap.get(rsp.uid.longValue()) != null && !obj.hasClickHeadMap.get(rsp.uid.longValue()).booleanValue()) {
                    
                }
            }
        } else {
            NobleNoticeObj obj = new NobleNoticeObj();
            obj.saveTime = String.valueOf(saveTime);
            obj.hasClickMeMap.put(rsp.uid.longValue(), false);
            obj.hasClickHeadMap.put(rsp.uid.longValue(), false);
            CommonPref.instance().putString(NOBLEDUE_NOTICE, JsonParser.toJson(obj));
        }
    }

    @Override
    public void dismissNobleNoticeRedDot() {
        notifyClients(IEntIdentityClient.class, "dismissNobleNoticeRedDot");
    }

    @Override
    public boolean checkHasClick(String clickType) {
        return false;
    }

    @Override
    public void saveClickState(String clickType, boolean value) {
        
    }

    @Override
    public NobleInfo getCachedUserNobleLevel(long uid) {
        // Returns null when the uid was never cached or has been evicted.
        return mCachedNobleLevelArray.get(uid, null);
    }

    @Override
    public void joinChannelNotifyReq(int type) {
       
    }

    @Override
    public void queryNobelGrowupCard(final long uid) {
        
    }

    @Override
    public void queryNobelGrowupCardFromServer(final long uid) {
        
    }

    /**
     * 查询点亮贵族爵位
     */
    public void queryNobelActFlastLight(final long uid) {
        
    }

    /**
     * 点亮贵族动画
     */
    @Override
    public void setNobelActFlastLight(final long uid, final long aid) {
       
    }

    @Override
    public void updateNobelSysHonour(final long uid, final String semt, final int showStyle) {
        
    }

    @Override
    public void queryNobleInfoByUids(long myUid, List<Uint32> uids, int optType) {


    }


    /**
     * Wraps myUid and optType in Uint32 and sends the request through the inherited
     * sendEntRequest.
     */
    private void QueryNobleInfoByUidsFromServer(long myUid, List<Uint32> uids, int optType) {
        NobleProtocol.PNobleMobQueryInfoByUidsReq uidInfoReq = new NobleProtocol.PNobleMobQueryInfoByUidsReq();
        uidInfoReq.uid = new Uint32(myUid);
        uidInfoReq.optType = new Uint32(optType);
        uidInfoReq.uids = uids;
        sendEntRequest(uidInfoReq);
    }

    /**
     * 贵族商品信息查询
     */
    @Override
    public void queryNobelMallVip() {
        
    }

    /**
     * 销售爵位佣金通知
     */
    @Override
    public void queryNobelSaleCommisionDetail(final long uid) {
       
    }


    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long myUid) {
        
    }


    /**
     * When the noble period ends within 86400 seconds (24*60*60) and both end and invalid times
     * are positive, the end time is recorded in nobleOverDueTime. For example, a nobleEndTime of
     * 3600 qualifies. Otherwise, an already overdue noble has its flash-light effect URI cleared.
     */
    private void NoboleTimer() {
        if (EntIdentity.currentNobleGrowthInfo.nobleEndTime <= 24 * 60 * 60 && EntIdentity.currentNobleGrowthInfo.nobleEndTime
                > 0L && EntIdentity.currentNobleGrowthInfo.nobleUnvalidTime > 0L) {
            nobleOverDueTime = EntIdentity.currentNobleGrowthInfo.nobleEndTime;
        } else if (EntIdentity.isNobleOverDue()) {
            EntIdentity.flashLightImageUri = null; //重置掉贵族特效
        }
    }


    /**
     * Cache entry for mCachedNobleInfos. saveTime comes from System.currentTimeMillis when the
     * entry is stored.
     */
    class CachedNobleInfo {
        Map<Uint32, String> map;
        Map<String, String> map2;
        long saveTime;
    }

    /**
     * Merges myNobleGrowth into userNobleGrowth with addAllMySelf, then empties userNobleGrowth by
     * polling until it returns null. Each level-up produces two messages. The first, sent to
     * IEntIdentityClient listeners, has the nick, date and level folded into its text. The second,
     * appended to the channel link core, keeps the nickname in its own field.
     */
    private void appendLevelUpMsg() {
        EntIdentity.addAllMySelf(EntIdentity.userNobleGrowth, EntIdentity.myNobleGrowth);
        while (true) {
            EntIdentity.NobleGrowthInfo info = EntIdentity.userNobleGrowth.poll();
            if (info == null) {
                break;
            }
            String nick = info.nick;
            NobleLevelUpgradeChannelMessage message = new NobleLevelUpgradeChannelMessage();
            message.uid = info.uid;
            message.text = "REPLACE_IMGE_FLAG";
            if (!FP.empty(nick)) {
                // Nicknames longer than 15 characters are cut to their first 15.
                if (nick.length() > 15) {
                    nick = nick.substring(0, 15);
                }
                message.text += TextUtils.isEmpty(nick) ? "" : nick;
            }
            // upgradeTime is a string of epoch seconds, so it is multiplied by 1000 before it is
            // formatted as month, day, hour and minute.
            SimpleDateFormat sdf = CommonUtils.getSimpleDateFormat("MM月dd日 HH:mm");
            message.text += " 于" + sdf.format(new Date(StringUtils.safeParseLong(info.upgradeTime) * 1000L));
            // levelUpgradeType 1 adds one wording and 2 adds another. Any other value adds no verb
            // to the listener text.
            if (info.levelUpgradeType == 1) {
                message.text += "荣升";
            } else if (info.levelUpgradeType == 2) {
                message.text += "连升等级至";
            }
            // The listener text ends with "LV" plus the honour level. The channel message below
            // uses "LV." instead.
            message.text = message.text + EntIdentity.getNobleName(info.nobelLevel) + "LV" + info.honourLevel;
            message.nobleLevel = info.nobelLevel;
            message.imageUri = info.upgradeHalUri;
            // Only the string "1" maps to 1. Anything else, including null, maps to 2.
            message.sex = "1".equals(info.sex) ? 1 : 2;
            notifyClients(IEntIdentityClient.class, "onAppendLevelUpMsg", message);
            NobleLevelUpgradeChannelMessage message1 = new NobleLevelUpgradeChannelMessage();
            message1.uid = info.uid;
            message1.nickname = info.nick;
            if (info.levelUpgradeType == 1) {
                message1.text = " 荣升";
            } else if (info.levelUpgradeType == 2) {
                message1.text = " 连升等级至";
            }
            message1.text = message1.text + EntIdentity.getNobleName(info.nobelLevel) + "LV." + info.honourLevel;
            message1.nobleLevel = info.nobelLevel;
            message1.imageUri = info.upgradeHalUri;
            message1.sex = "1".equals(info.sex) ? 1 : 2;
            ICoreManager.getChannelLinkCore().appendChannelMsg(message1);
        }
    }

    /**
     * Resets the shared UserNobleInfo fields and empties the growth, honour, seat and entry-effect
     * collections. removeCallbacksAndMessages(null) cancels every pending runnable and message on
     * the handler.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        EntIdentity.UserNobleInfo.uid = 0;
        EntIdentity.UserNobleInfo.topCid = 0;
        EntIdentity.UserNobleInfo.subCid = 0;
        EntIdentity.UserNobleInfo.level = 0;
        EntIdentity.UserNobleInfo.nick = "";
        EntIdentity.UserNobleInfo.actNobleType = 0;
        EntIdentity.UserNobleInfo.actNobleWarnExp = 0;
        EntIdentity.userNobleGrowth.clear();
        EntIdentity.userNoblefloatGrowth.clear();
        EntIdentity.myNobleGrowth.clear();
        EntIdentity.myNoblefloatGrowth.clear();
        if (EntIdentity.currentNobleGrowthInfo != null) {
            EntIdentity.currentNobleGrowthInfo.reset();
        }
        EntIdentity.flashLightImageUri = null;
        handler.removeCallbacksAndMessages(null);
        EntIdentity.pMobNobelActFlastLightRsp = null;
        EntIdentity.myNobleHonour.clear();
        EntIdentity.superSeatInfos.clear();
        EntIdentity.nobleVipEnterChannelList.clear();
    }

    /**
     * Starts at 1, and each retry run raises it until it reaches 3. Nothing shown here resets it.
     */
    int retryCount = 1;

    /**
     * When retryCount is 1 or 2, a run increments it and queries the flash-light state again. At 3
     * it removes any pending retry callbacks instead. It never posts itself, so at most two
     * queries come from it before the count stops them.
     */
    private Runnable retry = new Runnable() {
        @Override
        public void run() {
            if (retryCount == 3) {
                handler.removeCallbacks(retry);
            } else {
                retryCount = retryCount + 1;
                queryNobelActFlastLight(ICoreManager.getCore(IAuthCore.class).getUserId());
            }
        }
    };
    /**
     * Refreshes the current user's growth card and flash-light state. ActivityOverDueTask posts it
     * 5 seconds after the countdown reaches 0.
     */
    private Runnable queryTask = new Runnable() {
        @Override
        public void run() {

            queryNobelGrowupCard(ICoreManager.getCore(IAuthCore.class).getUserId());
            queryNobelActFlastLight(ICoreManager.getCore(IAuthCore.class).getUserId());
        }
    };
    /**
     * Counts activityOverDueTime down by 30 and reposts itself every 30 seconds. A start value of
     * 90 goes to 60 and then 30. At exactly 30 it sets 0, cancels itself and schedules queryTask 5
     * seconds later.
     */
    private Runnable ActivityOverDueTask = new Runnable() {
        @Override
        public void run() {
            if (activityOverDueTime - 30 < 0) {
                handler.postDelayed(this, activityOverDueTime);
            } else {
                if (activityOverDueTime > 30) {
                    activityOverDueTime = activityOverDueTime - 30;
                    handler.postDelayed(this, 30 * 1000);
                } else {
                    activityOverDueTime = 0;
                    handler.removeCallbacks(this);
                    handler.postDelayed(queryTask, 5 * 1000);
                }
            }

        }
    };

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentChannelTypeChange(ChannelInfo channelInfo, ChannelInfo.ChannelType oldChannelType, ChannelInfo.ChannelType newChannelType) {
    }

    /**
     * Per-uid cache value built by onNobleInfoRsp. That method sets uid, level and actNobleType,
     * so nick keeps its "" default.
     */
    public class NobleInfo implements Serializable {
        public long uid = 0L;
        public int level = 0;
        public String nick = "";
        public int actNobleType = 0; //细分类型

        @Override
        public String toString() {
            return "NobleInfo{" +
                    "uid='" + uid + '\'' +
                    ", level='" + level + '\'' +
                    ", nick=" + nick +
                    ", actNobleType=" + actNobleType +
                    '}';
        }
    }
}
