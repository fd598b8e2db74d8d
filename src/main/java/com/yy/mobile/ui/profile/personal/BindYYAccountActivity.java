/*
 * Shows the account-binding web page in a WebView and turns its redirects into a bind result. init
 * notifies IBindYYAccountClient listeners with true, sets the binding flag and loads the page.
 * Every navigation goes through shouldOverrideUrlLoading: a URL carrying "rcode=" ends the flow
 * with success or an error toast, and any other URL is loaded in place. On success, bindSuccess
 * returns RESULT_OK, opens login, posts the closing false notification and finishes. The binding
 * flag, shared by bindSuccess and onDestroy, lets only one of them send that false notification.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.account.IBindYYAccountClient;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 绑定YY号Activity
 */
public class BindYYAccountActivity extends BaseActivity {
    public static final int BIND_YY_ACCOUNT_REQUEST_CODE = 0x222;
    /**
     * Page loaded into the WebView; populateUrl returns it without added query parameters.
     */
    private static final String THIRD_PARTY_UDB_BIND_URL = "https://thirdlogin.example/open/thirdloginBind.do";

    private WebView mWebView;
    private SimpleTitleBar mTitleBar;
    /**
     * Id of the cached login user, or 0 when none is cached; bindSuccess uses it to pick the login
     * route.
     */
    private long yyId;
    /**
     * Set only by onKickOff; turns a back press into the success path and adds a logout to
     * bindSuccess.
     */
    private boolean isKickedOff = false;
    /**
     * True from init until the matching false notification is sent, so onDestroy can tell whether
     * it still owes one.
     */
    private boolean binding = false;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_yy);
        init();
    }

    private void init() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte("绑定YY号");
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        yyId = getYyId();
        // Listeners hear that binding has started, with this user's id, before the page begins
        // loading.
        CoreManager.notifyClients(IBindYYAccountClient.class, "onBindYYAccount", yyId, true);
        binding = true;
        MLog.info(this, "binding YY Account,yyId=%d", yyId);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The bar first shows "绑定YY号" and then each page's own title as the page reports
                // it.
                mTitleBar.setTitlte(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below means the WebView never handles a navigation itself, so a
                // result URL is never displayed. For example, "...?rcode=0" calls bindSuccess,
                // "...?rcode=-10004" shows a long toast, and a URL without "rcode=" is loaded into
                // this view.
                if (url.contains("rcode=")) {
                    if (url.contains("rcode=0")) {
                        bindSuccess();
                    } else if (url.contains("rcode=-10003") || url.contains("rcode=-10005")) {
                        MLog.error(BindYYAccountActivity.this, "failed to bind yy account,yyId=%d,url=%s", yyId, url);
                        toast("授权凭证失效，请退出并重新登陆第三方账号，再重试绑定操作", Toast.LENGTH_LONG);
                    } else if (url.contains("rcode=-10004")) {
                        MLog.error(BindYYAccountActivity.this, "failed to bind yy account,yyId=%d,url=%s", yyId, url);
                        toast("用户已经绑定账号和重置密码，不需要再次进行处理", Toast.LENGTH_LONG);
                    } else if (url.contains("rcode=-10001")) {
                        MLog.error(BindYYAccountActivity.this, "failed to bind yy account,yyId=%d,url=%s", yyId, url);
                        toast("参数错误，请退出并重新登陆第三方账号，再重试绑定操作", Toast.LENGTH_LONG);
                    } else {
                        MLog.error(BindYYAccountActivity.this, "failed to bind yy account,yyId=%d,url=%s", yyId, url);
                        toast("绑定YY号失败！");
                    }
                } else {
                    mWebView.loadUrl(url);
                }
                return true;
            }
        });

        WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled so the bind page's scripts can run.
        settings.setJavaScriptEnabled(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(populateUrl());
    }

    /**
     * Reached from a rcode=0 redirect, or from a back press after a kick-off. It lets the caller
     * see RESULT_OK and opens login with the known id, or with no id when it is 0.
     */
    private void bindSuccess() {
        toast("绑定成功");
        setResult(RESULT_OK);
        MLog.debug(this, "start notify.onBindYYAccount,yyId=" + yyId);
        MLog.debug(this, "end notify.onBindYYAccount");
        MLog.debug(this, "start NavigationUtils.toLogin");
        if (yyId == 0) {
            NavigationUtils.toLogin(this, true, true);
        } else {
            NavigationUtils.toLogin(this, yyId, true);
        }
        MLog.debug(this, "end NavigationUtils.toLogin");
        // The false notification and the flag reset run on the activity handler 1000 ms later,
        // after finish has already been called.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CoreManager.notifyClients(IBindYYAccountClient.class, "onBindYYAccount", yyId, false);
                binding = false;
                MLog.debug(BindYYAccountActivity.this, "delayed binding notify");
            }
        }, 1000);

        // A session that was kicked off during binding is logged out before the activity closes.
        if (isKickedOff) {
            CoreManager.getAuthCore().logout();
            MLog.debug(this, "notify.logout");
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        MLog.debug(this,"start onDestroy");
        // This covers a close without success, where the flag is still true. After bindSuccess the
        // flag is also still true at this point, because its reset is delayed.
        if (binding) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check is repeated because bindSuccess's runnable, posted earlier with
                    // the same delay, may already have sent the notification and cleared the flag;
                    // this stops a second false notification.
                    if (binding) {
                        CoreManager.notifyClients(IBindYYAccountClient.class, "onBindYYAccount", yyId, false);
                        binding = false;
                        MLog.debug(BindYYAccountActivity.this, "onDestroy clean binding");
                    }
                }
            }, 1000);
        }
        MLog.debug(this,"end onDestroy");
        // Both clients are detached before destroy so the anonymous clients, which refer to this
        // activity, are no longer called.
        mWebView.setWebViewClient(null);
        mWebView.setWebChromeClient(null);
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    private String populateUrl() {
        StringBuilder url = new StringBuilder(THIRD_PARTY_UDB_BIND_URL);
        CoreManager.getAuthCore().getThirdPartyLoginType();

        String reqUrl = url.toString();
        MLog.info(this, "bindYYAccount req url=%s", reqUrl);
        return reqUrl;
    }

    /**
     * Returns the input unchanged if the UTF-8 encoding call throws.
     */
    private String encodeUrl(String origin) {
        try {
            return URLEncoder.encode(origin, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return origin;
        }
    }

    private long getYyId() {
        UserInfo userInfo = CoreManager.getUserCore().getCacheLoginUserInfo();
        return userInfo != null ? userInfo.yyId : 0;
    }

    @Override
    public void onKickOff(byte[] strReason, int uReason) {
        isKickedOff = true;
    }

    @Override
    public void onBackPressed() {
        if (isKickedOff) {
            bindSuccess();
        } else {
            super.onBackPressed();
        }
    }
}
