package com.duowan.plugin.base.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Intents that open an activity of a plug-in not installed as an app.
 */
public class DWActivityUtils {

	public static final String EXTRA_DEX_PATH = "dw_plugin_dex_path";

	/** Names the plug-in's activity class, carrying the path of the apk that holds it. */
	public static Intent getPluginIntent(Context context, String dexPath, String className) {
		Intent intent = new Intent();
		intent.setClassName(context, className);
		intent.putExtra(EXTRA_DEX_PATH, dexPath);
		return intent;
	}
}
