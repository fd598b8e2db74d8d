/*
 * Join acknowledgement with the session, result, peer, audio channel and timestamp; getUri returns
 * SESSION_1ON1_JOIN_ACK.
 */
package com.duowan.mobile.parser;

import java.util.List;

public class CallProtoParser$Session1On1JoinAck extends CallProtoParser$YYCallProto {

	public Integer top_sid;		// 通话的ID(源sip用这个确定通话)
	public CallProtoParser$Session1On1JoinAck$Result result;
	public Integer peer_id;		// 加入方的uid
	public Integer asid;		// 音频通道的ID，用于音频通道已经断开后的重连匹配
	public Integer time_stamp;	// 时间戳
	/**
	 * Raw List, so element types are unchecked and callers must cast the entries.
	 */
	public List media_proxy;
								
	@Override
	public CallProtoParser$YYCallProto$Type getUri() {
		return CallProtoParser$YYCallProto$Type.SESSION_1ON1_JOIN_ACK;
	}
}
