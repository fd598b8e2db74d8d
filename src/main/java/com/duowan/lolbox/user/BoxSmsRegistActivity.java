package com.duowan.lolbox.user;

import android.text.InputType;
import android.view.View;

import com.duowan.lolbox.BoxBaseActivity;

/**
 * 短信注册页面基类。
 */
public abstract class BoxSmsRegistActivity extends BoxBaseActivity implements View.OnClickListener {

	/** 注册成功 */
	public static final int RESULT_REGISTER_SUCCESS = 1;
	/** 重新注册 */
	public static final int RESULT_RE_REGISTER = 2;

	/** 手机号 */
	public static final String RESULT_REGISTER_PHONE = "result.RE_REGISTER_PHONE";
	/** 注册成功后的用户UID */
	public static final String RESULT_REGISTER_SUCCESS_YYUID = "result.REGISTER_SUCCESS_YYUID";
	
	/** 密码可见状态 */
	private static final int PASSWORD_SHOW = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
	/** 密码不可见状态 */
	private static final int PASSWORD_HIDE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
}
