package com.yy.udbauth;

import android.content.Context;

import com.yy.udbauth.log.ALog;

/**
 * JNI接口 <br/>
 * 这里的AuthNetState为UDB自己定义的网络状态类型 <br/>
 * 
 */

public class UdbAuthSDKProxy {

	/**
	 * Created by init and null until then. Every method checks it, so calls made before init do
	 * nothing or return false/null.
	 */
	private AuthJNI mAuthJNI;

	/**
	 * 初始化，加载JNI后初始AuthSDK
	 * 
	 * @param context
	 *            App上下文
	 * @param appId
	 *            AppId
	 * @param appKey
	 *            AppKey
	 * @return 是否成功
	 */
	public boolean init(final Context context, String appId, String appKey) {
		if (mAuthJNI == null) {
			mAuthJNI = new AuthJNI();
			// Loads native code once per proxy instance. AuthSDK.init also loads through its own
			// AuthJNI instance.
			mAuthJNI.load(1, 1, "".getBytes());
		}
		// Terminal type is fixed to "0" and anonymous login is always off through this proxy.
		boolean success = AuthSDK.init(context, appId, appKey, "0",
				false);
		if (!success) {
			ALog.e(this, "UdbAuthSDKProxy, AuthSDK 初始化失败！");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 注册Native层发回来的IUdbAuthCallback <br/>
	 * 该类型为后面业务层需要实现的类
	 * 
	 * @param udbAuthCallBack
	 *            后面业务层需要实现这个对象
	 */
	public void setIUdbAuthCallback(IUdbAuthCallback udbAuthCallBack) {
		// A callback passed before init is silently dropped, because mAuthJNI is still null.
		if (mAuthJNI != null) {
			mAuthJNI.setIUdbAuthCallback(udbAuthCallBack);
		}
	}

	/**
	 * 获取 Native层发回来的IUdbAuthCallback <br/>
	 * 该类型为后面业务层需要实现的类
	 * 
	 * @return 返回注册过的IUdbAuthCallback
	 */
	public IUdbAuthCallback getIUdbAuthCallback() {
		if (mAuthJNI != null) {
			return mAuthJNI.getIUdbAuthCallback();
		}
		return null;
	}

	/**
	 * 交由AuthSDK发送网络请求 <br/>
	 * 在这之前业务层必须实现UdbAuth的IUdbAuthCallback，否则不能收到任何回调的event
	 * 
	 * @param data
	 *            请求的数据的json的byte数组
	 * @return 是否发送成功
	 */
	public boolean sendRequestToAuth(byte[] data) {
		try {
			// True means the data was handed to the native layer, not that a response arrived. It
			// is false when not initialised or if the call throws.
			if (mAuthJNI != null && mAuthJNI.initSuccess()) {
				AuthJNI.sendRequest(data);
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 交由Auth处理回包的字节数组 <br/>
	 * 在这之前业务层必须实现UdbAuth的IUdbAuthCallback，否则不能收到任何回调的event
	 * 
	 * @param data
	 *            返回包的byte数组
	 * @return 是否成功
	 */
	public boolean handleResponseByAuth(byte[] data) {
		try {
			if (mAuthJNI != null && mAuthJNI.initSuccess()) {
				AuthJNI.handleResponse(data);
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 直接向底层发送Net State <br/>
	 * 在这之前业务层必须实现UdbAuth的IUdbAuthCallback，否则不能收到任何回调的event
	 * 
	 * @param state
	 *            自定义的网络状态
	 */
	public void setNetStatus(int state) {
		try {
			if (mAuthJNI != null && mAuthJNI.initSuccess()) {
				AuthJNI.setNetStatus(state);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同步服务端时间戳 <br/>
	 * 在这之前业务层必须实现UdbAuth的IUdbAuthCallback，否则不能收到任何回调的event
	 * 
	 * @param timeStamp
	 *            时间戳
	 */
	public void syncServerTime(int timeStamp) {
		try {
			if (mAuthJNI != null && mAuthJNI.initSuccess()) {
				AuthJNI.syncServerTime(timeStamp);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 该接口进行静默登录 <br/>
	 * 在这之前业务层必须实现UdbAuth的IUdbAuthCallback，否则不能收到任何回调的event
	 */
	public void reAuth() {
		try {
			if (mAuthJNI != null && mAuthJNI.initSuccess()) {
				AuthJNI.reAuth();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出登录 <br/>
	 * 在这之前业务层必须实现UdbAuth的IUdbAuthCallback，否则不能收到任何回调的event
	 */
	public void logout() {
		try {
			if (mAuthJNI != null && mAuthJNI.initSuccess()) {
				AuthJNI.logout();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 枚举UDB定义的UAUTH的网络状态类型
	 */
	public enum AuthNetState {
		UDBAUTH_NETSTATUS_UNKNOW, /* 未知 */
		UDBAUTH_NETSTATUS_CLOSE, /* 关闭 */
		UDBAUTH_NETSTATUS_CONNECTING, /* 连接中 */
		UDBAUTH_NETSTATUS_READY, /* 就绪 */
		UDBAUTH_NETSTATUS_RECONNECTING, /* 重连 */
		UDBAUTH_NETSTATUS_ERROR, /* 错误 */
	}
}
