package com.duowan.lolbox.utils;

/** The coding of ids put into share links; hands on to EncryptUtils. */
public class ParamCodec {

	public static byte[] encode(byte[] data) {
		return EncryptUtils.encrypt(data);
	}

	/** The coded bytes as hex text. */
	public static String toText(byte[] data) {
		return EncryptUtils.bytesToHexString(data);
	}
}
