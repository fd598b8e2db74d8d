/*
 * Accepts or declines a bar invitation via "decideInviteJoinBar" on the "moment" servant and
 * returns the reply's sDesc text instead of the reply object. When the result code is 0, the local
 * BarNotifyMessage with id msgId gets the requested decision code, whether or not the reply
 * decoded.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.InviteBarMsgResult;
import MDW.InviteBarMsgResultRsp;

import com.duowan.imbox.db.BarNotifyMessage;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProDecideInviteJoinBar extends ProtocolWrapper<String>{

	/**
	 * msgId only keys the local notice; unlike the other fields it is not put into the request.
	 */
	private long msgId,barId,yyuid;
	private int result;
	public ProDecideInviteJoinBar(long msgId,long barId,long yyuid,int result){
		this.msgId = msgId;
		this.barId = barId;
		this.yyuid = yyuid;
		this.result = result;
	}
	@Override
	public String getFuncName() {
		return "decideInviteJoinBar";
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		InviteBarMsgResult req = new InviteBarMsgResult();
		req.tId = getLoginUserIdPriority(); 
		req.lBarId = barId; req.lYyuid = yyuid;
		req.iResult = result;
		params.put("tReq", req);
	}

	@Override
	protected String handle(DataFrom datafrom, Integer result, UniPacket packet) {
		if(packet!=null && result!=null){
			InviteBarMsgResultRsp rsp = new InviteBarMsgResultRsp();
			rsp = packet.getByClass("tRsp", rsp);
			// A null result is excluded by the outer check, so unboxing here is
			// safe.
			if(result == 0){
				// this.result is the decision that was sent; the qualifier is needed because the
				// status parameter has the same name.
				BarNotifyMessage bm = new BarNotifyMessage(); bm.id = msgId; bm.result = this.result;
				int i = ImDBManager.getInstance().barNotifyMessageDao().update(bm);
				if(i>0)	{}
			}
			if(rsp!=null)
				return rsp.sDesc;
		}
		return null;
	}
}
