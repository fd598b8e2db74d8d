/*
 * Shows a comment page in a web view. onCreate loads the URL from the "page" extra and keeps link
 * navigation inside the same view. It replaces the page with a bundled error template on a 502 URL
 * or a load error, adds a JavaScript bridge named "lolbox" and drives a progress bar. The back key
 * and back() walk the web history before closing. onDestroy saves the last URL through
 * PreferenceService, and any exception during setup closes the activity.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanWebView;
import com.umeng.analytics.MobclickAgent;

public class LolBoxCommentActivity extends Activity implements View.OnClickListener {

    private BoxActionBar actionBar;

    private ProgressBar forumProgressBar;

    private DuoWanWebView duoWanWebView;

    private PreferenceService ps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            MobclickAgent.onEvent(this, "commentOpen");
            setContentView(R.layout.comment);
            ps = new PreferenceService(this);
            actionBar = (BoxActionBar) findViewById(R.id.title_ac);
            actionBar.setOnTitleClickListener(this);
            forumProgressBar = (ProgressBar) findViewById(R.id.commentProgressBar);
            duoWanWebView = (DuoWanWebView) findViewById(R.id.duowanWebView);
            duoWanWebView.init();
            duoWanWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// A URL containing "502.htm" is swapped for the local error template as soon
					// as it starts loading.
					if (url.indexOf("502.htm") > -1) {
						duoWanWebView.loadUrl("file:///android_asset/template/commentError.html");
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the URL here and returning true keeps every link inside this web
					// view instead of handing it to another app.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description,
				                            String failingUrl) {
					duoWanWebView.loadUrl("file:///android_asset/template/commentError.html");
				}
            });
            // Page scripts reach DuoWanJavaScriptObject under the name "lolbox".
            duoWanWebView.addJavascriptInterface(new DuoWanJavaScriptObject(duoWanWebView, this), "lolbox");
            duoWanWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// The bar is shown on every progress update and hidden only when progress
					// reaches 100.
					forumProgressBar.setVisibility(View.VISIBLE);
					forumProgressBar.setProgress(newProgress);
					if (newProgress == 100) {
						forumProgressBar.setVisibility(View.GONE);
					}
				}
            });
            duoWanWebView.setBrowserModel(true);
            duoWanWebView.setCacheMode(WebSettings.LOAD_DEFAULT);
            String page = this.getIntent().getStringExtra("page");
            if (page == null || "".equals(page)) {
                finish();
            }
            duoWanWebView.loadUrl(page);
        } catch (Throwable t) {
            t.printStackTrace();
            finish();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        // Back goes one page back while history exists, otherwise it closes the activity. The key
        // is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (duoWanWebView.canGoBack()) {
                back();
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    public void homePage(View view) {
        back();
    }

    /**
     * back() ends the screen with result 110 when the URL is null, contains "error" or has no
     * history. A URL with "phone/index" after its first character closes the screen without
     * setting a result. Any other page steps back in the web view.
     */
    private void back() {

        if (!CommonUtil.isNetWorkOk(this)) {
            finish();
        }

        if (duoWanWebView.getUrl() == null || duoWanWebView.getUrl().indexOf("error") >= 0
                || !duoWanWebView.canGoBack()) {
            setResult(110);
            finish();
        } else if (duoWanWebView.getUrl().indexOf("phone/index") > 0) {
            finish();
        } else {
            duoWanWebView.goBack();
        }
    }

    public void previousPage(View view) {
        if (duoWanWebView.canGoBack()) {
            duoWanWebView.goBack();
        }
    }

    public void nextPage(View view) {
        if (duoWanWebView.canGoForward()) {
            duoWanWebView.goForward();
        }
    }

    @Override
    protected void onDestroy() {
        // The current URL is saved as the last visit, and it may be null.
        if (duoWanWebView != null && ps != null) {
            String lastVisitUrl = duoWanWebView.getUrl();
            ps.setLastVisit(lastVisitUrl);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        // Only the action bar's right view acts here: it reloads the page.
        if (v == actionBar.getRightView()) {
            duoWanWebView.reload();
        }
    }
}
