package com.duowan.lolbox.user;

import android.view.View;

import com.duowan.lolbox.BoxBaseActivity;

/**
 * 登录入口的基类
 *
 */
public abstract class BoxLoginActivity extends BoxBaseActivity implements View.OnClickListener {
	/**
	 * 登录成功后，下一步要跳转的Activity对应的Intent
	 */
	public static final String EXTRA_REDIRECT_INTENT = "redirect_intent";
	/**
	 * 登录成功后，下一步要跳转的Activity对应ActivityId
	 */
	public static final String EXTRA_REDIRECT_ACTIVITY_ID = "redirect_activity_id";
	/**
	 * 注册成功后带yyuid的返回结果key
	 */
	public static final String RESULT_REGISTER_SUCCESS_YYUID = "result.REGISTER_SUCCESS_YYUID";
	/**
	 * 是否是从webview跳转过来的
	 */
	public static final String EXTRA_FROM_WEBVIEW = "from_webview";
	/**
	 * 从web跳转的url
	 */
	public static final String EXTRA_REDIRECT_URL = "redirect_url";
	/**
	 * 是否是从Splash页面跳转过来
	 */
	public static final String EXTRA_FROM_START = "from_start";
	
	/**
	 * 请求注册
	 */
	public static final int REQUEST_REGIST = 4;
	/**
	 * 请求快速登录
	 */
	public static final int REQUEST_SMS_LOGIN = 5;
	/**
	 * 完善用户信息
	 */
	public static final int REQUEST_FILL_USER_INFO = 6;
}
