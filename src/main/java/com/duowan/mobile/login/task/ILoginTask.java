/*
 * Pairs a login policy with a request as one typed step of the login flow, carrying a Tracker that
 * reset and complete clear. Result-type tasks hand over to the policy's next policy, and the
 * result falls back to INVALID_REQ when there is no request.
 */
package com.duowan.mobile.login.task;

import com.duowan.mobile.connection.Connection;
import com.duowan.mobile.login.LoginRequest;
import com.duowan.mobile.login.LoginResult;
import com.duowan.mobile.login.policy.ILoginPolicy;
import com.duowan.mobile.utils.Tracker;

public abstract class ILoginTask {

	protected final ILoginPolicy policy;

	protected final LoginRequest request;

	protected final Tracker tracker = new Tracker();

	public ILoginTask(ILoginPolicy policy, LoginRequest request) {
		super();
		this.policy = policy;
		this.request = request;
	}

	public final LoginRequest getRequest() {
		return this.request;
	}

	public final ILoginPolicy getPolicy() {
		return this.policy;
	}

	/**
	 * For a Result task, the policy that applies is the next one; for any other type, or for a
	 * null policy, it is the task's own policy.
	 */
	public final ILoginPolicy getEffectivePolicy() {
		return this.policy == null || !this.isResultType() ? this.policy : this.policy.getNextPolicy();
	}

	public final LoginResult getResult() {
		return this.request != null ? this.request.getResult() : LoginResult.INVALID_REQ;
	}

	public abstract Type getType();

	public void reset() {
		this.tracker.reset();
	}

	public final boolean isResultType() {
		return this.getType() == Type.Result;
	}

	public abstract ILoginTask withConnection(Connection connection);

	/**
	 * Completing a task just resets it, so a subclass that extends reset also runs that code on
	 * completion.
	 */
	public void complete() {
		this.reset();
	}

	public enum Type {

		Check,
		Connect,
		DoLogin,
		Retry,
		Result;

	}

}
