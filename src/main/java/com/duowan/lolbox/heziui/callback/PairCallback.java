package com.duowan.lolbox.heziui.callback;

/** A result of two values; code 0 is success. */
public interface PairCallback<A, B> {
	void onResult(int code, A first, B second);
}
