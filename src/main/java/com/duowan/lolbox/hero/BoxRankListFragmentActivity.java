/*
 * Hosts the ranking screen: a title bar, a tab indicator and a ViewPager whose pages come from
 * BoxRankListFragmentPagerAdapter. currentPage is set from the "page_position" extra and from page
 * changes, and it decides both the title and which fragment the share button reads from. The pages
 * call back into setServerName, updateRegion, resetRegion and openProfile, and the activity caches
 * the region and server titles so it can restore them when the user returns to a tab. Sharing
 * takes a screenshot first and then builds a link, either directly or after a location lookup.
 */
package com.duowan.lolbox.hero;

import MDW.RankTopNRsp;
import MDW.UserProfile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.duowan.imbox.UserSession;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.hero.adapter.BoxRankListFragmentPagerAdapter;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.LocationHelper;
import com.duowan.lolbox.utils.ParamCodec;
import com.duowan.lolbox.utils.ScreenshotUtil;
import com.duowan.lolbox.utils.ShareTextUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastUtil;
import com.duowan.lolbox.wxapi.WeChatShareHelper;

import java.io.File;

public class BoxRankListFragmentActivity extends BoxBaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Stays 0 when no user is logged in, because onCreate copies the session id only when it is
     * positive.
     */
    long yyuid;
	private TitleView titleView;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private BoxRankListFragmentPagerAdapter pagerAdapter;

	public String regionName = "全国";
	public String serverName = "艾欧尼亚";
	String fightRankUrl = "http://box.share.example/unsupport.php?lolboxAction=toFightValueRankView&serverName=%s&region=%s&lng=%s&lat=%s&yyuid=%s";
	/**胜点排行的分享url，第一个参数是区服，第二个参数是编码后的yyuid。**/
	private String winPointRankUrl = "http://box.share.example/unsupport.php?lolboxAction=toWinPointRankView&serverName=%s&yyuid=%s";

	public int currentPage;

	public LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (UserSession.getYyuid() > 0) {
			yyuid = UserSession.getYyuid();
		}
		// A missing extra gives -1, which leaves currentPage at its default of 0.
		int position = getIntent().getIntExtra("page_position", -1);
		if (position != -1) {
			currentPage = position;
		}

		setContentView(R.layout.box_rank_list_fragment_activity);

		titleView = (TitleView) findViewById(R.id.box_rank_title_view);
		tabIndicator = (TabPageIndicator) findViewById(R.id.box_rank_tab_indicator);
		viewPager = (ViewPager) findViewById(R.id.box_rank_viewpager);
		loadingView = new LoadingView(this, null);
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);

		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleView.setTitle("排行榜");
		titleView.addRightView(R.drawable.box_icon_share, this);
		pagerAdapter = new BoxRankListFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// A limit of 3 keeps the neighbouring pages alive, so their loaded data and server choices
		// survive tab switches.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(currentPage);

		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(this);

		viewPager.setCurrentItem(currentPage);
	}

	@Override
	public void onClick(View v) {
		if (v == titleView.getLeftView()) {
			this.finish();
		} else if (v == titleView.getRightView()) {
			// The share button reads the server and region from whichever fragment the user is
			// viewing; a page that is neither rank fragment shares nothing.
			Fragment fragment = pagerAdapter.getItem(currentPage);
			if (fragment != null) {
				if (fragment instanceof BoxFightRankFragment) {
					BoxFightRankFragment fightRankFragment = (BoxFightRankFragment) fragment;
					shareRank(currentPage, fightRankFragment.serverName, fightRankFragment.regionType);
				} else if (fragment instanceof BoxVictoryRankFragment) {
					BoxVictoryRankFragment victoryRankFragment = (BoxVictoryRankFragment) fragment;
					shareRank(currentPage, victoryRankFragment.serverName, 0);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		// Visibility is restored first so the share button comes back after leaving page 2, which
		// hides it.
		titleView.getRightView().setVisibility(View.VISIBLE);
		if (position == 2) {// 英雄排行
			titleView.setTitle("选择英雄查看排行榜");
			titleView.getRightView().setVisibility(View.GONE);
		} else if (position == 1) {// 胜点排行
			// Uses the cached names, so the title matches what the page last reported through
			// setServerName or updateRegion.
			titleView.setTitle(serverName);
		} else if (position == 0) {// 战力排行
			titleView.setTitle(regionName);
		}
	}

	/**
	 * A null screenshot file only shows a toast. Rank type 0 continues asynchronously in
	 * FightRankShareCallback, which receives the file. Rank type 1 shares right away. Any other
	 * type produces a screenshot but no share.
	 */
	private void shareRank(final int rankType, final String serverName, final int regionType) {
		ToastUtil.makeText(this, "截图中，请稍等...", Toast.LENGTH_SHORT).show();
		File file = ScreenshotUtil.capture(getWindow().getDecorView());
		if (file == null) {
			ToastUtil.makeToast("截图失败，请重试", Toast.LENGTH_SHORT).show();
		} else if (rankType == 0) {// 战力排行
			LocationHelper.getInstance().requestLocation(new FightRankShareCallback(this, serverName, regionType, file));
		} else if (rankType == 1) {// 胜点排行
			// yyuid is turned into its decimal text, then encoded and converted to text; a
			// logged-out user therefore sends the encoding of "0".
			String content = String.format(winPointRankUrl, serverName, ParamCodec.toText(ParamCodec.encode(("" + yyuid).getBytes())));
			WeChatShareHelper.share(this, "分享到...", ShareTextUtil.buildShareText("国服玩家榜 问你服不服"), "", content, file.getAbsolutePath());
		}
	}

	public final void openProfile(Activity activity, UserProfile profile) {
		// Prefers the box user profile when the user has a positive yyuid. Otherwise it opens a
		// game player profile, which needs both a server name and a player name; with neither,
		// nothing happens.
		if (profile.tUserBase != null && profile.tUserBase.yyuid > 0) {
			ModelManager.getInstance();
			UserSession.getYyuid();
			IntentRouter.openUserProfile(activity, profile);
		} else if (profile.tPlayerInfo != null && !TextUtils.isEmpty(profile.tPlayerInfo.sServerName) && !TextUtils.isEmpty(profile.tPlayerInfo.sPlayerName)) {
			IntentRouter.openPlayerProfile(this, profile.tPlayerInfo.sServerName, profile.tPlayerInfo.sPlayerName);
		}
	}

	public void doClick(View view) {
		try {
			// Forwards the view click to the last pager page when it is the hero list; any
			// exception is swallowed, so a failed forward does nothing.
			Fragment fragment = pagerAdapter.getItem(pagerAdapter.getCount() - 1);
			if (fragment instanceof HeroAllFragmentNew) {
				HeroAllFragmentNew HeroFragment = (HeroAllFragmentNew) fragment;
				HeroFragment.doClick(view);
			}
		} catch (Exception e) {
			
		}
	}

	/** 设置区服名字，当前页为1时 **/
	public final void setServerName(String serverName) {
		// Ignored while another tab is shown, so a server name reported off page 1 is neither
		// cached nor displayed.
		if (currentPage == 1) {
			if (!TextUtils.isEmpty(serverName)) {
				this.serverName = serverName;
				titleView.setTitle(this.serverName);
			}
		}
	}
	/** 设置区域名字，当前页为0时 **/
	public final void updateRegion(RankTopNRsp rsp){
		if(rsp!=null){
			if (!TextUtils.isEmpty(rsp.sRegion2Show)) {
				// Cached on every page, but shown only when page 0 is current; otherwise
				// onPageSelected shows it later.
				this.regionName = rsp.sRegion2Show;
				if (currentPage == 0)
					titleView.setTitle(rsp.sRegion2Show);
			}
		}
	}
	/** 重置区域名字，当前页为0时 **/
	public final void resetRegion(){
		// Puts back the same default region title that the field starts with.
		this.regionName = "全国";
		if (currentPage == 0)
			titleView.setTitle("全国");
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
