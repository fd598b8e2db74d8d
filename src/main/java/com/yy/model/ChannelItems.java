/*
 * Process-wide store of channel Item nodes that form a tree through parent ids. Writers either
 * append one item or replace the whole list, and readers scan it linearly to find an item by sid
 * or to collect every child of a pid. Each access locks on the single instance, and
 * Item.children() reaches the store through getInstance().
 */
package com.yy.model;

import java.util.ArrayList;
import java.util.List;

public class ChannelItems
{
    private static ChannelItems instance = null;

    /**
     * Keeps insertion order and allows duplicates; it is only touched while holding the instance
     * monitor.
     */
    List<Item> items = new ArrayList<Item>();

    private ChannelItems()
    {
    }

    public static ChannelItems getInstance()
    {
        if (instance == null)
        {
            instance = new ChannelItems();
        }

        return instance;
    }


    /**
     * Builds a new list, so callers can iterate it without holding the lock; it is empty when no
     * item has this pid. With items given as (sid,pid) of (1,0), (2,1) and (3,1), getChildren(1)
     * yields sids 2 and 3.
     */
    public List<Item> getChildren(int pid)
    {
        List<Item> tmpList = new ArrayList<Item>();
        synchronized (this)
        {
            for (Item item : items)
            {
                if (item.getPid() == pid)
                {
                    tmpList.add(item);
                }
            }

            return tmpList;

        }
    }


    public void addItem(Item item)
    {
        synchronized (this)
        {
            items.add(item);
        }
    }

    public void addItems(List<Item> list)
    {
        synchronized (this)
        {
            // A null list leaves the current contents as they are instead of clearing them.
            if (list != null)
            {
                items.clear();
                items.addAll(list);
            }
        }
    }


    public Item getItem(int sid)
    {
        synchronized (this)
        {
            for (Item item: items)
            {

                // If two items share a sid, the first one added wins; the method returns null when
                // none matches.
                if (item.getSid() == sid)
                {
                    return item;
                }
            }
            return null;
        }
    }
}
