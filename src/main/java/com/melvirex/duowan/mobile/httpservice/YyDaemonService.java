/*
 * Runs work one item at a time on a single background looper thread. start() creates the
 * HandlerThread once and then calls the subclass's doStart. request() posts each parameter as a
 * Message, and the handler hands it to onHandleRequest in arrival order. stop() quits the looper
 * and drops the handler before doStop runs.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * This is the base class for implement a daemon service, which runs in its own
 * thread and execute all request in a sequential order.
 * 
 */
public abstract class YyDaemonService {

	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			onHandleRequest(msg.obj);
		}
	}

	private volatile ServiceHandler mServiceHandler;
	protected volatile Looper mServiceLooper;

	private boolean mStart = false;

	public synchronized void start() {
		if (!mStart) {
			mStart = true;

			createServiceHandler();

			doStart();
		}
	}

	private void createServiceHandler() {
		// The thread is built only when no handler exists, so after stop() has cleared it, the
		// next start or request builds a fresh thread.
		if (mServiceHandler == null) {
			HandlerThread thread = new HandlerThread("YyDaemonService");
			thread.start();

			mServiceLooper = thread.getLooper();
			mServiceHandler = new ServiceHandler(mServiceLooper);
		}
	}

	public void request(Object param) {

		// Calling request before start() creates the thread but does not run doStart; only start()
		// does that.
		createServiceHandler();

		Message msg = mServiceHandler.obtainMessage();
		msg.obj = param;
		mServiceHandler.sendMessage(msg);
	}

	public synchronized void stop() {
		if (mStart) {
			mStart = false;

			// Looper.quit drops messages that are still pending, so requests queued before stop
			// are never handled.
			if (mServiceLooper != null)
				mServiceLooper.quit();

			mServiceHandler = null;

			doStop();
		}
	}

	protected abstract void onHandleRequest(Object param);

	protected abstract void doStart();

	protected abstract void doStop();

}
