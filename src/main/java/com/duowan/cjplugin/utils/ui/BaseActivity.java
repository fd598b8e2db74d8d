/*
 * Base activity that raises the ActivityCounter count on each create and registers a CloseReceiver
 * for the close broadcast, unregistering it on destroy. onActivityResult passes result code 10000
 * down the stack, lowering a count extra so that many screens close in turn.
 */
package com.duowan.cjplugin.utils.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.duowan.cjplugin.utils.ActivityCounter;

public class BaseActivity extends Activity {

	BroadcastReceiver closeReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityCounter.setCount(ActivityCounter.getCount() + 1);

		IntentFilter filter = new IntentFilter("action_kalagame_close");
		closeReceiver = new CloseReceiver(this);
		registerReceiver(closeReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// With count n above 0, this screen finishes and hands 10000 with n minus 1 to the one
		// below; e.g. count 2 closes this screen and the next, and the third sees 0 and stays.
		if(resultCode == 10000) {
			int tempCount = data.getIntExtra("count", 0);
			if(tempCount > 0) {
				data.putExtra("count", tempCount - 1);
				setResult(10000, data);
				finish();
			}
		}
	}
}
