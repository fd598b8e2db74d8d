package com.duowan.imbox.event;

/**
 * Has been run out
 */
public class KickoutEvent {

    /**
     * May be null when the no-argument constructor is used.
     */
    public String msg;

    public KickoutEvent() {

    }

    public KickoutEvent(String msg) {
        this.msg = msg;
    }
}
