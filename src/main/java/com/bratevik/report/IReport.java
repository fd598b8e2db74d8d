package com.bratevik.report;

import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoReq;

/**
 * The report module of the protocol SDK: requests go out through it, its events go to the
 * watchers.
 */
public interface IReport {

	public int sendRequest(ProtoReq req);

	public void watch(IWatcher watcher);

	public void revoke(IWatcher watcher);
}
