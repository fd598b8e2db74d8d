package com.duowan.webview;

/**
 * The answer to one page request: calls the page's BDY.succCallback or BDY.errorCallback with the
 * request id and the content (a JavaScript expression, or none).
 */
public class KLPluginResult {

	private final KLWebView mWebview;
	private final ResultStatus mStatus;
	private final String mContent;
	private int mRequestId;

	public KLPluginResult(KLWebView webview, ResultStatus status, String content) {
		mWebview = webview;
		mStatus = status;
		mContent = content;
	}

	public void setRequestId(int requestId) {
		mRequestId = requestId;
	}

	public void sendToJavaScript() {
		if (mWebview == null) {
			return;
		}
		final String script = "javascript:window.BDY && BDY." + mStatus.val + "(" + mRequestId
				+ (mContent == null ? "" : "," + mContent) + ")";
		mWebview.post(new Runnable() {
			@Override
			public void run() {
				mWebview.loadUrl(script);
			}
		});
	}
}
