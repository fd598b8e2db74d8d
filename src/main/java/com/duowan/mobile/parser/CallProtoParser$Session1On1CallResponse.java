/*
 * The callee's reply to a one-on-one call, carrying the answer and the callee id; getUri returns
 * SESSION_1ON1_CALL_RESPONSE.
 */
package com.duowan.mobile.parser;

public class CallProtoParser$Session1On1CallResponse extends CallProtoParser$YYCallProto {

	public CallProtoParser$Session1On1CallResponse$Response response;
	public Integer callee_uid;
	
	@Override
	public CallProtoParser$YYCallProto$Type getUri() {
		return CallProtoParser$YYCallProto$Type.SESSION_1ON1_CALL_RESPONSE;
	}
}
