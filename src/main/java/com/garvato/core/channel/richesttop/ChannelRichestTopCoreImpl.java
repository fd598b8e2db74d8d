/*
 * Fetches a channel's rich-list ranking and gift list through ent requests, turns their row maps
 * into ChannelRichestInfo and ChannelRichGiftInfo objects, and notifies IChannelRichestTopClient
 * listeners. The query methods only send requests; the private parse methods rebuild the two
 * shared lists in place and hand those same list objects to clients, which the getters also
 * return. clear resets the lists and the two tip flags together.
 */
package com.garvato.core.channel.richesttop;

import android.text.TextUtils;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 频道人气富豪榜core
 */

public class ChannelRichestTopCoreImpl extends AbstractBaseCore implements IChannelRichestTopCore {


    /**
     * Both lists are created once in the constructor and afterwards only cleared and refilled, so
     * every caller and client sees one instance whose contents change on the next parse or clear.
     */
    public List<ChannelRichestInfo> channelRichestInfosList;
    public List<ChannelRichGiftInfo> channelRichGiftInfosList;

    public boolean isFirstShowRichTips;
    public boolean isShowRedRot;


    /**
     * Registers this core as a client so the CoreEvent methods below can be called, and registers
     * the rich-list protocols before any request is sent.
     */
    public ChannelRichestTopCoreImpl() {
        ICoreManager.addClient(this);
        ChannelRichestTopProtocol.registerProtocols();
        channelRichestInfosList = new ArrayList<>();
        channelRichGiftInfosList = new LinkedList<>();
        isFirstShowRichTips = false;
        isShowRedRot = false;
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {

    }

    /**
     * Only errors from the rank, gift-list and concert-rank requests are passed on, all under the
     * one onQueryChannelRichestError callback; other protocols' errors are dropped here.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onError(IEntProtocol protocol, EntError error) {
        if (protocol instanceof ChannelRichestTopProtocol.PMobile_LivingRoom_Rank_Req
                || protocol instanceof ChannelRichestTopProtocol.PMobile_LivingRoom_GiftList_Req
                || protocol instanceof ChannelRichestTopProtocol.PConcertRankReq) {
            notifyClients(IChannelRichestTopClient.class, "onQueryChannelRichestError", protocol, error);
        }
    }

    @Override
    public void queryChannelRichestTop(long topCid, long subCid, long uid) {
        MLog.info("xiaoming", "ChannelRichestTopCoreImpl queryChannelRichestTop " +
                "topCid = " + topCid + " subCid = " + subCid + " uid = " + uid);
        // Any other topCid takes the else branch and sends the ordinary rank request; both
        // requests carry the same three ids converted to Uint32.
        if (topCid == 47171833L || topCid == 22544816L) {
            //这两个频道使用演唱会富豪榜协议
            ChannelRichestTopProtocol.PConcertRankReq entProtocol = new ChannelRichestTopProtocol.PConcertRankReq();
            entProtocol.topCid = Uint32.toUInt(topCid);
            entProtocol.subCid = Uint32.toUInt(subCid);
            entProtocol.uid = Uint32.toUInt(uid);
            sendEntRequest(entProtocol);
        } else {
            //普通频道取富豪榜协议
            ChannelRichestTopProtocol.PMobile_LivingRoom_Rank_Req entProtocol = new ChannelRichestTopProtocol.PMobile_LivingRoom_Rank_Req();
            entProtocol.topCid = Uint32.toUInt(topCid);
            entProtocol.subCid = Uint32.toUInt(subCid);
            entProtocol.uid = Uint32.toUInt(uid);
            sendEntRequest(entProtocol);
        }
    }

    /**
     * Always sends the gift-list request, with no special-channel branch as in the rank query.
     */
    @Override
    public void queryChannelRichestGift(long topCid, long subCid, long uid) {
        MLog.info("xiaoming", "ChannelRichestTopCoreImpl queryChannelRichestGift " +
                "topCid = " + topCid + " subCid = " + subCid + " uid = " + uid);
        ChannelRichestTopProtocol.PMobile_LivingRoom_GiftList_Req entProtocol = new ChannelRichestTopProtocol.PMobile_LivingRoom_GiftList_Req();
        entProtocol.topCid = Uint32.toUInt(topCid);
        entProtocol.subCid = Uint32.toUInt(subCid);
        entProtocol.uid = Uint32.toUInt(uid);
        sendEntRequest(entProtocol);
    }


    /**
     * Rebuilds channelRichestInfosList from rank rows; a null or empty ranklist just empties it,
     * and clients are notified either way. Keys map as diamons to contribution and icon to
     * portraitUrl; portraitIndex and actNobleType are not set, and a missing nick or icon leaves
     * name or portraitUrl null instead of the empty-string defaults.
     */
    private void parseChannelRichestTop(long topCid, long subCid, List<Map<String, String>> ranklist) {
        if (ranklist != null && ranklist.size() > 0) {
            channelRichestInfosList.clear();
            for (Map<String, String> mapItem : ranklist) {
                ChannelRichestInfo info = new ChannelRichestInfo();
                info.uid = StringUtils.safeParseLong(mapItem.get("uid"));
                info.contribution = StringUtils.safeParseLong(mapItem.get("diamons"));
                info.name = mapItem.get("nick");
                info.portraitUrl = mapItem.get("icon");
                info.identity = StringUtils.safeParseInt(mapItem.get("identity"));
                info.level = StringUtils.safeParseInt(mapItem.get("level"));
                channelRichestInfosList.add(info);
            }
        } else {
            channelRichestInfosList.clear();
        }

        notifyClients(IChannelRichestTopClient.class, "onQueryChannelRichestTop", topCid, subCid, channelRichestInfosList);
    }


    /**
     * Rebuilds channelRichGiftInfosList from gift rows and notifies clients; a null or empty
     * giftlist only empties the list.
     */
    private void parseChannelRichestGift(long topCid,long subCid, List<Map<String, String>> giftlist,long uid) {
        if (giftlist != null && giftlist.size() > 0) {
            channelRichGiftInfosList.clear();
            for (Map<String, String> map : giftlist) {
                ChannelRichGiftInfo channelRichGiftInfo = new ChannelRichGiftInfo();
                String giftUserUid = map.get("uid");
                String giftId = map.get("giftId");
                String giftName = map.get("giftName");
                String giftNum = map.get("giftNum");
                // Integer.valueOf throws NumberFormatException when giftId is absent or not an
                // integer, which ends the method before the notify. The config lookup supplies the
                // icon, and the name when the row has none.
                GiftConfigItemBase config = GiftConfigParser.getInstance().getGiftConfigItemByType(Integer.valueOf(giftId));
                if(config != null) {
                    channelRichGiftInfo.gitGiftUrl = config.iconPath;
                } else {
                    channelRichGiftInfo.gitGiftUrl = "";
                }
                // A nonzero uid argument overrides every row's uid: with uid 5, all entries get
                // uid 5; with uid 0 the row's uid string is parsed, and an empty one leaves uid at
                // 0.
                if (uid != 0) {
                    channelRichGiftInfo.uid = uid;
                } else if (!TextUtils.isEmpty(giftUserUid)) {
                    channelRichGiftInfo.uid = StringUtils.safeParseLong(giftUserUid);
                }
                // 如果登录且uid跟礼物接口UID一致，则本地设置nickName
                if (CoreManager.getAuthCore().isLogined()
                        && channelRichGiftInfo.uid != 0
                        && channelRichGiftInfo.uid == CoreManager.getAuthCore().getUserId()
                        && CoreManager.getUserCore().getCacheLoginUserInfo() != null) {
                    channelRichGiftInfo.name = CoreManager.getUserCore().getCacheLoginUserInfo().nickName;
                }
                // name stays null for any entry other than the logged-in user's, since the row's
                // own name is never read.
                if (!TextUtils.isEmpty(giftName)) {
                    channelRichGiftInfo.giftName = giftName;
                } else {
                    if(config != null) {
                        channelRichGiftInfo.giftName = config.name;
                    }
                }
                // gitGiftNum stays null when giftNum is empty, and type is never set here.
                if (!TextUtils.isEmpty(giftNum)) {
                    channelRichGiftInfo.gitGiftNum = StringUtils.safeParseInt(giftNum);
                }
                channelRichGiftInfosList.add(channelRichGiftInfo);
            }
        } else {
            channelRichGiftInfosList.clear();
        }

        notifyClients(IChannelRichestTopClient.class, "onQueryChannelRichestGift", topCid ,subCid, channelRichGiftInfosList);
    }


    /**
     * Since the lists are cleared in place, lists already handed to clients become empty too.
     */
    @Override
    public void clear() {
        channelRichGiftInfosList.clear();
        channelRichestInfosList.clear();
        isFirstShowRichTips = false;
        isShowRedRot = false;
    }

    @Override
    public List<ChannelRichestInfo> getChannelRichestInfosList() {
        return this.channelRichestInfosList;
    }

    @Override
    public List<ChannelRichGiftInfo> getChannelRichGiftInfoList() {
        return this.channelRichGiftInfosList;
    }

    @Override
    public boolean getFisrtShowRichTips() {
        return this.isFirstShowRichTips;
    }

    @Override
    public boolean getShowRedRot() {
        return this.isShowRedRot;
    }

    @Override
    public void setFisrtShowRichTips(boolean showRichTips) {
        this.isFirstShowRichTips = showRichTips;
    }

    /**
     * The flag can only be turned off here: true then false gives false, while false then true
     * leaves it false.
     */
    @Override
    public void setShowRedRot(boolean showRedRot) {
        if (this.isShowRedRot && !showRedRot) {
            this.isShowRedRot = false;
        }
    }

}
