package com.zalsaza.bs2.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request line and headers of one HTTP/1.1 request; toString gives the text sent on the socket.
 */
public class HttpHeader {
	private String method = "GET";
	private String cmdline = "/";
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void clear() {
		method = "GET";
		cmdline = "/";
		headers.clear();
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setUri(String uri) {
		setCmdline(uri);
	}

	public void setCmdline(String cmdline) {
		this.cmdline = cmdline.startsWith("/") ? cmdline : "/" + cmdline;
	}

	/**
	 * A header added again under the same name replaces the earlier value.
	 */
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(method).append(' ').append(cmdline).append(" HTTP/1.1\r\n");
		for (Map.Entry<String, String> e : headers.entrySet()) {
			sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
		}
		sb.append("\r\n");
		return sb.toString();
	}
}
