package com.duowan.lolbox.heziui.callback;

/** A result with where it came from; code 0 is success. */
public interface DataCallback<T> {
	void onResult(DataFrom from, int code, T result);
}
