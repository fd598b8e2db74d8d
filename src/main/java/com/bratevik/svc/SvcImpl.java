/*
 * The constructor binds the module to the given manager through ProtoModule and then uses register
 * to pair seven SvcEvent event types with their SvcEvent classes. These cover service data, the
 * subscribe, login and operate answers, channel state, and the bulletin answer and bulletin update
 * broadcast.
 */
package com.bratevik.svc;

import com.bratevik.base.ProtoModule;
import com.bratevik.outlet.ISvc;
import com.bratevik.outlet.SvcEvent;
import com.bratevik.protomgr.ProtoMgrImpl;

/**
 * The service module (module type 4): service data, subscriptions, channel state and bulletins.
 */
public class SvcImpl extends ProtoModule implements ISvc {

	public SvcImpl(ProtoMgrImpl mgr) {
		super(mgr);
		register(SvcEvent.evtType.ETSVC_SERVICE_DATA, SvcEvent.ETSvcData.class);
		register(SvcEvent.evtType.ETSVC_SUBSCRIBE_RES, SvcEvent.ETSvcSubscribeRes.class);
		register(SvcEvent.evtType.ETSVC_LOGIN_RES, SvcEvent.ETSvcLoginRes.class);
		register(SvcEvent.evtType.ETSVC_CHANNEL_STATE, SvcEvent.ETSvcChannelState.class);
		register(SvcEvent.evtType.ETSVC_OPERATE_RES, SvcEvent.ETSvcOperateRes.class);
		register(SvcEvent.evtType.ETSVC_BULLITE_SERVICE_RES, SvcEvent.ETSvcBulliteServiceRes.class);
		register(SvcEvent.evtType.ETSVC_BULLITE_UPDATE_BROCAST, SvcEvent.ETSvcBulliteUpdateBrocast.class);
	}
}
