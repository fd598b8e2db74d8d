/*
 * Response wrapper exposing one list of VideoTag as ResponseItems; hasMore always returns false,
 * so the list is offered as a single page with no further page to load.
 */
package com.duowan.fanhe.upvideo.db.remote;

import com.duowan.fanhe.base.BaseEntity;
import com.duowan.fanhe.base.model.ResponseItems;

import java.util.ArrayList;

public class VideoTagList extends BaseEntity implements ResponseItems {
    public ArrayList<VideoTag> list;
    @Override
    public ArrayList<VideoTag> getItems() {
        return list;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public String getMorePage() {
        return "";
    }
}
