/*
 * Registers two navigation entries under the Login authority: one opens either a login popup
 * dialog or the full login screen, and the other opens mobile phone number login. getList builds a
 * fresh list holding both entries on every call. Each entry's run reads its INavParam and switches
 * to the UI thread through the param's Activity before touching any UI. The login entry reuses
 * showLoginDialog, which first checks that the Activity can still host a dialog.
 */
package com.yy.mobile.ui.utils.rest;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.yy.mobile.ui.login.LoginPopupDialogListenerImpl;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;

import java.util.ArrayList;
import java.util.List;

public class LoginApiList implements IRestApiList {

    private final static String AUTHORITY = "Login";
    private final static String LOGIN_PATH = "Login";
    private final static String REGISTER_PATH = "Register";


    @Override
    public List<IRestApi> getList() {
        List<IRestApi> apis = new ArrayList<>();
        apis.add(goLogin());
        apis.add(goRegister());
        return apis;
    }

    private IRestApi goLogin() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return LOGIN_PATH;
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.Login;
            }

            @Override
            public void run() {
                final INavParam param = this.getParam();
                // The caller's custom object selects the UI. Only a Boolean true shows the popup
                // dialog; null, false or any other type falls through to the full login
                // navigation.
                final Object popLogin = param.custom;
                // Work goes through runOnUiThread so that dialogs and activity starts happen on
                // the main thread even when navigation was triggered from a background thread.
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(popLogin != null && popLogin instanceof Boolean && (boolean)popLogin) {
                            showLoginDialog(param.context);
                        } else {
                            NavigationUtils.toLogin(param.context, true, false);
                        }
                    }
                });
            }
        };
    }

    /**
     * Returns false for a null Activity, a finishing one, or a destroyed one on API 17 and later.
     * isDestroyed only exists from API 17, so the SDK check short-circuits before it is called on
     * older devices.
     */
    @TargetApi(17)
    protected boolean checkActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed());
    }

    public void showLoginDialog(final Activity activity) {
        // Showing a dialog on a finishing or destroyed Activity would fail, so the request is
        // dropped without any feedback.
        if (!checkActivityValid(activity)) {
            return;
        }
        LoginPopupDialog dialog = new LoginPopupDialog(activity,
                new LoginPopupDialogListenerImpl(activity)
        );
        dialog.show();
    }

    private IRestApi goRegister() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return REGISTER_PATH;
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.Register;
            }

            @Override
            public void run() {
                // Register ignores the custom object and always goes to phone number login.
                final INavParam param = this.getParam();
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toMobilePhoneNumLoginActivity(param.context);
                    }
                });
            }
        };
    }
}
