/*
 * Tracks one user's login session across the account SDK reached through UdbClient and the
 * long-lived IM push connection. When the SDK reports success, onUdbLoginSucceed loads or fetches
 * the user profile, stores it, copies the SDK cookie into the WebView and then logs into the push
 * server with a one-time ticket. Push replies are matched to waiting requests by request id
 * through TaskDispatcher. Login state, uid, profile and session key live in atomic fields, are
 * persisted through ImPreferences, and are cleared together by setUnLogin, which the logout,
 * kickout and failure paths call before posting LoginStateEvent on EventBus.
 */
package com.duowan.imbox.lorlator;

import MDW.UserId;
import MDW.UserProfile;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.Address;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.core.ConnectManager;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.event.ConnectStateEvent;
import com.duowan.imbox.event.KickoutEvent;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.event.OpenFillUserInfoEvent;
import com.duowan.imbox.gen.Comm.ErrorLog;
import com.duowan.imbox.gen.Comm.LaunchRsp;
import com.duowan.imbox.gen.Comm.PushCmdC2S_LoginReq;
import com.duowan.imbox.gen.Comm.PushCmdC2S_LogoutReq;
import com.duowan.imbox.gen.Comm.PushCmdS2C_Kickout;
import com.duowan.imbox.gen.Comm.PushCmdS2C_LoginRsp;
import com.duowan.imbox.gen.Comm.PushCmdS2C_LogoutRsp;
import com.duowan.imbox.gen.Comm.ServerControlFlag;
import com.duowan.imbox.model.BaseModel;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.task.RequestTask;
import com.duowan.imbox.task.TaskDispatcher;
import com.duowan.imbox.task.TaskType;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.imbox.wup.WupCallback;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.proto.ProDoErrorReport;
import com.duowan.imbox.wup.proto.ProDoLaunch;
import com.duowan.imbox.wup.proto.ProGetUserInfo;
import com.duowan.imbox.wup.proto.ProLoginEx;
import com.duowan.taf.jce.JceInputStream;
import com.yy.mobile.ui.login.LianYunLogin;
import com.yy.udbauth.AuthSDK;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class SimpleLoginModel extends BaseModel {

    private static final String UDB_FAIL_CALLBACK_FLAG = "@@@@";
    private static final String UDB_FAIL_LOG_SPLIT_FLAG = "##";

    /**
     * Seven days in milliseconds (604,800,000); clearWebViewLoginCookie uses it to date expiry
     * cookies that far in the past.
     */
    private static final long SHORT_LOGIN_INTERVAL = 7 * 24 * 3600 * 1000L;

    public static final String UDB_APP_ID = "YOUR_UDB_APP_ID";
    /**
     * Seconds to wait for a push login reply; imLogin multiplies it by 1000, giving a 70,000 ms
     * timeout.
     */
    public static final int UDB_TASK_WAIT_TIME = 70;

    /**
     * Shared counter for login and logout requests; each request takes the next value, and
     * onReceive hands replies back to TaskDispatcher under the same id.
     */
    private AtomicInteger requestId = new AtomicInteger(0);
    private AtomicReference<LoginModel.LoginState> loginState = new AtomicReference<LoginModel.LoginState>(LoginModel.LoginState.NONE);
    private AtomicReference<UserProfile> userProfile = new AtomicReference<UserProfile>();
    private AtomicLong yyuid = new AtomicLong(-1);
    /**
     * Holds a uid whose server profile has yyuid 0 (the fill-user-info case in loginAfterUdb), so
     * getUserId can still build credentials while yyuid stays -1.
     */
    private AtomicLong tmpYYuid = new AtomicLong(-1);
    private AtomicReference<String> sessionKey = new AtomicReference<String>();

    /**
     * Serialises the SDK-success flow, logout and the channel-down transition so their reads and
     * writes of loginState do not interleave.
     */
    private Object loginLock = new Object();
    private String deviceId = null;

    private ServerControlFlag controlFlag;

    /**
     * Every login cookie is written to each of these seven host domains, and clearing writes the
     * same domains.
     */
    private static List<String> cookieHosts = new ArrayList<String>();
    static {
        cookieHosts.add(".alpha.example");
        cookieHosts.add(".beta.example");
        cookieHosts.add(".gamma.example");
        cookieHosts.add(".delta.example");
        cookieHosts.add(".epsilon.example");
        cookieHosts.add(".zeta.example");
        cookieHosts.add(".eta.example");
    }

    /**
     * Restores a saved session without contacting the server: with auto-login on and a stored
     * profile whose yyuid is positive, the database is opened for that uid and the state starts as
     * OFFLINE. Otherwise the state is NONE and auto-login is switched off.
     */
    public SimpleLoginModel() {
        EventBus.getDefault().register(this);
        boolean autoLogin = ImPreferences.isAutoLogin();
        UserProfile user = ImPreferences.getLastLoginUser();
        if (autoLogin && user != null && user.tUserBase != null && user.tUserBase.yyuid > 0) {
            ImDBManager.getInstance().init(user.tUserBase.yyuid);
            loginState.set(LoginModel.LoginState.OFFLINE);
            yyuid.set(user.tUserBase.yyuid);
            userProfile.set(user);
        } else {
            loginState.set(LoginModel.LoginState.NONE);
            yyuid.set(-1);
            ImPreferences.setAutoLogin(false);
        }
    }

    /**
     * Runs only when ImClient reports a login; a STATE_RELOGIN connection event then repeats the
     * full push logout and login in imLogin.
     */
    public void onEvent(ConnectStateEvent event) {
        if (ImClient.isLogin()) {
            int state = event.getState();
            if (state == ConnectStateEvent.STATE_RELOGIN) {
                imLogin();
            }
        }
    }

    public LoginModel.LoginState getLoginState() {
        return loginState.get();
    }

    public UserProfile getUserProfile() {
        return userProfile.get();
    }

    /**
     * Builds request credentials. With uid 0 or -1 it falls back to tmpYYuid, and token, session
     * key, profile fields and device id are only filled for a positive uid. Any exception leaves
     * the fields filled so far and still returns the object.
     */
    public UserId getUserId() {
        UserId ui = new UserId();
        ui.yyuid = yyuid.get();
        if (ui.yyuid <= 0) {
            ui.yyuid = tmpYYuid.get();
        }
        ui.sBoxUA = CommonUtils.getBoxUA();
        try {
            if (ui.yyuid > 0) {
                ui.vToken = getLocalTicket();
                ui.sSessionKey = sessionKey.get();
                UserProfile up = getUserProfile();
                if (up != null && up.tUserBase != null) {
                    ui.yyNumber = up.tUserBase.yyNumber;
                    ui.sDWUserName = up.tUserBase.sDWUserName;
                }
                ui.sDeviceId = getDevicesId();
            }
        } catch (Exception e) {
        }
        return ui;
    }

    /**
     * Same as getUserId() but for a given uid, with profile fields read from preferences; a
     * missing stored profile throws inside the try, so yyNumber and sDWUserName stay unset.
     */
    public UserId getUserId(long mYyuid) {
        UserId ui = new UserId();
        ui.sBoxUA = CommonUtils.getBoxUA();
        ui.yyuid = mYyuid;
        if (mYyuid > 0) {
            try {
                ui.vToken = getLocalTicket();
                ui.sSessionKey = sessionKey.get();
                ui.sDeviceId = getDevicesId();
                UserProfile up = ImPreferences.getUserProfile(mYyuid);
                ui.yyNumber = up.tUserBase.yyNumber;
                ui.sDWUserName = up.tUserBase.sDWUserName;
            } catch (Exception e) {
            }
        }
        return ui;
    }

    /**
     * A null one-time password from AuthSDK becomes an empty byte array, so callers always get a
     * non-null ticket.
     */
    public byte[] getLocalTicket() {
        String ticket = AuthSDK.getOTP(UDB_APP_ID);
        if (ticket == null)
            ticket = "";
        return ticket.getBytes();
    }

    public long getYYuid() {
        return yyuid.get();
    }

    /**
     * Keyed by request name; only "getUserInfo" is used, holding the last successful refresh time
     * in milliseconds, or 0 after logout.
     */
    private Map<String,Long> lastRefreshTimeMap = new HashMap<String,Long>();
    /**
     * Refreshes the logged-in profile from the server at most every 12 hours (43,200,000 ms). With
     * no entry the last time counts as 0, so the first call always fetches. The time is stored
     * only after resetLocalUserInfo accepts the result, so a failed fetch is retried on the next
     * call.
     */
    private synchronized void refreshUserInfo() {
        long mYyuid = ImClient.getYYuid();
        if (mYyuid < 0) {
            return;
        }
        UserProfile prof = ImPreferences.getUserProfile(mYyuid);
        if (prof == null || prof.tUserBase == null || prof.tUserBase.yyuid <= 0) {
            return;
        }
        long currTime = System.currentTimeMillis();
        long lastRefreshTime = 0;
        if (lastRefreshTimeMap.get("getUserInfo") != null) {
            lastRefreshTime = lastRefreshTimeMap.get("getUserInfo");
        }
        if (currTime - lastRefreshTime < 12 * 3600 * 1000) {
            return;
        }
        ProGetUserInfo proGetOtherUserInfo = new ProGetUserInfo(mYyuid);
        // postPacket is called without a callback and the result is read straight after it, so
        // this call blocks the caller until the request finishes.
        WupMaster.postPacket(proGetOtherUserInfo);
        UserProfile userProfile = proGetOtherUserInfo.getHandleResult();
        if (userProfile == null || userProfile.tUserBase == null || userProfile.tUserBase.yyuid <= 0) {
            return;
        }
        resetLocalUserInfo(userProfile);
        lastRefreshTimeMap.put("getUserInfo", currTime);
    }

    /**
     * Accepts only a profile with a positive yyuid that matches the current ImClient uid, then
     * saves it as the last login user and the cached profile. When the cached profile has a
     * non-empty nickname, its sDWUserName is copied over the incoming one first.
     */
    public boolean resetLocalUserInfo(UserProfile userProfile) {
        if (userProfile == null || userProfile.tUserBase == null || userProfile.tUserBase.yyuid <= 0) {
            return false;
        }
        UserProfile oldProfile = getUserProfile();
        if (oldProfile != null && oldProfile.tUserBase != null && !TextUtils.isEmpty(oldProfile.tUserBase.sNickName)) {
            userProfile.tUserBase.sDWUserName = oldProfile.tUserBase.sDWUserName;
        }
        long mYyuid = userProfile.tUserBase.yyuid;
        if (mYyuid == ImClient.getYYuid()) {
            ImPreferences.setLastLoginUser(userProfile);
            this.userProfile.set(userProfile);
            return true;
        }
        return false;
    }

    public ServerControlFlag getServerControlFlag() {
        return controlFlag;
    }

    public enum LoginState {
        NONE,
        LOGINING,
        ONLINE,
        OFFLINE
    }

    /**
     * Sends the launch request without blocking; when a response arrives, its control flags and
     * custom resources are stored, and getServerControlFlag returns null until then.
     */
    @Override
    protected void init() {
        final ProDoLaunch proDoLaunch = new ProDoLaunch();
        WupMaster.postPacket(false, new WupCallback() {
            @Override
            public void onResponse(WupCode code) {
                LaunchRsp rsp = proDoLaunch.getHandleResult();
                if (rsp != null) {
                    controlFlag = rsp.tFlag;
                    ImPreferences.setOpenIncome(rsp.tFlag.bOpenIncome);
                    ImPreferences.setServerCustomResource(rsp.tResource);
                }
            }
        }, proDoLaunch);
    }

    @Override
    protected void onLogin() {
        refreshUserInfo();
    }

    @Override
    protected void onLogout() {
        // Resetting the refresh time to 0 makes the next onLogin fetch the profile again despite
        // the 12-hour throttle.
        lastRefreshTimeMap.put("getUserInfo", 0L);
    }

    /**
     * Called once the SDK login succeeds. If loginAfterUdb succeeds, the account name is saved,
     * the state becomes ONLINE, a LoginStateEvent is posted and the push login starts. Otherwise
     * local state is wiped, an error report is sent and a NONE event is posted.
     */
    public void onUdbLoginSucceed() {
        synchronized (loginLock) {
            boolean result = loginAfterUdb();
            if (result) {
                LianYunLogin lyapi = UdbClient.getInstance().getLianyunApi();
                long yyuid = lyapi.getUserId();
                ImPreferences.setLoginAccountName(yyuid, lyapi.getAccountName());
                loginState.set(LoginModel.LoginState.ONLINE);
                EventBus.getDefault().post(new LoginStateEvent(loginState.get()));
                autoLogin();
            } else {
                setUnLogin();
                reportLoginError();
                EventBus.getDefault().post(new LoginStateEvent(loginState.get()));
            }
        }
    }

    public void onUdbLoginFail() {
        setUnLogin();
        EventBus.getDefault().post(new LoginStateEvent(loginState.get()));
    }

    public void udbLogout(Activity activity) {
        LianYunLogin lyapi = UdbClient.getInstance().getLianyunApi();
        if (lyapi.isLogined()) {
            UdbClient.getInstance().logout(activity);
        }
    }

    /**
     * Returns false when the SDK is not logged in, when the profile fetch fails, or when the
     * server returns -116, which also posts a KickoutEvent. A stored profile skips the network
     * fetch.
     */
    private boolean loginAfterUdb() {
        LianYunLogin lyapi = UdbClient.getInstance().getLianyunApi();
        if (!lyapi.isLogined()) {
            return false;
        }

        long mYyuid = lyapi.getUserId();

        ImPreferences.setLastUdbLoginTime(mYyuid, System.currentTimeMillis());
        UserProfile user = ImPreferences.getUserProfile(mYyuid);
        if (user == null) {
            WupCallback.WupCode code;
            ProGetUserInfo proGetUserInfo = new ProGetUserInfo(mYyuid);
            code = WupMaster.postPacket(proGetUserInfo);
            user = proGetUserInfo.getHandleResult();
            Integer rspCode = proGetUserInfo.getResponsePacketCode();
            if (rspCode == null || rspCode != 0) {
                // Response code -116 is handled separately from other non-zero codes, which fall
                // through to the generic success and null checks below.
                if (rspCode != null && rspCode == -116) {
                    EventBus.getDefault().post(new KickoutEvent("你已进入了黑名单，无法登录，申诉可加QQ群100000001。"));
                    return false;
                }
            }
            if (code != WupCallback.WupCode.SUCCESS || user == null || user.tUserBase == null) {
                return false;
            }
            // A server profile with yyuid 0 keeps the SDK uid in tmpYYuid, asks the UI to fill in
            // user info and wipes local state, yet returns true, so the caller still takes its
            // success path.
            if (user.tUserBase.yyuid == 0) {
                EventBus.getDefault().post(new OpenFillUserInfoEvent());
                tmpYYuid.set(mYyuid);
                setUnLogin();
                return true;
            } else {
                ImPreferences.setUserProfile(user);
            }
        }

        if (user == null) {
            return false;
        }

        // Wiping first matters: setUnLogin expires the WebView login cookies, so calling it after
        // the new cookie is written would expire that cookie too.
        setUnLogin();
        // 设置 cookie 到 WebView 中
        String cookie = lyapi.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            setLoginCookieToWebView(cookie);
        }

        userProfile.set(user);
        yyuid.set(mYyuid);
        ImPreferences.setAutoLogin(true);
        ImPreferences.setTickout(mYyuid, false);
        ImPreferences.setLastLoginUser(user);
        ImDBManager.getInstance().init(mYyuid);

        // The uid is sent as a decimal string, flagged as auto-login, without blocking and without
        // a callback.
        ProLoginEx proLoginEx = new ProLoginEx(mYyuid + "");
        proLoginEx.mIsAutoLogin = true;
        WupMaster.postPacket(false, null, proLoginEx);

        return true;
    }

    /**
     * Logs out of the push server before logging in again, so a relogin reuses the same connection
     * flow. On success the returned session key is stored for later credentials, and a message of
     * type 15 is sent with no payload.
     */
    public void imLogin() {
        imLogout();
        byte[] ticket = getLocalTicket();
        long yyuid = getYYuid();
        PushCmdS2C_LoginRsp loginRsp = imLogin(yyuid, ticket);
        if (loginRsp != null) {
            sessionKey.set(loginRsp.sSessionKey);
            send(15, null, null);
        }
    }

    /**
     * Connects and blocks until a login reply arrives or 70 seconds pass. A null reply moves the
     * IM address list past the current address, so the next attempt tries another server. A -116
     * reply marks the uid as kicked out, wipes local state, posts NONE and Kickout events and
     * returns null.
     */
    private PushCmdS2C_LoginRsp imLogin(long yyuid, byte[] ticket) {
        ConnectManager.getInstance().connect();
        BoxLog.i("core", "登录开启时间：" + System.currentTimeMillis());
        PushCmdC2S_LoginReq loginReq = new PushCmdC2S_LoginReq();
        loginReq.sUA = CommonUtils.getBoxUA();
        loginReq.vGuid = ProDoLaunch.getGuid();
        loginReq.iRequestId = requestId.getAndIncrement();
        loginReq.bGetMsg = false;

        if (deviceId == null) {
            deviceId = getDevicesId();
        }
        loginReq.sDeviceId = deviceId;
        if (ticket != null) {
            loginReq.vToken = ticket;
        }
        if (yyuid > 0) {
            loginReq.yyuid = yyuid;
        }
        String apn = CommonUtils.getCurrNetTypeName();
        // Off Wi-Fi the network-type name is replaced by the APN name; a null type name stays
        // null.
        if (apn != null && !apn.equalsIgnoreCase("WIFI")) {
            apn = CommonUtils.getCurrAPN();
        }
        loginReq.sAPN = apn;

        RequestTask<PushCmdS2C_LoginRsp> task = new RequestTask<PushCmdS2C_LoginRsp>(TaskType.LOGIN, loginReq.iRequestId, loginReq.toByteArray(), UDB_TASK_WAIT_TIME * 1000L, null);
        // 登录失败时切换到下一个地址
        PushCmdS2C_LoginRsp rsp = TaskDispatcher.getInstance().dispatchNow(task);
        if (rsp == null) {
            AddressManager.getInstance().next(AddressType.IM, ConnectManager.getInstance().getCurrAddress());
        } else if(rsp.iRet == -116){
            ImPreferences.setTickout(yyuid, true);
            setUnLogin();
            EventBus.getDefault().post(new LoginStateEvent(LoginModel.LoginState.NONE));
            EventBus.getDefault().post(new KickoutEvent("你已进入了黑名单，无法登录，申诉可加QQ群100000001。"));
            return null;
        }
        return rsp;
    }

    /**
     * Expects JSON with a "cookie" object; each key becomes a cookie written to every host in
     * cookieHosts. getCookies also saves the object to preferences, and an empty list logs an
     * error and writes nothing. Parse errors are only printed.
     */
    private void setLoginCookieToWebView(String strCookie) {
        try {
            CookieSyncManager.createInstance(ImClient.getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            JSONObject json = new JSONObject(strCookie);
            List<String> cookies = getCookies(json.getJSONObject("cookie"));
            if (cookies.size() == 0) {
                BoxLog.e("core", "解析登陆返回的cookie异常");
                return;
            }

            for (String host : cookieHosts) {
                for (String cookie : cookies) {
                    cookieManager.setCookie(host, cookie);
                }
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCookie() {
        return ImPreferences.getLoginCookie();
    }

    /**
     * Message types 3 and 5 wake the waiting login or logout task through TaskDispatcher by
     * request id, while type 9 is a server kickout that ends the session.
     */
    @Override
    public void onReceive(int appId, byte[] data) {
        switch (appId) {
            case 3: {
                PushCmdS2C_LoginRsp rsp = new PushCmdS2C_LoginRsp();
                rsp.readFrom(new JceInputStream(data));
                TaskDispatcher.getInstance().response(TaskType.LOGIN, rsp.iRequestId, rsp);
                BoxLog.i("core", "收到登陆返回：" + rsp);
                break;
            }
            case 5: {
                PushCmdS2C_LogoutRsp rsp = new PushCmdS2C_LogoutRsp();
                rsp.readFrom(new JceInputStream(data));
                TaskDispatcher.getInstance().response(TaskType.LOGOUT, rsp.iRequestId, rsp);
                BoxLog.i("core", "收到登出返回");
                break;
            }
            case 9: {
                PushCmdS2C_Kickout rsp = new PushCmdS2C_Kickout();
                rsp.readFrom(new JceInputStream(data));
                BoxLog.i("core", "妈蛋，谁踢我：" + rsp);
                tickout();
                break;
            }
        }
    }

    @Override
    public int[] getReceiveType() {
        // The three message types onReceive handles; others are not delivered to this model.
        return new int[] { 3, 5, 9 };
    }

    /**
     * Marks the current uid as kicked out before setUnLogin resets yyuid to -1, because afterwards
     * the uid would no longer be known.
     */
    public synchronized void tickout() {
        ImPreferences.setTickout(yyuid.get(), true);
        setUnLogin();
        EventBus.getDefault().post(new LoginStateEvent(LoginModel.LoginState.NONE));
        EventBus.getDefault().post(new KickoutEvent());
    }

    private void autoLogin() {
        LianYunLogin lyapi = UdbClient.getInstance().getLianyunApi();
        if (lyapi.isLogined()) {
            imLogin();
        }
    }

    /**
     * Going active only restores ONLINE when ImClient reports a login. Going inactive downgrades
     * any non-NONE state to OFFLINE and posts the event, leaving the user signed in locally.
     */
    public void onChannelStateChange(boolean isActive) {
        if (isActive) {
            if (ImClient.isLogin()) {
                loginState.set(LoginModel.LoginState.ONLINE);
            }
        } else {
            synchronized (loginLock) {
                if (loginState.get() != LoginModel.LoginState.NONE) {
                    loginState.set(LoginModel.LoginState.OFFLINE);
                    LoginStateEvent stateEvent = new LoginStateEvent(LoginModel.LoginState.OFFLINE);
                    EventBus.getDefault().post(stateEvent);
                }
            }
        }
    }

    public String getDevicesId() {
        return com.yy.mobile.util.CommonUtils.getImei(ImClient.getApplicationContext());
    }

    /**
     * Turns each JSON key and value into "key=value;Path=/;Expires=<date> GMT", expiring 14 days
     * ahead (1,209,600,000 ms). Any exception stops the loop and returns the cookies built so far,
     * and the raw object is saved only if every key is read.
     */
    private List<String> getCookies(JSONObject values) {
        List<String> cookies = new ArrayList<String>();
        try {
            Date date = new Date(System.currentTimeMillis() + 14 * 24 * 3600 * 1000);
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
            String strDate = dateFormat.format(date) + " GMT";
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = values.getString(key);
                cookies.add(key + "=" + value + ";" + "Path=/;" + "Expires=" + strDate);
            }
            ImPreferences.setLoginCookie(values.toString());
        } catch (Exception e)
        {}
        return cookies;
    }

    /**
     * Overwrites six known cookie names on all seven hosts (42 setCookie calls) with an expiry
     * seven days in the past, so the WebView drops them, then clears the saved cookie string.
     */
    private void clearWebViewLoginCookie() {
        CookieSyncManager.createInstance(ImClient.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Date date = new Date(System.currentTimeMillis() - SHORT_LOGIN_INTERVAL);
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
        String strDate = dateFormat.format(date) + " GMT";
        List<String> cookies = new ArrayList<String>();
        cookies.add("yyuid=0;" + "Path=/;" + "Expires=" + strDate);
        cookies.add("oauthCookie=xx;" + "Path=/;" + "Expires=" + strDate);
        cookies.add("udb_oar=xx;" + "Path=/;" + "Expires=" + strDate);
        cookies.add("username=xx;" + "Path=/;" + "Expires=" + strDate);
        cookies.add("password=xx;" + "Path=/;" + "Expires=" + strDate);
        cookies.add("osinfo=linux;" + "Path=/;" + "Expires=" + strDate);
        for (String host : cookieHosts) {
            for (String cookie : cookies) {
                cookieManager.setCookie(host, cookie);
            }
        }
        CookieSyncManager.getInstance().sync();
        ImPreferences.setLoginCookie("");
    }

    /**
     * Sends a fixed set of error entries plus the current push address when known, without
     * blocking and without a callback.
     */
    private void reportLoginError() {
        long time = System.currentTimeMillis();
        ArrayList<ErrorLog> errors = new ArrayList<ErrorLog>();
        errors.add(new ErrorLog("login_auto", "-1", time));
        errors.add(new ErrorLog("login_bare", "-1", time));
        errors.add(new ErrorLog("login_code", "-1", time));
        errors.add(new ErrorLog("login_imCode", "8080", time));
        errors.add(new ErrorLog("login_udbCode", "8080", time));
        Address currAddress = ConnectManager.getInstance().getCurrAddress();
        if (currAddress != null) {
            errors.add(new ErrorLog("login_ip", currAddress.getHostPort(), time));
        }
        if (errors.size() > 0) {
            ProDoErrorReport protocol = new ProDoErrorReport(errors);
            WupMaster.postPacket(false, null, protocol);
        }
    }

    /**
     * Does nothing when already NONE; otherwise logs out of the push server, wipes local state and
     * posts NONE. It returns true in both cases.
     */
    public boolean logout() {
        synchronized (loginLock) {
            boolean result = true;
            if (loginState.get() != LoginModel.LoginState.NONE) {
                imLogout();
                setUnLogin();
                LoginStateEvent stateEvent = new LoginStateEvent(LoginModel.LoginState.NONE);
                EventBus.getDefault().post(stateEvent);
            }
            return result;
        }
    }

    /**
     * Blocks on the logout reply; a missing reply is only logged, so callers continue with local
     * cleanup either way.
     */
    private void imLogout() {
        PushCmdC2S_LogoutReq logoutReq = new PushCmdC2S_LogoutReq(requestId.getAndIncrement());
        RequestTask<PushCmdS2C_LogoutRsp> task = new RequestTask<PushCmdS2C_LogoutRsp>(TaskType.LOGOUT, logoutReq.iRequestId, logoutReq.toByteArray(), null);
        PushCmdS2C_LogoutRsp rsp = TaskDispatcher.getInstance().dispatchNow(task);
        if (rsp == null) {
            BoxLog.w("core", "退出登录失败，断开连接");
        } else {
            BoxLog.i("core", "im退出登录成功");
        }
    }

    /**
     * Common reset used by logout, kickout and failed logins: clears state, uid, profile and
     * session key, disables auto-login and expires the WebView login cookies. tmpYYuid is not
     * cleared.
     */
    private void setUnLogin() {
        loginState.set(LoginModel.LoginState.NONE);
        yyuid.set(-1);
        userProfile.set(null);
        sessionKey.set(null);
        ImPreferences.setAutoLogin(false);
        clearWebViewLoginCookie();
    }
}
