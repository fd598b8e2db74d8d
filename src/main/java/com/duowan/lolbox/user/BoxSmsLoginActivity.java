package com.duowan.lolbox.user;

import android.view.View;

import com.duowan.lolbox.BoxBaseActivity;

/**
 * 短信登录页面基类。
 */
public abstract class BoxSmsLoginActivity extends BoxBaseActivity implements View.OnClickListener {
	/** 登录成功 */
	public static final int RESULT_LOGIN_SUCCESS = 3;
	/** 完善用户资料成功 */
	public static final int RESULT_FILL_USERINFO_SUCCESS = 4;
	/** 手机号 */ 
	public static final String RESULT_EXTRA_PHONE = "phone";
	/** 用户UID */ 
	public static final String RESULT_EXTRA_YYUID = "yyuid";
	
}
