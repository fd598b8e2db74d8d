// Stand-in for the account sign-in SDK's UdbProtoParser (udbopensdk): the sign-in protocol's
// messages as its native library decodes them. Sign-in is not rebuilt, so none is ever decoded;
// they only carry the fields the SDK code reads (texts as bytes, as the protocol sends them).
package com.yy.android.udbopensdk.parser;

import java.util.List;

public class UdbProtoParser {

    public static class UdbProto implements IProto {
        public enum Type {
            UNKNOWN,
            EXCHANGE_KEY_ACK,
            COM_TRANS_MSG_ACK,
        }

        @Override
        public Type getUri() {
            return Type.UNKNOWN;
        }
    }

    public static class ExchangeKeyAck extends UdbProto {
        public enum Result {
            SUCCESS,
            FAILURE,
        }

        public Result result = Result.FAILURE;
        public byte[] encrypted_rc4_key;

        @Override
        public Type getUri() {
            return Type.EXCHANGE_KEY_ACK;
        }
    }

    public static class TransMsgAck extends UdbProto {
        public enum Result {
            SUCCESS,
            FAILURE,
        }

        public Result result = Result.FAILURE;
        public byte[] trans_msg;

        @Override
        public Type getUri() {
            return Type.COM_TRANS_MSG_ACK;
        }
    }

    public static class JumpToken extends UdbProto {
        public byte[] _appid;
        public byte[] _token;
        public int _result;
        public byte[] _reason;
    }

    public static class LoginData2 extends UdbProto {
        public long yyid;
        public long udbuid;
        public byte[] passport;
        public byte[] accessToken;
        public byte[] accountInfo;
        public List<JumpToken> jumpTokens;
        public byte[] ticket;
        public byte[] yyCookie;
        public byte[] cookie;
    }

    public static class PPicCodeLoad extends UdbProto {
        public byte[] _pic_id;
        public byte[] _pic_code;
        public byte[] _reason;
    }

    public static class SMS2LoginRes extends UdbProto {
        public byte[] context;
        public int resCode;
        public byte[] reason;
        public byte[] description;
        public byte[] extension;
        public long yyuid;
        public byte[] pic_id;
        public byte[] pic_data;
        public LoginData2 login_data;
        public byte[] authToken;
    }

    public static class UDBSendSmscodeRes extends UdbProto {
        public byte[] _context;
        public int _rescode;
        public byte[] _reason;
        public byte[] _extension;
    }

    public static class UDBSendSmscodeRes2 extends UdbProto {
        public byte[] context;
        public int resCode;
        public byte[] reason;
        public byte[] description;
        public byte[] extension;
    }

    public static class UDBSendSmscodeRes4Reg extends UdbProto {
        public byte[] strSeq;
        public int resCode;
        public byte[] reason;
        public byte[] strCallBack;
    }

    public static class UdbLoginRes extends UdbProto {
        public static class LoginData {
            public long _yyuid;
            public long _yyid;
            public long _udbuid;
            public byte[] _passport;
            public byte[] _accessToken;
            public byte[] _accountInfo;
            public byte[] _mobile_mask;
        }

        public byte[] context;
        public int resCode;
        public byte[] reason;
        public int dynamicStra;
        public byte[] extension;
        public byte[] nextNeed;
        public LoginData _login_data;
        public List<JumpToken> _jump_tokens;
    }

    public static class UdbRegister4PhoneRes extends UdbProto {
        public byte[] strSeq;
        public int resCode;
        public byte[] reason;
        public long yyid;
        public long yyuid;
        public byte[] passport;
        public byte[] ms0;
    }

    public static class ExchangeOtpcodeRes extends UdbProto {
        public byte[] context;
        public int result;
        public byte[] accessToken;
        public List<JumpToken> _jump_tokens;
    }
}
