/*
 * Stand-in for the Baidu location SDK (com.baidu.location): there is no location service here, so every request ends with no fix (locType 62, no latitude or longitude).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
