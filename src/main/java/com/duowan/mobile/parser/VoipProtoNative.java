/*
 * Native bridge for VoIP calls: it parses incoming packets and builds the packets for check, init,
 * invite, answer and hang-up. Every builder except toVoipInitReq takes the call's voipToken string
 * as its first argument.
 */
package com.duowan.mobile.parser;

public class VoipProtoNative {
	public static native VoipProtoParser.YYVoipProto nativeParse(byte[] data);
	/**
	 * The IPv4 list and the TCP and UDP port lists are passed as strings, not arrays.
	 */
	public static native byte[] toVoipCheckAck(String voipToken, int result, int callcap, boolean installed, int nct, String url, String ipv4list, String tcplist, String udplist);
	/**
	 * Takes no voipToken; the target users are passed as an int array.
	 */
	public static native byte[] toVoipInitReq(int[] toYyuid, boolean toType, int phoneBrand, String appversion, String timezone, String country, String lang);
	public static native byte[] toVoipInitResultAck(String voipToken);
	public static native byte[] toVoipInviteAnswer(String voipToken, int revReason, int sesMode, int callcap);
	public static native byte[] toVoipInviteAnswerAck(String voipToken, int reason, int callcap);
	public static native byte[] toVoipInviteReqAck(String voipToken, int reason);
	public static native byte[] toVoipBye(String voipToken, int reason, int phoneBrand);
	public static native byte[] toVoipByeAck(String voipToken, int reason, int phoneBrand);
}
