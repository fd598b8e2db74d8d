/*
 * Single-method callback that receives download progress as an int.
 */
package com.duowan.network;

public interface DownloadProgressListener {
	void onDownloadSize(int pos);
}
