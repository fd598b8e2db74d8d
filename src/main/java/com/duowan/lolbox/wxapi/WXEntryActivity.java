package com.duowan.lolbox.wxapi;

import android.os.Bundle;

/**
 * Wechat callback activity.
 * 
 */
public class WXEntryActivity extends com.duowan.social.wxapi.WXEntryActivity {

	/**
	 * Called when the activity is first created.
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
