// Stand-in for the account sign-in SDK's SendSmsCode4RegAck (udbopensdk): sign-in is not rebuilt;
// it only carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class SendSmsCode4RegAck implements IUdbResult {
    public String strSeq;
    public int resCode;
    public String reason;
    public String strCallBack;
}
