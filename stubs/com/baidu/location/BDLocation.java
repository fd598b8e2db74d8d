/*
 * Stand-in for the Baidu location SDK (com.baidu.location): there is no location service here, so every request ends with no fix (locType 62, no latitude or longitude).
 */
package com.baidu.location;

public class BDLocation {
    /** No fix could be made. */
    public static final int TypeCriteriaException = 62;

    private int locType;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String addrStr;

    public BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
