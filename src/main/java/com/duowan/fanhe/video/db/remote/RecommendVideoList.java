/*
 * Holds one page of VRecommendVideo items and pages the same way as MainVideoList: hasMore always
 * returns true, so getMorePage returns the timeline as a string.
 */
package com.duowan.fanhe.video.db.remote;

import android.os.SystemClock;

import com.duowan.fanhe.base.BaseEntity;
import com.duowan.fanhe.base.model.ResponseItems;

import java.util.List;

public class RecommendVideoList extends BaseEntity implements ResponseItems {
    public int next;
    public List<VRecommendVideo> articles;
    public long timeline;

    @Override
    public List<VRecommendVideo> getItems() {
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
        // Fills a zero timeline with SystemClock.uptimeMillis() on the first call and keeps it, so
        // repeated getMorePage calls give one token.
        if (timeline == 0) {
            timeline = SystemClock.uptimeMillis();
        }
        return timeline;
    }

}
