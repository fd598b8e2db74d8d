/*
 * Incoming batch of temporary messages tagged IM_TEMP_MSG_RECEIVED_REQ, with the message list, the
 * message type and the senders as raw lists.
 */
package com.duowan.mobile.parser;

import java.util.List;

public class MsgProtoParser$ImTempMsgReceivedReq extends MsgProtoParser$YMsgProto {
	public List msg_list;
	public ImProtoBaseParser.ImTempMsgType msg_type;
	public List sender_list;

	@Override
	public Object getUri() {
		return MsgProtoParser$YMsgProto$Type.IM_TEMP_MSG_RECEIVED_REQ;
	}
}
