/*
 * Fetches one url with OkHttp on the calling thread and streams the body into the destination
 * file. A network interceptor wraps each response body in ProgressResponseBody, so the listener
 * hears the length and then the running byte count while the body is copied. Any IOException,
 * including a failed HTTP status turned into one, goes to the listener's onError instead of being
 * thrown.
 */
package com.duowan.okhttp;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads a url into a file, telling the listener the progress (ProgressResponseBody); a failed
 * download reaches the listener's onError.
 */
public class ProgressDownloader {

	private final String url;
	private final File destination;
	private final ProgressResponseBody.ProgressListener progressListener;
	private final OkHttpClient client;

	public ProgressDownloader(String url, File destination, final ProgressResponseBody.ProgressListener progressListener) {
		this.url = url;
		this.destination = destination;
		this.progressListener = progressListener;
		// Each downloader builds its own client with 30-second connect and read timeouts.
		client = new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.addNetworkInterceptor(new Interceptor() {
					// Wrapping happens as the response arrives, so onPreExecute fires even for a
					// response that download then rejects for its status.
					@Override
					public Response intercept(Chain chain) throws IOException {
						Response original = chain.proceed(chain.request());
						return original.newBuilder()
								.body(new ProgressResponseBody(original.body(), progressListener))
								.build();
					}
				})
				.build();
	}

	/** Runs the download on the calling thread. */
	public void download() {
		Response response = null;
		try {
			response = client.newCall(new Request.Builder().url(url).build()).execute();
			if (!response.isSuccessful()) {
				// Turning a bad status into an IOException routes it to onError through the same
				// catch.
				throw new IOException("HTTP " + response.code() + " for " + url);
			}
			// Okio.sink over a File opens it for writing from the start, replacing any earlier
			// contents.
			BufferedSink sink = Okio.buffer(Okio.sink(destination));
			try {
				sink.writeAll(response.body().source());
			} finally {
				sink.close();
			}
		} catch (IOException e) {
			progressListener.onError(e);
		} finally {
			// Closing the response releases its connection whether the copy succeeded or failed.
			if (response != null) {
				response.close();
			}
		}
	}
}
