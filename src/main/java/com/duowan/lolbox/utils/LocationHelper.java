package com.duowan.lolbox.utils;

import com.baidu.location.BDLocation;

/** The device's location under other names; hands on to LocationUtil. */
public class LocationHelper {

	private static final LocationHelper sInstance = new LocationHelper();

	public static LocationHelper getInstance() {
		return sInstance;
	}

	/** The last location found, or null. */
	public BDLocation getLastLocation() {
		return LocationUtil.getInstance().getLocFromCache();
	}

	public BDLocation getLocation() {
		return getLastLocation();
	}

	/** Starts finding the location again and gives the last one found meanwhile (or null). */
	public BDLocation requestLocation() {
		LocationUtil.getInstance().getLocation(null, -1);
		return getLastLocation();
	}

	/** The listener hears the location (a recent cached one, or a new fix) on the main thread. */
	public void requestLocation(LocationUtil.LocationListener listener) {
		LocationUtil.getInstance().getLocation(listener);
	}
}
