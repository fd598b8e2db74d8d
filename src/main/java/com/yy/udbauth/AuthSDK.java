/*
 * Static entry point that sets up a native authentication library and then passes token,
 * credential and QR-login requests to it. init stores the app id and key in Global, starts logging
 * and the grant module, and registers a connectivity receiver. It then builds a JSON description
 * of the app and device, loads the native class and hands that JSON to it. The boolean the native
 * call returns becomes sInitOK. The other methods call static AuthJNI functions directly, turn any
 * Throwable into a printed stack trace and a null or no-op result, and convert native byte arrays
 * with the platform default charset.
 */
package com.yy.udbauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yy.udbauth.log.LogHelper;
import com.yy.udbauth.open.GrantSDK;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * UDB授权SDK主接口类
 *
 */
public class AuthSDK {

	/**
	 * Lock for generateContext. A zero-length array is enough because only its monitor is used.
	 */
	private static byte[] slock = new byte[0];
	/**
	 * Guarded by slock. It grows by one for each generated context, so two calls in the same
	 * millisecond still give different strings.
	 */
	private static int sCounter = 0;
	/**
	 * volatile, so a successful init on one thread is seen by initOK on other threads. It stays
	 * false until the native setUdbInfo call returns true.
	 */
	private static volatile boolean sInitOK = false;

	//注册Android广播对象
	static MyBroadcastReceiver mMyBroadcastReceiver = null;


	/**
	 * UDB授权SDK的初始化方法
	 *
	 * @param context
	 *            上下文对象，可以是Activity或Service等。
	 *
	 * @param appId
	 *            应用的appid
	 *
	 * @param appKey
	 *            应用的appKey
	 *
	 * @param terminalType
	 *            UDB授权的终端类型
	 *
	 * @param enableAnonymousLogin
	 *            是否启用匿名登录
	 *
	 * @return 是否初始化成功
	 */
	public static boolean init(Context context, String appId, String appKey,
		String terminalType, boolean enableAnonymousLogin) {

		// After a success, later calls return at once and ignore their new arguments. After a
		// failed attempt, the whole sequence runs again.
		if (initOK()) {
			return true;
		}

		// Declared outside the try so the catch blocks can put it in the failure log. It is still
		// null if the failure happens before AUtils.getDeviceId runs.
		String deviceid = null;

		try {
			//首先设置全局的context
			Global.setContext(context.getApplicationContext());

			Global.setAppId(appId);
			Global.setAppKey(appKey);

			//初始化文件日志和数据库日志
			LogHelper.getInstance().init(context);
            GrantSDK.getInstance().init(context, appId, appKey);

			// 注册广播接收对象，网络变化时更新运营商类型
			if (mMyBroadcastReceiver == null) {
				// Created only once per process. A retry after a failed init reuses the receiver
				// already registered instead of adding a second one.
				mMyBroadcastReceiver = new MyBroadcastReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				// Registered on the application context, not on the Activity or Service passed in,
				// so it is not tied to that component's lifetime.
				context.getApplicationContext().registerReceiver(mMyBroadcastReceiver, filter);
			}

			deviceid = AUtils.getDeviceId(context);

			// getDir creates the private auth directory if it is missing. Its absolute path is
			// sent in the JSON as filepath.
			File file = context.getDir("auth", Context.MODE_PRIVATE);

			JSONObject json = new JSONObject();

			json.put("appid", appId);
			json.put("appkey", appKey);
			json.put("appver", AUtils.getPackageAndVersion(context));
			json.put("deviceid", deviceid);
			json.put("sdkver", "2.0.2");
			json.put("deviceinfo", AUtils.getDeviceInfo(context));

			json.put("devicename",
					AUtils.getDeviceManufacturer() + " " + AUtils.getDeviceModel());
			json.put("imei", AUtils.getIMEI(context));
			json.put("mac", AUtils.getMacAddress(context));
			json.put("platform", "0");
			json.put("lcid", "2052"); /* zh-cn */
			json.put("mnc", AUtils.getMNC(context));
			json.put("mcc", AUtils.getMCC(context));
			json.put("systemver", AUtils.getOSVersionName());
			json.put("enableAnony", enableAnonymousLogin);
			json.put("terminaltype", terminalType);

			json.put("filepath", file.getAbsolutePath());

			//取不到deviceid时记录设备错误日志
			if (deviceid == null) {
				json.put("libs", AUtils.getLibList(context));
				String info = String.format("device_error:%s", json.toString());

				LogHelper.getInstance().logToDBWithDeviceError(3, "",
                    appId, "", "", "",
                    info);
			}

			// 加载UDB JNI类
			{
				// Runs load before the static setUdbInfo call below. The instance itself is not
				// kept, and the braces only limit scope.
				new AuthJNI().load(1, 1, "".getBytes());
			}

			//初始化
			sInitOK = AuthJNI.setUdbInfo(json.toString().getBytes());

			// Success depends only on what the native setUdbInfo returned.
			return sInitOK;
		} catch (JSONException e) {
			// Errors while building the JSON end up here. The library list is added so the log
			// shows which native libraries were present.
			e.printStackTrace();

			LogHelper.getInstance().logToDBWithDeviceError(3, deviceid, appId,
                "", "", "", "auth_init_failed_by_json_err: " + e.getMessage() + ", libs:" + AUtils
                    .getLibList(context));
		} catch (Throwable e) {
			// Catching Throwable means errors such as UnsatisfiedLinkError from loading or calling
			// native code are logged and reported as false instead of being thrown on.
			e.printStackTrace();

			LogHelper.getInstance().logToDBWithDeviceError(3, deviceid, appId,
                    "", "", "", "auth_init_failed_by_unknown_err : " + e.getMessage()
                    + ", libs:" + AUtils.getLibList(context));
		}

		// Reached only from the catch blocks.
		sInitOK = false;
		return false;
	}

	/**
	 * 判断SDK是否初始化成功
	 * 
	 * @return
	 */
	public static boolean initOK() {
		return sInitOK;
	}

	/**
	 * 把UDB授权传递过来的byte[]解析成AuthBaseEvent子类
	 *
	 * @param authData
	 * @return
	 */
	public static AuthEvent.AuthBaseEvent toAuthEvent(byte[] authData) {
		return AuthEvent.toAuthEvent(authData);
	}

	/**
	 * 生成context，由appId+time+count组成
	 * 
	 * @return
	 */
	public static String generateContext() {
		synchronized (slock) {
			// Example: app id abc at time 1000 ms on the third call gives abc1000_3. Before init,
			// a null app id becomes the text null. The counter is never reset and wraps to
			// negative after Integer.MAX_VALUE increments.
			String context = Global.getAppId() + System.currentTimeMillis() + "_" + (++sCounter);
			return context;
		}
	}

	/**
	 * 计算密码的sha1
	 * 
	 * @param str
	 * @return
	 */
	public static String getPasswdSha1(String str) {
		return AUtils.getPasswdSha1(str);
	}

	/**
	 * 获取扫描登陆的url地址。
	 * 
	 * @param appid
	 *            应用的appid
	 * 
	 * @param clientType
	 *            客户端类型，可为空
	 * 
	 * @param cbkType
	 *            回调类型，可为空
	 * 
	 * @param encrypt
	 *            是否加密（encryptType）
	 * 
	 * @return
	 */
	public static String getQRLoginURL(String appid, String clientType, String cbkType,
			boolean encrypt) {
		try {
			StringBuilder sb = new StringBuilder("https://lgn.auth.example/open/qrcode/init.do?");
			// encryptType always comes first, so each optional parameter after it starts with &.
			// Example: encrypt true, appid 5, others null gives encryptType=1&appid=5, plus devmsg
			// if the native side returns data.
			sb.append("encryptType=").append(encrypt ? 1 : 0);
			if (appid != null) {
				sb.append("&appid=").append(appid);
			}
			if (clientType != null) {
				sb.append("&clientType=").append(clientType);
			}
			if (cbkType != null) {
				sb.append("&cbkType=").append(cbkType);
			}

			// A null result just leaves out devmsg. An exception here throws away the whole URL,
			// and the method returns null.
			byte[] temp = AuthJNI.getDeviceData();
			if (temp != null) {
				sb.append("&devmsg=").append(new String(temp));
			}

			return sb.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 取设备信息。
	 * 
	 * @return
	 */
	public static String getDeviceData() {
		try {
			byte[] buffer = AuthJNI.getDeviceData();
			// If the native call returns null, the String constructor throws NullPointerException,
			// which the catch turns into a null result. The other String-returning wrappers below
			// behave the same way.
			return new String(buffer);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 解析扫描登录的内容
	 * 
	 * @param data
	 * @return
	 */
	public static String decodeQRLoginData(String data) {
		try {
			// A null data argument throws at getBytes and also gives null.
			byte[] buffer = AuthJNI.decodeQRLoginData(data.getBytes());
			return new String(buffer);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 取得已经生成的二维码登录的内容
	 * 
	 * @param uid
	 *            用户uid
	 * 
	 * @return
	 */
	public static String getCredit(String uid) {
		try {
			// Reads a value that clearCredit with the same uid removes.
			byte[] buffer = AuthJNI.getCredit(uid.getBytes());
			return new String(buffer);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 清除 getCredit 的内容。
	 * 
	 * @param uid
	 *            用户uid
	 */
	public static void clearCredit(String uid) {
		try {
			AuthJNI.clearCredit(uid.getBytes());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取得UDB授权过期时间 + passtoken。
	 * 
	 * @param appid
	 *            应用的appid
	 * 
	 * @param encode
	 *            编码方式
	 * 
	 * @return
	 */
	@Deprecated
	public static byte[] getToken(String appid, int encode) {
		try {
			// encode goes straight to the native call. The newer wrappers fix it at 2 when they
			// return a String and 0 when they return bytes.
			return AuthJNI.getToken(appid.getBytes(), encode);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 取得UDB授权过期时间 + passtoken。
	 * @param passport
	 *            通行证
	 * @param appid
	 *            应用的appid
	 * @return
	 */
	public static String getTokenByPassport(String passport, String appid) {
		try {
			// Uses encode 2, the same as getToken(String). getTokenByPassportB passes 0 and
			// returns the bytes without conversion.
			byte[] buffer = AuthJNI.getTokenByPassport(passport.getBytes(), appid.getBytes(), 2);
			return new String(buffer);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 取得UDB授权过期时间 + passtoken。二进制形式
	 * @param passport
	 *            通行证
	 * @param appid
	 *            应用的appid
	 * @return
	 */
	public static byte[] getTokenByPassportB(String passport, String appid) {
		try {
			byte[] buffer = AuthJNI.getTokenByPassport(passport.getBytes(), appid.getBytes(), 0);
			return buffer;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 取得UDB授权过期时间 + passtoken。
	 * 
	 * @param appid
	 *            应用的appid
	 * @return
	 */
	public static String getToken(String appid) {
		try {
			byte[] buffer = AuthJNI.getToken(appid.getBytes(), 2);
			return new String(buffer);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 取得UDB授权过期时间 + passtoken。二进制形式
	 * 
	 * @param appid
	 *            应用的appid
	 * @return
	 */
	public static byte[] getTokenB(String appid) {
		try {
			byte[] buffer = AuthJNI.getToken(appid.getBytes(), 0);
			return buffer;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 取得UDB授权过期时间 + passtoken。
	 * 
	 * @param appid
	 *            应用的appid
	 * @param productid
	 *            产品id
	 * @return
	 */
	public static String getToken2(String appid, String productid) {
		try {
			// productid is passed after the encode value, which is again 2 here and 0 in
			// getTokenB2.
			byte[] buffer = AuthJNI.getToken2(appid.getBytes(), 2, productid.getBytes());
			return new String(buffer);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 取得UDB授权过期时间 + passtoken。二进制形式
	 * 
	 * @param appid
	 *            应用的appid
	 * @param productid
	 *            产品id
	 * @return
	 */
	public static byte[] getTokenB2(String appid, String productid) {
		try {
			byte[] buffer = AuthJNI.getToken2(appid.getBytes(), 0, productid.getBytes());
			return buffer;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 取得webtoken
	 * 
	 * @return
	 */
	public static String getWebToken() {
		try {
			byte[] buffer = AuthJNI.getWebToken();
			return new String(buffer);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 取得otp
	 * 
	 * @param appid 应用的appid
	 * @return
	 */
	public static String getOTP(String appid) {
		try {
			byte[] buffer = AuthJNI.getOTP(appid.getBytes());
			return new String(buffer);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 取得YY cookies
	 * @return
	 */
	public static byte[] getYYCookies() {
		try {
			// Returned as raw bytes with no charset conversion, or null on any error.
			byte[] buffer = AuthJNI.getYYCookies();
			return buffer;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 添加需要验证的appid
	 * @param appids
	 */
	public static void insertVerifyAppid(String appids) {
		try {
			// A null appids throws at getBytes and is swallowed, so nothing reaches the native
			// call.
			AuthJNI.insertVerifyAppid(appids.getBytes());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络变化时更新运营商类型。
	 *
	 */
	static class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs for each CONNECTIVITY_CHANGE broadcast. It reads the carrier from the
			// application context stored in Global, not from the receiver's context, and does not
			// look at the intent.
			try {
				AuthJNI.setCarrierType(AUtils.getCarrierType(Global.getContext()));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

}
