/*
 * Native encoders build call-signalling requests as byte arrays from a top session id plus one
 * int, and nativeParse decodes replies into YYCallProto objects.
 */
package com.duowan.mobile.parser;

public class CallProtoNative {
	public static native byte[] toCancelReq(int iTopSid, int Reason);
	public static native byte[] toCallReq(int iTopSid, int iCalleeUid);
	public static native byte[] toCallReady(int iTopSid, int iUid);
	public static native byte[] toIncomingCallAck(int iTopSid, int iResponseResult);
	public static native CallProtoParser$YYCallProto nativeParse(byte[] buf);
}
