/*
 * Native bridge for connection-level messages. Heartbeats, push settings, data relay, statistics,
 * key exchange and ticket requests are encoded to byte arrays. Received bytes are decoded by
 * nativeParse, parseImAppBaseInfo and parsePCSProto.
 */
package com.duowan.mobile.parser;

public class ConnectProtoNative {
	public static native byte[] toHeartBeatReq();
	
	public static native byte[] toHeartBeatAck(byte[] buf);
	
	public static native void initLogPath(String path);

	/**
	 * Unwraps the enum to its int code and forwards it to the native overload; a null type throws
	 * NullPointerException before any native code runs.
	 */
	public static byte[] toUpdatePushIdEvent(String pushId, ConnectProtoParser$PushIdType type) {
		return toUpdatePushIdEvent(pushId, type.value());
	}

	/**
	 * Works like the method above: type.value() feeds the int overload, and a null type throws
	 * first.
	 */
	public static byte[] toUpdateIgnorePushReq(ConnectProtoParser$PushType type, boolean ignored) {
		return toUpdateIgnorePushReq(type.value(), ignored);
	}

	public static native ConnectProtoParser$YYConnectProto nativeParse(byte[] buf);
	
	public static native byte[] toUpdatePushIdEvent(String pushId, int pushIdType);
	public static native byte[] toUpdateIgnorePushReq(int pushType, boolean ignore);

	public static native byte[] toTransmitDataSend(int uSrvAppID, byte[] data, int uDstUID);

	public static native byte[] toAntiResponse(byte[] data);
	
	public static native ConnectProtoParser$ImAppBaseInfo parseImAppBaseInfo(byte[] buf);
	
	public static native byte[] toUploadStatistics(ConnectProtoParser$StatisticsPack stats);
	
	public static native byte[] toExchangeKeyReq(byte[] iv,byte[] encryptData);
	
	public static native byte[] toPCSExchangeKey(byte[] key, byte[] nonce);

	/**
	 * Returns a plain Object, so callers must check its runtime type.
	 */
	public static native Object parsePCSProto(byte[] buf);
	
	public static native byte[] toGetTicketReq(int seqId, int auDstAppID);
}
