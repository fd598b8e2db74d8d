// Stand-in for the account sign-in SDK's SMS2LoginResAck (udbopensdk): sign-in is not rebuilt; it
// only carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.ArrayList;
import java.util.List;

public class SMS2LoginResAck implements IUdbResult {

    public static class LoginDataAck {

        public static class JumpTokenAck {
            public String appId;
            public String token;
            public int result;
            public String reason;
        }

        public long yyid;
        public long udbuid;
        public String passport;
        public String accessToken;
        public String accountInfo;
        public List<JumpTokenAck> jumpTokens = new ArrayList<JumpTokenAck>();
        public byte[] ticket;
        public byte[] yyCookie;
        public String cookie;
    }

    public String context;
    public int resCode;
    public String reason;
    public String description;
    public String extension;
    public long yyuid;
    public String picId;
    public byte[] picData;
    public LoginDataAck loginData;
    public String authToken;
    public String callbackData;
}
