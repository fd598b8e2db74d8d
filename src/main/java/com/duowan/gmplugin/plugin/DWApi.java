/*
 * Entry point host apps call to launch the AppBase apps. It points a DWApiHelper at the requested
 * app, builds the launch Intent and starts it, or falls back to GMPluginActivity when the app
 * isn't present. getInstance must run after GlobalData.app is set, since the helper is built from
 * that context; the instance and the caller name fromApp are process-wide statics. openApp adds
 * caller info, the yyuid and selected cookies as extras, while the ByURI methods send a URL's
 * query parameters to the app's RedirectActivity through MessageURIParser.
 */
package com.duowan.gmplugin.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.duowan.gmplugin.utils.GlobalData;
import com.duowan.gmplugin.utils.SystemUtils;
import com.duowan.gmplugin.utils.ui.BaseUi;

import java.util.HashMap;
import java.util.Map;

/**
 * 多玩插件Api，供其他应用集成调用
 */
public class DWApi {
	public static String fromApp = "lol";
	DWApiHelper helper;
	public static DWApi mApi;
	private static LoginListener mListener;

	/**
	 * 获取多玩API实例
	 * 
	 * @return DWApi
	 */
	public static DWApi getInstance() {
		// An existing instance is returned without touching fromApp or the helper; only when none
		// exists does this go through getInstance(fromApp), which returns null if GlobalData.app
		// is unset.
		if (mApi != null) {
			return mApi;
		}
		return getInstance(fromApp);
	}

	/**
	 * 获取多玩API实例
	 * 
	 * @param appName
	 *            调用方应用名
	 * @return DWApi
	 */
	public static DWApi getInstance(String appName) {
		if (GlobalData.app == null) {
			SystemUtils.e("Please call DuowanApi.setAppInfo first!");
			return null;
		}
		if (mApi == null) {
			mApi = new DWApi();
		}
		// Each call overwrites the static caller name and channel and replaces the helper, so the
		// latest caller's settings apply to everyone holding mApi.
		fromApp = appName;
		GlobalData.setChannel(appName);

		mApi.helper = new DWApiHelper(GlobalData.app);
		return mApi;
	}

	/**
	 * 打开应用，未安装时转到插件加载界面
	 * 
	 * @param context
	 *            上下文对象
	 * @param appId
	 *            应用ID
	 * @param yyuid
	 *            yyuid
	 */
	public void openApp(Context context, int appId, long yyuid) {
		this.openApp(context, appId, yyuid, null);
	}

	public void openApp(Context context, int appId, long yyuid, String string_parameter) {
		GlobalData.app = context;
		// Points the shared helper, and GlobalData's app ID, at the requested app before checking
		// it; an ID below 1 leaves the previously selected app in place.
		helper.reset(appId);
		Intent startIntent = null;
		if (helper.hasApp()) {
			startIntent = helper.getIntent(context, helper.getAppIndexActivityClass());
		}
		if (startIntent != null) {
			startIntent.putExtra("fromApp", fromApp);
			startIntent.putExtra("fromPackageName", context.getPackageName());
			startIntent.putExtra("env", GlobalData.getEvn());
			// Cookies are copied only when a positive yyuid is passed.
			if (yyuid > 0) {
				startIntent.putExtra("yyuid", yyuid);
				startIntent = initCookie(context, startIntent);
			}
			if (!TextUtils.isEmpty(string_parameter)) {
				startIntent.putExtra("c", string_parameter);
				Log.d("dwapi", "add Param :" + string_parameter);
			}
			context.startActivity(startIntent);
		} else {
			// When the app isn't available, GMPluginActivity starts with just the yyuid; it copies
			// the bundled APK and calls openApp again.
			startIntent = new Intent(context, GMPluginActivity.class);
			startIntent.putExtra("yyuid", yyuid);
			context.startActivity(startIntent);
		}
	}

	public static void setEnv(Context context, String env) {
		GlobalData.app = context;
		GlobalData.setEvn(env);
	}

	/**
	 * 是否开启调试模式
	 * @param context
	 * @param debugMode
	 */
	public static void setDebug(Context context, boolean debugMode) {
		GlobalData.app = context;
		GlobalData.setDebug(debugMode);
	}

	public void openDuowanCenter(Context context, long yyuid, String params) {
		this.openApp(context, AppBase.DuowanCenter.appId, yyuid, params);
	}

	/**
	 * Only the gcparam entry is forwarded; other entries are ignored, and a null map throws.
	 */
	public void openDuowanCenter(Context context, long yyuid, Map<String, String> params) {
		if (params.containsKey("gcparam")) {
			this.openApp(context, AppBase.DuowanCenter.appId, yyuid, params.get("gcparam"));
		} else {
			this.openApp(context, AppBase.DuowanCenter.appId, yyuid);
		}
	}

	public void openDuowanCenter(Context context, long yyuid) {
		this.openApp(context, AppBase.DuowanCenter.appId, yyuid);
	}

	public void openCharge(Context context) {
		// A false result means the client was present but no Intent could be prepared; a missing
		// client instead goes through openApp and still counts as true.
		boolean result = openYBActivityByURI(context, "http://box.example/unsupport.php?lolboxAction=toYbCharge");
		if (!result) {
			BaseUi.getInstance(context).showTip("找不到元宝商城或无法处理消息");
		}
	}

	public boolean openYBActivityByURI(Context context, String dwUrl) {
		return openActivityByURI(context, AppBase.YBClient.appId, dwUrl);
	}

	public boolean openGCActivityByURI(Context context, String dwUrl) {
		return openActivityByURI(context, AppBase.GameCenter.appId, dwUrl);
	}

	public boolean openCenterActivityByURI(Context context, String dwUrl) {
		return openActivityByURI(context, AppBase.DuowanCenter.appId, dwUrl);
	}

	private boolean openActivityByURI(Context context, int appType, String dwUrl) {

		helper.reset(appType);
		boolean result = true;
		if (!helper.hasApp()) {
			openApp(context, appType, GlobalData.getYYUid());
		} else {
			String pluginActivityName;
			// GameCenter's redirect activity lives outside its AppBase.packageName, so its class
			// name is fixed; other apps use their package plus ".RedirectActivity".
			if (appType == AppBase.GameCenter.appId) {
				pluginActivityName = "com.duowan.gcclient.RedirectActivity";
			} else {
				pluginActivityName = helper.getAppBase().packageName + ".RedirectActivity";
			}
			final Intent startIntent = helper.getIntent(context, pluginActivityName);
			// Adds dwUrl and its decoded query pairs as extras; the activity starts only when this
			// returns true.
			result = MessageURIParser.initIntent(context, startIntent, dwUrl);
			if (result) {
				context.startActivity(startIntent);
			}
		}
		return result;
	}

	public static void setLoginListener(LoginListener listener) {
		mListener = listener;
	}

	public static LoginListener getLoginListener() {
		return mListener;
	}

	/**
	 * Reads the WebView cookies stored for the portal URL and copies only the allowed keys
	 * (username, password, osinfo, oauthCookie) into the Intent extras and GlobalData. Example:
	 * "username=abc; x=1" adds extra username=abc and skips x. A pair that splits into other than
	 * two parts, such as "k=a=b" or "k=", is skipped. No cookies for the URL makes getCookie
	 * return null, so split throws; that and any other failure is only logged and the Intent comes
	 * back as it was.
	 */
	private Intent initCookie(Context context, Intent intent) {
		try {
			HashMap<String, Boolean> fileters = new HashMap<String, Boolean>();
			fileters.put("username", true);
			fileters.put("password", true);
			fileters.put("osinfo", true);
			fileters.put("oauthCookie", true);
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			String host = "portal";
			String url = String.format("http://www.%s.example/", host);
			String cookieStr = cookieManager.getCookie(url);
			String[] cookies = cookieStr.split(";");
			for (int i = 0; i < cookies.length; i++) {
				String cookie = cookies[i];
				String[] assembly = cookie.split("=");
				if (assembly != null) {
					if (assembly.length == 2) {
						if (assembly[0] != null && assembly[1] != null) {
							String key = assembly[0].trim();
							String value = assembly[1].trim();
							if (Boolean.TRUE.equals(fileters.get(key))) {
								if (intent != null) {
									intent.putExtra(key, value);
								}
								GlobalData.setValue(key, value);
							}
						}
					}
				}
			}

		} catch (Throwable e) {
			SystemUtils.d(e.getMessage());
		}
		return intent;
	}
}
