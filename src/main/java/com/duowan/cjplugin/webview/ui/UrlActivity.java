/*
 * Shows the page named by the "url" intent extra in a KLWebView with zoom enabled, an optional
 * title and a top bar that "needAndroidTopBar" can hide. ProgressChromeClient drives a progress
 * bar during loading, hiding it once progress reaches 100. Resume and pause are forwarded to the
 * web view while it exists, and onDestroy destroys it and clears the reference.
 */
package com.duowan.cjplugin.webview.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.cjplugin.utils.ui.BaseActivity;
import com.duowan.utils.ui.BaseUi;
import com.duowan.webview.KLWebChromeClient;
import com.duowan.webview.KLWebView;
import com.duowan.yb.plugin.R;

public class UrlActivity extends BaseActivity {
	public static boolean sEnabled = false;
	BaseUi topBarHelper;
	ProgressBar progressBar;
	KLWebView webView = null;

	protected boolean showTopBar = true;
	protected String title = null;
	protected String url = null;

	long lastBackTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duowan_sdk_activity_url);

		Intent intent = getIntent();
		if (intent.hasExtra("url")) {
			this.url = intent.getStringExtra("url");
		}
		if (intent.hasExtra("title")) {
			this.title = intent.getStringExtra("title");
			TextView titleView = (TextView) findViewById(R.id.title);
			// The title is only applied when the layout supplies a title view.
			if (titleView != null) {
				titleView.setText(this.title);
			}
		}

		if (intent.hasExtra("needAndroidTopBar")) {
			this.showTopBar = intent.getBooleanExtra("needAndroidTopBar", showTopBar);
		}

		webView = (KLWebView) this.findViewById(R.id.kalagame_webview);
		WebSettings ws = webView.getSettings();
		ws.setSupportZoom(true);
		// Zoom support plus built-in controls let the user pinch or use zoom buttons on arbitrary
		// pages.
		ws.setBuiltInZoomControls(true);

		progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
		topBarHelper = BaseUi.getInstance(this);

		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new UrlWebViewClient());


		if (showTopBar) {
			View backBtn = findViewById(R.id.backBtn);

			backBtn.setOnClickListener(new BackClickListener(this));
			findViewById(R.id.main_top_bar).setVisibility(View.VISIBLE);

		} else {
			findViewById(R.id.main_top_bar).setVisibility(View.GONE);
		}

		webView.loadUrl(url);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
			// Cleared so that resume and pause, which check for null, no longer touch the
			// destroyed view.
			webView = null;
		}
	}

	public final class UrlWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	public final class ProgressChromeClient extends KLWebChromeClient {
		@Override
		public final void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value, such as 40, shows it and sets its
			// progress to 40.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			// Called after the bar update so KLWebChromeClient still receives every progress
			// change.
			super.onProgressChanged(view, newProgress);
		}

	}
}
