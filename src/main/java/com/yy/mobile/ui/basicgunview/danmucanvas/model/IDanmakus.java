/*
 * Declares a danmaku collection with membership, adding and removing, iteration, time-range
 * subsets through sub and subnew, first and last access, and a switch for merging duplicates in
 * subsets.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.model;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;

import java.util.Collection;

public interface IDanmakus {

    public boolean contains(BaseDanmaku item);

    public boolean addItem(BaseDanmaku item);

    public boolean removeItem(BaseDanmaku item);

    public Collection getItems();

    public IDanmakuIterator iterator();

    public void clear();

    public boolean isEmpty();

    public int size();

    public IDanmakus sub(long startTime, long endTime);

    public IDanmakus subnew(long startTime, long endTime);

    public BaseDanmaku first();

    public BaseDanmaku last();

    public void setSubItemsDuplicateMergingEnabled(boolean enable) ;
}
