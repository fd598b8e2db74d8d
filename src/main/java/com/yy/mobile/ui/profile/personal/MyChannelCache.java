/*
 * Keeps one process-wide, lazily created holder for the current user's last channel list, which
 * the fragment reads back when there is no network.
 */
package com.yy.mobile.ui.profile.personal;

import com.garvato.core.profile.MyChannelInfo;

import java.util.List;

public class MyChannelCache {
    private static MyChannelCache myChannelCache;
    private List<MyChannelInfo> mList;

    /**
     * Creates the shared instance on first call. Every later call returns that same object.
     */
    public static MyChannelCache newInstance() {
        if (myChannelCache == null) {
            myChannelCache = new MyChannelCache();
        }
        return myChannelCache;
    }

    public void setCache(List<MyChannelInfo> list) {
        this.mList = list;
    }

    public List<MyChannelInfo> getCache() {
        return this.mList;
    }
}
