/*
 * Fetches posts for one topic through "getTopicContent" on "moment", starting from beginId. Each
 * setParams call also records the topic as recent in the moment model. Only the first page
 * (beginId at most 1) reports that it should be cached, keyed by topic and beginId.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.IdRange;
import MDW.TopicContentReq;
import MDW.TopicContentRsp;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 
 * 获取指定话题的微博
 * 
 */
public class ProGetTopicContent extends ProtocolWrapper<TopicContentRsp>{

	/**
	 * Start id of a first page; ProGetTopicList uses it as the start of its range as well.
	 */
	public static final long INIT_BEGIN_ID = 1;
	
	private String topic;
	private long beginId;
	
	public ProGetTopicContent(String topic, long beginId){
		this.topic = topic;
		this.beginId = beginId;
	}
	
	
	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "getTopicContent";
	}

	@Override
	public void setParams(Map<String, Object> params){
		TopicContentReq req = new TopicContentReq();
		req.tId = getLoginUserIdPriority();
		req.sTopicStr = this.topic;
		// Only the start moves between pages; the end is fixed at -1.
		req.tRange = new IdRange(beginId, -1L);
		params.put("tReq", req);
		// A side effect of building parameters, so every call to setParams saves the topic again.
		saveRecentTopic(topic);
		
	}
	
	public void saveRecentTopic(String topicStr) {
		// Null or empty topics are not recorded.
		if (!TextUtils.isEmpty(topicStr)) {
			AppModel.getInstance().getMomentModel().addRecentTopic(topicStr);
		}
	}

	@Override
	protected TopicContentRsp handle(DataFrom datafrom, Integer requestCode,
			UniPacket uniPacket) {
		TopicContentRsp rsp = null;
		if(requestCode != null && requestCode == 0){
			rsp = new TopicContentRsp();
			rsp = uniPacket.getByClass("tRsp", rsp);
		}
		return rsp;
	}
	
	@Override
	protected boolean shouldCache(){
		// For example, beginId 1 (INIT_BEGIN_ID) gives true and beginId 25 gives false.
		return beginId<=1;
	}
	
	@Override
	protected String getCacheKey(){
		// For example, topic "abc" with beginId 1 gives "abc_1"; a null topic gives "null_1".
		return topic+"_"+beginId;
	}

}
