/*
 * Base activity that increments a shared page count when created and finishes itself when a close
 * broadcast for this app's package arrives. It also passes a counted result up the stack, so
 * several stacked activities can close in one chain.
 */
package com.duowan.utils.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.duowan.utils.DuowanData;

public class BaseActivity extends Activity {
	BroadcastReceiver mReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DuowanData.setPageCount( DuowanData.getPageCount() + 1);
		
		IntentFilter filter = new IntentFilter("action_kalagame_close");
		mReceiver = new CloseReceiver(this);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10000 carries how many screens to close. With count 2, this activity passes 1 and
        // finishes, its caller passes 0 and finishes, and the next caller, seeing 0, stays open.
        if (resultCode == 10000) {
        	int count = data.getIntExtra("count", 0);
        	int remaining = count - 1;
        	if (count > 0) {
	            data.putExtra("count", remaining);
	            setResult(10000, data);
	            finish();
        	}
        }
    }
}
