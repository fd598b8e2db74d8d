/*
 * Keeps refresh flags as ints in CommonPref and broadcasts them to IRefreshClient listeners on the
 * main thread. saveRefreshInfo stores the current tab and interface values. setOnclickListener and
 * setOnTabChangedListener read those values back and send them, so they carry whatever was saved
 * last. A key that was never saved reads as 0. cleanRefreshTabInfo resets the four per-tab keys.
 */
package com.yy.mobile.ui.refreshutil;

import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreManager;
import com.garvato.core.utils.IHandlerCore;

/** 
 * @Description: 各frgment刷新标志utili
 */
public class RefreshUtil {
	public static final String REFRESH_TAB = "refresh_tab";
	public static final String REFRESH_INTERFACE = "refresh_interface";
	
	public static final String REFRESH_TAB_ONE = "refresh_tab_one";
	public static final String REFRESH_TAB_TWO = "refresh_tab_two";
	public static final String REFRESH_TAB_THREE = "refresh_tab_three";
	public static final String REFRESH_TAB_FOUR = "refresh_tab_four";
	
	public static void saveRefreshTabInfo(String key, int tab){
		CommonPref.instance().putInt(key, tab);
	}

	public static void getRefreshTabInfo(String key){
		CommonPref.instance().getInt(key, 0);
	}
	
	public static void saveRefreshInfo(int tab, int inter){
		CommonPref.instance().putInt(REFRESH_TAB, tab);
		CommonPref.instance().putInt(REFRESH_INTERFACE, inter);
	}

	public static int getRefreshInfo(String refresh_tab){
		return CommonPref.instance().getInt(refresh_tab, 0);
	}
	
	
	/**
	 * 点击有刷新或者没刷新
	 * @param yes
	 */
	public static void setOnclickListener(boolean yes){
		// Calls "refreshToHead" on the clients with the saved tab, the saved interface value and
		// the given flag.
		CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IRefreshClient.class, "refreshToHead", getRefreshInfo(REFRESH_TAB), getRefreshInfo(REFRESH_INTERFACE), yes);
	}
	
	public static void setOnTabChangedListener(boolean yes){
		// Same arguments as the click notification, but it calls "onTabChanged".
		CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IRefreshClient.class, "onTabChanged", getRefreshInfo(REFRESH_TAB), getRefreshInfo(REFRESH_INTERFACE), yes);
	}
	
	//清除标签 刷新标签
	public static void cleanRefreshTabInfo(){
		// Zero is written here, which is the same value getRefreshInfo returns for a key that is
		// absent.
		CommonPref.instance().putInt(REFRESH_TAB_ONE, 0);
		CommonPref.instance().putInt(REFRESH_TAB_TWO, 0);
		CommonPref.instance().putInt(REFRESH_TAB_THREE, 0);
		CommonPref.instance().putInt(REFRESH_TAB_FOUR, 0);
	}
}
