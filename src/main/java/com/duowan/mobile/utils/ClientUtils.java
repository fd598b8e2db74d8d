package com.duowan.mobile.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.duowan.mobile.framework.ClientInfo;
import com.duowan.mobile.im.UserInfoService$ClientType;

/**
 * What kind of client this device is for the IM servers: a pad (a large screen) or a phone.
 */
public class ClientUtils {

	public static volatile UserInfoService$ClientType clientType = UserInfoService$ClientType.MOBILE;

	public static void init() {
		Context context = ClientInfo.getContext();
		if (context != null) {
			int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			clientType = size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? UserInfoService$ClientType.PAD
					: UserInfoService$ClientType.MOBILE;
		}
	}
}
