/*
 * Network and package helpers for the plugin. getAppInfo fetches plugin details for one game id,
 * and getGameVersion reads the installed YB client's version code. getAuthenticationRequest
 * exchanges a new ticket at the UDB authentication endpoint. It clears stored account values first
 * and rebuilds them from the Set-Cookie headers through setHeader, which also copies each header
 * into the WebView cookie store. mOldToken remembers the last ticket sent, so the same ticket is
 * never sent twice in a row.
 */
package com.duowan.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.duowan.sdk.UrlUtils;
import com.duowan.utils.DuowanData;
import com.duowan.utils.GlobalData;
import com.duowan.utils.net.AbsResponseListener;
import com.duowan.utils.net.CacheType;
import com.duowan.utils.net.HttpRequestExt;
import com.duowan.utils.ui.BaseUi;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

public class PluginData {
    public static final String YB_PACKAGENAME = "com.duowan.ybclient";
	private static final String udbTokenId = "YOUR_UDB_APP_ID";
	public static void getAppInfo(Context ctx, AbsResponseListener listener) {
		String url = UrlUtils.getYBUrl() + "mobileapi/PluginInfo/"; 
		HttpRequestExt request = new HttpRequestExt(url);
		request.setParam("game_id", "YOUR_GAME_ID");
		request.setContext(ctx);
		request.setCacheType(CacheType.CACHE_AND_REQUEST);
		request.setNeedLoading(true);
		request.setCancelable(false);
		request.setSocketTimeout(0);
		request.get(listener);
		
	}
	
	public static int getGameVersion() {
		int vercode = 0;
		try {
			// Returns 0 when the client is not installed, since the exception is caught and
			// vercode stays 0.
			vercode = GlobalData.app.getPackageManager().getPackageInfo(YB_PACKAGENAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vercode;
	}
	
	/**
	 * Last ticket that started an authentication; a repeated or null ticket shows the
	 * expired-login tip and returns null.
	 */
	private static String mOldToken = "";
    public static HttpRequestExt getAuthenticationRequest(final Context ctx, final String token, final AbsResponseListener listener) {
        HttpRequestExt request = null;
        if (token != null && !token.equals(mOldToken)) {
            // The uid is set aside and reset to 0, then restored in onSuccess only if a username
            // was parsed from the cookies, so an error or cancel leaves the uid at 0.
            final long tempyyuid = GlobalData.getYYUid();
            GlobalData.setYYUid(0);
            GlobalData.setUserName(null);
            GlobalData.setPassword(null);
            GlobalData.setOauthCookie(null);
            GlobalData.setOSInfo(null);
            mOldToken = token;

            // createInstance has to run before CookieSyncManager.getInstance is used in onSuccess.
            CookieSyncManager.createInstance(ctx);
            final CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            String udbUrl = UrlUtils.getUdbUrl("duowan");
            String modifyUserUrl = udbUrl + "authentication.do";
            request = new HttpRequestExt(modifyUserUrl);
            request.setContext(ctx);
            request.setNotEncodeParam("ticket", token);
            request.setNeedDefaultParam(false);
            request.setNotEncodeParam("appid", udbTokenId);
            request.setNotEncodeParam("direct", 1);
            request.setNotEncodeParam("action", "authenticate");
            request.setNeedLoading(true);
            request.get(new AbsResponseListener() {

                @Override
                public final void onSuccess(int requestId, JSONObject response, String msg) {
                    // Each Set-Cookie header is stored and parsed by setHeader before the username
                    // check below, which depends on the values it sets.
                    Header[] header = ((HttpRequestExt) getRequest()).mHttpResponse
                            .getHeaders("Set-Cookie");
                    for (int i = 0; i < header.length; i++) {
                        setHeader(header[i], instance);
                    }
                    CookieSyncManager.getInstance().sync();
                    //返回成功，认为已登录
                    if (!TextUtils.isEmpty(GlobalData.getUserName())) {
                        GlobalData.setYYUid(tempyyuid);
                        DuowanData.setLoginTime(new Date().getTime());
                    }
                    
                    // The caller's listener is reached on success, error and cancel, so it must
                    // not be null.
                    listener.onSuccess(requestId, response, msg);
                }

                @Override
                public final void onError(int requestId, int errorCode, String errorMsg,
                        JSONObject errResponse) {
                    listener.onError(requestId, errorCode, errorMsg, errResponse);
                }

                @Override
                public final void onCancel(int requestId) {
                    super.onCancel(requestId);
                    listener.onCancel(requestId);
                }

            });

        } else {
            BaseUi.getInstance(ctx).showTip("登录态失效，请注销帐号，重新登录");
        }
        // Null when the ticket was null or the same as the last one.
        return request;
    }
    
    static void setHeader(Header headerValue, final CookieManager instance) {
        if (headerValue != null) {
            String header = headerValue.getValue();
            // Every header is stored for the same portal URL, whatever cookie it holds.
            instance.setCookie(String.format("http://www.%s.example/", "portal"), header);

            // 设置帐号相关值
            final Map<String, Boolean> AccountSets = new HashMap<String, Boolean>();
            AccountSets.put("username", true);
            AccountSets.put("password", true);
            AccountSets.put("osinfo", true);
            AccountSets.put("oauthCookie", true);

            // Only the first name=value; pair in the header is read, and it needs the trailing
            // semicolon: "username=abc; path=/" stores username as abc, while "username=abc" alone
            // matches nothing.
            final Pattern p = Pattern.compile("(\\w+)=([^;]+);");
            final Matcher m = p.matcher(header);
            if (m.find() && m.groupCount() >= 2) {
                final String key = m.group(1);
                final String value = m.group(2);
                // Names outside the four account keys are ignored.
                if (AccountSets.containsKey(key)) {
                    GlobalData.setValue(key, value);
                }
            }
        }
    }
}
