/*
 * Opens the address from the "url" extra in an embedded WebView with JavaScript on. The
 * WebViewClient loads every link inside this view instead of handing it to another app. The
 * WebChromeClient shows load progress in a bar and hides it once the page finishes. The close
 * button ends the screen, and the back button steps back through the view's own history when it
 * has one.
 */
package com.duowan.bbs.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.R;
import com.umeng.analytics.MobclickAgent;

public class WebBrowser extends BaseActivity {

	WebView webView;
	ProgressBar progressBar;
	private AppContext appContext;
	ImageView backButton;
	TextView titleView;
	ImageView forwardButton;
	ImageView refreshButton;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_browser);
		MobclickAgent.getAgent();
		MobclickAgent.onEvent(this, "Browser");
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		backButton = (ImageView) findViewById(R.id.browser_back_button);
		forwardButton = (ImageView) findViewById(R.id.forward_button);
		refreshButton = (ImageView) findViewById(R.id.refresh_button);
		webView = (WebView) findViewById(R.id.web_view);
		titleView = (TextView) findViewById(R.id.title_label);
		appContext = (AppContext) getApplication();

		// Fetch the URL
		url = getIntent().getStringExtra("url");

		// Close button click event
		findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Back button click event
		findViewById(R.id.browser_back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back only moves within the WebView's history. With no history left, the tap does
				// nothing and does not close the screen.
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Zooming is supported, but the on-screen zoom buttons stay hidden.
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Focus lets the page receive keyboard input.
		webView.requestFocus();
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps all navigation inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The bar shows only for progress from 1 to 99. A progress of 0 changes nothing,
				// and 100 hides the bar.
				if (progress > 0 && progress < 100) {
					progressBar.setProgress(progress);
					progressBar.setVisibility(View.VISIBLE);
				}
				if (progress >= 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
