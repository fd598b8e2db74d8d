package com.duowan.yb.plugin;

import android.content.Context;

/**
 * Hook OpenLoginReceiver calls, with its context, on an open-login broadcast.
 */
public interface LoginListener {
	void login(Context context);

}
