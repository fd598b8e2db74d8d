/*
 * Holds the SDK's process-wide configuration as an enum singleton: app key, app id, source tag,
 * version strings, and debug address, port and flags. Several setters do not store anything in
 * this enum. Instead they write static fields of the socket and request classes, such as connect
 * and receive timeouts and the destination module names of the login, registration and SMS
 * requests. These setters ignore null or negative input and leave the previous value in place.
 */
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.connect.SocketConnect;
import com.yy.android.udbopensdk.connect.SocketThread;
import com.yy.android.udbopensdk.connect.request.SMS2LoginReq;
import com.yy.android.udbopensdk.connect.request.UdbLoginReq2;
import com.yy.android.udbopensdk.connect.request.UdbRegister4PhoneReq;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq4Reg;
import com.yy.android.udbopensdk.connect.request.sendSMS4LoginReq;

public enum UdbConfig {
	INSTANCE;
	
	
	
	private String appKey="YOUR_APP_KEY";
	private String from="official";
	private String verUDB="4.3.2";
	/**
	 * Derived from verUDB when the enum is created, giving "mob_and_sdk_4.3.2".
	 */
	private String verStr="mob_and_sdk_"+verUDB;
	private int verInt=1;
	private String verProto="V4.3.2";
	private String appId="";
	private boolean isDebug=false;
	private boolean isreportms1log=false;
	private String debugAddress;
	private int debugPort;
	
	public void setIsReportMS1log(boolean isreportms1log){
		this.isreportms1log=isreportms1log;
	}
	
	
	/**
	 * @param openhttpsdns  true:表示走httpdsn操作 false，表示关闭。
	 */
	@Deprecated
	public void setHttpDNS(boolean openhttpsdns){
		SocketConnect.openhttpsdns=openhttpsdns;
	}
	
	/**
	 * Negative values are ignored; zero is accepted and stored as given.
	 */
	public void setConnetTimeout(int timeoutmilseconds){
		if(timeoutmilseconds>=0){
			SocketConnect.INSTANCE.connnettimeout=timeoutmilseconds;
		}
	}
	
	
	
	@Deprecated
	public void setRealIPaddress(String[] ipaddresses){
		if(ipaddresses!=null&&ipaddresses.length>0){
		}
	}
	
	
	public String getDebugAddress() {
		return debugAddress;
	}
	public void setDebugAddress(String debugAddress) {
		this.debugAddress = debugAddress;
	}
	public int getDebugPort() {
		return debugPort;
	}
	public void setDebugPort(int debugPort) {
		this.debugPort = debugPort;
	}
	public boolean isDebug() {
		return isDebug;
	}
	
	
	public boolean isReport(){
		return isreportms1log;
	}
	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}
	public String getVerStr() {
		return verStr;
	}
	public int getVerInt() {
		return verInt;
	}
	public String getVerProto() {
		return verProto;
	}
	public String getVerUDB() {
		return verUDB;
	}
	
	/**
	 * A null name leaves the current destination module unchanged.
	 */
	public void setServerName(String servername){
		if(servername!=null){
			UdbLoginReq2.DST_MODULE=servername;
		}
	}
	
	public void setRegServerName(String servername){
		if(servername!=null){
			// Both the registration SMS request and the phone registration request are pointed at
			// the same module.
			UdbSendSmsReq4Reg.DST_MODULE=servername;
			UdbRegister4PhoneReq.DST_MODULE=servername;
		}
	}
	
	public void setSMSLoginName(String servername){
		if(servername!=null){
			SMS2LoginReq.DST_MODULE=servername;
			// The SMS login request and the SMS-send-for-login request always share one module
			// name.
			sendSMS4LoginReq.DST_MODULE=SMS2LoginReq.DST_MODULE;
		}
	}
	
	
	public void setRcvTimeOut(long timeOutMilSeconds){
		if(timeOutMilSeconds>=0){
			// Sets the shared receive timeout in SocketThread; negative values are skipped.
			SocketThread.MAX_INTERVAL=timeOutMilSeconds;
		}
	}

	/**
	 * The app key and source are protected, so only code in this package can read them;
	 * HiidoHelper.init reads both.
	 */
	protected String getAppKey() {
		return appKey;
	}
	protected void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	protected String getFrom() {
		return from;
	}
	protected void setFrom(String from) {
		this.from = from;
	}
	
	
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
}
