package com.duowan.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Takes the pages' plug-in calls, which come as prompt() messages, to the KLWebView's plug-ins.
 */
public class KLWebChromeClient extends WebChromeClient {

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		if (view instanceof KLWebView && ((KLWebView) view).execPlugin(message)) {
			result.confirm();
			return true;
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
}
