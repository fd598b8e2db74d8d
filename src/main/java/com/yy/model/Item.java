/*
 * Packet for one channel node that holds its own subsid and its parent's pid. Its children are
 * looked up in the shared ChannelItems store.
 */
package com.yy.model;

import com.bratevik.base.ProtoPacket;

import java.util.List;

public class Item extends ProtoPacket
{
    public int mSubsid  = 0;
    public int mPid     = 0;


    public Item()
    {

    }

    public Item(int subsid, int pid)
    {
        mSubsid = subsid;
        mPid = pid;
    }

    /**
     * Looks up items whose parent is this item, by its subsid.
     */
    public List<Item> children()
    {
      // Matches stored items whose pid equals this item's subsid and returns a fresh list, which
      // is empty when none match.
      return  ChannelItems.getInstance().getChildren(mSubsid);
    }

    public String sid()
    {
      return String.valueOf(mPid);
    }

    public void print()
    {
    }


    public int getPid()
    {
        return mPid;
    }

    public int getSid()
    {
        return mSubsid;
    }

    @Override
    public void unmarshall(byte[] buf)
    {
        // The fields are popped in this order, subsid first and then pid.
        mSubsid = popInt();
        mPid = popInt();
    }
}
