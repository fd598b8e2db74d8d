// Stand-in for the account sign-in SDK's ISocketParams (udbopensdk): one request to the sign-in
// server and the reading of its answer.
package com.yy.android.udbopensdk.connect;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;

public interface ISocketParams {
    byte[] getReqByteData();

    TransMsgAck parseResultAck(byte[] udbResultAck);

    UdbProto parseResultData(TransMsgAck transMsgAck);

    IUdbResult transResultData(UdbProto parseResultData);

    String getDataString();

    AccountData getAccountData(IUdbResult result);

    String toString4RepeatChecking();
}
