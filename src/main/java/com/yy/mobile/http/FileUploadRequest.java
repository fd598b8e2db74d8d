/*
 * Builds an upload request whose POST body is a byte range of a local file, sent as a
 * progress-reporting stream entity. The constructor sets the range end to the file length, so by
 * default the whole file from offset zero is sent. setStart and setEnd narrow the range, and the
 * content type and charset setters fill the entity headers; all of them must run before
 * getPostEntity reads the fields.
 */
package com.yy.mobile.http;

import com.yy.mobile.http.form.RandomProgressStreamEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class FileUploadRequest<T> extends AbstractUploadRequest {

	public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
	public static final String DEFAULT_CHARSET = "utf-8";

	protected File mFile;
	protected String mContentType = DEFAULT_CONTENT_TYPE;
	protected String mCharset = DEFAULT_CHARSET;

	protected long mStart;

	protected long mEnd;

	public FileUploadRequest(String url, RequestParam param,
			ResponseListener<T> successListener,
			ResponseErrorListener errorListener, ProgressListener progressListener, File file) {
		super(url, param, successListener, errorListener, progressListener);
		mFile = file;
		if (mFile != null) {
			// With a null file, mEnd stays 0.
			mEnd = mFile.length();
		}
	}
	
	public FileUploadRequest(String url, RequestParam param,
			ResponseListener<T> successListener,
			ResponseErrorListener errorListener, File file) {
		this(url, param, successListener, errorListener,null, file);
	}


	@Override
	public HttpEntity getPostEntity() {
		RandomProgressStreamEntity en = null;
		try {
			FileInputStream fis = new FileInputStream(mFile);
			// Hands this request, the file and both range bounds to the entity.
			en = new RandomProgressStreamEntity(fis, this,
					mFile, mStart, mEnd);
			en.setContentType(mContentType);
			en.setContentEncoding(mCharset);
		} catch (Exception e) {
			HttpLog.e(e, "FilePostRequest getPostEntity error.");
			// Any failure opening the file or building the entity yields a null body.
			return null;
		} finally {
			if (en != null) {
				try {
					en.consumeContent();
				} catch (IOException e) {
					HttpLog.e(e,
							"FilePostRequest consumeContent error.");
				}
			}
		}
		return en;
	}
	
	public void setContentType(String contentType) {
		mContentType = contentType;
	}

	public void setCharset(String charset) {
		mCharset = charset;
	}

	public void setStart(long s) {
		mStart = s;
	}

	public void setEnd(long e) {
		// Call setStart first, since this compares against mStart: an end before the start is
		// raised to the start. Example: with mStart 100, setEnd(40) stores 100.
		if (e < mStart) {
			e = mStart;
		}

		// A zero end then means the whole file. Example: with mStart 0, setEnd(0) stores the file
		// length.
		if (e == 0 && mFile != null) {
			e = mFile.length();
		}

		mEnd = e;
	}
}
