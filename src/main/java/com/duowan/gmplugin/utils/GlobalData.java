/*
 * Holds process-wide plugin settings as named string, int, long and boolean values in one
 * CommonData store opened on the preferences file named by SP_FILE, alongside constants for
 * actions, environments, channels and asset paths. Each static getter and setter goes through
 * getData(), which creates the store on first use, so SP_FILE has to be set before any accessor
 * runs. A few accessors add rules: setChannel and setEvn store only accepted values, getUuid
 * replaces a rejected stored uuid with the device id, and getEvn falls back to manifest metadata
 * and then to production.
 */
package com.duowan.gmplugin.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GlobalData {
	public static final String TAG = "DwPlugin";

	public static final String OS = "android";

	/************************* plugin interface **************************************/
	/**
	 * get login state..
	 */
	public static final String ACTION_LOGIN = "com.duowan.dwplugin.login";
	
	/**
	 * pageevent
	 */
	public static final String ACTION_PAGE_EVENT = "com.duowan.page_event";

	/************************* asset deploy **************************************/
	public static final String PATH_ASSET = "file:///android_asset/";

	/************************* user info access **************************************/
	public static final String STATUS_OFFICIAL = "official";

	public static final String STATUS_ANON = "anon";

	/************************* environment **************************************/
	public static final String ENV_PRODUCTION = "production";

	public static final String ENV_SANDBOX = "sandbox";

	public static final String ENV_TEST = "test";

	public static final String ENV_NEW = "new";


	/******************************* CHANNEL start *******************************/
	public static final String CHANNEL_NORMAL = "normal";


	/************************* global data  **************************************/
	public static String SP_FILE = "dwplugin_global_data";
	/**
	 * Public key names, so callers can also write these entries directly through setValue(String,
	 * String).
	 */
	public static final String SP_KEY_PASSWORD = "password";
	public static final String SP_KEY_USERNAME = "username";
	public static final String SP_KEY_OSINFO = "osinfo";
	public static final String SP_KEY_OAUTHCOOKIE = "oauthCookie";
	public static final String SP_KEY_ENV = "env";
	public static final String SP_KEY_YYUID = "yyuid";

	/**
	 * Private key names; these entries are reached only through the typed accessors below.
	 */
	private static final String SP_KEY_APPID = "appId";
	private static final String SP_KEY_SDKVERSION = "sdkVersion";
	private static final String SP_KEY_GAMEVERSION = "gameVersion";
	private static final String SP_KEY_CHANNEL = "channel";
	private static final String SP_KEY_UUID = "uuid";
	private static final String SP_KEY_DEBUG = "debug";

	/**
	 * The single shared store, created by getData() on first access and never replaced afterwards
	 * in this class.
	 */
	private static CommonData data;
	public static Context app;

	/**
	 * SP_FILE is read only here, when the store is first created, so changing SP_FILE after the
	 * first accessor call does not change the file in use.
	 */
	private static CommonData getData() {
		if (null == data) {
			data = new CommonData(SP_FILE);
		}
		return data;
	}

	/**
	 * set get app id
	 */
	public static int getAppId() {
		return getData().getIntValue(SP_KEY_APPID);
	}

	public static void setAppId(int appId) {
		getData().setValue(SP_KEY_APPID, appId);
	}

	/**
	 * set get sdk version
	 */
	public static int getSdkVersion() {
		return getData().getIntValue(SP_KEY_SDKVERSION);
	}

	public static void setSdkVersion(int sdkVersion) {
		getData().setValue(SP_KEY_SDKVERSION, sdkVersion);
	}

	/**
	 * set get game version
	 */
	public static int getGameVersion() {
		return getData().getIntValue(SP_KEY_GAMEVERSION);
	}

	public static void setGameVersion(int gameVersion) {
		getData().setValue(SP_KEY_GAMEVERSION, gameVersion);
	}

	/**
	 * A null or empty channel is logged as a manifest error and not stored, so any channel stored
	 * earlier stays in place.
	 */
	public static void setChannel(String channel) {
		if (TextUtils.isEmpty(channel)) {
			SystemUtils.e("Manifest configure error. channel is empty.");
			channel.length();
		} else {
			getData().setValue(SP_KEY_CHANNEL, channel);
		}
	}

	/**
	 * get channel code <br/>
	 * <b>notice: the channel is set in manifest
	 * </b>
	 */
	public static String getChannel() {
		return getData().getValue(SP_KEY_CHANNEL);
	}

	/**
	 * get uuid, creating a new one if the stored one is invalid
	 */
	public static String getUuid() {
		// When DeviceUtils.isValidUuid rejects the stored value, the id from
		// DeviceUtils.getDeviceId() is stored in its place, so later calls read it back instead of
		// asking the device again.
		String uuid = getData().getValue(SP_KEY_UUID);
		if (!DeviceUtils.isValidUuid(uuid)) {
			uuid = DeviceUtils.getDeviceId();
			getData().setValue(SP_KEY_UUID, uuid);
		}
		return uuid;
	}

	/**
	 * login username
	 */
	public static void setUserName(String userName) {
		getData().setValue(SP_KEY_USERNAME, userName);
	}

	public static String getUserName() {
		return getData().getValue(SP_KEY_USERNAME);
	}

	/**
	 * login password
	 */
	public static void setPassword(String password) {
		getData().setValue(SP_KEY_PASSWORD, password);
	}

	public static String getPassword() {
		return getData().getValue(SP_KEY_PASSWORD);
	}

	/**
	 * android system info
	 */
	public static void setOSInfo(String osinfo) {
		getData().setValue(SP_KEY_OSINFO, osinfo);
	}

	public static String getOSInfo() {
		return getData().getValue(SP_KEY_OSINFO);
	}

	/**
	 * oauth cookie
	 */
	public static void setOauthCookie(String authCookie) {
		getData().setValue(SP_KEY_OAUTHCOOKIE, authCookie);
	}

	public static String getOauthCookie() {
		return getData().getValue(SP_KEY_OAUTHCOOKIE);
	}

	/**
	 * yyuid
	 */
	public static void setYYUid(long uid) {
		getData().setValue(SP_KEY_YYUID, uid);
	}

	public static long getYYUid() {
		return getData().getLongValue(SP_KEY_YYUID);
	}

	/**
	 * debug
	 */
	public static void setDebug(boolean debug) {
		getData().setValue(SP_KEY_DEBUG, debug);
	}

	public static boolean getDebug() {
		return getData().getBooleanValue(SP_KEY_DEBUG);
	}

	/**
	 * set some field value
	 * 
	 * @param key
	 *            key name
	 * @param value
	 *            key value
	 */
	public static void setValue(String key, String value) {
		getData().setValue(key, value);
	}

	/**
	 * environment for query user info, <li>production<li> sandbox</li> test
	 * </li> new
	 * 
	 * @param evn
	 *            environment
	 */
	public static void setEvn(String evn) {
		// The map serves only as a set of the four accepted environment names; its Boolean values
		// are never read. An unknown name, including null, is logged and leaves the stored
		// environment unchanged.
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		map.put(ENV_PRODUCTION, true);
		map.put(ENV_SANDBOX, true);
		map.put(ENV_TEST, true);
		map.put(ENV_NEW, true);

		if (!map.containsKey(evn)) {
			SystemUtils.e("Manifest configure error. environment:" + evn + " is invalid.");
		} else {
			getData().setValue(SP_KEY_ENV, evn);
		}
	}

	public static String getEvn() {
		// The manifest metadata "environment" is used as the fallback when it is non-empty,
		// otherwise production; this fallback is passed to getValue along with the key written by
		// setEvn.
		String defaultEnv = DuowanData.getMetadataString("environment");
		defaultEnv = TextUtils.isEmpty(defaultEnv) ? ENV_PRODUCTION : defaultEnv;
		String evn = getData().getValue(SP_KEY_ENV, defaultEnv);
		return evn;
	}

	/**
	 * Delegates to clear() on the same store every accessor uses; the store object itself is kept.
	 */
	public static void clear() {
		getData().clear();
	}

}
