/*
 * A response body holding a list of photos, exposed through ResponseItems.
 */
package com.duowan.fanhe.apiservice;

import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.model.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoResponse implements ResponseItems, Serializable {

    public ArrayList<Photo> results;

    @Override
    public List getItems() {
        return results;
    }

    @Override
    public boolean hasMore() {
        // A page counts as full at exactly 10 results: 10 reports more, while 9, 11 or a null list
        // reports none.
        return results != null && results.size() == 10;
    }

    @Override
    public String getMorePage() {
        // The next-page key is the fixed string "1".
        return "1";
    }
}
