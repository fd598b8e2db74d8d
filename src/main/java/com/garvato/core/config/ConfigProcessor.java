/*
 * Runs two background threads. A request thread drains a blocking queue of configs and sends each
 * one's request through IEntCore. A HandlerThread reads and writes cache entries. The shared
 * mRunning flag gates sending: pause clears it, and resume sets it and wakes the request thread
 * waiting on that flag's monitor. start must run before getFromCache or saveToCache, because it
 * creates the cache handler.
 */
package com.garvato.core.config;

import android.os.Handler;
import android.os.HandlerThread;

import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.config.cache.Cache;
import com.garvato.core.config.cache.CacheController;
import com.garvato.core.config.protocol.ConfigProtocol;
import com.garvato.core.ent.IEntCore;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides threads for sending config requests and for cache get/put processing.
 */
public class ConfigProcessor {

	/** The queue of request to service. */
	protected final BlockingQueue<Config> mRequestQueue = new LinkedBlockingQueue<Config>();

	/** Request processing thread. */
	private RequestThread mRequestThread;

	private HandlerThread mCacheThread;
	private Handler mCacheHandler;

	/**
	 * Serves both as the running state and as the monitor the request thread waits on.
	 */
	private final AtomicBoolean mRunning = new AtomicBoolean(false);

	public ConfigProcessor(String processName) {
		this.mRequestThread = new RequestThread(processName, this, mRequestQueue);
		this.mCacheThread = new HandlerThread(processName + "Cache");
	}

	public void start() {
		mRunning.set(true);
		this.mRequestThread.start();
		this.mCacheThread.start();
		// HandlerThread.getLooper blocks until the thread's looper exists, so the handler is
		// usable once start returns.
		mCacheHandler = new SafeDispatchHandler(mCacheThread.getLooper());
	}

	public void stop() {
		mRunning.set(false);
		this.mRequestThread.interrupt();
		this.mCacheThread.interrupt();
	}

	public void resume() {
		synchronized (mRunning) {
			mRunning.set(true);
			// notifyAll must hold this object's monitor; it wakes a request thread blocked in
			// wait.
			mRunning.notifyAll();
		}
	}

	public void pause() {
		// Only clears the flag. A config that has already passed the check is still sent, and the
		// next one taken waits.
		mRunning.set(false);
	}

	public AtomicBoolean getRunning() {
		return mRunning;
	}

	public void addRequest(Config config) {
		mRequestQueue.add(config);
	}

	public void getFromCache(final Config config) {
		// check cache
		if (config.getCacheController() != null) {
			mCacheHandler.post(new Runnable() {
				@Override
				public void run() {
					CacheController controller = config.getCacheController();
					if (controller != null) {
						// A null or expired entry leaves the config as it was until a network
						// response arrives.
						Cache.Entry entry = config.getCache().get(config.getCacheKey());
						if (entry == null || entry.isExpired()) {
							// 获取缓存已经失效或失败
							return;
						}
						// Runs the controller hook first, then fills Data, then records the entry
						// on the config.
						controller.onInit(config, entry);
						config.parseConfig(entry.configs, entry.extend);
						config.setCacheEntry(entry);
						MLog.verbose(this, "Config init, get cache " + config);
					}
				}
			});

		}
	}

	public void saveToCache(final ConfigProtocol.MobConfigResponseMsg response, final Config config) {
		// save to cache.
		if (config.getCacheController() != null) {
			mCacheHandler.post(new Runnable() {
				@Override
				public void run() {
					CacheController controller = config.getCacheController();
					if (controller != null) {
						// The entry is built from the response maps, and its lifetime comes from
						// the controller's TTL.
						Cache.Entry entry = new Cache.Entry();
						entry.bssCode = response.bssCode;
						entry.bssVersion = response.bssVersion.longValue();
						entry.configs = response.configs;
						entry.extend = response.extendInfo;
						entry.setTtl(controller.getCacheTtl());
						controller.onReceive(config, entry);
						config.setCacheEntry(entry);
						// Stored under the same key that getFromCache reads.
						config.getCache().put(config.getCacheKey(), entry);
					}
				}
			});
		}
	}

	private class RequestThread extends Thread {
		private ConfigProcessor mProcessor;
		private BlockingQueue<Config> mQueue;

		public RequestThread(String processName, ConfigProcessor processor, BlockingQueue<Config> queue) {
			super(processName + "Request");
			this.mProcessor = processor;
			this.mQueue = queue;
		}

		@Override
		public void run() {
			while (true) {
				Config config = null;
				try {
					// Blocks until a config is queued.
					config = mQueue.take();
				} catch (InterruptedException e) {
					MLog.error(this, "take from queue error! " + e);
				}
				if (config != null) {
					synchronized (mProcessor.getRunning()) {
						// If the processor is not executing in current state
						if (!mProcessor.getRunning().get()) {
							try {
								mProcessor.getRunning().wait();
							} catch (InterruptedException e) {
								MLog.error(this, "processor wait error! " + e);
							}
						}
					}
					IEntCore entCore = CoreManager.getCore(IEntCore.class);
					entCore.send(config.getRequest(), config.getRequestRetryPolicy());
					MLog.debug(this, "ConfigProcessor send " + config.getRequest());
				}

			}
		}
	}
}
