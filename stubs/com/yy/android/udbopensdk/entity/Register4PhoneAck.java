// Stand-in for the account sign-in SDK's Register4PhoneAck (udbopensdk): sign-in is not rebuilt; it
// only carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class Register4PhoneAck implements IUdbResult {
    public String strSeq;
    public int resCode;
    public String reason;
    public long yyid;
    public long yyuid;
    public String passport;
    public String ms0;
}
