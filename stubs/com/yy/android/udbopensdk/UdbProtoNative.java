// Stand-in for the account sign-in SDK's UdbProtoNative (udbopensdk): the native library that packs
// and parses the sign-in protocol is not here and sign-in is not rebuilt, so nothing is packed or
// parsed: every call answers null, and every sign-in request fails.
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.parser.IProto;
import com.yy.android.udbopensdk.parser.UdbProtoParser;

public class UdbProtoNative {

    public static IProto nativeParse(byte[] data) {
        return null;
    }

    public static UdbProtoParser.UdbProto nativeProtocolParse(byte[] data) {
        return null;
    }

    public static UdbProtoParser.UdbProto nativeParsePicCode(byte[] data) {
        return null;
    }

    public static byte[] toExchangeKeyReq(byte[] exponent, byte[] modulus) {
        return null;
    }

    public static byte[] toEncodeTicket(byte[] data) {
        return null;
    }

    public static byte[] toLoginReq(String mac, String appId, String dstModule, String context, String clientIp,
                                    int verInt, String verStr, short loginType, short dynamicStra, String user,
                                    short stt, byte[] staticToken, byte[] dynamicToken, String[] jumpAppIds,
                                    String[] jumpSessionIds, String extension) {
        return null;
    }

    public static byte[] transLoginPicCode(String picCodeId, String picValiCode) {
        return null;
    }

    public static byte[] transLoginSecq(String question, String answer) {
        return null;
    }

    public static byte[] transOtpCode(String sessionId, String otp, String appId) {
        return null;
    }

    public static byte[] toSendSmsReq(String a, String b, String c, String d, String e, int f, String g, String h,
                                      short i, byte[] j, String k) {
        return null;
    }

    public static byte[] toSendSmsReq2(String a, String b, String c, int d, String e, String f, int g, String h,
                                       String i, long j, String k, int l, byte[] m, String n, String o) {
        return null;
    }

    public static byte[] sendSmsReq4Reg(String a, String b, String c, String d, String e, String f, String g, int h) {
        return null;
    }

    public static byte[] registerByPhone(String a, String b, String c, String d, String e, String f, String g, int h,
                                         byte[] i, String j) {
        return null;
    }

    public static byte[] SMS2Login(String a, String b, String c, int d, String e, String f, int g, String h, String i,
                                   String j, String k, String l, String m, String n, String o) {
        return null;
    }

    public static byte[] getExchangeOtpcode(String a, String b, String c, long d, String e, String f, String[] g,
                                            String[] h) {
        return null;
    }
}
