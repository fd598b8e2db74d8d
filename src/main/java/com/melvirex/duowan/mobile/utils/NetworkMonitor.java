package com.melvirex.duowan.mobile.utils;

/**
 * The device's network link, as its listeners hear it.
 */
public class NetworkMonitor {

    /** Hears the link go down, come up, or be on its way, with the network's state code. */
    public interface OnNetworkChange {
        void onDisconnected(int state);

        void onConnected(int state);

        void onConnecting(int state);
    }
}
