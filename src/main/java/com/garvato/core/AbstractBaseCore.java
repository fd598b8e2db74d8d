package com.garvato.core;

import android.content.Context;

import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.ent.EntNoRetryPolicy;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.Map;

/**
 * Base of the core implementations: the application context, notifying clients and sending ent
 * requests through the ent core.
 */
public abstract class AbstractBaseCore implements IBaseCore {

	protected Context getContext() {
		return ICoreManagerBase.getContext();
	}

	protected void notifyClients(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
		ICoreManagerBase.notifyClients(clientClass, methodName, args);
	}

	protected String sendEntRequest(IEntProtocol entProtocol) {
		return ICoreManagerBase.getEntCore().send(entProtocol);
	}

	protected String sendEntRequest(IEntProtocol entProtocol, Map<Uint16, String> headerExtend) {
		return ICoreManagerBase.getEntCore().send(entProtocol, new EntNoRetryPolicy(), headerExtend);
	}
}
