/*
 * Wraps one connection state integer given at construction; the STATE_ constants name the values
 * 0, 1 and 2.
 */
package com.duowan.imbox.event;

public class ConnectStateEvent {
    public static int STATE_AVAILABLE = 0;

    public static int STATE_DISABLED = 1;

    public static int STATE_RELOGIN = 2;

    private int state = STATE_AVAILABLE;

    public ConnectStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }


}
