/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): there is no map service here; searches find nothing.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String uid;
    public String city;
    public LatLng location;
}
