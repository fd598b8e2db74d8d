package com.duowan.lolbox.net;

import java.io.File;

/**
 * A text GET of the box API as the hero and player screens send it: HttpRequest with the cache
 * type (Request.CACHE_TYPE_*) and folder they choose.
 */
public class ApiRequest extends HttpRequest {

	public ApiRequest(String url) {
		super(url);
	}

	public void setCacheMode(int cacheType) {
		setCacheType(cacheType);
	}

	public void setRequestType(int cacheType) {
		setCacheType(cacheType);
	}

	public void setCacheDir(File dir) {
		setCachePath(dir);
	}

	/**
	 * The answers go to the main thread.
	 */
	public void prepare() {
		setIsCallBackInUiThread(true);
	}

	public void setCallback(IRequstListenser listener, boolean keep) {
		setRequestCallBack(listener, keep);
	}

	public void setListener(IRequstListenser listener) {
		setRequestCallBack(listener, true);
	}

	/**
	 * Enabled with a cache folder set: its answer comes first, then the network's; the cache type
	 * set otherwise is kept.
	 */
	@Override
	public void setCacheEnabled(boolean enabled) {
		if (getCacheHanlder() == null) {
			super.setCacheEnabled(enabled);
		}
	}
}
