/*
 * Asks the moment servant for the block state between the current user and the streamer with the
 * given yyuid. It returns the decoded tRsp on code 0 and null otherwise.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetBlockStateReq;
import MDW.GetBlockStateRsp;

import com.duowan.imbox.ImClient;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
* 查询与某主播的拉黑状态
*/
public class ProGetBlockState extends ProtocolWrapper<GetBlockStateRsp>{

	private long yyuid;//主播
	
	public ProGetBlockState(long yyuid){
		this.yyuid = yyuid;
	}
	
	@Override
	public String getFuncName() {
		return "getBlockState";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetBlockStateReq req = new GetBlockStateReq();
		// The caller's id comes from ImClient here, not from getLoginUserIdPriority as in the
		// sibling requests.
		req.tId = ImClient.getUserId();
		req.lYyuid = yyuid;
		params.put("tReq", req);
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	protected GetBlockStateRsp handle(DataFrom dataFrom, Integer code, UniPacket packet) {
		GetBlockStateRsp rsp = null;
		if(null != code && 0 == code){
			rsp = new GetBlockStateRsp();
			rsp = packet.getByClass("tRsp", rsp);
		}
		return rsp;
	}

}
