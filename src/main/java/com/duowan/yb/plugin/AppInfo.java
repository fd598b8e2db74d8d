package com.duowan.yb.plugin;

/**
 * Plain holder of an app's download details: package, size, MD5, links, icon, notice HTML.
 */
public class AppInfo {

	public String downloadDesc;
	public int fileLength;
	public String packageName;
	public String noticeHtml;
	public String androidFileMd5;
	public String androidDownloadUrl;
	public String iosDownloadUrl;
	public String appIcon;

}
