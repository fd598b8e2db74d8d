/*
 * Gives static access to four things: resource ids looked up at runtime by type and name, login
 * and page state, manifest meta-data strings, and an image cache directory. The login and page
 * state is kept in the duowan_data SharedPreferences file through one CommonData created on
 * demand. Every lookup goes through GlobalData.app, so that Context must be set before any method
 * here is called.
 */
package com.duowan.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class DuowanData {
	
	public static final String SP_FILE = "duowan_data";

	public static final String UDB_APPID= "5161";
	public static final String UDB_APTOKENID = "5060";

	public  static final String ACTION_EXIT = "action_exit";
	public  static final String ACTION_LOGOUT = "action_kalagame_logout";
	public  static final String ACTION_CLOSE = "action_kalagame_close";
	public  static final String ACTION_SESSION = "action_kalagame_session";
	public  static final String ACTION_WEB_ACTION = "action_kalagame_web";
	
	public static final int TASK_ID_GAME = 1;
	public static final int TASK_ID_REPORT = 2;

	public static final String PATH_DEFAULT_WWW = "file:///android_asset/yb/www/";
	public final static String ACTION_LOAD_PAGE_READY = "action_kalagame_load_page_ready";

	private static final String SP_KEY_IS_FIRST_INSTALL = "isFirstInstall";
	public static final int RESULT_FINISH_ACTIVITY = 10000;
	private static final String SP_KEY_CAPTCHA = "captcha";
	private static final String SP_KEY_CAPTCHA_TOKEN = "captchaToken";
	private static final String SP_KEY_WebPATH = "webPath";
	private static final String SP_KEY_DUOWAN_PAGE = "duowanPage";
	private static final String SP_KEY_PAGE_COUNT = "pageCOunt";
	private static final String SP_KEY_REMEMBER_PWD = "rememberPwd";
	private static final String SP_KEY_LOGIN_TIME = "loginTime";
	/**
	 * The CommonData bound to SP_FILE is created on the first getData call and then reused.
	 */
	private static CommonData data = null;
	private static CommonData getData(){
		if(data == null){
			data = new CommonData(SP_FILE);
		}
		return data;
	}
	public static int getAnim(String name) {
		return getRes("anim", name);
	}
	
	public static int getAttr(String name) {
		return getRes("attr", name);
	}
	
	public static int getColor(String name) {
		return getRes("color", name);
	}
	
	public static int getDrawable(String name) {
		return getRes("drawable", name);
	}
	
	public static int getId(String name) {
		return getRes("id", name);
	}
	
	public static int getLayout(String name) {
		return getRes("layout", name);
	}
	
	public static int getString(String name) {
		return getRes("string", name);	
	}
	
	public static int getStyle(String name) {
		return getRes("style", name);
	}
	
	/**
	 * getIdentifier returns 0 when no resource of that type and name exists in the app package.
	 * That 0 is logged but still returned, so callers must check for it. For example,
	 * getLayout("main") looks up type layout and name main.
	 */
	private static int getRes(String classStr, String name) {
		String packageName = GlobalData.app.getPackageName();
		int layoutId = GlobalData.app.getResources().getIdentifier(name, classStr, packageName);
		if (0 == layoutId) {
			SystemUtils.e("getRes, no such resource was found. type:" 
								 + classStr + ", name:" + name);
		}
		return layoutId;
	}

	/**
	 * Returns true only on the first call after install or after the file is cleared. The stored
	 * default is true, and false is written right after reading, so every later call returns
	 * false.
	 */
	public static boolean isFirstInstall() {
		boolean ret = getData().getBooleanValue(SP_KEY_IS_FIRST_INSTALL, true);
		getData().setValue(SP_KEY_IS_FIRST_INSTALL, false);
		return ret;
	}
	
	public static String getCaptcha(){
		return getData().getValue(SP_KEY_CAPTCHA);
	}
	
	public static void setCaptcha(String captcha){
		getData().setValue(SP_KEY_CAPTCHA, captcha);
	}
	
	public static String getCaptchaToken(){
		return getData().getValue(SP_KEY_CAPTCHA_TOKEN);
	}
	
	public static void setCaptchaToken(String captchaToken){
		getData().setValue(SP_KEY_CAPTCHA_TOKEN, captchaToken);
	}
	
	/**
	 * Reads as false when never set.
	 */
	public static boolean getRememberPwd(){
		return getData().getBooleanValue(SP_KEY_REMEMBER_PWD);
	}
	
	public static void setRememberPwd(boolean rememberPwd){
		getData().setValue(SP_KEY_REMEMBER_PWD, rememberPwd);
	}
	
	/**
	 * Falls back to the bundled asset directory when no path has been stored.
	 */
	public static String getWebPath(){
		return getData().getValue(SP_KEY_WebPATH, PATH_DEFAULT_WWW);
	}
	
	public static void setWebPath(String path){
		getData().setValue(SP_KEY_WebPATH, path);
	}
	
	/**
	 * Reads as 0 when never set.
	 */
	public static int getDuowanPage(){
		return getData().getIntValue(SP_KEY_DUOWAN_PAGE);
	}
	
	public static void setDuowanPage(int page){
		getData().setValue(SP_KEY_DUOWAN_PAGE, page);
	}
	
	public static int getPageCount(){
		return getData().getIntValue(SP_KEY_PAGE_COUNT);
	}
	
	public static void setPageCount(int pageCount){
		getData().setValue(SP_KEY_PAGE_COUNT, pageCount);
	}
	
	/**
	 * Reads as 0 when never set.
	 */
	public static long getLoginTime() {
		return getData().getLongValue(SP_KEY_LOGIN_TIME);
	}
	
	public static void setLoginTime(long time) {
		getData().setValue(SP_KEY_LOGIN_TIME, time);
	}

	/**
	 * Reads the application's manifest meta-data. Returns null when the key is absent, when the
	 * app has no meta-data at all, or when the package lookup fails.
	 */
	public static String getMetadataString(String key) {
		try {
			ApplicationInfo ai = GlobalData.app.getPackageManager().getApplicationInfo(GlobalData.app.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai.metaData) {
				return ai.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
			SystemUtils.e("没有在Manifest设置："+ key);
		} 
		return null;
	}
	
	/**
	 * Prefers YB/images on external storage. Only when that directory is missing and cannot be
	 * created does it switch to YB/images under the app cache directory, creating that directory
	 * if needed.
	 */
	public static String getImagesCacheStoreDir() {
		String path = Environment.getExternalStorageDirectory().getPath()+File.separator+"YB"+File.separator;
		String path2 = GlobalData.app.getCacheDir().getAbsolutePath() + File.separator + "YB" + File.separator;
		File cacheDir = null;
		cacheDir = new File(path, "images");
		if (!cacheDir.exists()) {
			if (!cacheDir.mkdirs()) {
				cacheDir = new File(path2, "images");
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
			}
		}
		return cacheDir.getAbsolutePath();
	}
}
