/*
 * Wraps an OkHttp response body so that every read through its source reports a running byte count
 * to a ProgressListener. The listener learns the length when the wrapper is constructed, then gets
 * update after each read, with done true once the underlying source returns -1.
 */
package com.duowan.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that tells its listener how many bytes were read from it, and when it ended.
 */
public class ProgressResponseBody extends ResponseBody {

	public interface ProgressListener {
		/** The body's length, or -1 where the server did not say. */
		void onPreExecute(long contentLength);

		void update(long totalBytes, boolean done);

		void onError(Exception e);
	}

	private final ResponseBody responseBody;
	private final ProgressListener progressListener;
	private BufferedSource bufferedSource;

	public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
		this.responseBody = responseBody;
		this.progressListener = progressListener;
		// Fires during construction, so the listener hears the length, or -1 when unknown, before
		// any byte is read.
		progressListener.onPreExecute(contentLength());
	}

	@Override
	public MediaType contentType() {
		return responseBody.contentType();
	}

	@Override
	public long contentLength() {
		return responseBody.contentLength();
	}

	@Override
	public BufferedSource source() {
		// Built once and cached, so the running count lives in one ForwardingSource however often
		// source() is called.
		if (bufferedSource == null) {
			bufferedSource = Okio.buffer(source(responseBody.source()));
		}
		return bufferedSource;
	}

	private Source source(Source source) {
		return new ForwardingSource(source) {
			long totalBytes = 0L;

			@Override
			public long read(Buffer sink, long byteCount) throws IOException {
				long bytesRead = super.read(sink, byteCount);
				// The -1 end marker adds nothing: reads returning 8192, 2000 and -1 report 8192,
				// 10192 and 10192, the last one with done true.
				totalBytes += bytesRead != -1 ? bytesRead : 0;
				progressListener.update(totalBytes, bytesRead == -1);
				return bytesRead;
			}
		};
	}
}
