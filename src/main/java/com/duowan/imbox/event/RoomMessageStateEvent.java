/*
 * Maps room message ids to state integers in a final public LongSparseArray.
 */
package com.duowan.imbox.event;

import android.support.v4.util.LongSparseArray;

public class RoomMessageStateEvent {

    public final LongSparseArray<Integer> states;

    public RoomMessageStateEvent(long messageId, int state) {
        states = new LongSparseArray<Integer>();
        states.put(messageId, state);

    }

    /**
     * A null array is replaced with an empty one, so states is never null.
     */
    public RoomMessageStateEvent(LongSparseArray<Integer> states) {
        this.states = states == null ? new LongSparseArray<Integer>() : states;
    }
}
