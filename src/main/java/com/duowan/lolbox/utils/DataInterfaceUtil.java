/*
 * Loads the native library "data-interface-util" when the class initializes and exposes string
 * values from it through native methods; getDataInterfaceUtil lazily creates one shared instance.
 */
package com.duowan.lolbox.utils;

/**
 * 从本地库读取变量
 * 
 */

public class DataInterfaceUtil {

	static {
		// The native methods need this library; if it cannot be loaded, the class fails to
		// initialize.
		System.loadLibrary("data-interface-util");
	}

	private static DataInterfaceUtil dataInterfaceUtil;

	/**
	 * 获取PI
	 */
	public native String getPI();

	/**
	 * 获取PS, 当前总是返回空字符串
	 */
	public String getPS(String variablePS) {
		return "";
	}

	/**
	 * 获取VD
	 */
	public native String getVD();

	/**
	 * 获取getSkin
	 */
	public native String getSkin();

	/**
	 * 获取getSound
	 */
	public native String getSound();

	public static DataInterfaceUtil getDataInterfaceUtil() {
		if (dataInterfaceUtil == null) {
			dataInterfaceUtil = new DataInterfaceUtil();
		}
		return dataInterfaceUtil;
	}
}
