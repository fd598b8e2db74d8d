/*
 * Static bridge for native code: init loads the smartdns library once, and the other methods
 * forward to SmartDns, turning comma-separated input into lists and results into byte arrays.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class SmartDnsJni {
    static public native void InitSmartDNS();
    
	public static AtomicReference<Boolean> mInited = new AtomicReference<Boolean>(false);

    static  public void SetHttpDnsAddr(String dnsSrv, String isp)
    {
		// split always returns at least one element here, and trailing empty entries are dropped,
		// so "a,b," gives two servers.
		String[] dnsSrvArray = dnsSrv.split(",");
		if (dnsSrvArray != null && dnsSrvArray.length > 0)
		{
			ArrayList<String> dnsSrvArrayList = new ArrayList<String>();
			for (String s : dnsSrvArray) {
				dnsSrvArrayList.add(s);
			}
			SmartDns.SetHttpDnsAddr(dnsSrvArrayList, isp);
		}
    }
    
    static public void setDefaultHttpDnsAddr(boolean bIpv6) {
    	SmartDns.setDefaultHttpDnsAddr(bIpv6);
    }
    
    /**
     * Success encodes as "success|ip1,ip2,|flag", with a comma after every IP; failure as
     * "fail|errMsg". Bytes use the default charset.
     */
    static public byte[] getHostByName(String host, long timeoutms, int flag)
    {
    	SmartDns.DNS_RES res = SmartDns.getByName(host, timeoutms, flag);
    	String ret = new String();  
    	if (res.success)
    	{
    		ret = ret + "success" + "|";
    		for(String i : res.IPList)
    		{   		
    			ret = ret + i + ",";
    		}
    		ret = ret + "|" + res.dnsResFlag;
    	}
    	else
    	{
    		ret = ret + "fail" + "|" + res.errMsg;
    	}
    	Log.i("smartdns", "getHostByname ret =" + ret);
    	return ret.getBytes();
    }
    
    static public void init()
    {
		Log.i("smartdns", "SmartDnsJni::init");
    	// getAndSet ensures only the first caller, across threads, loads the library.
    	if (!mInited.getAndSet(true)) 
    	{
    		System.loadLibrary("smartdns");
    	}
    }
    
	static public void setCacheMaxExpireTime(long expireTimeMs) {
		SmartDns.setDnsCacheExpireTimeMs(expireTimeMs);
	}
	
	static public void csDnsSetHostCacheExpireTime(String host, long expireTimeMs) {
		SmartDns.setDnsCacheExpireTimeMs(host, expireTimeMs);
	}
	
	static public void release() {
		SmartDns.release();
	}
	
	static public byte[] getClientWanIp() {
		String ip = SmartDns.getClientWanIp();
		return ip == null ? null : ip.getBytes();
	}
	
	static public byte[] getSdkVersion() {
		String version = SmartDns.getSdkVersion();
		return version == null ? null : version.getBytes();
	}
}
