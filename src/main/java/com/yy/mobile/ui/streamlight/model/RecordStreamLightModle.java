/*
 * Turns live-replay events into stream-light animation queues and public-screen gift text.
 * Combo-float batches are sorted, and each configured gift becomes a big-gift item whose grade is
 * the event's effect level. Paid-gift broadcasts go either to the shared small-gift map or to the
 * big-gift queue, depending on whether the gift counts as big. Each configured paid entry with a
 * sender is also re-broadcast as a replay chat message through ICoreManager. The inherited
 * listener hears when the queues gain their first entry and when big or new self items arrive. The
 * animation side reports back through RuningStateChange and EndStreamLight, and all queue
 * mutations lock on this object.
 */
package com.yy.mobile.ui.streamlight.model;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.richtext.TreasureCBAMedal;
import com.yy.mobile.ui.actmedal.core.ActMedalInfo;
import com.yy.mobile.ui.actmedal.core.IActMedalCore;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.GiftProtocol;
import com.garvato.core.gift.IGiftCore;
import com.garvato.core.mobilelive.IMobileLiveReplayClient;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 直播回放流光动画model
 */

public class RecordStreamLightModle extends StreamLightModel{

    public RecordStreamLightModle(){
        ICoreManager.addClient(this);
    }

    /**
     * The key has the from_uid_type form built by the add methods, for example 1001_20. Removal
     * happens under the same lock the add methods hold.
     */
    @Override
    public void EndStreamLight(String key, boolean isSelf) {
        if (isSelf){
            synchronized (this) {
                smallGiftSelfHashMap.remove(key);
            }

        }else{
            synchronized (this) {
                smallGiftHashMap.remove(key);
            }

        }
    }

    @Override
    public void destory() {
        ICoreManager.removeClient(this);
    }

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void updateReplayCurrentComboFloat(int time, List<GiftProtocol.ComboFloatEffectsMobBC> currentComboFloatList) {
        MLog.debug(this, "wwd 录播流光 updateReplayCurrentComboFloat");
        // A null list is ignored. The time argument is not used on this path.
        if (currentComboFloatList != null) {
            // 整理数据，同一用户同类型礼物按连击数排序
            if (currentComboFloatList.size() > 1) {
                sort(currentComboFloatList);
            }

            for (GiftProtocol.ComboFloatEffectsMobBC comboFloatEffectsMobBC : currentComboFloatList) {
                // Types missing from the parsed gift config are skipped before any extend field is
                // read.
                if (isNotInGiftConfig(comboFloatEffectsMobBC.type.intValue())) {
                    continue;
                }

                String noble = comboFloatEffectsMobBC.extend.get("noble");
                int nobleLevel = StringUtils.safeParseInt(noble);

                String nobleActType = comboFloatEffectsMobBC.extend.get("actNobleType");
                int actNobleType = StringUtils.safeParseInt(nobleActType);

                String actId = comboFloatEffectsMobBC.extend.get("actId");

                final String linkUrl = comboFloatEffectsMobBC.extend.get("headUrl");
                final String medalUrl = comboFloatEffectsMobBC.extend.get("medalUrl");
                String medalId = comboFloatEffectsMobBC.extend.get("medalId");
                // faceUrl and sex fall back to empty strings when extend has no value, so the
                // queued item never carries null for them.
                String faceUrl = "";
                if (comboFloatEffectsMobBC.extend.get("imageUri") != null) {
                    faceUrl = comboFloatEffectsMobBC.extend.get("imageUri");
                }

                String sex = "";
                if (comboFloatEffectsMobBC.extend.get("sex") != null) {
                    sex = comboFloatEffectsMobBC.extend.get("sex");
                }

                // phoneType 为 2 时遇到大礼物直接结束处理
                if (((comboFloatEffectsMobBC.extend.containsKey("isbiggift") && "1".equals(comboFloatEffectsMobBC.extend.get("isbiggift"))) || GiftConfigParser.getInstance().getBigGiftInfos().containsKey(comboFloatEffectsMobBC.type.intValue())) && BasicConfig.getInstance().phoneType == 2) {
                    // This is a return, not a continue. With phoneType 2, the first big gift stops
                    // the whole batch, so later entries in the sorted list are not queued. A gift
                    // counts as big when extend has isbiggift equal to "1" or its type is in the
                    // parsed big-gift table.
                    return;
                }

                // nowCombo becomes the combo and effectLv becomes the grade. An entry whose
                // effectLv is 0 or less is therefore dropped by putGiftInQueueIfNeeded. isPaid is
                // true unless extend contains an isprepaid key.
                putGiftInQueueIfNeeded(medalUrl, comboFloatEffectsMobBC.fromid.longValue(),
                        linkUrl, comboFloatEffectsMobBC.fromNick, comboFloatEffectsMobBC.toid.longValue(),
                        comboFloatEffectsMobBC.toNick, comboFloatEffectsMobBC.num.intValue(),
                        comboFloatEffectsMobBC.type.intValue(), "", comboFloatEffectsMobBC.nowCombo.intValue(),
                        nobleLevel, actNobleType, comboFloatEffectsMobBC.effectLv.intValue(), faceUrl, sex, !comboFloatEffectsMobBC.extend.containsKey("isprepaid"));
            }
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void updateReplayCurrentGiftFloat(int time, List<GiftProtocol.PPaidGiftBroadcastMerge> paidGiftBroadcastMerge) {
        MLog.debug(this, "wwd 录播流光 updateReplayCurrentGiftFloat");
        if (paidGiftBroadcastMerge != null) {
            for (GiftProtocol.PPaidGiftBroadcastMerge paidGiftBroadcastMerge1 : paidGiftBroadcastMerge) {
                for (GiftProtocol.PPaidGiftBroadcastSingle message : paidGiftBroadcastMerge1.broadcastArray) {
                    // Entries without a fromId are skipped entirely, including their public-screen
                    // text.
                    if (message.fromId != null) {
                        if (isNotInGiftConfig(message.type.intValue())) {
                            continue;
                        }

                        String giftName = "";
                        final String headurl = message.detailInfo.get("headUrl");
                        final String medalUrl = message.detailInfo.get("medalUrl");
                        boolean isFastSend = false;
                        String noble;
                        // A missing noble value becomes "0", so the later parses receive a numeric
                        // string on this path.
                        if (message.detailInfo.get("noble") == null) {
                            noble = "0";
                        } else {
                            noble = message.detailInfo.get("noble");
                        }

                        String faceUrl = "";
                        if (message.detailInfo.get("imageUri") != null) {
                            faceUrl = message.detailInfo.get("imageUri");
                        }

                        String sex = "";
                        if (message.detailInfo.get("sex") != null) {
                            sex = message.detailInfo.get("sex");
                        }

                        String nobleActType = message.detailInfo.get("actNobleType");
                        int actNobleType = StringUtils.safeParseInt(nobleActType);
                        // Only the presence of PBUY_KEY_PRODUCTINFO is checked, not its value.
                        if (message.detailInfo.get("PBUY_KEY_PRODUCTINFO") != null) {
                            isFastSend = true;
                        }
                        boolean isBigGift = false;
                        // This is the same big-gift test as the combo path: the type is in the
                        // big-gift table, or isbiggift is "1".
                        if (GiftConfigParser.getInstance().getBigGiftInfos().containsKey(message.type.intValue()) ||
                                (message.detailInfo.containsKey("isbiggift") && "1".equals(message.detailInfo.get("isbiggift")))) {
                            isBigGift = true;
                        }
                        // phoneType 为 2 时不加入大礼物，但仍发送公屏消息
                        if (!isBigGift) {
                            // Small gifts are queued with an empty giftName. They enter the map
                            // only if the container grades this type and count as 0.
                            putSmallGiftInQueueIfNeed(medalUrl, message.fromId.longValue(),
                                    message.fromName, message.toId.longValue(), message.toName, message.num.intValue(),
                                    message.type.intValue(), giftName, headurl, isFastSend,StringUtils.safeParseInt(noble),
                                    true);
                        } else if (BasicConfig.getInstance().phoneType != 2) {
                            // Big gifts are queued with combo 1 and a fixed grade of 6, so they
                            // always pass the grade > 0 check. With phoneType 2 they are not
                            // queued at all.
                            putGiftInQueueIfNeeded(medalUrl, message.fromId.longValue(),
                                    headurl, message.fromName, message.toId.longValue(),
                                    message.toName, message.num.intValue(), message.type.intValue(), "", 1,
                                    StringUtils.safeParseInt(noble),actNobleType, 6, faceUrl, sex, true);
                        }

                        // 解析守护团信息
                        String knightLevelStr = message.detailInfo.get("knightLevel");
                        // A missing knightLevel becomes 0.
                        int knightLevel = knightLevelStr == null ? 0 : StringUtils.safeParseInt(knightLevelStr);

                        int trueLoveLevel = 0;
                        if (message.detailInfo != null) {
                            String trueLoveLevelStr = message.detailInfo.get("treasureFansLevel");
                            trueLoveLevel = StringUtils.safeParseInt(trueLoveLevelStr);
                        }


                        // When the gift's detail map yields medal info, it is cached against the
                        // sender's uid as well as attached to the message below.
                        ActMedalInfo actMedalInfo = ICoreManager.getCore(IActMedalCore.class).getActMedalInfoByGiftExtend(message.detailInfo);
                        if (actMedalInfo != null) {
                            ICoreManager.getCore(IActMedalCore.class).setActMedalInfoByUid(message.fromId.longValue(), actMedalInfo);
                        }

                        String trueloveMedal = message.detailInfo.get("treasureGroupMedalName");
                        // The text is sent for small and big gifts alike, and also when phoneType
                        // 2 kept the big gift out of the queue.
                        sendPaidGiftText(time, medalUrl, message.fromName, message.fromId.longValue(), message.type.intValue(),
                                message.num.intValue(), StringUtils.safeParseInt(noble), actNobleType, trueloveMedal, knightLevel,trueLoveLevel,actMedalInfo, message.detailInfo.get("treasureGroupMedalType"));
                    }
                }
            }
        }
    }

    /**
     * Builds one replay chat message for a paid gift and hands it to IMobileLiveReplayClient
     * listeners with the same replay time that arrived with the event.
     */
    private void sendPaidGiftText(int time, String medalUrl, String fromName, long fromUid, int giftType, int cnt, int nobleLevel, int actNobleType, String trueloveMedal, final int KnightLevel, final int trueLoveLevel, ActMedalInfo actMedalInfo, final String trueLoveType) {
        // giftName stays empty when the type has no config item.
        GiftConfigItemBase item = GiftConfigParser.getInstance().getGiftConfigItemByType(giftType);
        String giftName = "";
        if (item != null) {
            giftName = item.name;
        }

        String msgtext = "";
        // phoneType below 2 uses the short format with count and name. Other values also pass the
        // gift type into the string.
        if (BasicConfig.getInstance().phoneType < 2) {
            msgtext = BasicConfig.getInstance().getAppContext().getResources().getString(
                    R.string.new_str_send_gift_text_format_low, cnt, giftName);
        } else {
            msgtext = BasicConfig.getInstance().getAppContext().getResources().getString(
                    R.string.new_str_send_gift_text_format, cnt, giftName, giftType);
        }

        if (!StringUtils.isNullOrEmpty(medalUrl)) {
            MLog.info(this, "sendPaidGiftText, medalUrl=" + medalUrl);
        }

        GiftChannelMessage msg = new GiftChannelMessage(GiftChannelMessage.GiftType.PaidGift, medalUrl);
        msg.giftTypeId = giftType;
        msg.giftName = giftName;
        msg.nickname = fromName;
        msg.uid = fromUid;
        msg.text = msgtext;
        // An actual noble level wins; otherwise the act noble type is used. For example, noble 0
        // with actNobleType 3 gives nobleLevel 3, while noble 5 with actNobleType 3 gives 5.
        if (nobleLevel <= 0) {
            msg.nobleLevel = actNobleType;
        } else {
            msg.nobleLevel = nobleLevel;
        }
        msg.isReplay = true;
        msg.knightLevel = KnightLevel;
        msg.trueloveMedal = trueloveMedal == null ? "" : trueloveMedal;
        msg.trueLoveLevel = trueLoveLevel;
        msg.actMedalInfo = actMedalInfo;
        // An explicit treasureGroupMedalType decides isCBA directly ("1" means true). Only when
        // that field is absent is the medal name inspected.
        if (trueLoveType == null) {
            msg.isCBA = TreasureCBAMedal.isCBATreasure(trueloveMedal);
        } else {
            msg.isCBA = "1".equals(trueLoveType);
        }

        // Listeners receive a one-element list for each gift.
        List<GiftChannelMessage> giftChannelMessages = new ArrayList<>();
        giftChannelMessages.add(msg);
        ICoreManager.notifyClients(IMobileLiveReplayClient.class, "updateReplayCurrentMessage", time, giftChannelMessages);
    }


    /**
     * 等级为0的礼物加入小礼物队列
     */
    public void putSmallGiftInQueueIfNeed(final String medalUrl, long from_uid, String from_name, long to_uid, String to_name,
                                          int num, int type, String giftName, String headUrl,
                                          final boolean isFastSend, final int from_noble,final boolean isPaid) {
        // The container grades the gift from its type and count. Only grade 0 enters the
        // small-gift map, with LEVEL_FOUR as its flash level.
        int grade = ICoreManager.getCore(IGiftCore.class).getGiftContainer().getGradeByType(type, num);
        if (grade == 0) {
            GiftContainer.GiftItem giftItem = new GiftContainer.GiftItem();
            giftItem.from_uid = from_uid;
            giftItem.from_name = from_name;
            giftItem.to_uid = to_uid;
            giftItem.to_name = to_name;
            giftItem.num = num;
            giftItem.type = type;
            giftItem.giftName = giftName;
            giftItem.grade = grade;
            giftItem.medalUrl = medalUrl;
            giftItem.headUrl = headUrl;
            giftItem.isFastSend = isFastSend;
            giftItem.from_noble = from_noble;
            giftItem.isPaid = isPaid;
            giftItem.giftFlashLevel = GiftContainer.GiftFlashLevel.LEVEL_FOUR;
            addSmallGiftHashMap(giftItem);
        }
    }

    /**
     * Builds a big-gift item from the given fields. Items with grade 0 or less are discarded
     * without any notice; others get LEVEL_THREE and go to bigGifts.
     */
    public void putGiftInQueueIfNeeded(String medalUrl, long from_uid, String headUrl,
                                       String from_name, long to_uid, String to_name, int num,
                                       int type, String giftName, int combo,
                                       int from_noble, int actNobleType, int grade, String imageUri, String sex,boolean isPaid) {
        GiftContainer.GiftItem giftItem = new GiftContainer.GiftItem();
        giftItem.from_uid = from_uid;
        giftItem.from_name = from_name;
        giftItem.to_uid = to_uid;
        giftItem.to_name = to_name;
        giftItem.num = num;
        giftItem.type = type;
        giftItem.giftName = giftName;
        giftItem.grade = grade;
        giftItem.combo = combo;
        giftItem.from_noble = from_noble;
        giftItem.actNobleType = actNobleType;
        giftItem.medalUrl = medalUrl;
        giftItem.imageUri = imageUri;
        giftItem.sex = sex;
        giftItem.headUrl = headUrl;
        giftItem.isPaid = isPaid;

        if (giftItem.grade > 0) {
            giftItem.giftFlashLevel = GiftContainer.GiftFlashLevel.LEVEL_THREE;
            addBigGiftItem(giftItem);
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void onReplaySeekbarChanged(int time) {
        clearData();
    }

    /**
     * The item is added before the first-data check, so that check counts it. The LEVEL_THREE
     * change notice follows even when onFlashHasData has just fired.
     */
    protected synchronized void addBigGiftItem(GiftContainer.GiftItem item) {
        bigGifts.add(item);
        isNeedNotifyFlashToShowSmallGift();
        if(onSmallGiftChangeListener != null){
            onSmallGiftChangeListener.onFlashDataChange(GiftContainer.GiftFlashLevel.LEVEL_THREE);
        }
    }

    /**
     * Same pattern as addBigGiftItem for myBigGifts, but it reports LEVEL_ONE.
     */
    protected synchronized void addMyBigGiftItem(GiftContainer.GiftItem item) {
        myBigGifts.add(item);
        isNeedNotifyFlashToShowSmallGift();
        if(onSmallGiftChangeListener != null){
            onSmallGiftChangeListener.onFlashDataChange(GiftContainer.GiftFlashLevel.LEVEL_ONE);
        }
    }


    /**
     * Repeated gifts from one sender merge by key. For example, with key 1001_20 stored at num 1,
     * a second num 1 only raises shouldShowNum from n to n+1. A later num 10 sets num to 10,
     * raises shouldShowNum to n+2 and records 10 at index n+2 in numList. firstNum keeps the count
     * of the first arrival.
     */
    private synchronized void addSmallGiftHashMap(GiftContainer.GiftItem item) {
        String key = item.from_uid + "_" + item.type;
        if (smallGiftHashMap.containsKey(key)) {
            int numBef = smallGiftHashMap.get(key).num;
            smallGiftHashMap.get(key).num = item.num;
            smallGiftHashMap.get(key).shouldShowNum++;
            if (numBef != item.num) {
                int currentIndex = smallGiftHashMap.get(key).shouldShowNum;
                smallGiftHashMap.get(key).numList.put(currentIndex, item.num);
            }
        } else {
            smallGiftHashMap.put(key, item);
            // The stored value is re-read and checked for null instead of assuming the put kept
            // the item.
            if(smallGiftHashMap.get(key) != null){
                smallGiftHashMap.get(key).firstNum = item.num;
            }
        }
        isNeedNotifyFlashToShowSmallGift();
    }


    /**
     * Same merge rule as addSmallGiftHashMap, applied to the self map. The LEVEL_TWO notice fires
     * only when a new key is inserted, not when an existing entry is updated.
     */
    private synchronized void addSmallGiftSelfHashMap(GiftContainer.GiftItem item) {
        String key = item.from_uid + "_" + item.type;
        if (smallGiftSelfHashMap.containsKey(key)) {
            int numBef = smallGiftSelfHashMap.get(key).num;
            smallGiftSelfHashMap.get(key).num = item.num;
            smallGiftSelfHashMap.get(key).shouldShowNum++;
            if (numBef != item.num) {
                int currentIndex = smallGiftSelfHashMap.get(key).shouldShowNum;
                smallGiftSelfHashMap.get(key).numList.put(currentIndex, item.num);
            }
        } else {
            smallGiftSelfHashMap.put(key, item);
            smallGiftSelfHashMap.get(key).firstNum = item.num;
            if(onSmallGiftChangeListener != null){
                onSmallGiftChangeListener.onFlashDataChange(GiftContainer.GiftFlashLevel.LEVEL_TWO);
            }
        }
        isNeedNotifyFlashToShowSmallGift();
    }


    /**
     * Callers hold the lock on this. The total across all four containers is 1 right after an add
     * into empty queues, for example the first small gift. A second add makes it 2, and nothing is
     * sent. An update to an existing key that is the only entry also yields 1 and fires again.
     */
    private void isNeedNotifyFlashToShowSmallGift() {
        int size = smallGiftHashMap.size() + smallGiftSelfHashMap.size() + bigGifts.size() + myBigGifts.size();
        if (size == 1) {
            if(onSmallGiftChangeListener != null){
                onSmallGiftChangeListener.onFlashHasData();
            }
        }
    }

    /**
     * 清空小礼物和大礼物队列
     */
    public void clearData() {
        // Only the shared small map and bigGifts are emptied here. The self map and myBigGifts are
        // left as they are.
        synchronized (this) {
            smallGiftHashMap.clear();
            bigGifts.clear();
        }
    }

    /**
     * Marks whether the entry for this key is currently animating. An unknown key is ignored
     * because of the null checks.
     */
    @Override
    public void RuningStateChange(String key, boolean isSelf, boolean isRuning) {
        if (isSelf){
            synchronized (this) {
                if(smallGiftSelfHashMap.get(key) != null)
                smallGiftSelfHashMap.get(key).isRunning = isRuning;

            }

        }else{
            synchronized (this) {
                if(smallGiftHashMap.get(key) != null)
                smallGiftHashMap.get(key).isRunning = isRuning;
            }

        }    }

    /**
     * True when the parser has no config item for the type. Both event handlers use this to skip
     * such gifts.
     */
    private boolean isNotInGiftConfig(int type) {
        return GiftConfigParser.getInstance().getGiftConfigItemByType(type) == null;
    }

    /**
     * The sort is ascending by fromid, then by type, then by nowCombo. For example, (uid 5, type
     * 2, combo 3), (uid 5, type 2, combo 1) and (uid 3, type 9, combo 1) become uid 3 first, then
     * uid 5 combo 1, then uid 5 combo 3. Lower combos of the same gift are therefore queued first.
     */
    private void sort(List<GiftProtocol.ComboFloatEffectsMobBC> currentComboFloatList) {
        Collections.sort(currentComboFloatList, new Comparator<GiftProtocol.ComboFloatEffectsMobBC>() {
            @Override
            public int compare(GiftProtocol.ComboFloatEffectsMobBC lhs, GiftProtocol.ComboFloatEffectsMobBC rhs) {
                // Items are grouped by sender and then by type before being ordered by combo
                // count.
                if (lhs.fromid.longValue() != rhs.fromid.longValue()) {
                    return lhs.fromid.longValue() > rhs.fromid.longValue() ? 1 : -1;
                }
                if (lhs.type.intValue() != rhs.type.intValue()) {
                    return lhs.type.intValue() > rhs.type.intValue() ? 1 : -1;
                }

                if (lhs.nowCombo.intValue() > rhs.nowCombo.intValue()) {
                    return 1;
                } else if (lhs.nowCombo.intValue() < rhs.nowCombo.intValue()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }
}
