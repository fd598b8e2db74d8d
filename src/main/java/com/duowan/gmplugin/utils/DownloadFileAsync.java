/*
 * Downloads one URL to path/fileName on a background thread and reports through a Handler with
 * Tool.sendMessage: percent progress during the copy, then onPostExecute or onDownloadFailed.
 * doInBackground ignores its arguments and uses the constructor's values. downLoad can also be
 * called directly with progress turned off.
 */
package com.duowan.gmplugin.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class DownloadFileAsync extends AsyncTask<String, String, String> {

	long total = 0;
	Handler handler = null;
	String url = null;
	String path = null;
	String fileName = null;
	
	public DownloadFileAsync(String url, String path, String fileName, Handler handler) {
		this.url = url;
		this.path = path;
		this.fileName = fileName;
		this.handler = handler;
	}

	public DownloadFileAsync(String url, String path, String fileName) {
		this(url, path, fileName, null);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... aurl) {
		// "ok" marks success; onPostExecute turns null into onDownloadFailed.
		return downLoad(true) ? "ok" : null;

	}

	@Override
	protected void onProgressUpdate(String... progress) {
		Tool.sendMessage(handler, "onProgressUpdate", progress);
	}

	@Override
	protected void onPostExecute(String unused) {
		if (unused != null) {
			Tool.sendMessage(handler, "onPostExecute");
		} else {
			Tool.sendMessage(handler, "onDownloadFailed");
		}
	}

	/**
	 * Connect timeout is 3 s and read timeout 5 s; a connect failure or a non-200 status returns
	 * false before any file is opened.
	 */
	public boolean downLoad(boolean isSendProgress) {
		InputStream inStream = null;
		boolean isSuc = false;
		Log.d("DownloadFileAsync", "downLoad: "+url);
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		HttpResponse response;
		try {
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			response = client.execute(request);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode != HttpStatus.SC_OK) {
			Log.e("DownloadFileAsync", "Http status: " + statusCode);
			return false;
		}
		try {
			HttpEntity httpEntity = response.getEntity();
			int lenghOfFile = (int) httpEntity.getContentLength();

			inStream = response.getEntity().getContent();

			File f = new File(path, fileName);
			FileOutputStream fos = new FileOutputStream(f);
			long total = 0;
			int len1 = 0, per = 0;
			byte[] buff = new byte[1024];
			while ((len1 = inStream.read(buff)) > 0) {
				total += len1;
				// Computed as a long so total*100 cannot overflow; 512 of 2048 bytes gives 25.
				per = (int) (total * 100 / lenghOfFile);
				if (isSendProgress) {
					// One progress value is published per read, so at most every 1024 bytes.
					publishProgress("" + per);
				}
				fos.write(buff, 0, len1);
			}
			fos.close();
			inStream.close();
			isSuc = true;
		} catch (IllegalStateException e) 
		{
			// isSuc stays false, so this path also returns false.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally{
			// Closes the input stream on every exit from the copy, including the early false
			// returns.
			if(inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSuc;
	}
}
