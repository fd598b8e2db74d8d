/*
 * Classifies the device's connectivity and tests whether the current network actually reaches the
 * internet. getNetworkState reads ConnectivityManager and maps the result to an ENetworkState, and
 * isNetworkAvailable and getAccessToCurrentNetwork build on it. When a WiFi or mobile link is up,
 * getAccessToCurrentNetwork first tries an HTTPS GET against a fixed host list. Only if every
 * request fails does it run the system ping against the same hosts, so a ping success without any
 * HTTP success is reported as REJECT. Every probe blocks the calling thread, and each step is
 * logged through PushLog.
 */
package com.yy.pushsvc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetUtil {

	/**
	 * getNetworkState in this file only ever returns NET_DISABLE, WIFI or MOBILE, so ERROR is not
	 * produced here.
	 */
	public enum ENetworkState
	{
		NET_DISABLE,
		WIFI,
		MOBILE,
		ERROR
	}
	
	public enum ENetworkAccess {
		ACCESS, /* 接入 */
		REJECT, /* 被拒接入 */
		UNKNOWN, /* 未知 */
	}
	
	
	/**
	 * A null context, no active network, and an active network that is neither a connected mobile
	 * nor a connected WiFi link all give NET_DISABLE.
	 */
	public static ENetworkState getNetworkState(final Context context){
		ENetworkState netState = ENetworkState.NET_DISABLE;
		
		if(context == null){
			PushLog.inst().log("NetUtil.getNetworkState context is null");
		}
		else{
			ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if(activeNetworkInfo == null){
				netState = ENetworkState.NET_DISABLE;
			}else{
				NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// Mobile is tested before WiFi, so a device that reports both links as connected
				// is classified as MOBILE.
				if (mobNetInfo != null && mobNetInfo.isConnected()) {
					netState = ENetworkState.MOBILE;
		        }else if(wifiNetInfo!=null && wifiNetInfo.isConnected()){
		        	netState = ENetworkState.WIFI;
		        }else{
		        	PushLog.inst().log("NetUtil.getNetworkState net state is neither mobile nor wifi");
		        	netState = ENetworkState.NET_DISABLE;
		        }
			}
			
		}
		
		return netState;
	}
	
	
	/**
	 * Because getNetworkState never yields ERROR, this is true exactly when the link is WIFI or
	 * MOBILE.
	 */
	public static boolean isNetworkAvailable(final Context context)
	{
		return (getNetworkState(context) != ENetworkState.NET_DISABLE);
	}

	/**
	 * ACCESS means some host answered an HTTP GET with status 200. REJECT means no GET succeeded
	 * but some host answered ping. UNKNOWN covers both probes failing or having no WiFi or mobile
	 * link. In the worst case this runs five GETs followed by five three-packet pings, one after
	 * another.
	 */
	public static ENetworkAccess getAccessToCurrentNetwork(final Context context){
		ENetworkAccess access = ENetworkAccess.UNKNOWN;
		ENetworkState netStatus = getNetworkState(context);
		PushLog.inst().log("NetUtil.getAccessToCurrentNetwork netStatus=" + netStatus);
        
		if(netStatus == ENetworkState.WIFI || netStatus == ENetworkState.MOBILE){
			// These are bare host names: the HTTP probe adds a scheme, and ping uses them
			// unchanged.
			ArrayList<String> ips = new ArrayList<String>();
	        ips.add("www.baidu.com");
	        ips.add("www.qq.com");
	        ips.add("www.taobao.com");
	        ips.add("www.amazon.com");
	        ips.add("www.google.com");
	        
	        if (checkConnectToNetworkByHTTP(ips)) {
	        	PushLog.inst().log("NetUtil.getAccessToCurrentNetwork ENetworkAccess.ACCESS");
				access = ENetworkAccess.ACCESS;
	        } else {
	        	if(pingInternet(ips)){
	        		PushLog.inst().log("NetUtil.getAccessToCurrentNetwork ENetworkAccess.REJECT");
	        		access = ENetworkAccess.REJECT;
	        	}else{
	        		PushLog.inst().log("NetUtil.getAccessToCurrentNetwork ENetworkAccess.UNKNOWN");
	        		access = ENetworkAccess.UNKNOWN;
	        	}
	        
	        }
		}else{
			PushLog.inst().log("NetUtil.getAccessToCurrentNetwork ENetworkAccess.UNKNOWN");
			access = ENetworkAccess.UNKNOWN;
		}
		
		return access;
	}
	
	/**
	 * Stops at the first host that returns 200, so later hosts are tried only after earlier ones
	 * fail. A null list returns false without logging.
	 */
	private static boolean checkConnectToNetworkByHTTP(ArrayList<String> ips){
		
        if (ips != null) {
			for(String ip : ips) {
				String httpIp = ip;
				if(!ip.startsWith("https://") && !ip.startsWith("http://")) {
					httpIp = "https://" + ip;
				}
				
				boolean ok = tryHttp(httpIp);
				if (ok) {
					PushLog.inst().log("NetUtil.checkConnectToInternet " + httpIp + ": succeed");
					return true;
				}
				else {
					PushLog.inst().log("NetUtil.checkConnectToInternet " + httpIp + ": failed");
				}
			}
			
			PushLog.inst().log("NetUtil.checkConnectToInternet end: failed");
			return false;
        }
        
        return false;
	}

	/**
	 * Builds a new client for each call. Only a final status of 200 counts as success; any other
	 * status, and any exception from DNS, connect, TLS or I/O, is logged and returns false.
	 */
	private static boolean tryHttp(String uri) {
		boolean success = false;
		PushLog.inst().log("NetUtil.tryHttp start " + uri);
		
		try {
			HttpClient getClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(uri);
			HttpResponse response = getClient.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				PushLog.inst().log("NetUtil.tryHttp success " + uri);
				success = true;
			}
			else {
				PushLog.inst().log("NetUtil.tryHttp failed " + uri);
			}
		}
		catch(Exception ex) {
			PushLog.inst().log("NetUtil.tryHttp failed " + uri + ", error=" + StringUtil.exception2String(ex));
		}
		
		return success;
	}

	
	/**
	 * Uses the same first-success loop as the HTTP probe. The logged time cost runs from the start
	 * of the whole loop, not from the start of each host's attempt.
	 */
	private static boolean pingInternet(ArrayList<String> ips){
    	
        if (ips != null) {
        	long startTime = System.currentTimeMillis();
        	for (String ip : ips) {
				boolean ok = ping(ip);
				if (ok) {
					PushLog.inst().log("NetUtil.pingInternet " + ip + " succeed, time cost=" + (System.currentTimeMillis() - startTime));
    				return true;
				}
				PushLog.inst().log("NetUtil.pingInternet " + ip + " end, failed");
			}
        	PushLog.inst().log("NetUtil.pingInternet end fail, time cost=" + (System.currentTimeMillis() - startTime));
			return false;
        }else {
        	PushLog.inst().log("NetUtil.pingInternet no ips");
        	return false;
        }
    }

	private static boolean ping(String ip) {
		String result = null;
		try {
			// Runs the system ping with three echo requests and waits for it to exit. Exit status
			// 0 is taken as reachable, and any other status or any exception counts as failure.
			Process p = Runtime.getRuntime().exec("ping -c 3 " + ip);
			int status = p.waitFor();

			if (status == 0) {
				result = "successful, ip=" + ip;
				return true;
			} else {
				result = "failed, cannot reach the IP=" + ip;
			}
		}catch (IOException e) {
			result = "failed, IOException: " + StringUtil.exception2String(e);
		}catch (InterruptedException e)
		{
			result = "failed, InterruptedException: " + StringUtil.exception2String(e);
		}catch(Exception e){
			result = "failed, InterruptedException: " + StringUtil.exception2String(e);
		}finally {
			PushLog.inst().log("NetUtil.result=" + result);
		}
		
		return false;
	}
}
