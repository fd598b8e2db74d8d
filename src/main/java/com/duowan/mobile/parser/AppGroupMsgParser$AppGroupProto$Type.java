/*
 * Lists the message kinds that the group-message classes return from getUri to identify
 * themselves.
 */
package com.duowan.mobile.parser;

public enum AppGroupMsgParser$AppGroupProto$Type {
	GROUP_CHAT_MSG, 
	GROUP_CHAT_MSG_ACK, 
	GET_GROUP_MSG_RESP, 
	ONLINE_REPORT_RES
}
