/*
 * Receives broadcast-service messages and passes each broadcast case on to listening clients. The
 * constructor registers this core as a client and adds BroadCastCaseRsp to the protocol mapper,
 * which lets incoming messages decode into that class. onReceive filters by max type and then min
 * type, casts, logs, and notifies IBroadCastCaseClent listeners with the case key as an int and
 * the extend map.
 */
package com.garvato.core.broadcast.broadcase;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class BroadCastCaseCoreImpl extends AbstractBaseCore implements IBroadCastCaseCore {

    public BroadCastCaseCoreImpl() {
        CoreManager.addClient(this);
        BroadCastCaseProtocol.registerProtocols();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // A message is cast only after both its max type and its min type match, and every other
        // message on this channel is ignored.
        if(entProtocol.getMaxType().equals(BroadCastCaseProtocol.MsgMaxType.MOBILE_BCSRV_MAX)) {
            if (entProtocol.getMinType().equals(BroadCastCaseProtocol.BroadCastCaseRsp.sMinType)) {
                BroadCastCaseProtocol.BroadCastCaseRsp rsp = (BroadCastCaseProtocol.BroadCastCaseRsp)entProtocol;
                MLog.info("BroadCastCaseCoreImpl", "BroadCastCaseRsp  =  :" + rsp);
                if (rsp != null ) {
                    notifyClients(IBroadCastCaseClent.class,"onBroadCastCase", rsp.broadcast_case_key.intValue(), rsp.extendInfo);
                }
            }
        }
    }


}
