/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): there is no map service here; searches find nothing.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place a search found: its name and where it is. */
public class PoiInfo {
    public String name;
    public LatLng location;
}
