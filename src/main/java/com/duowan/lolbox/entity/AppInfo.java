package com.duowan.lolbox.entity;

/** 
 * FileName: AppInfo.java
 * Description：应用信息实体
 */
public class AppInfo {
    /**
     * Every field starts at null or zero, so a field that was never filled in reads as null or 0.
     */
    public String appPackage = null; // 包名
	public int appVersionCode = 0;	// 版本代号  
	public String appVersionName = null;	// 版本名称
	public String appLabel = null;	// 应用显示名称
	public long appLastUpadateTime = 0;	// 应用最后更新时间
	public long appFirstInstallTime = 0; // 应用首次安装时间
}
