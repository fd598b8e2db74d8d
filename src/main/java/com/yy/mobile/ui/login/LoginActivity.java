/*
 * Hosts the login screen: onCreate reads the starting intent's extras (registered phone number,
 * re-login flag, YY number, binding flag, success source), optionally starts auto-login, and
 * installs a LoginFragment built with the YY number. Later intents delivered to the running
 * activity only pass a fresh YY number to that fragment. Most login callbacks go straight to the
 * base activity; on success the activity may broadcast the success source to IAuthClient
 * listeners, then finishes.
 */
package com.yy.mobile.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.utils.Logger;
import com.garvato.yylive.R;

public class LoginActivity extends BaseActivity {

    public static final String TAG = "LoginActivity";
    /** -------key of intent's value-------- */
    // 前面界面传进来的已注册手机号 key
    public final static String REGISRER_EXIST_PHONE_NUMBER = "registerExistPhoneNumber";
    public final static String SHOW_BACK = "LOGIN_ACT_SHOW_BACK";
    public final static String LOGIN_HIDE = "LOGIN_HIDE";
    public static final String LOGIN_RESULT = "LOGIN_ACT_RESULT";
    public static final String ASSIGNED_ACCOUNT_NAME = "assignedAccountPhoneNumber";
    public static final String ASSIGNED_ACCOUNT_PASSWORD = "assignedAccountPassword";
    public static final String KICKED_BY_OTHER_CLIENT = "KICKED_BY_OTHER_CLIENT";
    public static final String KEY_YY_BINDING = "key_yy_binding";
    public static final String KEY_YY_NUMBER = "key_yy_number";
    //登录成功界面类型发送相关回调
    public static final String KEY_LOGIN_SUCCEED_BY = "key_login_succeed_by";
    public static final String IS_FROM_CHANNEL = "IS_FROM_CHANNEL";
    /** -------key of intent's value-------- */
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    private LoginFragment loginFragment;
    private String phoneNumber;
    private boolean loginAgain;
    private String mLoginSucceedBy;
    /**
     * -1 marks an absent sid or ssid; onCreate treats both at -1 as the live-room case, and
     * onDestroy acts only when both are zero or above.
     */
    private long mSid = -1;
    private long mSsid = -1;
    private long mYYid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_activity);
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(REGISRER_EXIST_PHONE_NUMBER);
            // The key here is a literal rather than one of the constants above; when it is true,
            // auto-login is requested before the fragment is shown.
            loginAgain = getIntent().getBooleanExtra("to_login_again", false);
            // Defaults to -1 when the extra is missing, and that value goes unchanged to
            // LoginFragment.newInstance.
            mYYid = getIntent().getLongExtra(KEY_YY_NUMBER, -1);
            bindingYYAccount = getIntent().getBooleanExtra(KEY_YY_BINDING, false);
            mLoginSucceedBy = getIntent().getStringExtra(KEY_LOGIN_SUCCEED_BY);

        }
        if (loginAgain) {
            CoreManager.getAuthCore().autoLogin();
        }
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        loginFragment = LoginFragment.newInstance(mYYid);
        mFragmentTransaction.replace(R.id.login_fragment_container, loginFragment).commit();
        // commit() only schedules the replace, so running pending transactions here attaches the
        // fragment before onCreate returns.
        mFragmentManager.executePendingTransactions();


        // With sid and ssid both at their -1 default, the else branch runs and fly-ticket transfer
        // is switched off.
        if (!(mSid == -1 && mSsid == -1)) {
            // 旁路直播
        } else {
            // 直播间
            CoreManager.getCore(IBasicFunctionCore.class).setFlyTicketTrans(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the YY number is taken from the new intent; a missing extra resets it to -1 and
            // the fragment gets that value.
            mYYid = intent.getLongExtra(KEY_YY_NUMBER, -1);
            if (loginFragment != null) {
                loginFragment.setYYNumber(mYYid);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSid >= 0 && mSsid >= 0) {
            CoreManager.getCore(IBasicFunctionCore.class).setFlyTicketTrans(false);
        }
    }

    @Override
    public IAuthCore.LoginState getLoginState() {
        return super.getLoginState();
    }

    @Override
    public void onLoginStateChange(IAuthCore.LoginState loginState) {
        super.onLoginStateChange(loginState);
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);

        // Catching Throwable means a failing listener is only logged, and finish() below still
        // runs.
        try {
            // The success source is broadcast only when the opener supplied one; otherwise
            // listeners get just the base-class handling.
            if (!StringUtils.isEmptyString(mLoginSucceedBy)) {
                CoreManager.notifyClients(IAuthClient.class, "onLoginSucceedFrom", uid, mLoginSucceedBy);
            }
        } catch (Throwable e) {
            MLog.error(this, e);
        }

        finish();
    }

    @Override
    public void onLoginFail(CoreError coreError, IAuthCore.ThirdType thirdType) {
        super.onLoginFail(coreError, thirdType);
        // A failure is only logged and the activity is not finished, so the user stays on the
        // login screen.
        Logger.info(TAG, "onLoginFailed " + coreError.code);
    }


    @Override
    public void onLogout() {
        super.onLogout();
    }

    @Override
    public void onKickOff(byte[] strReason, int uReason) {
        super.onKickOff(strReason, uReason);
    }


    /**
     * Returns the registered phone number from the starting intent, or null if that extra was not
     * set.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
