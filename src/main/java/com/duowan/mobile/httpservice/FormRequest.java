/*
 * Builds a multipart body from typed form entries and posts it over HttpURLConnection. send() runs
 * the attempts on a cached pool thread and reports once at the end. post() makes one synchronous
 * attempt and records its outcome in the result object it is given. The retry loop in send()
 * depends on post() setting result.result on every attempt.
 */
package com.duowan.mobile.httpservice;

import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.utils.ThreadPoolFactory;
import com.melvirex.duowan.mobile.httpservice.HttpMultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

/**
 * A multipart form posted to the url on a pool thread, tried again up to retryCount times while
 * it fails; the FormSubmitResult is posted as event 3 under FormSubmitEvent, with the proxy list
 * given as its data.
 */
public class FormRequest {
	private final String mUrl;
	private final List<YyHttpRequestWrapper$FormEntry> mEntries;
	private final List<String> mProxyList;
	private final YyHttpRequestWrapper$YyHttpRequestPriority mPriority;
	private final int mRetryCount;

	public FormRequest(String url, List<YyHttpRequestWrapper$FormEntry> entries, List<String> proxyList,
			YyHttpRequestWrapper$YyHttpRequestPriority priority, int retryCount) {
		mUrl = url;
		mEntries = entries;
		mProxyList = proxyList;
		mPriority = priority;
		mRetryCount = retryCount;
	}

	public void send() {
		ThreadPoolFactory.getCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// With a priority value of 0 this gives NORM_PRIORITY - 2 = 3. The sum must stay
				// within 1 to 10, or setPriority throws.
				Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 2 + mPriority.getValue());
				FormSubmitResult result = new FormSubmitResult();
				result.data = mProxyList;
				// The loop runs only while the last attempt failed. A retryCount of 2 allows up to
				// three posts (i = 0, 1, 2), and result.retryCount ends as the index of the last
				// attempt.
				for (int i = 0; i <= mRetryCount && result.result != HttpResultBase$Result.Success; i++) {
					result.retryCount = i;
					result.content = post(mUrl, mEntries, result);
				}
				// This is posted once after the loop, whether or not the last attempt succeeded.
				EventBus.post(FormSubmitEvent.class, 3, result);
			}
		});
	}

	/**
	 * Posts the entries to the url at once and returns the server's reply text (null when none
	 * came); the result tells whether it was taken.
	 */
	public static String post(String url, List<YyHttpRequestWrapper$FormEntry> entries, HttpResultBase result) {
		HttpMultipartEntity form = new HttpMultipartEntity(Charset.forName("UTF-8"));
		for (YyHttpRequestWrapper$FormEntry entry : entries) {
			switch (entry.type) {
			case File:
				form.addFileParts(entry.name, entry.value);
				break;
			case ZipData:
				form.addZipData(entry.name, entry.value);
				break;
			case ZipFile:
				form.addZipFile(entry.name, entry.value);
				break;
			case FileBlock:
				form.addFileBlock(entry.name, entry.value, entry.offset, entry.length,
						entry.length > 0 ? entry.offset / entry.length : 0);
				break;
			case FileData:
				form.addFileData(entry.name, entry.value);
				break;
			default:
				form.addStringPart(entry.name, entry.value);
				break;
			}
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", form.getContentType().getValue());
			OutputStream out = connection.getOutputStream();
			form.writeTo(out);
			out.close();
			int code = connection.getResponseCode();
			// Replies of 400 and up are read from the error stream, which may be null, so the read
			// loop checks for null.
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			// Only a 2xx code counts as success, so a 3xx reply is read but marked as a server
			// failure.
			result.result = code / 100 == 2 ? HttpResultBase$Result.Success : HttpResultBase$Result.Fail_Server;
			return reply.toString("UTF-8");
		} catch (Exception e) {
			// A failed attempt keeps its exception and returns null as content, which the next
			// attempt overwrites.
			result.exception = e;
			result.message = e.toString();
			result.result = HttpResultBase$Result.Fail_Exception;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}
}
