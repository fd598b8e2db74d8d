/*
 * Shows the web page named by the PAGE_URL extra in a WebView with JavaScript on, with the page's
 * title in the title bar once it arrives and a back button that closes the screen.
 */
package com.yy.mobile.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.yylive.R;

public class YYPayWebviewActivity extends BaseActivity {
    public static final String PAGE_URL = "page_url";
    private SimpleTitleBar mTitleBar;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_webview);
        initTitleBar();
        initWebView();
        // Without the extra nothing loads and the title keeps its loading text.
        String url = getIntent().getStringExtra(PAGE_URL);
        if (url != null)
            mWebView.loadUrl(url);
    }

    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        // Placeholder title until onReceivedTitle replaces it.
        mTitleBar.setTitlte(getString(R.string.loading));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.yylive_webview);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitleBar.setTitlte(title);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView and true is returned so no other app takes
                // it; when isRechargeUri matches, the activity also finishes.
                mWebView.loadUrl(url);
                if (YYBridge.getInstance().isRechargeUri(url, view.getContext())) {
                    finish();
                }
                return true;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

}
