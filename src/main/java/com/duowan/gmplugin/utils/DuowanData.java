/*
 * Holds the plugin's broadcast action names and constants, looks up host resources by name, and
 * persists plugin values in a CommonData store named "duowan_data" that is created on first use.
 * Each getter reads back the key that its matching setter writes. Separate helpers read manifest
 * meta-data and choose an image cache directory.
 */
package com.duowan.gmplugin.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;

/**
 * 存放内部数据<br/>
 */
public class DuowanData {
	public static final int TASK_ID_GAME = 0x01;
	public static final int TASK_ID_REPORT = 0x02;
	
	public static final String ACTION_CLOSE = "action_kalagame_close";
	/*页面加载完成*/
	public static final String ACTION_LOAD_PAGE_READY = "action_kalagame_load_page_ready";
	public static final String ACTION_WEB_ACTION = "action_kalagame_web";
	public static final String ACTION_SESSION = "action_kalagame_session";
	public static final String ACTION_LOGOUT = "action_kalagame_logout";
	public static final String ACTION_EXIT = "action_exit";
	public static final int RESULT_FINISH_ACTIVITY = 10000;
	public static final String UDB_APPID = "YOUR_UDB_APP_ID";
	public static final String UDB_APTOKENID = "YOUR_UDB_TOKEN_APP_ID";
	
	public static final String PATH_DEFAULT_WWW = "file:///android_asset/yb/www/";

	/**
	 * Name of the store opened by getData; GCPluginData keeps its own separate store.
	 */
	public static final String SP_FILE = "duowan_data";

	private static final String SP_KEY_IS_FIRST_INSTALL = "isFirstInstall";
	private static final String SP_KEY_CAPTCHA ="captcha";/*验证码 */
	private static final String SP_KEY_CAPTCHA_TOKEN = "captchaToken";/* 验证码token*/
	private static final String SP_KEY_REMEMBER_PWD = "rememberPwd";/*记住密码*/
	private static final String SP_KEY_WebPATH = "webPath";/*网页路径*/
	private static final String SP_KEY_DUOWAN_PAGE = "duowanPage";/*页面*/
	private static final String SP_KEY_PAGE_COUNT = "pageCOunt";/*总共页面数*/
	private static final String SP_KEY_LOGIN_TIME = "loginTime";
	
    /**
     * Created lazily by getData, and every accessor goes through it.
     */
    private static CommonData data;
    
    private static CommonData getData() {
    	if (data == null) {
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
     * Searches the host package's resources of the given type, so getLayout("main") looks for a
     * layout named main. A missing name logs and returns 0, so callers must check for 0.
     */
    private static int getRes(String type, String name) {
    	String packageName = GlobalData.app.getPackageName();
        Resources res = GlobalData.app.getResources();
        int resValue = res.getIdentifier(name, type, packageName);
        if (resValue == 0) {
        	SystemUtils.e("getRes, no such resource was found. type:" + type + ", name:" + name);
        }
        return resValue;
    }
    
    /**
     * Reads and clears in one call: the first call returns the default true and stores false, so
     * every later call returns false, and a second check loses the answer.
     */
    public static boolean isFirstInstall() {
    	boolean isFirst = getData().getBooleanValue(SP_KEY_IS_FIRST_INSTALL, true);
    	getData().setValue(SP_KEY_IS_FIRST_INSTALL, false);
    	return isFirst;
    }
    
    public static String getCaptcha() {
    	return getData().getValue(SP_KEY_CAPTCHA);
    }
    
    public static void setCaptcha(String captcha) {
    	getData().setValue(SP_KEY_CAPTCHA, captcha);
    }
    
    public static String getCaptchaToken() {
    	return getData().getValue(SP_KEY_CAPTCHA_TOKEN);
    }
    
    public static void setCaptchaToken(String captchaToken) {
    	getData().setValue(SP_KEY_CAPTCHA_TOKEN, captchaToken);
    }
    
    public static boolean getRememberPwd() {
    	return getData().getBooleanValue(SP_KEY_REMEMBER_PWD);
    }
    
    public static void setRememberPwd(boolean isRememberPwd) {
    	getData().setValue(SP_KEY_REMEMBER_PWD, isRememberPwd);
    }
    
    /**
     * Falls back to the bundled asset directory when no path has been stored.
     */
    public static String getWebPath() {
    	return getData().getValue(SP_KEY_WebPATH, PATH_DEFAULT_WWW);
    }
    
    public static void setWebPath(String webPath) {
    	getData().setValue(SP_KEY_WebPATH, webPath);
    }
    
    public static int getDuowanPage() {
    	return getData().getIntValue(SP_KEY_DUOWAN_PAGE);
    }
    
    public static void setDuowanPage(int duowanPage) {
    	getData().setValue(SP_KEY_DUOWAN_PAGE, duowanPage);
    }
    
    public static int getPageCount() {
    	return getData().getIntValue(SP_KEY_PAGE_COUNT);
    }
    
    public static void setPageCount(int value) {
    	getData().setValue(SP_KEY_PAGE_COUNT, value);
    }
    
    public static long getLoginTime() {
    	return getData().getLongValue(SP_KEY_LOGIN_TIME);
    }
    
    public static void setLoginTime(long value) {
    	getData().setValue(SP_KEY_LOGIN_TIME, value);
    }
	/**
	 * 读取meta-data的string类型返回<br/>
	 * @param key
	 * @return
	 */
	public static String getMetadataString(String key) {
	    // Stays null when there is no meta-data bundle, when the key is absent, or when the
	    // package lookup fails, which is logged.
	    String str = null;
	    try {
	        ApplicationInfo ai = GlobalData.app.getPackageManager().getApplicationInfo(GlobalData.app.getPackageName(), PackageManager.GET_META_DATA);
	        if (ai.metaData != null) {
	            str = ai.metaData.getString(key);
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        SystemUtils.e("没有在Manifest设置：" + key);
	    }
	    return str;
	}
	
	/**
	 * 获取图片缓存目录<br/>
	 * @return
	 */
	public static String getImagesCacheStoreDir() {
		String dir2; //外部存储子目录
	    // Prefers DwPlugin/images on external storage; if that directory is missing and cannot be
	    // created, the same subpath under the app cache directory is used.
	    dir2 = Environment.getExternalStorageDirectory().getPath() + File.separator + "DwPlugin" + File.separator;
	    String dir3; //应用缓存子目录
	    dir3 = GlobalData.app.getCacheDir().getAbsolutePath() + File.separator + "DwPlugin" + File.separator;
	    File result = new File(dir2, "images");
	    if (!result.exists()) {
	        if (!result.mkdirs()) { //尝试创建目录
	            result = new File(dir3, "images");
	            // The fallback path is returned whether or not this mkdirs succeeds.
	            if (!result.exists()) {
	                result.mkdirs();
	            }
	        }
	    }
	    String resultPath = result.getAbsolutePath();
	    return resultPath;
	}
}
