/*
 * Wraps a native IM SDK. The constructor stores the callback and then starts the native side with
 * InitSDK. onEvent passes events on to that callback when it is set. getToken returns an empty
 * array when there is no callback or when AuthSDK throws. The static sendRequest sends requests
 * into the native code.
 */
package com.im.jni;

import android.util.Log;

import com.im.base.IIMAPICallback;
import com.yy.udbauth.AuthSDK;

public class ImSdk {

	private IIMAPICallback mApi;

	public ImSdk(IIMAPICallback api) {
		// mApi is assigned before InitSDK runs, so a call to onEvent or getToken made during
		// native initialisation already sees the callback.
		mApi = api;
		InitSDK();
	}

	public void onEvent(int mType, int eType, byte[] data) {
		if (mApi != null) {
			mApi.onEvent(mType, eType, data);
		}
	}

	public byte[] getToken() {
		// 获取token失败时返回空数组
		byte[] token;
		if (mApi != null) {
			try {
				token = AuthSDK.getTokenB("yyim");
			} catch (Exception e) {
				String errorMsg = e.getMessage();
				if (errorMsg != null) {
					Log.e("ImModule", errorMsg);
				} else {
					Log.e("ImModule", "unknow exception");
				}
				token = "".getBytes();
			}
		} else {
			token = "".getBytes();
		}
		return token;
	}

	public native void InitSDK();

	public static native void sendRequest(int mType, int eType, byte[] data);
}
