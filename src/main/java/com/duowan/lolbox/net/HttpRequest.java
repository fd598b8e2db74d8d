package com.duowan.lolbox.net;

import android.os.Handler;

import com.duowan.lolbox.LolBoxApplication;

/**
 * A text GET as the older list screens send it: a StringRequest with the number of items the
 * screen wants (read back by its listener), the thread its answers go to, and the app's file
 * cache answering first when enabled.
 */
public class HttpRequest extends StringRequest {

	private int count;

	public HttpRequest(String url) {
		super(url);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * A handler given: the answers go to the main thread, as the screens' handlers are; none: they
	 * stay on the request's thread.
	 */
	public void setHandler(Handler handler) {
		setIsCallBackInUiThread(handler != null);
	}

	/**
	 * Enabled: the cached answer comes first, then the network's.
	 */
	public void setCacheEnabled(boolean enabled) {
		if (enabled) {
			setCachePath(LolBoxApplication.getInstance().getDataCache());
			setCacheType(CACHE_TYPE_DOUBLE_RESULT);
		} else {
			setCacheType(CACHE_TYPE_ONLY_NET);
		}
	}

	public void setListener(IRequstListenser listener, boolean keep) {
		setRequestCallBack(listener, keep);
	}

	public void execute() {
		postItSelf();
	}
}
