/*
 * Keeps danmu items in an ArrayList in the order they were added and implements IDanmakus over it:
 * add, remove, iterate and copy out a time range. When duplicate merging is on, addItem rejects an
 * item whose time and content match a queued one. sub copies that setting into each collection it
 * builds, so the copies reject duplicates the same way. Callers walk the items either through
 * iterator(), whose reset starts again from the first item, or through getItems(), whose removals
 * change this collection directly.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.model.android;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.IDanmakuIterator;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.IDanmakus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The items of a danmu view in the order they were added. Not synchronized: the view locks it
 * around adding and drawing.
 */
public class Danmakus implements IDanmakus {

    /**
     * Insertion order is the only order kept, so first and last return the oldest and newest
     * added, not the earliest or latest time.
     */
    private final List<BaseDanmaku> items = new ArrayList<>();
    /**
     * Off until setSubItemsDuplicateMergingEnabled turns it on; addItem checks it.
     */
    private boolean mDuplicateMergingEnabled;

    @Override
    public boolean contains(BaseDanmaku item) {
        return items.contains(item);
    }

    @Override
    public boolean addItem(BaseDanmaku item) {
        if (item == null) {
            return false;
        }
        if (mDuplicateMergingEnabled) {
            for (BaseDanmaku other : items) {
                // A duplicate has the same time and equal non-null content, so items with null
                // content are never merged. Each add scans the whole list.
                if (other.time == item.time && other.content != null && other.content.equals(item.content)) {
                    return false;
                }
            }
        }
        // ArrayList.add returns true, so false comes only from a null item or a rejected
        // duplicate.
        return items.add(item);
    }

    @Override
    public boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    /** The backing list: removing through its iterator removes the item. */
    @Override
    public Collection getItems() {
        return items;
    }

    @Override
    public IDanmakuIterator iterator() {
        return new IDanmakuIterator() {
            private Iterator<BaseDanmaku> it = items.iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public BaseDanmaku next() {
                return it.next();
            }

            @Override
            public void remove() {
                it.remove();
            }

            @Override
            public void reset() {
                // Swaps in a fresh iterator at the first item, so one IDanmakuIterator can walk
                // the list again.
                it = items.iterator();
            }
        };
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Items with startTime &lt;= time &lt; endTime, in a new collection. */
    @Override
    public IDanmakus sub(long startTime, long endTime) {
        Danmakus out = new Danmakus();
        out.mDuplicateMergingEnabled = mDuplicateMergingEnabled;
        for (BaseDanmaku item : items) {
            // Half-open range: for items at 100, 200 and 300, sub(100, 300) keeps 100 and 200.
            if (item.time >= startTime && item.time < endTime) {
                // Goes through addItem, so with merging on, duplicates inside the range are
                // dropped from the copy too.
                out.addItem(item);
            }
        }
        return out;
    }

    @Override
    public IDanmakus subnew(long startTime, long endTime) {
        // Also builds a new collection, the same as sub.
        return sub(startTime, endTime);
    }

    @Override
    public BaseDanmaku first() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public BaseDanmaku last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public void setSubItemsDuplicateMergingEnabled(boolean enable) {
        mDuplicateMergingEnabled = enable;
    }
}
