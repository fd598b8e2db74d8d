/*
 * Downloads one contiguous byte block of a remote file over HTTP and writes it into the shared
 * local file at that block's offset, so several threads can fill one file in parallel. It asks
 * only for the unfinished rest of its block with a Range header. After each chunk it records its
 * cumulative length on the parent FileDownloader, adds the chunk to the file total, and blocks on
 * the downloader's lock while paused. Start, finish and errors go to the downloader's states
 * listener, and after a failure getDownLength returns -1.
 */
package com.duowan.http.net.down;

import android.util.Log;

import com.duowan.lolbox.download.utils.DebugLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 负责下载一个文件的一个线程
 * 
 */
public class DownloadThread extends Thread {
	/**
	 * Allocated at the start of each download run, so every active thread holds its own 2 MiB
	 * array.
	 */
	private static final int READ_BUFFER_SIZE = 1024 * 1024 * 2; // 2M的缓冲数组
	private static final String TAG = "DownloadThread";
	/**
	 * Compared with retryTimes in the catch block: an equal value reports error code -100, a
	 * greater value reports -101, and a smaller value reports nothing.
	 */
	private static final int RETRY_TIMES = 2;
	private File saveFile;
	private URL downUrl;
	/**
	 * Bytes owned by this thread, and also the stride that places its block: every block starts at
	 * block*(threadId-1).
	 */
	private long block; /* 每条线程下载的大小 */
	/**
	 * Numbered from 1 by the range arithmetic, so thread 1 starts at byte 0.
	 */
	private int threadId = -1; /* 该线程的id */
	/**
	 * Bytes already written from the block's start; it is the resume point and becomes -1 after a
	 * failure.
	 */
	private long downLength;
	private boolean finish = false; /* 该线程是否完成下载 */
	private FileDownloader downloader; /* 负责该线程的父downloader */
	private DownloadStatesListener<FileDownloader> onDLStatesListener;

	/**
	 * Set from outside through setRetryTimes; run only reads it to choose the error code.
	 */
	private int retryTimes;

	/**为true时请求不带Referer头*/
	private boolean isEOFException = false;

	public boolean isEOFException() {
		return isEOFException;
	}

	public void setEOFException(boolean isEOFException) {
		this.isEOFException = isEOFException;
	}

	/**
	 * 构造函数
	 * 
	 * @param downloader
	 *            下载器
	 * @param downUrl
	 *            下载路径
	 * @param saveFile
	 *            保存的文件
	 * @param block
	 *            该线程负责下载的数据长度
	 * @param downLength
	 *            该线程已从开始位置下载的数据长度
	 * @param threadId
	 *            线程Id
	 */
	public DownloadThread(FileDownloader downloader, URL downUrl, File saveFile, long block, long downLength, int threadId) {
		this.downUrl = downUrl;
		this.saveFile = saveFile;
		this.block = block;
		this.downloader = downloader;
		this.threadId = threadId;
		this.downLength = downLength;
		// The listener is captured once here, so a listener set on the downloader later won't
		// reach this thread.
		if (this.downloader.getDownloadStatesListener() != null)
			onDLStatesListener = this.downloader.getDownloadStatesListener();
	}

	
	/**
	 * Same as the other constructor, but the thread is created in the given group under the given
	 * name.
	 */
	public DownloadThread(FileDownloader downloader, URL downUrl, File saveFile, long block, long downLength, int threadId,ThreadGroup threadGroup,String name) {
		super(threadGroup,name);
		this.downUrl = downUrl;
		this.saveFile = saveFile;
		this.block = block;
		this.downloader = downloader;
		this.threadId = threadId;
		this.downLength = downLength;
		if (this.downloader.getDownloadStatesListener() != null)
			onDLStatesListener = this.downloader.getDownloadStatesListener();
	}
	
	@Override
	public void run() {
		// Lowers this thread's scheduling priority to Android's background level.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		HttpURLConnection http = null;
		RandomAccessFile threadFile = null;
		InputStream inStream = null;
		
		
		if(onDLStatesListener != null){
			onDLStatesListener.startDownload(downloader);
		}
		DebugLog.d(TAG, "retryTimes : " + getRetryTimes());
		
		// When the block is already complete, run only reports the start and returns without
		// opening a connection.
		if (downLength < block) {// 未下载完成
			try {
				http = (HttpURLConnection) downUrl.openConnection();
				http.setConnectTimeout(30 * 1000);
				http.setReadTimeout(30 * 1000);
				http.setRequestMethod("GET");
				http.setRequestProperty("Accept", "*/*");
				// 设置获取实体数据的范围
				long startPos = block * (threadId - 1) + downLength;
				long endPos = block * threadId - 1;
				http.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
				http.setRequestProperty("Connection", "Keep-Alive");
				if (!isEOFException()) {
					http.setRequestProperty("Referer", downUrl.toString());
				}

				// A negative or inverted range skips reading entirely; the connection is still
				// closed in finally.
				if (startPos >= 0 && endPos >= 0 && startPos <= endPos) {
					inStream = http.getInputStream();
					byte[] buffer = new byte[READ_BUFFER_SIZE];
					int offset = 0;
					print("Thread " + this.threadId + " start download from position " + startPos);
					// Mode rwd writes content synchronously to storage, and seeking lets the
					// threads write disjoint regions of the same file.
					threadFile = new RandomAccessFile(this.saveFile, "rwd");
					threadFile.seek(startPos);

					// 重置重试次数
					downloader.setRetryTimes(resetData(downloader.getRetryTimes()));

					// The pause check runs only after each chunk is written, so a pause takes
					// effect once the current read of up to 2 MiB returns.
					while ((offset = inStream.read(buffer)) != -1) {
						threadFile.write(buffer, 0, offset);
						downLength += offset;// 累加该线程下载的总大小
						// updateDownThreadData gets this thread's cumulative length, while
						// appendDownSize gets only the new bytes; swapping them would miscount the
						// total.
						downloader.updateDownThreadData(threadId, downLength);// 更新该线程已下载的长度
						downloader.appendDownSize(offset);// 累加整个文件下载的总大小

						// 暂停时在此等待
						downloader.getLock().waitDL();
					}
					print("Thread " + this.threadId + " download finish");
					// Set only when the stream reaches its end without an exception.
					this.finish = true;
					if(onDLStatesListener != null){
						onDLStatesListener.finishDownload(downloader);
					}
					http.disconnect();
					
				}
			} catch (Exception e) {
				// Replaces the partial count with -1, so callers of getDownLength see the failure.
				this.downLength = -1;
				
				if (onDLStatesListener != null && retryTimes == RETRY_TIMES) {
					onDLStatesListener.errorDownload(downloader, e, -100);
				} else if (onDLStatesListener != null && retryTimes > RETRY_TIMES) {
					onDLStatesListener.errorDownload(downloader, e, -101);
				}
				
				print("Thread " + this.threadId + ":" + e);
			}finally{
				try {
					if(threadFile != null){
						threadFile.close();
						
					}
					if(inStream != null){
						inStream.close();
					}
					if(http != null){
						http.disconnect();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					// A failure while closing is reported with code -102, even after a successful
					// finish.
					if (onDLStatesListener != null) {
						onDLStatesListener.errorDownload(downloader, e2, -102);
					}
				}
				
			}
			
			
			
		}
	}

	private static void print(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * 下载是否完成
	 * 
	 * @return
	 */
	public boolean isFinish() {
		return finish;
	}

	/**
	 * 已经下载的内容大小 如果返回值为-1,代表下载失败
	 * 
	 * @return
	 */
	public long getDownLength() {
		return downLength;
	}

	
	
	public int getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	/**
	 * Zeroes the array in place and returns the same reference; a null array is returned
	 * unchanged.
	 */
	private int[] resetData(int[] data) {
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				data[i] = 0;
			}
		}
		return data;
	}

}
