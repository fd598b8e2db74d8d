/*
 * Searches topics on the "moment" servant by a text string and returns the matching TopicInfo
 * list. The search string from the constructor goes with the login user id into a SearchTopicReq
 * under "tReq". The reply's "tRsp" entry is decoded with getByClass, and its vList is handed back
 * as is.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.SearchTopicReq;
import MDW.SearchTopicRsp;
import MDW.TopicInfo;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProSearchTopic extends ProtocolWrapper<List<TopicInfo>> {

	// 搜索关键字
	private String searchStr;

	public ProSearchTopic(String searchStr) {
		this.searchStr = searchStr;
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "searchTopic";
	}

	@Override
    public void setParams(Map<String, Object> params) {
		SearchTopicReq searchTopicReq = new SearchTopicReq();
		searchTopicReq.tId = getLoginUserIdPriority();
		searchTopicReq.sSearchStr = searchStr;
		params.put("tReq", searchTopicReq);
    }

	@Override
    protected List<TopicInfo> handle(DataFrom datafrom, Integer ret,
            UniPacket uniPacket) {
		ArrayList<TopicInfo> vList = null;
		// null comes back when the code is missing or non-zero, or when decoding yields no
		// response; vList itself may also be null if the response holds none.
		if (ret != null && ret == 0) {
			SearchTopicRsp topicRsp = uniPacket.getByClass("tRsp", new SearchTopicRsp());
			if (topicRsp != null) {
				vList = topicRsp.vList;
			}
		}
		return vList;
	}
	
}
