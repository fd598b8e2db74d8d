/*
 * Base class for live-module cores. Subclasses implement onReceive for incoming protocols. The
 * protected helpers forward sends to the ELCoreAdapter singleton and client notifications to
 * ICoreManager.
 */
package com.yy.live.coreAdapter;

import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.ICoreClient;
import com.garvato.core.ICoreManager;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.Map;

/**
 * 抽象出core事件接收和消息发送的共有方法，方便逻辑功能扩展
 */

public abstract class AbstractELCore implements IELCore {
    @Override
    public abstract void onReceive(IEntProtocol protocol);

    protected String sendEntRequest(IEntProtocol entContentEngine) {
        // Returns whatever string the ent core's send yields. The first call anywhere also creates
        // the adapter singleton.
        return ELCoreAdapter.getInstant().sendEntRequest(entContentEngine);
    }

    protected String sendEntRequest(IEntProtocol entContentEngine,
                                    Map<Uint16, String> headerExtend) {
        return ELCoreAdapter.getInstant().sendEntRequest(entContentEngine, headerExtend);
    }

    protected void notifyClients(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
        ICoreManager.notifyClients(clientClass, methodName, args);
    }
}
