/*
 * Sends week-star rank and mic-change requests through sendEntRequest and turns incoming week-star
 * packets into IWeekStarClient callbacks. The constructor registers this object with ICoreManager
 * and the protocol classes with ProtosMapper before any request is built. Both requests take their
 * channel id from the current channel's topSid. onReceive filters by max type, then chooses the
 * response or the push by min type. The live and kick-off flags are only stored and returned.
 */
package com.yy.mobile.ui.weekstar.core;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class WeekStarImpl extends AbstractBaseCore implements IWeekStarCore {

    /**
     * Starts as false, the Java default, until setLiveMode is called; only getLiveMode reads it.
     */
    private boolean liveType;

    private boolean isKillOff = false;

    public WeekStarImpl() {
        ICoreManager.addClient(this);
        WeekStarProtocol.registerProtocols();
    }

    @Override
    public void queryWeekStar(long anchorId) {
        WeekStarProtocol.PMobileWeekStarRankReq request = new WeekStarProtocol.PMobileWeekStarRankReq();
        request.anchor_id = Uint32.toUInt(anchorId);
        // The channel id is the current channel's topSid, not a caller value.
        request.cid = Uint32.toUInt(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
        this.sendEntRequest(request);
    }

    @Override
    public void setLiveMode(boolean type) {
        liveType = type;
    }

    @Override
    public boolean getLiveMode() {
        return liveType;
    }

    @Override
    public void queryAnchorChangeMicReq(long anchorId, long cid, long flag) {
        WeekStarProtocol.PAnchorChangeMicReq request = new WeekStarProtocol.PAnchorChangeMicReq();
        request.anchor_id = Uint32.toUInt(anchorId);
        // The cid argument appears only in the debug log below; the request uses the current
        // channel's topSid instead.
        request.cid = Uint32.toUInt(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
        request.flag = Uint32.toUInt(flag);
        MLog.debug(this, "[queryAnchorChangeMicReq],anchorId::"+anchorId+",cid::"+cid+",flag::"+flag);
        this.sendEntRequest(request);
    }

    @Override
    public void setKickOffMode(boolean isKillOff) {
        this.isKillOff = isKillOff;
    }

    @Override
    public boolean getKickOffMode() {
        return isKillOff;
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // Null packets and other max types fall through. Of the min types, only the response and
        // the push are handled, so request min types are ignored.
        if (protocol != null && protocol.getMaxType().equals(WeekStarProtocol.MsgMaxType.MSG_MAX_TYPE_WEEK_STAR)) {
            if (protocol.getMinType().equals(WeekStarProtocol.MsgMinType.MIN_TYPE_ANCHOR_BEST_GIFT_RSP)) {
                WeekStarProtocol.PMobileWeekStarRankRsp response = (WeekStarProtocol.PMobileWeekStarRankRsp) protocol;
                // Clients are called by method-name string, so these names and argument orders
                // must match IWeekStarClient's methods.
                notifyClients(IWeekStarClient.class, "onWeekStarRankRsp",
                        response.result.intValue(), response.req_anchor_id.longValue(), response.req_cid.longValue(), response.top_gift_map);
            } else if (protocol.getMinType().equals(WeekStarProtocol.MsgMinType.MIN_TYPE_ANCHOR_BEST_GIFT_NOTIFY)) {
                WeekStarProtocol.PMobileWeekStarRankNotify notify = (WeekStarProtocol.PMobileWeekStarRankNotify) protocol;
                notifyClients(IWeekStarClient.class, "onWeekStarRankNotify",
                        notify.cid.intValue(), notify.anchor_id.longValue(), notify.top_gift_map);
            }
        }
    }
}
