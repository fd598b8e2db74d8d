/*
 * Answers named queries from a page with device, app, network and carrier details, each returned
 * synchronously as a JSON string. One shared instance comes from sharedInstance(), and invoke()
 * matches the method name against a fixed set and hands the call to one IApiMethod field. Each
 * field reads fresh values from the platform or utility classes on every call, so nothing is
 * cached between calls. deviceInfo bundles most of the single values into one object, and any
 * unknown name yields a serialized ResultData with code -1. The callback argument is passed
 * through, but none of these methods use it.
 */
package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.os.Build;

import com.google.gson.JsonNull;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.user.UserInfo;

import org.json.JSONObject;

public class DeviceModule implements IApiModule{
	public static final String MODULE_NAME = "device";
	
	/**
	 * Created lazily by sharedInstance(), which holds the class lock so concurrent first calls
	 * still build only one instance.
	 */
	private static DeviceModule _Instance = null;

	private IApiMethod deviceMac=new IApiMethod() {
		
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			
			// The Wi-Fi MAC address is read through NetworkUtils with the application context and
			// returned serialized by JsonParser.
			String deviceMac=NetworkUtils.getWifiMacAddr(BasicConfig.getInstance().getAppContext());
			return JsonParser.toJson(deviceMac);
		}
	};

	private IApiMethod appVersion = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			String appVersion = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
			return JsonParser.toJson(appVersion);
		}
	};

	private IApiMethod appBuild = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			// Yields the same version name, without the snapshot suffix, as appVersion does.
			String appVersion = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
			return JsonParser.toJson(appVersion);
		}
	};

	private IApiMethod systemName = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			return JsonParser.toJson("Android");
		}
	};

	private IApiMethod systemVersion = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			return JsonParser.toJson(Build.VERSION.RELEASE);
		}
	};

	private IApiMethod deviceName = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			// Build.DEVICE is the platform's device design name, so this is the same value that is
			// returned below.
			MLog.verbose(this, "shobal name=" + android.os.Build.DEVICE);
			return JsonParser.toJson(android.os.Build.DEVICE);
		}
	};

	private IApiMethod isMobileYY = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			// Passes the text "true" to JsonParser rather than a boolean value.
			return JsonParser.toJson("true");
		}
	};

	private IApiMethod networkStatus = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {

			// Concatenating with an empty string turns the int state into text, so the page gets a
			// string such as "2" rather than a number.
			return JsonParser.toJson("" + getNetState());
		}
	};

	private IApiMethod carrier = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {

			// As with networkStatus, the numeric carrier code is converted to text before
			// serialization.
			return JsonParser.toJson("" + getIsType());
		}
	};

	private IApiMethod carrierName = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {

			return JsonParser.toJson(getIsTypeName());
		}
	};

	private IApiMethod imei = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {

			return JsonParser.toJson(TelephonyUtils
					.getImei(BasicConfig.getInstance().getAppContext()));
		}
	};

	private IApiMethod imsi = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			return JsonParser.toJson(TelephonyUtils.getIMSI(BasicConfig.getInstance().getAppContext()));
		}
	};

	private IApiMethod deviceInfo = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			try {

				JSONObject jsonObject = new JSONObject();
				// The logged-in uid comes from the auth core, and imid defaults to 0 when no
				// cached profile exists.
				long uid = CoreManager.getAuthCore().getUserId();// 用户uid
				long imid = 0;// 用户显示的yid，默认为0
				// Only the cache is consulted, so a user whose info is not yet cached is reported
				// with imid 0.
				UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(uid);

				if (userInfo != null)
					imid = userInfo.yyId;
				jsonObject.put("uid", uid);
				jsonObject.put("imid", imid);
				jsonObject.put("system", "Android");
				jsonObject.put("systemVersion", android.os.Build.VERSION.RELEASE);
				jsonObject.put("appVersion", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameFor3GReq());
				// Unlike the networkStatus method, the object stores the state as an int, for
				// example 2, not "2".
				jsonObject.put("networkStatus", getNetState());
				jsonObject.put("carrier", getIsType());
				jsonObject.put("carrierName", getIsTypeName());
				jsonObject.put("appVersion", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameFor3GReq());
				jsonObject.put("imei", TelephonyUtils.getImei(BasicConfig.getInstance().getAppContext()));
				jsonObject.put("imsi", TelephonyUtils.getIMSI(BasicConfig.getInstance().getAppContext()));

				MLog.info(this, "web get app info:" + jsonObject);

				// The object text is returned directly, not through JsonParser, so the page
				// receives a JSON object rather than a quoted string.
				return jsonObject.toString();
			} catch (Exception e) {
				MLog.error(this, e);
				return JsonParser.toJson(new JsonNull());
			}
		}
	};

	/**
	 * The constructor is private, so sharedInstance() is the only way to get an instance.
	 */
	private DeviceModule() {
	}

	public static synchronized DeviceModule sharedInstance() {
		if (_Instance == null) {
			_Instance = new DeviceModule();
		}
		return _Instance;
	}

	@Override
	public String moduleName() {
		return MODULE_NAME;
	}

	@Override
	public void release() {
	}

	/**
	 * Matching is exact and case-sensitive. A null name matches nothing and falls into the
	 * unhandled branch, which logs it and returns the -1 result.
	 */
	@Override
	public String invoke(String methodName, String params,
			IJSCallback responseCallback) {
		String returnValue = null;

		if ("deviceInfo".equals(methodName)) {
			returnValue = deviceInfo.invoke(params, responseCallback);
		} else if ("appVersion".equals(methodName)) {
			returnValue = appVersion.invoke(params, responseCallback);
		} else if ("appBuild".equals(methodName)) {
			returnValue = appBuild.invoke(params, responseCallback);
		} else if ("systemName".equals(methodName)) {
			returnValue = systemName.invoke(params, responseCallback);
		} else if ("systemVersion".equals(methodName)) {
			returnValue = systemVersion.invoke(params, responseCallback);
		} else if ("deviceName".equals(methodName)) {
			returnValue = deviceName.invoke(params, responseCallback);
		} else if ("isMobileYY".equals(methodName)) {
			returnValue = isMobileYY.invoke(params, responseCallback);
		} else if ("networkStatus".equals(methodName)) {
			returnValue = networkStatus.invoke(params, responseCallback);
		} else if ("carrier".equals(methodName)) {
			returnValue = carrier.invoke(params, responseCallback);
		} else if ("carrierName".equals(methodName)) {
			returnValue = carrierName.invoke(params, responseCallback);
		} else if ("imei".equals(methodName)) {
			returnValue = imei.invoke(params, responseCallback);
		} else if ("imsi".equals(methodName)) {
			returnValue = imsi.invoke(params, responseCallback);
		}else if("deviceMac".equals(methodName)){
			returnValue=deviceMac.invoke(params, responseCallback);
		} else {//un-handled method
			MLog.warn(this, "un-handle method "+methodName);
			// Code -1 is the failure result this module returns for any name it does not handle.
			ResultData resultData = new ResultData(-1);
			returnValue = JsonParser.toJson(resultData);
		}
		return returnValue;
	}
	

    // 将网络类型转换为网页使用的状态值：1 -> 2，2或3 -> 1，其他 -> 0
    private int getNetState() {
        int tmpNetworkState = NetworkUtils.getNetworkType(BasicConfig.getInstance().getAppContext());
        // Because the result starts at 0, any type code other than 1, 2 or 3 is reported as 0.
        int networkState = 0;
        if (tmpNetworkState == 1) {
            networkState = 2;
        } else if (tmpNetworkState == 2 || tmpNetworkState == 3) {
            networkState = 1;
        }
        return networkState;
    }

    // 1.中国移动 2.中国联通 3.中国电信 其他：65535
    private int getIsType() {
        String isp = NetworkUtils.getOperator(BasicConfig.getInstance().getAppContext());
        // The match is exact and case-sensitive: "UNICOM" gives 2, while "unicom" or an empty
        // string gives 65535.
        return (isp.equals("CMCC")) ? 1 : (isp.equals("UNICOM")) ? 2 : (isp.equals("CTL")) ? 3 : 65535;
    }

    /**
     * Uses the same three operator strings as getIsType, so the display name and the numeric code
     * always agree. Anything else gives "未知".
     */
    private String getIsTypeName() {
        String isp = NetworkUtils.getOperator(BasicConfig.getInstance().getAppContext());
        return (isp.equals("CMCC")) ? "中国移动" : (isp.equals("UNICOM")) ? "中国联通" : (isp.equals("CTL")) ? "中国电信" : "未知";
    }
}
