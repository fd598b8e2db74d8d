/*
 * Downloads one URL into a local file on its own thread and reports progress, completion and
 * failure through a DownloadListener. If the file already holds data, the download resumes from
 * the file's current length with an HTTP Range request. run() opens one connection for the body
 * and a second connection only to read the total size, then passes the body connection to
 * writeFile(), which copies it in 8 KB chunks. pause() sets a flag that writeFile() checks between
 * chunks. occurError is read by SimpleDownloader to tell a network failure apart from a pause.
 */
package com.duowan.yb.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

/**
 * 下载线程
 * 
 */
class SimpleDownloadThread extends Thread {

	private String mUrl;
	private String mFilePath;
	private DownloadListener mListener;
	private long mFileSize;
	/**
	 * Cleared by start() and set by pause(); writeFile() polls it after every read.
	 */
	private Boolean isStop = false;
	/**
	 * Set when the content length is unusable or the copy loop hits an IOException. It is
	 * package-visible so SimpleDownloader can skip its automatic retries after such a failure.
	 */
	Boolean occurError = false ;

	public SimpleDownloadThread(String url, String filePath, long fileSize,
			DownloadListener listener) {
		this.mUrl = url;
		this.mFilePath = filePath;
		this.mListener = listener;
		this.mFileSize = fileSize;
	}

	public HttpURLConnection getHttpConnetion(String url) throws IOException {
		URL mURL = new URL(url);
		System.out.println("url=" + url);
		HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
		// Only the connect phase is bounded to 3 seconds; no read timeout is set here.
		conn.setConnectTimeout(3000);
		conn.setRequestMethod("GET");
		return conn;
	}

	public void start() {
		this.isStop = false;
		super.start();
	}

	public void pause() {
		this.isStop = true;
	}

	public boolean isStop() {
		return isStop;
	}

	/**
	 * Returns true only when the stream reaches its end. It returns false on pause, or on a
	 * SocketException with occurError set, and rethrows any other IOException to run(). total is
	 * the byte count already in the file, so progress reports carry absolute sizes: resuming at
	 * 1000 bytes and reading 8192 reports down = 9192.
	 */
	private boolean writeFile(RandomAccessFile raf, long total,
			HttpURLConnection conn) throws IOException {
		long down = total;
		InputStream is = conn.getInputStream();
		try {
			byte[] by = new byte[8192];
			int len = 0;
			while ((len = is.read(by)) != -1) {
				// The check comes after a read, so the chunk just read is dropped; the next resume
				// starts again from the file's length.
				if (isStop) {
					return false;
				}
				raf.write(by, 0, len);
				down += len;
				mListener.onUpdate(mFileSize, down, len);
			}
		} catch (IOException e) {
			occurError =true ;
			is.close();
			// socket errors only end the download, other errors are rethrown
            if (e instanceof SocketException)
                SystemUtils.d(e.getMessage());
            else
            	throw e;
			return false;
		}
		
		is.close();
		return true;
	}

	/**
	 * Order matters: open the body connection, open the file, read the total size, set Range from
	 * the current file length, and only then trigger the request. The finally block closes the
	 * file on every exit path.
	 */
	public void run() {
		RandomAccessFile raf = null;
		try {
			occurError = false ;
			HttpURLConnection conn = getHttpConnetion(mUrl);
			SystemUtils.d("url:%s, path:%s", mUrl, mFilePath);
			raf = new RandomAccessFile(mFilePath, "rw");
			
			// Bytes left on disk by an earlier run decide where the download resumes.
			long down = raf.length();
			// the file size is read from a separate connection so that conn can still take the Range header
			mFileSize = getHttpConnetion(mUrl).getContentLength();
			SystemUtils.d("getContentLength, mFileSize:" + mFileSize);
			if (mFileSize <= 0) {
				occurError = true ;
				mListener.onError(new Exception("getContentLength faild."),null,null);
				raf.close();
				return;
			}
			if (down > 0) {
				// A file at least as large as the reported size counts as finished, and the body
				// is never requested.
				if (down >= mFileSize && mFileSize > 0) {
					mListener.onComplete(mUrl);
					return;
				}
				String range = "bytes=" + down + "-";
				conn.setRequestProperty("Range", range);
				SystemUtils.d("Range:%s", range);
			}

			// Despite its name, this holds the body's content length, and reading it sends the
			// request. -1 means the length is unknown; 0 skips the copy and falls through to
			// onComplete.
			int httpStatus = conn.getContentLength();
			if (down > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// the server sent the whole body, so the download starts again from the beginning
				down = 0;
				raf.setLength(0);
			}
			if (httpStatus == -1 || httpStatus > 0) {
				raf.seek(down);
				// A false result means either a pause or a socket error. Only the socket error is
				// reported; a pause ends silently.
				if (writeFile(raf, down, conn) == false) {
					if(occurError){
						mListener.onError(new Exception("网络异常"), null, null);
					}
					return;
				}
			}
			mListener.onComplete(mUrl);
			isStop = true;

		} catch (IOException e) {
			e.printStackTrace();
			isStop = true;
			mListener.onError(e, null, null);
			return;
		} finally {
			if(raf != null){
				try {
					raf.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
