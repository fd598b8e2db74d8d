/*
 * Microphone-queue state: an ordered list of users on the mic, a sorted set of multi-mic users,
 * mute and disable flags, a count and two ring values. The scalar getters return their fields
 * directly. The two collection getters copy under the instance lock, so callers get snapshots that
 * are independent of later changes.
 */
package com.yy.model;

import java.util.LinkedList;
import java.util.TreeSet;

public class MicList
{

    int mCount;
    /**
     * A LinkedList keeps insertion order, and micList() returns that same order.
     */
    LinkedList<Integer> mUserList; // all online microphone users.
    Boolean mMute;
    Boolean mDisable;
    TreeSet<Integer> mMultiMics;
    int mRing;
    int mValidRing;


    public Boolean mute()
    {
        return mMute;
    }

    public Boolean isDisable()
    {
        return mDisable;
    }

    public int ring()
    {
        return mRing;
    }

    public int validRing()
    {
        return mValidRing;
    }

    public int count()
    {
        return mCount;
    }

    public LinkedList<Integer> micList()
    {
        synchronized (this)
        {
            // Copying under the lock gives the caller a list it can change without touching the
            // internal one.
            LinkedList<Integer> ret = new LinkedList<Integer>(mUserList);
            return ret;
        }
    }


    public TreeSet<Integer> multiMics()
    {
        synchronized (this)
        {
            // The copy keeps the source's ascending order.
            TreeSet<Integer> ret = new TreeSet<Integer>(mMultiMics);
            return ret;
        }
    }


    private void add(int uid)
    {
    }

    private void addArray(int[] uids )
    {
    }

    private void remove(int uid)
    {
    }

    private void removeArray(int[] uids)
    {
    }


    private void addMultiMic(int uid)
    {
    }

    private void addMultiMicArray(int[] uid)
    {

    }

    private void removeMultiMic(int uid)
    {

    }


    private void removeMultiMicArray(int[] uids)
    {

    }

    private void reset()
    {
    }

    private void refresh()
    {

    }

    public void onMicEvent(byte[] data)
    {

    }
}
