/*
 * Builds the binary login request sent to the "lg_udb" module and turns the server's reply into a
 * LoginAck and then AccountData. The constructor fills the MAC address, app id and version from
 * UdbConfig. Callers set the user, credential type, tokens and jump lists through setters before
 * calling getReqByteData, which reads all fields at that moment and hands them to the native
 * serializer. The reply is decoded in a chain: parseResultAck unwraps the outer TransMsgAck,
 * parseResultData decodes its trans_msg into UdbLoginRes, and transResultData maps that into a
 * LoginAck. getAccountData merges that ack with the request's own credentials. Each decoding step
 * returns null when its input is null or empty.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.DynamicToken;
import com.yy.android.udbopensdk.entity.LoginAck;
import com.yy.android.udbopensdk.entity.LoginAck.LoginDataAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.JumpToken;
import com.yy.android.udbopensdk.parser.UdbProtoParser.PPicCodeLoad;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbLoginRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;
import com.yy.android.udbopensdk.utils.XxTeaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds one login attempt. Its fields are both the request payload and the source of
 * the credentials later copied into AccountData.
 */
public class UdbLoginReq implements ISocketParams
{

    /**
     * Log tag taken from the class's simple name.
     */
    private final String TAG = UdbLoginReq.class.getSimpleName();

    /**
     * Sent as the request context; the reply's context bytes are decoded back into
     * LoginAck.context.
     */
    private String context = "UDBLoginReq";

    private String appId = "";

    private String macAddress;

    private String clientIp;

    private int verInt = 1;

    /**
     * Destination module name passed as the third argument of every native login request built
     * here.
     */
    private static final String DST_MODULE = "lg_udb";
    private String verStr = "";

    private short loginType = 0;

    private short dynamicStra = 0;

    private String[] jumpAppids;

    private String[] jumpSession;


    /**
     * Defaults to "guest" when setUser is never called. It is also appended to the xxtea key head,
     * so changing the user changes the encryption key for the static token.
     */
    private String user = "guest";

    /**
     * Credential type. 0 makes getAccountData store the static token as the password; any other
     * value stores it as account info. The value 1, together with loginType 0, selects raw ticket
     * login.
     */
    private short stt = 0;

    private String staticToken = "";

    /**
     * Read only by getStaticTokenByte, and only on the ticket branch (stt 1, loginType 0).
     */
    private byte[] ticket;

    private String extension = "";

    private DynamicToken dynamicToken;

    // prefix of the xxtea key used to encrypt the static token
    private String xxTeaHead = "XXTEA_KEY_HEAD_PLACEHOLDER";

    /**
     * Pulls the device MAC and the configured app id and version once at construction; later
     * changes to UdbConfig do not reach an existing request unless the setters are called.
     */
    public UdbLoginReq()
    {
        setMacAddress(AccountTransferUtils.getMacAddress());
        appId = UdbConfig.INSTANCE.getAppId();
        setVerInt(UdbConfig.INSTANCE.getVerInt());
        setVerStr(UdbConfig.INSTANCE.getVerStr());

    }


    public String getContext()
    {
        return context;
    }

    public String getExtension()
    {
        return extension;
    }

    public void setExtension(String extension)
    {
        this.extension = extension;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public String getClientIp()
    {
        return clientIp;
    }

    public void setClientIp(String clientIp)
    {
        this.clientIp = clientIp;
    }


    public void setContext(String context)
    {
        this.context = context;
    }

    public short getDynamicStra()
    {
        return dynamicStra;
    }

    public void setDynamicStra(short dynamicStra)
    {
        this.dynamicStra = dynamicStra;
    }

    public DynamicToken getDynamicToken()
    {
        return dynamicToken;
    }

    public void setDynamicToken(DynamicToken dynamicToken)
    {
        this.dynamicToken = dynamicToken;
    }


    public String[] getJumpAppids()
    {
        return jumpAppids;
    }

    public void setJumpAppids(String[] jumpAppids)
    {
        // The array is cloned, so later changes to the caller's array do not alter the request; a
        // null argument throws NullPointerException.
        this.jumpAppids = jumpAppids.clone();
    }

    public String[] getJumpSession()
    {
        return jumpSession;
    }

    public void setJumpSession(String[] jumpSession)
    {
        // Same cloning rule as setJumpAppids; a null argument throws NullPointerException.
        this.jumpSession = jumpSession.clone();
    }


    public short getLoginType()
    {
        return loginType;
    }

    public void setLoginType(short loginType)
    {
        this.loginType = loginType;
    }


    public String getMacAddress()
    {
        return macAddress;
    }

    public void setMacAddress(String macAddress)
    {
        this.macAddress = macAddress;
    }


    public String getStaticToken()
    {
        return staticToken;
    }


    public void setStaticToken(String staticToken)
    {
        this.staticToken = staticToken;
    }


    /**
     * Stores the ticket array itself, without copying it; it is only used when stt is 1 and
     * loginType is 0.
     */
    public void setStaticTicket(byte[] ticket)
    {
        this.ticket = ticket;
    }

    public short getStt()
    {
        return stt;
    }

    public void setStt(short stt)
    {
        this.stt = stt;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public int getVerInt()
    {
        return verInt;
    }

    public void setVerInt(int verInt)
    {
        this.verInt = verInt;
    }

    public String getVerStr()
    {
        return verStr;
    }

    public void setVerStr(String verStr)
    {
        this.verStr = verStr;
    }

    @Override
    public byte[] getReqByteData()
    {
        // The client IP is looked up again on every call, so a request rebuilt after a network
        // change carries the current address rather than the one from construction.
        String clientIp = AccountTransferUtils.getClientIp();
        LogUtil.i(TAG, " login getReqByteData , clientIp = %s ", clientIp);
        setClientIp(clientIp);
        // Built only for logging; getDataString masks the static token as "***".
        String loginStringPrint = getDataString();

        LogUtil.e(TAG, "dataString = %s ", loginStringPrint);
        // Both tokens are encoded before the native call, because the serializer takes them as
        // ready byte arrays rather than as the raw fields.
        byte[] staticToken = getStaticTokenByte();
        byte[] dynamicToken = getDynamicByte();

        // Argument order must match the native toLoginReq signature exactly. The jump arrays may
        // be null if their setters were never called.
        byte[] resByteData = UdbProtoNative.toLoginReq(getMacAddress(), getAppId(), DST_MODULE, getContext(), clientIp,
                                                       getVerInt(), getVerStr(), getLoginType(), getDynamicStra(), getUser(), getStt(), staticToken,
                                                       dynamicToken, getJumpAppids(), getJumpSession(), getExtension());
        return resByteData;
    }

    /**
     * Encodes the dynamic token according to {@link #dynamicStra}: 1 = picture code, 16 = security question,
     * otherwise the raw token context.
     */
    private byte[] getDynamicByte()
    {
        byte[] dynamicToken;
        // Without a dynamic token the request carries an empty byte array, whatever dynamicStra
        // says.
        if(this.dynamicToken == null)
        {
            dynamicToken = "".getBytes();
            return dynamicToken;
        }

        // Only the exact values 1 and 16 get structured encoding. A combined value such as 17
        // falls to the default and sends tokenContext.
        switch(dynamicStra)
        {
            case 1:
                if(this.dynamicToken.loginPicCode != null)
                {
                    LogUtil.e(TAG, " dynamicToken.getPicCodeId() = %s,dynamicToken.getSecqAns() = %s",
                              this.dynamicToken.getPicCodeId(), this.dynamicToken.getPicValiCode());
                    dynamicToken = UdbProtoNative.transLoginPicCode(this.dynamicToken.getPicCodeId(),
                                                                    this.dynamicToken.getPicValiCode());
                }
                else
                {
                    dynamicToken = "".getBytes();
                }

                break;

            case 16:
                if(this.dynamicToken.loginSecq != null)
                {
                    LogUtil.e(TAG, " dynamicToken.getSecqQue() = %s,dynamicToken.getSecqAns() = %s",
                              this.dynamicToken.getSecqQue(), "***");
                    dynamicToken = UdbProtoNative.transLoginSecq(this.dynamicToken.getSecqQue(),
                                                                 this.dynamicToken.getSecqAns());
                }
                else
                {
                    dynamicToken = "".getBytes();
                }

                break;
            default:
                // For example dynamicStra 0 with tokenContext "abc" sends the three bytes of
                // "abc", and a null tokenContext sends an empty array.
                dynamicToken = this.dynamicToken.tokenContext != null ? this.dynamicToken.tokenContext.getBytes() : "".getBytes();
        }
        return dynamicToken;
    }

    /**
     * Ticket login (stt 1, loginType 0) sends the raw ticket; otherwise the static token is
     * xxtea-encrypted with the key head followed by the user name.
     */
    private byte[] getStaticTokenByte()
    {
        byte[] staticToken;

        // Ticket login needs both conditions: stt 1 with loginType 2 still takes the encryption
        // branch below and ignores the ticket.
        if(stt == 1 && loginType == 0)
        {
            staticToken = this.ticket;
        }
        else if(this.staticToken != null)
        {
            // The token is first encoded by AccountTransferUtils, and that string's bytes are the
            // xxtea plaintext.
            String macAdress = AccountTransferUtils.encodeToken(this.staticToken);
            // The key is the head followed by the user name, so user "alice" gives the head plus
            // "alice" as key bytes; the same user must be set before this runs.
            String key = xxTeaHead + getUser();
            staticToken = XxTeaUtils.encrypt(macAdress.getBytes(), key.getBytes());

        }
        else
        {
            // A null static token is sent as an empty array rather than failing.
            staticToken = "".getBytes();
        }
        return staticToken;
    }

    @Override
    public TransMsgAck parseResultAck(byte[] udbResultAck)
    {
        TransMsgAck transMsgAck = null;
        LogUtil.i(TAG, " parserResultAck  ");
        // A null or zero-length reply is logged and yields null, which parseResultData then treats
        // as no data.
        if(udbResultAck != null && udbResultAck.length > 0)
        {
            // The native parser returns a generic object that is cast to TransMsgAck; its result
            // enum is logged by name.
            transMsgAck = (TransMsgAck)UdbProtoNative.nativeParse(udbResultAck);
            LogUtil.e(TAG, " transMsgAck result  = %s ", transMsgAck.result.name());
        }
        else
        {
            LogUtil.e(TAG, "parseResultAck: no data!");
        }
        return transMsgAck;
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck)
    {
        UdbLoginRes udbLoginRes = null;
        // Both the ack and its embedded trans_msg must be present; otherwise null is passed on to
        // transResultData.
        if(transMsgAck != null && transMsgAck.trans_msg != null)
        {
            // The inner payload is decoded separately from the outer ack and cast to the login
            // response type.
            udbLoginRes = (UdbLoginRes)UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
            LogUtil.e(TAG, " udbLoginRes resCode =  %s", udbLoginRes.resCode);

            LogUtil.i(TAG, " _login_data  = {%s} ", String.valueOf(udbLoginRes._login_data));
        }
        else
        {
            LogUtil.i(TAG, " udbLoginRes result == null ");
        }
        return udbLoginRes;
    }

    @Override
    public IUdbResult transResultData(UdbProto parseResultData)
    {
        LogUtil.i(TAG, " transResult  ");
        LoginAck loginAck = null;
        // Any UdbProto that is not a UdbLoginRes, including null, produces a null LoginAck.
        if(parseResultData != null && parseResultData instanceof UdbLoginRes)
        {
            UdbLoginRes udbLoginRes = (UdbLoginRes)parseResultData;
            loginAck = new LoginAck();
            if(udbLoginRes.context != null)
            {
                loginAck.context = AccountTransferUtils.bytesToString(udbLoginRes.context);
            }

            loginAck.resCode = udbLoginRes.resCode;

            if(udbLoginRes.reason != null)
            {
                loginAck.reason = AccountTransferUtils.bytesToString(udbLoginRes.reason);
            }

            loginAck.dynamicStra = udbLoginRes.dynamicStra;
            if(udbLoginRes.extension != null)
            {
                loginAck.extension = AccountTransferUtils.bytesToString(udbLoginRes.extension);
            }

            // Login data and jump tokens are mapped independently, and each stays null when the
            // response lacks it.
            loginAck.loginData = transLoginData(udbLoginRes);
            loginAck.jumpTokens = transToken(udbLoginRes);

            if(udbLoginRes.nextNeed != null)
            {
                // For example dynamicStra 17 has bit 1 set, so nextNeed is parsed as a
                // picture-code payload; 16 has it clear, so nextNeed is decoded as plain text into
                // nextNeedContext.
                LogUtil.e(TAG, " dynamicStra = %s ", udbLoginRes.dynamicStra);
                // bit 1 means the next step needs a picture code
                if((udbLoginRes.dynamicStra & 1) == 1)
                {
                    LogUtil.e(TAG, "native parse next Need");
                    // The native picture-code parser may return null, in which case transPicCode
                    // leaves nextNeedPicCode null.
                    PPicCodeLoad picCodeLoad = (PPicCodeLoad)UdbProtoNative.nativeParsePicCode(udbLoginRes.nextNeed);
                    loginAck.nextNeedPicCode = transPicCode(picCodeLoad);
                }
                else
                {
                    loginAck.nextNeedContext = AccountTransferUtils.bytesToString(udbLoginRes.nextNeed);
                    LogUtil.e(TAG, "udbLoginRes.nextNeed = %s,  loginAck.nextNeedContext = %s ",
                              udbLoginRes.nextNeed.length, loginAck.nextNeedContext);
                }
            }
        }
        else
        {
            LogUtil.i(TAG, " transResultData , loginAck  == null ");
        }
        return loginAck;

    }

    /**
     * Copies the numeric picture code as is and decodes the id and reason bytes into strings.
     */
    private LoginAck.PicCodeLoadAck transPicCode(PPicCodeLoad picCodeLoad)
    {
        LoginAck.PicCodeLoadAck picCodeLoadAck = null;
        if(picCodeLoad != null)
        {
            picCodeLoadAck = new LoginAck.PicCodeLoadAck();
            picCodeLoadAck.picCode = picCodeLoad._pic_code;
            picCodeLoadAck.picId = AccountTransferUtils.bytesToString(picCodeLoad._pic_id);
            picCodeLoadAck.reason = AccountTransferUtils.bytesToString(picCodeLoad._reason);

        }
        else
        {
            LogUtil.i(TAG, " transPicCode , picCodeLoad  == null ");
        }
        return picCodeLoadAck;
    }

    /**
     * Copies the numeric ids directly and decodes the byte fields (passport, access token, account
     * info, mobile mask) into strings; returns null when the response carries no login data.
     */
    private LoginAck.LoginDataAck transLoginData(UdbLoginRes udbLoginRes)
    {
        LoginAck.LoginDataAck loginDataAck = null;
        LogUtil.i(TAG, " transLoginData  begin");
        if(udbLoginRes._login_data != null)
        {
            LogUtil.i(TAG, " _login_data  = {%s} ", udbLoginRes._login_data.toString());
            loginDataAck = new LoginDataAck();
            loginDataAck.yyUid = udbLoginRes._login_data._yyuid;
            loginDataAck.yyId = udbLoginRes._login_data._yyid;
            LogUtil.i(TAG, "  loginDataAck.yyUid = %s,", loginDataAck.yyUid);
            loginDataAck.udbUid = udbLoginRes._login_data._udbuid;
            loginDataAck.passport = AccountTransferUtils.bytesToString(udbLoginRes._login_data._passport);
            loginDataAck.accessToken = AccountTransferUtils.bytesToString(udbLoginRes._login_data._accessToken);
            loginDataAck.accountInfo = AccountTransferUtils.bytesToString(udbLoginRes._login_data._accountInfo);
            loginDataAck.mobileMask = AccountTransferUtils.bytesToString(udbLoginRes._login_data._mobile_mask);

        }
        else
        {
            LogUtil.i(TAG, " transLoginData  loginDataAck == null ");
        }
        return loginDataAck;
    }

    /**
     * Converts each server jump token into a JumpTokenAck in the same order. A missing list yields
     * null, while an empty list yields an empty ArrayList.
     */
    private List<LoginAck.JumpTokenAck> transToken(UdbLoginRes udbLoginRes)
    {
        List<LoginAck.JumpTokenAck> list = null;

        if(udbLoginRes._jump_tokens != null)
        {
            int jumpSize = udbLoginRes._jump_tokens.size();
            LogUtil.i(TAG, " transLoginData_jump_tokens , list  size ==  " + jumpSize);
            list = new ArrayList<>();
            // Indexes with get(i) over the size read once before the loop.
            for(int i = 0; i < jumpSize; i++)
            {
                JumpToken jumpToken = udbLoginRes._jump_tokens.get(i);
                LoginAck.JumpTokenAck jumpTokenAck = new LoginAck.JumpTokenAck();
                jumpTokenAck.appId = AccountTransferUtils.bytesToString(jumpToken._appid);
                jumpTokenAck.reason = AccountTransferUtils.bytesToString(jumpToken._reason);
                jumpTokenAck.token = AccountTransferUtils.bytesToString(jumpToken._token);
                jumpTokenAck.result = jumpToken._result;
                list.add(jumpTokenAck);
            }

        }
        else
        {
            LogUtil.i(TAG, " transLoginData , list == null ");
        }

        return list;
    }


    /**
     * Summary used for logging; the static token is always printed as "***", and a null dynamic
     * token prints as an empty string.
     */
    @Override
    public String getDataString()
    {


        String dynamicString = "";
        if(dynamicToken != null)
        {
            dynamicString = dynamicToken.toString();
        }

        return String.format(
                "context = %s,appId= %s,macAddress = %s,clientIp = %s,verInt = %s,verStr = %s,loginType = %s,dynamicStra = %s,user = %s,stt = %s,staticToken = %s,dynamicToken = %s",
                context, appId, macAddress, clientIp, verInt, verStr, loginType, dynamicStra,
                user, stt, "***", dynamicString);
    }


    /**
     * Builds the account record to persist from this request's credentials plus, when the login
     * succeeded with data, the server's account fields.
     */
    @Override
    public AccountData getAccountData(IUdbResult result)
    {
        AccountData data = new AccountData();
        data.accountName = getUser();
        data.loginType = stt;
        // With stt 0 the static token is kept as the password; otherwise it starts out as account
        // info.
        if(stt == 0)
        {
            LogUtil.e(TAG, "  staticToken = %s", "***");
            data.pwd = staticToken;
        }
        else
        {
            data.accountInfo = staticToken;
        }
        if(result != null && result instanceof LoginAck)
        {
            LoginAck ack = (LoginAck)result;
            LoginAck.LoginDataAck loginDataAck = ack.loginData;
            // Without login data the record keeps only the name, type and credential set above.
            if(loginDataAck != null)
            {
                data.mobilePhone = loginDataAck.mobileMask;
                data.yyid = loginDataAck.yyId;
                data.yyUid = loginDataAck.yyUid;
                data.udbUid = loginDataAck.udbUid;
                // The server's account info overwrites any static token placed in accountInfo for
                // non-zero stt.
                data.accountInfo = loginDataAck.accountInfo;
                data.accessToken = loginDataAck.accessToken;
                // The last-login time is the current epoch milliseconds as a decimal string, and
                // the last login type is fixed at 0.
                data.last_loginTime = String.valueOf(System.currentTimeMillis());
                data.last_loginType = 0;
            }
        }
        return data;
    }


    /**
     * Returns Object's default string, built from the class name and the identity hash code, so
     * two requests with equal fields usually give different strings.
     */
    @Override
    public String toString4RepeatChecking()
    {
        return super.toString();
    }
}
