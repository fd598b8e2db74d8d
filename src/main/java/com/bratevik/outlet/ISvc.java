/*
 * Declares a service link that sends ProtoReq requests, returning an int, and adds or removes
 * IWatcher observers.
 */
package com.bratevik.outlet;

import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoReq;

public interface ISvc {

    public int sendRequest(ProtoReq req);

    public void watch(IWatcher watcher);

    public void revoke(IWatcher watcher);
}
