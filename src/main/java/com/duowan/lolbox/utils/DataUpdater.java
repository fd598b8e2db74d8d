package com.duowan.lolbox.utils;

import android.app.Activity;

import com.duowan.lolbox.service.PreferenceService;

/** The check of the box's data version; hands on to CheckDataUpdateUtils. */
public class DataUpdater {

	public static void checkUpdate(Activity activity, int dataVersion, int versionCode, String versionName,
			PreferenceService preferences, boolean manual) {
		CheckDataUpdateUtils.checkNeedUpdatVersion(activity, dataVersion, versionCode, versionName, preferences, manual);
	}
}
