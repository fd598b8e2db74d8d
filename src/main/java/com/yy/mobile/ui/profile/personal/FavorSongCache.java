/*
 * Holds one process-wide song list, created on first access; the song screen stores each received
 * page here and replays it when offline.
 */
package com.yy.mobile.ui.profile.personal;

import com.garvato.core.shenqu.ShenquDetailMarshall;

import java.util.List;

public class FavorSongCache {
    private static FavorSongCache favorSongCache;
    private List<ShenquDetailMarshall> mList;

    public static FavorSongCache newInstance() {
        if (favorSongCache == null) {
            favorSongCache = new FavorSongCache();
        }
        return favorSongCache;
    }

    public void setCache(List<ShenquDetailMarshall> list) {
        mList = list;
    }

    public List<ShenquDetailMarshall> getCache() {
        return mList;
    }

}
