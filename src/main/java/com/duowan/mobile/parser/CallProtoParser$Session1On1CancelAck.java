/*
 * Cancel acknowledgement with a result and a user id; getUri returns SESSION_1ON1_CANCEL_ACK.
 */
package com.duowan.mobile.parser;

public class CallProtoParser$Session1On1CancelAck extends CallProtoParser$YYCallProto {

	public CallProtoParser$Session1On1CancelAck$Result result;
	public Integer uid;

	@Override
	public CallProtoParser$YYCallProto$Type getUri() {
		return CallProtoParser$YYCallProto$Type.SESSION_1ON1_CANCEL_ACK;
	}
}
