/*
 * Sends user-info requests over the ent protocol and turns the asynchronous replies into
 * IUserInfoClient callbacks. The constructor registers this core for IEntClient events and
 * registers the protocol types. After that, each request method fires a request and returns at
 * once. Replies reach onReceive, which picks the branch by max type and then by min type.
 * Certificate statuses from replies are also stored in a static map shared by every instance,
 * which the cache-aware status request and responseAuthInfo read from.
 */
package com.garvato.core.user;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.IEntCore;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoCoreImpl extends AbstractBaseCore implements IUserInfoCore {

    /** 认证状态缓存, uid -> status */
    private static HashMap<Long, Integer> AuthInfo = new HashMap<>();

    /**
     * Runs both registrations before any request can be sent, so replies to later requests have a
     * receiver.
     */
    public UserInfoCoreImpl() {
        CoreManager.addClient(this);
        UserInfoProtocol.registerProtocols();
    }

    /**
     * A reply whose max type and min type match none of the branches below is silently ignored.
     * Each cast depends on the min type identifying the concrete response class within its max
     * type.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        if(protocol.getMaxType().equals(UserInfoProtocol.MsgMaxType.MOBENT_MAX)){
            if(protocol.getMinType().equals(UserInfoProtocol.TieziInfoRsp.sMinType)){
                UserInfoProtocol.TieziInfoRsp rsp  = (UserInfoProtocol.TieziInfoRsp)protocol;
                // result and uid arrive as strings and are parsed here, so a non-numeric value
                // throws NumberFormatException and no client is notified.
                notifyClients(IUserInfoClient.class, "onTieziInfoRsp", Integer.parseInt(rsp.result),Long.parseLong(rsp.uid),
                        rsp.url,rsp.contentInfo);
                MLog.verbose("hsj","UserInfoCoreImpl TieziInfoRsp result="+rsp.result+" uid="+rsp.uid+" url="+rsp.url+" contentInfo"+rsp.contentInfo.toString());
            }  else if(protocol.getMinType().equals(UserInfoProtocol.LiveTieziInfoRsp.sMinType)){
                UserInfoProtocol.LiveTieziInfoRsp rsp  = (UserInfoProtocol.LiveTieziInfoRsp)protocol;
                notifyClients(IUserInfoClient.class, "onLiveTieziInfoRsp", Integer.parseInt(rsp.result),Long.parseLong(rsp.uid),
                        rsp.url,rsp.contentInfo);
                MLog.verbose("hsj","UserInfoCoreImpl liveTieziInfoRsp result="+rsp.result+" uid="+rsp.uid+" url="+rsp.url+" contentInfo"+rsp.contentInfo.toString());
            }
        }else if(protocol.getMaxType().equals(UserInfoProtocol.MsgMaxType.MOBENT_SHENQU_MAX)){
            if(protocol.getMinType().equals(UserInfoProtocol.QupaiInfoRsp.sMinType)){
                UserInfoProtocol.QupaiInfoRsp rsp  = (UserInfoProtocol.QupaiInfoRsp)protocol;
                notifyClients(IUserInfoClient.class, "onQupaiInfoRsp", Integer.parseInt(rsp.result),Long.parseLong(rsp.uid),
                        rsp.url,rsp.contentInfo);
                MLog.verbose("hsj","UserInfoCoreImpl onQupaiInfoRsp result="+rsp.result+" uid="+rsp.uid+" url="+rsp.url+" contentInfo"+rsp.contentInfo.toString());
            }else if(protocol.getMinType().equals(UserInfoProtocol.ShenquInfoRsp.sMinType)){
                UserInfoProtocol.ShenquInfoRsp rsp  = (UserInfoProtocol.ShenquInfoRsp)protocol;
                notifyClients(IUserInfoClient.class, "onShenquInfoRsp", Integer.parseInt(rsp.result),Long.parseLong(rsp.uid),
                        rsp.url,rsp.contentInfo);
                MLog.verbose("hsj","UserInfoCoreImpl onShenquInfoRsp result="+rsp.result+" uid="+rsp.uid+" url="+rsp.url+" contentInfo"+rsp.contentInfo.toString());
            }
        }else if(protocol.getMaxType().equals(UserInfoProtocol.MsgMaxType.GALLERY_MAX)){
            if (protocol.getMinType().equals(UserInfoProtocol.GalleryInfoRsp.sMinType)) {
                UserInfoProtocol.GalleryInfoRsp rsp = (UserInfoProtocol.GalleryInfoRsp) protocol;
                notifyClients(IUserInfoClient.class, "onGalleryInfoRsp", Integer.parseInt(rsp.result), Long.parseLong(rsp.uid),
                        rsp.url, rsp.contentInfo);
                MLog.verbose("zy", "UserInfoCoreImpl onGalleryInfoRsp result=" + rsp.result + " uid=" + rsp.uid + " url=" + rsp.url + " contentInfo" + rsp.contentInfo.toString());
            }
        }else if (protocol.getMaxType().equals(UserInfoProtocol.MsgMaxType.MAX_TYPE_CERTIFICATE)) {
            if (protocol.getMinType().equals(UserInfoProtocol.FindCertificateStatusRsp.sMinType)) {
                MLog.info(this,"FindCertificateStatusRsp " + protocol);
                UserInfoProtocol.FindCertificateStatusRsp rsp = (UserInfoProtocol.FindCertificateStatusRsp) protocol;
                // A null or empty status list produces no callback at all, so callers waiting on
                // onRequestVerifyStatus get nothing for that reply.
                if (rsp.vstatuses != null && rsp.vstatuses.size() > 0) {
                    // One callback per returned status, each carrying the reply-wide errcode; a
                    // reply with two statuses yields two onRequestVerifyStatus calls.
                    for (UserInfoProtocol.CertificateStatus status : rsp.vstatuses) {
                        if (AuthInfo != null) {
                            // The map is updated before clients are notified, so a listener that
                            // calls responseAuthInfo inside its callback already sees the new
                            // value.
                            AuthInfo.put(status.uid.longValue(),status.status.intValue());
                        }
                        notifyClients(IUserInfoClient.class, "onRequestVerifyStatus", rsp.errcode.intValue(), status.uid.longValue(), status.status.intValue());
                    }
                }
            } else if (protocol.getMinType().equals(UserInfoProtocol.FindRealNameCertificateStatusRsp.sMinType)) {
                MLog.info(this,"FindRealNameCertificateStatusRsp " + protocol);
                UserInfoProtocol.FindRealNameCertificateStatusRsp rsp = (UserInfoProtocol.FindRealNameCertificateStatusRsp) protocol;
                if (rsp.vstatuses != null && rsp.vstatuses.size() > 0) {
                    for (UserInfoProtocol.CertificateStatus status : rsp.vstatuses) {
                        // Handled like the branch above but without caching, so a real-name result
                        // never changes what responseAuthInfo returns.
                        notifyClients(IUserInfoClient.class, "onRequestRealNameVerifyStatus", rsp.errcode.intValue(), status.uid.longValue(), status.status.intValue());
                    }
                }
            }
        } else if (protocol.getMaxType().equals(UserInfoProtocol.MsgMaxType.MOBENT_MAX_PERSONAL)) {
            if (protocol.getMinType().equals(UserInfoProtocol.PQuerySingerIsStarRsp.sMinType)) {
                MLog.info(this,"PQuerySingerIsStarRsp " + protocol);
                UserInfoProtocol.PQuerySingerIsStarRsp rsp = (UserInfoProtocol.PQuerySingerIsStarRsp) protocol;
                // Uint32 fields are unwrapped to plain int and long values for the callback.
                notifyClients(IUserInfoClient.class, "onResponeAgentPersonalStatus",rsp.result.intValue(),rsp.uid.longValue(),rsp.state.intValue());
            }
        }
    }

    @Override
    public void requestQupaiInfo(long uid) {
        // Each content-info request sends the uid as a decimal string, for example 12345 becomes
        // "12345". The matching reply comes back through the same-named branch of onReceive.
        UserInfoProtocol.QupaiInfoReq req = new UserInfoProtocol.QupaiInfoReq();
        req.uid = String.valueOf(uid);
        sendEntRequest(req);
        MLog.verbose("hsj","UserInfoCoreImpl requestQupaiInfo userid="+uid);
    }

    @Override
    public void requestTieziInfo(long uid) {
        UserInfoProtocol.TieziInfoReq req = new UserInfoProtocol.TieziInfoReq();
        req.uid = String.valueOf(uid);
        sendEntRequest(req);
        MLog.verbose("hsj","UserInfoCoreImpl requestTieziInfo userid="+uid);
    }

    @Override
    public void requestLiveTieziInfo(long uid) {
        UserInfoProtocol.LiveTieziInfoReq req = new UserInfoProtocol.LiveTieziInfoReq();
        req.uid = String.valueOf(uid);
        sendEntRequest(req);
        MLog.verbose("hsj","UserInfoCoreImpl requestLiveTieziInfo userid="+uid);
    }

    @Override
    public void requestShenquInfo(long uid) {
        UserInfoProtocol.ShenquInfoReq req = new UserInfoProtocol.ShenquInfoReq();
        req.uid = String.valueOf(uid);
        sendEntRequest(req);
        MLog.verbose("hsj","UserInfoCoreImpl requestShenquInfo userid="+uid);
    }

    @Override
    public void requestTaLikeCount(long otherUid) {
        // Builds the same request type as requestShenquInfo and adds one extendInfo entry.
        // onReceive has no separate branch for this variant, so a reply of type ShenquInfoRsp is
        // delivered as onShenquInfoRsp.
        UserInfoProtocol.ShenquInfoReq req = new UserInfoProtocol.ShenquInfoReq();
        req.uid = String.valueOf(otherUid);
        req.extendInfo.put("tinyvideo","1");
        sendEntRequest(req);
    }

    @Override
    public void requesetGalleryInfo(long uid) {
        UserInfoProtocol.GalleryInfoReq req = new UserInfoProtocol.GalleryInfoReq();
        req.uid = String.valueOf(uid);
        sendEntRequest(req);
        MLog.verbose("zy","UserInfoCoreImpl galleryInfoReq userid="+uid);
    }

    /**
     * 请求认证状态
     */
    @Override
    public void requesetVerifyStatus(long myuid) {
        // Sent directly through IEntCore with an explicit DefaultEntRetryPolicy instead of through
        // sendEntRequest. The reply arrives through the FindCertificateStatusRsp branch of
        // onReceive, which also fills the cache.
        UserInfoProtocol.FindCertificateStatusReq findVerifyStatus = new UserInfoProtocol.FindCertificateStatusReq();
        List<Uint64> vuids = new ArrayList<>();
        // Only one uid is requested, although the reply handler loops over however many statuses
        // come back.
        vuids.add(Uint64.toUInt(myuid));
        findVerifyStatus.vuids = vuids;
        CoreManager.getCore(IEntCore.class).send(findVerifyStatus, new DefaultEntRetryPolicy(5000, 2, 0.5f));
    }

    /**
     * 请求实名认证状态
     */
    @Override
    public void requestRealNameVerifyStatus(long uid) {
        // Same path as requesetVerifyStatus(long), but the reply branch notifies
        // onRequestRealNameVerifyStatus and writes nothing to the cache.
        UserInfoProtocol.FindRealNameCertificateStatusReq findVerifyStatus = new UserInfoProtocol.FindRealNameCertificateStatusReq();
        List<Uint64> vuids = new ArrayList<>();
        vuids.add(Uint64.toUInt(uid));
        findVerifyStatus.vuids = vuids;
        CoreManager.getCore(IEntCore.class).send(findVerifyStatus, new DefaultEntRetryPolicy(5000, 2, 0.5f));
    }

    @Override
    public void requesetVerifyStatus(long uid, boolean isCache) {
        // A cache hit answers synchronously with errcode 0. For example, with uid 42 cached as 1,
        // the client gets onRequestVerifyStatus(0, 42, 1) before this method returns. A miss, or
        // isCache false, falls back to a network request, and that answer arrives later.
        if(isCache && AuthInfo != null && AuthInfo.size() >0 && AuthInfo.get(uid) != null ){
            notifyClients(IUserInfoClient.class, "onRequestVerifyStatus", 0,uid,AuthInfo.get(uid));
        }else{
            requesetVerifyStatus(uid);
        }
    }

    /** 从缓存中获取认证状态 */
    @Override
    public int responseAuthInfo(long uid){

        // Returns -1 for any uid not yet received through a FindCertificateStatusRsp. For example,
        // before any reply the result is -1, and after a reply listing uid 42 with status 1 it is
        // 1.
        return AuthInfo != null && AuthInfo.size() > 0 && AuthInfo.get(uid) != null ? AuthInfo.get(uid).intValue():-1;

    }

    @Override
    public void requestAgentPersonal(long uid) {
        UserInfoProtocol.PQuerySingerIsStarReq pQuerySingerIsStarReq = new UserInfoProtocol.PQuerySingerIsStarReq();
        // The long uid is wrapped in a Uint32. The reply comes back as
        // onResponeAgentPersonalStatus with result, uid and state.
        pQuerySingerIsStarReq.uid = new Uint32(uid);

        sendEntRequest(pQuerySingerIsStarReq);
    }
}
