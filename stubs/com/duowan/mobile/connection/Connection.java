package com.duowan.mobile.connection;

/**
 * Stand-in for the SDK's link to the YY login and IM servers (not here): it never connects, so
 * nothing is sent and no data channel opens.
 */
public class Connection {

    public boolean connect() {
        return false;
    }

    public boolean isConnected() {
        return false;
    }

    /** Sends a protocol packet; false, since there is no link. */
    public boolean send(byte[] packet) {
        return false;
    }

    public void breakDataChannel() {
    }
}
