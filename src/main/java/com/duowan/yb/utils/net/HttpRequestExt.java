/*
 * Sends a GET or POST built from the base request's URL and parameters, possibly answering from a
 * cache instead, then runs the HTTP call on an AsyncTask and hands the body text to handleResponse
 * on the main thread. get and post record a request type so retryRequest can replay the same
 * method. Headers given to setHeader are stored and applied after the defaults. execute checks
 * network availability and may show a loading indicator before starting the background call.
 */
package com.duowan.yb.utils.net;

import android.os.AsyncTask;

import com.duowan.yb.plugin.R;
import com.duowan.yb.utils.GlobalData;
import com.duowan.yb.utils.MD5;
import com.duowan.yb.utils.NetworkUtils;
import com.duowan.yb.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

public class HttpRequestExt extends AbstRequest {

	public HttpResponse mHttpResponse;
	HttpUriRequest mHttpRequest = null;

	private AsyncTask mAsyncTask;

	/**
	 * Insertion order is kept when the headers are applied, and setting the same name twice keeps
	 * only the last value.
	 */
	private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

	public HttpRequestExt(Object source) {
		super(source);
	}

	@Override
	public void get(AbsResponseListener listener) {
		try {
			// Type 0 marks a GET so retryRequest calls get again.
			mRequestType = 0;
			setListener(listener);
			// 检查缓存是否存在
			if (!getCache(mListener)) {
				String parameter = getParam();
				String urlStr = mUrl.toString();
				StringBuilder urls = new StringBuilder(128);
				urls.append(urlStr);
				// The "?" is always added, so base "a/b" with parameters "x=1" gives "a/b?x=1",
				// and empty parameters give "a/b?".
				urls.append("?").append(parameter);
				mHttpRequest = new HttpGet(urls.toString());
				mHttpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; chartset=UTF-8");
				mHttpRequest.setHeader("User-Agent", "android");
				// Runs after the defaults, so a custom Content-Type or User-Agent replaces them,
				// because setHeader overwrites a header of the same name.
				applyHeaders();
				SystemUtils.d("DuowanNetwork", "get url=" + urls.toString());
				execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void post(AbsResponseListener listener) {
		try {
			// Type 1 marks a POST for retryRequest.
			mRequestType = 1;
			setListener(listener);
			String urls = mUrl.toString();
			mHttpRequest = new HttpPost(urls);
			mHttpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; chartset=UTF-8");
			mHttpRequest.setHeader("User-Agent", "android");
			applyHeaders();

			// 检查缓存是否存在
			if (!isPostContent) {
				postContent = getParam();
				if (getCache(mListener)) {
					return;
				}
			}

			/** 生成签名 **/
			if (mNeedSign) {
				// The MD5 input is the app id followed by the body as it is before "&sign=" is
				// appended, so the signature covers every earlier parameter.
				postContent += "&sign=" + MD5.toMd5(GlobalData.getAppId() + postContent);
			}
			SystemUtils.d("DuowanNetwork", "post url:" + urls);
			SystemUtils.d("DuowanNetwork", "param:" + postContent);

			byte[] entitys = null;
			try {
				entitys = postContent.getBytes("UTF-8");
				ByteArrayOutputStream bb = new ByteArrayOutputStream(1024);
				bb.write(entitys);
				entitys = bb.toByteArray();
				bb.close();
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
			ByteArrayEntity ee = new ByteArrayEntity(entitys);
			((HttpPost) mHttpRequest).setEntity(ee);
			execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	private void applyHeaders() {
		for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
			mHttpRequest.setHeader(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public void multipartPost(AbsResponseListener listener) {
		setListener(listener);
	}

	@Override
	public void abort() {
		// AsyncTask.cancel(false) does not interrupt the running thread, but once cancelled,
		// onPostExecute is not called.
		if (mHttpRequest != null)
			mHttpRequest.abort();
		if (mAsyncTask != null)
			SystemUtils.d("cancelTask:" + mAsyncTask.cancel(false));
	}

	protected void execute() {
		if (!NetworkUtils.isAvailable()) {
			// Network loss is reported only when no cached result exists; a true return from
			// onNetBreak means the listener handled it.
			if (mListener != null && mResultCache == null) {
				if (!mListener.onNetBreak(mRequestId, this)) {
					String errorMessage = GlobalData.app.getString(R.string.duowan_sdk_string_network_broken);
					mListener.onError(mRequestId, 0, errorMessage, null);
				}
			}
			return;
		}
		// The loading indicator is shown only when nothing was served from the cache.
		if (mNeedLoading && mResultCache == null) {
			getLoadingListener().showLoading(this);
		}

		final HttpClient client;
		try {
			client = Utility.getNewHttpClient(GlobalData.app, mSocketTimeout, mConnectTimeout);
		} catch (Exception e) {
			mListener.onError(mRequestId, 0, e.getMessage(), null);
			e.printStackTrace();
			return;
		}

		mAsyncTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String response = null;
				try {
					// Runs on a worker thread and stores the response, status code and any
					// exception in fields of this request.
					mHttpResponse = client.execute(mHttpRequest);
					StatusLine status = mHttpResponse.getStatusLine();
					statusCode = status.getStatusCode();

					// Only status 200 reads the body; any other status leaves response null.
					if (statusCode == HttpStatus.SC_OK) {
						InputStream inputStream = mHttpResponse.getEntity().getContent();
						StringBuffer stringBuffer = new StringBuffer();

						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
						String noteNm = new String("");
						// readLine drops line breaks, so a multi-line body is joined with no
						// separators.
						while ((noteNm = bufferedReader.readLine()) != null) {
							stringBuffer.append(noteNm);
						}
						response = stringBuffer.toString();

					} else {
						SystemUtils.d("DuowanNetwork", "http status=" + statusCode);
					}

				} catch (Exception e) {
					mException = e;
					e.printStackTrace();
				}

				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the main thread; result is null after a non-200 status or an exception.
				handleResponse(result);
			}

		};
		mAsyncTask.execute();
	}

	@Override
	public void retryRequest() {
		// Other type values do nothing.
		if (mRequestType == 0) {
			get(mListener);
		} else if (mRequestType == 1) {
			post(mListener);
		}

	}
}
