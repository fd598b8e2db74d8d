/*
 * Downloads one URL into a local file on a background thread, resuming from the file's current
 * length with an HTTP Range request. run opens a GET connection and the file, then download asks a
 * second connection for the total length and chooses between finishing at once, resuming or
 * restarting from zero before handing the stream to writeFile. Progress, completion and errors all
 * go to the listener given at construction. pause sets the isStop flag that the copy loop checks
 * after each read, and occurError lets the owner tell stream failures apart from other stops.
 */
package com.duowan.gmplugin.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

public class SimpleDownloadThread extends Thread {
	private String mUrl;
	private String mFilePath;
	private DownloadListener mListener;
	/**
	 * Replaced in download by the server's Content-Length, so the constructor value matters only
	 * until then.
	 */
	private long mFileSize;
	private Boolean isStop = false;
	/**
	 * Package-visible so SimpleDownloader's listener can see whether the last failure came from
	 * the stream; reset at the start of each run.
	 */
	Boolean occurError = false;

	public SimpleDownloadThread(String url, String filePath, long fileSize,
			DownloadListener listener) {
		this.mUrl = url;
		this.mFilePath = filePath;
		this.mListener = listener;
		this.mFileSize = fileSize;
	}

	/**
	 * Each call opens a new connection with a 30 second connect timeout.
	 */
	public HttpURLConnection getHttpConnetion(String url) throws IOException {
		URL _url = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
		conn.setConnectTimeout(30000);
		conn.setRequestMethod("GET");
		return conn;
	}

	@Override
	public void start() {
		isStop = false;
		super.start();
	}

	public void pause() {
		isStop = true;
	}

	public boolean isStop() {
		return isStop;
	}

	/**
	 * Copies the response body in 8 KB chunks from the file's current pointer and reports each
	 * chunk with the running total. Returns true at end of stream. Returns false on pause, without
	 * writing the chunk already read, and on a SocketException, which also sets occurError. Other
	 * IOExceptions are rethrown after the stream is closed.
	 */
	private boolean writeFile(RandomAccessFile randomFile, long loadedSize,
			HttpURLConnection conn) throws IOException {
		InputStream inputStream = conn.getInputStream();
		int length = -1;
		try {
			byte[] buffer = new byte[8 * 1024];
			while ((length = inputStream.read(buffer)) != -1) {
				if (isStop) {
					return false;
				}
				randomFile.write(buffer, 0, length);
				// loadedSize starts at the seek offset, so when resuming at 100000 bytes the first
				// 8192-byte chunk reports 108192.
				loadedSize += length;
				mListener.onUpdate(mFileSize, loadedSize, length);
			}

			inputStream.close();
		} catch (IOException ex) {
			occurError = true;
			inputStream.close();
			if (ex instanceof SocketException) {
				SystemUtils.d(ex.getMessage());
				return false;
			} else {
				throw ex;
			}
		}
		return true;
	}

	private void download(RandomAccessFile randomFile, HttpURLConnection conn)
			throws IOException {
		long loadedSize = randomFile.length();
		// 用新的连接获取文件总长度
		mFileSize = getHttpConnetion(mUrl).getContentLength();
		SystemUtils.d("getContentLength, mFileSize:" + mFileSize);
		// A length of -1 (unknown) or 0 counts as failure, so a server that sends no
		// Content-Length can't be downloaded.
		if (mFileSize <= 0) {
			occurError = true;
			mListener.onError(new Exception("getContentLength_faild."), null, null);
			return;
		}
		if (loadedSize > 0) { // 不从头下载
			if (loadedSize >= mFileSize && mFileSize > 0) { // 本地文件已经下载完成
				mListener.onComplete(mUrl);
				return;
			}
			// Requests only the missing tail; with 5000 bytes on disk the header is "bytes=5000-".
			conn.setRequestProperty("Range", "bytes=" + loadedSize + "-");
		}
		// Holds the length of this possibly ranged response, not the status code.
		int responseCode = conn.getContentLength();
		// A 200 reply to a ranged request carries the whole file, so the partial file is truncated
		// and writing restarts at zero; a 206 body is appended instead.
		if (loadedSize > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			loadedSize = 0;
			randomFile.setLength(0);
		}
		// A zero-length response skips writing and goes straight to completion.
		if (responseCode == -1 || responseCode > 0) {
			randomFile.seek(loadedSize); // 已下载的长度
			if (!writeFile(randomFile, loadedSize, conn)) {
				// Only stream failures report an error; a pause returns silently.
				if (occurError) {
					mListener.onError(new Exception("socketException"), null, null);
				}
				return;
			}
		}
		mListener.onComplete(mUrl);
		isStop = true;
	}

	@Override
	public void run() {
		RandomAccessFile randomFile = null;
		try {
			occurError = false;
			HttpURLConnection conn = getHttpConnetion(mUrl);
			randomFile = new RandomAccessFile(mFilePath, "rw");
			download(randomFile, conn);
		} catch (Throwable e) {
			e.printStackTrace();
			isStop = true;
			if (e instanceof Exception) {
				mListener.onError((Exception) e, null, null);
			}
		}finally{
			if(randomFile != null){
				try{
					randomFile.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
