package com.duowan.gmplugin.plugin;

import android.content.Context;

/**
 * 登录接口，由调用方实现
 */
public interface LoginListener {
	/**
	 * 登录
	 * 
	 * @param context
	 */
	public void login(Context context);
}
