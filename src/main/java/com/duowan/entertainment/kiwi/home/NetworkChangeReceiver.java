package com.duowan.entertainment.kiwi.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Waits for the network to come back, then stops listening and loads the list. */
final class NetworkChangeReceiver extends BroadcastReceiver {
    private final YYChannelSubPageLiveFragment fragment;

    NetworkChangeReceiver(YYChannelSubPageLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing noConnectivity extra counts as connected.
        if (intent.getBooleanExtra("noConnectivity", false)) {
            return;
        }
        context.unregisterReceiver(this);
        if (fragment.getActivity() != null) {
            fragment.loadData();
        }
    }
}
