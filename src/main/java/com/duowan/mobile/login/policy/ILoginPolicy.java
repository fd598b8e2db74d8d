/*
 * Defines the shared behaviour of login policies: each keeps counters of reconnects and retries
 * plus one result callback, and subclasses supply the account type, retry limits, the next policy
 * and their reaction to requests and results. Callers set the callback, bump the counters after
 * failures and ask needReconnect or canRetry before trying again. resetRetry clears both counters
 * for a fresh attempt. Results reach the callback through dispatchResult together with a
 * ProtoOperation.
 */
package com.duowan.mobile.login.policy;

import com.duowan.mobile.login.AccountType;
import com.duowan.mobile.login.LoginRequest;
import com.duowan.mobile.login.LoginResult;
import com.duowan.mobile.protocol.IProto;
import com.duowan.mobile.utils.Logger;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ILoginPolicy {

	/**
	 * Two seconds, held as 2000 milliseconds; getTimeout returns it unless a subclass overrides
	 * that method.
	 */
	public static final long timeout = TimeUnit.SECONDS.toMillis(2);

	/**
	 * Atomic, so increments and reads need no lock.
	 */
	protected AtomicInteger reconnectCount = new AtomicInteger();
	protected AtomicInteger retryCount = new AtomicInteger();

	protected AtomicReference<PolicyCallback> callback = new AtomicReference<PolicyCallback>();

	public long getTimeout() {
		return timeout;
	}

	public final void resetReconnectCount() {
		reconnectCount.set(0);
	}

	public final void addReconnectCount() {
		int old = reconnectCount.incrementAndGet();
		Logger.debug("login", "addReconnectCount, old count = %d", old);
	}

	/**
	 * The limit is fixed at 1, so this is true only while no reconnect has been counted: after one
	 * addReconnectCount the count is 1, and 1 < 1 fails.
	 */
	public final boolean needReconnect() {
		int max = 1;
		Logger.debug("login", "needReconnect, count = %d, max = %d", reconnectCount.get(), max);

		return reconnectCount.get() < max;
	}

	public final void setCallback(PolicyCallback callback) {
		this.callback.set(callback);
	}

	/**
	 * Reads the callback once, so a concurrent setCallback can't swap it between the null check
	 * and the call; with no callback set, the result is dropped.
	 */
	protected final void dispatchResult(LoginResult result, ProtoOperation operation) {
		PolicyCallback callback = this.callback.get();
		if (callback != null) {
			callback.onResult(result, operation);
		}
	}

	/**
	 * Also clears the reconnect count, so a new attempt gets back both its retries and its one
	 * reconnect.
	 */
	public final void resetRetry() {
		retryCount.set(0);
		resetReconnectCount();
	}

	public final void addRetryCount() {
		int old = retryCount.incrementAndGet();
		Logger.debug("login", "addRetryCount, old retry = %d", old);
	}

	/**
	 * Checks in order: a non-retryable policy never retries, a max of -1 means unlimited, and
	 * otherwise the retry count must stay below the max; with a max of 3, counts 0, 1 and 2 pass
	 * and 3 stops.
	 */
	public
	final boolean canRetry() {
		Logger.debug("login", "canRetry begin");

		if (!isRetryable()) {
			Logger.debug("login", "canRetry, don't retry after fail");
			return false;
		}

		int maxRetry = getMaxRetry();
		Logger.debug("login", "canRetry, maxRetry = %d", maxRetry);

		if (maxRetry == -1) {
			return true;
		}

		maxRetry = this.getMaxRetry();
		int retry = retryCount.get();
		Logger.debug("login", "canRetry, retry = %d, maxRetry = %d", retry, maxRetry);

		return retry < maxRetry;
	}

	protected abstract boolean isRetryable();

	public static boolean isDefaultEnabled() {
		return true;
	}

	protected abstract int getMaxRetry();

	public abstract void start();

	public abstract void stop();

	public void onStatusChange(boolean status, long time) {
	}

	public void onPrepare() {
	}

	public void onData(Object data) {
	}

	public void onResult(Object result, LoginResult loginResult) {
	}

	public boolean handleProto(IProto proto) {
		return false;
	}

	public abstract AccountType getAccountType();

	/**
	 * 此方法不一定为空，可能引用其他policy
	 */
	public abstract ILoginPolicy getNextPolicy();

	public abstract void onLoginResult(LoginResult result);

	public abstract void onRequest(LoginRequest request);

	/**
	 * Passed to the callback alongside each result by dispatchResult.
	 */
	public enum ProtoOperation {

		END, RETRY,
		WAIT;

	}

}
