/*
 * Native bridge for temporary IM messages: it parses incoming bytes and builds received-ack and
 * send-request packets.
 */
package com.duowan.mobile.parser;

public class MsgProtoNative{
	public static native Object nativeParse(byte[] data);
	public static native byte[] toImTempMsgReceivedAck(ImProtoBaseParser.ImMsgIdentifier[] msg);
	public static native byte[] toImTempMsgSendReq(ImProtoBaseParser.ImMsg msg, String toHdId, int tag);
}
