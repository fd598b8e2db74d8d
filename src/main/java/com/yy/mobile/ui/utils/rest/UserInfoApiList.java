/*
 * Routes UserInfo links to a user's page. One route reads the anchor flag straight from the URI;
 * the other asks the profile core for the user's profile and decides from the reply. The lookup
 * route registers a one-off listener object with CoreManager, sends the profile request, and arms
 * a 5-second timeout on a main-looper Handler that unregisters the listener if no reply comes.
 * Both routes treat uid 0 specially based on login state and open the screen on the Activity's UI
 * thread.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.ui.login.LoginPopupDialogListenerImpl;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class UserInfoApiList implements IRestApiList {

    @Override
    public List<IRestApi> getList() {
        List<IRestApi> list = new ArrayList<IRestApi>();
        list.add(gotoUserInfo());
        list.add(gotoUserInfoPage());
        return list;
    }

    private static final String AUTHORITY = "UserInfo";

    /**
     * Posting on the main looper runs the timeout on the UI thread. checkAnchorRunnable holds the
     * latest pending timeout so a later run or a matching reply can cancel it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable checkAnchorRunnable;

    /**
     * Description :先请求用户资料，如果是主播uid，转到主播页面；否则转到用户的个人主页
     */
    public IRestApi gotoUserInfoPage() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return UserInfoApiList.AUTHORITY;
            }

            @Override
            public String getPath() {
                return "UserInfoPage/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.UserInfo;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity context = param.context;
                final Uri uri = param.uri;
                final String uidStr = uri.getPathSegments().get(1);
                final long uid = StringUtils.safeParseLong(uidStr);
                // The listener reacts to IProfileClient events through the CoreEvent annotation. A
                // reply for another uid returns early and leaves the listener registered, so it
                // does not end the wait.
                final Object client = new Object() {
                    @CoreEvent(coreClientClass = IProfileClient.class)
                    public void onRequestProfile(EntUserInfo entUserInfo) {
                        if (entUserInfo != null && entUserInfo.uid != uid) {
                            return;
                        }
                        // A null reply or a reply for this uid ends the wait: the listener is
                        // removed and the timeout cancelled, but only a non-null reply leads to
                        // navigation.
                        CoreManager.removeClient(this);
                        if (checkAnchorRunnable != null) {
                            mHandler.removeCallbacks(checkAnchorRunnable);
                        }
                        if (entUserInfo != null && entUserInfo.uid == uid) {
                            final int isAnchor = entUserInfo.userType;
                            param.context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (uid == 0) {
                                        if (CoreFactory.getCore(IAuthCore.class).isLogined()) {
                                            MLog.info("hsj", "gotoUserInfoPage uid=" + uid);
                                        } else {
                                            showLoginDialog(context);
                                        }
                                    } else {
                                        // userType 1 opens the anchor's page; any other value
                                        // opens the ordinary user page.
                                        if (isAnchor == 1) {
                                            NavigationUtils.toPersonPage(context, uid);
                                        } else {
                                            NavigationUtils.toUserInfo(context, uid);
                                        }
                                    }
                                }
                            });
                        }
                    }
                };
                CoreManager.removeClient(client);
                // The listener is registered before requestProfile is sent, so a reply that
                // arrives right away is not missed.
                CoreManager.addClient(client);
                CoreFactory.getCore(IProfileCore.class).requestProfile(uid);
                // A newer run replaces the stored timeout, cancelling the one armed by the
                // previous run.
                if (checkAnchorRunnable != null) {
                    mHandler.removeCallbacks(checkAnchorRunnable);
                }
                // stop waiting for the profile reply after a timeout
                checkAnchorRunnable = new Runnable() {
                    @Override
                    public void run() {
                        CoreManager.removeClient(client);
                    }
                };
                // After 5000 ms the listener is removed, so a reply arriving later triggers no
                // navigation.
                mHandler.postDelayed(checkAnchorRunnable, 5000);
            }
        };
    }

    /**
     * Description :传进来的如果是主播，转到主播的页面；否则转到用户的个人主页
     */
    public IRestApi gotoUserInfo() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "UserInfoPage/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.UserInfo;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity context = param.context;
                final Uri uri = param.uri;
                final String uidStr = uri.getPathSegments().get(1);
                final long uid = StringUtils.safeParseLong(uidStr);

                // Path UserInfoPage/<uid>/<flag> puts the flag at index 2. UserInfoPage/123/1
                // opens the anchor page for user 123, and UserInfoPage/123/0 opens the ordinary
                // user page.
                final String isAnchorStr = uri.getPathSegments().get(2);
                final int isAnchor = StringUtils.safeParseInt(isAnchorStr);
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A uid of 0 opens the profile tab of the main screen when the user is
                        // logged in, and shows the login dialog otherwise.
                        if (uid == 0) {
                            if (CoreFactory.getCore(IAuthCore.class).isLogined()) {
                                NavigationUtils.toMainTab(context, R.id.rb_profile);
                            } else {
                                showLoginDialog(context);
                            }
                        } else {
                            if (isAnchor == 1) {
                                NavigationUtils.toPersonPage(context, uid);
                            } else {
                                NavigationUtils.toUserInfo(context, uid);
                            }
                        }
                    }
                });

            }
        };
    }

    /**
     * Builds a login popup whose listener is bound to the same Activity, then shows it at once.
     */
    public void showLoginDialog(Activity context) {
        LoginPopupDialog dialog = new LoginPopupDialog(context,
                new LoginPopupDialogListenerImpl(context));
        dialog.show();
    }
}
