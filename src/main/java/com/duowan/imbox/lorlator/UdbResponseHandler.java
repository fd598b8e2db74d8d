/*
 * Receives LianYunLogin events, logs each one, and turns some into app actions. On a successful
 * login it runs a SimpleLoginModel update through TaskExecutor and fires a one-shot callback. On a
 * kick-off it logs out and ticks out through the model when ImClient reports a login. Profile
 * changes are posted on the default EventBus as FillUserInfoEvent.
 */
package com.duowan.imbox.lorlator;

import MDW.EGender;

import android.util.Log;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.FillUserInfoEvent;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.task.TaskExecutor;
import com.yy.mobile.ui.login.LianYunLogin;
import com.garvato.core.CoreError;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.user.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

public class UdbResponseHandler implements LianYunLogin.OnLoginListener {

    /**
     * Pending callback, set through setLoginCallback and cleared after it fires once on login
     * success.
     */
    LoginCallback mLoginCallback;

    public void setLoginCallback(LoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    @Override
    public void onLoginStateChange(IAuthCore.LoginState loginState) {
        Log.d("www", "onLoginStateChange==== " + loginState.name());
        if (loginState == IAuthCore.LoginState.Logined) {
        } else if (loginState == IAuthCore.LoginState.Disconnect) {

        } else if (loginState == IAuthCore.LoginState.Connecting) {
        } else if (loginState == IAuthCore.LoginState.Logining) {

        } else if (loginState == IAuthCore.LoginState.NotLogin) {
        } else if (loginState == IAuthCore.LoginState.Failed) {
        }
    }

    @Override
    public synchronized void onLoginSucceed(long l) {
        Log.d("www", "onLoginSucceed===" + l);
        TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ModelManager.getInstance().get(SimpleLoginModel.class).onUdbLoginSucceed();
                return true;
            }
        });

        if (mLoginCallback != null) {
            LianYunLogin lyapi = UdbClient.getInstance().getLianyunApi();
            // Copies and clears the field before calling it so it fires only once, even if the
            // callback registers a new one.
            LoginCallback tmpCall = mLoginCallback;
            mLoginCallback = null;
            // User id and account name come from the shared UdbClient api instance.
            tmpCall.onSuccessed(lyapi.getUserId(), lyapi.getAccountName());
        }
    }

    @Override
    public void onLoginFail(CoreError coreError, IAuthCore.ThirdType thirdType) {
        Log.d("www", "onLoginFail===" + coreError.message);
    }

    @Override
    public void onLoginAccountChanged(long l, long l1) {
        Log.d("www", "onLoginAccountChanged=== " + l + " " + l1);
    }

    @Override
    public void onLogout() {
        Log.d("www", "onLogout===");
    }

    @Override
    public void onKickOff(byte[] data, int reason) {
        Log.d("www", "onKickOff===" + reason);
        // Acts only when ImClient reports a logged-in session; inside the task, the model's logout
        // is called before tickout.
        if (ImClient.isLogin()) {
            TaskExecutor.runInPoolThread(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    ModelManager.getInstance().get(SimpleLoginModel.class).logout();
                    ModelManager.getInstance().get(SimpleLoginModel.class).tickout();
                    return true;
                }
            });
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        // A null userInfo posts no event.
        if (userInfo != null) {
            // Forward the UDB profile to subscribers as a FillUserInfoEvent
            FillUserInfoEvent event = new FillUserInfoEvent();
            event.nickName = userInfo.nickName;
            event.head = userInfo.iconUrl_100_100;
            // Any gender other than Male, including an unset one, maps to FEMALE.
            if (userInfo.gender == UserInfo.Gender.Male) {
                event.gender = EGender.MALE.value();
            } else {
                event.gender = EGender.FEMALE.value();
            }
            EventBus.getDefault().post(event);
        }
    }
}
