/*
 * Deletes one comment from a moment through removeComment on the moment servant. On success it
 * posts a BoxRemoveCommentEvent on the default greenrobot EventBus. The moment and comment ids are
 * fixed at construction; setParams sends them with the logged-in user id, and handle reuses them
 * in the event so subscribers learn which comment went.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.RemoveCommentReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.event.BoxRemoveCommentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ProRemoveComment extends ProtocolWrapper<Integer>{
    
	private long momId;
	
	private long comId;

	public ProRemoveComment(long momId, long comId) {
		super();
		this.momId = momId;
		this.comId = comId;
	}

	@Override
	public String getServantName() {
		return "moment";
	}
    
	@Override
    public String getFuncName() {
        return "removeComment";
    }

    @Override
    public void setParams(Map<String, Object> mParams) {
    	RemoveCommentReq req = new RemoveCommentReq();
    	req.tId = getLoginUserIdPriority();
    	req.lMomId = momId;
    	req.lComId = comId;
    	mParams.put("tReq", req);
    }

    @Override
    protected Integer handle(DataFrom dataFrom, Integer iRet, UniPacket resPack) {
    	// The event is posted only when iRet is exactly 0. dataFrom is not checked here, so the
    	// event goes out whatever source the result came from.
    	if(iRet != null && iRet == 0){
    		BoxRemoveCommentEvent event = new BoxRemoveCommentEvent(momId, comId);
    		EventBus.getDefault().post(event);
    	}
        return iRet;
    }
}
