/*
 * Sends the plugin's portal requests: a game-detail lookup tagged with the host app's version
 * code, and a ticket-based authentication. The authentication's success handler copies each
 * Set-Cookie header into the WebView cookie store and, through setHeader, into GlobalData's login
 * fields. The static mOldToken means each distinct ticket is sent at most once per process.
 */
package com.duowan.gmplugin.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.duowan.gmplugin.utils.DuowanData;
import com.duowan.gmplugin.utils.GlobalData;
import com.duowan.gmplugin.utils.net.AbsResponseListener;
import com.duowan.gmplugin.utils.net.CacheType;
import com.duowan.gmplugin.utils.net.HttpRequestExt;
import com.duowan.gmplugin.utils.ui.BaseUi;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 所有请求数据，都通过此类完成<br/>
 */
public class PluginData {

	private final static String udbTokenId = "YOUR_UDB_TOKEN_APP_ID";
	/**
	 * Last ticket sent for authentication; a ticket equal to it is refused with a tip instead of
	 * being sent again.
	 */
	private static String mOldToken = "";

	/**
	 * 游戏详情查询<br/>
	 * @param context
	 * @param appSecondId
	 */
	public static void getAppInfo(final Context context, AbsResponseListener listener, String appSecondId) {
		// Stays 0 if the lookup throws, so the server then receives appVersion 0.
		int version = 0;
		try{
			version = getGameVersion(GlobalData.app.getPackageName());
		}catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://mobilegame.gamehub.example/client/gameDetail.do";

		HttpRequestExt request = new HttpRequestExt(url);
		request.setParam("game", appSecondId);
		request.setParam("appVersion", version);
		request.setContext(context);
		request.setCacheType(CacheType.CACHE_AND_REQUEST);
		request.setNeedDefaultParam(false);
		request.setNeedLoading(true);
		request.setCancelable(false);
		request.setSocketTimeout(0);
		request.setConnectTimeout(30000);
		request.get(listener);
	}
	
	/**
	 * Returns the installed versionCode of packageName, or 0 when the package manager reports no
	 * such package.
	 */
	public static int getGameVersion(String packageName) {
		int version = 0;
		try {
			PackageInfo info = GlobalData.app.getPackageManager().getPackageInfo(packageName, 0);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 用token进行获取用户信息<br/>
	 * @param btToken 游戏中心登录态<br/>
	 * @param listener
	 */
	public static HttpRequestExt getAuthenticationRequest(final Context ctx, String btToken, final AbsResponseListener listener) {
		HttpRequestExt request = null;
		// A null ticket, or one equal to the previous ticket, skips the request, shows the
		// re-login tip and returns null; calling twice with "t1" sends only the first request.
		if(btToken != null && !btToken.equals(mOldToken)) {
			// Captured before the reset below, so the success handler can restore it once the
			// cookies show a login.
			final long yyuid = GlobalData.getYYUid();
			GlobalData.setYYUid(0L);
			GlobalData.setUserName(null);
			GlobalData.setPassword(null);
			GlobalData.setOauthCookie(null);
			GlobalData.setOSInfo(null);
			// Recorded before any response arrives, so after a failed or cancelled call the same
			// ticket is still refused.
			mOldToken = btToken;
			CookieSyncManager.createInstance(ctx);
			final CookieManager cookieManager = CookieManager.getInstance();
	        cookieManager.setAcceptCookie(true);
			String domain = "gameportal";
	        String url = String.format("http://udb.%s.example/", domain);
	        url = url + "authentication.do";
			request = new HttpRequestExt(url);
			request.setContext(ctx);
			request.setNotEncodeParam("ticket", btToken);
			request.setNeedDefaultParam(false);
			request.setNotEncodeParam("appid", PluginData.udbTokenId);
			request.setNotEncodeParam("direct", 1);
			request.setNotEncodeParam("action", "authenticate");
			request.setNeedLoading(true);
			request.get(new AbsResponseListener() {
				@Override
				public void onSuccess(int requestId, JSONObject objResult, String response) {
					HttpRequestExt request = (HttpRequestExt) getRequest();
					
					Header[] headers = request.mHttpResponse.getHeaders("Set-Cookie");
					for (int i=0; i<headers.length; i++) {
						final Header head = headers[i];
						setHeader(head, cookieManager);
					}
					CookieSyncManager.getInstance().sync();
					String username = GlobalData.getUserName();
					// setHeader fills the user name only when a username cookie came back; an
					// empty name means no login resulted, and the uid stays at the 0 set above.
					if(!TextUtils.isEmpty(username)) {
						GlobalData.setYYUid(yyuid);
						Date date = new Date();
						DuowanData.setLoginTime(date.getTime());
					}
					listener.onSuccess(requestId, objResult, response);
				}
				
				@Override
				public void onError(int requestId, int errorCode, String msg, JSONObject objResult) {
					listener.onError(requestId, errorCode, msg, objResult);
				}
				
				@Override
				public void onCancel(int requestId) {
					super.onCancel(requestId);
					listener.onCancel(requestId);
				}
			});
		} else {
			BaseUi.getInstance(ctx).showTip("登录态失效，请注销帐号，重新登录");
		}
		return request;
	}
	
	/**
	 * 保存接口返回的头信息中的cookie<br/>
	 * @param head
	 * @param cookieManager
	 */
	private static void setHeader(final Header head, CookieManager cookieManager) {
		// Stores the raw header value as a cookie for the portal's www origin, then copies a login
		// field into GlobalData when the header's first name=value pair names one.
		if(head != null) {
			String value = head.getValue();
			String domain = "gameportal";
			String cookieValue = String.format("http://www.%s.example/", domain);
			cookieManager.setCookie(cookieValue, value);
			HashMap<String, Boolean> maps = new HashMap<String, Boolean>();
			maps.put("username", true);
			maps.put("password", true);
			maps.put("osinfo", true);
			maps.put("oauthCookie", true);
			// Only the first pair is read, and it must end in ';': "username=abc; path=/" stores
			// abc under username, while "username=abc" with no semicolon stores nothing.
			Pattern pattern = Pattern.compile("(\\w+)=([^;]+);");
			Matcher matcher = pattern.matcher(value);
			if(matcher.find()) {
				int count = matcher.groupCount();
				if(count >=2) {
					final String key = matcher.group(1);
					final String val = matcher.group(2);
					// Only the four keys in maps reach GlobalData; other cookie names stay in the
					// cookie store alone.
					if(maps.containsKey(key)) {
						GlobalData.setValue(key, val);
					}
				}
			}
		}
	}
	
}
