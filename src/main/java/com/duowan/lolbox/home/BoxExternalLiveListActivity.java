/*
 * Screen that hosts a BoxExternalLiveListFragment and a title bar whose right share icon calls the
 * fragment's share(). Before building the views, onCreate posts a ProUpdateScoreRankLite request
 * with the ONLY_NET cache policy.
 */
package com.duowan.lolbox.home;

import android.os.Bundle;
import android.view.View;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.protocolwrapper.ProUpdateScoreRankLite;

public class BoxExternalLiveListActivity extends BoxBaseFragmentActivity {

	private BoxActionBar mTitleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_external_live_list_activity);
		ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite(null,1,21,0,null);
		RequestManager.postUniPacket(null,false,CachePolicy.ONLY_NET,proUpdateScoreRankLite);
		initView();
		initListener();
		initData();
	}
	
	@Override
	public void initView() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_is_force_init_data", true);
		// Kept final so that the share listener below acts on the same instance that was placed in
		// fragmelayout.
		final BoxExternalLiveListFragment fragment = BoxExternalLiveListFragment.getInstance(true);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragmelayout, fragment).commit();
		mTitleView = (BoxActionBar) findView(R.id.title_view);
		mTitleView.setRightIcon(R.drawable.box_icon_share);
		mTitleView.getRightView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fragment.share();
			}
		});
	}

	/**
	 * No listeners are wired here; the only click handler, the share icon, is set up in initView.
	 */
	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
	}

}
