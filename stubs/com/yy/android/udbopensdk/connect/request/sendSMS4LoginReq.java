// Stand-in for the account sign-in SDK's sendSMS4LoginReq (udbopensdk): asking for a sign-in SMS
// code. Sign-in is not rebuilt: nothing is sent.
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;

public class sendSMS4LoginReq implements ISocketParams {
    public static String DST_MODULE = "";

    private String mobile;
    private String callbackData;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setCallback_data(String callbackData) {
        this.callbackData = callbackData;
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
        return null;
    }

    @Override
    public String toString4RepeatChecking() {
        return toString();
    }
}
