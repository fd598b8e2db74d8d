/*
 * Sends paged queries for an anchor's artistic works and relays each matching response to
 * IShenquClient listeners. The constructor registers the protocol pair and adds this core as a
 * client, so onReceive gets IEntClient events. Paging state stays with the caller, who passes back
 * the serverCtx from the last response.
 */
package com.garvato.core.userproduct;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.shenqu.IShenquClient;

public class UserProductCoreImpl extends AbstractBaseCore implements IUserProductCore{
    public UserProductCoreImpl(){
        UserProductProtocol.registerProtocols();
        CoreManager.addClient(this);
    }


    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Request and response share one max type, so the min type is what picks out the response.
        if (entProtocol.getMaxType().equals(UserProductProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO) &&
                entProtocol.getMinType().equals(UserProductProtocol.PQueryAnchorArtisticWorksRsp.sMinType)) {
            UserProductProtocol.PQueryAnchorArtisticWorksRsp rsp = (UserProductProtocol.PQueryAnchorArtisticWorksRsp) entProtocol;
            MLog.debug(this, "PQueryAnchorArtisticWorksRsp" + rsp.toString());
            // The listener method is named by string, so these arguments must keep the order and
            // types of onQueryAnchorArtisticWorksRsp; the Uint32 fields are unwrapped to int or
            // long first.
            notifyClients(IShenquClient.class, "onQueryAnchorArtisticWorksRsp",
                    rsp.result.intValue(),
                    rsp.anchorId.longValue(),
                    rsp.endflag.intValue(),
                    rsp.serverCtx,
                    rsp.recordlist,
                    rsp.extendInfo);
        }
    }

    @Override
    public void reqAnchorArtisticWork(long anchorId, int count, int sortType, String serverCtx) {
        UserProductProtocol.PQueryAnchorArtisticWorksReq req = new UserProductProtocol.PQueryAnchorArtisticWorksReq();
        req.anchorId = new Uint32(anchorId);
        req.count = new Uint32(count);
        req.sortType = new Uint32(sortType);
        req.serverCtx = serverCtx;
        sendEntRequest(req);
        MLog.info(this, "reqAnchorArtisticWork " + req.toString());
    }
}
