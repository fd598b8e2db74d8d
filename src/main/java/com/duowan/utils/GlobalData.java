/*
 * Holds process-wide state. The app field carries the Context that the other utilities here use to
 * reach preferences, resources and meta-data. The class also holds constants, plus getters and
 * setters for SDK settings and user credentials, which are stored in the global_yb_data
 * SharedPreferences file through one CommonData created on demand. Stored values stay until clear
 * wipes the file. The environment is resolved from the value stored by setEvn, then from manifest
 * meta-data, then falls back to production, and UrlUtils builds its hosts from that result.
 */
package com.duowan.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class GlobalData {

	
	/**
	 * Must be assigned before any preference, resource or meta-data access, since CommonData and
	 * DuowanData dereference it.
	 */
	public static Context app = null;
	
	private static CommonData data = null;
	
	public static final String TAG = "YB";
	public static final String ACTION_LOGIN = "com.duowan.ybclient.login";
	public static final String ACTION_PAGE_EVENT = "com.duowan.page_event";

	public static final String PATH_ASSET = "file:///android_asset/";
	public static final String STATUS_ANON = "anon";
	public static final String STATUS_OFFICIAL = "official";
	public static final String OS = "android";
	public static final String CHANNEL_NORMAL = "normal";

	/**
	 * These are the four environment names that setEvn accepts and UrlUtils maps to host prefixes.
	 */
	public static final String ENV_SANDBOX = "sandbox";
	public static final String ENV_TEST = "test";
	public static final String ENV_PRODUCTION = "production";
	public static final String ENV_NEW = "new";

	public static final String SP_FILE = "global_yb_data";
	private static final String SP_KEY_DEBUG = "debug";
	private static final String SP_KEY_CHANNEL = "channel";//渠道
	private static final String SP_KEY_SDKVERSION = "sdkVersion";//SDK版本号
	private static final String SP_KEY_APPID = "appId";//APP ID
	private static final String SP_KEY_UUID = "uuid";
	private static final String SP_KEY_GAMEVERSION = "gameVersion";
	public static final String SP_KEY_USERNAME = "username";
	public static final String SP_KEY_PASSWORD = "password";
	public static final String SP_KEY_OAUTHCOOKIE = "oauthCookie";
	public static final String SP_KEY_OSINFO = "osinfo";
	public static final String SP_KEY_ENV = "env";
	public static final String SP_KEY_YYUID = "yyuid";
	
	
	private static CommonData getData() {
		if (null == data) {
			data = new CommonData(SP_FILE);
		}
		return data;
	}
	
	/**
	 * 获取AppId
	 * @return
	 */
	public static int getAppId(){
		// Reads as 0 when never set.
		return getData().getIntValue(SP_KEY_APPID);
	}
	
	/**
	 * 设置AppId
	 * @param id
	 */
	public static void setAppId(int id){
		getData().setValue(SP_KEY_APPID, id);
	}
	
	public static int getSdkVersion(){
		return getData().getIntValue(SP_KEY_SDKVERSION);
	}
	
	public static void setSdkVersion(int version){
		getData().setValue(SP_KEY_SDKVERSION, version);
	}
	
	public static int getGameVersion(){
		return getData().getIntValue(SP_KEY_GAMEVERSION);
	}
	
	public static void setGameVersion(int version){
		getData().setValue(SP_KEY_GAMEVERSION, version);
	}

	/**
	 * An empty or null channel is logged and never stored; only a non-empty value is written.
	 */
	public static void setChannel(String channel) {
		if (TextUtils.isEmpty(channel)) {
			SystemUtils.e("Manifest configure error. channel is empty." );
			channel.length();
		} else {
			getData().setValue(SP_KEY_CHANNEL, channel);
		}
	}
	
	public static String getChannel() {
		return getData().getValue(SP_KEY_CHANNEL);
	}
	
	/**
	 * Keeps the stored uuid while DeviceUtils.isValidUuid accepts it. Otherwise a device id
	 * replaces it and is saved, so later calls return that same value.
	 */
	public static String getUuid() {
		String uuid = getData().getValue(SP_KEY_UUID);
		if (!DeviceUtils.isValidUuid(uuid)) {
			uuid = DeviceUtils.getDeviceId();
			getData().setValue(SP_KEY_UUID, uuid);
		}
	 		
		return uuid;
	}
	
	/**
	 * Passing null removes the key, because CommonData.setValue removes a key on a null String
	 * value.
	 */
	public static void setUserName(String username) {
		getData().setValue(SP_KEY_USERNAME, username);
	}
	
	public static String getUserName() {
		return getData().getValue(SP_KEY_USERNAME);
	}
	
	public static void setPassword(String password) {
		getData().setValue(SP_KEY_PASSWORD, password);
	}
	
	public static String getPassword() {
		return getData().getValue(SP_KEY_PASSWORD);
	}
	
	public static void setOSInfo(String osinfo) {
		getData().setValue(SP_KEY_OSINFO, osinfo);
	}
	
	public static String getOSInfo() {
		return getData().getValue(SP_KEY_OSINFO);
	}
	
	public static void setOauthCookie(String cookie) {
		getData().setValue(SP_KEY_OAUTHCOOKIE, cookie);
	}
	
	public static String getOauthCookie() {
		return getData().getValue(SP_KEY_OAUTHCOOKIE);
	}


	/**
	 * 设置YYuid
	 * @param yyuid
	 */
	public static void setYYUid(long yyuid) {
		getData().setValue(SP_KEY_YYUID, yyuid);
	}

	/**
	 * 获取YY uid
	 * @return
	 */
	public static long getYYUid() {
		return getData().getLongValue(SP_KEY_YYUID);
	}

	public static void setDebug(boolean isDebug) {
		getData().setValue(SP_KEY_DEBUG, isDebug);
	}
	
	public static boolean getDebug() {
		return getData().getBooleanValue(SP_KEY_DEBUG);
	}
	
	/**
	 * Writes any String key into the global file; a null value removes the key.
	 */
	public static void setValue(String key, String value) {
		getData().setValue(key, value);
	}
	
	/**
	 * Only the four ENV_ names are stored. Anything else, null included, is logged and leaves the
	 * stored value unchanged. For example, setEvn("staging") logs an error, and getEvn goes on
	 * returning the previous value.
	 */
	public static void setEvn(String env){
		HashMap map = new HashMap();
		map.put(GlobalData.ENV_PRODUCTION, true);
		map.put(GlobalData.ENV_SANDBOX, true);
		map.put(GlobalData.ENV_TEST, true);
		map.put(GlobalData.ENV_NEW, true);
		if (!map.containsKey(env)) {
			SystemUtils.e("Manifest configure error. environment:"
							  + env + " is invalid." );
		} else {
			getData().setValue(SP_KEY_ENV, env);
		}
	}
	/**
	 * The manifest environment meta-data, or production when that is absent or empty, is only the
	 * default. A value saved by setEvn takes precedence. The meta-data is read again on every
	 * call.
	 */
	public static String getEvn() {
		String env;
		env = DuowanData.getMetadataString("environment");
		if (TextUtils.isEmpty(env)) {
			env = GlobalData.ENV_PRODUCTION;
		}
		
		return getData().getValue(SP_KEY_ENV, env);
	}
	/**
	 * Removes every key in global_yb_data, including environment, credentials and uuid, so the
	 * next getUuid call stores a new device id.
	 */
	public static void clear(){
		getData().clear();
	}
}
