/*
 * Deletes a moment through removeMoment on the moment servant and announces the deletion on the
 * default EventBus. When the result comes from the network with code 0, handle builds a
 * BoxMomentEvent of type DELETE. That event wraps a new BoxMoment holding only the moment id this
 * wrapper was built with.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.RemoveMomentReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ProRemoveMoment extends ProtocolWrapper<Integer>{

    private long momId;

    public ProRemoveMoment(long momId) {
        super();
        this.momId = momId;
    }

	@Override
	public String getServantName() {
		return "moment";
	}

    @Override
    public String getFuncName() {
        return "removeMoment";
    }

    @Override
    public void setParams(Map<String, Object> mParams) {
    	RemoveMomentReq req = new RemoveMomentReq();
    	req.tId = getLoginUserIdPriority();
    	req.lMomId = momId;
    	mParams.put("tReq", req);
    }

	@Override
	protected Integer handle(DataFrom dataFrom, Integer iRet, UniPacket resPack) {
	    // Three conditions must all hold: the result came from DataFrom.NET and iRet is non-null
	    // and 0. A result from any other source posts nothing.
	    if(dataFrom == DataFrom.NET && iRet != null && iRet == 0){
            BoxMomentEvent mEvent = new BoxMomentEvent();
            mEvent.opType = BoxMomentEvent.MomentOpType.DELETE;
            // Only momId is set on this placeholder, so subscribers have to match the moment by id
            // alone.
            BoxMoment boxMoment = new BoxMoment();
            boxMoment.momId = momId;
            mEvent.boxMoment = boxMoment;
            EventBus.getDefault().post(mEvent);
        }
        return iRet;
    }
}
