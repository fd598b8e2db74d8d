/*
 * Handles the buttons of a login popup dialog. The login button opens the login screen, passing
 * sid and ssid only when both were given. Each third-party button first checks the network, then
 * records the chosen type in the auth core. QQ and Weibo also show a progress dialog and register
 * this object as a core client, so a later onLoginSucceed event hides it. Xiaomi opens its own
 * login activity, while WeChat only records the type.
 */
package com.yy.mobile.ui.login;

import android.app.Activity;
import android.widget.Toast;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.yy.mobile.ui.widget.dialog.TimeOutProgressDialog;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;

/**
 * @see LoginPopupDialog.OnLoginPopupDialogListener
 */
public class LoginPopupDialogListenerImpl implements LoginPopupDialog.OnLoginPopupDialogListener {
    /**
     * Held weakly so the listener does not keep the activity alive; every use checks get() for
     * null.
     */
    private WeakReference<Activity> context;
    private TimeOutProgressDialog progressDialog;//授权进度对话框
    /**
     * -1 means no channel was given.
     */
    private long sid = -1;
    private long ssid = -1;

    public LoginPopupDialogListenerImpl(Activity context) {
        this.context = new WeakReference<>(context);
        // The third argument, 60 * 1000 = 60000, is passed to the dialog as its time-out.
        progressDialog = new TimeOutProgressDialog(context, context.getString(R.string.str_login_gentle), 60 * 1000);
    }

    public LoginPopupDialogListenerImpl(Activity context, long sid, long ssid) {
        this.context = new WeakReference<>(context);
        progressDialog = new TimeOutProgressDialog(context, context.getString(R.string.str_login_gentle), 60 * 1000);
        this.sid = sid;
        this.ssid = ssid;
    }

    @Override
    public void onClickLogin() {
        if (context == null || context.get() == null) {
            return;
        }
        // For example, sid 0 and ssid 0 take the channel variant, but sid 5 with ssid -1 falls
        // back to the plain login with both flags false.
        if (sid >= 0 && ssid >= 0) {
            NavigationUtils.toLogin(context.get(), sid, ssid);
        } else {
            NavigationUtils.toLogin(context.get(), false, false);
        }
    }

    @Override
    public void onClickWeibo() {
        thirdPartyAuthorize(IAuthCore.ThirdType.SINA);
    }

    @Override
    public void onClickQQ() {
        thirdPartyAuthorize(IAuthCore.ThirdType.QQ);
    }

    @Override
    public void onClickWechat() {
        thirdPartyAuthorize(IAuthCore.ThirdType.WECHAT);
    }

    @Override
    public void onClickXiaomi() {
        thirdPartyAuthorize(IAuthCore.ThirdType.MI);
    }

    private void thirdPartyAuthorize(IAuthCore.ThirdType type) {
        // If the activity has already been collected, the network check is skipped and the type is
        // still recorded.
        if (context != null && context.get() != null && !NetworkUtils.isNetworkAvailable(context.get())) {
            Toast.makeText(context.get(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
            return;
        }
        if (type.equals(IAuthCore.ThirdType.QQ)) {
            CoreManager.getAuthCore().setThirdPartyLoginType(IAuthCore.ThirdType.QQ);
            showDialog();
        } else if (type.equals(IAuthCore.ThirdType.SINA)) {
            CoreManager.getAuthCore().setThirdPartyLoginType(IAuthCore.ThirdType.SINA);
            showDialog();
        } else if (type.equals(IAuthCore.ThirdType.WECHAT)) {
            // WeChat only records the type; no progress dialog is shown and no screen is opened
            // from here.
            CoreManager.getAuthCore().setThirdPartyLoginType(IAuthCore.ThirdType.WECHAT);
        } else if (type.equals(IAuthCore.ThirdType.MI)) {
            CoreManager.getAuthCore().setThirdPartyLoginType(IAuthCore.ThirdType.MI);
            // The type is set before this check, so it stays recorded even when the activity is
            // gone.
            if (context == null || context.get() == null) {
                return;
            }
            NavigationUtils.toXiaoMiThirdPartyLoginActivity(context.get());
        }
    }

    /**
     * Delivered only while this object is registered through showDialog; dismissDialog unregisters
     * it again.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        dismissDialog();
    }

    public void showDialog() {
        // Registering before showing ensures a login success during the wait reaches
        // onLoginSucceed and closes the dialog.
        CoreManager.addClient(this);
        progressDialog.showProcessProgress();
    }

    @Override
    public void dismissDialog() {
        CoreManager.removeClient(this);
        progressDialog.hideProcessProgress();
    }
}
