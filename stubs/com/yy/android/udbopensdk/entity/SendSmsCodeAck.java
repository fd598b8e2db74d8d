// Stand-in for the account sign-in SDK's SendSmsCodeAck (udbopensdk): sign-in is not rebuilt; it
// only carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class SendSmsCodeAck implements IUdbResult {
    public String context;
    public int resCode;
    public String reason;
    public String description;
    public String extension;
}
