/*
 * Every overload wraps its callback's onResponse in a Runnable and queues it through
 * post(Runnable) on one Handler tied to the main looper. The callback therefore runs later on the
 * UI thread, even when post is called from the UI thread itself. The arguments are captured when
 * post is called; an object argument stays the same reference, so changes made to it before the
 * task runs show in the callback. Tasks run one at a time, in the order they reach the queue.
 */
package com.duowan.lolbox.heziui.callback;

import android.os.Handler;
import android.os.Looper;

import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestCallback;
import com.duowan.lolbox.net.ResponseCode;

import java.util.Set;

/**
 * Hands a result to its callback on the main (UI) thread, whatever thread produced it; a null
 * callback is skipped.
 */
public class CallbackInUI {

	/**
	 * Created once, with the main looper given explicitly, so posting from any thread lands on the
	 * UI thread. A Handler made without a looper would bind to the creating thread instead.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * The task is only queued and never run inline; this returns before the task starts.
	 */
	public static void post(Runnable task) {
		sHandler.post(task);
	}

	public static void post(final DBSetCallback callback, final int affectCount) {
		// The null check is done before queuing, so a missing callback puts nothing on the main
		// queue.
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(affectCount);
				}
			});
		}
	}

	public static void post(final DBAddCallback callback, final long lastInsertId) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(lastInsertId);
				}
			});
		}
	}

	public static <T> void post(final DBGetCallback<T> callback, final T data) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(data);
				}
			});
		}
	}

	public static void post(final UISimpleCallback callback, final int code) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(code);
				}
			});
		}
	}

	/**
	 * The UI overloads carry a code and up to four values. The MUI overloads below put the
	 * answer's DataFrom before the code.
	 */
	public static <T> void post(final UICallback<T> callback, final int code, final T result) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(code, result);
				}
			});
		}
	}

	public static <T1, T2> void post(final UICallback2<T1, T2> callback, final int code, final T1 param1,
			final T2 param2) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(code, param1, param2);
				}
			});
		}
	}

	public static <T1, T2, T3> void post(final UICallback3<T1, T2, T3> callback, final int code,
			final T1 param1, final T2 param2, final T3 param3) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(code, param1, param2, param3);
				}
			});
		}
	}

	public static <T1, T2, T3, T4> void post(final UICallback4<T1, T2, T3, T4> callback, final int code,
			final T1 param1, final T2 param2, final T3 param3, final T4 param4) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(code, param1, param2, param3, param4);
				}
			});
		}
	}

	public static void post(final MUISimpleCallback callback, final DataFrom from, final int code) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(from, code);
				}
			});
		}
	}

	public static <T> void post(final MUICallback<T> callback, final DataFrom from, final int code,
			final T result) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(from, code, result);
				}
			});
		}
	}

	public static <T1, T2> void post(final MUICallback2<T1, T2> callback, final DataFrom from, final int code,
			final T1 param1, final T2 param2) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(from, code, param1, param2);
				}
			});
		}
	}

	public static <T1, T2, T3> void post(final MUICallback3<T1, T2, T3> callback, final DataFrom from,
			final int code, final T1 param1, final T2 param2, final T3 param3) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(from, code, param1, param2, param3);
				}
			});
		}
	}

	public static <T1, T2, T3, T4> void post(final MUICallback4<T1, T2, T3, T4> callback, final DataFrom from,
			final int code, final T1 param1, final T2 param2, final T3 param3, final T4 param4) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(from, code, param1, param2, param3, param4);
				}
			});
		}
	}

	public static <T> void post(final RequestCallback<T> callback, final ResponseCode responseCode,
			final T result, final boolean fromCache) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(responseCode, result, fromCache);
				}
			});
		}
	}

	/**
	 * The wrappers set is handed on as the same reference, so the callback sees the set as it
	 * stands when the task runs.
	 */
	public static void post(final ProtocolWrapperCallback callback, final ResponseCode responseCode,
			final DataFrom dataFrom, final Set<ProtocolWrapper<?>> wrappers) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(responseCode, dataFrom, wrappers);
				}
			});
		}
	}
}
