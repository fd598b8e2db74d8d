package com.duowan.fanhe.base.model;

import java.util.List;

/**
 * One page of a list reply: its items, whether another page follows and the cursor that asks for it.
 */
public interface ResponseItems<T> {
    List<T> getItems();

    boolean hasMore();

    String getMorePage();
}
