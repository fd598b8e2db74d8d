/*
 * Sends a request through a header-only network and delivers the response headers, not the body,
 * as its result, together with cache metadata parsed from the same response.
 */
package com.yy.mobile.http;

public class HeaderRequest<T> extends BaseRequest {

	public HeaderRequest(Cache cache,String url,
			ResponseListener successListener,
			ResponseErrorListener errorListener) {
		super(cache,url, successListener, errorListener);
		// Uses a HeaderNetwork in place of any network set by the base constructor.
		mNetwork = new HeaderNetwork();
	}

	/**
	 * 只解析headers，以headers作为返回结果
	 */
	@Override
	public void parseDataToResponse(ResponseData response) {
		HttpLog.v(getClass().getName() + " parse network response");
		mResponse = Response.success(response.headers,
				HttpHeaderParser.parseCacheHeaders(response, mCacheController, this));
	}

}
