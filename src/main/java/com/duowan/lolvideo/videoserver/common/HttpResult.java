package com.duowan.lolvideo.videoserver.common;

/**
 * The status code and body of one HTTP request (HttpUtils.getHttpResult); both stay unset when
 * the request failed.
 */
public class HttpResult {

	private int statusCode;
	private String content;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** An answer of 200 with a body. */
	public boolean isValidate() {
		return statusCode == 200 && content != null && content.length() > 0;
	}
}
