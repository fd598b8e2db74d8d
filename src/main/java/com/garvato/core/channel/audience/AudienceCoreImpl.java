/*
 * Requests paged audience lists for a channel and turns the replies into AudienceInfo objects for
 * listeners. getAudienceList builds a GetOnlineUserListReqV2 and sends it through the ent core.
 * Replies arrive in onReceive, which filters them by message type and converts each user map with
 * parseOnlineList. It then notifies IAudienceClient listeners with the channel ids, the list and
 * whether this was the last page. The constructor registers the protocol pair and adds this object
 * to CoreManager before any request can be sent.
 */
package com.garvato.core.channel.audience;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudienceCoreImpl extends AbstractBaseCore implements IAudienceCore {

    public AudienceCoreImpl() {

        CoreManager.addClient(this);

        AudienceProtocol.registerProtocols();
    }

    /**
     * 获取观众列表
     */
    @Override
    public void getAudienceList(long topSid, long subSid, int pageNo, int pageSize) {
        MLog.debug(this, "zhangsan, getAudienceList: topSid = " + topSid + ", subSid = " + subSid + ", pageNo = " + pageNo + ", pageSize = " + pageSize);
        AudienceProtocol.GetOnlineUserListReqV2 reqV2 = new AudienceProtocol.GetOnlineUserListReqV2();
        reqV2.topCid = new Uint32(topSid);
        reqV2.subCid = new Uint32(subSid);
        // pageNo is 1-based: page 3 with pageSize 20 gives offset (3 - 1) * 20 = 40, and page 1
        // starts at offset 0.
        reqV2.offset = new Uint32((pageNo - 1) * pageSize);
        reqV2.size = new Uint32(pageSize);

        CoreManager.getEntCore().send(reqV2, new DefaultEntRetryPolicy());

        MLog.debug(this, "zhangsan getAudienceList req = " + reqV2.toString());
    }


    //收到协议回调
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // Replies are filtered by max type, then min type, then runtime class, so the cast below
        // cannot fail and unrelated messages are ignored.
        if (protocol.getMaxType().equals(AudienceProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO)) {
            Uint32 minType = protocol.getMinType();
            if (minType.equals(AudienceProtocol.GetOnlineUserListRspV2.sMinType)) {
                if (protocol instanceof AudienceProtocol.GetOnlineUserListRspV2) {
                    AudienceProtocol.GetOnlineUserListRspV2 rsp = (AudienceProtocol.GetOnlineUserListRspV2) protocol;
                    MLog.debug(this, "zhangsan, onReceive: rsp = " + rsp.toString());
                    // The last argument is true only when endFlag is 1; a value of 2, or the
                    // default 0 left by a failed decode, reports that more pages follow.
                    notifyClients(IAudienceClient.class, "onGetAudienceList", rsp.topCid.longValue(),rsp.subCid.longValue(), parseOnlineList(rsp.userList),
                            rsp.endFlag.equals(AudienceProtocol.GetOnlineUserListRspV2.ONLINELIST_ENDFLAG_ISEND));
                }
            }
        }
    }

    /**
     * Converts each key-to-string map into one AudienceInfo; a null input returns null rather than
     * an empty list. Missing numeric keys become 0 and missing text keys stay null.
     */
    private List<AudienceInfo> parseOnlineList(List<Map<Uint32, String>> onlineList) {
        List<AudienceInfo> list = null;
        if (onlineList == null) {
            return list;
        }
        list = new ArrayList<>();
        for (Map<Uint32, String> map : onlineList) {
            AudienceInfo info = new AudienceInfo();
            info.showMenu = false;
            // For example, a map {1:"1001", 2:"abc"} gives uid 1001, name abc, and 0 for both
            // levels, the portrait index and the anchor flag.
            info.uid = parseLong(map.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_UID));
            info.name = map.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_NickName);
            info.nobleLevel = parseInt(map.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_NobleLevel));
            info.guardianLevel = parseInt(map.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_GuardianLevel));
            info.portraitIndex = parseInt(map.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_systemLogoIdx));
            info.portraitUrl = map.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_customLogoUrl);
            info.isAnchor = parseInt(map.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_isAnchor));

            list.add(info);
        }

        MLog.debug(this, "zhangsan, parseOnlineList: " + list.toString());
        return list;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, and logs only the non-numeric case: "12"
     * gives 12, "x1" gives 0.
     */
    private int parseInt(String s) {
        int ret = 0;
        if (s == null || s.length() == 0) {
            return ret;
        }
        try {
            ret = Integer.parseInt(s);
        }catch (NumberFormatException e) {
            MLog.error(this, "zhangsan, parseInt error! str = " + s + ", error = " + e.toString() );
        }

        return ret;
    }

    /**
     * Same rules as parseInt but for long values, so uids above Integer.MAX_VALUE still parse.
     */
    private long parseLong(String s) {
        long ret = 0;
        if (s == null || s.length() == 0) {
            return ret;
        }
        try {
            ret = Long.parseLong(s);
        }catch (NumberFormatException e) {
            MLog.error(this, "zhangsan, parseInt error! str = " + s + ", error = " + e.toString() );
        }
        return ret;
    }



}
