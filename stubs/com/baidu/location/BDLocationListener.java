/*
 * Stand-in for the Baidu location SDK (com.baidu.location): LocationClient answers a request with the platform's last known fix (LocationManager), or no fix when it holds none.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
