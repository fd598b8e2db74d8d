/*
 * Passes each connectivity-change broadcast to the SmartDnsImpl it was built with, through
 * onNetStateChanged; register and unregister add and remove it with a Context, and ignore a null
 * Context.
 */
package com.privonix.smartdns.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.privonix.smartdns.SmartDnsImpl;

/**
 * Tells the smart DNS when the device's network changes.
 */
public class SDnsNetStateReceiver extends BroadcastReceiver {

	private final SmartDnsImpl mSmartDns;
	/**
	 * Read and set only inside the synchronized register and unregister, so a second register, or
	 * an unregister with nothing registered, does nothing.
	 */
	private boolean mRegistered;

	public SDnsNetStateReceiver(SmartDnsImpl smartDns) {
		mSmartDns = smartDns;
	}

	public synchronized void register(Context context) {
		if (context != null && !mRegistered) {
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			mRegistered = true;
		}
	}

	public synchronized void unregister(Context context) {
		if (context != null && mRegistered) {
			context.unregisterReceiver(this);
			mRegistered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			mSmartDns.onNetStateChanged();
		}
	}
}
