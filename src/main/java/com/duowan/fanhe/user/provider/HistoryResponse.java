/*
 * Wraps a page of watch history under a data object and serves it to paging code as items, a
 * more-pages flag and a timeline cursor.
 */
package com.duowan.fanhe.user.provider;

import com.duowan.fanhe.base.model.ResponseItems;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryResponse implements ResponseItems {

    public static class HistoryData implements Serializable {

        public int next;

        public long timeline;

        ArrayList<History> articles;

    }

    public HistoryData data;

    @Override
    public List getItems() {
        // Every accessor dereferences data, so a response without data throws a
        // NullPointerException here.
        return data.articles;
    }

    @Override
    public boolean hasMore() {
        return data.next == 1;
    }

    @Override
    public String getMorePage() {
        return String.valueOf(data.timeline);
    }
}
