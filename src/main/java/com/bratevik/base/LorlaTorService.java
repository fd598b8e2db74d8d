/*
 * Watches network connectivity and keeps a one-minute heartbeat running while the service exists.
 * onCreate registers a receiver for connectivity changes and a repeating alarm that restarts this
 * service with the HEART_BEAT action. onStartCommand turns each such start into a heartbeat
 * request sent on a worker pool, and onDestroy cancels the alarm and unregisters the receiver. On
 * each connectivity change, updateNetInfo classifies the active network as mobile, Wi-Fi or none,
 * sends a status request through the login channel and reports a state code to the media channel.
 * The other static helpers read telephony, Wi-Fi, SIM operator and process state on demand.
 */
package com.bratevik.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.duowan.mobile.utils.YLog;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.LoginRequest;

import java.util.List;

public class LorlaTorService  extends Service {    
	
	private static final String TAG = LorlaTorService.class.getName();
	/**
	 * Shared by every call of updateNetInfo and overwritten each time; info holds the active
	 * network from the latest update, or null when none was active.
	 */
	private static ConnectivityManager connectivityManager;
	private static NetworkInfo info;
   
    // 接受网络改变通知的BroadcastReceiver    
    private BroadcastReceiver mNetReceiver = new BroadcastReceiver(){      
  
    @Override      
    public void onReceive(Context context, Intent intent)      
    {     	
    	// The filter registered in onCreate lists only this action, so this check only guards
    	// against other broadcasts. The receiver's context is passed on because updateNetInfo is
    	// static and has no service instance of its own.
    	if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
    	{    		
    		YLog.info(TAG, "current network connectivity action");
    		updateNetInfo(context);
    	}
    } }; 
    
    
	/**
	 * Splits mobile radio types into fast (true) and slow (false). EVDO 0/A/B, eHRPD, UMTS, the
	 * HSPA family and LTE count as fast. GPRS, EDGE, CDMA, 1xRTT, iDEN, unknown and any type not
	 * listed count as slow.
	 */
	private static boolean isFastMobileNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false; // ~ 14-64 kbps
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true; // ~ 400-1000 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true; // ~ 600-1400 kbps
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false; // ~ 100 kbps
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true; // ~ 2-14 Mbps
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true; // ~ 700-1700 kbps
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true; // ~ 1-23 Mbps
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true; // ~ 400-7000 kbps
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true; // ~ 1-2 Mbps
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true; // ~ 5 Mbps
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true; // ~ 10-20 Mbps
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false; // ~25 kbps
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true; // ~ 10+ Mbps
			// Unknown
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			return false;
		}
	}
	
	// 1: unknown, 3: slow mobile, 4: fast mobile, 5: LTE
	private static byte getSubNetType(Context context)
	{
		// Uses the same fast/slow split as isFastMobileNetwork, except that LTE gets its own code
		// 5 and unlisted types fall to 1 rather than the slow code. The starting 3 is always
		// overwritten, because the switch has a default.
		int type = 3;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			type = 3; // ~ 50-100 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			type = 3; // ~ 14-64 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			type = 3; // ~ 50-100 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			type = 4; // ~ 400-1000 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			type = 4; // ~ 600-1400 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			type = 3; // ~ 100 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			type = 4; // ~ 2-14 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			type = 4; // ~ 700-1700 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			type = 4; // ~ 1-23 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			type = 4; // ~ 400-7000 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			type = 4; // ~ 1-2 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			type = 4; // ~ 5 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			type = 4; // ~ 10-20 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			type = 3; // ~25 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			type = 5; // ~ 10+ Mbps
			break;
			// Unknown
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			type = 1;
			break;
		}
		return (byte)type;
	}  
	
	/**
	 * A null context makes this a no-op. The codes come in pairs: Wi-Fi sends status 0 and media
	 * state 0; mobile sends status 1 with the radio code from getTelephoneNetType and media state
	 * 3 or 4; no available network sends status 2 and media state 2. An available network of any
	 * other type sends nothing and only logs its type name.
	 */
	public static void updateNetInfo(Context context)
	{
		if (context != null) {			
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectivityManager.getActiveNetworkInfo();			
			if (info != null && info.isAvailable()) {
				
				
				int nType = info.getType();								
				if(nType == ConnectivityManager.TYPE_MOBILE)
				{				
					LoginRequest.NetworkStatusReq req =
							new LoginRequest.NetworkStatusReq(1); 
					req.mTelNetType = getTelephoneNetType(context);
					IProtoMgr.instance().getLogin().sendRequest(req);
					
					
					// Example: on HSDPA, isFastMobileNetwork returns true, so media gets 4; on
					// EDGE it stays at 3.
					int netState = 3;
					if (isFastMobileNetwork(context)) {
						netState = 4;
					}
					YLog.info(TAG, "current network TYPE_MOBILE, netState: " + netState );
					IProtoMgr.instance().getMedia().onNetworkStateChange(netState);
					
					
				}
				else if(nType == ConnectivityManager.TYPE_WIFI)
				{					
					LoginRequest.NetworkStatusReq req =
							new LoginRequest.NetworkStatusReq(0); 
					String ssid = getWiFiSsid(context);
					// A null SSID is passed through as a null byte array, not an empty one. The
					// bytes use the platform default charset, because getBytes is called with no
					// argument.
					req.mWiFiSsid = (ssid == null)? null :ssid.getBytes();
					
					
					IProtoMgr.instance().getLogin().sendRequest(req);
					IProtoMgr.instance().getMedia().onNetworkStateChange(0);
					YLog.info("LORLATOR", "current network wifi ssid=" + ((req.mWiFiSsid==null)?"null":(new String(req.mWiFiSsid))));
					
					
					
				}				
					
				YLog.info(TAG, "current network: " + info.getTypeName());
			}
			else
			{
				YLog.info(TAG, "current network No usable network!!");
				
				LoginRequest.NetworkStatusReq req =
						new LoginRequest.NetworkStatusReq(2);				
				IProtoMgr.instance().getLogin().sendRequest(req);
				IProtoMgr.instance().getMedia().onNetworkStateChange(2);

			}
		}
	}
	
	/**
	 * Uses the same 0 Wi-Fi, 1 mobile, 2 no-network codes as the status requests in updateNetInfo.
	 * An available network of any other type keeps the starting 127.
	 */
	public static byte getNetType(Context contxt)
	{
		byte netType = 127;
		ConnectivityManager connMgr = (ConnectivityManager) contxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();	
		if (networkInfo != null && networkInfo.isAvailable()) {

			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				netType = 1;
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = 0;
			}
		}
		else
		{
			netType = 2;
		}
		return netType;
	}	
	
	
	
	/**
	 * Each returned code equals the platform's own NETWORK_TYPE constant for that radio (GPRS 1,
	 * EDGE 2, UMTS 3, and so on up to HSPAP 15). So for these fifteen types the result matches
	 * getNetworkType itself, and any other type becomes 0.
	 */
	public static int getTelephoneNetType(Context context)
	{
		int type = 0;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			type = 7; // ~ 50-100 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			type = 4; // ~ 14-64 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			type = 2; // ~ 50-100 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			type = 5; // ~ 400-1000 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			type = 6; // ~ 600-1400 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			type = 1; // ~ 100 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			type = 8; // ~ 2-14 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			type = 10; // ~ 700-1700 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			type = 9; // ~ 1-23 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			type = 3; // ~ 400-7000 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			type = 14; // ~ 1-2 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			type = 12; // ~ 5 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			type = 15; // ~ 10-20 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			type = 11; // ~25 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			type = 13; // ~ 10+ Mbps
			break;
			// Unknown
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			type = 0;
			break;
		}
		return type;

	}
	
	/**
	 * Returns null when the Wi-Fi service or its connection info is missing, or when any call
	 * throws. getConnectionInfo is called twice, once for the null check and once to read the
	 * SSID.
	 */
	public static String getWiFiSsid(Context context)
	{
		try 
		{
			WifiManager wm = (WifiManager)context.getSystemService(WIFI_SERVICE);
			if (wm!=null && wm.getConnectionInfo()!=null)
			return wm.getConnectionInfo().getSSID();
		} catch (Exception e) {
			YLog.info("LORLATOR", "getWiFiSsid exception, message=" + e.toString());
		}
		return null;
	}    
	
	/**
	 * Scans the running processes for the one whose name equals this package name and returns
	 * whether its importance is exactly IMPORTANCE_FOREGROUND. The first match decides; no match
	 * returns false.
	 */
	public static Boolean isForeGround(Context ctx)	
	{
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(
				ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();		

		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(ctx.getPackageName())) {
				return appProcess.importance ==
						RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
							
			}
		}
		return false;
	}
    
    @Override  
    public IBinder onBind(Intent intent) {             
        // Returns no binder, so clients start this service rather than bind to it.
        return null;  
    } 
    
    @Override  
    public void onCreate() {  
        super.onCreate();            
        
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // service instance.
        registerReceiver(mNetReceiver, mFilter); 
        
        //创建定时器，每分钟给服务器发送心跳包
		Intent intent = new Intent(this, LorlaTorService.class);
		// The component, action and request code 0 must match the intent rebuilt in cancelAlam;
		// otherwise the cancel would not find this alarm.
		intent.setAction("HEART_BEAT");
		PendingIntent pi = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The first heartbeat fires at once, then every 60,000 ms. RTC_WAKEUP wakes the device,
		// and FLAG_UPDATE_CURRENT reuses the one matching pending intent if onCreate runs again.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				DateUtils.MINUTE_IN_MILLIS, pi);         		
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this cancel, the alarm would keep starting the service every minute after it was
		// destroyed.
		cancelAlam();
		unregisterReceiver(mNetReceiver);
		
		
	}  
    
    
    @Override  
    public int onStartCommand(Intent intent, int flags, int startId) {   
    	YLog.info(TAG, "LorlaTorService onStartCommand");
    	YLog.info(TAG, "LorlaTorService onStartCommand, thread id = "+Thread.currentThread().getId());   	
    	// Only the HEART_BEAT action does any work; starts with no action or another action are
    	// just logged.
    	String action = intent.getAction();
		if(!TextUtils.isEmpty(action))
		{			
			if(action.equals("HEART_BEAT"))
			{
				// The heartbeat request is sent on a pool thread rather than the thread running
				// onStartCommand, which is what the two thread-id logs compare.
				ProtoThreadPool.getInstance().addTask(new Runnable() {					
					@Override
					public void run() {
						YLog.info(TAG, "LorlaTorService onStartCommand, new thread id = "+Thread.currentThread().getId());
						
						LoginRequest.HBReq req = 
								new LoginRequest.HBReq();
						IProtoMgr.instance().getLogin().sendRequest(req);
						
					}
				});
			}
		}
        // With START_NOT_STICKY, the system does not recreate the service by itself after the
        // process is killed; the repeating alarm is what starts it again.
        return START_NOT_STICKY;  
    } 
    
	/**
	 * Rebuilds a pending intent equal to the one from onCreate. PendingIntent matching needs the
	 * same component, action and request code, and ignores extras.
	 */
	private void cancelAlam() {
		Intent intent = new Intent(this, LorlaTorService.class);
		intent.setAction("HEART_BEAT");
		PendingIntent pi = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}
	

	class ISPType {
		public static final byte AUTO_DETECT = 0x0;
		public static final byte CTL = 0x1; // China Telecom
		public static final byte CNC = 0x2; // China Unicom
		public static final byte MOB = 0x20;
	}
	


	/**
	 * Returns AUTO_DETECT (0) as soon as Wi-Fi is enabled, even if it is not connected. It also
	 * returns 0 when the SIM is not ready, when the operator string matches no list, or when any
	 * call throws. Otherwise the SIM operator string is compared with three fixed lists to pick
	 * MOB (0x20), CNC or CTL.
	 */
	public static int getISPType(Context context) {
		int result = ISPType.AUTO_DETECT;
		String op;
		int st;
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wm != null)
			{
				int wifiState = wm.getWifiState();
				if(wifiState == WifiManager.WIFI_STATE_ENABLED)
				{
					YLog.info("LORLATOR", "LorlaTorService::getISPType: wifiState:" + wifiState);
					return result;
				}
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			op = tm.getSimOperator();
			st = tm.getSimState();
			// get sim state
			if (st == TelephonyManager.SIM_STATE_READY)
			{
				if (op.equals("46000") || op.equals("46002") || op.equals("46007") || op.equals("46020")) result = ISPType.MOB;
				else if (op.equals("46001") || op.equals("46006")) result = ISPType.CNC;
				else if (op.equals("46003") || op.equals("46005")) result = ISPType.CTL;
			}
			YLog.info("LORLATOR", "LorlaTorService::getISPType: state:" + st + ", op:" + op + ", isp:" + result);
		} catch (Exception e) {
			YLog.info("LORLATOR", "LorlaTorService::getISPType: Exception:" + e.getMessage());
			result = ISPType.AUTO_DETECT;
		}
		return result;
	} 

}
