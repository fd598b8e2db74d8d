/*
 * Exposes a list of media account categories through ResponseItems as one page: hasMore is false
 * and getMorePage returns null, so there is no next page token.
 */
package com.duowan.fanhe.video.db.remote;

import com.duowan.fanhe.base.model.ResponseItems;

import java.util.List;

public class MediaAccountCategoryResponse implements ResponseItems {

    public List<MediaAccountCategory> categories;

    @Override
    public List getItems() {
        return categories;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public String getMorePage() {
        return null;
    }
}
