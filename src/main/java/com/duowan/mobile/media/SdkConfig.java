package com.duowan.mobile.media;

import android.content.Context;
import android.os.Build;

import com.duowan.mobile.media.utils.NetworkUtils;

/**
 * The device and network description the native media library is initialised with, one
 * key=value per line.
 */
class SdkConfig {

	static String getConfig(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("model=").append(Build.MODEL).append('\n');
		sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
		sb.append("nettype=").append(NetworkUtils.getMyNetworkType(context)).append('\n');
		if (MediaSDK.nativeLibraryDir != null) {
			sb.append("libdir=").append(MediaSDK.nativeLibraryDir).append('\n');
		}
		return sb.toString();
	}
}
