/*
 * Implements the fan-group core: each query method fills a TrueLoveProtocol request and sends it
 * with sendEntRequest, and onReceive later matches the reply by max and min type and reports it to
 * ITrueLoveClient listeners by method name. Some replies also update shared caches: the static
 * maps in TrueLoveInfo.MyTrueLoveInfo and this instance's roomIdMap. Login queries the anchor list
 * to fill the cache, and logout clears part of it. Room lookups go through isLunMaiChannel, which
 * stores a callback and answers either at once from roomIdMap or later when the room id reply
 * arrives. Open-group notices become styled chat messages that are appended to the current
 * channel.
 */
package com.garvato.core.truelove;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.ui.truelove.TreasureMedal;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TrueLoveImpl extends AbstractBaseCore implements ITrueLoveCore {
    /**
     * Preference key whose value is a JSON object mapping a "yyyy-MM-dd" day string to a boolean;
     * dismissTureLoveRedDot writes it and isClickTrueLoveRedDot reads it.
     */
    public static final String TRUELOVE_DUE_NOTICE = "truelove_due_notice";

    public TrueLoveImpl() {
        ICoreManager.addClient(this);
        TrueLoveProtocol.registerProtocols();
        giftTxtColor = "#7bf0d6";
        nickColor = "#ffda81";
    }


    /**
     * The reply is handled by the PTLoveAllTloveAnchorRsp branch of onReceive, which replaces the
     * cached anchor list; onLoginSucceed calls this automatically.
     */
    @Override
    public void queryAllTloveAnchor(long uid) {
        TrueLoveProtocol.PTLoveAllTloveAnchorReq req = new TrueLoveProtocol.PTLoveAllTloveAnchorReq();
        req.uid = Uint32.toUInt(uid);
        sendEntRequest(req);
        MLog.debug("pro", "TrueLoveImpl queryAllTloveAnchor uid=" + req.uid);
    }

    @Override
    public void queryCloseXuFeiTips(long uid, long anchorId) {
        TrueLoveProtocol.PTLoveCloseXuFeiTipsReq req = new TrueLoveProtocol.PTLoveCloseXuFeiTipsReq();
        req.uid = Uint32.toUInt(uid);
        req.anchorId = Uint32.toUInt(anchorId);
        sendEntRequest(req);
        MLog.debug("pro", "TrueLoveImpl queryCloseXuFeiTips uid=" + req.uid + " anchorId=" + req.anchorId);
    }

    @Override
    public void queryTLoveAutoFlw(long uid) {
        TrueLoveProtocol.PTLove_AutoFlw_Req req = new TrueLoveProtocol.PTLove_AutoFlw_Req();
        req.uid = new Uint32(uid);
        sendEntRequest(req);
        MLog.debug("pro", "TrueLoveImpl queryTLoveAutoFlw uid=" + uid);
    }

    @Override
    public void queryAnchorFansNum(long anchorId) {
        TrueLoveProtocol.PTLoveQueryAnchorFansNumReq req = new TrueLoveProtocol.PTLoveQueryAnchorFansNumReq();
        req.anchorId = Uint32.toUInt(anchorId);
        sendEntRequest(req);
        MLog.debug("pro", "TrueLoveImpl queryAllTloveAnchor anchorId=" + req.anchorId);
    }

    @Override
    public boolean queryIsDueOver(long uid, long anchorId) {
        Uint32 aIdUint32 = new Uint32(anchorId);
        boolean istlUser = TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUserLv(aIdUint32);
        MLog.info(this, "queryIsDueOver, uid=" + uid + ", anchorId=" + anchorId + ",istlUser=" + istlUser);
        if (istlUser) {
            TrueLoveInfo.TrueLoveUserData tlud = TrueLoveInfo.MyTrueLoveInfo.anchorList.get(aIdUint32);
            notifyClients(ITrueLoveClient.class, "onQueryIsTLOverDue", uid, anchorId, tlud);
        }
        return istlUser;
    }

    @Override
    public void dismissTureLoveRedDot() {
        Map<String,Boolean> map = new HashMap<String,Boolean>();
        SimpleDateFormat sdf = CommonUtils.getSimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        map.put(sdf.format(date), true);
        CommonPref.instance().putString(TRUELOVE_DUE_NOTICE, JsonParser.toJson(map));
        notifyClients(ITrueLoveClient.class, "dismissTrueLoveRedDot");
    }

    @Override
    public boolean isClickTrueLoveRedDot() {
        final String jsStr = CommonPref.instance().getString(TRUELOVE_DUE_NOTICE);
        MLog.info(this, "isClickTrueLoveRedDot : " + jsStr);
        if (StringUtils.isNullOrEmpty(jsStr))  {
            return  false;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsStr);
            Map<String,Boolean> map = new HashMap<String,Boolean>();
            if (map != null) {
                @SuppressWarnings("unchecked")
                Iterator<String> iterator = jsonObject.keys();
                // Copies every key. optBoolean gives false for values that are not booleans, so a
                // malformed entry counts as not clicked.
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, jsonObject.optBoolean(key));
                }
            }
            if (map != null) {
                SimpleDateFormat sdf = CommonUtils.getSimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String todayStr = sdf.format(date);
                Boolean todayClickBool = map.get(todayStr);
                // get returns null when today's key is absent, and the null check keeps that case
                // from unboxing a null.
                return todayClickBool != null && todayClickBool;
            }
        } catch (JSONException e) {
            MLog.error(this, e.getMessage());
            return false;
        }
        return false;
    }

    @Override
    public void queryShenquPrivilegeLikeStatus(long uid, long resid) {
        TrueLoveProtocol.PShenquPrivilegeLikeStatusReq req = new TrueLoveProtocol.PShenquPrivilegeLikeStatusReq();
        req.uid = new Uint32(uid);
        req.resid = new Uint64(resid);
        sendEntRequest(req);
        MLog.debug(this, "[queryShenquPrivilegeLikeStatus] req=" + req);
    }

    @Override
    public void shenquPrivilegeLikeAdd(long uid, long resid) {
        TrueLoveProtocol.PShenquPrivilegeLikeAddReq req = new TrueLoveProtocol.PShenquPrivilegeLikeAddReq();
        req.resid = new Uint64(resid);
        req.uid = new Uint32(uid);
        sendEntRequest(req);
        MLog.debug(this, "[shenquPrivilegeLikeAdd] req=" + req);
    }

    @Override
    public void queryTreasureGroupUserInfo(long anchorid, int offset, int size) {
        TrueLoveProtocol.PTLoveQueryGroupUserRankReq req = new TrueLoveProtocol.PTLoveQueryGroupUserRankReq();
        req.anchorId = new Uint32(anchorid);
        req.offset = new Uint32(offset);
        req.size = new Uint32(size);
        sendEntRequest(req);
        MLog.debug(this, "[queryTreasureGroupRankInfo] req=" + req);
    }

    @Override
    public void queryTreasureInfosByUid(ArrayList<Uint32> uids, int type) {
        TrueLoveProtocol.PMobQueryTLoveInfoByUidsReq req = new TrueLoveProtocol.PMobQueryTLoveInfoByUidsReq();
        ArrayList<Uint32> uid32s = new ArrayList<Uint32>(uids);
        req.uids = uid32s;
        req.extend.put("opt",String.valueOf(type));
        sendEntRequest(req);
        MLog.debug(this, "[queryTreasureInfosByUId] req=" + req);
    }

    @Override
    public void queryTreasureGroupRankInfo(long anchorid, int offset, int size) {
        TrueLoveProtocol.TLoveGroupRankReq req = new TrueLoveProtocol.TLoveGroupRankReq();
        req.anchorid = new Uint32(anchorid);
        req.offset = new Uint32(offset);
        req.size = new Uint32(size);
        sendEntRequest(req);
        MLog.debug(this, "queryTreasureGroupRankInfo req=" + req);
    }

    @Override
    public void queryAnchorRoomId(long anchorid) {
        TrueLoveProtocol.PTLoveCheckAnchorRoomIdReq req = new TrueLoveProtocol.PTLoveCheckAnchorRoomIdReq();
        req.anchorid = new Uint32(anchorid);
        sendEntRequest(req);
        MLog.debug(this, "queryAnchorRoomId req=" + req);
    }

    @Override
    public long getRoomId(long anchorid) {
        return roomIdMap.get(anchorid)==null?0:roomIdMap.get(anchorid);
    }

    @Override
    public boolean isLunMaiChannel(long anchorId, IQueryRoomIdCallBack iQueryRoomIdCallBack) {
        this.iQueryRoomIdCallBack = iQueryRoomIdCallBack;
        boolean isLunmai = false;
        long roomId = getRoomId(anchorId);
        if (roomId > 0) {
            MLog.debug(this,"->isLunMaiChannel],topAsid=="+ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topASid + ",topSid::"+ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid+",roomId::"+roomId);
            if(roomId == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid) {
                iQueryRoomIdCallBack.onCall(roomId, isLunmai, true, new HashMap<String, String>());
            }else{
                isLunmai = true;
                iQueryRoomIdCallBack.onCall(roomId, isLunmai, false, new HashMap<String, String>());
            }
        } else {
            ICoreManager.getCore(ITrueLoveCore.class).queryAnchorRoomId(anchorId);
        }
        return isLunmai;
    }

    @Override
    public void queryGetMedalDefault(long uid) {
        TrueLoveProtocol.PTLoveGetMedalDefaultReq req = new TrueLoveProtocol.PTLoveGetMedalDefaultReq();
        req.uid = new Uint32(uid);
        sendEntRequest(req);
        MLog.debug(this, "[queryGetMedalDefault] req=" + req);
    }

    @Override
    public void queryTreasureFirstSignIn(long uid, long anchorid) {
        TrueLoveProtocol.PTLoveFirstSignInReq req = new TrueLoveProtocol.PTLoveFirstSignInReq();
        req.uid = new Uint32(uid);
        req.anchorid = new Uint32(anchorid);
        sendEntRequest(req);
        MLog.debug(this, "[queryTreasureFirstSignIn],req==" + req);
    }


    @Override
    public void setMedalFlag(boolean medalFlag) {
        this.medalChange = medalFlag;
    }

    @Override
    public boolean getMedalFlag() {
        return medalChange;
    }

    private boolean medalChange = false;

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        ICoreManager.getCore(IAuthCore.class).getUserId();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        TrueLoveInfo.MyTrueLoveInfo.anchorList.clear();
        TrueLoveInfo.MyTrueLoveInfo.treasureGroupDataArrayMap.clear();
        iQueryRoomIdCallBack = null;
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long userId) {
        CoreManager.getCore(ITrueLoveCore.class).queryAllTloveAnchor(userId);
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        if (protocol.getMaxType().equals(TrueLoveProtocol.MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL)) {
            if (protocol.getMinType().equals(TrueLoveProtocol.PTLoveAllTloveAnchorRsp.sMinType)) {
                TrueLoveProtocol.PTLoveAllTloveAnchorRsp rsp = (TrueLoveProtocol.PTLoveAllTloveAnchorRsp) protocol;
                MLog.debug("pro", "TrueLoveImpl PTLoveAllTloveAnchorRsp result=" + rsp.result + " uid=" + rsp.uid);
                // The cached list is replaced by the reply's own list object, and listeners are
                // notified before the group data is built from extendInfo.
                TrueLoveInfo.MyTrueLoveInfo.anchorList = rsp.anchorList;
                notifyClients(ITrueLoveClient.class, "onAllTloveAnchor", rsp.result, rsp.uid.longValue(), rsp.anchorList, rsp.extendInfo);
                TrueLoveInfo.TreasureGroupData data = new TrueLoveInfo.TreasureGroupData(rsp.extendInfo);
                data.result = rsp.result.longValue();
                data.uid = rsp.uid.longValue();
                MLog.debug("pro", "TrueLoveImpl PTLoveAllTloveAnchorRsp,TrueLoveInfo.TreasureGroupData=" + data);
                // The key joins uid and aid as strings with no separator; for example, uid 12 and
                // aid 345 give "12345".
                TrueLoveInfo.MyTrueLoveInfo.treasureGroupDataArrayMap.put(String.valueOf(data.uid) + String.valueOf(data.aid), data);
                // Keyed by uid alone, so each new reply replaces the earlier entry for the same
                // user.
                TrueLoveInfo.MyTrueLoveInfo.treasureMedalDataArrayMap.put(String.valueOf(data.uid), data);
                notifyClients(ITrueLoveClient.class, "onQueryTreasureGroupInfo", data);
            } else if (protocol.getMinType().equals(TrueLoveProtocol.PTLoveCloseXuFeiTipsRsp.sMinType)) {
                TrueLoveProtocol.PTLoveCloseXuFeiTipsRsp rsp = (TrueLoveProtocol.PTLoveCloseXuFeiTipsRsp) protocol;
                MLog.debug("pro", "TrueLoveImpl PTLoveCloseXuFeiTipsRsp result=" + rsp.result + " uid=" + rsp.uid + " anchorId=" + rsp.anchorId);
                // The cached entry is updated only if the anchor is already cached, but listeners
                // are notified either way.
                TrueLoveInfo.TrueLoveUserData tlud = TrueLoveInfo.MyTrueLoveInfo.getTrueLoveUserData(rsp.anchorId);
                if (tlud != null) {
                    tlud.xufei_click = rsp.result;
                }
                notifyClients(ITrueLoveClient.class, "onCloseXuFeiTips", rsp.result, rsp.uid.longValue(), rsp.anchorId.longValue(), rsp.extendInfo);
            } else if (protocol.getMinType().equals(TrueLoveProtocol.PTLove_AutoFlw_Rsp.sMinType)) {
                TrueLoveProtocol.PTLove_AutoFlw_Rsp rsp = (TrueLoveProtocol.PTLove_AutoFlw_Rsp) protocol;
                MLog.debug("pro", "TrueLoveImpl PTLove_AutoFlw_Rsp result=" + rsp);
                TrueLoveInfo.MyTrueLoveInfo.growthMap.put(rsp.uid.longValue(), rsp.growth.longValue());
                notifyClients(ITrueLoveClient.class, "onAutoFlower", rsp.uid.longValue(), rsp.growth.longValue(), rsp.mData );
            } else if (protocol.getMinType().equals(TrueLoveProtocol.PTLoveQueryAnchorFansNumRsp.sMinType)) {
                TrueLoveProtocol.PTLoveQueryAnchorFansNumRsp rsp =(TrueLoveProtocol.PTLoveQueryAnchorFansNumRsp) protocol;
                MLog.debug("pro", "TrueLoveImpl PTLoveQueryAnchorFansNumRsp result=" + rsp.result + " anchorId=" + rsp.anchorId + " num=" + rsp.num);
                notifyClients(ITrueLoveClient.class, "onAnchorFansNum", rsp.result, rsp.anchorId.longValue(), rsp.num.longValue(), rsp.extendInfo);
            } else if (protocol.getMinType().equals(TrueLoveProtocol.PTLoveQueryGroupUserRankRsp.sMinType)) {
                TrueLoveProtocol.PTLoveQueryGroupUserRankRsp rsp = (TrueLoveProtocol.PTLoveQueryGroupUserRankRsp) protocol;
                MLog.debug(this, "[PTLoveQueryGroupUserRankRsp] rsp=" + rsp);
                ArrayList<TrueLoveInfo.TreasureGroupUserInfo> groupInfos = new ArrayList<TrueLoveInfo.TreasureGroupUserInfo>();
                // Each server map becomes one TreasureGroupUserInfo, in server order.
                for (Map<String, String> mapInfo : rsp.rankInfo) {
                    groupInfos.add(new TrueLoveInfo.TreasureGroupUserInfo(mapInfo));
                }
                notifyClients(ITrueLoveClient.class, "onQueryTreasureGroupUserInfo", rsp.result.longValue(), rsp.anchorId.longValue(), groupInfos);
            } else if (protocol.getMinType().equals(TrueLoveProtocol.PMobQueryTLoveInfoByUidsRsp.sMinType)) {
                TrueLoveProtocol.PMobQueryTLoveInfoByUidsRsp rsp = (TrueLoveProtocol.PMobQueryTLoveInfoByUidsRsp) protocol;
                MLog.debug(this, "[PMobQueryTLoveInfoByUidsRsp] rsp=" + rsp);
                notifyClients(ITrueLoveClient.class, "onQueryTreasureInfosByUid", rsp.result.longValue(), rsp.infos, StringUtils.safeParseInt(rsp.extend.get("opt")));
            } else if (protocol.getMinType().equals(TrueLoveProtocol.TLoveGroupRankRsp.sMinType)) {
                TrueLoveProtocol.TLoveGroupRankRsp rsp = (TrueLoveProtocol.TLoveGroupRankRsp) protocol;
                MLog.debug(this, "[TLoveGroupRankRsp] rsp=" + rsp);
                ArrayList<TrueLoveInfo.TreasureGroupRankInfo> groupInfos = new ArrayList<TrueLoveInfo.TreasureGroupRankInfo>();
                for (Map<String, String> mapInfo : rsp.rankInfo) {
                    groupInfos.add(new TrueLoveInfo.TreasureGroupRankInfo(mapInfo));
                }
                // PK entries are kept in their own list and use the same TreasureGroupRankInfo
                // type as the ranking.
                ArrayList<TrueLoveInfo.TreasureGroupRankInfo> pkInfos = new ArrayList<TrueLoveInfo.TreasureGroupRankInfo>();
                for (Map<String, String> mapInfo : rsp.pkInfo) {
                    pkInfos.add(new TrueLoveInfo.TreasureGroupRankInfo(mapInfo));
                }
                notifyClients(ITrueLoveClient.class, "onQueryTreasureGroupRankInfo", rsp.result.longValue(), rsp.anchorId.longValue(), groupInfos, pkInfos);
            } else if (protocol.getMinType().equals(TrueLoveProtocol.PTLoveCheckAnchorRoomIdRsp.sMinType)) {
                TrueLoveProtocol.PTLoveCheckAnchorRoomIdRsp rsp = (TrueLoveProtocol.PTLoveCheckAnchorRoomIdRsp) protocol;
                MLog.debug(this, "[PTLoveCheckAnchorRoomIdRsp] rsp.anchor_id=" + rsp.anchor_id + " rsp.room_id=" + rsp.room_id);
                // Caching the room before invoking the callback lets a later getRoomId or
                // isLunMaiChannel call answer from roomIdMap without another request.
                roomIdMap.put(rsp.anchor_id.longValue(), rsp.room_id.longValue());
                boolean isLunMai = false;
                boolean isSelf = false;
                if (iQueryRoomIdCallBack != null) {
                    // Here channeltype "1" with a positive room id equal to the current topSid
                    // gives isSelf true and isLunMai false. Channeltype "1" with any other room,
                    // for example room_id 0, gives both true. Any other or missing channeltype
                    // gives isSelf false and isLunMai true.
                    if ("1".equals(rsp.extend.get("channeltype"))) {
                        if (rsp.room_id.longValue() > 0 && rsp.room_id.longValue() == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid) {
                            isSelf = true;
                        }else{
                            isSelf = true;
                            isLunMai = true;
                        }
                    }else{
                        isSelf = false;
                        isLunMai = true;
                    }
                    iQueryRoomIdCallBack.onCall(rsp.room_id.longValue(), isLunMai, isSelf, rsp.extend);
                }
                // Listeners are notified whether or not a callback was stored.
                notifyClients(ITrueLoveClient.class, "onQueryAnchorRoomId", rsp.room_id.longValue(), rsp.extend);
            } else if (protocol.getMinType().equals(TrueLoveProtocol.PTLoveGetMedalDefaultRsp.sMinType)) {//查询勋章
                TrueLoveProtocol.PTLoveGetMedalDefaultRsp rsp = (TrueLoveProtocol.PTLoveGetMedalDefaultRsp) protocol;
                MLog.debug(this, "[PTLoveGetMedalDefaultRsp],rsp===" + rsp);
                notifyClients(ITrueLoveClient.class, "onQueryGetMedalDefault", rsp.state.toString(), rsp.anchorid.toString(), rsp.extend);
            } else if (protocol.getMinType().equals(TrueLoveProtocol.PTLoveMobPushRsp.sMinType)) {
                TrueLoveProtocol.PTLoveMobPushRsp rsp = (TrueLoveProtocol.PTLoveMobPushRsp) protocol;
                MLog.debug(this, "[PTLoveMobPushRsp] rsp=" + rsp);
                notifyClients(ITrueLoveClient.class, "onQueryMobPushRsp", rsp.uid.longValue(), rsp.anchorid.longValue(), rsp.extend);
            } else if (protocol.getMinType().equals(TrueLoveProtocol.PTLoveLunMaiPushRsp.sMinType)) {
                TrueLoveProtocol.PTLoveLunMaiPushRsp rsp = (TrueLoveProtocol.PTLoveLunMaiPushRsp) protocol;
                notifyClients(ITrueLoveClient.class, "onQueryLumMaiPushRsp", rsp.result, rsp.topcid.longValue(), rsp.subcid.longValue(), rsp.extend);
            } else if (protocol.getMinType().equals(TrueLoveProtocol.PTLoveFirstSignInRsp.sMinType)) {
                TrueLoveProtocol.PTLoveFirstSignInRsp rsp = (TrueLoveProtocol.PTLoveFirstSignInRsp) protocol;
                notifyClients(ITrueLoveClient.class, "onQueryTreasureFirstSignIn", rsp.uid.longValue(), rsp.anchorid.longValue(), rsp.extend);
            }else if (protocol.getMinType().equals(TrueLoveProtocol.PTLoveOpenLoveNotify_Rsp.sMinType)) {
                TrueLoveProtocol.PTLoveOpenLoveNotify_Rsp rsp = (TrueLoveProtocol.PTLoveOpenLoveNotify_Rsp) protocol;
                // Defaults apply when extend is null or empty: the literal group name, an empty
                // nick, not CBA, and noble level 0. The nick must not be null, because the message
                // builder reads its length.
                String medalName = "珍爱团";
                String nick = "";
                boolean isCBA = false;
                int nobleLevel = 0;
                if(rsp.extend!=null&&rsp.extend.size()>0){
                    if(rsp.extend.get("groupMedalName")!=null)
                    medalName = rsp.extend.get("groupMedalName");
                    if(rsp.extend.get("userNick")!=null)
                    nick = rsp.extend.get("userNick");
                    if("1".equals(rsp.extend.get("type")))
                       isCBA = true;
                    else
                       isCBA = false;
                    String nL = rsp.extend.get("nobleLevel");
                    MLog.debug(this,"[test],nobleLevel=="+nL);
                    // The noble level is used only when result is present and equal to 0.
                    // Otherwise it stays 0 and the message gets no noble icon.
                    if(rsp.result!=null&&rsp.result.intValue() == 0){
                        nobleLevel = StringUtils.safeParseInt(nL);
                    }
                }
                // Instead of notifying listeners, this branch builds a welcome message and appends
                // it to the current channel's chat.
                TrueLoveMessage loveMessage = setTureLoveOpenChannelMessage(rsp.uid.longValue(),nick,medalName,nobleLevel,isCBA);
                ICoreManager.getCore(IChannelLinkCore.class).appendChannelMsg(loveMessage);
            }else if (protocol.getMinType().equals(TrueLoveProtocol.PTLoveAddPointNotify.sMinType)) {
                TrueLoveProtocol.PTLoveAddPointNotify rsp = (TrueLoveProtocol.PTLoveAddPointNotify) protocol;
                // The point value reaches listeners as a string.
                notifyClients(ITrueLoveClient.class,"onQueryLoveAddPointNotify",rsp.point.toString());
            }
        } else if (protocol.getMaxType().equals(TrueLoveProtocol.MsgMaxType.MSG_MAX)) {
            if (protocol.getMinType().equals(TrueLoveProtocol.PShenquPrivilegeLikeStatusRsp.sMinType)) {
                TrueLoveProtocol.PShenquPrivilegeLikeStatusRsp rsp = (TrueLoveProtocol.PShenquPrivilegeLikeStatusRsp) protocol;
                MLog.debug(this, "[PShenquPrivilegeLikeStatusRsp] rsp=" + rsp + ",resid=" + rsp.extendInfo.get("resid"));
                long resid = 0;
                // resid stays 0 when the key is missing. A value that is not numeric makes
                // Long.parseLong throw NumberFormatException, which this method does not catch.
                if (rsp.extendInfo.get("resid") != null) {
                    resid = Long.parseLong(rsp.extendInfo.get("resid"));
                }
                notifyClients(ITrueLoveClient.class, "onQueryShenquPrivilegeLikeStatus", rsp.result.longValue(), rsp.status.longValue(), resid);
            } else if (protocol.getMinType().equals(TrueLoveProtocol.PShenquPrivilegeLikeAddRsp.sMinType)) {
                TrueLoveProtocol.PShenquPrivilegeLikeAddRsp rsp = (TrueLoveProtocol.PShenquPrivilegeLikeAddRsp) protocol;
                MLog.debug(this, "[PShenquPrivilegeLikeAddRsp] rsp=" + rsp + ",resid=" + rsp.extendInfo.get("resid"));
                long resid = 0;
                if (rsp.extendInfo.get("resid") != null) {
                    resid = Long.parseLong(rsp.extendInfo.get("resid"));
                }
                notifyClients(ITrueLoveClient.class, "onShenquPrivilegeLikeAdd", rsp.result.longValue(), resid);
            }

        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onError(IEntProtocol protocol, EntError entError) {
        if (protocol != null && protocol.getMaxType().equals(TrueLoveProtocol.MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL)) {
            if (protocol.getMinType().equals(TrueLoveProtocol.MsgMinType.TLOVE_MIN_QRYGROUPUSERLIST_REQ) ) {
                notifyClients(ITrueLoveClient.class, "onQueryTreasureGroupUserInfoError", entError);
            } else if (protocol.getMinType().equals(TrueLoveProtocol.MsgMinType.TLOVE_MIN_QRYTLOVEGROUPRANK_REQ)) {
                notifyClients(ITrueLoveClient.class, "onQueryTreasureGroupRankInfoError", entError);
            }
        }
    }

    /**
     * Maps an anchor id to its room id. Only PTLoveCheckAnchorRoomIdRsp fills it, and it is not
     * cleared on logout.
     */
    private Map<Long, Long> roomIdMap = new HashMap<Long, Long>();
    /**
     * Set by isLunMaiChannel and cleared by onLogout; the room id reply branch of onReceive
     * invokes it when it is not null.
     */
    IQueryRoomIdCallBack iQueryRoomIdCallBack;

    /**
     * These initial colors are always overwritten in the constructor.
     */
    private String giftTxtColor = "#ff5555";
    private String nickColor = "#f1b168";

    @Override
    public TrueLoveMessage setTureLoveOpenChannelMessage(long uid, String nick,String medalName,
                                                         int nobleLevel,boolean isCBA) {
        TrueLoveMessage msg = new TrueLoveMessage();
        msg.channel_message_type = ChannelMessage.ChannelMsgType.CUSTOMS_MESSAGE_TYPE;
        msg.nickname = nick;
        msg.uid = uid;
        msg.isCBA = isCBA;
        msg.text = "欢迎"+" "+nick+" "+"加入珍爱团,点亮了粉丝勋章medelIcon";
        SpannableStringBuilder ssb = new SpannableStringBuilder(msg.text);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor(giftTxtColor)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CustomImageSpan cis_nb = null;
        // The noble icon is drawn as a square 18 dp on each side, converted to pixels for the
        // current screen.
        int nIconWidth = (int) ResolutionUtils.convertDpToPixel(18f,
                getContext());
        if (nobleLevel > 0) {

            Drawable dr = ImageManager.instance().getBitmapDrawableFromResource(
                    EntIdentityIconSet.getIconResId(nobleLevel), ImageConfig.smallImageConfig());
            dr.setBounds(0, 0, nIconWidth, nIconWidth);
            cis_nb = new CustomImageSpan(dr, 2);
            if(cis_nb != null) {
                ssb.setSpan(cis_nb, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor(nickColor)), 3, 3 + msg.nickname.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The phrase is colored by search rather than by offset because its position shifts with
        // the nick's length.
        Pattern p = Pattern.compile("加入珍爱团,点亮了粉丝勋章");
        Matcher matcher = p.matcher(msg.text);
        while (matcher.find()) {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(giftTxtColor)), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //初始化勋章图标
        CustomImageSpan ImageSpan_medal = null;
        Pattern p1 = Pattern.compile("medelIcon");
        Matcher matcher1 = p1.matcher(msg.text);
        // The token text stays in msg.text, but the image span covers it in the spannable. isCBA
        // chooses between the special medal drawable and the regular one, each drawn from
        // medalName.
        while (matcher1.find()) {
            Drawable d;
            if (isCBA) {
                d = TreasureMedal.instance().getSpecialMedalDrawable(6, medalName, getContext());
            } else {
                d = TreasureMedal.instance().getMedalDrawable(6, medalName, getContext());
            }
            // The medal is drawn at its intrinsic size, unlike the noble icon's fixed 18 dp
            // square.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            ImageSpan_medal = new CustomImageSpan(d, 2);
            if (ImageSpan_medal != null) {
                ssb.setSpan(ImageSpan_medal, matcher1.start(), matcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        msg.spannable = ssb;
        return msg;
    }

}
