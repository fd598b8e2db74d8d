package com.duowan.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Storage and device identity of the host application (GlobalData.app).
 */
public class DeviceUtils {

	public static boolean existSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** A UUID derived from the Android id, or a random one where the device has none. */
	public static String getDeviceId() {
		return deviceId(GlobalData.app);
	}

	protected static String deviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(androidId)) {
			return UUID.randomUUID().toString();
		}
		return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
	}

	public static boolean isValidUuid(String uuid) {
		if (TextUtils.isEmpty(uuid)) {
			return false;
		}
		try {
			UUID.fromString(uuid);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
