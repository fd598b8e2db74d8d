/*
 * Reacts to system broadcasts. A connectivity change triggers a debounced reconnect and a
 * comparison of the network type against the last one seen, while boot, user-present and the tick
 * alarm each start ImService.
 */
package com.duowan.imbox.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.duowan.imbox.event.NetworkTypeChangeEvent;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.imbox.wup.WupCallback;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.proto.ProDoLaunch;

import de.greenrobot.event.EventBus;

public final class ImBroadcastReceiver extends BroadcastReceiver {

	public static final String ACTION_TICK_ALARM = "com.duowan.imbox.action.TICK_ALARM";
	/**
	 * Type seen at the previous connectivity broadcast; it starts at 0, so the first non-zero type
	 * counts as a change.
	 */
	private static int lastNetworkType = 0;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			int currNetworkType = HttpCore.getInstance().getNetworkType();
			// A network type of 0 skips the reconnect, but the type comparison below still runs.
			if (currNetworkType != 0) {
				ConnectManager.getInstance().connect();
			}
			refreshIpList();
		} else if (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals(Intent.ACTION_USER_PRESENT)) {
			Intent service = new Intent(context, ImService.class);
			context.startService(service);
		} else if (action.equals(ACTION_TICK_ALARM)) {
			Intent service = new Intent(context, ImService.class);
			context.startService(service);
		}
		
	}
	
	private void refreshIpList() {
        int currNetworkType = HttpCore.getInstance().getNetworkType();
        // Only a change acts: going from 0 to 1 posts a launch packet and
        // NetworkTypeChangeEvent(0, 1), while a repeated broadcast still reporting 1 does nothing.
        if (currNetworkType != lastNetworkType) {
            // tmp keeps the old type for the event after the static field has been overwritten.
            int tmp = lastNetworkType;
            lastNetworkType = currNetworkType;
            
            if (currNetworkType != 0) {
                ProDoLaunch pro = new ProDoLaunch();
                WupMaster.postPacket(false, new WupCallback() {
                    
                    @Override
                    public void onResponse(WupCode code) {
                        // nothing to do
                    }
                }, pro);
            }
            EventBus.getDefault().post(new NetworkTypeChangeEvent(tmp,currNetworkType));
        }
    }
}
