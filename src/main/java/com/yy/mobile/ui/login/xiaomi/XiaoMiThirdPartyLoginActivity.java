package com.yy.mobile.ui.login.xiaomi;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

/**
 * Xiaomi login: Xiaomi's authorize page in a web view; when it redirects back with a token the
 * account's open id is fetched and YY is logged into with it. Closing, refusing or failing just
 * closes the screen.
 */
public class XiaoMiThirdPartyLoginActivity extends BaseActivity {

    private static final String TAG = "XiaoMiThirdPartyLogin";
    private WebView mWebView;
    private boolean mHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        SimpleTitleBar titleBar = new SimpleTitleBar(this);
        titleBar.setTitlte("小米帐号登录");
        titleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handle(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                if (!handle(url)) {
                    super.onPageStarted(view, url, favicon);
                }
            }
        });
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        mWebView.loadUrl(XiaoMiAuthModule.instance().getAuthorizeUrl());
    }

    /** True when url is the redirect (then consumed here). */
    boolean handle(String url) {
        XiaoMiAuthModule module = XiaoMiAuthModule.instance();
        if (!module.isRedirect(url)) {
            return false;
        }
        if (mHandled) {
            return true;
        }
        mHandled = true;
        String token = module.parseRedirect(url);
        if (token == null) {
            toast("小米帐号授权失败");
            finish();
            return true;
        }
        module.requestOpenId(new XiaoMiAuthModule.OpenIdCallback() {
            @Override
            public void onOpenId(String openId) {
                if (openId == null) {
                    toast("小米帐号授权失败");
                } else {
                    MLog.info(TAG, "xiaomi authorized, logging in");
                    XiaoMiAuthModule.instance().login(openId);
                }
                finish();
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
