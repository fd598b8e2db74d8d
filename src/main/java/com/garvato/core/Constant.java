/*
 * Shared string constants naming the voice and vibrate switches, their inner variants and the
 * notice settings, plus the app id and app key values.
 */
package com.garvato.core;

public class Constant {


	/**
	 * 开始语音
	 */
	public static final String VOICE_SWITCH = "voice_switch";
	/**
	 * 开始震动
	 */
	public static final String VIBRATE_SWITCH = "vibrate_switch";
	/**
	 * 开启语音
	 */
	public static final String INNER_VOICE_SWITCH = "inner_voice_switch";
	/**
	 * 开启震动
	 */
	public static final String INNER_VIBRATE_SWITCH = "inner_vibrate_switch";
	/**
	 * 消息通知设置
	 */
	public static final String NOTICE_SETTINGS = "notice_settings";
	
    /**
     * 应用id
     */
    public static final String YY_APP_ID = "YOUR_APP_ID";
    /**
     * 应用密钥
     */
    public static final String YY_APP_KEY = "YOUR_APP_KEY";
    
}
