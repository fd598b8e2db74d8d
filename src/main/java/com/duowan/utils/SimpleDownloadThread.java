/*
 * Worker thread that downloads a URL into a file, resuming from the file's current length with an
 * HTTP Range header. run() reads the server's content length, chooses between resume, restart and
 * already-complete, then streams bytes through writeFile while reporting progress, completion and
 * errors to a DownloadListener. Pausing sets a flag that the read loop checks between chunks.
 * occurError marks failures this thread detected itself, and the listener reads it to decide
 * whether to retry.
 */
package com.duowan.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

class SimpleDownloadThread extends Thread {
	private String mUrl;
	private String mFilePath;
	private long mFileSize;
	/**
	 * Set by pause() and checked once per chunk, so a pause takes effect only after the current
	 * read returns.
	 */
	private Boolean isStop = false;
	private DownloadListener mListener;
	/**
	 * Package-visible so the listener can tell a failure flagged by this thread from others; it is
	 * cleared at the start of each run.
	 */
	Boolean occurError = false;

	public SimpleDownloadThread(String url, String filePath, long fileSize, DownloadListener listener){
		mUrl = url;
		mFilePath = filePath;
		mListener = listener;
		mFileSize = fileSize;
	}
	
    public HttpURLConnection getHttpConnetion(String url) throws IOException {
        URL downloadUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) downloadUrl.openConnection();
        connection.setConnectTimeout(3000);
        connection.setRequestMethod("GET");
        return connection;
    }

	@Override
	public void start(){
		isStop = false;
		super.start();
	}
	
	public void pause(){
		isStop = true;
	}
	
	public boolean isStop(){
		return isStop;
	}
	
	/**
	 * Copies the response body to outStream in 8 KB chunks, starting the progress count at
	 * startSize so listener totals include bytes from earlier runs. Returns true at end of stream
	 * and false on pause or SocketException; other IOExceptions are rethrown after occurError is
	 * set.
	 */
	private boolean writeFile(RandomAccessFile outStream, long startSize, HttpURLConnection connection) throws IOException{
        InputStream inputStream = connection.getInputStream();
        try {
            byte[] buf = new byte[8 * 1024];
            int size = 0;
            long totalSize = startSize;

			// The user perhaps pause the download.
			while ((size = inputStream.read(buf)) != -1) {
				
				// Checked after a read, so the chunk just read is dropped rather than written; the
				// file length stays at the last full write, which is where the next resume starts.
				if (isStop){
					return false;
				}

                outStream.write(buf, 0, size);
                totalSize += size;
                mListener.onUpdate(mFileSize, totalSize, size);
			}
			
			inputStream.close();
			return true;
        } catch (IOException e) {
			// socket超时时无法判断数据是否已读完，所以不改文件名，发生异常重做。
			occurError = true;
			inputStream.close();
			
			if (e instanceof SocketException){
				SystemUtils.d(e.getMessage());
				return false;
			}
			throw e;
		}
	}

	@Override
	public void run() {
		HttpURLConnection downloadConnection = null;
		RandomAccessFile outStream = null;
		try {
			occurError = false;
			downloadConnection = getHttpConnetion(mUrl);
			SystemUtils.d("url:%s, path:%s", mUrl, mFilePath);
			outStream = new RandomAccessFile(mFilePath, "rw");
            long startSize = outStream.length();
			// A second connection is opened only to read the total length; downloadConnection has
			// not connected yet, so its Range header can still be set below.
			mFileSize = getHttpConnetion(mUrl).getContentLength();
			SystemUtils.d("getContentLength, mFileSize:" + mFileSize);
			
			if (mFileSize <= 0) {
				occurError = true;
				mListener.onError(new Exception("getContentLength faild."), null, null);
				return;
			}
			
			// Example: 400 bytes already on disk of a 1000-byte file requests bytes=400-; 1000 or
			// more bytes on disk is reported complete without a request.
			if (startSize > 0) {
				if ((startSize < mFileSize || mFileSize <= 0)){

					String range = "bytes=" + startSize + "-";
					downloadConnection.setRequestProperty("Range", range);	
				  SystemUtils.d("Range:%s", range);
				} else {
					// download complete
	                mListener.onComplete(mUrl);
					return;
				}
			}
			
			int downLoadFileSize = downloadConnection.getContentLength();
			// A 200 instead of 206 means the server ignored the Range and is sending the whole
			// file, so the partial file is truncated and writing restarts at 0.
			if (startSize > 0 && downloadConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				startSize = 0;
				outStream.setLength(0);
			}
			// -1 means unknown length and is streamed anyway; a length of zero has nothing to send
			// and is reported complete.
			if (downLoadFileSize == -1 || downLoadFileSize > 0) {
	            outStream.seek(startSize);
	            boolean complate = writeFile(outStream, startSize, downloadConnection);
	            if (complate){
		            mListener.onComplete(mUrl);
		            isStop = true;
	            } else {
	            	
	            	// A pause returns false with occurError still clear, so only stream failures
	            	// are reported as errors.
	            	if (occurError){
	            		mListener.onError(new Exception("网络异常"), null, null);
	            	}
	            	return;
	            }
            } else {
            	mListener.onComplete(mUrl);
	            isStop = true;
            }
		} catch (Throwable e) {
            e.printStackTrace();
            isStop = true;
            if (e instanceof Exception) {
                mListener.onError((Exception) e, null, null);
            }
		} finally {
			if (outStream != null){
				try {
					outStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
        
	}
}
