/*
 * Opens the URL given in the intent's "url" extra in a zoomable KLWebView. A progress bar follows
 * the loading progress, and an optional native top bar has a back button that closes the activity.
 * onCreate runs init, which inflates the layout, reads the extras, sets up the views and clients
 * and then loads the URL. Resume and pause are passed on to the web view, and onDestroy destroys
 * it.
 */
package com.duowan.webview.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.utils.ui.BaseActivity;
import com.duowan.utils.ui.BaseUi;
import com.duowan.webview.KLWebChromeClient;
import com.duowan.webview.KLWebView;
import com.duowan.yb.plugin.R;

public class UrlActivity extends BaseActivity {

    protected String mUrl;
    protected String mTitle;
    protected boolean mNeedAndroidTopBar = true;

    public static boolean needLogout = false;

    KLWebView mWebview;
    long oldTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        if (mWebview != null) {
            mWebview.onResume();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        if (mWebview != null) {
            mWebview.onPause();
        }
    }

    public void init() {
        // The layout is inflated before initIntent because initIntent sets the title text by view
        // lookup.
        setContentView(R.layout.duowan_sdk_activity_url);
        initIntent();

        mWebview = (KLWebView) findViewById(R.id.kalagame_webview);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // The progress bar and BaseUi are assigned before the clients are installed and loading
        // starts, because the chrome client updates the progress bar during the load.
        mProgressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        mBaseUi = BaseUi.getInstance(this);

        initEvent();
        mWebview.loadUrl(mUrl);
    }

    /**
     * Extras that are missing leave the field values as they are. The title is applied to the view
     * at once, and the top bar defaults to shown.
     */
    protected void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            mUrl = intent.getStringExtra("url");
        }
        if (intent.hasExtra("title")) {
            mTitle = intent.getStringExtra("title");
            setTitle(mTitle);
        }
        if (intent.hasExtra("needAndroidTopBar")) {
            mNeedAndroidTopBar = intent.getBooleanExtra("needAndroidTopBar", mNeedAndroidTopBar);
        }
    }

    ProgressBar mProgressBar;
    BaseUi mBaseUi;

    private void initEvent() {
        mWebview.setWebChromeClient(new MyWebChromeClient());
        mWebview.setWebViewClient(new MyWebViewClient());
        if (mNeedAndroidTopBar) {
            findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button closes the activity instead of moving back in the web view's
                    // history.
                    finish();
                }
            });
            findViewById(R.id.main_top_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.main_top_bar).setVisibility(View.GONE);
        }
    }

    private void setTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebview != null) {
            mWebview.destroy();
            // Cleared so that resume or pause arriving after destruction skip the web view.
            mWebview = null;
        }
    }

    /**
     * Installing a WebViewClient keeps link navigation inside this web view. The override just
     * returns the default result.
     */
    public class MyWebViewClient extends WebViewClient {

        public String url;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    public class MyWebChromeClient extends KLWebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 hides the bar. Any other value shows it at that value, for example 40.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
