/*
 * Callbacks a download task reports, each keyed by the url being downloaded, with progress as a
 * whole percentage.
 */
package com.duowan.lolbox.downloader;

/**
 * Listener for file download progress.
 * 
 */
public interface FileDownloadingListener {


	void onLoadingStarted(String url);
	
	void onLoadingFailed(String url,String failReason);
	
	
	void onLoadingComplete(String url,String path);
	
	void onLoadingProgressUpdate(String url,int percent);
	
	
	
}
