// Stand-in for the account sign-in SDK's UdbGetPicReq (udbopensdk): asking for a picture code.
// Sign-in is not rebuilt: nothing is sent.
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;

public class UdbGetPicReq implements ISocketParams {
    public String strSeq;
    public String strExtraData;
    public int uPicCodeType;
    public long uYyuid;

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
