/*
 * Static entry point for the shop SDK. setDebug or setEnv must run first: they store the context
 * in GlobalData, and getInstance returns null until one is stored. openYBShop records the channel,
 * then either starts the installed client with its extras or opens the built-in plugin activity.
 * The login listener kept here is read by OpenLoginReceiver.
 */
package com.duowan.yb.plugin;

import android.content.Context;
import android.content.Intent;

import com.duowan.cjplugin.YBPluginActivity;
import com.duowan.yb.utils.GlobalData;
import com.duowan.yb.utils.SystemUtils;

/**
 * 游博士sdk插件宿主接口
 */
public class YBShopApi {
	
	public static final String YB_CLIENT_PACKAGENAME = "com.duowan.ybclient";
	
	private static LoginListener mListener;
	
	/**
	 * 推广渠道
	 */
	public static String fromApp = "lol";
	
	public static YBShopApi mApi;

	/**
	 * 本地下载存储的名字
	 */
	public static String localPluginName = "YbClient.apk";


	/**
	 * 获取唯一实例
	 */
	public static YBShopApi getInstance() {
		if(GlobalData.app == null){
			SystemUtils.e("Please call DuowanApi.setAppInfo first!");
			return null;
		}
		// The instance is created lazily on the first call after a context is set, and reused
		// afterwards.
		if(mApi == null)
			mApi = new YBShopApi();
		return mApi;
	}
	
	/**
	 * 初始化环境变量和调试标识
	 * @param debug 是否测试环境
	 */
	public static void setDebug(Context context, boolean debug) {
		GlobalData.app = context;
		GlobalData.setDebug(debug);
	}
	
	/**
	 * 初始化环境变量
	 * @param env "test" 测试环境， "new"新环境，其余正式环境；
	 */
	public static void setEnv(Context context, String env) {
		GlobalData.app = context;
		GlobalData.setEvn(env);
	}
	
	
	/**
	 * 设置登陆监听
	 * 
	* @param loginListener 登陆监听
	*/
	public static void setLoginListener(LoginListener loginListener){
		mListener = loginListener;
	}
	
	public static LoginListener getLoginListener() {
		return mListener;
	}
	
	/**
	 * 开启游博士商城入口。
	 * @param context 上下文
	 * @param yyuid 外部唯一标识
	 * @param fromApp 渠道
	 */
	public void openYBShop(Context context, long yyuid, String fromApp) {
		GlobalData.app = context;
		// The parameter hides the static field, so the class name is needed to update the shared
		// channel.
		YBShopApi.fromApp = fromApp;
		GlobalData.setAppId(1);// appId=1
		GlobalData.setChannel(fromApp);
		
		final Intent intent = SystemUtils.getAppIntent(YB_CLIENT_PACKAGENAME);
		if (intent != null) {// 已安装游博士app
			intent.putExtra("fromApp", fromApp);
			intent.putExtra("fromPackageName", context.getPackageName());
			intent.putExtra("env", GlobalData.getEvn());
			// The installed client gets the channel, caller package, environment and user id.
			intent.putExtra("yyuid", yyuid);
			context.startActivity(intent);
		} else {// 无游博士app
			// The fallback activity is given only the user id.
			Intent ii = new Intent(context, YBPluginActivity.class);
			ii.putExtra("yyuid", yyuid);
			context.startActivity(ii);
		}
	}

}
