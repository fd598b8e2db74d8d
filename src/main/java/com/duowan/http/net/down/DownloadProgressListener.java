/*
 * Callback that receives the downloaded byte count so progress can be shown.
 */
package com.duowan.http.net.down;

public interface DownloadProgressListener {
	/**显示下载的进度*/
	public void onDownloadSize(long downloadSize);
}
