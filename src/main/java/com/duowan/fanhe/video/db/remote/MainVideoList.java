/*
 * Holds one page of feed videos behind ResponseItems so paging code can read the items and the
 * next page token. hasMore always returns true, so getMorePage always returns the timeline as a
 * string.
 */
package com.duowan.fanhe.video.db.remote;

import android.os.SystemClock;

import com.duowan.fanhe.base.BaseEntity;
import com.duowan.fanhe.base.model.ResponseItems;

import java.util.List;

public class MainVideoList extends BaseEntity implements ResponseItems {
    public int next;
    public List<MainVideoItem> articles;
    public long timeline;

    @Override
    public List<MainVideoItem> getItems() {
        return articles;
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public String getMorePage() {
        return hasMore() ? String.valueOf(getTimeline()) : "0";
    }

    long getTimeline() {
        // A zero timeline is replaced with SystemClock.uptimeMillis() once and stored, so later
        // calls return that same value.
        if (timeline == 0) {
            timeline = SystemClock.uptimeMillis();
        }
        return timeline;
    }
}
