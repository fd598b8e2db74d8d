package com.duowan.cjplugin.webview.ui;

import android.view.View;
import android.webkit.WebView;

import com.duowan.webview.KLWebView;

/** Shows the page screen's web view once its page says it is ready. */
final class NormalChromeClient implements KLWebView.OnPageListener {
	private final NormalActivity activity;

	NormalChromeClient(NormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onPageReady(WebView view, String url) {
		if (activity.webView != null) {
			activity.webView.setVisibility(View.VISIBLE);
		}
	}
}
