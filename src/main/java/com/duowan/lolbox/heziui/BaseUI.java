/*
 * Shared base for request classes. Its static helpers wrap a UniPacket in an MdwRequest and post
 * it, read the integer result code that a response carries under the empty name, and store
 * per-user values in one private SharedPreferences file. The preferences and a single editor are
 * created in the static initializer when the class first loads. Every subclass therefore writes
 * through that same editor, and the application instance must already exist at that point. The
 * result constants are compared with codes read from responses, and several share a value, so
 * callers cannot tell those apart by number.
 */
package com.duowan.lolbox.heziui;

import MDW.UserId;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.net.MdwRequest;
import com.duowan.lolbox.net.RequestCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.mobile.utils.YLog;

import java.util.List;

public class BaseUI {

	// 是否更新成功
	public static final int NOT_UPDATE = 0x1;

	public static final int SUCCESS = 0x0;
	
	protected static SharedPreferences preferences;
	protected static SharedPreferences.Editor editor;
	
	public static final int NETWORK_ERROR = -1000;

	public static final int UNKNOWN_ERROR = -1001;
	
	public static final int FAIL = -1;
	public static final int ERR_UNKOWN = -1;
	public static final int ERR_WEBTOKEN = -2;
	public static final int ERR_DB = -3;
	public static final int ERR_INNER = -4;
	public static final int ERR_CACHE = -5;
	public static final int ERR_MAINTENANCE = -6;
	public static final int ERR_OVERLOAD = -7;
	
	/**
	 * RESULT_CODE_ERROR and LOC_ERROR are both -1002, the value that getResultCode falls back to.
	 */
	public static final int RESULT_CODE_ERROR = -1002;
	public static final int LOC_ERROR = -1002;
	

	public static final int ERR_AUTH = -101;
	public static final int ERR_VER = -102;
	public static final int ERR_RETRY = -103;
	public static final int ERR_NOEXISTS = -104;
	public static final int ERR_OUTOFRANGE = -105;
	public static final int ERR_NOSERVICE = -106;
	public static final int ERR_NOOFDATE = -107;
	public static final int ERR_TOOLONG = -108;
	public static final int ERR_INVAILDINPUT = -109;
	public static final int ERR_TIMESCREW = -110;
	public static final int ERR_UNIQUE = -111;
	public static final int ERR_SENSITIVEWORDS = -112;
	public static final int ERR_COUNT_LIMIT = -113;
	public static final int ERR_SIZE_LIMIT = -114;
	public static final int ERR_FREQUENCY_LIMIT = -115;
	public static final int ERR_OP_BAN = -116;
	public static final int ERR_BLACKED = -117;

	public static final int NOT_FRIENDS = 0x1;
	public static final int ALREADY_FRIENDS = 0x2;
	public static final int IS_MYSELF = 0x3;
	
	public static final int WAIT_VERIFY = 0x1;

	static {
		preferences = LolBoxApplication.getInstance().getSharedPreferences("lolboxheziui",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Default overload: the callback is delivered on the UI thread.
	 */
	protected static void postData(UniPacket data, BaseUIRequstListener requstListenser) {
		postData(data, true, requstListenser);
	}

	/**
	 * Batch posts go straight to RequestManager, so they skip the cache type and callback settings
	 * that postData applies below.
	 */
	protected static void postMultiData(List<UniPacket> datas, RequestCallback<List<UniPacket>> reqCallback) {
		RequestManager.postUniPacket(datas, reqCallback);
	}
	
	protected static void postData(UniPacket data, boolean isCallbackInUI, BaseUIRequstListener requstListenser) {
		MdwRequest mdwRequest = new MdwRequest(data);
		mdwRequest.setCacheType(1);
		mdwRequest.setIsCallBackInUiThread(isCallbackInUI);
		mdwRequest.setRequestCallBack(requstListenser, true);
		mdwRequest.postItSelf();
	}
	
	protected static void postMultiData(List<UniPacket> datas,boolean isCallbackInUI, RequestCallback<List<UniPacket>> reqCallback) {
		RequestManager.postUniPacket(datas, isCallbackInUI, reqCallback);
	}
	
	/**
	 * Rejects a null id and any yyuid that is not positive, so a yyuid of 0 returns false.
	 */
	protected static boolean cheackUserId(UserId userId){
		if(userId==null||userId.yyuid<=0) return false;
		return true;
	}
	
	/**
	 * Falls back to RESULT_CODE_ERROR (-1002) for a null packet, an absent value or any exception
	 * while decoding, so callers always get a number.
	 */
	protected static int getResultCode(UniPacket packet) {
		int resultCode = RESULT_CODE_ERROR;
		if (packet != null) {
			try {
				Integer temp = packet.getByClass("", 0);
				if (temp != null) {
					resultCode = temp;
				}
			} catch (Exception e) {
			}
		}
		return resultCode;
	}

	/**
	 * For example, yyuid 12345 and name "setting" give "12345_setting", which scopes stored values
	 * to one user.
	 */
	protected static String getKey(long yyuid, String name) {
		return yyuid + "_" + name;
	}

	/**
	 * Returns null when the key is absent or its stored text fails Base64 decoding; failures are
	 * logged, not thrown.
	 */
	protected static byte[] getByteFromSharePreferences(String key) {
		byte[] bs = null;
		try {
			String pre = preferences.getString(key, null);
			if (pre != null) {
				bs = Base64.decode(pre, Base64.DEFAULT);
			}
		} catch (Exception e) {
			YLog.error(BaseUI.class, e);
		}
		return bs;
	}

	/**
	 * Stores the bytes as Base64 text so that getByteFromSharePreferences can read them back;
	 * commit writes synchronously, and errors are only logged.
	 */
	protected static void setByteToSharePreferences(String key, byte[] bs) {
		try {
			String l = Base64.encodeToString(bs, Base64.DEFAULT);
			editor.putString(key, l).commit();
		} catch (Exception e) {
			YLog.error(BaseUI.class, e);
		}
	}
	
	protected static String getFromSharePreferences(String key,String defValue) {
		return preferences.getString(key, defValue);
	}
	
	/**
	 * Plain string entries share the same file and key space as the Base64 entries, so one key
	 * should not hold both kinds.
	 */
	protected static void setToSharePreferences(String key,String value) {
		editor.putString(key, value).commit();
	}
}
