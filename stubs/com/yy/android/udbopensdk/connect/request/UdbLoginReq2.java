// Stand-in for the account sign-in SDK's UdbLoginReq2 (udbopensdk): a sign-in request. Sign-in is
// not rebuilt: nothing is packed; the stand-in server (SocketConnect) reads the fields, and a
// successful answer gives the account kept as signed in.
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.entity.DynamicToken;
import com.yy.android.udbopensdk.entity.OtpCode;

public class UdbLoginReq2 implements ISocketParams {
    public static String DST_MODULE = "";

    public String user;
    public long yyuid;
    public int userTokenType;
    public int dynamicTokenType;
    private String userToken;
    private OtpCode otpCode;
    private String dynamicToken;
    private DynamicToken.LoginSecq loginSecq;
    private String[] jumpAppIds;
    private String[] jumpSessionIds;
    private String callbackData;
    private String picId;
    private String picCode;
    private byte[] ticket;

    public void setUser(String user) {
        this.user = user;
    }

    public void setYYuid(long yyuid) {
        this.yyuid = yyuid;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserToken(OtpCode otpCode) {
        this.otpCode = otpCode;
    }

    public void setUserTokenType(int userTokenType) {
        this.userTokenType = userTokenType;
    }

    public void setDynamicToken(String dynamicToken) {
        this.dynamicToken = dynamicToken;
    }

    public void setDynamicToken(DynamicToken.LoginSecq loginSecq) {
        this.loginSecq = loginSecq;
    }

    public void setDynamicTokenType(int dynamicTokenType) {
        this.dynamicTokenType = dynamicTokenType;
    }

    public void setJumpAppIds(String[] jumpAppIds) {
        this.jumpAppIds = jumpAppIds;
    }

    public void setJumpSessionIds(String[] jumpSessionIds) {
        this.jumpSessionIds = jumpSessionIds;
    }

    public void setCallbackData(String callbackData) {
        this.callbackData = callbackData;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPicCode(String picCode) {
        this.picCode = picCode;
    }

    public void setTicket(byte[] ticket) {
        this.ticket = ticket;
    }

    public String getUserToken() {
        return userToken;
    }

    public byte[] getTicket() {
        return ticket;
    }

    @Override
    public byte[] getReqByteData() {
        return null;
    }

    @Override
    public TransMsgAck parseResultAck(byte[] udbResultAck) {
        return null;
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        return null;
    }

    @Override
    public IUdbResult transResultData(UdbProto parseResultData) {
        return null;
    }

    @Override
    public String getDataString() {
        return "";
    }

    @Override
    public AccountData getAccountData(IUdbResult result) {
        if (!(result instanceof LoginAck2) || ((LoginAck2) result).loginData == null) {
            return null;
        }
        LoginAck2 ack = (LoginAck2) result;
        AccountData account = new AccountData();
        account.accountName = ack.loginData.passport;
        account.pwd = userToken;
        account.loginType = userTokenType;
        account.yyUid = ack.yyuid;
        account.yyid = ack.loginData.yyid;
        account.udbUid = ack.loginData.udbuid;
        account.accessToken = ack.loginData.accessToken;
        return account;
    }

    @Override
    public String toString4RepeatChecking() {
        return toString();
    }
}
