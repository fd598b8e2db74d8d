/*
 * Passes screen-on and screen-off broadcasts to one listener through a single receiver. The
 * listener field doubles as the registration flag: non-null means the receiver is registered, so a
 * second request only swaps the listener and stop unregisters once. The application context holds
 * the registration, so it does not keep a caller's activity alive.
 */
package com.duowan.lolbox.microvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the screen turns on or off, from requestScreenStateUpdate until
 * stopScreenStateUpdate.
 */
public class ScreenStateChangeObserver {

    public interface ScreenStateChangeListener {
        void onScreenOn();

        void onScreenOff();
    }

    private final Context context;
    private ScreenStateChangeListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onScreenOff();
            }
        }
    };

    public ScreenStateChangeObserver(Context context) {
        this.context = context.getApplicationContext();
    }

    public void requestScreenStateUpdate(ScreenStateChangeListener listener) {
        boolean registered = this.listener != null;
        this.listener = listener;
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Screen on/off broadcasts reach only receivers registered at run time, not ones
            // declared in the manifest, so the registration has to be made here.
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopScreenStateUpdate() {
        if (listener != null) {
            listener = null;
            context.unregisterReceiver(receiver);
        }
    }
}
