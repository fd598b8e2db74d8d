package com.duowan.lolbox.friend;

import android.os.Bundle;

import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;

public class BoxMyFriendActivity extends BoxBaseFragmentActivity {
	public static final String TAG = "myFriend";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_my_friend_activity);
		// Allowing state loss avoids an exception if this commit happens after state is saved; the
		// fragment is added only on first create; on recreation the restored one is kept.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.my_friend_fl, new BoxMyFriendFragment2()).commitAllowingStateLoss();
		}
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		
	}

}
