/*
 * Holds the shop client's package name and two static helpers. One sends a GET for plugin info to
 * the environment's base URL, passing the result to the caller's listener. The other reads the
 * installed client's version code.
 */
package com.duowan.yb.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.duowan.yb.sdk.UrlUtils;
import com.duowan.yb.utils.GlobalData;
import com.duowan.yb.utils.net.AbsResponseListener;
import com.duowan.yb.utils.net.CacheType;
import com.duowan.yb.utils.net.HttpRequestExt;

public class PluginData {

	/**
	 * 游博士包名
	 */
	public static final String YB_PACKAGENAME = "com.duowan.ybclient";

	/**
	 * 获取游戏信息
	 * @param context 上下文
	 * @param listener 回调监听
	 */
	public static void getAppInfo(Context context, AbsResponseListener listener) {
		// The base URL depends on the environment set through YBShopApi.setEnv or setDebug.
		String url = UrlUtils.getApiUrl() + "mobileapi/PluginInfo/";

		HttpRequestExt hre = new HttpRequestExt(url);
		hre.setParam("game_id", "140534026753262433");
		hre.setContext(context);
		hre.setCacheType(CacheType.CACHE_AND_REQUEST);
		hre.setNeedLoading(true);
		hre.setCancelable(false);
		hre.setSocketTimeout(0);
		hre.get(listener);
	}
	
	/**
	 * 获取游博士版本号
	 */
	public static int getGameVersion() {
		// The result stays 0 when the client package is not installed.
		int code = 0;
		try {
			// GlobalData.app must already hold a context, or this call throws
			// NullPointerException.
			PackageInfo info = GlobalData.app.getPackageManager().getPackageInfo(YB_PACKAGENAME, 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}


}
