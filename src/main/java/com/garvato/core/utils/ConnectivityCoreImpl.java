/*
 * Keeps the last known network state, read once at construction and again on every connectivity
 * broadcast. It tells IConnectivityClient clients the old and new state only when the newly read
 * state differs from the stored one. Without a context it starts as NetworkUnavailable and
 * registers no receiver, so the state never changes.
 */
package com.garvato.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;

/**
 * Listens to the system's connectivity broadcasts and calls
 * IConnectivityClient.onConnectivityChange(old, new) whenever the state changes.
 */
public class ConnectivityCoreImpl extends AbstractBaseCore implements IConnectivityCore {

    private ConnectivityState state;

    public ConnectivityCoreImpl() {
        Context context = getContext();
        state = readState(context);
        if (context != null) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetworkChange(readState(context));
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    void onNetworkChange(ConnectivityState newState) {
        ConnectivityState oldState = state;
        // Broadcasts that leave the state the same, such as a move between two Wi-Fi networks, are
        // dropped.
        if (oldState == newState) {
            return;
        }
        // The stored state is updated before clients are notified, so a client asking during the
        // callback sees the new value.
        state = newState;
        MLog.info("ConnectivityCoreImpl", "connectivity " + oldState + " -> " + newState);
        notifyClients(IConnectivityClient.class, "onConnectivityChange", oldState, newState);
    }

    private static ConnectivityState readState(Context context) {
        if (context == null) {
            return ConnectivityState.NetworkUnavailable;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as unavailable.
        if (info == null || !info.isConnected()) {
            return ConnectivityState.NetworkUnavailable;
        }
        // Any connected network other than Wi-Fi, Ethernet included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? ConnectivityState.ConnectedViaWifi : ConnectivityState.ConnectedViaMobile;
    }
}
