package com.garvato.core.channel;

import android.support.v4.util.LongSparseArray;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Admin uid list and uid-to-AdminInfo map for one channel. isReqSuccess tells whether the request
 * filling them has succeeded.
 */
public class ChannelAdminListInfo  implements Serializable {
    public boolean isReqSuccess = false;
    /**
     * Copy-on-write list, so it can be iterated while it is being modified.
     */
    public List<Long> channelAdminList = new CopyOnWriteArrayList<Long>();
    public LongSparseArray<AdminInfo> channelAdminMap = new LongSparseArray<>();

    /**
     * Resets to the state before any request: flag false and both collections empty.
     */
    public void clear() {
        this.isReqSuccess=false;
        this.channelAdminList.clear();
        this.channelAdminMap.clear();
    }
}
