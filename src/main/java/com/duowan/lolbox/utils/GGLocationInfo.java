/*
 * Serializable location record with coordinates, address text, a current-location flag and a
 * distance, sorted by distance.
 */
package com.duowan.lolbox.utils;

import java.io.Serializable;

/**
 * 
 * 此类描述的是：  定位的数据对象
 */
public class GGLocationInfo implements Comparable<GGLocationInfo>,Serializable {
    private static final long serialVersionUID = 65342L;
    public double latitude;                 // 纬度坐标
    public double longitude;                // 经度坐标
    public String addrInfo;                 // 地址信息
    public boolean isCurrLoc = false;       // 是否为当前列表中的定位信息
    public long   distance;                 // 距离当前位置的距离
    public GGLocationInfo() {
        
    }
    
    public GGLocationInfo(GGLocationInfo info) {
        // Copies field by field; info must be non-null.
        this.latitude = info.latitude;
        this.longitude = info.longitude;
        this.addrInfo = info.addrInfo;
        this.isCurrLoc = info.isCurrLoc;
        this.distance = info.distance;
    }

    @Override
    public int compareTo(GGLocationInfo another) {
        // Sorts by ascending distance using the long difference narrowed to int. For example,
        // distances 120 and 50 give 70, so this one sorts after.
        return (int) (this.distance - another.distance);
    }

}
