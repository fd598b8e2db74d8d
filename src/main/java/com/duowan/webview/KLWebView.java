package com.duowan.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.duowan.webview.plugins.Alipay;
import com.duowan.webview.plugins.Duowan;
import com.duowan.webview.plugins.DuowanUi;
import com.duowan.webview.plugins.KLCommon;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plug-in framework's web view: its pages call the native plug-ins (KLCommon, Duowan, DuowanUi,
 * Alipay) by name through prompt() with {"plugin", "method", "args", "id"}, and get the answer
 * through BDY's callbacks (KLPluginResult).
 */
public class KLWebView extends WebView {

	public interface OnPageListener {
		void onPageStarted(WebView view, String url);

		void onPageFinished(WebView view, String url);

		void onPageReady(WebView view, String url);
	}

	public OnPageListener mOnPageListener;
	/** The request a page made to hear when it is scrolled to its bottom; 0 for none. */
	public int scrollToBottomEventId;
	private final Map<String, KLPlugin> mPlugins = new LinkedHashMap<String, KLPlugin>();

	public KLWebView(Context context) {
		this(context, null);
	}

	public KLWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new KLWebChromeClient());
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (mOnPageListener != null) {
					mOnPageListener.onPageStarted(view, url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (mOnPageListener != null) {
					mOnPageListener.onPageFinished(view, url);
				}
			}
		});
		addPlugin(new KLCommon(this));
		addPlugin(new Duowan(this));
		addPlugin(new DuowanUi(this));
		addPlugin(new Alipay(this));
	}

	private void addPlugin(KLPlugin plugin) {
		mPlugins.put(plugin.getClass().getSimpleName(), plugin);
	}

	public void setOnPageListener(OnPageListener listener) {
		mOnPageListener = listener;
	}

	/** The page named in the current url's "page=" parameter, or null. */
	public String getCurPage() {
		return PageUtil.getPage(getUrl());
	}

	/** Calls method(param) on the current page's script, where it has one. */
	public void execPageEvent(String method, String param) {
		String page = getCurPage();
		if (page == null) {
			return;
		}
		String script = "../" + page.replace("-", "/js/") + ".js";
		loadUrl("javascript:seajs.use('" + script + "', function(page) { if (page && page." + method + ") { page."
				+ method + "(" + (param == null ? "" : param) + "); } });");
	}

	/**
	 * Runs a page's plug-in call; false when the message is no such call. A call whose plug-in or
	 * method is unknown, or that fails, is answered with an error.
	 */
	public boolean execPlugin(String message) {
		JSONObject call;
		try {
			call = new JSONObject(message);
		} catch (JSONException e) {
			return false;
		}
		if (!call.has("plugin") || !call.has("method")) {
			return false;
		}
		KLPlugin plugin = mPlugins.get(call.optString("plugin"));
		int id = call.optInt("id");
		JSONArray args = call.optJSONArray("args");
		int count = args == null ? 0 : args.length();
		Method method = plugin == null ? null : findMethod(plugin, call.optString("method"), count);
		if (method == null) {
			new KLPlugin(this).error(id, "no such plugin method: " + message);
			return true;
		}
		Object[] values = new Object[count];
		for (int i = 0; i < count; i++) {
			values[i] = args.isNull(i) ? null : args.optString(i);
		}
		plugin.mCurRequestId = id;
		try {
			method.invoke(plugin, values);
		} catch (Exception e) {
			e.printStackTrace();
			plugin.error(id, String.valueOf(e.getCause() != null ? e.getCause() : e));
		}
		return true;
	}

	private static Method findMethod(KLPlugin plugin, String name, int count) {
		for (Method m : plugin.getClass().getMethods()) {
			if (!m.getName().equals(name) || m.getParameterTypes().length != count) {
				continue;
			}
			boolean strings = true;
			for (Class<?> type : m.getParameterTypes()) {
				strings &= type == String.class;
			}
			if (strings) {
				return m;
			}
		}
		return null;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollToBottomEventId != 0 && t > oldt && t + getHeight() >= (int) (getContentHeight() * getScale())) {
			KLPluginResult result = new KLPluginResult(this, ResultStatus.SUCCES, null);
			result.setRequestId(scrollToBottomEventId);
			result.sendToJavaScript();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}
		for (KLPlugin plugin : mPlugins.values()) {
			plugin.onCreate(savedInstanceState);
		}
	}

	/** The activity came to the front: the pages' timers run again. */
	public void onStart() {
		resumeTimers();
	}

	/** The activity is hidden: the pages' timers stop. */
	public void onStop() {
		pauseTimers();
	}

	public void onSaveInstanceState(Bundle outState) {
		saveState(outState);
	}

	public void onDestroy() {
		for (KLPlugin plugin : mPlugins.values()) {
			plugin.onDestroy();
		}
		destroy();
	}
}
