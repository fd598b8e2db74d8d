package com.duowan.http.net.down;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.duowan.http.manager.FileDownDBService;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads one file with several DownloadThreads, each taking one block of it. What each thread
 * got is kept in FileDownDBService, so a download stopped half way goes on from there; a thread
 * that fails is started again up to RETRY_TIMES times.
 */
public class FileDownloader implements IDownload {
	private static final String TAG = "FileDownloader";
	private static final int RETRY_TIMES = 3;

	private final FileDownDBService fileService;
	private final String downloadUrl;
	private final DownLock lock = new DownLock();
	private final SparseArray<Long> data = new SparseArray<Long>();
	private DownloadThread[] threads;
	private int[] retryTimes;
	private File saveFile;
	private long fileSize;
	private long downloadSize;
	private long block;
	private DownloadStatesListener<FileDownloader> statesListener;
	private Thread runner;

	/**
	 * Asks the server for the file's length; the file is saved in saveDir under the last part of
	 * the address. Where the server can't be reached the length stays 0 and download fails.
	 */
	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) {
		this.fileService = new FileDownDBService(context);
		this.downloadUrl = downloadUrl;
		this.threads = new DownloadThread[threadNum];
		this.retryTimes = new int[threadNum];
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		saveFile = new File(saveDir, name.length() == 0 ? "download.tmp" : name);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "*/*");
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				fileSize = conn.getContentLength();
			}
		} catch (Exception e) {
			Log.e(TAG, "can't get the length of " + downloadUrl, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		block = fileSize <= 0 ? 0 : (fileSize + threadNum - 1) / threadNum;
		Map<Integer, Long> saved = fileService.getDataWithDownUrl(downloadUrl);
		if (saved.size() == threadNum) {
			for (Map.Entry<Integer, Long> entry : saved.entrySet()) {
				data.put(entry.getKey(), entry.getValue());
				downloadSize += entry.getValue();
			}
		}
	}

	public long getFileSize() {
		return fileSize;
	}

	public File getSaveFile() {
		return saveFile;
	}

	/**
	 * Downloads the rest of the file, telling listener the bytes got so far about once a second;
	 * returns the bytes got.
	 */
	public long download(DownloadProgressListener listener) throws Exception {
		if (fileSize <= 0) {
			throw new IllegalStateException("unknown length of " + downloadUrl);
		}
		RandomAccessFile randOut = new RandomAccessFile(saveFile, "rwd");
		try {
			randOut.setLength(fileSize);
		} finally {
			randOut.close();
		}
		if (data.size() != threads.length) {
			data.clear();
			downloadSize = 0;
			for (int i = 0; i < threads.length; i++) {
				data.put(i + 1, 0L);
			}
			fileService.deleteWithDownUrl(downloadUrl);
			saveThreadData();
		}
		URL url = new URL(downloadUrl);
		for (int i = 0; i < threads.length; i++) {
			threads[i] = startThread(url, i);
		}
		if (statesListener != null) {
			statesListener.prepareDownload(this, fileSize);
		}
		boolean notFinished = true;
		while (notFinished) {
			Thread.sleep(900);
			notFinished = false;
			for (int i = 0; i < threads.length; i++) {
				if (threads[i] != null && !threads[i].isFinish()) {
					notFinished = true;
					if (threads[i].getDownLength() == -1) {
						if (retryTimes[i]++ >= RETRY_TIMES) {
							throw new IllegalStateException("thread " + (i + 1) + " of " + downloadUrl + " keeps failing");
						}
						threads[i] = startThread(url, i);
					}
				}
			}
			if (listener != null) {
				listener.onDownloadSize(downloadSize);
			}
		}
		fileService.deleteWithDownUrl(downloadUrl);
		return downloadSize;
	}

	private DownloadThread startThread(URL url, int index) {
		Long done = data.get(index + 1);
		long length = done == null ? 0 : done;
		if (length >= block) {
			return null;
		}
		DownloadThread thread = new DownloadThread(this, url, saveFile, block, length, index + 1);
		thread.setRetryTimes(retryTimes[index]);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
		return thread;
	}

	private void saveThreadData() {
		java.util.HashMap<Integer, Long> map = new java.util.HashMap<Integer, Long>();
		for (int i = 0; i < data.size(); i++) {
			map.put(data.keyAt(i), data.valueAt(i));
		}
		fileService.saveWithDownUrl(downloadUrl, map);
	}

	protected synchronized void appendDownSize(long size) {
		downloadSize += size;
	}

	/** Keeps how far thread threadId got, so a later download goes on from there. */
	protected synchronized void updateDownThreadData(int threadId, long pos) {
		data.put(threadId, pos);
		SparseArray<Long> one = new SparseArray<Long>();
		one.put(threadId, pos);
		fileService.updateWithDownUrl(downloadUrl, one);
	}

	public DownLock getLock() {
		return lock;
	}

	public int[] getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(int[] retryTimes) {
		this.retryTimes = retryTimes;
	}

	public DownloadStatesListener<FileDownloader> getDownloadStatesListener() {
		return statesListener;
	}

	public void setDownloadStatesListener(DownloadStatesListener<FileDownloader> listener) {
		statesListener = listener;
	}

	/** A single file is not queued by order: always 0. */
	@Override
	public int getOrder() {
		return 0;
	}

	/** The one file is the one of the address; nothing else is added. */
	@Override
	public void addFile(String path) {
	}

	/** The thread that runs download, interrupted by stop. */
	@Override
	public void setDownloadThread(Thread thread) {
		runner = thread;
	}

	/** Without a running thread, or with it blocked, the download waits. */
	@Override
	public boolean isWaiting() {
		return runner == null || runner.getState() == Thread.State.WAITING;
	}

	/** The block threads wait on the lock at their next read. */
	@Override
	public void pause() {
		lock.isPause = true;
	}

	@Override
	public void resume() {
		lock.isPause = false;
		lock.notifyDL();
	}

	/** Pauses, then interrupts the running thread and the block threads. */
	@Override
	public void stop() {
		pause();
		if (runner != null) {
			runner.interrupt();
			runner = null;
		}
		for (DownloadThread thread : threads) {
			if (thread != null) {
				thread.interrupt();
			}
		}
	}
}
