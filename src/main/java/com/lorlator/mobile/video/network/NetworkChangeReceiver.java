/*
 * Listens for connectivity broadcasts and resets timeout values through TimeoutResetter whenever a
 * connection is present. It then tells every registered listener whether the device is online.
 * Listeners are held only through weak references, so registering does not keep them alive, and
 * onReceive skips any that have been cleared.
 */
package com.lorlator.mobile.video.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlator.mobile.audio.TimeoutResetter;
import com.lorlator.mobile.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Holds WeakReference wrappers, not listeners. The list is also the lock shared by addListener
     * and onReceive, so an add made during a broadcast waits for the loop to finish.
     */
    private List listeners = new ArrayList();

    public void addListener(NetworkChangeListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(new WeakReference(listener));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isOnline = true;
        // A missing extra reads as false, so a broadcast without it counts as online.
        boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
        if (!noConnectivity) {
            Logger.info("yy-audio", "reset timeout values when network changes.");
            TimeoutResetter.reset(context);
        }
        if (noConnectivity) {
            isOnline = false;
        }
        Logger.debug("yy-audio", "[network-change-receiver]set notifyChanged available=" + isOnline);
        synchronized (this.listeners) {
            for (WeakReference listener : (List<WeakReference>) this.listeners) {
                NetworkChangeListener li = (NetworkChangeListener) listener.get();
                if (li != null) {
                    li.onNetworkChanged(isOnline);
                }
            }
        }
    }
}
