package com.duowan.lolbox.heziui.callback;

/** A result; code 0 is success, and the result may be null otherwise. */
public interface ResultCallback<T> {
	void onResult(int code, T result);
}
