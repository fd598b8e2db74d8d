/*
 * Sends an AbstRequest over Apache HttpClient. get and post build an HttpGet or HttpPost with
 * fixed and caller headers and may answer from cache, then execute runs the call in an AsyncTask.
 * The background step stores the status and reads a 200 body into one string; onPostExecute hands
 * it to handleResponse on the UI thread. mHttpRequest and mAsyncTask keep the in-flight call so
 * abort and retryRequest can act on it.
 */
package com.duowan.utils.net;

import android.os.AsyncTask;

import com.duowan.utils.GlobalData;
import com.duowan.utils.MD5;
import com.duowan.utils.NetworkUtils;
import com.duowan.utils.SystemUtils;
import com.duowan.yb.plugin.R;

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
	 * Insertion-ordered, and applied after the fixed headers, so a caller's Content-Type or
	 * User-Agent replaces the defaults.
	 */
	private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

	public HttpRequestExt(Object url) {
		super(url);
	}

	@Override
	public void get(AbsResponseListener listener) {
		try {
			mRequestType = TYPE_GET;
			setListener(listener);
			// The cache is checked before getParam, so on the first call the memoised key excludes
			// the default parameters.
			if (getCache(mListener)) {
				return;
			}
			String param = getParam();
			String strUrl = mUrl.toString();
			strUrl = strUrl + "?" + param;
			mHttpRequest = new HttpGet(strUrl);
			mHttpRequest.setHeader("Content-Type",
					"application/x-www-form-urlencoded; chartset=UTF-8");
			mHttpRequest.setHeader("User-Agent", "android");
			applyHeaders();
			SystemUtils.d(AbstRequest.TAG, "get url=" + mUrl.toString());
			execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void post(AbsResponseListener listener) {
		try {
			mRequestType = TYPE_POST;
			setListener(listener);
			String strUrl = mUrl.toString();
			mHttpRequest = new HttpPost(strUrl);
			mHttpRequest.setHeader("Content-Type",
					"application/x-www-form-urlencoded; chartset=UTF-8");
			mHttpRequest.setHeader("User-Agent", "android");
			applyHeaders();

			// Only form bodies are looked up in cache; a raw body from setPostContent always goes
			// to the network.
			if (!isPostContent) {
				postContent = getParam();
				if (getCache(mListener)) {
					return;
				}
			}
			// The sign is MD5 of the app id followed by the whole body, appended last: "a=1"
			// becomes "a=1&sign=" + md5(appId + "a=1").
			if (mNeedSign) {
				postContent += "&sign="
						+ MD5.toMd5(GlobalData.getAppId() + postContent);
			}
			SystemUtils.d(AbstRequest.TAG, "post url:" + strUrl);
			byte[] postEnt = null;
			try {
				postEnt = postContent.getBytes("UTF-8");
				ByteArrayOutputStream writerstr = new ByteArrayOutputStream(
						1024);
				writerstr.write(postEnt);
				postEnt = writerstr.toByteArray();
				writerstr.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ByteArrayEntity m_entity = new ByteArrayEntity(postEnt);
			((HttpPost) mHttpRequest).setEntity(m_entity);
			execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setHeader(String key, String value) {
		mHeaders.put(key, value);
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

	/**
	 * Aborts the socket and cancels the task without interrupting it; a cancelled AsyncTask does
	 * not call onPostExecute.
	 */
	@Override
	public void abort() {
		if (mHttpRequest != null) {
			mHttpRequest.abort();
		}
		if (mAsyncTask != null) {
			SystemUtils.d("cancelTask:" + mAsyncTask.cancel(false));
		}
	}

	/**
	 * With no network, the listener's onNetBreak may handle it; if it returns false and no cached
	 * result was shown, onError gets the network-broken text. The dialog is also skipped once a
	 * cached result has been shown.
	 */
	protected void execute() {
		if (!NetworkUtils.isAvailable()) {
			if (mListener != null && mResultCache == null
					&& !mListener.onNetBreak(mRequestId, this)) {
				String errorMsg = GlobalData.app
						.getString(R.string.duowan_sdk_string_network_broken);
				mListener.onError(mRequestId, 0, errorMsg, null);
			}
			return;
		}
		if (mNeedLoading && mResultCache == null) {
			getLoadingListener().showLoading(this);
		}

		// 获取新的HttpClient
		final HttpClient newHttpClient;
		try {
			newHttpClient = Utility.getNewHttpClient(GlobalData.app,
					mSocketTimeout, mConnectTimeout);
		} catch (Exception e) {
			mListener.onError(mRequestId, 0, e.getMessage(), null);
			e.printStackTrace();
			return;
		}
		mAsyncTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... pParam) {
				String strRet = null;
				try {
					// Runs off the UI thread; it writes mHttpResponse, statusCode and mException,
					// which handleResponse reads after onPostExecute.
					mHttpResponse = newHttpClient.execute(mHttpRequest);

					StatusLine status = mHttpResponse.getStatusLine();
					statusCode = status.getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						InputStream resultis = mHttpResponse.getEntity()
								.getContent();
						StringBuffer sb = new StringBuffer();
						BufferedReader in = new BufferedReader(
								new InputStreamReader(resultis));
						String temp = new String("");
						// readLine drops line breaks, so a multi-line body becomes one line,
						// matching getCache reading only the first line.
						while ((temp = in.readLine()) != null) {
							sb.append(temp);
						}
						strRet = sb.toString();
					} else {
						SystemUtils.d(AbstRequest.TAG, "http status="
								+ statusCode);
					}

				} catch (Exception e) {
					mException = e;
					e.printStackTrace();
				}
				return strRet;
			}

			@Override
			protected void onPostExecute(String pResult) {
				handleResponse(pResult);
			}
		}.execute();
	}

	/**
	 * Repeats the last kind of call with the same listener; parameters, cache key and headers from
	 * the earlier attempt are still in place.
	 */
	@Override
	public void retryRequest() {
		if (mRequestType == TYPE_GET) {
			get(mListener);
		} else if (mRequestType == TYPE_POST) {
			post(mListener);
		}
	}
}
