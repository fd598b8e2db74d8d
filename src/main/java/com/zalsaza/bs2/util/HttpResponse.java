/*
 * Parses one response from the stream in readResponse, which must run before the getters; until
 * then the code is 0 and the body empty.
 */
package com.zalsaza.bs2.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP response read from a socket: status code, headers (names kept in lower case) and body. The
 * body is read up to Content-Length, or to the end of the stream when there is none.
 */
public class HttpResponse {
	private int rspCode;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private byte[] rspData = new byte[0];

	public void readResponse(InputStream in) throws IOException {
		String statusLine = readLine(in);
		if (statusLine == null) {
			throw new IOException("no response");
		}
		String[] parts = statusLine.split(" ");
		// From "HTTP/1.1 206 Partial Content" the second part gives 206; a one-part line leaves 0,
		// and non-numeric text throws.
		rspCode = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
		String line;
		// Headers end at the first empty line or the stream's end; lines with no colon after their
		// first character are dropped, and a repeated name keeps its last value.
		while ((line = readLine(in)) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String length = headers.get("content-length");
		long remaining = length != null ? Long.parseLong(length) : Long.MAX_VALUE;
		byte[] buf = new byte[8192];
		while (remaining > 0) {
			// Each read asks for at most what is left, so Content-Length 10000 reads 8192 then
			// 1808 and stops without waiting.
			int n = in.read(buf, 0, (int) Math.min(buf.length, remaining));
			if (n < 0) {
				break;
			}
			body.write(buf, 0, n);
			remaining -= n;
		}
		rspData = body.toByteArray();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') {
				break;
			}
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		// Null only for an end of stream with nothing read; a last line without newline is still
		// returned.
		return c == -1 && sb.length() == 0 ? null : sb.toString();
	}

	public int getRspCode() {
		return rspCode;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getHeader(String name) {
		return headers.get(name.toLowerCase());
	}

	public byte[] getRspData() {
		return rspData;
	}

	public String getRspDataString() {
		try {
			return new String(rspData, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return new String(rspData);
		}
	}
}
