// Stand-in for the account sign-in SDK's DynamicToken (udbopensdk): sign-in is not rebuilt; it only
// carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

public class DynamicToken {

    public static class LoginPicCode {
        public String picCodeId;
        public String picValiCode;
    }

    public static class LoginSecq {
        public String question;
        public String answer;
    }

    public LoginPicCode loginPicCode;
    public LoginSecq loginSecq;
    public String tokenContext;

    public String getPicCodeId() {
        return loginPicCode == null ? null : loginPicCode.picCodeId;
    }

    public String getPicValiCode() {
        return loginPicCode == null ? null : loginPicCode.picValiCode;
    }

    public String getSecqQue() {
        return loginSecq == null ? null : loginSecq.question;
    }

    public String getSecqAns() {
        return loginSecq == null ? null : loginSecq.answer;
    }
}
