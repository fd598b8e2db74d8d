/*
 * Groups merchant and plugin settings as compile-time string constants; ALIPAY_PLUGIN_NAME equals
 * the asset name that MobileSecurePayHelper passes as a literal.
 */
package com.alipay;

public class PartnerConfig {

	/**
	 * 合作商户ID
	 */
	public final static String PARTNER = "";

	/** 商户收款账号 */
	public final static String SELLER = "";

	/** 支付宝公钥 */
	public final static String RSA_ALIPAY_PUBLIC = "";

	/**
	 * 商户私钥
	 */
	public final static String RSA_PRIVATE = "";

	/**
	 * 	支付宝插件安装包文件名
	 */
	public final static String ALIPAY_PLUGIN_NAME = "com.alipay.android.app.apk";

	/**
	 * 支付宝签名认证服务器地址
	 */
	public final static String ALIPAY_SERVER_URL = "";

	

}
