/*
 * Call acknowledgement holding the session id, result and callee; getUri returns
 * SESSION_1ON1_CALL_ACK for dispatch.
 */
package com.duowan.mobile.parser;

public class CallProtoParser$Session1On1CallAck extends CallProtoParser$YYCallProto {

	public Integer top_sid;
	public CallProtoParser$Session1On1CallAck$Result result;
	public Integer callee_uid;
	@Override
	public CallProtoParser$YYCallProto$Type getUri() {
		return CallProtoParser$YYCallProto$Type.SESSION_1ON1_CALL_ACK;
	}
}
