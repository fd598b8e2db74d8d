/*
 * Answers an application to join a bar through "decideApplyJoinBar" on the "moment" servant, then
 * records the outcome on the local notice. setParams sends bar id, applicant yyuid, decision code
 * and message id; on a zero result code handle decodes the reply and writes its iResult into the
 * BarNotifyMessage with id msgId through the local database.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ApplyBarMsgResult;
import MDW.ApplyBarMsgResultRsp;

import com.duowan.imbox.db.BarNotifyMessage;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 处理加入酒吧的申请，并更新本地通知消息的结果
 *
 */
public class ProDecideApplyJoinBar extends ProtocolWrapper<ApplyBarMsgResultRsp>{
	
	private long barId,yyuid;
	private int result;
	/**
	 * Id of the local notice row to update; it is also sent to the server as lMsgId.
	 */
	private long msgId;
	
	public ProDecideApplyJoinBar(long barId,long yyuid,int result,long msgId){
		this.barId = barId; this.yyuid= yyuid;
		this.result = result;
		this.msgId = msgId;
	}
	@Override
	public String getFuncName() {
		return "decideApplyJoinBar";
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		ApplyBarMsgResult req = new ApplyBarMsgResult();
		req.tId = getLoginUserIdPriority();
		req.lBarId = barId;
		req.lYyuid = yyuid;
		req.iResult = result;
		req.lMsgId = msgId;
		params.put("tReq", req);
	}

	@Override
	protected ApplyBarMsgResultRsp handle(DataFrom datafrom, Integer result,UniPacket packet) {
		ApplyBarMsgResultRsp response = null;

		if (null != result && result == 0) {
			ApplyBarMsgResultRsp rsp = new ApplyBarMsgResultRsp();
			response = packet.getByClass("tRsp", rsp);
			if(response != null){
				// Stores the reply's iResult, not this.result, so the saved value comes from the
				// server's answer.
				BarNotifyMessage bm = new BarNotifyMessage(); bm.id = msgId; bm.result = response.iResult;
				int i = ImDBManager.getInstance().barNotifyMessageDao().update(bm);
				if(i>0)	{}
			}
		}
		return response;
	}

}
