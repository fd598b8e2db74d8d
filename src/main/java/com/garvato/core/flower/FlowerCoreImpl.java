/*
 * Tracks how many flowers the user owns, regrows them on a timer, sends them and turns send
 * results and channel broadcasts into local chat messages. Server responses arrive through
 * onReceive. They load the counters into flowerInfo, and unless the maximum is held, they start
 * flowerTask. flowerTask polls the counters every three seconds on the main thread and notifies
 * IFlowerClient listeners. sendFlower lowers the local count before the request goes out and posts
 * the sender's own chat line at once. Broadcasts from other senders to the current top-mic user
 * become chat lines through becomeChinneMessage. clear resets the counters and stops the timer.
 */
package com.garvato.core.flower;

import android.os.Looper;
import android.text.TextUtils;

import com.yy.mobile.richtext.TreasureCBAMedal;
import com.yy.mobile.ui.actmedal.core.ActMedalInfo;
import com.yy.mobile.ui.actmedal.core.IActMedalCore;
import com.yy.mobile.ui.truelove.TreasureMedal;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.gift.GiftCoreImpl;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.truelove.TrueLoveInfo;

public class FlowerCoreImpl extends AbstractBaseCore implements IFlowerCore {

    /**
     * Bound to the main looper, so flowerTask and its reads and writes of flowerInfo run on the
     * main thread.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper());

    /**
     * Extension key for the sender's noble level, written into outgoing send requests and read
     * back from broadcast events.
     */
    public static final String NOBLE_LEVEL = "noble_level";

    /**
     * While seconds remain, reports them and reposts itself in three seconds. At zero, calculate()
     * grows the count, and the change is reported as previous and new values. The task then keeps
     * polling until hasMaxOwnerNums() is true. At that point it reports the remaining time once
     * more and stops.
     */
    private Runnable flowerTask = new Runnable() {
        @Override
        public void run() {
            int time = flowerInfo.getFlowerRemainedSecs();
            notifyClients(IFlowerClient.class, "onFlowerRemained", flowerInfo, time);
            if (time > 0) {
                // Removing before posting keeps at most one pending run of the task, even when
                // onReceive has also posted it.
                handler.removeCallbacks(flowerTask);
                handler.postDelayed(flowerTask, 3000);
            } else {
                int previouslyNum = flowerInfo.getFlowerOwnedNums();
                flowerInfo.calculate();
                int afterNum = flowerInfo.getFlowerOwnedNums();
                notifyClients(IFlowerClient.class, "onFlowerNumChange", previouslyNum, afterNum);
                if (!flowerInfo.hasMaxOwnerNums()) {
                    handler.removeCallbacks(flowerTask);
                    handler.postDelayed(flowerTask, 3000);
                } else {
                    notifyClients(IFlowerClient.class, "onFlowerRemained", flowerInfo, time);
                }

            }
        }
    };

    /**
     * The single counter state, shared by the timer, sendFlower and the response handler.
     */
    private FlowerInfo flowerInfo;

    public FlowerCoreImpl() {
        CoreManager.addClient(this);
        // Protocols are registered before any request can be sent or a response decoded.
        FlowerProtocol.registerProtocols();
        flowerInfo = new FlowerInfo();
    }

    @Override
    public void requestFlowerInfo() {
        FlowerProtocol.FlowerInfoReq req = new FlowerProtocol.FlowerInfoReq();
        sendEntRequest(req);
        MLog.info(this, "requestFlowerInfo" + " req = " + req);
    }

    @Override
    public boolean sendFlower(long toUid, int number) {
        boolean canSend = false;
        int ownedNums = flowerInfo.getFlowerOwnedNums();
        // Example: with 5 owned, sending 6 fails here and returns false without sending anything.
        // Sending 3 leaves 2 locally and goes ahead.
        if(number > ownedNums) {
            MLog.info(this, "sendFlower number > ownedNums, send flower failed");
        } else {
            // The local count drops before the server replies. A failed reply then triggers
            // requestFlowerInfo to reload the true count.
            flowerInfo.setFlowerOwnedNums(ownedNums - number);
            FlowerProtocol.FlowerSendReq req = new FlowerProtocol.FlowerSendReq();
            req.toUid = new Uint32(toUid);
            req.number = new Uint32(number);
            if (CoreFactory.getCore(IChannelMicCore.class) != null && CoreFactory.getCore(IChannelMicCore.class)
                    .getTopMicInfo() != null) {
                // The receiver's nickname is taken from the top mic user, with an empty string
                // when that user, their info or their name is missing.
                req.extendInfo.put("MOBSENDFLWSEQ_TO_NICKNAME", CoreFactory.getCore(IChannelMicCore.class)
                        .getTopMicInfo().name == null ? "" : CoreFactory.getCore(IChannelMicCore.class)
                        .getTopMicInfo().name);
            } else {
                req.extendInfo.put("MOBSENDFLWSEQ_TO_NICKNAME", "");
            }
            if (CoreManager.getAuthCore().isLogined() && CoreManager.getUserCore().getCacheLoginUserInfo() != null) {

                req.extendInfo.put("MOBSENDFLWSEQ_FROM_NICKNAME", CoreManager.getUserCore()
                    .getCacheLoginUserInfo().nickName == null ? "" : CoreManager.getUserCore()
                    .getCacheLoginUserInfo().nickName);
            } else {
                req.extendInfo.put("MOBSENDFLWSEQ_FROM_NICKNAME", "");
            }
            if (EntIdentity.isEffectiveNoble()) {
                req.extendInfo.put(NOBLE_LEVEL, String.valueOf(EntIdentity.UserNobleInfo.level));
            } else {
                req.extendInfo.put(NOBLE_LEVEL, "0");
            }
            // Marks the request for true-love auto-flower users; broadcast handling reads this key
            // back through Integer.parseInt.
            if (TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUserAutoFlower()) {
                req.extendInfo.put("trueLoveLv", "2");
            }
            GiftCoreImpl.addTrueLoveIfNeed(req.extendInfo);
            GiftCoreImpl.addActMedal(req.extendInfo);
            sendEntRequest(req);
            // The sender's own chat line is added locally right after the request. Broadcasts from
            // the sender's own uid are skipped later, so this line is not repeated.
            sendBecomeChannelMsg(number);
            canSend = true;
        }
        return canSend;
    }

    /**
     * Builds the sender's own chat line from local state: the login nickname, the current noble
     * level and the true-love and activity medals looked up for the own uid.
     */
    private void sendBecomeChannelMsg(int sendedNum) {
        FlowerChinneMessage ownFlowerMsg = new FlowerChinneMessage();
        ownFlowerMsg.uid = CoreManager.getAuthCore().getUserId();
        if (CoreManager.getUserCore().getCacheLoginUserInfo() != null) {
            ownFlowerMsg.nickname = CoreManager.getUserCore().getCacheLoginUserInfo().nickName == null ? ""
                : CoreManager.getUserCore().getCacheLoginUserInfo().nickName;
        }
        // One marker per flower sent. For example, 2 flowers give "送" followed by two markers.
        for (int i = 0; i < sendedNum; i++) {
            if (TextUtils.isEmpty(ownFlowerMsg.text)) {
                ownFlowerMsg.text = FlowerChinneMessage.REPLACE_IMGE_FLAG;
            } else {
                ownFlowerMsg.text += FlowerChinneMessage.REPLACE_IMGE_FLAG;
            }
        }
        ownFlowerMsg.text = "送" + ownFlowerMsg.text;
        if (EntIdentity.isEffectiveNoble()) {
            ownFlowerMsg.nobleLevel = EntIdentity.currentNobleGrowthInfo.nobelLevel;
        }
        ownFlowerMsg.isTrueLoveLv = TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUserAutoFlower();
        String medalName = "";
        int trueLoveLevel = 0;
        boolean isCBA = false;
        // Without treasure group data the medal stays empty, the level stays 0 and isCBA stays
        // false.
        TrueLoveInfo.TreasureGroupData treasureGroupData = TreasureMedal.getTrueLoveInfo();
        if (treasureGroupData != null) {
            medalName = treasureGroupData.actualMedal;
            trueLoveLevel = StringUtils.safeParseInt(treasureGroupData.actualFansLevel);
            isCBA = treasureGroupData.isCBA;
        }
        ownFlowerMsg.trueloveMedal = medalName;
        ownFlowerMsg.trueLoveLevel = trueLoveLevel;
        ownFlowerMsg.isCBA = isCBA;
        ActMedalInfo medalInfo = ICoreManager.getCore(IActMedalCore.class).getActMedalInfoByUid(ICoreManager.getAuthCore().getUserId());
        ownFlowerMsg.actMedalInfo = medalInfo;
        ICoreManager.getChannelLinkCore().appendChannelMsg(ownFlowerMsg);
        notifyClients(IFlowerClient.class, "onBecomeChinneMessage", ownFlowerMsg);
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Dispatch runs first on the flower max type, then on the min type for the info response,
        // the send response or the broadcast.
        if (entProtocol.getMaxType().equals(FlowerProtocol.MsgMaxType.MSG_MAX_MOBILE_FLOWER)) {
            Uint32 minType = entProtocol.getMinType();
            if (minType.equals(FlowerProtocol.FlowerInfoRsp.sMinType)) {
                FlowerProtocol.FlowerInfoRsp rsp = (FlowerProtocol.FlowerInfoRsp) entProtocol;
                MLog.info(this, "onGetFlowerInfo" + " rsp = " + rsp);
                // Loads the maximum, the growth amount and interval, the owned count and the
                // remaining seconds. Unless the maximum is already held, the timer then restarts
                // at once.
                flowerInfo.setInfo(rsp.flwNumMax.intValue(), rsp.flwIncNum.intValue(), rsp.flwIncSecs.intValue(), rsp.flwOwnedNums.intValue(), rsp.flwRemainSecs.intValue());
                notifyClients(IFlowerClient.class, "onGetFlowerInfo", flowerInfo);
                if (!flowerInfo.hasMaxOwnerNums()) {
                    handler.removeCallbacks(flowerTask);
                    handler.post(flowerTask);
                }
            } else if (minType.equals(FlowerProtocol.FlowerSendRsp.sMinType)) {
                FlowerProtocol.FlowerSendRsp rsp = (FlowerProtocol.FlowerSendRsp) entProtocol;
                MLog.info(this, "onFlowerSendResult" + " rsp = " + rsp);
                // A result of 0 means success and updates the owned count and the remaining time
                // from the reply. Any other result is passed on to listeners as an error code, and
                // the counters are fetched again.
                if (rsp.result.intValue() == 0) {
                    flowerInfo.setInfo(rsp.flwOwnedNums.intValue(), rsp.flwRemainSecs.intValue(), rsp.extendInfo.get("trueLoveLv") != null ? 1 : 0);
                    if (rsp.extendInfo.get("trueLoveLv") != null) {
                    }
                    notifyClients(IFlowerClient.class, "onFlowerSendResult", rsp.result.intValue(), flowerInfo);
                } else {
                    notifyClients(IFlowerClient.class, "onFlowerErrorResult", rsp.result.intValue());
                    requestFlowerInfo();
                }
                // Whatever the result, the timer restarts immediately when the count is below the
                // maximum, so remaining time is reported without waiting three seconds.
                if (!flowerInfo.hasMaxOwnerNums()) {
                    handler.removeCallbacks(flowerTask);
                    handler.post(flowerTask);
                }
            } else if (minType.equals(FlowerProtocol.PSendFlwBroadCastMsgV2.sMinType)) {
                onFlwBroadCastMsgV2Receive(entProtocol);
            }
        }
    }

    @Override
    public FlowerInfo getCurrentFlowerInfo() {
        return flowerInfo;
    }

    @Override
    public void clear() {
        // Stopping the callbacks keeps a pending flowerTask from running against the reset
        // counters.
        flowerInfo.reset();
        handler.removeCallbacks(flowerTask);
    }

    private void onFlwBroadCastMsgV2Receive(IEntProtocol entProtocol) {
        if (entProtocol instanceof FlowerProtocol.PSendFlwBroadCastMsgV2) {
            FlowerProtocol.PSendFlwBroadCastMsgV2 rsp = (FlowerProtocol.PSendFlwBroadCastMsgV2) entProtocol;
            if (rsp.sSendFlwBcEvents != null && rsp.sSendFlwBcEvents.size() > 0) {
                // At most 15 events per broadcast become chat lines; later ones are ignored.
                for (int i = 0; i < rsp.sSendFlwBcEvents.size() && i < 15; i++) {
                    FlowerProtocol.SSendFlwBcEvent sSendFlwBcEvent = rsp.sSendFlwBcEvents.get(i);

                    // An event is skipped when the logged-in user sent it, when it has no
                    // receiver, or when its receiver is not the current nonzero top-mic user. Only
                    // flowers from others to the current top-mic user go on.
                    if (CoreManager.getAuthCore().isLogined() && (!CoreManager.getAuthCore().isLogined() ||
                            CoreManager.getAuthCore().getUserId() == sSendFlwBcEvent.fromId.longValue()) || sSendFlwBcEvent.toId.longValue() == 0 || !(sSendFlwBcEvent.toId.longValue() ==  CoreManager
                            .getChannelLinkCore().getCurrentTopMicId() && CoreManager.getChannelLinkCore()
                            .getCurrentTopMicId() != 0)) {
                        MLog.info(this, "PSendFlwBroadCastMsgV2 " + " is owner send flower ");
                    } else {
                        int nobleLevel = 0;
                        // A missing, null or unparsable noble level leaves it at 0, since parse
                        // errors are caught and logged.
                        try {
                            if (sSendFlwBcEvent.extendInfo.containsKey(NOBLE_LEVEL)) {
                                nobleLevel = sSendFlwBcEvent.extendInfo.get(NOBLE_LEVEL) == null ? 0 : Integer.parseInt(sSendFlwBcEvent.extendInfo.get(NOBLE_LEVEL));
                            }
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }
                        boolean isTrueLoveUser = false;
                        // Any positive trueLoveLv value marks the sender as a true-love user. A
                        // missing or unparsable value leaves false.
                        try {
                            if (sSendFlwBcEvent.extendInfo.containsKey("trueLoveLv")) {
                                isTrueLoveUser = Integer.parseInt(sSendFlwBcEvent.extendInfo.get("trueLoveLv")) > 0 ? true : false;
                            }
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }
                        if (sSendFlwBcEvent.fromId.longValue() != CoreManager.getAuthCore().getUserId())
                            becomeChinneMessage(sSendFlwBcEvent, 0, 0, nobleLevel, isTrueLoveUser);
                    }
                }
            } else {
                MLog.info(this, "PSendFlwBroadCastMsgV2 " + " is sSendFlwBcEvents is null or size is zero ");
            }
        }
    }

    /**
     * Builds a chat line when result is 0. A nonzero sendedNum takes the first branch, which
     * builds the line under the logged-in user's identity. A zero sendedNum takes the second
     * branch, which uses the event's sender and count and requires the receiver to be the current
     * nonzero top-mic user.
     */
    private void becomeChinneMessage(FlowerProtocol.SSendFlwBcEvent sSendFlwBcEvent, int result, int sendedNum, int nobleLevel, boolean isTrueLoveUser) {

        if (result == 0 && sendedNum != 0 && sSendFlwBcEvent != null) {
            if (CoreManager.getAuthCore().isLogined() && CoreManager.getUserCore().getCacheLoginUserInfo() != null
                    && sendedNum > 0) {
                FlowerChinneMessage ownFlowerMsg = new FlowerChinneMessage();
                ownFlowerMsg.uid = CoreManager.getAuthCore().getUserId();
                ownFlowerMsg.nickname = CoreManager.getUserCore().getCacheLoginUserInfo().nickName == null ? ""
                        : CoreManager.getUserCore().getCacheLoginUserInfo().nickName;
                for (int i = 0; i < sendedNum; i++) {
                    if (TextUtils.isEmpty(ownFlowerMsg.text)) {
                        ownFlowerMsg.text = FlowerChinneMessage.REPLACE_IMGE_FLAG;
                    } else {
                        ownFlowerMsg.text += FlowerChinneMessage.REPLACE_IMGE_FLAG;
                    }
                }
                ownFlowerMsg.text = "送" + ownFlowerMsg.text;
                ownFlowerMsg.nobleLevel = nobleLevel;
                ownFlowerMsg.isTrueLoveLv = isTrueLoveUser;
                String trueLove = sSendFlwBcEvent.extendInfo.get("treasureGroupMedalName");
                ownFlowerMsg.trueloveMedal = trueLove == null ? "" : trueLove;
                if (!sSendFlwBcEvent.extendInfo.containsKey("treasureGroupMedalType")) {
                    ownFlowerMsg.isCBA = TreasureCBAMedal.isCBATreasure(trueLove);
                } else {
                    // An explicit medal type of "1" means CBA. Without the key, the medal name
                    // decides.
                    ownFlowerMsg.isCBA = "1".equals(sSendFlwBcEvent.extendInfo.get("treasureGroupMedalType"));
                }
                String treasureFansLevel = "";
                if (sSendFlwBcEvent.extendInfo != null) {
                    treasureFansLevel = sSendFlwBcEvent.extendInfo.get("treasureFansLevel");
                }
                ownFlowerMsg.trueLoveLevel = StringUtils.safeParseInt(treasureFansLevel);
                ICoreManager.getChannelLinkCore().appendChannelMsg(ownFlowerMsg);
                notifyClients(IFlowerClient.class, "onBecomeChinneMessage", ownFlowerMsg);
            }
        } else if (result == 0 && sendedNum == 0 && sSendFlwBcEvent != null && sSendFlwBcEvent.toId.longValue() != 0 && sSendFlwBcEvent.toId.longValue() == CoreManager.getChannelLinkCore()
                .getCurrentTopMicId()
                && CoreManager.getChannelLinkCore().getCurrentTopMicId() != 0) {
            // The count comes from the event itself. A count of zero or less adds no message.
            int num = sSendFlwBcEvent.num.intValue();

            if (num > 0) {
                FlowerChinneMessage msg = new FlowerChinneMessage();
                msg.uid = sSendFlwBcEvent.fromId.longValue();
                msg.nickname = sSendFlwBcEvent.fromName;
                for (int i = 0; i < sSendFlwBcEvent.num.intValue(); i++) {
                    if (TextUtils.isEmpty(msg.text)) {
                        msg.text = FlowerChinneMessage.REPLACE_IMGE_FLAG;
                    } else {
                        msg.text += FlowerChinneMessage.REPLACE_IMGE_FLAG;
                    }
                }
                msg.text = "送" + msg.text;
                msg.nobleLevel = nobleLevel;
                msg.isTrueLoveLv = isTrueLoveUser;

                String trueLove = sSendFlwBcEvent.extendInfo.get("treasureGroupMedalName");
                if (!sSendFlwBcEvent.extendInfo.containsKey("treasureGroupMedalType")) {
                    msg.isCBA = TreasureCBAMedal.isCBATreasure(trueLove);
                } else {
                    msg.isCBA = "1".equals(sSendFlwBcEvent.extendInfo.get("treasureGroupMedalType"));
                }
                msg.trueloveMedal = trueLove == null ? "" : trueLove;
                String strKnightLevel = sSendFlwBcEvent.extendInfo.get("knightLevel");
                // A missing knight level counts as 0.
                msg.knightLevel = strKnightLevel == null ? 0 : StringUtils.safeParseInt(strKnightLevel);

                // An activity medal found in the event is cached under the sender's uid, so later
                // lookups by uid, like the one in sendBecomeChannelMsg, can find it.
                msg.actMedalInfo = ICoreManager.getCore(IActMedalCore.class).getActMedalInfoByGiftExtend(sSendFlwBcEvent.extendInfo);
                if (msg.actMedalInfo != null) {
                    ICoreManager.getCore(IActMedalCore.class).setActMedalInfoByUid(sSendFlwBcEvent.fromId.longValue(), msg.actMedalInfo);
                }

                String treasureFansLevel = "";
                if (sSendFlwBcEvent.extendInfo != null) {
                    treasureFansLevel = sSendFlwBcEvent.extendInfo.get("treasureFansLevel");
                }
                // safeParseInt turns the fans level string, which can be absent, into the
                // true-love level shown on the message.
                msg.trueLoveLevel = StringUtils.safeParseInt(treasureFansLevel);

                ICoreManager.getChannelLinkCore().appendChannelMsg(msg);
                notifyClients(IFlowerClient.class, "onBecomeChinneMessage", msg);
            }
        }
    }
}
