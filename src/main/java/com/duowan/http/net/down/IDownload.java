package com.duowan.http.net.down;

/**
 * A download task: its order in the queue, its files and thread, and pausing, resuming and
 * stopping it.
 */
public interface IDownload {

	int getOrder();

	void addFile(String path);

	void setDownloadThread(Thread thread);

	boolean isWaiting();

	void pause();

	void resume();

	void stop();
}
