/*
 * Reports a moment through reportMoment on the moment servant. After a network success, it posts a
 * BoxMomentEvent of type INFORM carrying just the moment id on the default EventBus. The flow
 * mirrors ProRemoveMoment except for the event type and the way the parameters are passed.
 */
package com.duowan.lolbox.protocolwrapper;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ProReportMoment extends ProtocolWrapper<Integer>{

	private long momId;

    public ProReportMoment(long momId) {
        super();
        this.momId = momId;
    }

	@Override
	public String getServantName() {
		return "moment";
	}

    @Override
    public String getFuncName() {
        return "reportMoment";
    }

    @Override
    public void setParams(Map<String, Object> mParams) {
    	// No request struct is built here: the user id and the moment id go into the map as two
    	// separate entries, tId and lMomId, rather than as one tReq object.
    	mParams.put("tId", getLoginUserIdPriority());
    	mParams.put("lMomId", momId);
    }

	@Override
	protected Integer handle(DataFrom dataFrom, Integer iRet, UniPacket resPack) {
	    // The result must come from DataFrom.NET with iRet equal to 0; a result from any other
	    // source posts nothing.
	    if(dataFrom == DataFrom.NET && iRet != null && iRet == 0){
            BoxMomentEvent mEvent = new BoxMomentEvent();
            mEvent.opType = BoxMomentEvent.MomentOpType.INFORM;
            BoxMoment boxMoment = new BoxMoment();
            boxMoment.momId = momId;
            mEvent.boxMoment = boxMoment;
            EventBus.getDefault().post(mEvent);
        }
        return iRet;
    }
}
