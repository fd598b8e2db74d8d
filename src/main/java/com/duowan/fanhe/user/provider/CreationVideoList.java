/*
 * A paged list of CreationVideo entries that reports paging through ResponseItems. Items come from
 * articles, more pages exist when next is 1, and the next-page key is timeline as text.
 */
package com.duowan.fanhe.user.provider;

import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.video.db.remote.MainVideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品
 */
public class CreationVideoList extends MainVideoItem implements ResponseItems {
    public long timeline;
    public int next;//=1还有更多
    public ArrayList<CreationVideo> articles;

    @Override
    public boolean hasMore() {
        // Any value of next other than 1, including the default 0, means no more pages.
        return next == 1;
    }

    @Override
    public String getMorePage() {
        // For example, a timeline of 1500 yields the key "1500".
        return String.valueOf(timeline);
    }

    @Override
    public List getItems() {
        return articles;
    }

    public static class CreationVideo extends MainVideoItem {
        public long momId;
    }
}
