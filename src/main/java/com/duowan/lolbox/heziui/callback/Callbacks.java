package com.duowan.lolbox.heziui.callback;

/** Small callback shapes shared by the recording and video-editing screens. */
public class Callbacks {

	public interface Function<P, R> {
		R invoke(P p);
	}

	/** A Function that hands back a loaded result. */
	public interface ResultCallback<P, R> extends Function<P, R> {
	}

	public interface ActionCallback<R> {
		R invoke();
	}

	public interface BiCallback<A, B> {
		void onResult(A a, B b);
	}
}
