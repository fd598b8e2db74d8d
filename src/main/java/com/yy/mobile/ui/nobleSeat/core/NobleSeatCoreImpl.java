/*
 * Core service for noble seats: its constructor registers the instance as a client of ICoreManager
 * and registers the noble seat protocol classes, so matching responses can be routed through
 * onReceive.
 */
package com.yy.mobile.ui.nobleSeat.core;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class NobleSeatCoreImpl extends AbstractBaseCore implements INobleSeatCore {

    public NobleSeatCoreImpl() {
        ICoreManager.addClient(this);
        // Adds the request, response and removal message classes to ProtosMapper before any of
        // them is sent or received.
        NobleSeatProtocol.registerProtocols();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol response) {
    }

    @Override
    public void queryNobleSeatInfo(long uid) {

    }
}
