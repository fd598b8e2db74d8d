package com.duowan.lolbox.heziui.callback;

/** Callback shapes of the micro video screens. */
public class BoxCallbacks {

	public interface ResultCallback<A, B, C> {
		void onResult(A a, B b, C c);
	}
}
