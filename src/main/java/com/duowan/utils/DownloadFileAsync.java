/*
 * Downloads one URL into the file fileName under path. Callers can run downLoad directly, or run
 * the task, whose background step calls downLoad with progress reporting on. Progress is published
 * as a percentage string, and both progress and completion are passed to the optional Handler
 * through Tool.sendMessage. downLoad returns false when the request throws, the status is not 200,
 * or reading or writing throws. It returns true once the whole body has been written and both
 * streams are closed.
 */
package com.duowan.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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

	public DownloadFileAsync(String url, String path, String fileName) {
		// Without a handler, the download still runs and only the handler argument passed to
		// Tool.sendMessage is null.
		this(url, path, fileName, null);
	}

	public DownloadFileAsync(String url, String path, String fileName,
			Handler handler) {
		this.url = url;
		this.path = path;
		this.fileName = fileName;
		this.handler = handler;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String doInBackground(String... arg0) {

		downLoad(true);

		// The boolean from downLoad is dropped, so onPostExecute gets null and its message carries
		// no success flag.
		return null;
	}

	protected void onProgressUpdate(String... progress) {

		Tool.sendMessage(handler, "onProgressUpdate", progress);
	}

	protected void onPostExecute(String filePath) {

		Tool.sendMessage(handler, "onPostExecute");

	}

	public boolean downLoad(boolean isReportProgress) {
		Log.d("DownloadFileAsync", "downLoad: " + url);
		HttpClient client = new DefaultHttpClient();
		HttpGet httpRequest = new HttpGet(url);
		HttpResponse response = null;
		try {
			// The connect timeout is 3 s and the read timeout is 5 s, both in milliseconds. Any
			// exception from execute, timeouts included, makes downLoad return false.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			response = client.execute(httpRequest);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		int nStatus = response.getStatusLine().getStatusCode();
		if (nStatus != HttpStatus.SC_OK) {
			Log.e("DownloadFileAsync", "Http status: " + nStatus);
			return false;
		}
		
		InputStream in = null;
		try {
			int length = (int) response.getEntity().getContentLength();

			in = response.getEntity().getContent();
			File file = new File(path, fileName);
			FileOutputStream fileOutputStream = new FileOutputStream(file);

			byte[] b = new byte[1024];
			long total = 0;
			int charb = -1;
			int percent = 0;
			// The loop ends when read returns 0 or -1.
			while ((charb = in.read(b)) > 0) {
				total += charb;
				// For example, after 512 of 2048 bytes percent is 512*100/2048 = 25. Because total
				// is a long, the product is computed as a long before dividing.
				percent = (int) (total * 100 / length);
				if (isReportProgress) {
					publishProgress(percent + "");
				}

				fileOutputStream.write(b, 0, charb);
			}
			fileOutputStream.close();
			in.close();
			return true;

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This runs on every path; after a success the stream was already closed above.
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}
}
