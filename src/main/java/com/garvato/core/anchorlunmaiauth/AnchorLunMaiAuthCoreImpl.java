/*
 * Fetches and caches whether a user is authorized to go live in a channel. requestAnchorLunMaiAuth
 * either answers from the cache or sends a request through the ent core. The response arrives
 * through onReceive, is stored under the uid plus the top and sub channel ids, and is broadcast to
 * AnchorLunMaiAuthClient listeners. Channel-leave and mic-queue events clear the whole cache.
 * getAnchorLunMaiAuth reads the cache without any network call.
 */
package com.garvato.core.anchorlunmaiauth;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnchorLunMaiAuthCoreImpl extends AbstractBaseCore implements IAnchorLunMaiAuthCore {
    public static final String TAG = "AnchorLunMaiAuthCoreImpl";

    /**
     * Holds the latest response for each key; a new response for the same key replaces the old
     * one.
     */
    public Map<String, AnchorLunMaiAuthInfo> anchorLunMaiAuthInfoMap = new HashMap<>();

    public AnchorLunMaiAuthCoreImpl() {
        CoreManager.addClient(this);
        AnchorLunMaiAuthProtocol.registerProtocols();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        if (protocol != null) {
            // Only messages with both the shared max type and the response min type are handled;
            // every other protocol on the ent channel is ignored.
            if (protocol.getMaxType().equals(AnchorLunMaiAuthProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO) && protocol.getMinType().equals(AnchorLunMaiAuthProtocol.PAnchorLunMaiAuthRes.sMinType)) {
                if (protocol instanceof AnchorLunMaiAuthProtocol.PAnchorLunMaiAuthRes) {
                    AnchorLunMaiAuthProtocol.PAnchorLunMaiAuthRes pAnchorLunMaiAuthRes = (AnchorLunMaiAuthProtocol.PAnchorLunMaiAuthRes) protocol;
                    MLog.info(TAG, "onReceive: PAnchorLunMaiAuthRes  = " + pAnchorLunMaiAuthRes);
                    responseAnchorLunMaiAuth(pAnchorLunMaiAuthRes);
                }
            }
        }
    }

    private void responseAnchorLunMaiAuth(AnchorLunMaiAuthProtocol.PAnchorLunMaiAuthRes res) {
        if (res != null) {
            AnchorLunMaiAuthInfo anchorLunMaiAuthInfo = new AnchorLunMaiAuthInfo();
            // A result of 0 means authorized; any other value, FAILED included, sets openLive to
            // false.
            anchorLunMaiAuthInfo.openLive = res.result.longValue() == 0 ? true : false;
            anchorLunMaiAuthInfo.uid = res.uid.longValue();
            anchorLunMaiAuthInfo.ctype = res.ctype.longValue();
            anchorLunMaiAuthInfo.tcid = res.tcid.longValue();
            anchorLunMaiAuthInfo.scid = res.scid.longValue();
            anchorLunMaiAuthInfo.extendInfo = res.extendInfo;
            // The key comes from the response itself, so uid 100, tcid 200 and scid 300 give
            // 100_200_300.
            String key = getKeySting(anchorLunMaiAuthInfo.uid,anchorLunMaiAuthInfo.tcid,anchorLunMaiAuthInfo.scid);
            anchorLunMaiAuthInfoMap.put(key,anchorLunMaiAuthInfo);//缓存
            MLog.info(TAG, "responseAnchorLunMaiAuth: AnchorLunMaiAuthInfo : " + anchorLunMaiAuthInfo);
            // isSelf is true only when the response's uid is the logged-in user.
            if(CoreManager.getAuthCore().getUserId() == anchorLunMaiAuthInfo.uid){
                notifyClients(AnchorLunMaiAuthClient.class, "onAnchorLunMaiAuth", anchorLunMaiAuthInfo.openLive, anchorLunMaiAuthInfo,true);
            }else {
                notifyClients(AnchorLunMaiAuthClient.class, "onAnchorLunMaiAuth", anchorLunMaiAuthInfo.openLive, anchorLunMaiAuthInfo,false);
            }
        } else {
            notifyClients(AnchorLunMaiAuthClient.class, "onAnchorLunMaiAuth", false, null,false);
            MLog.info(TAG, "reponseAnchorLunMaiAuth: pAnchorLunMaiAuthRes is null  ");
        }
    }

    private String getKeySting(long uId,long topSid,long subSid) {
        String key = "";
        key = uId + "_" + topSid + "_" + subSid;
        return key;
    }

    @Override
    public void requestAnchorLunMaiAuth(long uId,long topSid,long subSid,boolean refresh) {
        // When no user is logged in, nothing is sent and no callback fires, so callers get no
        // answer.
        if (CoreManager.getAuthCore().isLogined()) {
            MLog.info(TAG, "requestAnchorLunMaiAuth:uid = " + uId + " topSid = " + topSid + " subSid = " + subSid + " refresh = " + refresh);
            String key  = getKeySting(uId,topSid,subSid);
            // A cache hit is reported with isSelf true only when the asked uid is the logged-in user.
            if (anchorLunMaiAuthInfoMap.containsKey(key) && !refresh) { //有缓存，直接回调,不去refresh强制去服务重新刷新
                MLog.info(TAG, "requestAnchorLunMaiAuth:cache");
                notifyClients(AnchorLunMaiAuthClient.class, "onAnchorLunMaiAuth", anchorLunMaiAuthInfoMap.get(key).openLive, anchorLunMaiAuthInfoMap.get(key),CoreManager.getAuthCore().getUserId() == uId);
            } else {
                // The request carries only channel ids. uId serves only for the cache key and
                // isSelf, and the server's reply supplies the uid.
                AnchorLunMaiAuthProtocol.PAnchorLunMaiAuthReq anchorLunMaiAuthReq = new AnchorLunMaiAuthProtocol.PAnchorLunMaiAuthReq();
                // A top id of 0 means the current channel, and both ids are replaced from the
                // channel link core. The cache key above was built with the original 0, while the
                // response is cached under the real ids.
                if(topSid == 0){
                    MLog.info(TAG, "requestAnchorLunMaiAuth:topSid = 0");
                    topSid = CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
                    subSid = CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
                }
                anchorLunMaiAuthReq.tcid = new Uint32(topSid);
                anchorLunMaiAuthReq.scid = new Uint32(subSid);
                // Sent with a DefaultEntRetryPolicy; the answer comes back asynchronously through
                // onReceive.
                CoreManager.getEntCore().send(anchorLunMaiAuthReq, new DefaultEntRetryPolicy(5000, 2, 1f/2f, false));
            }
        } else {
            MLog.info(TAG, "requestAnchorLunMaiAuth:is not Login");
        }
    }

    @Override
    public AnchorLunMaiAuthInfo getAnchorLunMaiAuth(long uId, long topSid, long subSid) {
        AnchorLunMaiAuthInfo anchorLunMaiAuthInfo = null;
        String key = getKeySting(uId, topSid, subSid);
        MLog.debug(TAG, "getAnchorLunMaiAuth:uid = " + uId + " topSid = " + topSid + " subSid = " + subSid);
        // Reads only the cache, returning null if no response has been stored for these exact ids.
        if (anchorLunMaiAuthInfoMap != null && anchorLunMaiAuthInfoMap.containsKey(key)) {
            anchorLunMaiAuthInfo = anchorLunMaiAuthInfoMap.get(key);
        } else {
            MLog.debug(TAG, "getAnchorLunMaiAuth:is null");
        }
        return anchorLunMaiAuthInfo;
    }

    //清除缓存
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelinfo) {
        // Clears the entries of every user, not just those for the channel being left.
        if (anchorLunMaiAuthInfoMap != null) {
            MLog.info(TAG, "leaveCurrentChannel anchorLunMaiAuthInfoMap clear");
            anchorLunMaiAuthInfoMap.clear();
        }
    }

    //需要判断当前上麦用户是否移除
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> micList, long oldTopUid, long newTopUid, boolean isQuietKick) {
       // Clears all cached results when no user is logged in, when micList is null, or when the
       // logged-in user is not in micList. The null check runs before contains, so a null list
       // never reaches that call.
       if(((!CoreManager.getAuthCore().isLogined() || micList == null || micList.size() < 0)) || ((CoreManager.getAuthCore().isLogined()) && (!micList.contains(CoreManager.getAuthCore().getUserId()))) )  {
           if (anchorLunMaiAuthInfoMap != null) {
               MLog.info(TAG, "updateCurrentChannelMicQueue anchorLunMaiAuthInfoMap clear");
               anchorLunMaiAuthInfoMap.clear();
           }
       }
    }
}
