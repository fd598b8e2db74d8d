/*
 * Manages the app's account login over a login SDK channel. It builds auth requests for password,
 * credit, third-party and SMS login, and for extra verify steps, and sends each one through
 * sdkLogin. Replies come back as SDK messages to a handler on the main looper. The handler routes
 * them into onLoginResult, onMyInfo, onKickOff or the SMS and picture-code callbacks, and those
 * end in onLoginSucceed or onLoginFail. Along the way they update shared state (currentAccount,
 * loginState, mCurrentReqSeq and the verify-strategy cache), notify IAuthClient observers and
 * persist the last login account through the auth DB core. A login counts as complete only once a
 * my-info event supplies a positive uid; a successful auth reply alone only clears the verify
 * cache.
 */
package com.garvato.core.auth;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthRequest;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.db.DbManager;
import com.garvato.core.logincheck.ILoginDayClient;
import com.garvato.core.override.IOverrideCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.LoginSampling;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.IUserDbCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.StringUtils;
import com.garvato.core.yyhandler.BasicYYHandlerMgr;
import com.bratevik.db.DCHelper;
import com.bratevik.db.IDatabase;
import com.bratevik.db.IRow;
import com.bratevik.db.ITable;
import com.bratevik.db.ProtoTable;
import com.bratevik.outlet.ILogin;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.LoginRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one live account and one login state per instance. All state changes go through
 * setAndNotifyStateChange, so observers only hear about real transitions. The constructor
 * registers the instance as a DB client and a login-day client, so account queries and login-day
 * counts come back through onQueryAllAccounts and onQueryLoginDay.
 */
public class AuthCoreImpl extends AbstractBaseCore implements IAuthCore, IAuthDbClient, ILoginDayClient {
    public static final String APPKEY = "third_appkey";
    public static final String CALLBACK_URL = "http://mobile.example";
    public static final String CALLBACK_URL_KEY = "callback_url";
    public static final String HAS_BEEN_KICKOFF = "has_been_kickoff";
    /**
     * These uri and service-name pairs are used by sendMPLoginReport (MP_Login with the report
     * service) and dealMPRequest (MP_Result with the result service); MP_Request has the same
     * value as the uri tested in onTransmitData.
     */
    private static final int MP_Login = 256010;
    private static final String MP_Login_ServiceName = "udbsafe.report";
    private static final int MP_Request = 256522;
    private static final int MP_Result = 256778;
    private static final String MP_Result_ServiceName = "udbsafe.result";
    /**
     * Per-platform ids and keys are used in two places: as HTTP query parameters in
     * sendReqToGetYYAccount and getThirdLoginBinderUrl, and through the static getSource,
     * getSubSource and getAppKey lookups that feed authInternalByThirdParty.
     */
    public static final String QQ_SIGN_APPKEY = "YOUR_QQ_APPKEY";
    public static final String QQ_SUB_SYS = "weibo";
    public static final String QQ_UDB_APPID = "YOUR_QQ_UDB_APPID";
    public static final String SINA_SIGN_APPKEY = "YOUR_SINA_APPKEY";
    public static final String SINA_SUB_SYS = "weibo";
    public static final String SINA_UDB_APPID = "YOUR_SINA_UDB_APPID";
    public static final String SOURCE = "source";
    public static final String SOURCE_QQ = "newqq";
    public static final String SOURCE_SINA = "sina";
    public static final String SOURCE_WECHAT = "qq";
    public static final String SOURCE_XIAOMI = "xiaomi";
    public static final String SUB_SYS = "third_sub_sys";
    public static final String TOKENID = "tokenid";
    public static final String UDB_APPID = "udb_appid";
    public static final String UID = "partner_uid";
    public static final String WECHAT_SIGN_APPKEY = "YOUR_WECHAT_APPID";
    public static final String WECHAT_SUB_SYS = "wechatU";
    public static final String WECHAT_UDB_APPID = "YOUR_WECHAT_UDB_APPID";
    public static final String XIAOMI_SUB_SYS = "pandora";
    public static final String XIAOMI_UDB_APPID = "YOUR_XIAOMI_UDB_APPID";
    /**
     * Static, so it is shared by every instance. onQueryLoginDay sets it only when the reported
     * uid matches the current user, and logout resets it to 0.
     */
    public static int loginDayCount = 0;
    /**
     * cookie, ticket, ip, port and imLoginPassword are written only in onMyInfo, so they stay null
     * until the first my-info event. Logout does not clear them, so the getters keep returning the
     * previous session's values.
     */
    private String cookie;
    /**
     * Strategies the server asked for in the last NEXT_VERIFY result; null means no verify step is
     * pending. hasVerifyStrategy and getNextVerify read it, and clearVerifyStrategyCache drops it.
     */
    private ArrayList<AuthEvent.NextVerify> currentNextVerifies;
    private String imLoginPassword;
    private String ip;
    /**
     * Set by cancelLogin and reset by loginInternal. sendStatistics consumes it once, so the first
     * failure after a cancel is not sampled as a login failure.
     */
    private volatile boolean isLoginCancelled;
    private boolean isNewUser;
    private String port;
    /**
     * Last kickoff reason, kept so checkNotifyKickoff can resend the same onKickOff notification
     * later.
     */
    private byte[] strReason;
    private String ticket;
    private int uReason;
    private LoginState loginState = LoginState.NotLogin;
    private AccountInfo currentAccount = new AccountInfo();
    private LastLoginAccountInfo lastAccount = new LastLoginAccountInfo();
    private Map<Long, UserInfo> userInfoMaps = new HashMap<>();
    private ThirdType thirdType = ThirdType.None;
    private boolean isAnoymous = false;
    /**
     * true means no kickoff is waiting to be acknowledged. onKickoff sets it false and
     * responseKickoff sets it back. Because it starts true, checkNotifyKickoff does nothing before
     * any kickoff has happened.
     */
    private boolean hasNotifyKickoff = true;
    /**
     * true from loginInternal until the next my-info event. It lets onMyInfo tell a login this
     * class asked for apart from a re-login that the SDK performed on its own.
     */
    private boolean isReqLogin = false;
    /**
     * Context string of the latest auth request; every send method replaces it. onAuthRes compares
     * incoming LoginEvent contexts with it and only logs a mismatch, and cancelRequest cancels by
     * it. It starts as the empty string.
     */
    private String mCurrentReqSeq = "";
    /**
     * Strategy codes 1, 2, 4, 8, 16 and 32 are the ones the log lines name PICCODE, MOBTOKEN,
     * HWTOKEN, SMSCODE(down), SLIDE and SMS_UP; 0 means none. The primary code is only chosen in
     * notifyNextVerifies, while the current one is also set by VerifyDynamicToken and decides
     * which error notifyNextVerifyFailed reports.
     */
    private int mPrimaryVerifyStrategy = 0;
    private int mCurrentVerifyStrategy = 0;
    /**
     * Created as the instance is built, so it already exists when the constructor adds it to the
     * SDK handler manager.
     */
    private YYHandler sdkHandler = new SdkEventHandler();
    private IAuthDbCore db;
    private IUserDbCore userDb;
    private ILogin sdkLogin;

    /**
     * Receives SDK messages by the numeric ids in its annotations and is bound to the main looper.
     * It changes no state itself; it reads the events and calls back into the outer class.
     */
    class SdkEventHandler extends YYHandler {
        SdkEventHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Reply to a LoginWithAuthReq. Code 200 means the access point accepted the login, and
         * only the verify cache is cleared, because the uid arrives later in onMyInfo. Code 4
         * carries auth data, which AuthSDK.toAuthEvent turns into a typed event that is dispatched
         * by class. Any other code is a failure: 0, 1 and unknown codes become a CoreError with a
         * fixed message plus a failure sample.
         */
        @MessageHandler(message = 110004)
        public void onAuthRes(LoginEvent.LoginResNGEvent res) {
            String resMsg;
            boolean success;
            MLog.info(AuthCoreImpl.this, "onAuthRes: LoginEvent.LoginResNGEvent.uSrvResCode=" + res.uSrvResCode);
            if (res.uSrvResCode == 200 || res.uSrvResCode == 4) {
                if (res.uSrvResCode == 200) {
                    MLog.info(AuthCoreImpl.this, "onAuthRes: Login AP success");
                    AuthCoreImpl.this.clearVerifyStrategyCache();
                    return;
                }
                // Only the LoginEvent branch reaches onLoginResult. TimeoutEvent,
                // CreditRenewEvent, SmsModPwdEvent and unknown event types are only logged or
                // dropped, so they never change the login state.
                AuthEvent.AuthBaseEvent base = AuthSDK.toAuthEvent(res.strAuthData);
                MLog.info(AuthCoreImpl.this, "toAuthEvent=%s", base.getClass().getSimpleName());
                Object[] args;
                if (base instanceof AuthEvent.LoginEvent) {
                    AuthEvent.LoginEvent loginEvent = (AuthEvent.LoginEvent) base;
                    String gotSeq = loginEvent.getContext();
                    // A context mismatch is only logged and the event is still processed, so a
                    // late reply to an earlier request can still drive onLoginResult.
                    if (AuthCoreImpl.this.mCurrentReqSeq.equals(gotSeq)) {
                        MLog.info(AuthCoreImpl.this, "receive LoginEvent, ReqSeq=%s", AuthCoreImpl.this.mCurrentReqSeq);
                    } else {
                        MLog.warn(AuthCoreImpl.this, "receive LoginEvent, got ReqSeq=%s,expect=%s", loginEvent.getContext(), AuthCoreImpl.this.mCurrentReqSeq);
                    }
                    AuthCoreImpl.this.onLoginResult(loginEvent);
                } else if (base instanceof AuthEvent.TimeoutEvent) {
                    return;
                } else {
                    if (base instanceof AuthEvent.SendSmsEvent) {
                        AuthCoreImpl.this.onSmsCodeEvent((AuthEvent.SendSmsEvent) base);
                        return;
                    } else if (base instanceof AuthEvent.CreditRenewEvent) {
                        AuthEvent.CreditRenewEvent renewEvent = (AuthEvent.CreditRenewEvent) base;
                        MLog.info(AuthCoreImpl.this, "receive CreditRenewEvent,uid=%s,yyid=%s,passport=%s", renewEvent.uid, renewEvent.yyid, renewEvent.passport);
                        return;
                    } else if (base instanceof AuthEvent.AnonymousEvent) {
                        MLog.info(AuthCoreImpl.this, "AnonymousEvent");
                        AuthCoreImpl.this.onAnonymousLogin(true);
                        return;
                    } else if (base instanceof AuthEvent.RefreshPicEvent) {
                        AuthEvent.RefreshPicEvent picEvent = (AuthEvent.RefreshPicEvent) base;
                        // uiAction 0 counts as success here. The fifth argument passed to
                        // onRefreshPicCode is always false on this path.
                        success = picEvent.uiAction == 0;
                        args = new Object[]{success, picEvent.pic, picEvent.errCode, picEvent.description, false};
                        AuthCoreImpl.this.notifyClients(IAuthClient.class, "onRefreshPicCode", args);
                        return;
                    } else if (base instanceof AuthEvent.SmsModPwdEvent) {
                        MLog.info(AuthCoreImpl.this, "SmsModPwdEvent");
                        return;
                    } else if (base instanceof AuthEvent.CheckRegisterEvent) {
                        AuthEvent.CheckRegisterEvent registerEvent = (AuthEvent.CheckRegisterEvent) base;
                        // Success here means the mobile is new, as the log text states, so false
                        // means the number is already registered or the check failed.
                        if (registerEvent.uiAction == 0) {
                            success = true;
                        } else {
                            success = false;
                        }
                        MLog.info(AuthCoreImpl.this, "CheckRegisterEvent return, mobile is new=%b", success);
                        AuthCoreImpl.this.notifyClients(IAuthClient.class, "onCheckMobileRegister", success, registerEvent.errCode, registerEvent.description);
                        return;
                    } else if (base instanceof AuthEvent.VerifySmsCodeEvent) {
                        AuthEvent.VerifySmsCodeEvent smsCodeEvent = (AuthEvent.VerifySmsCodeEvent) base;
                        if (smsCodeEvent.uiAction == 0) {
                            success = true;
                        } else {
                            success = false;
                        }
                        MLog.info(AuthCoreImpl.this, "VerifySmsCodeEvent return, success=%b", success);
                        AuthCoreImpl.this.notifyClients(IAuthClient.class, "onVerifySmsCode", success, smsCodeEvent.errCode, smsCodeEvent.description);
                        return;
                    } else {
                        return;
                    }
                }
            } else {
                MLog.warn(AuthCoreImpl.this, "onAuthRes: Login AP failed");
                // Code 2 returns before onLoginFail and sendStatistics, so that code changes no
                // state and records no sample.
                switch (res.uSrvResCode) {
                    case 0:
                        resMsg = "网络错误";
                        break;
                    case 1:
                        resMsg = "强制踢人错误";
                        break;
                    case 2:
                        return;
                    default:
                        resMsg = "未知错误";
                        break;
                }
                // The error code is the server result code itself, so clients see 0 or 1 for the
                // mapped cases and the raw value for unknown codes.
                CoreError coreError = new CoreError(CoreError.Domain.Auth, res.uSrvResCode, resMsg);
                AuthCoreImpl.this.onLoginFail(coreError);
                AuthCoreImpl.this.sendStatistics(res);
            }
        }

        /**
         * Used only for logging. onStatus switches on the same numbers.
         */
        private String SDKLinkStatusToString(int status) {
            switch (status) {
                case 0:
                    return "DISCONNECTED";
                case 1:
                    return "CONNECTING";
                case 2:
                    return "CONNECTED";
                case 3:
                    return "LOGIND";
                case 4:
                    return "RECONNECTING";
                case 5:
                    return "RELOGIND";
                case 6:
                    return "ERR";
                default:
                    return "UNKNOW";
            }
        }

        /**
         * Ignored while the login type is None, so a link change before any login attempt never
         * moves the state. Status 0 and 6 map to Disconnect, 1 and 4 to Connecting, and 2 to
         * Logining. Status 3 and 5 fall to default, so Logined is only ever set through onMyInfo
         * and onLoginSucceed.
         */
        @MessageHandler(message = 30003)
        public void onStatus(int status) {
            MLog.info(AuthCoreImpl.this, "SDK Link Status Event:%s", SDKLinkStatusToString(status));
            if (AuthCoreImpl.this.currentAccount.loginType != LoginType.None) {
                switch (status) {
                    case 0:
                    case 6:
                        AuthCoreImpl.this.setAndNotifyStateChange(LoginState.Disconnect);
                        return;
                    case 1:
                    case 4:
                        AuthCoreImpl.this.setAndNotifyStateChange(LoginState.Connecting);
                        return;
                    case 2:
                        AuthCoreImpl.this.setAndNotifyStateChange(LoginState.Logining);
                        return;
                    default:
                        return;
                }
            }
        }

        /**
         * Completes a login. It reads the user-info row by field id, stores the session data,
         * reports the account change, and then succeeds if the uid is positive or fails with 1003.
         * A null event or row skips the parsing but still checks the uid already held in
         * currentAccount, so a re-login for a known uid still ends in onLoginSucceed.
         */
        @MessageHandler(message = 10011)
        public void onMyInfo(LoginEvent.ETMyInfo et) {
            MLog.info(AuthCoreImpl.this, "receive onMyInfo Event");
            long myUserId = 0;
            if (!(et == null || et.uinfo == null)) {
                AuthCoreImpl.this.clearVerifyStrategyCache();
                // The uid field is read as an int and wrapped in Uint32 before being widened to
                // the long uid compared below.
                Uint32 uint32 = new Uint32(et.uinfo.getIntVal(1));
                myUserId = uint32.longValue();
                String nickName = new String(et.uinfo.getStrVal(100));
                String signature = new String(et.uinfo.getStrVal(101));
                // The cookie bytes are kept as Base64 text, so getCookie returns a printable
                // string.
                AuthCoreImpl.this.cookie = Base64Utils.encodeToString(et.uinfo.getStrVal(103), 2);
                AuthCoreImpl.this.ticket = new String(et.uinfo.getStrVal(105));
                AuthCoreImpl.this.ip = AuthCoreImpl.this.ipIntToIpStr(et.uinfo.getIntVal(4));
                AuthCoreImpl.this.port = String.valueOf(et.uinfo.getIntVal(5));
                AuthCoreImpl.this.currentAccount.passport = new String(et.uinfo.getStrVal(104));
                AuthCoreImpl.this.imLoginPassword = new String(et.uinfo.getStrVal(108));
                // The old uid is reported in two cases: when the uid changed, or when a logged-in
                // account gets this event with no pending request. A requested login that keeps
                // the same uid reports old as 0. Example: userId 0, myUserId 123 gives (0, 123).
                // userId 123, loginType Passport, isReqLogin false, myUserId 123 gives (123, 123).
                // userId 123, isReqLogin true, myUserId 123 gives (0, 123).
                if (AuthCoreImpl.this.currentAccount.userId != myUserId || (AuthCoreImpl.this.currentAccount.userId > 0 && AuthCoreImpl.this.currentAccount.loginType != LoginType.None && !AuthCoreImpl.this.isReqLogin)) {
                    AuthCoreImpl.this.onLoginAccountChanged(AuthCoreImpl.this.currentAccount.userId, myUserId);
                } else {
                    AuthCoreImpl.this.onLoginAccountChanged(0, myUserId);
                }
                // Stored only after onLoginAccountChanged has read the previous uid. The success
                // check below reads this new value.
                AuthCoreImpl.this.currentAccount.userId = myUserId;
                MLog.info(AuthCoreImpl.this, "my info: uid=%d,passport=%s,nick=%s,sign=%s,cookie length=%d,ticket length=%d,ip=%s,port=%s,isReqLogin=%s", myUserId, AuthCoreImpl.this.currentAccount.passport, nickName, signature, AuthCoreImpl.this.cookie.length(), AuthCoreImpl.this.ticket.length(), AuthCoreImpl.this.ip, AuthCoreImpl.this.port, AuthCoreImpl.this.isReqLogin);
                if (AuthCoreImpl.this.isReqLogin) {
                    AuthCoreImpl.this.isReqLogin = false;
                }
            }
            // Success depends only on the stored uid being positive, so a parsed uid of 0 fails
            // with 1003 even when the SDK sent the event.
            if (AuthCoreImpl.this.currentAccount.userId > 0) {
                StatisticService.instance().get(LoginSampling.class).responseReceived(true, 200);
                AuthCoreImpl.this.isAnoymous = false;
                AuthCoreImpl.this.onLoginSucceed();
                return;
            }
            MLog.error(AuthCoreImpl.this, "login failed uid = " + AuthCoreImpl.this.currentAccount.userId);
            AuthCoreImpl.this.onLoginFail(new CoreError(CoreError.Domain.Auth, 1003));
        }

        /**
         * Marks the kickoff as unacknowledged before handling it, so checkNotifyKickoff keeps
         * resending it until responseKickoff is called.
         */
        @MessageHandler(message = 10019)
        public void onKickoff(LoginEvent.ETLoginKickoff e) {
            AuthCoreImpl.this.hasNotifyKickoff = false;
            AuthCoreImpl.this.onKickOff(e.strReason, e.uReason);
        }

        @MessageHandler(message = 10020)
        public void onTransmitData(LoginEvent.ETLoginTransmitData e) {
            MLog.info(AuthCoreImpl.this, "onTransmitData e=" + e);
            if (e == null) {
                return;
            }
            // MP requests arriving here are not handled
            if (256522 == e.uri) {
            }
        }
    }

    /**
     * Handlers are added to the SDK handler manager before autoLogin may send a request, so its
     * reply can reach sdkHandler. checkLastLoginInfoUpdate is called before the stored record is
     * read. Auto login starts only when that record has autoLogin set and a positive uid; the
     * state is set to Connecting first, so clients see progress at once.
     */
    public AuthCoreImpl() {
        this.currentAccount.loginType = LoginType.None;
        this.db = DbManager.getDb(IAuthDbCore.class);
        this.userDb = DbManager.getDb(IUserDbCore.class);
        CoreManager.addClient(IAuthDbClient.class, this);
        CoreManager.addClient(ILoginDayClient.class, this);
        this.sdkLogin = IProtoMgr.instance().getLogin();
        YYHandlerMgr sdkHandlerManager = BasicYYHandlerMgr.getInstance().getSdkHandlerManager();
        this.sdkLogin.watch(sdkHandlerManager);
        IProtoMgr.instance().getReport().watch(sdkHandlerManager);
        sdkHandlerManager.add(this.sdkHandler);
        MLog.info(this, "AuthCoreImpl constructor");
        CoreManager.getCore(IOverrideCore.class).checkLastLoginInfoUpdate();
        LastLoginAccountInfo last = this.db.getLastLoginAccount();
        if (last != null && last.autoLogin && last.userId > 0) {
            this.currentAccount = last;
            MLog.info(this, "constructor autologin");
            setAndNotifyStateChange(LoginState.Connecting);
            autoLogin();
        }
    }

    /**
     * Common entry for every account login. It records the type, clears the cancel flag, marks a
     * requested login and cancels any pending sample. It clears the stored kickoff flag and uid so
     * autoLogin is allowed again, then sends the request for the type. None, Passport, YY, Phone
     * and Email all use the password request; other types send nothing.
     */
    private void loginInternal(LoginType type) {
        this.currentAccount.loginType = type;
        this.isLoginCancelled = false;
        this.isReqLogin = true;
        StatisticService.instance().get(LoginSampling.class).cancle();
        CommonPref.instance().putBoolean(HAS_BEEN_KICKOFF, false);
        CommonPref.instance().putLong("userId", -1);
        MLog.info(this, "loginInternal type=%s", type.toString());
        switch (type) {
            case None:
            case Passport:
            case YY:
            case Phone:
            case Email:
                authInternal(0, null);
                break;
            case Credit:
                authInternalByCredit();
                break;
            case ThirParty:
                authInternalByThirdParty();
                break;
            default:
                break;
        }
        // requestSent is recorded only when the network is strictly available; otherwise the
        // sample canceled above stays canceled.
        if (NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
            StatisticService.instance().get(LoginSampling.class).requestSent();
        }
    }

    /**
     * Sends a name-and-password login, optionally carrying a verify strategy and token (0 and null
     * on a first attempt). The state goes to Connecting before the send and back to the previous
     * state if sendRequest returns nonzero, so a rejected send leaves no stale Connecting state.
     * The return value means the send was accepted, not that login succeeded.
     */
    private boolean authInternal(int strategyType, String StrategyToken) {
        boolean z = true;
        LoginState preState = this.loginState;
        this.mCurrentReqSeq = AuthSDK.generateContext();
        AuthRequest.LoginReq auth = new AuthRequest.LoginReq(this.currentAccount.name, this.currentAccount.encryptedPassword, strategyType, StrategyToken, this.mCurrentReqSeq);
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = auth.marshall();
        setAndNotifyStateChange(LoginState.Connecting);
        int retCode = this.sdkLogin.sendRequest(req);
        if (retCode == 0) {
            MLog.info(this, "send login request success.");
        } else {
            MLog.warn(this, "send login request failed,errCode=%d", retCode);
            setAndNotifyStateChange(preState);
            z = false;
        }
        return z;
    }

    /**
     * Same send-and-restore pattern as authInternal, but the request carries the uid as a string
     * instead of a name and password. It is reached from relogin only after AuthSDK reported a
     * credit for that uid.
     */
    private boolean authInternalByCredit() {
        boolean z = true;
        LoginState preState = this.loginState;
        this.mCurrentReqSeq = AuthSDK.generateContext();
        AuthRequest.CreditLoginReq auth = new AuthRequest.CreditLoginReq(String.valueOf(this.currentAccount.userId), 0, null, this.mCurrentReqSeq);
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = auth.marshall();
        setAndNotifyStateChange(LoginState.Connecting);
        int retCode = this.sdkLogin.sendRequest(req);
        if (retCode == 0) {
            MLog.info(this, "send credit login request success.");
        } else {
            MLog.warn(this, "send credit login request failed,errCode=%d", retCode);
            setAndNotifyStateChange(preState);
            z = false;
        }
        return z;
    }

    /**
     * Unlike the other login senders, it changes no state and only logs a failed send. Source,
     * sub-source and app key come from the third type that login stored, and partnerUid carries
     * the account name, which thirdPartyLogin fills with the third-party uid.
     */
    private void authInternalByThirdParty() {
        this.mCurrentReqSeq = AuthSDK.generateContext();
        ThirdType type = getThirdPartyLoginType();
        AuthRequest.ThirdPartyLoginReq auth = new AuthRequest.ThirdPartyLoginReq(getSource(type), getSubSource(type), "Oauth", this.currentAccount.thirdPartyToken, this.mCurrentReqSeq);
        auth.partnerUid = this.currentAccount.name;
        auth.thirdAppkey = getAppKey(type);
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = auth.marshall();
        int retCode = this.sdkLogin.sendRequest(req);
        if (retCode == 0) {
            MLog.info(this, "send 3rd login request success.");
        } else {
            MLog.warn(this, "send 3rd login request failed,errCode=%d", retCode);
        }
    }

    /**
     * Only non-200 results are sampled, and only while the network is available. A pending cancel
     * swallows exactly one such failure and is then cleared. Without network the sample is
     * canceled instead.
     */
    private void sendStatistics(LoginEvent.LoginResNGEvent resEvent) {
        if (NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
            if (resEvent.uSrvResCode != 200) {
                if (this.isLoginCancelled) {
                    this.isLoginCancelled = false;
                } else {
                    StatisticService.instance().get(LoginSampling.class).responseReceivedWhenLogin(false, resEvent.uSrvResCode, 0);
                }
            }
        } else {
            StatisticService.instance().get(LoginSampling.class).cancle();
        }
    }

    /**
     * Dispatches on uiAction. 0 only reports the login and records isNewUser; the state changes
     * later in onMyInfo. 2 starts a verify step, and 4 reports a failed one. 1 is a final failure
     * that also turns off auto login for a matching stored account. 3 means an invalid credit,
     * which drops the credit and resets the account. 5 tells clients the upward SMS has not
     * arrived.
     */
    private void onLoginResult(AuthEvent.LoginEvent et) {
        if (et.uiAction == 0) {
            MLog.info(this, "onLoginResult:UIAction.SUCCESS,uid=%s,yyid=%s", et.uid, et.yyid);
            // Long.parseLong throws NumberFormatException if the uid text is not a decimal number.
            HiidoSDK.instance().reportLogin(Long.parseLong(et.uid));
            this.isNewUser = et.isNewUser;
            if (et.isNewUser) {
                CoreManager.notifyClients(IAuthClient.class, "onNewUserFirstLoginSuccess", et.uid);
            }
        } else if (et.uiAction == 2) {
            notifyNextVerifies(et.nextVerifies);
        } else if (et.uiAction == 4) {
            // A verify failure that was reported keeps the session open for another try. Only when
            // notifyNextVerifyFailed returns false does the whole login fail with the event's
            // code.
            if (!notifyNextVerifyFailed(et.nextVerifies)) {
                MLog.warn(this, "onLoginResult: default verify failed");
                CoreError coreError = new CoreError(CoreError.Domain.Auth, et.errCode, et.description);
                onLoginFail(coreError);
            }
        } else if (et.uiAction == 1) {
            MLog.warn(this, "onLoginResult:UIAction.FAILED,errCode=%d,desc=%s", et.errCode, et.description);
            MLog.debug(this, "UIAction.FAILED, clearVerifyStrategyCache");
            clearVerifyStrategyCache();
            deleteLoginRecord(false);
            CoreError coreError = new CoreError(CoreError.Domain.Auth, et.errCode, et.description);
            onLoginFail(coreError);
            notifyClients(IAuthClient.class, "onLoginFailSessionEnd", coreError);
        } else if (et.uiAction == 5) {
            notifyClients(IAuthClient.class, "onSmsUpNotReceived");
        } else if (et.uiAction == 3) {
            MLog.warn(this, "uiAction: credit invalid");
            clearVerifyStrategyCache();
            // The credit is cleared using the current uid before currentAccount.reset runs.
            AuthSDK.clearCredit(String.valueOf(this.currentAccount.userId));
            this.currentAccount.reset();
            CoreError coreError = new CoreError(CoreError.Domain.Auth, et.errCode, et.description);
            onLoginFail(coreError);
        } else {
            MLog.error(this, "onLoginResult: unknow LoginEvent,uiAction=%d,errCode=%d,desc=%s", Integer.valueOf(et.uiAction), Integer.valueOf(et.errCode), et.description);
        }
    }

    /**
     * Returns true when the failure was reported to clients as a verify error they can retry, and
     * false when the login should fail. For PICCODE it needs a PICCODE entry in the new list and
     * sends its data as the message of error 2124; without one it returns false. SLIDE returns
     * true without notifying. Codes 0, 32 and unknown codes cancel the sample and return false.
     */
    private boolean notifyNextVerifyFailed(List<AuthEvent.NextVerify> nextVerifies) {
        boolean result = true;
        if (this.mCurrentVerifyStrategy == 1) {
            for (AuthEvent.NextVerify nv : nextVerifies) {
                if (nv.strategy == 1) {
                    MLog.warn(this, "next verify: PIC CODE failed!");
                    notifyClients(IAuthClient.class, "onDynamicTokenErr", new CoreError(CoreError.Domain.Auth, 2124, nv.data));
                    return result;
                }
            }
            StatisticService.instance().get(LoginSampling.class).cancle();
            return false;
        } else if (this.mCurrentVerifyStrategy == 16) {
            MLog.warn(this, "next verify: SLIDE failed!");
            return result;
        } else if (this.mCurrentVerifyStrategy == 2) {
            MLog.warn(this, "next verify: MOBTOKEN failed!");
            notifyClients(IAuthClient.class, "onDynamicTokenErr", new CoreError(CoreError.Domain.Auth, 2119));
            return result;
        } else if (this.mCurrentVerifyStrategy == 4) {
            MLog.warn(this, "next verify: HWTOKEN failed!");
            notifyClients(IAuthClient.class, "onDynamicTokenErr", new CoreError(CoreError.Domain.Auth, 2120));
            return result;
        } else if (this.mCurrentVerifyStrategy == 8) {
            MLog.warn(this, "next verify: SMSCODE(down) failed!");
            notifyClients(IAuthClient.class, "onDynamicTokenErr", new CoreError(CoreError.Domain.Auth, 2122));
            return result;
        } else {
            StatisticService.instance().get(LoginSampling.class).cancle();
            return false;
        }
    }

    /**
     * Replaces the cached list, then picks one strategy in fixed priority: PICCODE, HWTOKEN,
     * SMSCODE(down), SMS_UP, MOBTOKEN. Both current and primary are set to it. Example: a list
     * with 8 and 2 picks 8 and sends getNextVerify(8). With only SLIDE or unknown codes, nothing
     * is picked and the old current and primary values stay. The login sample is always canceled.
     */
    private void notifyNextVerifies(ArrayList<AuthEvent.NextVerify> nextVerifies) {
        this.currentNextVerifies = nextVerifies;
        if (hasVerifyStrategy(1)) {
            this.mCurrentVerifyStrategy = 1;
            this.mPrimaryVerifyStrategy = 1;
            MLog.info(this, "next verify: PICCODE");
            notifyClients(IAuthClient.class, "onDynamicToken", getNextVerify(1));
        } else if (hasVerifyStrategy(4)) {
            this.mCurrentVerifyStrategy = 4;
            this.mPrimaryVerifyStrategy = 4;
            MLog.info(this, "next verify: HWTOKEN");
            notifyClients(IAuthClient.class, "onDynamicToken", getNextVerify(4));
        } else if (hasVerifyStrategy(8)) {
            this.mCurrentVerifyStrategy = 8;
            this.mPrimaryVerifyStrategy = 8;
            MLog.info(this, "next verify: SMSCODE(down)");
            notifyClients(IAuthClient.class, "onDynamicToken", getNextVerify(8));
        } else if (hasVerifyStrategy(32)) {
            this.mCurrentVerifyStrategy = 32;
            this.mPrimaryVerifyStrategy = 32;
            MLog.info(this, "next verify: SMS_UP");
            notifyClients(IAuthClient.class, "onDynamicToken", getNextVerify(32));
        } else if (hasVerifyStrategy(2)) {
            this.mCurrentVerifyStrategy = 2;
            this.mPrimaryVerifyStrategy = 2;
            MLog.info(this, "next verify: MOBTOKEN");
            notifyClients(IAuthClient.class, "onDynamicToken", getNextVerify(2));
        } else if (hasVerifyStrategy(16)) {
            MLog.error(this, "need STRATEGY.SLIDE Verifies, not implemented!");
        } else if (this.currentNextVerifies != null) {
            for (AuthEvent.NextVerify nv : this.currentNextVerifies) {
                MLog.error(this, "unknow verify.strategy=%d", Integer.valueOf(nv.strategy));
            }
        }
        StatisticService.instance().get(LoginSampling.class).cancle();
    }

    /**
     * Called on access-point success, on my-info, on a final failure, on an invalid credit, on
     * logout and from AutoLoginIfNecessary, so a new session never starts with a verify step left
     * over from an earlier one.
     */
    private void clearVerifyStrategyCache() {
        MLog.debug(this, "in clearVerifyStrategyCache");
        this.currentNextVerifies = null;
        this.mCurrentVerifyStrategy = 0;
        this.mPrimaryVerifyStrategy = 0;
    }

    /**
     * Compares with the strategy notifyNextVerifies picked, not with the one last submitted
     * through VerifyDynamicToken.
     */
    @Override
    public boolean isPrimaryVerifyStrategy(int strategy) {
        return strategy == this.mPrimaryVerifyStrategy;
    }

    /**
     * Linear search of the cached list; false while no list is cached.
     */
    @Override
    public boolean hasVerifyStrategy(int strategy) {
        if (this.currentNextVerifies != null) {
            for (AuthEvent.NextVerify nextVerify : this.currentNextVerifies) {
                if (nextVerify.strategy == strategy) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first entry with that strategy as a new DynamicAuth, or null when there is no
     * such entry or no list.
     */
    @Override
    @Nullable
    public DynamicAuth getNextVerify(int strategy) {
        if (this.currentNextVerifies != null) {
            for (AuthEvent.NextVerify nextVerify : this.currentNextVerifies) {
                if (nextVerify.strategy == strategy) {
                    return newDynamicAuth(nextVerify);
                }
            }
        }
        return null;
    }

    /**
     * Copies these six fields only; no other NextVerify field reaches clients.
     */
    @NonNull
    private static DynamicAuth newDynamicAuth(AuthEvent.NextVerify nv) {
        DynamicAuth dynamicAuth = new DynamicAuth();
        dynamicAuth.data = nv.data;
        dynamicAuth.dataType = nv.dataType;
        dynamicAuth.promptContent = nv.promptContent;
        dynamicAuth.promptTitle = nv.promptTitle;
        dynamicAuth.selectTitle = nv.selectTitle;
        dynamicAuth.strategy = nv.strategy;
        return dynamicAuth;
    }

    /**
     * Asks for a downlink SMS code for the current account name during a verify step; the reply
     * arrives as a SendSmsEvent in onSmsCodeEvent. A failed send is reported as login failure 1003
     * through onLoginFail, while the other request methods only return false.
     */
    @Override
    public boolean reqSmsDown() {
        boolean success = false;
        this.mCurrentReqSeq = AuthSDK.generateContext();
        AuthRequest.SendSmsReq auth = new AuthRequest.SendSmsReq(this.currentAccount.name, null, 0, null, this.mCurrentReqSeq);
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = auth.marshall();
        if (this.sdkLogin.sendRequest(req) != 0) {
            MLog.error(this, "send Req Sms Down Error!");
            onLoginFail(new CoreError(CoreError.Domain.Auth, 1003));
            return success;
        }
        success = true;
        return success;
    }

    /**
     * Notifies onSmsCodeDown with five arguments: a status (0 sent, 1 error, 3 picture check
     * needed), an error code, a description, a DynamicAuth or null, and whether the user is new,
     * which is the inverse of isUserExist. For uiAction 2 only the first PICCODE entry is sent. If
     * there is no such entry, or uiAction has another value, nothing is sent.
     */
    private void onSmsCodeEvent(AuthEvent.SendSmsEvent et) {
        if (et.uiAction == 0) {
            MLog.info(this, "Server send SMS(down) OK.");
            boolean newUser;
            Object[] args = new Object[5];
            args[0] = 0;
            args[1] = 0;
            args[2] = null;
            args[3] = null;
            if (et.isUserExist) {
                newUser = false;
            } else {
                newUser = true;
            }
            args[4] = newUser;
            notifyClients(IAuthClient.class, "onSmsCodeDown", args);
        } else if (et.uiAction == 1) {
            MLog.error(this, "Server send SMS(down) error,errCode=%d,desc=%s.", Integer.valueOf(et.errCode), et.description);
            boolean newUser;
            Object[] args = new Object[5];
            args[0] = 1;
            args[1] = et.errCode;
            args[2] = et.description;
            args[3] = null;
            if (et.isUserExist) {
                newUser = false;
            } else {
                newUser = true;
            }
            args[4] = newUser;
            notifyClients(IAuthClient.class, "onSmsCodeDown", args);
        } else if (et.uiAction == 2) {
            MLog.info(this, "onSmsCodeEvent,Server need NEXT_VERIFY");
            for (AuthEvent.NextVerify nv : et.nextVerifies) {
                if (nv.strategy == 1) {
                    MLog.info(this, "next verify: PICCODE");
                    DynamicAuth dynamicAuth = newDynamicAuth(nv);
                    Object[] args = new Object[5];
                    args[0] = 3;
                    args[1] = 0;
                    args[2] = null;
                    args[3] = dynamicAuth;
                    boolean newUser;
                    if (et.isUserExist) {
                        newUser = false;
                    } else {
                        newUser = true;
                    }
                    args[4] = newUser;
                    notifyClients(IAuthClient.class, "onSmsCodeDown", args);
                    return;
                }
            }
        }
    }

    /**
     * true only means the request was sent. The answer comes back as a CheckRegisterEvent and
     * reaches clients as onCheckMobileRegister.
     */
    @Override
    public boolean checkMobileRegister(String mobile) {
        boolean success = false;
        this.mCurrentReqSeq = AuthSDK.generateContext();
        AuthRequest.CheckRegisterReq auth = new AuthRequest.CheckRegisterReq(mobile, this.mCurrentReqSeq);
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = auth.marshall();
        int code = this.sdkLogin.sendRequest(req);
        if (code == 0) {
            MLog.info(this, "checkMobileRegister req OK");
            success = true;
        } else {
            MLog.warn(this, "checkMobileRegister req failed");
        }
        return success;
    }

    /**
     * true only means the request was sent. The answer comes back as a VerifySmsCodeEvent and
     * reaches clients as onVerifySmsCode.
     */
    @Override
    public boolean verifySmsCode(String mobile, String smsCode) {
        boolean success = false;
        this.mCurrentReqSeq = AuthSDK.generateContext();
        AuthRequest.VerifySmsCodeReq auth = new AuthRequest.VerifySmsCodeReq(mobile, smsCode, this.mCurrentReqSeq);
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = auth.marshall();
        int code = this.sdkLogin.sendRequest(req);
        if (code == 0) {
            MLog.info(this, "verifySmsCode req OK");
            success = true;
        } else {
            MLog.warn(this, "verifySmsCode req failed");
        }
        return success;
    }

    /**
     * Fills the account as Phone, with the mobile as name and the password hashed by
     * AuthSDK.getPasswdSha1, before sending, so the later success path saves them. It does not go
     * through loginInternal, so isReqLogin, the kickoff flag and the statistics sample are left as
     * they were.
     */
    @Override
    public boolean registerAndLogin(String mobile, String smsCode, String password) {
        boolean z = true;
        this.currentAccount.loginType = LoginType.Phone;
        this.currentAccount.name = mobile;
        this.currentAccount.encryptedPassword = AuthSDK.getPasswdSha1(password);
        LoginState preState = this.loginState;
        this.mCurrentReqSeq = AuthSDK.generateContext();
        AuthRequest.SmsRegloginReq auth = new AuthRequest.SmsRegloginReq(mobile, smsCode, this.currentAccount.encryptedPassword, this.mCurrentReqSeq);
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = auth.marshall();
        setAndNotifyStateChange(LoginState.Connecting);
        int retCode = this.sdkLogin.sendRequest(req);
        if (retCode == 0) {
            MLog.info(this, "send registerAndLogin request success.");
        } else {
            MLog.warn(this, "send registerAndLogin request failed,errCode=%d", retCode);
            setAndNotifyStateChange(preState);
            z = false;
        }
        return z;
    }

    /**
     * Acts only when a verify step is pending and no login has completed. It cancels the request
     * in flight, drops the verify step, and restores the stored account. currentAccount is
     * replaced even when that record does not allow auto login, in which case nothing is sent.
     */
    @Override
    public void AutoLoginIfNecessary() {
        if (this.mCurrentVerifyStrategy != 0 && !isLogined()) {
            MLog.info(this, "AutoLoginIfNecessary clear cached strategy");
            cancelRequest();
            clearVerifyStrategyCache();
            LastLoginAccountInfo last = this.db.getLastLoginAccount();
            if (last != null) {
                this.currentAccount = last;
                if (last.autoLogin && last.userId > 0) {
                    setAndNotifyStateChange(LoginState.Connecting);
                    MLog.info(this, "AutoLoginIfNecessary autologin");
                    autoLogin();
                }
            }
        }
    }

    @Override
    public LoginType getLoginType() {
        return this.currentAccount.loginType;
    }

    @Override
    public LoginState getLoginState() {
        return this.loginState;
    }

    /**
     * Defaults to a plain-text password that login will hash.
     */
    @Override
    public void login(String account, String password, LoginType type, UserInfo.OnlineState onlineState) {
        login(account, password, type, onlineState, false);
    }

    /**
     * Defaults to no third-party token and ThirdType.None.
     */
    @Override
    public void login(String account, String password, LoginType type, UserInfo.OnlineState onlineState, boolean isEncrypt) {
        login(account, password, type, onlineState, isEncrypt, null, ThirdType.None);
    }

    /**
     * An empty account or a null password returns with no state change and no callback. Otherwise
     * the account is reset and refilled. A plain password is hashed through
     * sdkLogin.getPasswdSha1, while isEncrypt true stores the password as given. thirdPartyLogin
     * passes an empty string with isEncrypt true.
     */
    @Override
    public void login(String account, String password, LoginType type, UserInfo.OnlineState onlineState, boolean isEncrypt, String thirdToken, ThirdType thirdType) {
        MLog.info(this, "login account=%s", account);
        if (StringUtils.isEmptyString(account) || password == null) {
            MLog.warn(this, "skip login,account is empty or password==null");
            return;
        }
        this.currentAccount.reset();
        setThirdPartyLoginType(thirdType);
        this.currentAccount.name = account;
        this.currentAccount.thirdPartyToken = thirdToken;
        this.currentAccount.thirdPartyType = thirdType;
        if (isEncrypt) {
            this.currentAccount.encryptedPassword = password;
        } else {
            this.currentAccount.encryptedPassword = new String(this.sdkLogin.getPasswdSha1(password));
        }
        this.currentAccount.onlineState = onlineState;
        loginInternal(type);
    }

    /**
     * Logs in with a mobile number and SMS code only; encryptedPassword keeps whatever value it
     * had. It uses the same Connecting-then-restore pattern as authInternal but skips
     * loginInternal.
     */
    @Override
    public boolean loginByMobileAndSms(String mobile, String smsCode) {
        boolean z = true;
        this.currentAccount.loginType = LoginType.Phone;
        this.currentAccount.name = mobile;
        LoginState preState = this.loginState;
        this.mCurrentReqSeq = AuthSDK.generateContext();
        AuthRequest.SmsRegloginReq auth = new AuthRequest.SmsRegloginReq(mobile, smsCode, this.mCurrentReqSeq);
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = auth.marshall();
        setAndNotifyStateChange(LoginState.Connecting);
        int retCode = this.sdkLogin.sendRequest(req);
        if (retCode == 0) {
            MLog.info(this, "send MobileAndSms login request success.");
        } else {
            MLog.warn(this, "send MobileAndSms login request failed,errCode=%d", retCode);
            setAndNotifyStateChange(preState);
            z = false;
        }
        return z;
    }

    /**
     * Takes the mobile as an argument instead of the account name and passes 1 where reqSmsDown
     * passes null. A failed send only returns false and does not touch the login state.
     */
    @Override
    public boolean reqServerSendSmsDown(String mobile) {
        boolean z = true;
        this.mCurrentReqSeq = AuthSDK.generateContext();
        AuthRequest.SendSmsReq auth = new AuthRequest.SendSmsReq(mobile, 1, 0, null, this.mCurrentReqSeq);
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = auth.marshall();
        int retCode = this.sdkLogin.sendRequest(req);
        if (retCode == 0) {
            MLog.info(this, "reqServerSendSmsDown request success.");
        } else {
            MLog.warn(this, "reqServerSendSmsDown request failed,errCode=%d", retCode);
            z = false;
        }
        return z;
    }

    /**
     * Copies the account into lastAccount first, then announces the change to uid 0 and resets it,
     * so getLastLogoutAccount can still return it. The stored record keeps the account but loses
     * auto login. Local state changes and notifications happen before the SDK logout request is
     * sent, and that send's result is ignored.
     */
    @Override
    public void logout() {
        MLog.info(this, "logout account: " + this.currentAccount.name);
        this.lastAccount = new LastLoginAccountInfo(this.currentAccount);
        onLoginAccountChanged(this.currentAccount.userId, 0);
        this.currentAccount.reset();
        clearVerifyStrategyCache();
        LastLoginAccountInfo lastLogin = this.db.getLastLoginAccount();
        if (lastLogin != null) {
            lastLogin.autoLogin = false;
            this.db.updateLastLoginAccount(lastLogin);
        }
        setAndNotifyStateChange(LoginState.NotLogin);
        CoreFactory.getCore(ISubscribeCore.class).updateBookAnchorLivingTipsShowState(false);
        notifyClients(IAuthClient.class, "onLogout");
        CoreManager.getImLoginCore().logout();
        BasicConfig.getInstance().removePrivateCacheClient();
        LoginRequest.LoginReqLogout req = new LoginRequest.LoginReqLogout();
        this.sdkLogin.sendRequest(req);
        StatisticService.instance().get(LoginSampling.class).cancle();
        loginDayCount = 0;
        this.isReqLogin = false;
    }

    /**
     * HTTP query with platform-specific parameters. QQ and WECHAT add endtype=web, MI sends no app
     * key, and other types send only uid and token. The response and errors go straight to the
     * caller's listeners.
     */
    @Override
    public void sendReqToGetYYAccount(String thirdUserId, String thirdToken, ThirdType thirdType, ResponseListener<String> successListener, ResponseErrorListener errorListener) {
        RequestParam param = new DefaultRequestParam();
        param.put(UID, thirdUserId);
        param.put(TOKENID, thirdToken);
        if (thirdType.equals(ThirdType.SINA)) {
            param.put(UDB_APPID, SINA_UDB_APPID);
            param.put(SOURCE, SOURCE_SINA);
            param.put(SUB_SYS, "weibo");
            param.put(APPKEY, SINA_SIGN_APPKEY);
        } else if (thirdType.equals(ThirdType.QQ)) {
            param.put(UDB_APPID, QQ_UDB_APPID);
            param.put(SOURCE, SOURCE_QQ);
            param.put(SUB_SYS, QQ_SUB_SYS);
            param.put(APPKEY, QQ_SIGN_APPKEY);
            param.put("endtype", "web");
        } else if (thirdType.equals(ThirdType.WECHAT)) {
            param.put(UDB_APPID, WECHAT_UDB_APPID);
            param.put(SOURCE, SOURCE_WECHAT);
            param.put(SUB_SYS, WECHAT_SUB_SYS);
            param.put(APPKEY, WECHAT_SIGN_APPKEY);
            param.put("endtype", "web");
        } else if (thirdType.equals(ThirdType.MI)) {
            param.put(UDB_APPID, XIAOMI_UDB_APPID);
            param.put(SOURCE, "xiaomi");
            param.put(SUB_SYS, XIAOMI_SUB_SYS);
        }
        RequestManager.instance().submitStringQueryRequest(UriProvider.THIRD_LOGIN_URL, param, successListener, errorListener);
    }

    /**
     * Starts by appending "&", so the base URL is expected to already carry a query string. Only
     * SINA and QQ add platform parameters; for other types the URL ends with a trailing "&".
     */
    @Override
    public String getThirdLoginBinderUrl(String thirdUserId, String thirdToken, ThirdType thirdType) {
        StringBuilder url = new StringBuilder(UriProvider.THIRD_LOGIN_BINDER_URL);
        url.append("&").append(CALLBACK_URL_KEY).append("=").append(CALLBACK_URL).append("&").append(TOKENID).append("=").append(thirdToken).append("&").append(UID).append("=").append(thirdUserId).append("&");
        if (thirdType.equals(ThirdType.SINA)) {
            url.append("source").append("=").append(SOURCE_SINA).append("&").append(SUB_SYS).append("=").append("weibo").append("&").append(UDB_APPID).append("=").append(SINA_UDB_APPID).append("&").append(APPKEY).append("=").append(SINA_SIGN_APPKEY);
        } else if (thirdType.equals(ThirdType.QQ)) {
            url.append("source").append("=").append(SOURCE_QQ).append("&").append(SUB_SYS).append("=").append("weibo").append("&").append(UDB_APPID).append("=").append(QQ_UDB_APPID).append("&").append(APPKEY).append("=").append(QQ_SIGN_APPKEY);
        }
        return url.toString();
    }

    /**
     * Sends only a check request. The anonymous flag is set later, when an AnonymousEvent reaches
     * onAuthRes.
     */
    @Override
    public void anonymousLogin() {
        LoginRequest.LoginCheckLoginStopped req;
        MLog.info(this, "start anonymousLogin");
        req = new LoginRequest.LoginCheckLoginStopped();
        this.sdkLogin.sendRequest(req);
    }

    @Override
    public void thirdPartyLogin(String thirdUid, String thirdToken, ThirdType type) {
        thirdPartyLogin(thirdUid, thirdToken, type, UserInfo.OnlineState.Online);
    }

    /**
     * Goes through the common login path with the third-party uid as account name. The token is
     * kept in currentAccount for authInternalByThirdParty.
     */
    @Override
    public void thirdPartyLogin(String thirdUid, String thirdToken, ThirdType type, UserInfo.OnlineState onlineState) {
        MLog.info(this, "3rd Party login,thirdUid=%s,ThirdType=%s,onlineState=%s", thirdUid, type, onlineState);
        login(thirdUid, "", LoginType.ThirParty, onlineState, true, thirdToken, type);
    }

    @Override
    public long getUserId() {
        return this.currentAccount.userId;
    }

    /**
     * Reads row 1 of the SDK's login-info table and returns its uid. It returns -1 when the
     * database, table or row is missing, or when anything is thrown.
     */
    @Override
    public long getAnoymousUid() {
        long uid = -1;
        try {
            IDatabase db = DCHelper.openOrCreateDatabase(0);
            if (db != null) {
                ITable table = db.getTable(ProtoTable.TABLE_ID.E_TBL_LOGINUINFO.ordinal());
                if (table != null) {
                    IRow row = table.getRow(1);
                    if (row != null) {
                        Uint32 uint32 = new Uint32(row.getInt32(ProtoTable.LOGINUINFO.dwUid.ordinal()));
                        uid = uint32.longValue();
                    }
                }
            }
        } catch (Throwable throwable) {
            MLog.error(this, throwable);
        }
        MLog.info(this, "getAnoymousUid uid=%d", uid);
        return uid;
    }

    @Override
    public boolean isNewUser() {
        return this.isNewUser;
    }

    @Override
    public String getTicket() {
        return this.ticket;
    }

    @Override
    public String getImPassword() {
        return this.imLoginPassword;
    }

    /**
     * Notifies only on a real change, so repeated Connecting calls send a single
     * onLoginStateChange.
     */
    private void setAndNotifyStateChange(LoginState state) {
        if (this.loginState != state) {
            MLog.info(this, "login state change from " + this.loginState + " to " + state);
            this.loginState = state;
            notifyClients(IAuthClient.class, "onLoginStateChange", state);
        }
    }

    /**
     * The stored kickoff flag blocks auto login and resets the in-memory account; only
     * loginInternal clears that flag. With a positive uid the current account is reused; otherwise
     * the stored record is loaded. With neither, nothing is sent.
     */
    @Override
    public void autoLogin() {
        if (CommonPref.instance().getBoolean(HAS_BEEN_KICKOFF, false)) {
            MLog.info(this, "user " + this.currentAccount.name + " uid " + this.currentAccount.userId + " has been kickoff, do not autologin, currentAccount going to reset");
            this.currentAccount.reset();
            return;
        }
        AccountInfo info;
        MLog.info(this, "autoLogin name=%s,userId=%d", this.currentAccount.name, this.currentAccount.userId);
        if (this.currentAccount.userId > 0) {
            relogin(this.currentAccount);
        } else {
            info = this.db.getLastLoginAccount();
            if (info != null) {
                this.currentAccount = info;
                relogin(this.currentAccount);
            }
        }
    }

    /**
     * Picks credit login when AuthSDK holds a credit for the uid, otherwise password login. With
     * neither, the state goes to Connecting and then Failed with code -1, so clients see a failure
     * rather than silence. A null info or an empty name does nothing.
     */
    @Override
    public void relogin(AccountInfo info) {
        if (info != null && !StringUtils.isEmptyString(info.name)) {
            if (!StringUtils.isEmptyString(AuthSDK.getCredit(String.valueOf(info.userId)))) {
                MLog.info(this, "Credit relogin account=%s", info.name);
                setThirdPartyLoginType(info.thirdPartyType);
                this.currentAccount = new AccountInfo(info);
                loginInternal(LoginType.Credit);
            } else if (StringUtils.isEmptyString(info.encryptedPassword)) {
                setAndNotifyStateChange(LoginState.Connecting);
                MLog.warn(this, "no credit and no password login");
                onLoginFail(new CoreError(CoreError.Domain.Auth, -1, "请输入帐号密码重新登录"));
            } else {
                MLog.info(this, "Password relogin account=%s", info.name);
                setThirdPartyLoginType(info.thirdPartyType);
                this.currentAccount = new AccountInfo(info);
                loginInternal(LoginType.Passport);
            }
        }
    }

    /**
     * The login time is stamped before the record is saved, so the saved LastLoginAccountInfo
     * carries it. Clients get onLoginSucceed only after Logined is set and the record is saved,
     * and the IM login and report follow after that.
     */
    private void onLoginSucceed() {
        MLog.info(this, "account=%s,uid=%d login succeeded", this.currentAccount.name, this.currentAccount.userId);
        onAnonymousLogin(false);
        setAndNotifyStateChange(LoginState.Logined);
        BasicConfig.getInstance().registerPrivateCacheClient(this.currentAccount.userId);
        this.currentAccount.loginTime = new Date().getTime();
        CoreManager.getCore(IChannelOutCore.class).requestFavorChannelList(true);
        CoreManager.getUserCore().requestDetailUserInfo(this.currentAccount.userId, true);
        this.db.saveLastLoginAccount(new LastLoginAccountInfo(this.currentAccount));
        this.lastAccount.reset();
        notifyClients(IAuthClient.class, "onLoginSucceed", this.currentAccount.userId);
        CoreManager.getImLoginCore().notifyByLoginIm(this.currentAccount.userId);
        sendMPLoginReport(this.currentAccount.userId);
        CoreManager.getLoginNotifyCore().requestUid();
    }

    /**
     * Every successful login also calls this with false, so clients get
     * onLoginAccountOnAnonymous(false) each time.
     */
    private void onAnonymousLogin(boolean onAnonymousLogin) {
        MLog.info(this, "onAnonymousLogin=%s,currentAccount.userId=%d", onAnonymousLogin, this.currentAccount.userId);
        if (onAnonymousLogin) {
            this.isAnoymous = true;
            CoreFactory.getCore(IHiidoStatisticCore.class).sendSjyyinfoStatistic(this.currentAccount.userId, 3, null, null);
        } else {
            this.isAnoymous = false;
        }
        notifyClients(IAuthClient.class, "onLoginAccountOnAnonymous", onAnonymousLogin);
    }

    /**
     * Acts only when the stored record belongs to the current account name. clearDB true, used for
     * kickoff reason 12, also removes the account and its credit through deleteAccount. Either
     * way, auto login is turned off on the record.
     */
    private void deleteLoginRecord(boolean clearDB) {
        LastLoginAccountInfo lastLogin = this.db.getLastLoginAccount();
        if (lastLogin != null && lastLogin.name != null && lastLogin.name.equals(this.currentAccount.name)) {
            MLog.info(this, "deleteLoginRecord to deleteAccount");
            if (clearDB) {
                deleteAccount(lastLogin);
            }
            lastLogin.autoLogin = false;
            this.db.updateLastLoginAccount(lastLogin);
        }
    }

    private void unAutoLogin() {
        LastLoginAccountInfo lastLogin = this.db.getLastLoginAccount();
        if (lastLogin != null && lastLogin.name.equals(this.currentAccount.name)) {
            MLog.info(this, "unAutoLogin");
            lastLogin.autoLogin = false;
            this.db.updateLastLoginAccount(lastLogin);
        }
    }

    private void onLoginAccountChanged(long oldUid, long newUid) {
        MLog.info(this, "onLoginAccountChanged. oldUid=%d,newUid=%d", oldUid, newUid);
        notifyClients(IAuthClient.class, "onLoginAccountChanged", oldUid, newUid);
    }

    /**
     * Sets Failed, then notifies with the error and the third-party type. The account is not
     * cleared, so a retry can reuse it.
     */
    private void onLoginFail(CoreError err) {
        MLog.warn(this, "account=%s,uid=%d,thirdPartyType=%s login failed with code=%d,desc=%s", this.currentAccount.name, this.currentAccount.userId, this.currentAccount.thirdPartyType, err.code, err.message);
        setAndNotifyStateChange(LoginState.Failed);
        Object[] args = new Object[2];
        args[0] = err;
        args[1] = this.currentAccount.thirdPartyType;
        notifyClients(IAuthClient.class, "onLoginFail", args);
    }

    /**
     * Resends the stored kickoff reason on each call until responseKickoff acknowledges it.
     */
    @Override
    public void checkNotifyKickoff() {
        if (!this.hasNotifyKickoff) {
            MLog.warn(this, "checkNotifyKickoff account " + this.currentAccount.name + " is kicked off");
            setAndNotifyStateChange(LoginState.NotLogin);
            notifyClients(IAuthClient.class, "onKickOff", this.strReason, this.uReason);
        }
    }

    @Override
    public void responseKickoff() {
        MLog.warn(this, "responseKickoff");
        this.hasNotifyKickoff = true;
    }

    /**
     * Reason 12 removes the stored account. Any other reason writes the kickoff flag and uid to
     * prefs, so autoLogin refuses until the next explicit login. The uid is read through getUserId
     * before the reset below clears it.
     */
    private void onKickOff(byte[] strReason, int uReason) {
        this.uReason = uReason;
        this.strReason = strReason;
        MLog.warn(this, "account " + this.currentAccount.name + " is kicked off");
        if (uReason == 12) {
            deleteLoginRecord(true);
            MLog.info(this, "onKickOff to deleteAccount");
        } else {
            CommonPref.instance().putBoolean(HAS_BEEN_KICKOFF, true);
            CommonPref.instance().putLong("userId", CoreManager.getAuthCore().getUserId());
        }
        this.currentAccount.reset();
        setAndNotifyStateChange(LoginState.NotLogin);
        notifyClients(IAuthClient.class, "onKickOff", strReason, uReason);
        CoreFactory.getCore(ISubscribeCore.class).updateBookAnchorLivingTipsShowState(false);
    }

    /**
     * Records the strategy first so that a failed reply is matched in notifyNextVerifyFailed, then
     * resends the password login carrying the token.
     */
    @Override
    public void VerifyDynamicToken(int strategy, String token) {
        this.mCurrentVerifyStrategy = strategy;
        authInternal(strategy, token);
    }

    /**
     * Sends the current name and hashed password with a timeout of 5, in whatever unit AuthRequest
     * uses. true only means the request was sent.
     */
    @Override
    public boolean checkUpSms() {
        boolean success = true;
        this.mCurrentReqSeq = AuthSDK.generateContext();
        AuthRequest.CheckSmsUpReq auth = new AuthRequest.CheckSmsUpReq(this.currentAccount.name, this.currentAccount.encryptedPassword, this.mCurrentReqSeq);
        auth.timeout = 5;
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = auth.marshall();
        int retCode = this.sdkLogin.sendRequest(req);
        if (retCode == 0) {
            MLog.info(this, "send CheckSmsUpReq OK.");
        } else {
            MLog.warn(this, "send CheckSmsUpReq failed,errCode=%d", retCode);
            success = false;
        }
        return success;
    }

    /**
     * Cancels only the latest context, so earlier requests are not cancelled. Before any request,
     * the context is the empty string.
     */
    @Override
    public boolean cancelRequest() {
        boolean z = true;
        AuthRequest.CancelReq cancelReq = new AuthRequest.CancelReq(this.mCurrentReqSeq);
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = cancelReq.marshall();
        int retCode = this.sdkLogin.sendRequest(req);
        if (retCode == 0) {
            MLog.info(this, "send cancelRequest(%s) OK", this.mCurrentReqSeq);
        } else {
            MLog.warn(this, "send cancelRequest(%s) fail, retCode=%d", this.mCurrentReqSeq, retCode);
            z = false;
        }
        return z;
    }

    /**
     * Sends strategy 1 without setting mCurrentVerifyStrategy, so error matching relies on
     * notifyNextVerifies having already set it to 1.
     */
    @Override
    public boolean VerifyPicCode(String inputedPicCode) {
        return authInternal(1, inputedPicCode);
    }

    /**
     * The reply comes back as a RefreshPicEvent and reaches clients as onRefreshPicCode.
     */
    @Override
    public boolean refreshPicCode() {
        boolean success = false;
        this.mCurrentReqSeq = AuthSDK.generateContext();
        AuthRequest.RefreshPicReq auth = new AuthRequest.RefreshPicReq(this.currentAccount.name, this.mCurrentReqSeq);
        LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
        req.mAuthData = auth.marshall();
        int ret = this.sdkLogin.sendRequest(req);
        if (ret == 0) {
            MLog.info(this, "Req refresh pic code OK");
            success = true;
        } else {
            MLog.warn(this, "Req refresh pic code failed");
        }
        return success;
    }

    /**
     * Fire and forget: the send's return code is ignored.
     */
    @Override
    public void transmitDataViaSignalTunel(String dstSrvName, int uri, byte[] payload) {
        MLog.info(this, "onTransmitData transmitDataViaSignalTunel, dstSrvName=" + dstSrvName + ", uri=" + uri);
        LoginRequest.TransmitDataViaSignalTunel req = new LoginRequest.TransmitDataViaSignalTunel(dstSrvName, true, uri, payload);
        this.sdkLogin.sendRequest(req);
    }

    private void dealMPRequest(byte[] bytes) {
        if (bytes != null) {
            Unpack unpack = new Unpack(bytes);
            MLog.debug(this, "bytes:" + unpack.toString());
            Uint32 length = unpack.popUint32();
            unpack.popUint32();
            unpack.popUint16();
            Uint32 commandType = unpack.popUint32();
            String request = unpack.popString();
            MLog.debug(this, "dealMPRequest commandType=" + commandType + ", request=" + request + ", length=" + length);
            String result = " ";
            MLog.debug(this, "dealMPRequest result = " + result);
            Pack pack = new Pack();
            pack.push(commandType);
            pack.push(result);
            transmitDataViaSignalTunel("udbsafe.result", MP_Result, pack.toBytes());
        }
    }

    /**
     * The pack is filled inside the scheduled task and read only after it posts back to the main
     * looper, so it is complete before toBytes runs. Fields go in this order: client type 1,
     * device id, uid, local IP, then the time in milliseconds.
     */
    private void sendMPLoginReport(final long uid) {
        final Pack pack = new Pack();
        final Context context = BasicConfig.getInstance().getAppContext();
        final SafeDispatchHandler dispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());
        // build the report off the main thread, then send it from the main looper
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                Uint32 clientType = new Uint32(1);
                String deviceID = TelephonyUtils.getImei(context);
                Uint64 yyuid = new Uint64(uid);
                String clientIP = NetworkUtils.getLocalIpAddress();
                Uint64 timeStamp = new Uint64(System.currentTimeMillis());
                pack.push(clientType);
                pack.push(deviceID);
                pack.push(yyuid);
                pack.push(clientIP);
                pack.push(timeStamp);
                MLog.debug(this, "sendMPLoginReport yyuid=%d, clientIP=%s", yyuid.longValue(), clientIP);
                dispatchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AuthCoreImpl.this.transmitDataViaSignalTunel("udbsafe.report", MP_Login, pack.toBytes());
                    }
                }, 0);
            }
        }, 0);
    }

    /**
     * true whenever a uid is held, whatever the link or login state.
     */
    @Override
    public boolean isDisconnectButHaveLogined() {
        return this.currentAccount.userId > 0;
    }

    /**
     * Needs both the Logined state and a login type, so a reset account never counts as logged in.
     */
    @Override
    public boolean isLogined() {
        return this.loginState == LoginState.Logined && this.currentAccount.loginType != LoginType.None;
    }

    @Override
    public void setCurrentAccountState(UserInfo.OnlineState state) {
        if (this.currentAccount != null) {
            this.currentAccount.onlineState = state;
        }
    }

    /**
     * Prefers a fresh record built from the live account and falls back to the DB when no uid is
     * held.
     */
    @Override
    public LastLoginAccountInfo getLastLoginAccount() {
        if (this.currentAccount == null || this.currentAccount.userId <= 0) {
            return this.db.getLastLoginAccount();
        }
        return new LastLoginAccountInfo(this.currentAccount);
    }

    @Override
    public void clearLastLoginAccount() {
        this.db.clearLastLoginAccount();
    }

    /**
     * Ignored when no uid is held. Only iconUrl is copied into the live account, but the whole
     * given record is saved.
     */
    @Override
    public void saveLastLoginAccount(LastLoginAccountInfo account) {
        if (this.currentAccount != null && this.currentAccount.userId > 0) {
            this.currentAccount.iconUrl = account.iconUrl;
            this.db.saveLastLoginAccount(account);
        }
    }

    /**
     * Returns the account copied by logout, or the DB record when logout has not run or that copy
     * has no uid.
     */
    @Override
    public AccountInfo getLastLogoutAccount() {
        if (this.lastAccount == null || this.lastAccount.userId <= 0) {
            return this.db.getLastLoginAccount();
        }
        return new AccountInfo(this.lastAccount);
    }

    @Override
    public void requestAllAccounts() {
        this.db.queryAllAccounts();
    }

    /**
     * If the named account is the one in use and the state is not NotLogin, a copy is taken and
     * logout runs first. Then the record and the credit for its uid are removed.
     */
    @Override
    public void deleteAccount(AccountInfo info) {
        AccountInfo newInfo = info;
        if (!(this.currentAccount == null || info == null || this.loginState == LoginState.NotLogin || StringUtils.isEmptyString(info.name) || StringUtils.isEmptyString(this.currentAccount.name) || !info.name.equals(this.currentAccount.name))) {
            newInfo = new AccountInfo(info);
            logout();
        }
        this.db.deleteAccount(newInfo);
        if (newInfo != null) {
            AuthSDK.clearCredit(String.valueOf(newInfo.userId));
        }
    }

    /**
     * Exactly one of accounts or error is passed on, and the error's domain is set to Auth first.
     */
    @Override
    public void onQueryAllAccounts(List<AccountInfo> accounts, CoreError error) {
        if (error == null) {
            notifyClients(IAuthClient.class, "onRequestAllAccounts", accounts, null);
            return;
        }
        error.domain = CoreError.Domain.Auth;
        notifyClients(IAuthClient.class, "onRequestAllAccounts", null, error);
    }

    @Override
    public String getLoginIp() {
        return this.ip;
    }

    @Override
    public String getLoginPort() {
        return this.port;
    }

    // the lowest byte holds the first octet
    private String ipIntToIpStr(long ip) {
        // Example: 0x0100007F gives 127.0.0.1.
        return (255 & ip) + "." + ((ip >> 8) & 255) + "." + ((ip >> 16) & 255) + "." + ((ip >> 24) & 255);
    }

    @Override
    public String getCookie() {
        return this.cookie;
    }

    @Override
    public String getAccountName() {
        return this.currentAccount.name;
    }

    @Override
    public boolean isAnoymousLogined() {
        return this.isAnoymous;
    }

    @Override
    public String getPassport() {
        return this.currentAccount.passport;
    }

    @Override
    public void setThirdPartyLoginType(ThirdType thirdType) {
        this.thirdType = thirdType;
    }

    @Override
    public ThirdType getThirdPartyLoginType() {
        return this.thirdType;
    }

    /**
     * Result 0 means success; counts for any uid other than the current one are dropped.
     */
    @Override
    public void onQueryLoginDay(int result, int count, long uid) {
        if (result == 0) {
            MLog.debug(this, "onQueryLoginDay ----- count:" + count + " uid:" + uid);
            if (CoreManager.getAuthCore().getUserId() == uid) {
                loginDayCount = count;
                return;
            }
            return;
        }
        MLog.debug(this, "onQueryLoginDay fail");
    }

    /**
     * A uid of 0, or 2000000000 and above, counts as anonymous; for example 1999999999 does not.
     */
    @Override
    public boolean isAnonymousUser(long uid) {
        if (uid >= 2000000000 || uid == 0) {
            return true;
        }
        return false;
    }

    /**
     * Does not stop the request. It samples failure 1002 when the network is available and sets
     * the flag so that sendStatistics skips the next failure.
     */
    @Override
    public void cancelLogin() {
        MLog.info(this, "cancelLogin");
        this.isLoginCancelled = true;
        if (NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
            StatisticService.instance().get(LoginSampling.class).responseReceivedWhenLogin(false, 1002, 0);
        } else {
            StatisticService.instance().get(LoginSampling.class).cancle();
        }
    }

    /**
     * The send's return code is ignored.
     */
    @Override
    public void sendAppStatusReq(boolean foreground) {
        this.sdkLogin.sendRequest(new LoginRequest.AppStatusReq(foreground));
    }

    /**
     * Returns an empty string for None and any other type. WECHAT maps to "qq", the same value as
     * SOURCE_WECHAT.
     */
    public static String getSource(ThirdType thirdType) {
        if (thirdType == ThirdType.SINA) {
            return SOURCE_SINA;
        }
        if (thirdType == ThirdType.QQ) {
            return SOURCE_QQ;
        }
        if (thirdType == ThirdType.WECHAT) {
            return "qq";
        }
        if (thirdType == ThirdType.MI) {
            return SOURCE_XIAOMI;
        }
        return "";
    }

    /**
     * SINA and QQ both map to "weibo"; other unmatched types give an empty string.
     */
    public static String getSubSource(ThirdType thirdType) {
        if (thirdType == ThirdType.SINA) {
            return "weibo";
        }
        if (thirdType == ThirdType.QQ) {
            return "weibo";
        }
        if (thirdType == ThirdType.WECHAT) {
            return WECHAT_SUB_SYS;
        }
        if (thirdType == ThirdType.MI) {
            return XIAOMI_SUB_SYS;
        }
        return "";
    }

    /**
     * Returns the UDB app id for each platform, which authInternalByThirdParty puts into
     * thirdAppkey; unmatched types give an empty string.
     */
    public static String getAppKey(ThirdType thirdType) {
        if (thirdType == ThirdType.SINA) {
            return SINA_UDB_APPID;
        }
        if (thirdType == ThirdType.QQ) {
            return QQ_UDB_APPID;
        }
        if (thirdType == ThirdType.WECHAT) {
            return WECHAT_UDB_APPID;
        }
        if (thirdType == ThirdType.MI) {
            return XIAOMI_UDB_APPID;
        }
        return "";
    }
}
