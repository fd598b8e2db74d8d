/*
 * Sends a channel search request over the ent connection and passes the matching response on to
 * IDispenseChannelClient listeners. The constructor registers this instance with CoreManager and
 * registers the request/response protocol pair. The request always carries an isAnonymous flag
 * based on the current login state. Incoming ent messages are filtered by max and min type before
 * being cast to ChannelSearchResp.
 */
package com.garvato.core.dispensechannel;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.Map;

public class DispenseChannelCoreImpl extends AbstractBaseCore implements IDispenseChannelCore {

    public DispenseChannelCoreImpl() {
        CoreManager.addClient(this);
        DispenseChannelProtocol.registerProtocols();
    }

    @Override
    public void requestChannelType(String topCid, String subCid, Map<String, String> extenInfo) {
        DispenseChannelProtocol.ChannelSearchReq channelSearchReq = new DispenseChannelProtocol.ChannelSearchReq();
        channelSearchReq.topCid = topCid;
        channelSearchReq.subCid = subCid;
        // A non-null caller map replaces the request's own empty map, so the isAnonymous entry
        // below is written into the caller's map.
        if (extenInfo != null) {
            channelSearchReq.extendInfo = extenInfo;
        }
        // The flag is "0" for a logged-in user and "1" otherwise.
        if (CoreManager.getAuthCore().isLogined()) {
            channelSearchReq.extendInfo.put("isAnonymous", "0");
        } else {
            channelSearchReq.extendInfo.put("isAnonymous", "1");
        }
        CoreManager.getEntCore().send(channelSearchReq, new DefaultEntRetryPolicy(5000, 2, 0.5f));
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Both type checks must pass before the cast, so other ent messages never reach the
        // response handler.
        if (entProtocol.getMaxType() == DispenseChannelProtocol.MsgMaxType.ACTIVITY_MAX && entProtocol.getMinType().equals(DispenseChannelProtocol.ChannelSearchResp.sMinType)) {
            onReceiveRequestChannelType((DispenseChannelProtocol.ChannelSearchResp) entProtocol);
        }
    }

    public void onReceiveRequestChannelType(DispenseChannelProtocol.ChannelSearchResp channelSearchResp) {

        // type and uid are unboxed here, which needs unString to have filled them.
        notifyClients(IDispenseChannelClient.class, IDispenseChannelClient.METHOD_ON_REQUEST_CHANNELTYPE,
                channelSearchResp.topCid,
                channelSearchResp.subCid,
                channelSearchResp.re_topCid,
                channelSearchResp.re_subCid,
                channelSearchResp.type.intValue(),
                channelSearchResp.uid.longValue(),
                channelSearchResp.mData);
    }
}
