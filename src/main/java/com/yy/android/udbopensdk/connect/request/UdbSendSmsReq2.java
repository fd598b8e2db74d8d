/*
 * Second form of the SMS-code request. The sender proves identity with one of four token kinds
 * chosen by userTokenType: password, login ticket, account info or OTP code. The constructor takes
 * app, device and version values from UdbConfig and AccountTransferUtils and defaults to a
 * password token. getReqByteData refreshes the client IP, turns the token into bytes through
 * getUserTokenByte, and passes everything to toSendSmsReq2. The reply goes through parseResultAck,
 * parseResultData and transResultData into a SendSmsCodeAck2, and no account record is produced.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.OtpCode;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck2;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UDBSendSmscodeRes2;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;
import com.yy.android.udbopensdk.utils.XxTeaUtils;

/**
 * 发送短信验证码协议
 */
public class UdbSendSmsReq2 implements ISocketParams {

    private final String TAG = UdbSendSmsReq2.class.getSimpleName();
    private static final String DST_MODULE = "lg_udb";
    /**
     * Key prefix for password tokens; the user name is appended in getUserTokenByte.
     */
    private String xxTeaHead = "XXTEA_KEY_HEAD_PLACEHOLDER";

    private String context;
    /**
     * Always sent as 2 unless changed; no setter exists for it.
     */
    private int appType;
    private String deviceId;
    private String appId;
    private String clientIp;
    private int sdkVerInt;
    private String sdkVerStr;
    private String protocolVer;

    /**
     * Public fields, so callers can change them directly as well as through the setters.
     */
    public long yyuid;
    public String user;
    public int userTokenType;
    /**
     * A String for types 1 and 3 and an OtpCode for type 4. The two setUserToken overloads limit
     * it to those two classes.
     */
    private Object userToken;
    //userTokenType为3:"acc info";userTokenType为4：OTP Code
    private String callbackData;
    private String extension;
    /**
     * Read only when userTokenType is 2, and left out of getDataString.
     */
    private byte[] ticket;

    public UdbSendSmsReq2() {
        context = "UdbSendSmsReq2";
        appType = 2;
        deviceId = AccountTransferUtils.getDeviceId();
        appId = UdbConfig.INSTANCE.getAppId();

        //sdk ver
        sdkVerInt = UdbConfig.INSTANCE.getVerInt();
        sdkVerStr = UdbConfig.INSTANCE.getVerStr();

        //protocol ver
        protocolVer = UdbConfig.INSTANCE.getVerProto();

        // Defaults to no uid and an empty user name, which makes the password key the prefix
        // alone.
        yyuid = 0;
        user = "";

        //多种验证方式
        userTokenType = 1;

        callbackData = "";
        extension = "";
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setYYuid(long yyuid) {
        this.yyuid = yyuid;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserTokenType(int userTokenType) {
        this.userTokenType = userTokenType;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * With two overloads, a bare null argument is ambiguous at compile time; a typed null variable
     * is needed.
     */
    public void setUserToken(OtpCode userToken) {
        this.userToken = userToken;
    }

    public void setCallbackData(String callbackData) {
        this.callbackData = callbackData;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setTicket(byte[] ticket) {
        this.ticket = ticket;
    }

    /**
     * The type code and the token's runtime class must agree; any mismatch returns an empty array
     * rather than throwing. Example: type 4 with a String token, or type 2 with a null or empty
     * ticket, both give zero bytes.
     */
    private byte[] getUserTokenByte() {

        byte[] user_Token_Byte;
        if (userTokenType == 1 && userToken instanceof String) {  // 密码
            String sha1Str = AccountTransferUtils.sha1Hex(userToken.toString());
            // Uses the user field as it is when called, so the user should be set before
            // getReqByteData.
            String xxTeaKey = xxTeaHead + user;
            LogUtil.e(TAG, " getUserTokenByte, password ");
            user_Token_Byte = XxTeaUtils.encrypt(sha1Str.getBytes(), xxTeaKey.getBytes());
        } else if (userTokenType == 2 && ticket != null && ticket.length > 0) {    // 已登录 ticket
            LogUtil.e(TAG, " getUserTokenByte, ticket ");
            user_Token_Byte = ticket;
        } else if (userTokenType == 3 && userToken instanceof String) { // 账号信息
            LogUtil.e(TAG, " getUserTokenByte, accountinfo ");
            user_Token_Byte = userToken.toString().getBytes();
        } else if (userTokenType == 4 && userToken instanceof OtpCode) { // OTP Code
            OtpCode otpCode = (OtpCode) userToken;
            LogUtil.e(TAG, " getUserTokenByte, otp ");
            // The OTP bytes come from native code and include the current appId, so appId changes
            // must come before sending.
            user_Token_Byte = UdbProtoNative.transOtpCode(otpCode.getSessionId(),otpCode.getOtp(),appId);
        } else {
            LogUtil.e(TAG, " getUserTokenByte, illegal param ");
            // Unlike UdbSendSmsReq, the native encoder is still called with these empty token
            // bytes.
            user_Token_Byte = new byte[0];
        }
        return user_Token_Byte;
    }

    @Override
    public byte[] getReqByteData() {
        // Stored straight in the field on every call, so the log and the encoder use the same
        // address.
        clientIp = AccountTransferUtils.getClientIp();
        LogUtil.i(TAG, " SendSMS getReqByteData , clientIp = %s ", clientIp);

        String dataString = getDataString();
        LogUtil.e(TAG, "dataString = %s ", dataString);

        byte[] result;
        // getUserTokenByte runs while the argument list is evaluated, so its log lines appear
        // after the dataString log.
        result = UdbProtoNative.toSendSmsReq2(DST_MODULE, context, appId, appType, deviceId, clientIp, sdkVerInt,
                sdkVerStr, protocolVer, yyuid, user, userTokenType, getUserTokenByte(), callbackData, extension);

        return result;
    }

    @Override
    public TransMsgAck parseResultAck(byte[] decodeBytes) {
        LogUtil.i(TAG, " parserResultAck  ");
        TransMsgAck transMsgAck = null;
        if (decodeBytes != null && decodeBytes.length > 0) {
            transMsgAck = (TransMsgAck) UdbProtoNative.nativeParse(decodeBytes);
            LogUtil.e(TAG, " transMsgAck result  = %s ", transMsgAck.result.name());
        } else {
            LogUtil.e(TAG, "parseResultAck: no data!");
        }
        return transMsgAck;
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        UDBSendSmscodeRes2 result = null;
        if (transMsgAck != null && transMsgAck.trans_msg != null) {
            result = (UDBSendSmscodeRes2) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
            LogUtil.e(TAG, " UDBSendSmscodeRes2 resCode =  %s", result.resCode);
        } else {
            LogUtil.i(TAG, " UDBSendSmscodeRes2 result == null ");
        }
        return result;
    }

    @Override
    public IUdbResult transResultData(UdbProto upRes) {
        SendSmsCodeAck2 ack = null;
        if(upRes != null && upRes instanceof UDBSendSmscodeRes2) {
            UDBSendSmscodeRes2 res = (UDBSendSmscodeRes2)upRes;
            ack = new SendSmsCodeAck2();
            if(res.context != null) {
                ack.context = AccountTransferUtils.decodeString(res.context);
            }
            ack.resCode = res.resCode;
            if(res.reason != null) {
                ack.reason = AccountTransferUtils.decodeString(res.reason);
            }
            if(res.description != null) {
                ack.description = AccountTransferUtils.decodeString(res.description);
            }
            if(res.extension != null) {
                ack.extension = AccountTransferUtils.decodeString(res.extension);
            }
            LogUtil.e(TAG, " transResultData, rescode = %d, reason = %s, description = %s ", ack.resCode, ack.reason, ack.description);
        } else {
            LogUtil.i(TAG, " transResultData , ack = null ");
        }
        return ack;
    }

    @Override
    public String getDataString() {
        return String.format("context = %s, appId = %s, appType = %d, deviceId = %s, " +
                        "clientIp = %s, sdkVerInt = %d, sdkVerStr = %s, protocolVer = %s, " +
                        "yyuid = %d, user = %s, userTokenType = %d, callbackData = %s ",
                context, appId, appType, deviceId, clientIp, sdkVerInt,
                sdkVerStr, protocolVer, yyuid, user, userTokenType, callbackData);
    }

    @Override
    public AccountData getAccountData(IUdbResult mIUdbResult) {
        //此处不涉及account_data的设置
        return null;
    }

    @Override
    public String toString4RepeatChecking() {
        return super.toString();
    }
}
