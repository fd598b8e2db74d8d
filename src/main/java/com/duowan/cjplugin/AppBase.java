/*
 * Fixed table of the plugin apps, each with a numeric code, package, app-id key, launch activity,
 * display label and a visible flag; fromCode maps a code back to its entry.
 */
package com.duowan.cjplugin;

public enum AppBase {
	YBClient(12, "com.duowan.ybclient",// 包名
			"YBCLIENT_APP_ID",// 应用ID
			"com.duowan.ybclient.YBShopActivity",// 主Activity
			"元宝商城", true),
	GameCenter(13, "com.duowan.plugin.gamecenter",// 包名
			"GAMECENTER_APP_ID",// 应用ID
			"com.duowan.gcclient.MainActivity",// 主Activity
			"游戏中心", false);

	public int code;
	public String packageName;
	public String appId;
	public String mainActivity;
	public String displayName;
	public boolean visible;

	AppBase(int code, String packageName, String appId, String mainActivity, String displayName, boolean visible) {
		this.code = code;
		this.packageName = packageName;
		this.appId = appId;
		this.mainActivity = mainActivity;
		this.displayName = displayName;
		this.visible = visible;
	}

	/**
	 * Scans values() in order; an unknown code, such as 99, falls back to YBClient instead of
	 * returning null.
	 */
	public static AppBase fromCode(int code) {
		for (AppBase app : AppBase.values()) {
			if (app.code == code) {
				return app;
			}
		}
		return YBClient;
	}
}
