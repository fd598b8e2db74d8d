// Stand-in for the account sign-in SDK's OtpCode (udbopensdk): sign-in is not rebuilt; it only
// carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

public class OtpCode {
    private String sessionId;
    private String otp;

    public String getSessionId() {
        return sessionId;
    }

    public String getOtp() {
        return otp;
    }
}
