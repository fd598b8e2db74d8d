/*
 * Opens the phone-binding web page for the signed-in user inside a WebView and reports the outcome
 * to the caller through the result code. The page URL carries the ticket app id, the user id,
 * action=1, a ticket token from AuthSDK and the app id. Success is reported by the page through
 * BindPhoneJsInterface, registered as the JavaScript object "external", which sets result 1. The
 * title-bar back button and the back key set result 2 and finish.
 */
package com.yy.mobile.ui.mobilelive;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.MLog;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.CoreManager;
import com.garvato.yylive.R;

public class BindPhoneNumberActivity extends BaseActivity {
    public static final String ACCOUNTS_NAME = "accounts_name";
    private SimpleTitleBar mTitleBar;
    private WebView mWebView;
    private static final String YY_UDB_BIND_URL = "https://account.example/p/mb/mob/mnew/indexv2.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte("绑定YY号");
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info("bindfailbackbutton", "bind  fail =2");
                // Result 2 is the code the caller receives when the user leaves without the page
                // reporting success.
                setResult(2);
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.yylive_webview);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The loaded page's title replaces the title bar text.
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
                // Every link is loaded inside this WebView rather than handed to another app.
                mWebView.loadUrl(url);
                return true;
            }
        });

        //设置WebView属性，能够执行Javascript脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        //绑定页面完成后回调该接口告诉组件
        mWebView.addJavascriptInterface(new BindPhoneJsInterface(this, mWebView), "external");

        getIntent().getStringExtra(ACCOUNTS_NAME);
        StringBuffer stringBuffer = new StringBuffer(YY_UDB_BIND_URL);
        stringBuffer.append("?ticketAppid=YOUR_TICKET_APP_ID");
        stringBuffer.append("&yyuid=" + String.valueOf(CoreManager.getAuthCore().getUserId()));
        stringBuffer.append("&action=1");
        stringBuffer.append("&ticket=" + AuthSDK.getToken("YOUR_TICKET_APP_ID"));

        stringBuffer.append("&appid=YOUR_APP_ID");

        mWebView.loadUrl(stringBuffer.toString());
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps the WebView back if it can but still finishes with result 2; returning true
        // marks every key event as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
            MLog.info("bindfailsoftbackbutton", "bind  fail =2");
            setResult(2);
            finish();
        }
        return true;
    }
}
