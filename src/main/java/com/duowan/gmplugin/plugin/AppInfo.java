/*
 * Plain fields describing an app download: package, URLs, notice, size, icon, MD5, description.
 */
package com.duowan.gmplugin.plugin;

/**
 * 应用信息类
 */
public class AppInfo {
	public String packageName;
	public String iosDownloadUrl;
	public String androidDownloadUrl;
	public String noticeHtml;
	public int fileLength;
	public String appIcon;
	public String androidFileMd5;
	public String downloadDesc;
}
