/*
 * Acknowledgment of a sent temporary message, identifying that message and tagged
 * IM_TEMP_MSG_SEND_ACK.
 */
package com.duowan.mobile.parser;

public class MsgProtoParser$ImTempMsgSendAck extends MsgProtoParser$YMsgProto {
	public ImProtoBaseParser.ImMsgIdentifier msg;

	@Override
	public Object getUri() {
		return MsgProtoParser$YMsgProto$Type.IM_TEMP_MSG_SEND_ACK;
	}

}
