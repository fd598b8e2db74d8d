/*
 * Answers authV queries for lists of uids, first from an in-memory map and then from the server
 * for any uids the map lacks. Results go to IAuthVClient listeners through onGetAuthVList. Each
 * notification carries a result code, a map from uid to a Uint32 value, and an extendinfo map. A
 * single call can notify twice: immediately for uids found in the map, and later from onReceive
 * for the server's reply. The constructor registers this object for IEntClient events and
 * registers the protocol pair.
 */
package com.garvato.core.authv;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IAuthVCoreImpl extends AbstractBaseCore implements IAuthVCore {

    /**
     * Keyed by uid as a long; a lookup here decides whether a uid is answered locally or sent to
     * the server.
     */
    private HashMap<Long, Uint32> AuthVMap = new HashMap<Long, Uint32>();

    public IAuthVCoreImpl() {
        AuthVMap.clear();
        CoreManager.addClient(this);
        IAuthVProtocol.registerProtocols();
    }

    public Uint32 getAuthVInfo(long uid) {
        if (AuthVMap != null) {
            return AuthVMap.get(uid);
        }
        return null;
    }

    @Override
    public void querySingerAuthVInfo(long uid, Map<String, String> extendinfo) {
        // Zero and negative uids are logged and dropped without notifying any listener.
        if (uid <= 0) {
            MLog.error(this, "uid = " + uid);
            return;
        }
        List<Uint32> unAddV = new ArrayList<Uint32>();
        unAddV.add(new Uint32(uid));
        querySingerAuthVInfo(unAddV, extendinfo);
    }

    @Override
    public void querySingerAuthVInfo(List<Uint32> uidList, Map<String, String> extendinfo) {
        // Null or empty lists are logged and dropped, and no request is sent.
        if (uidList == null || uidList.size() <= 0) {
            MLog.error(this, "uidList = " + uidList);
            return;
        }

        List<Uint32> unAddV = new ArrayList<Uint32>();
        HashMap<Long, Uint32> bufferList = new HashMap<Long, Uint32>();

        // Example: for uids [5, 7] where only 5 is in AuthVMap, listeners get code 0 with {5:
        // value} right away and a request is sent for [7]. A uid listed twice goes into the
        // request twice if it is missing, but only once into bufferList if it is found.
        for (int i = 0; i < uidList.size(); i++) {
            Uint32 authInfo = getAuthVInfo(uidList.get(i).longValue());
            if (authInfo != null) {
                bufferList.put(uidList.get(i).longValue(), authInfo);
            } else {
                unAddV.add(uidList.get(i));
            }
        }

        if (bufferList != null && bufferList.size() > 0) {
            notifyClients(IAuthVClient.class, "onGetAuthVList", 0, bufferList, extendinfo);
        }

        if (unAddV != null && unAddV.size() > 0) {
            IAuthVProtocol.PQuerySingersIsAuthVReq req = new IAuthVProtocol.PQuerySingersIsAuthVReq();
            req.uids = unAddV;
            // With null extendinfo the request keeps its own empty map; otherwise it holds the
            // caller's map object itself.
            if (extendinfo != null) {
                req.extendInfo = extendinfo;
            }
            this.sendEntRequest(req);
        }
    }

    @Override
    public void querySingerAuthVFromServer(long uid, Map<String, String> extendinfo) {
        if (uid <= 0) {
            MLog.error(this, "uid = " + uid);
            return;
        }
        // Skips AuthVMap entirely, so the server is asked even for a uid that has a local entry.
        List<Uint32> unAddV = new ArrayList<Uint32>();
        unAddV.add(new Uint32(uid));
        IAuthVProtocol.PQuerySingersIsAuthVReq req = new IAuthVProtocol.PQuerySingersIsAuthVReq();
        req.uids = unAddV;
        if (extendinfo != null) {
            req.extendInfo = extendinfo;
        }
        this.sendEntRequest(req);
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(final IEntProtocol baseEntProto) {

        IAuthVProtocol.PQuerySingersIsAuthVRsp rsp;
        Uint32 maxType = baseEntProto.getMaxType();
        if (maxType.equals(IAuthVProtocol.MsgMaxType.MSG_MAX_MOBILE_STAR)) {
            Uint32 minType = baseEntProto.getMinType();
            if (minType.equals(IAuthVProtocol.MsgMinType.STAR_QUERY_SINGERS_IS_AUTHV_RSP)) {
                rsp = (IAuthVProtocol.PQuerySingersIsAuthVRsp) baseEntProto;
                // Keys are converted from Uint32 to Long so that listeners get the same key type
                // as in the local-hit notification.
                Map<Long, Uint32> longAuthData = new HashMap<>();
                if (rsp.authData != null && rsp.authData.size() > 0) {
                    for (Map.Entry<Uint32, Uint32> entry : rsp.authData.entrySet()
                            ) {
                        longAuthData.put(entry.getKey().longValue(), entry.getValue());
                    }
                }

                // Server replies pass on the server's result code and the response's own
                // extendInfo, not the map the caller supplied.
                notifyClients(IAuthVClient.class, "onGetAuthVList", rsp.resultCode.intValue(), longAuthData, rsp.extendInfo);
            }
        }
    }

}
