/*
 * Shows the master ranking for one hero. The hero id and name arrive as intent extras,
 * loadHeroRank sends a HeroRankRequest through NetworkTaskRunner with HeroRankCallback, and
 * tapping a row opens either a user profile or a player page. The title's right view screenshots
 * the window and shares it together with a link built from the hero id and name. The empty-view
 * button retries the load.
 */
package com.duowan.lolbox.hero;

import MDW.UserProfile;
import MDW.VictoryRankUser;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.hero.adapter.HeroMasterAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.HeroRankRequest;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.ScreenshotUtil;
import com.duowan.lolbox.utils.ShareTextUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastUtil;
import com.duowan.lolbox.wxapi.WeChatShareHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

public class BoxHeroMasterActivity extends BoxBaseFragmentActivity implements OnClickListener, OnItemClickListener{
	TitleView titleView;
	PullToRefreshListView listView;
	Button emptyButton;
	public LoadingView loadingView;
	HeroMasterAdapter adapter;
	private String heroId;
	private String heroChName;
	/**
	 * The two %s slots are filled in order with heroId, then heroChName.
	 */
	private String shareUrlFormat = "http://rank.example/unsupport.php?lolboxAction=toHeroWinRateRankView&heroId=%s&heroCnName=%s";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_rank_list_hero_master_activity);
		titleView = (TitleView)findViewById(R.id.box_rank_title_view);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleView.addRightView(R.drawable.box_icon_share, this);
		listView = (PullToRefreshListView)findViewById(R.id.box_rank_plv);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		emptyButton = (Button)findViewById(R.id.box_rank_empty_tv);
		listView.setEmptyView(emptyButton);
		loadingView = new LoadingView(this, null);
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);
		emptyButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			// The id comes from the "heroEnName" extra. If it is missing, heroId stays null and
			// loadHeroRank does nothing.
			heroId = intent.getStringExtra("heroEnName");
			heroChName = intent.getStringExtra("heroChName");
			if (!TextUtils.isEmpty(heroChName)) {
				titleView.setTitle(String.format("英雄高手榜 - %s", heroChName));
			} else 
				titleView.setTitle("英雄高手榜 ");
		}
		loadHeroRank();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only heroId is saved. onRestoreInstanceState runs after onCreate, so the load in
		// onCreate uses the intent value.
		outState.putString("heroId", heroId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			heroId = savedInstanceState.getString("heroId");
		}
	}

	@Override
	public void onClick(View v) {
		// After these title branches, the switch below also runs for every click. Only the empty
		// button's id matches it, so title clicks never reload.
		if (v == titleView.getLeftView()) {
			finish();
		} else if (v == titleView.getRightView()) {
			ToastUtil.makeText(this, "截图中，请稍等...", Toast.LENGTH_SHORT).show();
			// The whole decor view is captured. A null file means failure, and when heroId is
			// empty the share is skipped silently.
			File screenshotFile = ScreenshotUtil.takeScreenshot(getWindow().getDecorView());
			if (screenshotFile == null) {
				ToastUtil.makeErrorToast("截图失败，请重试", Toast.LENGTH_SHORT).show();
			} else {
				if (!TextUtils.isEmpty(heroId)) {
					String url = String.format(shareUrlFormat, heroId, heroChName);
					WeChatShareHelper.share(this, "分享到...", ShareTextUtil.buildShareText("国服玩家榜 问你服不服"), "", url, screenshotFile.getAbsolutePath());
				}
			}
		}
		switch (v.getId()) {
		case R.id.box_rank_empty_tv:
			loadHeroRank();
			break;
		default:
			break;
		}
	}

	 @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getItemAtPosition(position);
		if (object != null && object instanceof VictoryRankUser) {
			VictoryRankUser user = (VictoryRankUser) object;
			if (user.tUserProfile != null) {
				UserProfile userProfile = user.tUserProfile;
				// Registered users (yyuid above 0) open a user profile. Otherwise a player page
				// needs both server and player names, and an entry with neither does nothing.
				if (userProfile.tUserBase != null && userProfile.tUserBase.yyuid > 0) {
					IntentRouter.openUserProfile(this, userProfile);
				} else if (userProfile.tPlayerInfo != null 
						&& !TextUtils.isEmpty(userProfile.tPlayerInfo.sServerName) 
						&& !TextUtils.isEmpty(userProfile.tPlayerInfo.sPlayerName)) {
					IntentRouter.openPlayerInfo(this, userProfile.tPlayerInfo.sServerName, userProfile.tPlayerInfo.sPlayerName);
				}
			}
		}
	}
	private void loadHeroRank() {
		if (!TextUtils.isEmpty(heroId)) {
			if (loadingView != null) 
				loadingView.setVisibility(View.VISIBLE);
			// Request type 7 carries only the hero id, with empty server fields. It uses the
			// cache-then-network policy, unlike the national ranking request.
			HeroRankRequest rankRequest = new HeroRankRequest(7, "", heroId, "");
    		NetworkTaskRunner.execute(new HeroRankCallback(this,rankRequest), CachePolicy.CACHE_NET, rankRequest);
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
