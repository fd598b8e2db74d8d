/*
 * Flattens a list of YYLivePage modules into one item list for ResponseItems. getItems walks every
 * page, and fillIn keeps only pages whose type is in a fixed set, adding their items of type 1 or
 * 4 in order. As a side effect, moduleId ends up as the id of the last matching page. Paging
 * always reports more, with page 0.
 */
package com.duowan.fanhe.video.db.remote;

import com.duowan.fanhe.base.BaseEntity;
import com.duowan.fanhe.base.model.ResponseItems;

import java.util.ArrayList;
import java.util.List;

public class YYLiveIndex extends BaseEntity implements ResponseItems {
    public List<YYLivePage> data;
    public long moduleId;

    @Override
    public List getItems() {

        // A new list is built on each call, so a null data gives an empty list rather than null.
        List<YYLivePage.YYLiveItem> items = new ArrayList<>();
        if (data != null) {
            for (YYLivePage page : data) {
                fillIn(items, page);
            }
        }
        return items;
    }

    void fillIn(List<YYLivePage.YYLiveItem> items, YYLivePage page) {
        // The break stops after the first matching type; for example a type 1007 page whose items
        // have types 1, 2 and 4 adds the first and third items.
        int[] types = new int[]{1005, 1007, 1008, 1116, 2000};
        for (int val : types) {
            if (page.type == val) {
                moduleId = page.id;
                if (page.data != null) {
                    for (YYLivePage.YYLiveItem item : page.data) {
                        if (item.type == 1 || item.type == 4) {
                            items.add(item);
                        }
                    }
                }
                break;
            }
        }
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
