/*
 * Wraps two SharedPreferences files opened by init, which must run before any other accessor,
 * because each of them dereferences sp or diffSp. Every write goes through commit, so each setter
 * blocks until the value is stored and returns whether that worked. Jce structs are parsed back by
 * readJce, which gives null on absent or unreadable data, while addresses and icon maps are kept
 * as JSON text. The app type is read once from the application's meta-data and cached in a static
 * field.
 */
package com.duowan.imbox.utils;

import MDW.UserProfile;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.duowan.imbox.address.Address;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.gen.Comm.ServerCustomResource;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceStruct;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The IM client's saved settings. Two preference files: one for the client's own state (login
 * user, addresses, guid ...) and the "diff" one for values kept per request and user (see
 * WupPreferences). Jce structs are kept as Base64 of their bytes; per-user values take the yyuid
 * in their key.
 */
public class ImPreferences {

	private static final String	SP_NAME						= "imbox_preferences";
	/**
	 * Exposed through diffSp(); no key in this class is written to it.
	 */
	private static final String	DIFF_SP_NAME				= "imbox_diff_preferences";

	private static final String	KEY_DEBUG					= "debug";
	private static final String	KEY_APP_TYPE				= "APP_TYPE";
	private static final String	KEY_GUID					= "guid";
	/**
	 * Keys ending in an underscore take a suffix, which is the yyuid or, for addresses, the
	 * AddressType name; for example, "user_profile_" with yyuid 12345 becomes
	 * "user_profile_12345".
	 */
	private static final String	KEY_LAST_ADDRESS			= "last_address_";
	private static final String	KEY_LAST_LOGIN_USER			= "last_login_user";
	private static final String	KEY_USER_PROFILE			= "user_profile_";
	private static final String	KEY_LOGIN_ACCOUNT_NAME		= "login_account_name_";
	private static final String	KEY_LOGIN_COOKIE			= "login_cookie";
	private static final String	KEY_AUTO_LOGIN				= "auto_login";
	private static final String	KEY_TICKOUT					= "tickout_";
	private static final String	KEY_LAST_UDB_LOGIN_TIME		= "last_udb_login_time_";
	private static final String	KEY_OPEN_INCOME				= "open_income";
	private static final String	KEY_SERVER_CUSTOM_RESOURCE	= "server_custom_resource";
	private static final String	KEY_ALLOW_MOD_HEZI_ID		= "allow_mod_hezi_id_";
	private static final String	KEY_ALLOW_LIVE				= "allow_live_";
	private static final String	KEY_AVATAR_EFFECT_ICON		= "avatar_effect_icon";
	private static final String	KEY_MOMENT_LEVEL_EFFECT_ICON	= "moment_level_effect_icon";
	private static final String	KEY_USER_PHONE_NUMBER		= "user_phone_number_";

	private static SharedPreferences	sp;
	private static SharedPreferences	diffSp;
	/**
	 * Filled on the first getAppType call and never reset, so a changed meta-data value is only
	 * seen in a new process.
	 */
	private static AppType				appType;

	public static void init(Context context) {
		// Both files are private to the app; calling init again only replaces the references, to
		// the same files.
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		diffSp = context.getSharedPreferences(DIFF_SP_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences diffSp() {
		return diffSp;
	}

	public static boolean isDebug() {
		return sp.getBoolean(KEY_DEBUG, false);
	}

	public static boolean setDebug(boolean debug) {
		return sp.edit().putBoolean(KEY_DEBUG, debug).commit();
	}

	/**
	 * The kind of app this client serves, from the application's meta-data APP_TYPE (its name,
	 * e.g. "game"); GAME when none is given.
	 */
	public static AppType getAppType() {
		// Computed only while the cache is empty; concurrent first calls may each compute it, but
		// they reach the same value.
		if (appType == null) {
			AppType type = AppType.GAME;
			String name = CommonUtils.getAppMetaValue(KEY_APP_TYPE);
			if (!TextUtils.isEmpty(name)) {
				// A name that matches no constant, such as "xyz", leaves GAME; the loop does not
				// break, so the last matching constant wins.
				for (AppType t : AppType.values()) {
					if (t.name().equalsIgnoreCase(name)) {
						type = t;
					}
				}
			}
			appType = type;
		}
		return appType;
	}

	public static byte[] getGuid() {
		// Null when no guid was saved or when the saved text is not valid Base64.
		return decode(sp.getString(KEY_GUID, null));
	}

	public static boolean setGuid(byte[] guid) {
		// A null guid encodes to null, and putString with a null value removes the key.
		return sp.edit().putString(KEY_GUID, encode(guid)).commit();
	}

	/**
	 * The addresses last used for this type, one per network type.
	 */
	public static SparseArray<Address> getLastAddress(AddressType type) {
		// Keyed by network type; if the stored value can't be read, an error is logged and the
		// entries parsed before the failure are returned, possibly none.
		SparseArray<Address> addresses = new SparseArray<Address>();
		String value = sp.getString(KEY_LAST_ADDRESS + type.name(), null);
		if (value != null) {
			try {
				JSONArray array = new JSONArray(value);
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					int netType = o.getInt("netType");
					// A later entry with the same netType replaces an earlier one.
					addresses.put(netType, new Address(o.getString("host"), o.getInt("port"), netType));
				}
			} catch (Exception e) {
				BoxLog.e(ImPreferences.class, "读取上次使用的地址失败", e);
			}
		}
		return addresses;
	}

	/**
	 * Keeps the address as the last one used on its network type.
	 */
	public static boolean setLastAddress(AddressType type, Address address) {
		if (address == null) {
			return false;
		}
		// A read-modify-write: it loads the saved array, replaces the entry for this address's net
		// type and writes the whole array back, so the other net types survive; for example, saved
		// {0: a, 1: b} plus a new address on net type 1 gives {0: a, 1: new}.
		SparseArray<Address> addresses = getLastAddress(type);
		addresses.put(address.getNetType(), address);
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < addresses.size(); i++) {
				Address a = addresses.valueAt(i);
				JSONObject o = new JSONObject();
				o.put("netType", addresses.keyAt(i));
				o.put("host", a.getHost());
				o.put("port", a.getPort());
				array.put(o);
			}
		} catch (Exception e) {
			// On a JSON failure nothing is written and false is returned.
			return false;
		}
		return sp.edit().putString(KEY_LAST_ADDRESS + type.name(), array.toString()).commit();
	}

	public static UserProfile getLastLoginUser() {
		// Null when nothing is saved or the bytes don't decode.
		return readJce(sp.getString(KEY_LAST_LOGIN_USER, null), new UserProfile());
	}

	/**
	 * Also keeps the profile as the one of its user (getUserProfile).
	 */
	public static boolean setLastLoginUser(UserProfile user) {
		if (user == null) {
			// A null user clears only the last-login entry; the per-yyuid profile entry stays.
			return sp.edit().remove(KEY_LAST_LOGIN_USER).commit();
		}
		// Its result is ignored, so the last-login write below goes ahead even when this write
		// fails or is skipped.
		setUserProfile(user);
		return sp.edit().putString(KEY_LAST_LOGIN_USER, encode(user.toByteArray())).commit();
	}

	public static UserProfile getUserProfile(long yyuid) {
		return readJce(sp.getString(KEY_USER_PROFILE + yyuid, null), new UserProfile());
	}

	public static boolean setUserProfile(UserProfile user) {
		// The key needs the yyuid, so a profile without tUserBase can't be stored.
		if (user == null || user.tUserBase == null) {
			return false;
		}
		return sp.edit().putString(KEY_USER_PROFILE + user.tUserBase.yyuid, encode(user.toByteArray())).commit();
	}

	public static String getLoginAccountName(long yyuid) {
		return sp.getString(KEY_LOGIN_ACCOUNT_NAME + yyuid, null);
	}

	public static boolean setLoginAccountName(long yyuid, String name) {
		return sp.edit().putString(KEY_LOGIN_ACCOUNT_NAME + yyuid, name).commit();
	}

	public static String getLoginCookie() {
		// Gives an empty string, not null, when no cookie was saved.
		return sp.getString(KEY_LOGIN_COOKIE, "");
	}

	public static boolean setLoginCookie(String cookie) {
		return sp.edit().putString(KEY_LOGIN_COOKIE, cookie).commit();
	}

	public static boolean isAutoLogin() {
		return sp.getBoolean(KEY_AUTO_LOGIN, false);
	}

	public static boolean setAutoLogin(boolean autoLogin) {
		return sp.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).commit();
	}

	public static boolean setTickout(long yyuid, boolean tickout) {
		return sp.edit().putBoolean(KEY_TICKOUT + yyuid, tickout).commit();
	}

	public static boolean setLastUdbLoginTime(long yyuid, long time) {
		return sp.edit().putLong(KEY_LAST_UDB_LOGIN_TIME + yyuid, time).commit();
	}

	public static boolean isOpenIncome() {
		return sp.getBoolean(KEY_OPEN_INCOME, false);
	}

	public static boolean setOpenIncome(boolean openIncome) {
		return sp.edit().putBoolean(KEY_OPEN_INCOME, openIncome).commit();
	}

	/**
	 * Before any launch reply is stored, an empty resource: its callers read it as none.
	 */
	public static ServerCustomResource getServerCustomResource() {
		ServerCustomResource resource = readJce(sp.getString(KEY_SERVER_CUSTOM_RESOURCE, null), new ServerCustomResource());
		// readJce gives null on absent or broken data, and this line turns that into a fresh
		// struct.
		return resource != null ? resource : new ServerCustomResource();
	}

	public static boolean setServerCustomResource(ServerCustomResource resource) {
		if (resource == null) {
			return false;
		}
		return sp.edit().putString(KEY_SERVER_CUSTOM_RESOURCE, encode(resource.toByteArray())).commit();
	}

	public static boolean allowModHeziId(long yyuid) {
		return sp.getBoolean(KEY_ALLOW_MOD_HEZI_ID + yyuid, false);
	}

	public static boolean setAllowModHeziId(long yyuid, boolean allow) {
		return sp.edit().putBoolean(KEY_ALLOW_MOD_HEZI_ID + yyuid, allow).commit();
	}

	public static boolean allowLive(long yyuid) {
		return sp.getBoolean(KEY_ALLOW_LIVE + yyuid, false);
	}

	public static boolean setAllowLive(long yyuid, boolean allow) {
		return sp.edit().putBoolean(KEY_ALLOW_LIVE + yyuid, allow).commit();
	}

	public static String getUserPhoneNumber(long yyuid) {
		return sp.getString(KEY_USER_PHONE_NUMBER + yyuid, "");
	}

	public static Map<Integer, String> getAvatarEffectIcon() {
		return readIcons(KEY_AVATAR_EFFECT_ICON);
	}

	public static boolean setAvatarEffectIcon(Map<Integer, String> icons) {
		return writeIcons(KEY_AVATAR_EFFECT_ICON, icons);
	}

	public static Map<Integer, String> getMomentLevelEffectIcon() {
		return readIcons(KEY_MOMENT_LEVEL_EFFECT_ICON);
	}

	public static boolean setMomentLevelEffectIcon(Map<Integer, String> icons) {
		return writeIcons(KEY_MOMENT_LEVEL_EFFECT_ICON, icons);
	}

	/**
	 * JSON keys are levels as decimal strings, parsed back with Integer.valueOf, so {"3":"u"}
	 * gives 3 mapped to "u"; a key that won't parse ends the loop, and the entries read before it
	 * are kept.
	 */
	private static Map<Integer, String> readIcons(String key) {
		Map<Integer, String> icons = new HashMap<Integer, String>();
		String value = sp.getString(key, null);
		if (value != null) {
			try {
				JSONObject o = new JSONObject(value);
				for (Iterator<String> it = o.keys(); it.hasNext();) {
					String level = it.next();
					icons.put(Integer.valueOf(level), o.getString(level));
				}
			} catch (Exception e) {
				BoxLog.e(ImPreferences.class, "读取等级图标失败", e);
			}
		}
		return icons;
	}

	private static boolean writeIcons(String key, Map<Integer, String> icons) {
		// A null map writes nothing and returns false; an empty map stores "{}", which readIcons
		// turns back into an empty map.
		if (icons == null) {
			return false;
		}
		JSONObject o = new JSONObject();
		try {
			for (Map.Entry<Integer, String> entry : icons.entrySet()) {
				o.put(String.valueOf(entry.getKey()), entry.getValue());
			}
		} catch (Exception e) {
			return false;
		}
		return sp.edit().putString(key, o.toString()).commit();
	}

	private static String encode(byte[] data) {
		// NO_WRAP leaves out line breaks, and decode reads the text back with the same flag.
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}

	private static byte[] decode(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Base64.decode throws IllegalArgumentException on bad input, which is caught here and
			// reported as null.
			return Base64.decode(value, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	private static <T extends JceStruct> T readJce(String value, T struct) {
		byte[] data = decode(value);
		// Null or zero-length data means nothing was saved, so callers get null rather than an
		// empty struct.
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			JceInputStream is = new JceInputStream(data);
			// Fills the struct passed in and returns that same object, which is why each caller
			// passes a fresh instance.
			struct.readFrom(is);
			return struct;
		} catch (Exception e) {
			BoxLog.e(ImPreferences.class, "解析保存的数据失败", e);
			return null;
		}
	}
}
