// Stand-in for the account sign-in SDK's JumpCode (udbopensdk): sign-in is not rebuilt; it only
// carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

public class JumpCode {
    private String tagappid;
    private byte[] otps;
    private String msg;

    public void setTagappid(String tagappid) {
        this.tagappid = tagappid;
    }

    public void setOtps(byte[] otps) {
        this.otps = otps;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
