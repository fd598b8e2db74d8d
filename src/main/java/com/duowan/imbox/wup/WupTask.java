package com.duowan.imbox.wup;

/**
 * A wup request under the name the app's senders use; its result is the decoded reply.
 */
public abstract class WupTask<T> extends WupProtocol<T> {

	public T getResult() {
		return getHandleResult();
	}
}
