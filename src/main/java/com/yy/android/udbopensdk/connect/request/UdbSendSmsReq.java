/*
 * Builds a request asking the UDB login module to send an SMS verification code, proved by a
 * static token, and decodes the reply. The constructor seeds defaults (guest user, password-type
 * token, empty token and extension) and then takes the app id and versions from UdbConfig, so
 * callers set the user and token before getReqByteData. getReqByteData refreshes the client IP,
 * encrypts a password token, and skips the native call when there is no token. The reply chain
 * ends in a SendSmsCodeAck, and no account record is produced.
 */
package com.yy.android.udbopensdk.connect.request;

import android.text.TextUtils;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UDBSendSmscodeRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;
import com.yy.android.udbopensdk.utils.XxTeaUtils;

/**
 * 发送短信验证码协议
 */
public class UdbSendSmsReq implements ISocketParams {

    private final String TAG = UdbSendSmsReq.class.getSimpleName();

    /**
     * Fixed destination module for this login-side request.
     */
    private static final String DST_MODULE = "lg_udb";

    private String context;
    private String appId;
    private String clientIp;
    private int verInt;
    private String verStr;
    private String user;
    /**
     * Selects how staticToken is encoded: 0 means a password that is hashed and encrypted, and any
     * other value sends the token bytes as they are.
     */
    private short stt;
    private String staticToken;
    private String extension;

    /**
     * Key prefix; the user name is appended at send time, so the key differs per user.
     */
    private String xxTeaHead = "XXTEA_KEY_HEAD_PLACEHOLDER";
    private String macAddress;

    /**
     * appId is set empty and then overwritten from UdbConfig, so the empty value never survives
     * construction. clientIp stays null until getReqByteData runs.
     */
    public UdbSendSmsReq() {
        context = "UDBSendSmscodeReq";
        user = "guest";
        staticToken = "";   //用户密码
        stt = 0;
        extension = "";     //自定义字段
        appId = "";
        verInt = 1;
        verStr = "";

        // Holds the device id from AccountTransferUtils under the MAC address name, and goes to
        // the native encoder in that slot.
        macAddress = AccountTransferUtils.getDeviceId();

        appId = UdbConfig.INSTANCE.getAppId();
        setVerStr(UdbConfig.INSTANCE.getVerStr());
        setVerInt(UdbConfig.INSTANCE.getVerInt());
    }

    public String getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getStaticToken() {
        return staticToken;
    }

    public void setStaticToken(String staticToken) {
        this.staticToken = staticToken;
    }

    public short getStt() {
        return stt;
    }

    public void setStt(short stt) {
        this.stt = stt;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getVerInt() {
        return verInt;
    }

    public void setVerInt(int verInt) {
        this.verInt = verInt;
    }

    public String getVerStr() {
        return verStr;
    }

    public void setVerStr(String verStr) {
        this.verStr = verStr;
    }

    @Override
    public byte[] getReqByteData() {
        // The IP is looked up again on every call and stored, so getDataString and getClientIp see
        // the same value as the encoder.
        String clientIp = AccountTransferUtils.getClientIp();
        LogUtil.i(TAG, " login toSendSmsReq , clientIp = %s ", clientIp);
        setClientIp(clientIp);

        // Built after the IP is stored, so the log line includes it.
        String dataString = getDataString();
        LogUtil.e(TAG, "dataString = %s ", dataString);

        byte[] result;
        // A null or empty token skips the native call, and the method returns a zero-length array
        // instead of a request.
        if (!TextUtils.isEmpty(staticToken)) {
            byte[] user_Token_Byte = staticToken.getBytes();

            // 密码类型，需要进行SHA1和XxTea加密
            if (stt == 0) {
                String sha1Str = AccountTransferUtils.sha1Hex(staticToken);
                // Example: with the default user "guest" the key is the prefix followed by
                // "guest". Changing the user after setting the token changes the key.
                String xxTeaKey = xxTeaHead + getUser();
                user_Token_Byte = XxTeaUtils.encrypt(sha1Str.getBytes(), xxTeaKey.getBytes());
            }

            // The arguments must follow the native signature's order; stt goes as a short, and a
            // non-zero stt passes the raw token bytes.
            result = UdbProtoNative.toSendSmsReq(getContext(), getAppId(), getMacAddress(), DST_MODULE, clientIp, getVerInt(),
                    getVerStr(), getUser(), getStt(), user_Token_Byte, getExtension());
        } else {
            LogUtil.e(TAG, " staticToken error ");
            result = "".getBytes();
        }
        return result;
    }

    @Override
    public TransMsgAck parseResultAck(byte[] decodeBytes) {
        LogUtil.i(TAG, " UdbSendSmsAck parserResultAck  ");
        TransMsgAck transMsgAck = null;
        if (decodeBytes != null && decodeBytes.length > 0) {
            transMsgAck = (TransMsgAck) UdbProtoNative.nativeParse(decodeBytes);
        } else {
            LogUtil.e(TAG, "parseResultAck: no data!");
        }
        return transMsgAck;
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        UDBSendSmscodeRes result = null;
        if (transMsgAck != null && transMsgAck.trans_msg != null) {
            result = (UDBSendSmscodeRes) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
        } else {
            LogUtil.i(TAG, " UDBSendSmscodeRes result == null ");
        }
        return result;
    }

    @Override
    public IUdbResult transResultData(UdbProto upRes) {
        SendSmsCodeAck ack = null;
        if(upRes != null && upRes instanceof UDBSendSmscodeRes) {
            UDBSendSmscodeRes res = (UDBSendSmscodeRes)upRes;
            ack = new SendSmsCodeAck();
            ack.resCode = res._rescode;
            if(res._context != null) {
                ack.context = AccountTransferUtils.decodeString(res._context);
            }
            if(res._extension != null) {
                ack.extension = AccountTransferUtils.decodeString(res._extension);
            }
            if(res._reason != null) {
                ack.reason = AccountTransferUtils.decodeString(res._reason);
            }
        } else {
            LogUtil.i(TAG, " sendSmsCodeAck  ResultData == null ");
        }
        return ack;
    }

    @Override
    public String getDataString() {
        // 密码不输出明文
        return String.format("context = %s,appId= %s,macAddress = %s,clientIp = %s,verInt = %s,verStr = %s,user = %s,stt = %s,staticToken = %s",
                context, appId, macAddress, clientIp, verInt, verStr, user, stt,
                TextUtils.isEmpty(staticToken) ? staticToken : "***");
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
