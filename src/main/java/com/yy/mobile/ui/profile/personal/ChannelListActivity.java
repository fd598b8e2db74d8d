/*
 * Lists a user's channels. The user id comes from the BUNDLE_UID extra, the title says "my" or
 * "their" channels depending on whether that id matches the logged-in user, and the list itself is
 * a MyChannelFragment added to channelList_layout.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.core.CoreManager;
import com.garvato.yylive.R;

public class ChannelListActivity extends BaseActivity {

	public static final String BUNDLE_UID = "bundle_uid";
	
	/**
	 * Stays 0 when the intent carries no BUNDLE_UID extra.
	 */
	private long uid = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channellist);
		
		if (null != getIntent())
			uid = getIntent().getLongExtra(BUNDLE_UID, 0);
		
		SimpleTitleBar mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
		if (uid == CoreManager.getAuthCore().getUserId()) {
			mTitleBar.setTitlte(getResources().getString(R.string.str_my_channel));
		} else {
			mTitleBar.setTitlte(getResources().getString(R.string.str_ta_channel));
		}
		mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The uid and the given tag are passed to the fragment; it is only added when newInstance
		// returns an object.
		MyChannelFragment f = MyChannelFragment.newInstance(uid, "12005");//我的频道页 12005
		if(null != f){
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.channelList_layout, f);
			transaction.commit();
		}
	}
	
}
