/*
 * No-op adapter for FileDownloadingListener. A download task also calls onDnsSuccess with the
 * resolved host address when its listener is of this type.
 */
package com.duowan.lolbox.downloader;

public class FileDownloadingListenerExt implements FileDownloadingListener {

	@Override
	public void onLoadingStarted(String url) {

	}

	@Override
	public void onLoadingFailed(String url, String failReason) {

	}

	@Override
	public void onLoadingComplete(String url, String path) {

	}

	@Override
	public void onLoadingProgressUpdate(String url, int percent) {

	}

	/**
	 * DNS完成
	 * @param ip  
	 */
	public void onDnsSuccess(String ip) {}

}
