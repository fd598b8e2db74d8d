/*
 * Incoming call request with a protocol version, caller uid and session id; getUri returns
 * SESSION_1ON1_INCOMING_CALL_REQ.
 */
package com.duowan.mobile.parser;

public class CallProtoParser$Session1On1IncomingCallReq extends CallProtoParser$YYCallProto {
	public Integer version; 
	public Integer caller_uid;
	public Integer top_sid;	//  通话的ID(源sip用这个确定通话)
	@Override
	public CallProtoParser$YYCallProto$Type getUri() {
		return CallProtoParser$YYCallProto$Type.SESSION_1ON1_INCOMING_CALL_REQ;
	}
}
