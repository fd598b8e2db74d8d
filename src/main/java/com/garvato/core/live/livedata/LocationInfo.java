/*
 * Holds a geographic position along with address fields, an error code and msg. isValid accepts
 * the position only when the lat/long flag is set, both coordinates are in range, and they are not
 * both Double.MIN_VALUE. The no-arg constructor leaves the flag false, while the five-argument one
 * sets it.
 */
package com.garvato.core.live.livedata;

public class LocationInfo {
    public double longitude; //经度
    public double latitude;           //纬度
    public String country;
    public String province;
    public String city;
    public String addr;
    public String street;
    public String district;
    public int errorCode;
    public int msg;
    public boolean isValidLatLongitude = false;

    public LocationInfo() {
    }

    /**
     * Example: latitude 91 fails the range check, while (0, 0) with the flag set counts as valid.
     */
    public boolean isValid() {
        if (!isValidLatLongitude) {
            return false;
        }
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            return false;
        }
        // Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not a negative bound,
        // so only that exact pair is rejected here.
        if (latitude == Double.MIN_VALUE && longitude == Double.MIN_VALUE) {
            return false;
        }
        return true;
    }

    /**
     * Sets msg to 0 and leaves errorCode, addr, street and district at their defaults.
     */
    public LocationInfo(double longitude, double latitude, String country, String province, String city) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.isValidLatLongitude = true;
        this.msg = 0;
    }

    @Override
    public String toString() {
        return "LocationInfo{" +
                "addr='" + addr + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", isValidLatLongitude='" + isValidLatLongitude + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
