package com.duowan.lolbox.friend;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.duowan.lolbox.BoxBaseFragmentActivity;

/**
 * The nearby users list on a screen of its own; the intent's "lbs_type" picks which nearby users
 * the list asks for.
 */
public class BoxNearbyUserActivity extends BoxBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Fragment fragment = BoxNearbyUserFragment.getInstance(false);
			fragment.getArguments().putInt(BoxNearbyUserFragment.EXTRA_LBS_TYPE,
					getIntent().getIntExtra(BoxNearbyUserFragment.EXTRA_LBS_TYPE, 0));
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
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
