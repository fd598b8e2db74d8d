package com.duowan.lolbox.utils;

import android.content.Context;
import android.net.NetworkInfo;

/** The active network; hands on to NetUtils. */
public class NetworkUtils {

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		return NetUtils.getActiveNetwork(context);
	}
}
