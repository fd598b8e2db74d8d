/*
 * Type tags returned by getUri in the two temporary-message classes.
 */
package com.duowan.mobile.parser;

public enum MsgProtoParser$YMsgProto$Type {
	IM_TEMP_MSG_SEND_ACK,
	IM_TEMP_MSG_RECEIVED_REQ
}
