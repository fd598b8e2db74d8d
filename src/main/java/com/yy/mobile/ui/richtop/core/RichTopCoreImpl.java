/*
 * Keeps the client-side state for the ranking screens. The query methods send requests through
 * sendEntRequest, and onReceive takes the replies. A reply is parsed only when it belongs to the
 * current channel (and, for list replies, when its result is 0); its list of maps is turned into
 * info objects, and IRichTopClient listeners are notified. Four lists are reused across replies:
 * each parse clears one and refills it in place. The getters and notifications hand out those same
 * list instances. clear(), which also runs when the app leaves a channel, empties all four lists.
 */
package com.yy.mobile.ui.richtop.core;

import android.text.TextUtils;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RichTopCoreImpl extends AbstractBaseCore implements IRichTopCore {

    /**
     * Week-champion ranking; it is refilled only by parseRichTop and passed to onQueryRichTop.
     */
    public List<RichTopInfo> richTopInfoList;
    /**
     * Hourly ranking of the current channel; it is refilled only by parseRichTopLive and passed to
     * onQueryRichTopLive.
     */
    public List<RichTopInfo> richTopLiveInfoList;
    /**
     * Per-user gift list; it is refilled only by parseChannelRichestGift and passed to
     * onQueryRichTopGift.
     */
    public List<RichTopGiftInfo> richTopGiftInfoList;
    /**
     * Gift list for all users; it is refilled only by parseRichTopLiveGift and passed to
     * onQueryRichTopLiveGift.
     */
    public List<RichTopLiveGiftInfo> richTopLiveGiftInfos;
    /**
     * Starts false and is set back to false by setShowRedRot and clear(); no method in this class
     * sets it to true.
     */
    public boolean isShowRedRot;
    /**
     * Written only through setLiveRichTop; clear() leaves it unchanged, so the value survives
     * leaving a channel.
     */
    public boolean isLiveRichTop = false;

    /**
     * Registers this object with ICoreManager and calls RichTopProtocol.registerProtocols before
     * creating the four lists and the red-dot flag.
     */
    public RichTopCoreImpl() {
        ICoreManager.addClient(this);
        RichTopProtocol.registerProtocols();
        richTopInfoList = new ArrayList<>();
        richTopLiveInfoList = new ArrayList<>();
        // 我：礼物榜列表
        richTopGiftInfoList = new LinkedList<RichTopGiftInfo>();
        richTopLiveGiftInfos = new ArrayList<RichTopLiveGiftInfo>();
        isShowRedRot = false;
    }

    /**
     * The getters return the stored list itself, not a copy, so a caller holding it sees it
     * emptied and refilled by later replies or by clear().
     */
    @Override
    public List<RichTopInfo> getRichTopInfoList() {
        return richTopInfoList;
    }

    @Override
    public List<RichTopInfo> getRichTopLiveInfoList() {
        return richTopLiveInfoList;
    }

    @Override
    public List<RichTopGiftInfo> getRichTopGiftInfoList() {
        return richTopGiftInfoList;
    }

    @Override
    public List<RichTopLiveGiftInfo> getRichTopLiveGiftInfoList() {
        return richTopLiveGiftInfos;
    }

    @Override
    public boolean getShowRedRot() {
        return isShowRedRot;
    }

    @Override
    public void setShowRedRot(boolean isShowRedRot) {
        // Only a change from true to false is applied. For example, current true with argument
        // false gives false, while current false with argument true stays false. The
        // non-short-circuit & gives the same result as && here.
        if (this.isShowRedRot & !isShowRedRot) {
            this.isShowRedRot = false;
            return;
        }
    }

    @Override
    public boolean isLiveRichTop() {
        return isLiveRichTop;
    }

    @Override
    public void setLiveRichTop(boolean liveRichTop) {
        this.isLiveRichTop = liveRichTop;
    }

    /**
     * Dispatches first on the max type (the week group or the live-rank group) and then on the min
     * type. Each branch casts the protocol to the matching response class.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        if (protocol != null) {
            // 周
            if (protocol.getMaxType().equals(RichTopProtocol.MsgMaxType.MSG_MAX_TYPE_WEEK_RANK)) {
                MLog.debug(this, "onReceive " + protocol);
                if (protocol.getMinType().equals(RichTopProtocol.MsgMinType.MSG_MIN_TYPE_WEEK_RANK_RSP)) {
                    RichTopProtocol.QueryWeekRankRsp rsp = (RichTopProtocol.QueryWeekRankRsp) protocol;
                    // Only result 0 is parsed; any other result is dropped, and no client is
                    // notified.
                    int result = rsp.result.intValue();
                    if (result == 0 && isThisChannel(rsp.cid, rsp.sub_cid)) {
                        parseRichTop(rsp.cid, rsp.sub_cid, rsp.rank);
                    }
                } else if (protocol.getMinType().equals(RichTopProtocol.MsgMinType.MSG_MIN_TYPE_WEEK_TOTAL_RSP)) {
                    RichTopProtocol.QueryWeekTotalRsp rsp = (RichTopProtocol.QueryWeekTotalRsp) protocol;
                    // The week total has no channel check, so it is forwarded whatever channel the
                    // user is in.
                    notifyClients(IRichTopClient.class, "onQueryWeekTotalRsp", rsp.total.longValue());
                } else if (protocol.getMinType().equals(RichTopProtocol.MsgMinType.MSG_MIN_TYPE_WEEK_TOTAL_NOTIFY)) {
                    RichTopProtocol.QueryWeekTotalNotify rsp = (RichTopProtocol.QueryWeekTotalNotify) protocol;
                    // A server push of the week total goes to the same onQueryWeekTotalRsp
                    // callback as the reply, so listeners get both the same way.
                    notifyClients(IRichTopClient.class, "onQueryWeekTotalRsp", rsp.total.longValue());
                } else if (protocol.getMinType().equals(RichTopProtocol.MsgMinType.MSG_MIN_TYPE_LIVE_TOTAL_RSP)) {
                    RichTopProtocol.QueryLiveTotalRsp rsp = (RichTopProtocol.QueryLiveTotalRsp) protocol;
                    // The live total has no result check, only the channel match.
                    if (isThisChannel(rsp.cid, rsp.sub_cid)) {
                        notifyClients(IRichTopClient.class, "onQueryLiveTotalRsp", rsp.total.longValue());
                    }
                } else if (protocol.getMinType().equals(RichTopProtocol.MsgMinType.MSG_MIN_TYPE_MY_GIFT_RSP)) {
                    RichTopProtocol.QueryMyGiftRsp rsp = (RichTopProtocol.QueryMyGiftRsp) protocol;
                    int result = rsp.result.intValue();
                    if (result == 0 && isThisChannel(rsp.cid, rsp.sub_cid)) {
                        // rsp.uid is passed on so that parseChannelRichestGift can give every row
                        // that uid when it is nonzero.
                        parseChannelRichestGift(rsp.cid, rsp.sub_cid, rsp.history, rsp.uid);
                    }
                } else if (protocol.getMinType().equals(RichTopProtocol.MsgMinType.MSG_MIN_TYPE_LIVE_GIFT_RSP)) {
                    RichTopProtocol.QueryLiveGiftRsp rsp = (RichTopProtocol.QueryLiveGiftRsp) protocol;
                    int result = rsp.result.intValue();
                    if (result == 0 && isThisChannel(rsp.cid, rsp.sub_cid)) {
                        parseRichTopLiveGift(rsp.cid, rsp.sub_cid, rsp.history);
                    }
                }
            } else if (protocol.getMaxType().equals(RichTopProtocol.MsgMaxType.MSG_MAX_TYPE_LIVE_RANK)) {

                MLog.debug(this, "onReceive " + protocol);
                if (protocol.getMinType().equals(RichTopProtocol.MsgMinType.MSG_MIN_TYPE_LIVE_RANK_RSP)) {
                    RichTopProtocol.QueryLiveRankRsp rsp = (RichTopProtocol.QueryLiveRankRsp) protocol;
                    int result = rsp.result.intValue();
                    if (result == 0 && isThisChannel(rsp.topCid, rsp.subCid)) {
                        parseRichTopLive(rsp.topCid, rsp.subCid, rsp.contribution);
                    }
                } else if (protocol.getMinType().equals(RichTopProtocol.MsgMinType.MSG_MIN_TYPE_LIVE_COUNT_RSP)) {
                    RichTopProtocol.QueryLiveCountRsp rsp = (RichTopProtocol.QueryLiveCountRsp) protocol;
                    if (isThisChannel(rsp.topCid, rsp.subCid)) {
                        // hasLiveRichTop and count are forwarded as raw numbers; isLiveRichTop is
                        // not updated here, which is left to whoever calls setLiveRichTop.
                        notifyClients(IRichTopClient.class, "onQueryLiveCountRsp", rsp.hasLiveRichTop.intValue(), rsp.count.longValue());
                    }
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onError(IEntProtocol req, EntError error) {
        // Failures of the all-gifts, my-gift and week-rank requests all go to the single
        // onQueryRichTopError callback, which gets the request so a listener can tell them apart.
        if (req instanceof RichTopProtocol.QueryLiveGiftReq || req instanceof RichTopProtocol.QueryMyGiftReq || req instanceof RichTopProtocol.QueryWeekRankReq) {
            notifyClients(IRichTopClient.class, "onQueryRichTopError", req, error);
        }

        if (req.getMaxType().equals(RichTopProtocol.MsgMaxType.MSG_MAX_TYPE_LIVE_RANK)) {
            if (req.getMinType().equals(RichTopProtocol.MsgMinType.MSG_MIN_TYPE_LIVE_COUNT_RSP)) {
                notifyClients(IRichTopClient.class, "onQueryLiveCountError", error);
            }
        }
    }

    /**
     * Runs on leaving a channel, so that lists from the old channel are not shown. Replies for the
     * old channel that arrive later are then dropped by isThisChannel.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo previousChannel) {
        clear();
    }

    /**
     * 即时榜 礼物列表
     */
    private void parseRichTopLiveGift(long topCid, long subCid, List<Map<String, String>> richtop) {
        // The maps use upper-case keys such as "UID" and "PROPTYPE". Numeric fields go through
        // StringUtils safe parsing, while nick is stored as the raw map value. Unlike the other
        // parsers, this one iterates richtop with no null or size check.
        richTopLiveGiftInfos.clear();
        for (Map<String, String> item : richtop) {
            RichTopLiveGiftInfo info = new RichTopLiveGiftInfo();
            info.uid = StringUtils.safeParseLong(item.get("UID"));
            info.giftId = StringUtils.safeParseInt(item.get("PROPTYPE"));
            info.giftLevel = StringUtils.safeParseInt(item.get("LEVEL"));
            info.giftNumber = StringUtils.safeParseLong(item.get("PROPNUM"));
            info.guardLevel = StringUtils.safeParseInt(item.get("GUARD"));
            info.nobleLevel = StringUtils.safeParseInt(item.get("NOBLE"));
            info.nick = item.get("NICK");
            info.timeSpan = StringUtils.safeParseLong(item.get("TIMESTAMP"));
            richTopLiveGiftInfos.add(info);
        }
        notifyClients(IRichTopClient.class, "onQueryRichTopLiveGift", topCid, subCid, richTopLiveGiftInfos);
    }

    /**
     * 周冠军2:点击排行榜，获取全站周冠军排行
     */
    private void parseRichTop(long topCid, long subCid, List<Map<Uint32, String>> richtop) {
        // The maps are keyed by Uint32 constants from RichTopProtocol, and contribution is kept as
        // a string. A null or empty richtop still triggers onQueryRichTop, with an empty list.
        richTopInfoList.clear();
        if (richtop != null && richtop.size() > 0) {
            for (Map<Uint32, String> item : richtop) {
                RichTopInfo info = new RichTopInfo();
                info.uid = StringUtils.safeParseLong(item.get(RichTopProtocol.USER_ID));
                info.name = item.get(RichTopProtocol.USER_NICK_NAME);
                info.portraitUrl = item.get(RichTopProtocol.ENT_CH_ACT_LOGO_URL);
                info.contribution = item.get(RichTopProtocol.ENT_SORT_CONSUME_TOTAL);
                info.identity = StringUtils.safeParseInt(item.get(RichTopProtocol.ENT_SORT_IDENTITY));
                info.level = StringUtils.safeParseInt(item.get(RichTopProtocol.ENT_SORT_ID_LEVEL));

                richTopInfoList.add(info);
            }
        }
        notifyClients(IRichTopClient.class, "onQueryRichTop", topCid, subCid, richTopInfoList);
    }

    /**
     * 时榜2:点击排行榜，获取本场单频道时榜排行
     */
    private void parseRichTopLive(long topCid, long subCid, List<Map<String, String>> richtop) {
        // Same shape as parseRichTop, but with lower-case string keys; the contribution is read
        // from the key "diamons" exactly as spelled. A null or empty list still notifies, with an
        // empty list.
        richTopLiveInfoList.clear();
        if (richtop != null && richtop.size() > 0) {
            for (Map<String, String> item : richtop) {
                RichTopInfo info = new RichTopInfo();
                info.uid = StringUtils.safeParseLong(item.get("uid"));
                info.name = item.get("nick");
                info.portraitUrl = item.get("icon");
                info.contribution = item.get("diamons");
                info.identity = StringUtils.safeParseInt(item.get("identity"));
                info.level = StringUtils.safeParseInt(item.get("level"));

                richTopLiveInfoList.add(info);
            }
        }
        notifyClients(IRichTopClient.class, "onQueryRichTopLive", topCid, subCid, richTopLiveInfoList);
    }


    /**
     * 礼物榜列表
     */
    private void parseChannelRichestGift(long topCid, long subCid, List<Map<String, String>> giftlist, long clickTheButtonUid) {
        // Builds one RichTopGiftInfo per map. The gift config found by PROPTYPE supplies the icon,
        // a fallback gift name and the first-charge flag. The uid, the name and the gift count are
        // taken from the map, in the order of the steps below.
        richTopGiftInfoList.clear();
        if (giftlist != null && giftlist.size() > 0) {
            for (Map<String, String> item : giftlist) {
                RichTopGiftInfo giftTopGift = new RichTopGiftInfo();
                String giftUseruid = item.get("uid");
                String giftid = item.get("PROPTYPE");
                String giftname = item.get("giftName");
                String giftnum = item.get("PROPNUM");
                giftTopGift.contribution = item.get("CTB");
                // A PROPTYPE that has no config yields null; the icon then becomes "", and the
                // name falls back to nothing.
                GiftConfigItemBase giftConfigItemBase = GiftConfigParser.getInstance().getGiftConfigItemByType(StringUtils.safeParseInt(giftid));
                if (giftConfigItemBase != null) {
                    giftTopGift.gitGiftUrl = giftConfigItemBase.iconPath;
                } else {
                    giftTopGift.gitGiftUrl = "";
                }
                // A nonzero clickTheButtonUid overrides every row. Otherwise the row's "uid" is
                // used if it is non-empty, and if not the uid stays 0. For example, with
                // clickTheButtonUid 0 and uid "123", the row gets 123; with clickTheButtonUid 77,
                // every row gets 77.
                if (clickTheButtonUid != 0) {
                    giftTopGift.uid = clickTheButtonUid;
                } else if (!TextUtils.isEmpty(giftUseruid)) {
                    giftTopGift.uid = StringUtils.safeParseLong(giftUseruid);
                }

                // 当前登录用户的昵称取本地缓存的用户信息
                if (ICoreManager.getAuthCore().isLogined() && giftTopGift.uid != 0 && (giftTopGift.uid == ICoreManager.getAuthCore().getUserId()) && (ICoreManager.getUserCore().getCacheLoginUserInfo() != null)) {
                    // Set only when a user is logged in, the row's uid is nonzero and equals the
                    // login user id, and cached login info exists; every other row keeps the
                    // default empty name.
                    giftTopGift.name = ICoreManager.getUserCore().getCacheLoginUserInfo().nickName;
                }

                // Order of precedence: the map's "giftName", then the config name; if both are
                // missing, the name keeps its default "".
                if (!TextUtils.isEmpty(giftname)) {
                    giftTopGift.giftName = giftname;
                } else {
                    if (giftConfigItemBase != null) {
                        giftTopGift.giftName = giftConfigItemBase.name;
                    }
                }
                // gitGiftNum is an Integer and stays null when PROPNUM is missing or empty;
                // toString then prints null.
                if (!TextUtils.isEmpty(giftnum)) {
                    giftTopGift.gitGiftNum = StringUtils.safeParseInt(giftnum);
                }
                // Only a FreeGiftConfigItem whose business is first_charge marks the row; every
                // other row keeps false.
                if (giftConfigItemBase instanceof GiftConfigParser.FreeGiftConfigItem) {
                    if (((GiftConfigParser.FreeGiftConfigItem) giftConfigItemBase).business == GiftConfigParser.FreeGiftConfigItem.Business.first_charge) {
                        giftTopGift.isFirstCharge = true;
                    }
                }
                richTopGiftInfoList.add(giftTopGift);
            }
        }
        // Notified even when giftlist is null or empty, with the cleared list.
        notifyClients(IRichTopClient.class, "onQueryRichTopGift", topCid, subCid, richTopGiftInfoList);
    }

    /**
     * 比较当前的房间ID和返回值中请求的房间ID是否是同一个
     * true：是
     * false：不是
     *
     * @param topSid
     * @param subSid
     * @return
     */
    private boolean isThisChannel(long topSid, long subSid) {
        // Both ids must match the current channel. A reply with the same top id but a different
        // sub id returns false, and its reply is dropped.
        if (topSid == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid
                && subSid == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid) {
            return true;
        }
        return false;

    }

    @Override
    public void clear() {
        // Empties the four lists in place, so references already handed out become empty, and
        // resets the red dot. isLiveRichTop is left as it is.
        richTopInfoList.clear();
        richTopLiveInfoList.clear();
        richTopGiftInfoList.clear();
        richTopLiveGiftInfos.clear();
        isShowRedRot = false;

    }


    /**
     * 发送查询频道全站周榜请求
     *
     * @param offset
     * @param limit
     */
    @Override
    public void queryWeekRank(int offset, int limit) {
        // Only paging fields are set, and they are wrapped as Uint32. The request carries no
        // channel ids, but the reply is still parsed only when its cid and sub_cid match the
        // current channel.
        RichTopProtocol.QueryWeekRankReq req = new RichTopProtocol.QueryWeekRankReq();
        req.limit = new Uint32(limit);
        req.offset = new Uint32(offset);
        sendEntRequest(req);
    }

    /**
     * 发送查询频道全站周榜的总千几请求
     */
    @Override
    public void queryWeekTotal() {
        RichTopProtocol.QueryWeekTotalReq req = new RichTopProtocol.QueryWeekTotalReq();
        sendEntRequest(req);
    }

    /**
     * 发送查询频道全站---所有礼物榜列表
     *
     * @param offset
     * @param limit
     */
    @Override
    public void queryLiveGift(int offset, int limit) {

        // Same paging setup as queryWeekRank. The reply arrives in the week group with
        // MSG_MIN_TYPE_LIVE_GIFT_RSP and fills richTopLiveGiftInfos.
        RichTopProtocol.QueryLiveGiftReq req = new RichTopProtocol.QueryLiveGiftReq();
        req.limit = new Uint32(limit);
        req.offset = new Uint32(offset);
        sendEntRequest(req);
    }


    /**
     * 发送查询单频道当前贡献千几请求
     */
    @Override
    public void queryLiveTotal() {
        RichTopProtocol.QueryLiveTotalReq req = new RichTopProtocol.QueryLiveTotalReq();
        sendEntRequest(req);
    }

    /**
     * 发送查询频道全站---当前用户礼物榜列表
     *
     * @param offset
     * @param limit
     */
    @Override
    public void queryMyGift(int offset, int limit) {
        // The reply's uid is applied to every row by parseChannelRichestGift when it is nonzero.
        RichTopProtocol.QueryMyGiftReq req = new RichTopProtocol.QueryMyGiftReq();
        req.limit = new Uint32(limit);
        req.offset = new Uint32(offset);
        sendEntRequest(req);
    }

    /**
     * 发送查询单频道时榜
     *
     * @param topCid
     * @param subCid
     * @param uid
     */
    @Override
    public void queryLiveRank(long topCid, long subCid, long uid) {
        // The channel ids and the uid are wrapped as Uint32. The reply's topCid and subCid decide,
        // through isThisChannel, whether the hourly list is refilled.
        RichTopProtocol.QueryLiveRankReq req = new RichTopProtocol.QueryLiveRankReq();
        req.topCid = new Uint32(topCid);
        req.subCid = new Uint32(subCid);
        req.uid = new Uint32(uid);
        sendEntRequest(req);
    }

    /**
     * 发送查询单频道时榜是否上榜
     *
     * @param topCid
     * @param subCid
     * @param uid
     */
    @Override
    public void queryLiveCount(long topCid, long subCid, long uid) {
        // The reply is not stored; only its flag and count are forwarded to onQueryLiveCountRsp.
        RichTopProtocol.QueryLiveCountReq req = new RichTopProtocol.QueryLiveCountReq();
        req.topCid = new Uint32(topCid);
        req.subCid = new Uint32(subCid);
        req.uid = new Uint32(uid);
        sendEntRequest(req);
    }
}
