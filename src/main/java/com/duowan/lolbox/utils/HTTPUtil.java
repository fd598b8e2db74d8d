/*
 * Sends blocking GET and form-encoded POST requests through HttpURLConnection and returns the body
 * decoded as UTF-8. Both paths end in read, which turns any status other than 200 into an
 * IOException. visitURL turns that exception into null, while post passes it on to the caller.
 */
package com.duowan.lolbox.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Plain HTTP calls that return the response text (off the main thread). */
public class HTTPUtil {

	/**
	 * Milliseconds, used for both the connect and the read timeout: 15 seconds each.
	 */
	private static final int TIMEOUT = 15000;

	/** The body of a GET of url, or null when it fails. */
	public String visitURL(String url) {
		try {
			return read((HttpURLConnection) new URL(url).openConnection());
		} catch (IOException e) {
			return null;
		}
	}

	/** POSTs the params form-encoded (UTF-8) with the given headers (may be null); the body. */
	public static String post(String url, Map<String, String> params, Map<String, String> headers)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Keys and values are URL-encoded as UTF-8, so a space becomes '+'. A null value
				// is sent as empty, so {a=null, b="x y"} gives a=&b=x+y.
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
		}
		// Getting the output stream opens the connection, so the method, headers and timeouts must
		// all be set before this line.
		OutputStream out = conn.getOutputStream();
		try {
			out.write(form.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return read(conn);
	}

	private static String read(HttpURLConnection conn) throws IOException {
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// Only 200 counts as success; other 2xx codes such as 201 also end in an IOException.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			// The whole body is buffered before decoding, so a multi-byte UTF-8 character split
			// across two 4096-byte reads still decodes correctly.
			return body.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
