/*
 * Gives plugins the host app's login identity, login-gated navigation, sharing and plugin storage
 * path through the IHostApi interface. Identity values come from ImClient and from the
 * SimpleLoginModel held by ModelManager, and the plugin folder comes from LolboxFileCacheUtil.
 * Each navigation method checks ImClient's login state, returns a boolean at once, and posts the
 * actual screen launch to the application handler so that it runs afterwards. One instance is kept
 * in a static field and handed out by newInstance.
 */
package com.duowan.lolbox.plugin;

import MDW.UserId;

import android.app.Activity;
import android.content.Context;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.lorlator.SimpleLoginModel;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.duowan.plugin.api.IHostApi;

import java.io.File;

public class BoxHostApi implements IHostApi{
	
	private static BoxHostApi boxHostApi;
	
	/**
	 * Creates the instance on the first call and returns that same cached object on every later
	 * call.
	 */
	public static BoxHostApi newInstance(){
		if(boxHostApi != null){
			return boxHostApi;
		}
		boxHostApi = new BoxHostApi();
		return boxHostApi;
	}

	@Override
	public String getToken() {
		UserId uid = ImClient.getUserId();
		//无效的uid返回null
		if(uid.yyuid > 0){			
			return uid.sWebToken;
		}
		return null;
	}

	@Override
	public long getYYUid(Context cxt) {
		return ImClient.getYYuid();
	}

	/**
	 * @返回值 true:登录;false:已经登录
	 */
	@Override
	public boolean openLoginActivity(final Context cxt) {
		// Any login state other than NONE returns false without opening anything, so the login
		// screen is reached only from NONE.
		if(ImClient.getLoginState() != LoginModel.LoginState.NONE){
			return false;
		}
		// The launch is posted rather than run inline, so true reaches the plugin before the
		// activity actually starts.
		LolBoxApplication.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				ActivityNavigationUtil.toLoginWithFlag(cxt, false);
			}
		});
		return true;
	}
	
	/**
	 * @返回值 true:编辑资料;false:未登录
	 */
	@Override
	public boolean openEditProfile(final Context cxt) {
		// The check is the reverse of openLoginActivity's: NONE returns false here, and any other
		// state goes on to the profile editor.
		if(ImClient.getLoginState() == LoginModel.LoginState.NONE){
			return false;
		}
		LolBoxApplication.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				ActivityNavigationUtil.toEditProfile(cxt);
			}
		});
		return true;
	}
	/**
	 * @返回值 true:打开动态;false:未登录
	 */
	@Override
	public boolean openMoment(final Context cxt) {
		if(ImClient.getLoginState() == LoginModel.LoginState.NONE){
			return false;
		}
		LolBoxApplication.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				// Opens the main screen with the tab keyed "tab_moment" selected.
				ActivityNavigationUtil.toMain(cxt, "tab_moment");
			}
		});
		return true;
	}


	@Override
	public String getPluginDir() {
		// If the cache utility has no plugin folder, null is returned instead of a path.
		File file = LolboxFileCacheUtil.getInstance().getPluginDir();
		if(file == null){
			return null;
		}
		return file.getAbsolutePath();
	}

	/**
	 * Makes the same ShareUtils call as openShare, but it is not marked as an interface override.
	 */
	public void share(Activity cxt, String dialogTitle, String title,
			String content, String url, String image) {
		ShareUtils.startShare(cxt, dialogTitle, title, content, url, image);
	}

	@Override
	public boolean openUrl(Activity activity, String url) {
		return ActivityNavigationUtil.toDestinationByUrl(activity, url);
	}

	@Override
	public void openShare(Activity activity, String dialogTitle, String title,
			String content, String url, String image) {
		ShareUtils.startShare(activity, dialogTitle, title, content, url, image);
	}

    @Override
    public byte[] getTicket() {
        // The ticket, cookie and device ID are all read from the SimpleLoginModel that
        // ModelManager returns, and it is looked up again on every call.
        return ModelManager.getInstance().get(SimpleLoginModel.class).getLocalTicket();
    }

    @Override
    public String getCookie() {
        return ModelManager.getInstance().get(SimpleLoginModel.class).getCookie();
    }

    @Override
    public String getDevicesId() {
        return ModelManager.getInstance().get(SimpleLoginModel.class).getDevicesId();
    }
	
}
