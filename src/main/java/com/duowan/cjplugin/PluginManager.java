package com.duowan.cjplugin;

import android.content.Context;
import android.content.Intent;

import com.duowan.plugin.LoginListener;
import com.duowan.plugin.YBShopApi;

/**
 * Opens the apps of the plug-in framework (AppBase): an installed app's main screen, given the
 * user's id.
 */
class PluginManager {

	private static final PluginManager instance = new PluginManager();

	static PluginManager getInstance() {
		return instance;
	}

	/** The listener the host set to open its login (YBShopApi.setLoginListener). */
	static LoginListener getLoginListener() {
		return YBShopApi.getLoginListener();
	}

	void launchApp(Context context, int code, long yyuid) {
		AppBase app = AppBase.fromCode(code);
		Intent intent = new Intent();
		intent.setClassName(app.packageName, app.mainActivity);
		intent.putExtra("yyuid", yyuid);
		intent.putExtra("fromApp", YBShopApi.fromApp);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
