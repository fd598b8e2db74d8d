/*
 * Stand-in for the TRS channel library (com.trs.channellib): keeps which channels the user shows, lets the user pick them in a dialog opened from the switch view, and tells the page when the choice changes.
 */
package com.trs.channellib.channel.channel.base;

/** Posted on EventBus when the channel dialog opens (isOpen true) and when it closes. */
public class IsOpenEvent {
    public boolean isOpen;

    public IsOpenEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
