/*
 * Declares a channel session addressed by a sid and subSid pair. Requests are sent through it, and
 * ISessWatcher objects are added with watch and removed with revoke.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ISessWatcher;
import com.bratevik.base.ProtoReq;

public interface ISession {

    public void join(long sid, long subSid, SparseArray<byte[]> extInfo, byte[] serverSpecifiedExtInfo);

    public void leave();

    public Boolean hasActiveSess();

    public long getSid();

    public long getSubSid();

    public int sendRequest(ProtoReq req);

    public void watch(ISessWatcher watcher);

    public void revoke(ISessWatcher watcher);

    /**
     * Both subscribing and cancelling take an array of app IDs.
     */
    public void subscribeApp(int[] appIds);

    public void cancelSubApps(int[] appIds, Boolean notFreeBy);
}
