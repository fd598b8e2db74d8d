/*
 * Builds a POST request whose body is a string set through setString, encoded with a settable
 * charset and labelled with a settable content type. Defaults are an octet stream and utf-8.
 * getPostEntity reads these fields only when called, so the setters must run before it.
 */
package com.yy.mobile.http;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class StringPostRequest<T> extends AbstractUploadRequest {

	public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
	public static final String DEFAULT_CHARSET = "utf-8";

	/**
	 * Same defaults as the file upload request.
	 */
	protected String mContentType = DEFAULT_CONTENT_TYPE;
	protected String mCharset = DEFAULT_CHARSET;
	protected String mJsonString;

	public StringPostRequest(String url, RequestParam param,
			ResponseListener successListener,
			ResponseErrorListener errorListener, ProgressListener progressListener) {
		super(url, param, successListener, errorListener, progressListener);
	}

	public StringPostRequest(String url, RequestParam param,
			ResponseListener successListener,
			ResponseErrorListener errorListener) {
		// Builds the request with no progress listener.
		this(url, param, successListener, errorListener, null);
	}

	@Override
	public HttpEntity getPostEntity() {
		StringEntity se = null;
		try {
			// The text is encoded with mCharset; mCharset
			// is also sent as the Content-Encoding header.
			se = new StringEntity(mJsonString, mCharset);
			se.setContentType(mContentType);
			se.setContentEncoding(mCharset);
		} catch (UnsupportedCharsetException e) {
			// An unsupported charset is logged and the body is null.
			HttpLog.e(e, "StringPostRequest create StringEntity error.");
		}
		return se;
	}

	public void setString(String json) {
		// Stored as given; nothing checks that it is JSON.
		mJsonString = json;
	}

	public void setContentType(String contentType) {
		mContentType = contentType;
	}

	public void setCharset(String charset) {
		mCharset = charset;
	}

}
