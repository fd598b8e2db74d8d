/*
 * Hosts a KLWebView page whose address is assembled from intent extras, page configuration and
 * stored preferences. onCreate reads the "param", "page", "title" and "needAndroidTopBar" extras
 * and shows or hides the top bar. It asks PageUtil for the page config and index URL, then appends
 * a "#!" fragment with the page name, the params and extra query pairs from buildQueryParams
 * before loading. Start, resume, pause, stop and destroy are forwarded to the web view only while
 * it is non-null. The back key becomes a script that calls the current page's historyBack, or
 * BDY.historyBack when the page has none.
 */
package com.duowan.cjplugin.webview.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.duowan.cjplugin.utils.ui.BaseActivity;
import com.duowan.utils.DuowanData;
import com.duowan.utils.GlobalData;
import com.duowan.utils.NetworkUtils;
import com.duowan.webview.KLWebView;
import com.duowan.webview.PageTopBar;
import com.duowan.webview.PageUtil;
import com.duowan.yb.plugin.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NormalActivity extends BaseActivity {
	public static boolean sEnabled = false;

	KLWebView webView = null;
	protected String params;
	protected String pageName;
	protected String title = null;
	protected boolean showTopBar = true;

	View topBar;
	long lastBackTime = 0;

	private Bundle savedState;

	private View refreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that webView.onCreate, called after the first load at the end of onCreate,
		// receives the same restored bundle.
		this.savedState = savedInstanceState;
		this.setContentView(R.layout.duowan_sdk_activity_normal);
		Intent intent = getIntent();
		if (intent.hasExtra("param")) {
			this.params = intent.getStringExtra("param");
		}
		if (intent.hasExtra("page")) {
			this.pageName = intent.getStringExtra("page");
		}
		if (intent.hasExtra("title")) {
			title = intent.getStringExtra("title");
			TextView titleView = (TextView) findViewById(R.id.title);
			titleView.setText(title);
		}

		if (intent.hasExtra("needAndroidTopBar")) {
			showTopBar = intent.getBooleanExtra("needAndroidTopBar", showTopBar);
		}

		webView = (KLWebView) findViewById(R.id.kalagame_webview);
		topBar = findViewById(R.id.main_top_bar);
		refreshLayout = findViewById(R.id.kalagame_refreshable_layout);

		webView.setOnPageListener(new NormalChromeClient(this));

		if (showTopBar) {
			View backBtn = findViewById(R.id.backBtn);
			backBtn.setOnClickListener(new NormalBackListener(this));
			topBar.setVisibility(View.VISIBLE);
		} else {
			topBar.setVisibility(View.GONE);
		}
		
		refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this,refreshLayout));
		
		
		// page configration

		if (TextUtils.isEmpty(this.pageName)) {
			this.pageName = PageUtil.getPage(params);
		}

		if (!TextUtils.isEmpty(pageName)) {
			PageUtil configHelper = new PageUtil(this);
			JSONObject config = configHelper.getConfig(this.pageName);
			new PageTopBar(this).controlToprBar(this.pageName, config);

			// A config without "visible" counts as visible; this branch only ever makes the web
			// view visible and never hides it.
			if (config.optBoolean("visible", true)) {
				webView.setVisibility(View.VISIBLE);
			}

		}

		// Locals shadow the fields so that prefixing "&" onto params below leaves the field
		// unchanged.
		String pageName = this.pageName;
		String params = this.params;

		String defaultUrl = DuowanData.getWebPath() + "main/androidIndex.html";
		String url = PageUtil.buildNewIndex(pageName);
		if (url == null) {
			url = defaultUrl;
		}
		// Example: page "news" and params "id=3" give base + "#!page=news&id=3", after which
		// buildQueryParams appends uuid, network, sdkInt and stored pairs; with no page name the
		// fragment starts "#!&id=3".
		url = url + "#!";
		if (!TextUtils.isEmpty(pageName)) {
			url = url + String.format("page=%s", pageName);
		}

		if (params != null && !params.startsWith("&")) {
			params = "&" + params;
		}
		url = url + (params == null ? "" : params);
		// The URL built so far is passed in so that keys already present are not appended twice.
		url = url + buildQueryParams(url);
		webView.loadUrl(url);
		webView.onCreate(savedState);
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
	protected void onStart() {
		super.onStart();
		if (webView != null) {
			webView.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (webView != null) {
			webView.onStop();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A current page id such as "a-b" becomes the script path "../a/js/b.js"; every hyphen
			// is replaced, not just the first.
			String uuid = webView.getCurPage();
			if (uuid != null && uuid.length() > 0) {

				String script = "../" + uuid.replace("-", "/js/") + ".js";

				String command = "javascript:seajs.use('" + script
						+ "', function(page) { if (page && page.historyBack) { page.historyBack(); } else { BDY.historyBack(); } });";

				Log.d("DwPlugin", command);
				webView.loadUrl(command);

				// Returning true consumes the back key so the activity stays open; with no current
				// page the key falls through to the default handling.
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	// ========== Helpers =================

	private static String buildQueryParams(String currentQuery) {
		SharedPreferences sp = GlobalData.app.getSharedPreferences(GlobalData.SP_FILE, Context.MODE_PRIVATE);
		Map<String, ?> map = sp.getAll();
		Set<String> params = map.keySet();
		Iterator<String> it = params.iterator();
		StringBuilder query = new StringBuilder();

		if (!currentQuery.contains("&uuid=")) {
			query.append(String.format("&uuid=%s", GlobalData.getUuid()));
		}
		if (!currentQuery.contains("&network=")) {
			query.append(String.format("&network=%s", NetworkUtils.getType()));
		}
		if (!currentQuery.contains("&sdkInt=")) {
			query.append(String.format("&sdkInt=%s", android.os.Build.VERSION.SDK_INT));
		}
		while (it.hasNext()) {
			String key = it.next();
			String value = map.get(key).toString();
			if (!currentQuery.contains("&" + key + "=")) {
				query.append(String.format("&%s=%s", key, value));
			}
		}
		return query.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.onDestroy();
			// Cleared so later lifecycle callbacks skip the destroyed view.
			webView = null;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.onSaveInstanceState(outState);
	}

	// true when the activity is shown in landscape orientation
	static boolean isLandscape(NormalActivity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

}
