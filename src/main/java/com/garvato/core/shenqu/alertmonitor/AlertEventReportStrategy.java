/*
 * Decides when and how much monitoring data is reported. The interval is one minute when Wi-Fi is
 * active and five minutes on any other network, and each report is capped at 15 entries. Reporting
 * is allowed only when a switch stored in CommonPref is on, a network is available, and the svc
 * connect state from CoreManager.getEntCore() is STATE_READY. The switch defaults to false, so
 * shouldReport returns false until enableReport(true) has been called.
 */
package com.garvato.core.shenqu.alertmonitor;

import android.content.Context;

import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;

/**
 * 监控上报的频率管理
 */
public class AlertEventReportStrategy {
	private final static String PRE_KEY = "SHENQU_ERROR_REPORT_ENABLE";
	/**
	 * 5 * 60 * 1000 = 300000 ms (five minutes), returned when Wi-Fi is not active.
	 */
	private final static int REPORT_WIFI_3G = 5 * 60 * 1000;
	/**
	 * 1 * 60 * 1000 = 60000 ms (one minute), returned while Wi-Fi is active.
	 */
	private final static int REPORT_WIFI_INTERVAL = 1 * 60 * 1000;
	private final static int MAX_REPORT_SIZE_EVERYTIME = 15;// 上报时候,数据最大条数

	public AlertEventReportStrategy() {
		super();
	}

	/**
	 * 获得数据上报间隔时间
	 * @param context
	 * @return 数据上报间隔时间
	 */
	public long getReportInterval(Context context) {
		//网络分两种 一种是WIFI 一种包括2G、3G、4G在内的其它网络
		if(NetworkUtils.isWifiActive(context)){
			return (long)REPORT_WIFI_INTERVAL; 
		}else{
			return (long)REPORT_WIFI_3G;
		}
	}

	/**
	 * 设置开关
	 * @param enable
	 */
	public void enableReport(boolean enable) {
		// Writes the same key that isReportEnable reads, so the value persists across instances.
		CommonPref.instance().putBoolean(PRE_KEY, enable);
	}
	
	/**
	 * 是否决定上传数据
	 * @param context
	 * @return true为上传，false为不上传
	 */
	public boolean shouldReport(Context context) {
		// The checks run left to right and stop at the first false, so the network and svc state
		// are not queried while the switch is off.
		return isReportEnable() 
				&& NetworkUtils.isNetworkAvailable(context)
				&& isSvcReady();
	}

	/**
	 * svc是否ready
	 * @return svc连接是否成功
	 */
	private boolean isSvcReady() {
		return CoreManager.getEntCore().getSvcConnectState() == IEntClient.SvcConnectState.STATE_READY;
	}

	/**
	 * 获得单次上传的最大条数
	 * @return 单次上传的最大条数
	 */
	public int getMaxReportSize() {
		return MAX_REPORT_SIZE_EVERYTIME;
	}
	
	private boolean isReportEnable(){
		// Returns false when the key has never been written.
		return CommonPref.instance().getBoolean(PRE_KEY, false);
	}
}
