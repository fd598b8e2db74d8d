package com.duowan.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.duowan.utils.ui.BaseUi;

/**
 * A native service the pages of a KLWebView call by name (see KLWebView.execPlugin). Each call
 * runs with mCurRequestId set to the id the page gave it; success and error answer that id.
 */
public class KLPlugin {

	public KLWebView mWebview;
	public Context mContext;
	public Activity mActivity;
	public BaseUi mBaseUi;
	public int mCurRequestId;

	public KLPlugin(KLWebView view) {
		this(view.getContext());
		mWebview = view;
	}

	public KLPlugin(Context context) {
		mContext = context;
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		mBaseUi = BaseUi.getInstance(context);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onDestroy() {
	}

	/** Answers the current request with value. */
	public void success(boolean value) {
		success(mCurRequestId, value);
	}

	public void success(int requestId, Object... values) {
		send(ResultStatus.SUCCES, requestId, values);
	}

	public void error(int requestId, Object... values) {
		send(ResultStatus.ERROR, requestId, values);
	}

	private void send(ResultStatus status, int requestId, Object[] values) {
		StringBuilder content = new StringBuilder();
		for (Object value : values) {
			if (content.length() > 0) {
				content.append(',');
			}
			content.append(value instanceof String ? org.json.JSONObject.quote((String) value) : String.valueOf(value));
		}
		KLPluginResult result = new KLPluginResult(mWebview, status, values.length == 0 ? null : content.toString());
		result.setRequestId(requestId);
		result.sendToJavaScript();
	}
}
