/*
 * Listener told of each lifecycle change of a downloader of type Downloader, including errors with
 * a numeric code and a preparation step that reports the file size.
 */
package com.duowan.http.net.down;

public interface DownloadStatesListener<Downloader> {

	public void pauseDownload(Downloader downloader);

	public void finishDownload(Downloader downloader);

	public void startDownload(Downloader downloader);

	public void stopDownload(Downloader downloader);

	public void errorDownload(Downloader downloader, Exception e, int errorCode);
	
	/**
	 * 下载前的准备
	 */
	public void prepareDownload(Downloader downloader,long downFileSize);
	
	
}
