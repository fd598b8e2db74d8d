/*
 * Holds one live module page with its flags, type, name, url and a list of YYLiveItem entries.
 * getItems returns only entries of type 1 or 4, in their original order, as a new list. hasMore
 * always returns true and getMorePage always returns 0, so paging never advances past one token.
 */
package com.duowan.fanhe.video.db.remote;

import com.duowan.fanhe.base.BaseEntity;
import com.duowan.fanhe.base.model.ResponseItems;

import java.util.ArrayList;
import java.util.List;

public class YYLivePage extends BaseEntity implements ResponseItems {
    public int pageable;
    public int head;
    public int serv;
    public int type;
    public String name;
    public int recommend;
    public String url;
    public int duplicate;
    public int topContentBanner;
    public int tagType;
    public int showImpress;
    public List<YYLiveItem> data;

    /**
     * Holds one entry's ids, names, images, tag, counts and times; its type decides whether
     * getItems keeps it.
     */
    public static class YYLiveItem extends BaseEntity {
        public long uid;
        public String desc;
        public String thumb2;
        public String snapshot;
        public String tag;
        public long linkMic;
        public long startTime;
        public String name;
        public long ssid;
        public String biz;
        public long totalUser;
        public long totalLike;
        public int users;
        public int sort;
        public long sid;
        public long distance;
        public int type;
        public long verify;
        public long ru;
        public long yyNum;
        public long groupId;
        public long tpl;
        public long quality;
        public int tagStyle;
        public String thumb;
        public long deviceType;
        public long liveTime;
    }

    @Override
    public List getItems() {
        // A fresh list is built each call, so callers never receive data itself; null data gives
        // an empty list, and entries with types 1, 3 and 4 yield the first and last.
        List<YYLiveItem> items = new ArrayList<>();
        if (data != null) {
            for (YYLiveItem item : data) {
                if (item.type == 1 || item.type == 4) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public String getMorePage() {
        return "0";
    }
}
