package com.bratevik.outlet;

import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoReq;

/**
 * The login module of the protocol SDK: requests go out through it, its events go to the
 * watchers.
 */
public interface ILogin {

	public int sendRequest(ProtoReq req);

	public void watch(IWatcher watcher);

	public void revoke(IWatcher watcher);

	public byte[] getPasswdSha1(String passwd);
}
