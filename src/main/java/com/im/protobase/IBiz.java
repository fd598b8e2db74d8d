/*
 * Contract for sending protocol requests and adding or removing event watchers.
 */
package com.im.protobase;

public interface IBiz {

	int sendRequest(ProtoReq req);

	void watch(IWatcher watchable);

	void revoke(IWatcher watchable);
}
