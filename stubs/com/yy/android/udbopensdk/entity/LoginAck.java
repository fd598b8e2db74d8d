// Stand-in for the account sign-in SDK's LoginAck (udbopensdk): sign-in is not rebuilt; it only
// carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.List;

public class LoginAck implements IUdbResult {

    public static class LoginDataAck {
        public long yyUid;
        public long yyId;
        public long udbUid;
        public String passport;
        public String accessToken;
        public String accountInfo;
        public String mobileMask;
    }

    public static class JumpTokenAck {
        public String appId;
        public String token;
        public int result;
        public String reason;
    }

    public static class PicCodeLoadAck {
        public String picId;
        public byte[] picCode;
        public String reason;
    }

    public String context;
    public int resCode;
    public String reason;
    public int dynamicStra;
    public String extension;
    public String nextNeedContext;
    public PicCodeLoadAck nextNeedPicCode;
    public LoginDataAck loginData;
    public List<JumpTokenAck> jumpTokens;
}
