/*
 * Event notice naming the session, what happened and the other party; getUri returns
 * SESSION_1ON1_EVENT.
 */
package com.duowan.mobile.parser;

public class CallProtoParser$Session1On1Event extends CallProtoParser$YYCallProto {

	public Integer top_sid;
	public CallProtoParser$Session1On1Event$Event event;
	public Integer peer_uid;
	
	@Override
	public CallProtoParser$YYCallProto$Type getUri() {
		return CallProtoParser$YYCallProto$Type.SESSION_1ON1_EVENT;
	}
}
