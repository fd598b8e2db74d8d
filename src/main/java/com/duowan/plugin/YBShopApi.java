/*
 * Entry point the host app uses to open the YB shop, a charge page or a URI-driven activity.
 * Settings live in static fields and GlobalData. setDebug or setEnv store the context that
 * getInstance requires, setLoginListener stores the callback OpenLoginReceiver later reads, and
 * getInstance records the calling app name. openYBShop launches the installed client or falls back
 * to the plugin activity, while openCharge always opens a web page activity. Both copy account
 * values from the portal cookies into GlobalData.
 */
package com.duowan.plugin;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.duowan.cjplugin.YBPluginActivity;
import com.duowan.utils.GlobalData;
import com.duowan.utils.SystemUtils;
import com.duowan.utils.ui.BaseUi;
import com.duowan.webview.ui.NormalActivity;

import java.util.HashMap;
import java.util.Map;

public class YBShopApi {
	public static final String YB_CLIENT_PACKAGENAME = "com.duowan.ybclient";
	private static LoginListener mListener;
	/**
	 * Overwritten by every getInstance call and sent to the client as fromApp.
	 */
	public static String fromApp = "lol";
	public static String localPluginName = "YbClient.apk";
	public static YBShopApi mApi;
	/**
	 * Returns null until GlobalData.app is set; the same instance comes back each time, but the
	 * app name and channel are updated on every call.
	 */
	public static YBShopApi getInstance(String appName) {
		
    	if(GlobalData.app == null) {
    		SystemUtils.e("Please call DuowanApi.setAppInfo first!");
    		return null;
    	}
		if(mApi == null) {
			mApi = new YBShopApi();
		}
		YBShopApi.fromApp = appName;
        GlobalData.setChannel(appName);
        GlobalData.setAppId(1);
        return mApi;
	}
	
    public static void setDebug(Context ctx, boolean debug) {
        GlobalData.app = ctx;
        GlobalData.setDebug(debug);
    }

    public static void setEnv(Context ctx, String env) {
        GlobalData.app = ctx;
        GlobalData.setEvn(env);
    }

	public static void setLoginListener(LoginListener listener) {
		mListener = listener;
	}
	
	public static LoginListener getLoginListener() {
		return mListener;
	}
	
	private Intent initCookie(Context ctx, Intent intent) {
        try {
            final Map<String, Boolean> AccountSets = new HashMap<String, Boolean>();
            AccountSets.put("username", true);
            AccountSets.put("password", true);
            AccountSets.put("osinfo", true);
            AccountSets.put("oauthCookie", true);
            CookieSyncManager.createInstance(ctx);
            String yyUrl = String.format("http://www.%s.example/", "portal");
            // getCookie returns null when no cookie is stored, so the split throws and the catch
            // below returns the intent unchanged.
            String bastKey = CookieManager.getInstance().getCookie(yyUrl);
            String[] keyvalues = bastKey.split(";");
            String[] singleKeyvalue = null;
            String key = null;
            String value = null;
            for (int i = 0; i < keyvalues.length; ++i) {
                singleKeyvalue = keyvalues[i].split("=");
                // Pieces must split into exactly two parts: "username=abc" is used, while
                // "osinfo=a=b", with three parts, is skipped.
                if (singleKeyvalue == null || singleKeyvalue.length != 2) {
                    continue;
                }
                key = singleKeyvalue[0];
                value = singleKeyvalue[1];
                if (key != null && value != null) {
                    key = key.trim();
                    value = value.trim();
                    // Only the four account names pass; with a null intent, as from openCharge,
                    // only GlobalData is updated.
                    if (Boolean.TRUE.equals(AccountSets.get(key))) {
                        if (intent != null) {
                            intent.putExtra(key, value);
                        }
                        GlobalData.setValue(key, value);
                    }
                }
            }
        } catch (Throwable e) {
            SystemUtils.d(e.getMessage());
        }
        return intent;
    }
	
    /**
     * 打开游币商城
     * 如果没有安装客户端，则打开Activity。
     *
     * @param yyuid yy号
     */
	public void openYBShop(Context parent, long yyuid) {
		GlobalData.app = parent;
		// A non-null intent means the client is installed and can be launched.
		Intent intent = SystemUtils.getAppIntent(YB_CLIENT_PACKAGENAME);
		if(intent != null) {
			intent.putExtra("fromApp", fromApp);
			intent.putExtra("fromPackageName", parent.getPackageName());
			intent.putExtra("env", GlobalData.getEvn());
			// Cookie values are copied only for a positive uid; otherwise the client starts
			// without account extras.
			if(yyuid  > 0) {
				intent.putExtra("yyuid", yyuid);
				intent = initCookie(parent, intent);
			}
			parent.startActivity(intent);
		}
		else {
			// Without the client, the plugin activity gets the uid even when it is 0 or negative.
			intent = new Intent(parent, YBPluginActivity.class);
			intent.putExtra("yyuid", yyuid);
			parent.startActivity(intent);
		}
	}

    /**
     * 打开充值页面
     *
     * @param yyuid yy号
     * @param ticket yy验证ticket
     */
	public void openCharge(Context ctx, long yyuid, byte[] ticket) {
	    GlobalData.app = ctx;
	    // Either a zero uid or a missing ticket counts as not logged in.
	    if(yyuid == 0 || ticket == null) {
	        BaseUi.getInstance(ctx).showErrorTip("对不起，你还没登录！");
	    }
	    else {
	        openCharge(ctx, ticket);
	    }
	}
	private void openCharge(Context ctx, byte[] ticket) {
	    Intent intent = new Intent(ctx, NormalActivity.class);
		intent.putExtra("page", "pay-recharge");
		intent.putExtra("param", "");
		intent.putExtra("needAndroidTopBar", true);
		intent.putExtra("ticket", ticket);
		// Run only for its effect on GlobalData; the charge intent carries just the ticket.
		initCookie(ctx, null);
		ctx.startActivity(intent);
	}

	public boolean openActivityByURI(Context ctx, String uri) {
		boolean handled = false;
		// Without the client, the URI is not parsed: the shop opens with the stored uid and true
		// is returned.
		if (!SystemUtils.hasInstall(YB_CLIENT_PACKAGENAME)) {
			openYBShop(ctx, GlobalData.getYYUid());
			handled = true;
		}	
		else {
			Intent intent = new Intent();
			// The intent is started only when the parser accepted the URI.
			handled = MessageURIParser.initIntent(ctx, intent, uri);
			if (handled) {
				ctx.startActivity(intent);
			}
		}	
		return handled;
	}
}
