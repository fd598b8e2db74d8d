package com.lorlator.mobile.video.network;

/**
 * Hears the device go on or off line.
 */
public interface NetworkChangeListener {
    void onNetworkChanged(boolean isOnline);
}
