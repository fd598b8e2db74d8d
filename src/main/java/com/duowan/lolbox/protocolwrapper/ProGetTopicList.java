/*
 * Lists the topics of one ETopicListType through "getTopicList" on "moment". Each request starts
 * at ProGetTopicContent.INIT_BEGIN_ID. The decoded TopicListRsp is unwrapped to its vList, and the
 * cache key is the type's int value.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ETopicListType;
import MDW.IdRange;
import MDW.TopicInfo;
import MDW.TopicListReq;
import MDW.TopicListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.List;
import java.util.Map;

public class ProGetTopicList extends ProtocolWrapper<List<TopicInfo>>{

	private int type;
	
	public ProGetTopicList(ETopicListType type){
		// The enum is reduced to an int once and reused for both iType and the cache key.
		this.type = type.value();
	}
	
	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "getTopicList";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		TopicListReq req = new TopicListReq();
		req.tId = getLoginUserIdPriority();
		req.iType = this.type;
		// Shares its start id with ProGetTopicContent, so both requests begin from the same first
		// id.
		req.tRange = new IdRange(ProGetTopicContent.INIT_BEGIN_ID, -1L);
		params.put("tReq", req);		
	}

	@Override
	protected List<TopicInfo> handle(DataFrom datafrom, Integer requestCode,
			UniPacket uniPacket) {
		 List<TopicInfo> rsp = null;
        // Only vList is returned; the rest of TopicListRsp is dropped. A null or non-zero code
        // gives null.
        if (requestCode != null && requestCode == 0) {
            TopicListRsp response = new TopicListRsp();
            response = uniPacket.getByClass("tRsp", response);
            rsp = response.vList;
        }
        return rsp; 
	}
	
	@Override
	protected String getCacheKey(){
		// For example, a type value of 2 gives the key "2", so each list type has its own key.
		return type+"";
	}
	
}
