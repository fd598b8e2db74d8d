/*
 * Runs the IM session login and logout through the ImLogin SDK and tracks the resulting ImState.
 * The constructor binds the database to the current auth uid, registers an auth listener that logs
 * out on kick-off, and registers sdkHandler with ImModule. login marks the state Connecting and
 * passes credentials from the auth core to ImLogin.loginIM; SDK state codes then arrive on the
 * main looper through sdkHandler, which maps them to ImState values and IImLoginClient
 * notifications. myUserId is shared state: logout and a kick-off clear it, and notifyByLoginIm
 * replaces it.
 */
package com.garvato.core.im;

import android.os.Looper;

import com.im.outlet.ImModule;
import com.im.outlet.login.ImLogin;
import com.yy.mobile.YYHandler;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.db.DbManager;
import com.garvato.core.im.IImLoginClient.ImState;
import com.garvato.core.user.UserInfo;

public class ImLoginCore extends AbstractBaseCore implements IImLoginCore {

    private static final String TAG = "xuwakao imlogin";
    /**
     * Static, so it is shared by all instances; it stays 0 until the SDK's time-sync message
     * reaches setServerSyncTime.
     */
    public static long SERVER_SYNC_TIME = 0L;

    private IImDbCore db;
    /**
     * A plain Object whose CoreEvent-annotated methods receive IAuthClient events once
     * CoreManager.addClient has registered it.
     */
    private Object authClient;

    private long myUserId;
    private ImState imState;

    public static void setServerSyncTime(long serverTime) {
        MLog.verbose(TAG,"onSyncServerTime serverTime = " + serverTime);
        SERVER_SYNC_TIME = serverTime;
    }

    /**
     * sdkHandler is a field initializer, so it already exists when the final line registers it
     * with ImModule.
     */
    public ImLoginCore() {
        MLog.info(TAG,"ImLoginCore init...");
        db = DbManager.getDb(IImDbCore.class);
        myUserId = CoreManager.getAuthCore().getUserId();
        db.setMyUserId(myUserId);
        imState = ImState.NotLogin;
        authClient = new Object() {
            @CoreEvent(coreClientClass = IAuthClient.class)
            public void onLoginStateChange(IAuthCore.LoginState state) {
                MLog.info(TAG, "bratevik auth login onLoginStateChange state = " + state);
            }

            @CoreEvent(coreClientClass = IAuthClient.class)
            public void onLoginSucceed(long uid) {
            }

            @CoreEvent(coreClientClass = IAuthClient.class)
            public void onLogout() {
            }

            // Only this auth event acts: it runs the full logout, which clears the uid and
            // notifies listeners.
            @CoreEvent(coreClientClass = IAuthClient.class)
            public void onKickOff(byte[] strReason, int uReason) {
                MLog.info(TAG,"onKickOff myuid = " + myUserId + ", reason = " + uReason);
                logout();
            }
        };
        CoreManager.addClient(authClient);
        ImModule.addHandler(sdkHandler);
    }

    @Override
    public void changeOnlineState(UserInfo.OnlineState state) {
        byte onlineState;
        MLog.info(TAG,"changeOnlineState to : " + state);
        // Invisible maps to 1 and every other state maps to 0, the same mapping that login uses.
        if(state == UserInfo.OnlineState.Invisible){
            onlineState = 1;
        }else{
            onlineState = 0;
        }
        ImLogin.changeOnlineStatus(onlineState);
    }

    @Override
    public void login() {
        MLog.info(TAG,"im login begin my uid = " + myUserId);

        // Set before the SDK call; if anything in the try block throws, the exception is only
        // logged and the state stays Connecting.
        setAndNotifyStateChange(ImState.Connecting);

        AccountInfo lastLoginAccountInfo = CoreManager.getAuthCore().getLastLoginAccount();
        byte online = 0;
        if (lastLoginAccountInfo.onlineState == UserInfo.OnlineState.Invisible) {
            online = 1;
        }
        ImModule.setRequestAndEventLogFlag();
        try {
            String pwd = CoreManager.getAuthCore().getImPassword();
            // A missing password is sent as an empty byte array rather than failing.
            if (pwd == null) {
                pwd = "";
            }
            // 2 selects the product environment, anything else the test environment
            int type = CommonPref.instance().getInt("IM_ENV_SETTINGS_PREF_KEY", 2);
            // The preference defaults to 2, so with no stored setting the product branch runs; the
            // two calls differ only in their final argument.
            if (type == 2) {
                MLog.debug(TAG, "[imlogin] env = product");
                ImLogin.loginIM(myUserId, lastLoginAccountInfo.passport, pwd.getBytes(), online,
                        Base64Utils.decode(CoreManager.getAuthCore().getCookie(), 2),
                        CoreManager.getAuthCore().getTicket().getBytes(), 0, false, 0, false);
            } else {
                MLog.debug(TAG, "[imlogin] env = test");
                ImLogin.loginIM(myUserId, lastLoginAccountInfo.passport, pwd.getBytes(), online,
                        Base64Utils.decode(CoreManager.getAuthCore().getCookie(), 2),
                        CoreManager.getAuthCore().getTicket().getBytes(), 0, false, 0, true);
            }
        } catch (Exception e) {
            MLog.error(TAG, "exception occur when im login", e, new Object[0]);
        }
    }

    @Override
    public void logout() {
        MLog.info(TAG,"im logout " + myUserId);
        // Local state and listeners are updated before ImLogin.logoutIM is called.
        myUserId = 0;
        setAndNotifyStateChange(ImState.NotLogin);
        notifyClients(IImLoginClient.class, "onImLogout");

        ImLogin.logoutIM();
    }

    @Override
    public void reLogin() {
        // logout zeroes myUserId, so the uid is saved and restored before login; when not logged
        // in, login runs directly with the current uid.
        long oldUid = myUserId;
        if(isImLogined()) {
            logout();
            myUserId = oldUid;
        }
        login();
    }

    @Override
    public void setAndNotifyStateChange(ImState newState) {
        // Listeners hear only real transitions; setting the same state twice is silent.
        if(imState != newState) {
            MLog.info(TAG,"im state change from " + imState + " to " + newState);
            imState = newState;
            notifyClients(IImLoginClient.class, "onImStateChange", imState);
        }
    }

    @Override
    public ImState getImState() {
        return imState;
    }

    @Override
    public boolean isImLogined() {
        // AutoRelogin counts as logged in, but TryAutoRelogin does not.
        return imState == ImState.Logined || imState == ImState.AutoRelogin;
    }

    @Override
    public void changeAppForegroundStatus(boolean isBack) {
        try {
            // Exceptions are logged and swallowed, so callers never see a failure here.
            ImLogin.changeAppForegroudStatus(isBack);
        } catch (Exception e) {
            MLog.error(TAG, "exception occur when im login", e, new Object[0]);
        }
    }

    @Override
    public void notifyByLoginIm(long uid) {
        // A new uid is stored, handed to the database and ends any logged-in session; the same uid
        // keeps the current session.
        if (uid != myUserId) {
            myUserId = uid;
            db.setMyUserId(myUserId);
            if (isImLogined()) {
                logout();
            }
        }
        MLog.info(TAG, "auth onLoginSucceed being called preImState=" + imState);
        // Login runs only when the session is not already logging in, logged in or auto
        // relogging.
        if (imState != ImState.Logining && imState != ImState.Logined &&
                imState != ImState.TryAutoRelogin && imState != ImState.AutoRelogin) {
            MLog.info(TAG, "auth onLoginSucceed, preimState = " + imState);
            login();
        }
    }

    /**
     * Bound to the main looper, so each MessageHandler method runs on the main thread.
     */
    private YYHandler sdkHandler = new YYHandler(Looper.getMainLooper()) {

        @MessageHandler(message = 30001)
        public void onIMStateChanged(int imState) {
            MLog.info(TAG,"onIMStateChanged state = " + imState);
            // Codes that reach the default branch report error code 0.
            int loginFailed = 0;
            // states that return update the ImState; every other state is reported as a login failure
            switch (imState) {
                case 0:
                case 23:
                    // Codes 0 and 23 both map to Disconnect.
                    setAndNotifyStateChange(ImState.Disconnect);
                    return;
                case 1:
                    // The uid is cleared and listeners are told of the kick-off, but
                    // ImLogin.logoutIM is not called, unlike in logout.
                    myUserId = 0;
                    setAndNotifyStateChange(ImState.NotLogin);
                    notifyClients(IImLoginClient.class, "onImKickOff");
                    return;
                case 2:
                    // Failing SDK codes are translated before reporting: 2 becomes 1002, 201 stays
                    // 201, and 1000508 becomes CoreError(Im, 4001).
                    loginFailed = 1002;
                    break;
                case 21:
                    setAndNotifyStateChange(ImState.Connecting);
                    return;
                case 22:
                case 24:
                case 26:
                    setAndNotifyStateChange(ImState.Logining);
                    return;
                case 25:
                    setAndNotifyStateChange(ImState.TryAutoRelogin);
                    return;
                case 27:
                    MLog.info(TAG, "already login uid = " + myUserId);
                    // Codes 27 and 200 both lead to Logined but send different notifications; code
                    // 202 leads to AutoRelogin yet sends the same onImLoginSucceed as 200.
                    setAndNotifyStateChange(ImState.Logined);
                    notifyClients(IImLoginClient.class, "onImAlreadyLogin", myUserId);
                    return;
                case 200:
                    MLog.info(TAG, "im login succeeded = " + myUserId);
                    setAndNotifyStateChange(ImState.Logined);
                    notifyClients(IImLoginClient.class, "onImLoginSucceed", myUserId);
                    return;
                case 201:
                    loginFailed = 201;
                    break;
                case 202:
                    MLog.info(TAG, "im autologin succeeded " + myUserId);
                    setAndNotifyStateChange(ImState.AutoRelogin);
                    notifyClients(IImLoginClient.class, "onImLoginSucceed", myUserId);
                    return;
                case 1000403:
                    loginFailed = 4000;
                    break;
                case 1000508:
                    loginFailed = 4001;
                    break;
                case 1100001:
                    loginFailed = 4002;
                    break;
                default:
                    break;
            }
            MLog.warn(TAG, "im login failed uid " + myUserId + " code " + loginFailed);
            setAndNotifyStateChange(ImState.Failed);
            notifyClients(IImLoginClient.class, "onImLoginFail", new CoreError(CoreError.Domain.Im, loginFailed));
        }

        @MessageHandler(message = 30002)
        public void onIMOnlineStateChanged(byte onlinestat) {
            MLog.info(TAG,"onIMOnlineStateChanged:" + onlinestat);
            // The SDK's online byte is passed to IMineMessageClient listeners unchanged.
            notifyClients(com.garvato.core.im.IMineMessageClient.class, "onOnlineStateChanged", onlinestat);
        }

        @MessageHandler(message = 30003)
        public void onSyncServerTime(long serverTime) {
            // Stores the value into the static SERVER_SYNC_TIME, where every instance sees it.
            ImLoginCore.setServerSyncTime(serverTime);
        }

    };
}
