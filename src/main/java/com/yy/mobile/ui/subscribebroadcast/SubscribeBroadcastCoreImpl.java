/*
 * Announces in the live channel that a user followed the streamer, by sending a feedback request
 * and turning each matching response into a chat message. subscribeSuccessFeedBack builds the
 * request from the current user, the top-mic streamer, noble level, channel id and medal JSON.
 * onReceive handles the response: if it names the current top-mic streamer, it builds a
 * SubscribeMessage, appends it to the channel messages and notifies gift clients. When the fan in
 * the response is the current user, the streamer is recorded in the map, and later requests for
 * that streamer are skipped. Leaving the channel empties the map.
 */
package com.yy.mobile.ui.subscribebroadcast;

import android.text.TextUtils;

import com.yy.mobile.richtext.TreasureCBAMedal;
import com.yy.mobile.ui.truelove.TreasureMedal;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.noble.EntIdentity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅成功反馈 core接口
 */
public class SubscribeBroadcastCoreImpl extends AbstractBaseCore implements ISubscribeBroadcastCore {

    /**
     * Maps a streamer uid string to true once the current user's own follow broadcast for that
     * streamer has come back. Only true is ever stored.
     */
    private HashMap<String, Boolean> hashMap = new HashMap<>();
    public SubscribeBroadcastCoreImpl() {
        ICoreManager.addClient(this);
        // Pairs the request and response classes so incoming bytes of this type can be decoded as
        // PMobileSubscribeBroadcastRsp.
        SubscribeBroadcastProtocol.registerProtocols();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol proto) {
        // The cast below happens only after both type checks pass.
        if (proto.getMaxType() == SubscribeBroadcastProtocol.MsgMaxType.MAX_TYPE_SUBSCRIBE_BROADCAST
                && proto.getMinType() == SubscribeBroadcastProtocol.MsgMinType.MIN_TYPE_SUBSCRIBE_BROADCAST_RSP) {
            SubscribeBroadcastProtocol.PMobileSubscribeBroadcastRsp p = (SubscribeBroadcastProtocol.PMobileSubscribeBroadcastRsp) proto;

            MLog.debug("SubscribeBroadcastCoreImpl", "[onReceive] idolUid  = " + p.mSubscribeBroadcastInfo.idolUid
                    + ";fansUid =" + p.mSubscribeBroadcastInfo.fansUid + ";idolNick ="+ p.mSubscribeBroadcastInfo.idolNick
                    +";fansNick = " + p.mSubscribeBroadcastInfo.fansNick+ ";nobellevel = " + p.mSubscribeBroadcastInfo.nobellevel
                    + ":extInfo" + p.mSubscribeBroadcastInfo.extInfo+ ":extInfo");

            long topMicId = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            // The comparison is done on strings. For example, a top-mic id of 12345 matches only
            // an idolUid of exactly "12345".
            if(p.mSubscribeBroadcastInfo.idolUid.equals(String.valueOf(topMicId))) {
                SubscribeMessage message = new SubscribeMessage();
                message.uid = StringUtils.safeParseLong(p.mSubscribeBroadcastInfo.fansUid);
                message.nickname = p.mSubscribeBroadcastInfo.fansNick;
                message.text = " 关注了主播";
                message.channel_message_type = ChannelMessage.ChannelMsgType.SUBSCRIBE_MESSAGE_TYPE;
                // The noble level arrives as a string and is parsed with the safe helper.
                message.nobleLevel = StringUtils.safeParseInt(p.mSubscribeBroadcastInfo.nobellevel);
                // Medal fields are filled in only when the response carries extra info.
                if(p.mSubscribeBroadcastInfo.extInfo != null){
                    parseSubscribleMedalInfo(p.mSubscribeBroadcastInfo.extInfo,message);
                }
                // The message is appended to the channel's message list first, then listeners are
                // told to show it.
                ICoreManager.getChannelLinkCore().appendChannelMsg(message);
                notifyClients(IGiftClient.class,"onAddChannelChatMessage",message );

                //本人关注成功时记录该主播
                if(p.mSubscribeBroadcastInfo.fansUid != null && p.mSubscribeBroadcastInfo.fansUid.equals(String.valueOf(ICoreManager.getAuthCore().getUserId()))){
                    hashMap.put(p.mSubscribeBroadcastInfo.idolUid,true);
                }
            }else {
                MLog.debug("SubscribeBroadcastCoreImpl","Uid is not the same, no notify");
            }
        }
    }

    @Override
    public void subscribeSuccessFeedBack(String reqUid) {

        // A request is sent unless a true entry already exists for reqUid.
        if (hashMap == null || (!hashMap.containsKey(reqUid)) || (!hashMap.get(reqUid))) {

            SubscribeBroadcastProtocol.PMobileSubscribeBroadcastReq req = new SubscribeBroadcastProtocol.PMobileSubscribeBroadcastReq();

            // These fallbacks apply when the user cache has no entry or the entry's nickname is
            // null.
            String idolNick = "主播";
            String fansNick = "用户";
            long idolUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();//主播id
            long fansUid = ICoreManager.getAuthCore().getUserId();//用户id

            // Only a uid equal to the current top-mic streamer triggers a request; any other uid
            // does nothing.
            if (reqUid.equals(String.valueOf(idolUid))) {

                if(ICoreManager.getUserCore().getCacheUserInfoByUid(idolUid) != null){
                    idolNick = ICoreManager.getUserCore().getCacheUserInfoByUid(idolUid).nickName;
                }
                if(ICoreManager.getUserCore().getCacheUserInfoByUid(fansUid) != null){
                    fansNick = ICoreManager.getUserCore().getCacheUserInfoByUid(fansUid).nickName;
                }
                if(idolNick == null){
                    idolNick = "主播";
                }
                if(fansNick == null){
                    fansNick = "用户";
                }

                int nobelLevel = 0;
                // An expired noble identity is sent as level 0.
                if (!EntIdentity.isNobleOverDue()) {
                    nobelLevel = EntIdentity.UserNobleInfo.level;
                }

                MLog.debug("SubscribeBroadcastCoreImpl", "[subscribeSuccessFeedBack] idolUid  = " + idolUid
                        + ";fansUid =" + fansUid + ";idolNick =" + idolNick
                        + ";fansNick = " + fansNick);

                // Here reqUid equals the string form of idolUid, so either one identifies the
                // streamer.
                req.idolUid = reqUid;
                req.fansUid = String.valueOf(fansUid);
                req.fansNick = fansNick;
                req.idolNick = idolNick;
                req.nobellevel = String.valueOf(nobelLevel);

                // source is the app's channel id read from its metadata.
                req.source = AppMetaDataUtil.getChannelID(getContext());
                req.extInfo = appendExtendInfo();

                sendEntRequest(req);
            }
        }
    }

    @Override
    public void clear() {
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo info){
        // Clearing on leave means a streamer followed earlier can trigger a request again in a
        // later visit.
        clear();
    }

    /**
     * Builds the medal JSON with keys treasureGroupMedalName, treasureGroupMedalType and
     * treasureFansLevel, the same keys parseSubscribleMedalInfo reads. Without true-love info it
     * sends empty strings and type "0"; a CBA medal gives type "1". If put fails, whatever keys
     * were added so far are returned.
     */
    private String appendExtendInfo() {
        JSONObject jsonObj = new JSONObject();

        try {
            String medalName = "";
            String trueLoveLevel = "";
            boolean isCBA = false;

            if(TreasureMedal.getTrueLoveInfo() != null){
                medalName = TreasureMedal.getTrueLoveInfo().actualMedal ;
                trueLoveLevel = TreasureMedal.getTrueLoveInfo().actualFansLevel;
                isCBA = TreasureMedal.getTrueLoveInfo().isCBA;
            }

            jsonObj.put("treasureGroupMedalName", medalName);
            jsonObj.put("treasureGroupMedalType", isCBA ? "1" : "0");
            jsonObj.put("treasureFansLevel", trueLoveLevel);
        }catch (Exception e){
            MLog.error(this,e);
        }
        return jsonObj.toString();
    }

    /**
     * Copies medal fields from the JSON onto the message, overwriting a field only when its value
     * is non-empty. A type of "1" sets isCBA to true and any other non-empty type sets it to
     * false. A missing type falls back to checking the medal name. Invalid JSON leaves the message
     * as it was.
     */
    private void parseSubscribleMedalInfo(String extendInfo, ChannelMessage message){
        if(!StringUtils.isEmpty(extendInfo)){
            try {
                JSONObject extendObj = new JSONObject(extendInfo);

                String treasureGroupMedalName = extendObj.optString("treasureGroupMedalName");
                String trueLoveLevel = extendObj.optString("treasureFansLevel");
                String trueLoveType = extendObj.optString("treasureGroupMedalType");

                if(!TextUtils.isEmpty(treasureGroupMedalName)){
                    message.trueloveMedal = treasureGroupMedalName;
                }

                if(!TextUtils.isEmpty(trueLoveLevel)){
                    message.trueLoveLevel = StringUtils.safeParseInt(trueLoveLevel);
                }

                if(!TextUtils.isEmpty(trueLoveType)){
                    message.isCBA = "1".equals(trueLoveType);
                }else {
                    message.isCBA = TreasureCBAMedal.isCBATreasure(message.trueloveMedal);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
