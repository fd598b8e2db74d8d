// Stand-in for the account sign-in SDK's ExchangeOtpcodeAck (udbopensdk): sign-in is not rebuilt;
// it only carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.List;

public class ExchangeOtpcodeAck implements IUdbResult {
    public String context;
    public int result;
    public String accessToken;
    public List<LoginAck.JumpTokenAck> jump_tokens;
}
