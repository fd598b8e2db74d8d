/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a request answers with the platform's last known fix
 * (LocationManager, GPS before network: locType 61 or 161), or with no fix (locType 62) when it holds none; where the
 * option asks for an address, with the platform's address for the fix (Geocoder), when it has one.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context;
        this.option = option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (!started) {
            started = true;
            deliverLastKnown();
        }
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a location: the listeners hear, on the main thread, the last known fix or that there is none. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliverLastKnown();
        return 0;
    }

    private void deliverLastKnown() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(lastKnown());
                }
            }
        });
    }

    private BDLocation lastKnown() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeCriteriaException);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix != null) {
                location.setLocType(BDLocation.TypeGpsLocation);
            } else {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                location.setLocType(fix != null ? BDLocation.TypeNetWorkLocation : BDLocation.TypeCriteriaException);
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        if (fix != null) {
            location.setLatitude(fix.getLatitude());
            location.setLongitude(fix.getLongitude());
            if (option != null && option.isNeedAddress() && Geocoder.isPresent()) {
                location.setAddrStr(address(fix));
            }
        }
        return location;
    }

    /** The first address the platform gives for the fix, its lines joined; null when it gives none. */
    private String address(Location fix) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(address.getAddressLine(i));
            }
            return text.length() > 0 ? text.toString() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
