/*
 * Fixed table of the launchable apps, each with a numeric ID, package, second ID, launcher
 * activity, display name and whether it runs as a plugin APK rather than an installed package. The
 * static lookups scan values() in declaration order and return the first match.
 */
package com.duowan.gmplugin.plugin;

/**
 * 插件应用的静态配置
 */
public enum AppBase {
	YBClient(12, "com.duowan.ybclient", "142252934568396171", "com.duowan.ybclient.YBShopActivity", "元宝商城", true),
	DuowanCenter(14, "com.duowan.mobile.gamecenter", "CESHI", "com.duowan.mobile.gamecenter.ui.activity.GameMineActivity", "游戏中心", true),
	GameCenter(13, "com.duowan.plugin.gamecenter",
			"CESHI", "com.duowan.gcclient.MainActivity", "游戏中心", false);

	AppBase(int appId, String packageName, String appSecondId, String launcherActivity, String appName, boolean isPlugin) {
		this.appId = appId;
		this.packageName = packageName;
		this.appSecondId = appSecondId;
		this.launcherActivity = launcherActivity;
		this.appName = appName;
		this.isPlugin = isPlugin;
	}

	public boolean isPlugin;
	public int appId;
	public String packageName;
	public String launcherActivity;
	public String appName;
	public String appSecondId;

	/**
	 * Returns the enum constant's name, not appName; an empty string when nothing matches.
	 */
	public static String getAppNameBySID(String paramAppSecondId) {
		for (AppBase item : AppBase.values()) {
			if (item.appSecondId.equals(paramAppSecondId)) {
				return item.name();
			}
		}
		return "";
	}

	public static String getPackageNameBySID(String paramAppSecondId) {
		for (AppBase item : AppBase.values()) {
			if (item.appSecondId.equals(paramAppSecondId)) {
				return item.packageName;
			}
		}
		return "";
	}

	/**
	 * Null when no constant matches; DuowanCenter and GameCenter share the same second ID, so that
	 * ID resolves to DuowanCenter, declared first.
	 */
	public static AppBase getAppBaseBySID(String paramAppSecondId) {
		for (AppBase item : AppBase.values()) {
			if (item.appSecondId.equals(paramAppSecondId)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Unlike the second-ID lookups, an unknown ID falls back to YBClient instead of null, so
	 * DWApiHelper.reset always gets a constant.
	 */
	public static AppBase getAppBaseByID(int paramAppId) {
		for (AppBase item : AppBase.values()) {
			if (item.appId == paramAppId) {
				return item;
			}
		}
		return YBClient;
	}
}
