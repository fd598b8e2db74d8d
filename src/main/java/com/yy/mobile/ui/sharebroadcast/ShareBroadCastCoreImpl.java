/*
 * Turns a successful share into a request to the server and turns share responses back into chat
 * lines. shareSuccessFeedBack gathers the current top-mic uid, the logged-in uid, cached
 * nicknames, the noble level, the app channel id and a medal JSON, and sends them as
 * PMobileShareBroadcastReq. onReceive takes PMobileShareBroadcastRsp and keeps only responses
 * whose idolUid matches the current top-mic user. It builds a ShareMessage from the response,
 * fills its medal fields from the extInfo JSON, and appends it to the channel chat.
 * appendExtendInfo and parseShareMedalInfo use the same three JSON keys, so the data written on
 * one side is read back on the other.
 */
package com.yy.mobile.ui.sharebroadcast;

import android.text.TextUtils;

import com.yy.mobile.richtext.TreasureCBAMedal;
import com.yy.mobile.ui.truelove.TreasureMedal;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.noble.EntIdentity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道分享业务Core
 */
public class ShareBroadCastCoreImpl extends AbstractBaseCore implements IShareBroadcastCore {

    public ShareBroadCastCoreImpl() {
        ICoreManager.addClient(this);
        ShareBroadcastProtocol.registerProtocols();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // The cast below depends on this max/min type pair mapping to the response class
        // registered in the constructor.
        if (protocol.getMaxType() == ShareBroadcastProtocol.MsgMaxType.MAX_TYPE_SHARE_BROADCAST
                && protocol.getMinType() == ShareBroadcastProtocol.MsgMinType.MIN_TYPE_SHARE_BROADCAST_RSP) {
            ShareBroadcastProtocol.PMobileShareBroadcastRsp pMobileShareBroadcastRsp = (ShareBroadcastProtocol.PMobileShareBroadcastRsp) protocol;
            if (pMobileShareBroadcastRsp.mShareBroadcastInfo != null) {
                // A response missing either shareTo or idolUid is dropped without any log or chat
                // line.
                if (pMobileShareBroadcastRsp.mShareBroadcastInfo.shareTo != null && pMobileShareBroadcastRsp.mShareBroadcastInfo.idolUid != null) {
                    MLog.debug("ShareBroadCastCoreImpl", "[onReceive] idolUid  = " + pMobileShareBroadcastRsp.mShareBroadcastInfo.idolUid + ";fansUid =" + pMobileShareBroadcastRsp.mShareBroadcastInfo.fansUid
                            + ";idolNick =" + pMobileShareBroadcastRsp.mShareBroadcastInfo.idolNick + ";fansNick = " + pMobileShareBroadcastRsp.mShareBroadcastInfo.fansNick + ";shareTo =" + pMobileShareBroadcastRsp.mShareBroadcastInfo.shareTo
                            + ";nobellevel =" + pMobileShareBroadcastRsp.mShareBroadcastInfo.nobellevel + ":extInfo" + pMobileShareBroadcastRsp.mShareBroadcastInfo.extInfo);

                    //不匹配的uid直接过滤
                    if (!pMobileShareBroadcastRsp.mShareBroadcastInfo.idolUid.equals(String.valueOf(ICoreManager.getChannelLinkCore().getCurrentTopMicId()))) {
                        // The check above compares strings, so the idolUid must equal the decimal
                        // text of the top-mic id exactly. For example "123" matches 123, but
                        // "0123" does not.
                        MLog.debug("ShareBroadCastCoreImpl", "Uid is not the same, no notify");
                        return;
                    }
                    // Share codes "1" to "5" map to platform display labels. Any other code leaves
                    // the label empty, so the chat text ends with the bare prefix.
                    String shareTo = "";
                    if (pMobileShareBroadcastRsp.mShareBroadcastInfo.shareTo.equals("1")) {
                        shareTo = "新浪微博";
                    } else if (pMobileShareBroadcastRsp.mShareBroadcastInfo.shareTo.equals("2")) {
                        shareTo = "微信";
                    } else if (pMobileShareBroadcastRsp.mShareBroadcastInfo.shareTo.equals("3")) {
                        shareTo = "微信朋友圈";
                    } else if (pMobileShareBroadcastRsp.mShareBroadcastInfo.shareTo.equals("4")) {
                        shareTo = "QQ";
                    } else if (pMobileShareBroadcastRsp.mShareBroadcastInfo.shareTo.equals("5")) {
                        shareTo = "QQ空间";
                    }
                    ShareMessage message = new ShareMessage();
                    // The chat line is attributed to the sharer (fans fields), not to the anchor.
                    message.uid = StringUtils.safeParseLong(pMobileShareBroadcastRsp.mShareBroadcastInfo.fansUid);
                    message.nickname = pMobileShareBroadcastRsp.mShareBroadcastInfo.fansNick;
                    message.text = " 分享了该直播到 " + shareTo;
                    message.channel_message_type = ChannelMessage.ChannelMsgType.SHARE_MESSAGE_TYPE;
                    if (pMobileShareBroadcastRsp.mShareBroadcastInfo != null) {
                        // Medal fields are set only when extInfo holds JSON. Otherwise they keep
                        // ShareMessage's defaults.
                        parseShareMedalInfo(pMobileShareBroadcastRsp.mShareBroadcastInfo.extInfo, message);
                    }
                    message.nobleLevel = Integer.valueOf(pMobileShareBroadcastRsp.mShareBroadcastInfo.nobellevel);
                    ICoreManager.getChannelLinkCore().appendChannelMsg(message);
                }
            }
        }
    }

    @Override
    public void shareSuccessFeedBack(String shareTo, String shareUrl) {
        final ShareBroadcastProtocol.PMobileShareBroadcastReq pMobileShareBroadcastReq = new ShareBroadcastProtocol.PMobileShareBroadcastReq();
        String fansNick = "用户";
        String idolNick = "主播";
        //顶麦用户
        long idolUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        //分享用户
        long fansUid = ICoreManager.getAuthCore().getUserId();
        // A non-positive id means nobody is on the top mic or the user is not logged in; in that
        // case no request is sent.
        if (idolUid <= 0 || fansUid <= 0) {
            return;
        }
        // Both cache lookups must succeed and have a nickname, or the default nickname set above
        // is kept.
        if (ICoreManager.getUserCore().getCacheUserInfoByUid(idolUid) != null
                && ICoreManager.getUserCore().getCacheUserInfoByUid(idolUid).nickName != null) {
            idolNick = ICoreManager.getUserCore().getCacheUserInfoByUid(idolUid).nickName;
        }
        if (ICoreManager.getUserCore().getCacheUserInfoByUid(fansUid) != null
                && ICoreManager.getUserCore().getCacheUserInfoByUid(fansUid).nickName != null) {
            fansNick = ICoreManager.getUserCore().getCacheUserInfoByUid(fansUid).nickName;
        }
        // Read from static noble state, so the result reflects whatever level was last stored
        // there.
        int nobelLevel = EntIdentity.UserNobleInfo.level;
        MLog.debug("ShareBroadCastCoreImpl",
                "[shareSuccessFeedBack] idolUid  = " + idolUid + ";fansUid =" + fansUid + ";idolNick =" + idolNick + ";fansNick = " + fansNick + ";shareTo =" + shareTo);

        pMobileShareBroadcastReq.idolUid = String.valueOf(idolUid);
        pMobileShareBroadcastReq.fansUid = String.valueOf(fansUid);
        pMobileShareBroadcastReq.fansNick = fansNick;
        pMobileShareBroadcastReq.idolNick = idolNick;
        pMobileShareBroadcastReq.shareTo = shareTo;
        pMobileShareBroadcastReq.shareUrl = shareUrl;
        pMobileShareBroadcastReq.nobellevel = String.valueOf(nobelLevel);
        pMobileShareBroadcastReq.source = AppMetaDataUtil.getChannelID(getContext());
        // Embedded as a JSON string inside the request JSON, not as a nested object.
        pMobileShareBroadcastReq.extInfo = appendExtendInfo();
        sendEntRequest(pMobileShareBroadcastReq);
    }

    /**
     * 扩展信息
     */
    private String appendExtendInfo() {
        // With no true-love info, the output is
        // {"treasureGroupMedalName":"","treasureGroupMedalType":"0","treasureFansLevel":""}. If a
        // put throws, the error is logged and the keys added so far are still returned.
        JSONObject jsonObj = new JSONObject();
        try {
            String treasureGroupMedalName = "";
            String treasureFansLevel = "";
            boolean isCBA = false;
            if (TreasureMedal.getTrueLoveInfo() != null) {
                treasureGroupMedalName = TreasureMedal.getTrueLoveInfo().actualMedal;
                treasureFansLevel = TreasureMedal.getTrueLoveInfo().actualFansLevel;
                isCBA = TreasureMedal.getTrueLoveInfo().isCBA;
            }
            jsonObj.put("treasureGroupMedalName", treasureGroupMedalName);
            // The boolean is encoded as "1" or "0" because parseShareMedalInfo tests for "1".
            jsonObj.put("treasureGroupMedalType", isCBA ? "1" : "0");
            jsonObj.put("treasureFansLevel", treasureFansLevel);
        } catch (Exception e) {
            MLog.error(this, e);
        }
        return jsonObj.toString();
    }

    /**
     * 解析分享所带的勋章信息
     */
    private void parseShareMedalInfo(String str, ChannelMessage message) {
        // An empty or null extInfo leaves every medal field of the message untouched.
        if (StringUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jsonData = new JSONObject(str);
            String treasureGroupMedalName = jsonData.optString("treasureGroupMedalName");
            String treasureGroupMedalType = jsonData.optString("treasureGroupMedalType");
            String treasureFansLevel = jsonData.optString("treasureFansLevel");
            // 真爱勋章
            if (!TextUtils.isEmpty(treasureGroupMedalName)) {
                // Only non-empty values overwrite the message, so missing keys keep the message
                // defaults.
                message.trueloveMedal = treasureGroupMedalName;
            }
            if (!TextUtils.isEmpty(treasureFansLevel)) {
                message.trueLoveLevel = StringUtils.safeParseInt(treasureFansLevel);
            }
            // CBA真爱勋章
            if (!TextUtils.isEmpty(treasureGroupMedalType)) {
                // When the type key is present, only "1" marks the CBA medal. When it is absent or
                // empty, the medal name decides, via TreasureCBAMedal.
                message.isCBA = "1".equals(treasureGroupMedalType);
            } else {
                message.isCBA = TreasureCBAMedal.isCBATreasure(message.trueloveMedal);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed. Any field assigned before the exception keeps its
            // value.
            e.printStackTrace();
        }
    }
}
