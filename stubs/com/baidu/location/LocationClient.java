/*
 * Stand-in for the Baidu location SDK (com.baidu.location): there is no location service here, so every request ends with no fix (locType 62, no latitude or longitude).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public LocationClient(Context context, LocationClientOption option) {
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
            deliverNoFix();
        }
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a location: the listeners hear, on the main thread, that there is no fix. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliverNoFix();
        return 0;
    }

    private void deliverNoFix() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    BDLocation location = new BDLocation();
                    location.setLocType(BDLocation.TypeCriteriaException);
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
