/*
 * Holds app-wide constants, namely service endpoints, integer action codes and application ids,
 * all static and final so callers read them without an instance.
 */
package com.duowan.lolbox.config;

public class BoxConfiguration {

	public static final String BindedTutorialUrl = "http://web.boxsite.example/phone/bindGuide.html";
	public static final String UserPicUploadUrl = "http://fileupload.boxsite.example/thumbimg/index.php";
	public static final String BoxApiAddress = "http://wup.boxsite.example";
	public static final String BoxApiDebugAddress = "http://203.0.113.10:8084";
	
	/**
	 * Three distinct codes for how a list load was started; callers compare against these values.
	 */
	public static final int ACTION_FIRST_COMEIN = 1;
	public static final int ACTION_PULLDOWN_TO_REFRESH = 2;
	public static final int ACTION_PULLUP_TO_REFRESH = 3;
	
	public static final int APP_ID = 0;
	public static final int GROUP_APP_ID = 0;
	
	// udb注册页面
    public static final String UdbRegisterUrl = "http://udb.accounts.example/m_register.do";

}
