package com.duowan.lolbox.protocolwrapper;

import MDW.MsgListReq;
import MDW.MsgListRsp;

import com.duowan.imbox.ImClient;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 请求所有消息
 * 
 */
public class ProGetMsgList extends ProtocolWrapper<MsgListRsp> {

	/**
	 * Which message list the request asks for; the int in brackets is what is sent as iSrc.
	 */
	public enum MsgSource {
		MSG_MESSAGE_NOTICE(0), // 0：新消息通知
		MSG_FAVORED_ME(1); // 1：被赞新增用户
		
		int source;
		
		MsgSource(int source) {
			this.source = source;
		}
	}

	/**
	 * Which notices the notice screen asks for: the newest, or all of them (opened from someone's
	 * page). Both read the notice source from its start; each keeps its own cache entry.
	 */
	public enum MsgListType {
		LASTEST, ALL
	}

	/**
	 * Paging cursor; it is sent as iLastTime, not as an id field.
	 */
	private int mNextBeginId;

	private MsgSource mSrc;

	private MsgListType mType;
	
	public ProGetMsgList(int nextBeginId, MsgSource src) {
		this.mNextBeginId = nextBeginId;
		this.mSrc = src;
	}

	public ProGetMsgList(MsgListType type) {
		this(0, MsgSource.MSG_MESSAGE_NOTICE);
		this.mType = type;
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "getMsgList";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		MsgListReq req = new MsgListReq();
		req.tId = getLoginUserIdPriority();
		req.iLastTime = mNextBeginId;
		// mSrc must not be null here, or reading its source throws.
		req.iSrc = mSrc.source;
		params.put("tReq", req);
	}

	@Override
	protected MsgListRsp handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
		MsgListRsp rsp = null;
		// Only status 0 yields a parsed response; a null or other status returns null.
		if (onlineStatus != null && onlineStatus == 0) {
		    rsp = new MsgListRsp();
			rsp = jceStruct.getByClass("tRsp", rsp);
        }
		return rsp;
	}
	
	@Override
	protected String getCacheKey() {
		// Keyed by the current account and the source name, so the two lists and different users
		// never share a cache entry.
		return ImClient.getYYuid() + "_" +mSrc + (mType != null ? "_" + mType : "");
	}

	
}
