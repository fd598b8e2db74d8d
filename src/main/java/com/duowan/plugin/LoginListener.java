/*
 * Callback the host app supplies so that OpenLoginReceiver can start a login with the given
 * context.
 */
package com.duowan.plugin;

import android.content.Context;

public interface LoginListener {
	public abstract void login(Context context);
}
