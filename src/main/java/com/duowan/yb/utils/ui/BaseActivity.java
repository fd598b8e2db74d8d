/*
 * Base activity that adds one to a shared page counter each time it is created, finishes itself
 * when an "action_kalagame_close" broadcast addressed to this app's package arrives, and passes a
 * 10000 result up the back stack. The receiver is registered in onCreate and released in
 * onDestroy.
 */
package com.duowan.yb.utils.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.duowan.yb.utils.DuowanData;
import com.duowan.yb.utils.GlobalData;

public class BaseActivity extends Activity{
	BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DuowanData.setPageCount(DuowanData.getPageCount() + 1);// 用户浏览的页面数计数
		IntentFilter intentFilter = new IntentFilter("action_kalagame_close"); 
		mReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// An intent with no explicit package returns null here, so the comparison fails
				// and the activity stays open.
				if(GlobalData.app.getPackageName().equals(intent.getPackage())){
					finish();
				}
			}
		};
		registerReceiver(mReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each level lowers the count by one and forwards it. Example: count 3 closes three
		// activities, passing 2, 1 and 0 upward; the one receiving 0 stays open.
		if(resultCode == 10000){
			int count = data.getIntExtra("count", 0);
			if(count > 0){
				data.putExtra("count", count - 1);
				setResult(10000, data);
				finish(); 
			}
		}
	}
}
