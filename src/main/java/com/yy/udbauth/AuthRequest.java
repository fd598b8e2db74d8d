/*
 * Builds the JSON request bodies of an authentication client. Each nested request class holds its
 * own fields, and its marshall() packs them into a child JSON object and hangs that child under an
 * operation-specific key of the shared root object returned by getParentJsonObject(). It then
 * calls AuthBaseReq.marshall(), which adds op_cmd and json_ver, stores the text in json and
 * returns its bytes. The two static put helpers wrap every insertion, so a JSONException is
 * printed instead of thrown. STRATEGY and OpCmd hold the integer codes that requests send as
 * decimal strings. Several marshall() methods also write a request log through LogHelper before
 * the base step runs.
 */
package com.yy.udbauth;

import com.yy.udbauth.log.LogHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest {


    /**
     * Inserts a string value, catching JSONException and printing its stack trace so marshalling
     * carries on. With the org.json JSONObject, a null value removes the key instead of storing
     * it, so any null request field is simply absent from the sent JSON.
     */
    protected static void put(JSONObject jo, String key, String v) {
        try {
            jo.put(key, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the string overload; it is used to nest a request's child object under its key in
     * the root object.
     */
    protected static void put(JSONObject jo, String key, JSONObject v) {
        try {
            jo.put(key, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Base of all requests. Subclasses override opCmd(), getContext() and marshall(), and each
     * subclass marshall() ends by calling this one so the root object gets op_cmd and json_ver
     * after the child object is in place.
     */
    public static class AuthBaseReq implements Serializable {

        private static final long serialVersionUID = -2155227490328940982L;
        /**
         * Holds the last marshalled JSON text. It starts as an empty object and is replaced on
         * each marshall() call. Unlike the root JSONObject it is not transient, so this text is
         * what Java serialization keeps.
         */
        protected String json = "{}";

        /**
         * Root object shared with subclasses through getParentJsonObject(). It lives as long as
         * the request does, so calling marshall() again overwrites the same keys rather than
         * building a fresh object.
         */
        private transient JSONObject mRootJsonObject = new JSONObject();
        ;

        // 注意，请勿改写这个方法的访问属性
        protected JSONObject getParentJsonObject() {
            return mRootJsonObject;
        }

        /**
         * The default code -1 marks a request that no subclass has given an operation.
         */
        protected int opCmd() {
            return OpCmd.OP_INVALID_REQ;
        }

        ;

        /**
         * A base request carries no caller context; every subclass returns its own context field
         * instead.
         */
        public String getContext() {
            return null;
        }

        ;

        /**
         * Version written as json_ver. None of these subclasses override it, so it is sent as "0".
         */
        protected int getJsonVer() {
            return 0;
        }

        ;

        /**
         * Both codes go out as decimal strings, for example opCmd() 1 becomes op_cmd "1". The
         * resulting text is cached in json and encoded with the platform default charset by
         * getBytes().
         */
        public byte[] marshall() {
            put(mRootJsonObject, "op_cmd", Integer.toString(opCmd()));
            put(mRootJsonObject, "json_ver", Integer.toString(getJsonVer()));
            // Taken after the subclass has added its child, so the text holds the child object,
            // op_cmd and json_ver together.
            json = mRootJsonObject.toString();
            return json.getBytes();
        }
    }

    // 反作弊策略
    public interface STRATEGY {
        /**
         * Each code is a distinct single bit, so a combination such as PICCODE | SMSCODE (1 | 8 =
         * 9) keeps each flag separable. NONE means no extra check. Requests send the int as a
         * decimal string under strategy.
         */
        int NONE = 0;
        int PICCODE = 1;
        int MOBTOKEN = 2;
        int HWTOKEN = 4;
        int SMSCODE = 8;
        int SLIDE = 16;
        int SMS_UP = 32;
    }

    public interface OpCmd {
        /**
         * Operation codes that opCmd() returns and marshall() sends as op_cmd; -1 is the base
         * class default.
         */
        int OP_INVALID_REQ = -1;
        int OP_PASSWORD_LOGIN = 1;
        int OP_CREDIT_LOGIN = 2;
        int OP_TICKET_LOGIN = 3;
        int OP_SEND_SMS = 4;
        int OP_SMS_REG_LOGIN = 5;
        int OP_SMS_MOD_PWD = 6;
        int OP_REFRESH_PIC = 7;
        int OP_QUERY = 8;
        int OP_QUICK_MOD_PWD = 9;
        int OP_LOG_REPORT = 10;
        int OP_CHECK_SMS_UP = 11;
        int OP_VERIFY_SMSCODE = 12;
        int OP_THIRD_LOGIN = 13;
        int OP_QRCODE_LOGIN = 14;
        int OP_CANCEL = 15;
        int OP_CHECK_MOD_PWD = 16;
        int OP_CHECK_REGISTER = 17;
        int OP_CHECK_USER_EXIST = 18;
        int OP_ANONYMOUS_LOGIN = 19;
        int OP_QRCODE_CHECK = 20;
        int OP_QRCODE_CONFIRM = 21;
        int OP_QRCODE_CANCEL = 22;
    }


    /**
     * Query request nested under "query". queryType selects one of the TYPE_QUERY_* values and is
     * sent as text, so TYPE_QUERY_OTP gives type "3".
     */
    public static class QueryReq extends AuthBaseReq {
        private static final long serialVersionUID = -1688327466240443212L;
        public String uid;
        public String appid;
        /**
         * The constructor does not set this field. It stays null, and is therefore left out of the
         * JSON, unless it is assigned before marshall().
         */
        public String productId;
        public String context;
        public int queryType;
        // query types
        public final static int TYPE_QUERY_TICKET = 1;
        public final static int TYPE_QUERY_WEBCOOKIE = 2;
        public final static int TYPE_QUERY_OTP = 3;


        public QueryReq(String uid, String appid, int queryType, String context) {

            this.queryType = queryType;
            this.uid = uid;
            this.appid = appid;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_QUERY;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {

            // Builds the child object; a null uid, appid, productId or context is dropped from it
            // by put.
            JSONObject son = new JSONObject();
            put(son, "type", Integer.toString(queryType));
            put(son, "uid", uid);
            put(son, "appid", appid);
            put(son, "product_id", productId);
            put(son, "context", context);

            // put replaces an existing key, so a repeated marshall() rewrites "query" with the
            // current field values.
            put(getParentJsonObject(), "query", son);
            return super.marshall();
        }
    }

     /**
      * Client log report under "client_log". Unlike the other requests, it fills localtime and
      * context itself at construction.
      */
     protected static class ClientLogReq extends AuthBaseReq {
        private static final long serialVersionUID = -2565519774640032425L;
        public String user;
        public int level;
        public String localtime;
        public String detail;
        public String context;

        public ClientLogReq(String user, int level, String detail) {
            this.user = user;
            this.level = level;
            this.localtime = AUtils.getSystemTime();
            // The context is the construction time in milliseconds as decimal text, so each log
            // request gets its own value without the caller supplying one.
            this.context = Long.toString(System.currentTimeMillis());;
            this.detail = detail;
        }

        public final static int OP_CMD = OpCmd.OP_LOG_REPORT;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {

            JSONObject son = new JSONObject();
            put(son, "user", user);
            // level is sent as text, so 2 becomes "2".
            put(son, "level", Integer.toString(level));
            put(son, "local_time", localtime);
            put(son, "detail", detail);
            put(son, "context", context);

            put(getParentJsonObject(), "client_log", son);
            return super.marshall();
        }
    }

    /**
     * Anonymous login under "anonymous_login". If picCode is null, only context is sent in the
     * child.
     */
    public static class AnonymousReq extends AuthBaseReq {
        private static final long serialVersionUID = -780986970448978975L;
        public String context;
        public String picCode;

        public AnonymousReq(String context, String picCode) {
            this.context = context;
            this.picCode = picCode;
        }

        public final static int OP_CMD = OpCmd.OP_ANONYMOUS_LOGIN;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "piccode", picCode);
            put(son, "context", context);

            put(getParentJsonObject(), "anonymous_login", son);
            return super.marshall();
        }
    }

    /**
     * Cancel request whose child holds only the context, under "cancel_req".
     */
    public static class CancelReq extends AuthBaseReq {
        private static final long serialVersionUID = -7809869704419138693L;
        public String context;

        public CancelReq(String context) {
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_CANCEL;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {

            JSONObject son = new JSONObject();
            put(son, "context", context);

            put(getParentJsonObject(), "cancel_req", son);
            return super.marshall();
        }
    }

    /**
     * Package-private QR code login that carries opaque loginData plus the anti-cheat strategy and
     * its token. The child is stored under "qrcode_check".
     */
    static class QRCodeLoginReq extends AuthBaseReq {
        private static final long serialVersionUID = 693451564546136L;
        public String loginData;
        /**
         * The initializer 0 is always replaced by the constructor argument.
         */
        public int strategy = 0;
        public String strategyToken;
        public String context;

        public QRCodeLoginReq(String loginData, int strategy, String strategyToken, String context) {
            this.loginData = loginData;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_QRCODE_LOGIN;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "login_data", loginData);
            // The strategy goes out as text, so STRATEGY.SMSCODE gives "8".
            put(son, "strategy", Integer.toString(strategy));
            put(son, "stra_token", strategyToken);
            put(son, "context", context);

            put(getParentJsonObject(), "qrcode_check", son);
            return super.marshall();
        }
    }

    /**
     * QR code cancel and confirm differ only in op code and root key (qrcode_cancel versus
     * qrcode_confirm); both send qrid and context.
     */
    public static class QRCodeCancelReq extends AuthBaseReq {
        private static final long serialVersionUID = 69345154326532964L;
        public String qrId;
        public String context;

        public QRCodeCancelReq(String qrId, String context) {
            this.qrId = qrId;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_QRCODE_CANCEL;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "qrid", qrId);
            put(son, "context", context);

            put(getParentJsonObject(), "qrcode_cancel", son);
            return super.marshall();
        }
    }

    public static class QRCodeConfirmReq extends AuthBaseReq {
        private static final long serialVersionUID = 69345120099296736L;
        public String qrId;
        public String context;

        public QRCodeConfirmReq(String qrId, String context) {
            this.qrId = qrId;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_QRCODE_CONFIRM;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "qrid", qrId);
            put(son, "context", context);

            put(getParentJsonObject(), "qrcode_confirm", son);
            return super.marshall();
        }
    }

    /**
     * QR code check sends the QR id plus a separate mobContext alongside the caller's context.
     */
    public static class QRCodeCheckReq extends AuthBaseReq {
        private static final long serialVersionUID = 694602094009928456L;
        public String qrId;
        public String context;
        public String mobContext;

        public QRCodeCheckReq(String qrId, String mobContext, String context) {
            this.qrId = qrId;
            this.mobContext = mobContext;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_QRCODE_CHECK;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "qrid", qrId);
            put(son, "mob_context", mobContext);
            put(son, "context", context);

            put(getParentJsonObject(), "qrcode_check", son);
            return super.marshall();
        }
    }

    /**
     * Picture code refresh for a user, under "refresh_pic".
     */
    public static class RefreshPicReq extends AuthBaseReq {
        private static final long serialVersionUID = 6946020940099296736L;
        public String user;
        public String context;

        public RefreshPicReq(String user, String context) {
            this.user = user;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_REFRESH_PIC;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "user", user);
            put(son, "context", context);

            put(getParentJsonObject(), "refresh_pic", son);
            return super.marshall();
        }
    }

    /**
     * SMS code verification under "verify_smscode", sending user, smscode and context.
     */
    public static class VerifySmsCodeReq extends AuthBaseReq {
        private static final long serialVersionUID = -5620158068709905833L;
        public String user;
        public String context;

        public VerifySmsCodeReq(String user, String smscode, String context) {
            this.user = user;
            this.smsCode = smscode;
            this.context = context;
        }

        /**
         * Field initializers run before the constructor body, so this "" is always overwritten by
         * the constructor argument. A null argument leaves smscode out of the JSON.
         */
        public String smsCode = "";

        public final static int OP_CMD = OpCmd.OP_VERIFY_SMSCODE;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "user", user);
            put(son, "smscode", smsCode);
            put(son, "context", context);

            put(getParentJsonObject(), "verify_smscode", son);
            return super.marshall();
        }
    }

    /**
     * Check made before a password change; the child goes under "check_modpwd".
     */
    public static class CheckModPwdReq extends AuthBaseReq {
        private static final long serialVersionUID = -1732455313478844972L;
        public String user;
        public String context;

        public CheckModPwdReq(String user, String context) {
            this.user = user;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_CHECK_MOD_PWD;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "user", user);
            put(son, "context", context);

            put(getParentJsonObject(), "check_modpwd", son);
            return super.marshall();
        }
    }

    /**
     * Registration check; the child goes under "check_reg".
     */
    public static class CheckRegisterReq extends AuthBaseReq {
        private static final long serialVersionUID = -1732455313478789789L;
        public String user;
        public String context;

        public CheckRegisterReq(String user, String context) {
            this.user = user;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_CHECK_REGISTER;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "user", user);
            put(son, "context", context);

            put(getParentJsonObject(), "check_reg", son);
            return super.marshall();
        }
    }

    /**
     * SMS uplink check under "check_smsup", sending the SHA-1 password under the password key.
     */
    public static class CheckSmsUpReq extends AuthBaseReq {
        private static final long serialVersionUID = 5900893581401115351L;
        public String user;
        public String context;

        public CheckSmsUpReq(String user, String passwordSha1, int timeout, String context) {
            this.user = user;
            this.passwordSha1 = passwordSha1;
            this.timeout = timeout;
            this.context = context;
        }

        /**
         * Leaves timeout at its default 0, so no retry_time is sent.
         */
        public CheckSmsUpReq(String user, String passwordSha1, String context) {
            this.user = user;
            this.passwordSha1 = passwordSha1;
            this.context = context;
        }

        /**
         * As with smsCode in VerifySmsCodeReq, this initializer runs before either constructor,
         * which then overwrites it.
         */
        public String passwordSha1 = "";
        /**
         * The int constructor argument widens into this long; only positive values reach the JSON.
         */
        public long timeout;

        public final static int OP_CMD = OpCmd.OP_CHECK_SMS_UP;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "user", user);
            put(son, "password", passwordSha1);
            // A positive timeout goes out as text, so 30 becomes "30". Zero or a negative value
            // becomes null, and the key is omitted.
            put(son, "retry_time", (timeout > 0) ? ("" + timeout) : null);
            put(son, "context", context);

            put(getParentJsonObject(), "check_smsup", son);
            // The request log is written on every marshall() call, before super.marshall() adds
            // op_cmd, so marshalling the same request twice logs twice.
            LogHelper.getInstance().logToDBForCommon("req_log", 1, Global.getAppId(),
                    user, "0", Integer.toString(OpCmd.OP_CHECK_SMS_UP), null, context, "0", null);
            return super.marshall();
        }
    }

    /**
     * Password login under "pwd_login", carrying the strategy and its token.
     */
    public static class LoginReq extends AuthBaseReq {
        private static final long serialVersionUID = -4229409087135379087L;
        public String user;
        public String passwordSha1;
        //strategy 策略信息
        public int strategy = 0;
        //strategyToken 令牌
        public String strategyToken;
        // 跟请求数据无关，仅用户透传使用。
        public String context;

        public LoginReq(String user, String passwordSha1, int strategy, String strategyToken, String context) {
            this.user = user;
            this.passwordSha1 = passwordSha1;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_PASSWORD_LOGIN;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "user", user);
            put(son, "password", passwordSha1);
            // The strategy is sent as a decimal string, so STRATEGY.NONE gives "0".
            put(son, "strategy", Integer.toString(strategy));
            put(son, "stra_token", strategyToken);
            put(son, "context", context);

            put(getParentJsonObject(), "pwd_login", son);
            // Logs the user, plus the strategy code as text, next to OP_PASSWORD_LOGIN.
            LogHelper.getInstance().logToDBForCommon("req_log", 1, Global.getAppId(),
                    user, "0", Integer.toString(OpCmd.OP_PASSWORD_LOGIN), Integer.toString(strategy), context, "0", null);
            return super.marshall();
        }
    }

    /**
     * Credit login sends a uid and its stored credit instead of a password.
     */
    public static class CreditLoginReq extends AuthBaseReq {
        private static final long serialVersionUID = 7733784382956730164L;
        public String uid;
        public String credit;
        //strategy 策略信息
        public int strategy = 0;
        //strategyToken 令牌
        public String strategyToken;
        // 跟请求数据无关，仅用户透传使用。
        public String context;

        /**
         * Reads the credit from AuthSDK at construction, so the value sent is the one held then,
         * not at marshall() time.
         */
        public CreditLoginReq(String uid, int strategy, String strategyToken, String context) {
            this.uid = uid;
            credit = AuthSDK.getCredit(uid);
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }

        /**
         * Lets the caller supply the credit directly instead of looking it up.
         */
        public CreditLoginReq(String uid, String credit, int strategy, String strategyToken, String context) {
            this.uid = uid;
            this.credit = credit;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_CREDIT_LOGIN;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "uid", uid);
            put(son, "credit", credit);
            put(son, "strategy", Integer.toString(strategy));
            put(son, "stra_token", strategyToken);
            put(son, "context", context);

            put(getParentJsonObject(), "credit_login", son);
            // Logs an empty user with the uid in the following slot, unlike password login, which
            // logs the user name there.
            LogHelper.getInstance().logToDBForCommon("req_log", 1, Global.getAppId(),
                    "", uid, Integer.toString(OpCmd.OP_CREDIT_LOGIN), Integer.toString(strategy), context, "0", null);
            return super.marshall();
        }
    }

    /**
     * Ticket login. ticketAppId is sent under appid, separate from the Global app id used for the
     * log.
     */
    public static class TicketLoginReq extends AuthBaseReq {
        private static final long serialVersionUID = -523781001157606608L;
        public String uid;
        public String ticket;
        public String context;
        public String ticketAppId;

        public TicketLoginReq(String uid, String ticket, String ticketAppId, String context) {
            this.uid = uid;
            this.ticket = ticket;
            this.context = context;
            this.ticketAppId = ticketAppId;
        }

        public final static int OP_CMD = OpCmd.OP_TICKET_LOGIN;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "uid", uid);
            put(son, "ticket", ticket);
            put(son, "appid", ticketAppId);
            put(son, "context", context);

            put(getParentJsonObject(), "ticket_login", son);
            LogHelper.getInstance().logToDBForCommon("req_log", 1, Global.getAppId(),
                    "", uid, Integer.toString(OpCmd.OP_TICKET_LOGIN), null, context, "0", null);
            return super.marshall();
        }
    }

    /**
     * SMS registration that shares OP_SMS_REG_LOGIN and the sms_reglogin key with SmsRegloginReq;
     * the two differ only in the type value.
     */
    public static class RegisterReq extends AuthBaseReq {
        private static final long serialVersionUID = -1754640489764223067L;
        public String mobile;
        public String smsCode;
        public String passwordSha1 = null;
        public String context;

        public RegisterReq(String mobile, String smscode, String passwordSha1, String context) {
            this.mobile = mobile;
            this.smsCode = smscode;
            this.passwordSha1 = passwordSha1;
            this.context = context;
        }

        protected final static int TYPE_REGISTER_AND_LOGIN = 0;
        protected final static int TYPE_REGISTER_ONLY = 1;

        public final static int OP_CMD = OpCmd.OP_SMS_REG_LOGIN;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "mobile", mobile);
            put(son, "sms_code", smsCode);
            // A null passwordSha1 drops the password key from the child.
            put(son, "password", passwordSha1);
            // 只注册不登录
            put(son, "type", Integer.toString(TYPE_REGISTER_ONLY));
            put(son, "context", context);

            put(getParentJsonObject(), "sms_reglogin", son);
            LogHelper.getInstance().logToDBForCommon("req_log", 1,
                    Global.getAppId(), mobile, "0", Integer.toString(OpCmd.OP_SMS_REG_LOGIN), null, context, "0", null);
            return super.marshall();
        }
    }


    /**
     * Register-and-login by SMS. It sends type "0" (TYPE_REGISTER_AND_LOGIN), where RegisterReq
     * sends "1".
     */
    public static class SmsRegloginReq extends AuthBaseReq {
        private static final long serialVersionUID = -5185074958697095217L;
        public String mobile;
        public String smsCode;
        public String passwordSha1 = null;
        public String context;

        /**
         * The three-argument form sends no password, because put removes the null field.
         */
        public SmsRegloginReq(String mobile, String smscode, String context) {
            this.mobile = mobile;
            this.smsCode = smscode;
            this.passwordSha1 = null;
            this.context = context;
        }

        public SmsRegloginReq(String mobile, String smscode, String passwordSha1, String context) {
            this.mobile = mobile;
            this.smsCode = smscode;
            this.passwordSha1 = passwordSha1;
            this.context = context;
        }

        protected final static int TYPE_REGISTER_AND_LOGIN = 0;
        protected final static int TYPE_REGISTER_ONLY = 1;

        public final static int OP_CMD = OpCmd.OP_SMS_REG_LOGIN;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "mobile", mobile);
            put(son, "sms_code", smsCode);
            put(son, "password", passwordSha1);
            // 注册并登录
            put(son, "type", Integer.toString(TYPE_REGISTER_AND_LOGIN));
            put(son, "context", context);

            put(getParentJsonObject(), "sms_reglogin", son);
            LogHelper.getInstance().logToDBForCommon("req_log", 1,
                    Global.getAppId(), mobile, "0", Integer.toString(OpCmd.OP_SMS_REG_LOGIN), null, context, "0", null);
            return super.marshall();
        }
    }

    /**
     * SMS send request. The public constructors all delegate to the protected one, each fixing a
     * different mix of isUid, smsType and secMobile.
     */
    public static class SendSmsReq extends AuthBaseReq {
        private static final long serialVersionUID = 2263399049883589649L;
        public String user;
        public String secMobile;
        public boolean isUid;
        /**
         * The initial 1 is always overwritten by the protected constructor.
         */
        public int smsType = 1;

        public int strategy;
        public String strategyToken;
        public String context;

        public final static int SMS_TYPE_REGISTER_OR_LOGIN = 1;
        public final static int SMS_TYPE_LOGIN_OR_MODPWD = 2;

        protected SendSmsReq(String user, String secMobile, boolean isUid, int smsType, int strategy,
                             String strategyToken, String context) {
            this.user = user;
            this.secMobile = secMobile;
            this.isUid = isUid;
            this.smsType = smsType;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }

        /**
         * Uid form: isUid is true, smsType is SMS_TYPE_LOGIN_OR_MODPWD, and there is no secure
         * mobile.
         */
        public SendSmsReq(String uid, int strategy, String strategyToken, String context) {
            this(uid, null, true, SMS_TYPE_LOGIN_OR_MODPWD, strategy, strategyToken, context);
        }

        /**
         * Login-mobile form with a caller-chosen smsType. The call picks between this overload and
         * the user-plus-secure-mobile one by whether the second argument is an int or a String.
         */
        public SendSmsReq(String loginMobile, int smsType, int strategy, String strategyToken, String context) {
            this(loginMobile, null, false, smsType, strategy, strategyToken, context);
        }

        /**
         * User-name form with a secure mobile, fixed to SMS_TYPE_LOGIN_OR_MODPWD.
         */
        public SendSmsReq(String user, String secMobile, int strategy, String strategyToken, String context) {
            this(user, secMobile, false, SMS_TYPE_LOGIN_OR_MODPWD, strategy, strategyToken, context);
        }

        public final static int OP_CMD = OpCmd.OP_SEND_SMS;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        /**
         * Text codes for user_type, chosen from isUid in marshall().
         */
        private final String USER_TYPE_USERNAME = "0";
        private final String USER_TYPE_UID = "1";

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "user", user);
            // secMobile is null in the uid and login-mobile forms, so sec_mobile appears only in
            // the user-plus-secure-mobile form.
            put(son, "sec_mobile", secMobile);
            // '1' 为uid, '0'为用户名
            put(son, "user_type", (isUid) ? USER_TYPE_UID : USER_TYPE_USERNAME);
            // smsType is sent as text, so SMS_TYPE_LOGIN_OR_MODPWD gives type "2".
            put(son, "type", Integer.toString(smsType));
            put(son, "strategy", Integer.toString(strategy));
            put(son, "stra_token", strategyToken);
            put(son, "context", context);
            put(getParentJsonObject(), "send_sms", son);

            return super.marshall();
        }
    }

    /**
     * SMS password change under "sms_modpawd". Which constructor ran decides the mobile that is
     * sent.
     */
    public static class SmsModPwdReq extends AuthBaseReq {
        private static final long serialVersionUID = 5177176641334949964L;
        public String loginMobile;
        public String secMobile;
        public String user;
        public String smsCode;
        public String passwordSha1;
        public String context;

        /**
         * Login-mobile form: user is null and secMobile stays null.
         */
        public SmsModPwdReq(String loginMobile, String passwordSha1, String smsCode, String context) {
            this.loginMobile = loginMobile;
            this.user = null;
            this.passwordSha1 = passwordSha1;
            this.smsCode = smsCode;
            this.context = context;
        }

        public SmsModPwdReq(String user, String secMobile, String passwordSha1, String smsCode, String context) {
            this.user = user;
            this.secMobile = secMobile;
            this.passwordSha1 = passwordSha1;
            this.smsCode = smsCode;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_SMS_MOD_PWD;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            // A null user picks loginMobile, otherwise secMobile. For example, the second
            // constructor with user "u1" and secMobile "m2" sends mobile "m2" and user "u1", while
            // the first constructor sends loginMobile and omits user. If the second constructor
            // gets a null user, loginMobile is null too, so mobile is left out.
            put(son, "mobile", user == null ? loginMobile : secMobile);
            put(son, "user", user);
            put(son, "sms_code", smsCode);
            put(son, "pwd", passwordSha1);
            put(son, "context", context);

            put(getParentJsonObject(), "sms_modpawd", son);
            // The logged identity follows the same choice: loginMobile when user is null,
            // otherwise user.
            LogHelper.getInstance().logToDBForCommon("req_log", 1,
                    Global.getAppId(), user == null ? loginMobile : user, "0", Integer.toString(OpCmd.OP_SMS_MOD_PWD),
                    null, context, "0", null);
            return super.marshall();
        }
    }

    /**
     * Quick password change that sends user and SHA-1 password under "quick_modpwd".
     */
    public static class QuickModPwdReq extends AuthBaseReq {
        private static final long serialVersionUID = 4136757518833473988L;
        public String user;
        public String passwordSha1;
        public String context;

        public QuickModPwdReq(String user, String passwordSha1, String context) {
            this.user = user;
            this.passwordSha1 = passwordSha1;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_QUICK_MOD_PWD;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "user", user);
            put(son, "pwd", passwordSha1);
            put(son, "context", context);

            put(getParentJsonObject(), "quick_modpwd", son);
            LogHelper.getInstance().logToDBForCommon("req_log", 1, Global.getAppId(),
                    user, "0", Integer.toString(OpCmd.OP_QUICK_MOD_PWD), null, context, "0", null);
            return super.marshall();
        }
    }

    /**
     * Third-party token login under "3rdtoken_login". The constructor fills only source,
     * thirdSubSystem, requestType, tokenId and context.
     */
    public static class ThirdPartyLoginReq extends AuthBaseReq {
        private static final long serialVersionUID = -8544219987024705511L;
        public String source;
        public String thirdSubSystem;
        public String tokenId;
        /**
         * thirdAppkey through channel are set only by direct assignment; left null, they are
         * dropped from the JSON.
         */
        public String thirdAppkey;
        public String partnerUid;
        public String tokenSecret;
        public String oauthUrl;
        public String requestType;
        public String channel;
        public String context;

        public ThirdPartyLoginReq(String source, String third_sub_sys, String request_type, String tokenid,
                                  String context) {
            this.source = source;
            this.thirdSubSystem = third_sub_sys;
            this.requestType = request_type;
            this.tokenId = tokenid;
            this.context = context;
        }

        public final static int OP_CMD = OpCmd.OP_THIRD_LOGIN;

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject son = new JSONObject();
            put(son, "source", source);
            put(son, "third_sub_sys", thirdSubSystem);
            put(son, "tokenid", tokenId);
            put(son, "third_appkey", thirdAppkey);
            put(son, "partner_uid", partnerUid);
            put(son, "token_secret", tokenSecret);
            put(son, "oauth_url", oauthUrl);
            put(son, "request_type", requestType);
            put(son, "channel", channel);
            put(son, "context", context);

            put(getParentJsonObject(), "3rdtoken_login", son);
            // The logged identity joins source and partnerUid with an underscore. Java string
            // concatenation turns a null partnerUid into the text "null", so source "src" gives
            // "src_null".
            LogHelper.getInstance().logToDBForCommon("req_log", 1, Global.getAppId(),
                    source + "_" + partnerUid, 10, "", Integer.toString(OpCmd.OP_THIRD_LOGIN), null, context, "0", null);

            return super.marshall();
        }
    }
}
