/*
 * Maps group message ids to state integers in a LongSparseArray. The map holds either one entry
 * built from an id and a state, or a whole array supplied by the caller.
 */
package com.duowan.imbox.event;

import android.support.v4.util.LongSparseArray;

public class GroupMessageStateEvent {

    /**
     * Never null after construction, because a null array passed in is replaced with an empty one.
     */
    private LongSparseArray<Integer> states = null;

    public GroupMessageStateEvent(long messageId, int state) {
        this.states = new LongSparseArray<Integer>();
        this.states.put(messageId, state);

    }

    public GroupMessageStateEvent(LongSparseArray<Integer> states) {
        this.states = states == null ? new LongSparseArray<Integer>() : states;
    }


    public LongSparseArray<Integer> getStates() {
        return states;
    }


}
