/*
 * Callback contract for file downloads, reporting progress, the finished file path, or a failure.
 */
package com.duowan.gmplugin.utils;

/**
 * 下载文件监听
 *
 */
public interface DownloadListener {
	public void onUpdate(long total, long downLoadLen, int progress);

	public void onComplete(String filePath);
	
	public void onError(Exception e, String url, String filePath);
}
