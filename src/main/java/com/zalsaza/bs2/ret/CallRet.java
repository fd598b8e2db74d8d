package com.zalsaza.bs2.ret;

import com.zalsaza.bs2.util.HttpResponse;

/**
 * Reply of one storage call: the HTTP status code and the response it came with.
 */
public class CallRet {
	protected HttpResponse httpResponse;
	private int code;

	public CallRet() {
	}

	public CallRet(HttpResponse httpResponse) {
		setHttpResponse(httpResponse);
	}

	public void setHttpResponse(HttpResponse httpResponse) {
		this.httpResponse = httpResponse;
		code = httpResponse != null ? httpResponse.getRspCode() : 0;
	}

	public HttpResponse getHttpResponse() {
		return httpResponse;
	}

	public int getCode() {
		return code;
	}
}
