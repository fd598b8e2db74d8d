/*
 * Stand-in for the Baidu location SDK (com.baidu.location): LocationClient answers a request with the platform's last known fix (LocationManager), or no fix when it holds none.
 */
package com.baidu.location;

public class LocationClientOption {
    private String coorType;
    private boolean openGps;
    private boolean needAddress;
    private String prodName;
    private LocationMode locationMode;

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }
}
