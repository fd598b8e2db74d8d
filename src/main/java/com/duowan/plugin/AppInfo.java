/*
 * Plain data holder for plugin app details: download links, icon, description, file size and MD5,
 * notice HTML and package name.
 */
package com.duowan.plugin;

public class AppInfo {
	public String androidDownloadUrl;
	public String appIcon;
	public String downloadDesc;
	public String iosDownloadUrl;
	public int fileLength;
	public String androidFileMd5;
	public String noticeHtml;
    public String packageName;
}
