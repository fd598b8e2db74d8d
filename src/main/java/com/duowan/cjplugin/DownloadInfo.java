package com.duowan.cjplugin;

/** Where an app is downloaded from, its name, and the page that presents it. */
class DownloadInfo {
	String url;
	String appName;
	String introUrl;
}
