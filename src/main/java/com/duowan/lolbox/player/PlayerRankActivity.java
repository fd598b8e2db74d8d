/*
 * Shows two ranking tabs, combat power (zdl) and fans, in a ViewPager. It loads both lists at
 * creation through the shared RankModel and lets the user filter by region from a popup menu in
 * the title bar. Each tab keeps its own loading flag, region type, region text and self rank in
 * parallel zdl/fans fields, where tab index 0 means zdl and any other index means fans. The static
 * helpers receive the activity explicitly, write those fields and pass the rows and self rank on
 * to the tab's PlayerRankFragment. They also keep the title set to the visible tab's region text,
 * while the loading overlay stays visible as long as either flag is set.
 */
package com.duowan.lolbox.player;

import MDW.ERankType;
import MDW.ERegionType;
import MDW.RankTopNRsp;
import MDW.UserProfile;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.FilterDialog;
import com.duowan.lolbox.dialog.OnFilterSelectedListener;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.model.RankModel;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.player.adapter.RankFragmentPagerAdapter;
import com.duowan.lolbox.utils.DebugLog;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PopupMenu;
import com.duowan.lolbox.view.PopupMenuBuilder;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class PlayerRankActivity extends FragmentActivity implements OnPageChangeListener,View.OnClickListener{

	TitleView titleView;
	RankFragmentPagerAdapter pagerAdapter;
	ViewPager viewPager;
	private PopupMenu menuPopup;
	FilterDialog filterDialog;
	
	private LoadingView loadingView;
	
	/**
	 * Parallel arrays: position i of each gives the title and rank type handed to the pager
	 * adapter, so this order makes tab 0 zdl and tab 1 fans.
	 */
	private final String[] rankTitles = {"战斗力排行", "粉丝排行"};
	private final ERankType[] rankTypes = {ERankType.RANK_TYPE_ZDL, ERankType.RANK_TYPE_FANS};
	/**
	 * These hold filter-list indices produced by mapRegionType, not raw server region types, and
	 * are used to preselect the dialog entry.
	 */
	int zdlRegionType = 0;
	int fansRegionType = 0;
	int zdlSelfRank = 0;
	int fansSelfRank = 0;
	/**
	 * Self rank as shown to the user, which falls back to the plain number when the server sends
	 * no text.
	 */
	String zdlSelfRankText = "";
	String fansSelfRankText = "";
	String zdlRegionText = "";
	String fansRegionText = "";
	/**
	 * Each flag is set before its request and cleared in onRankLoaded; while either is true the
	 * overlay stays visible and full reloads are refused.
	 */
	boolean zdlLoading = false;
	boolean fansLoading = false;
	/**
	 * Stays 0 when nobody is logged in.
	 */
	long yyuid;
	String rankUrlFormat = "http://rank.example/_h/userank?uid=%s&area=%s&lng=%s&lat=%s&type=%s";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_rank);
		titleView = (TitleView)findViewById(R.id.rank_title);
		titleView.setTitle("地区排行榜");
		titleView.addLeftView(R.drawable.bg_titlebar_back_btn ,this);
		titleView.addRightView(2130837627,this);
		pagerAdapter = new RankFragmentPagerAdapter(getSupportFragmentManager(), rankTitles, rankTypes);
		viewPager = (ViewPager)findViewById(R.id.sub_tab_pager);
		// With only two tabs, a limit of 2 keeps both pages alive while switching.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
		createPopupMenu();
		loadingView = new LoadingView(this, null);
		// The overlay is attached to the activity root but stays hidden until a load starts.
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);
		if (AccountManager.getInstance().getLoginModel().getLoginUser() != null) {
			yyuid = AccountManager.getInstance().getLoginModel().getLoginUser().getYyuid();
		}
		// Both flags are set before the two requests go out, so the overlay appears and isLoading
		// blocks any other full load until both tabs have been cleared.
		if (!isLoading()) {
			//正在加载时不重复触发加载
			zdlLoading = true;
			fansLoading = true;
			updateLoadingView();
			RankModel rankModel = ModelManager.getInstance().getRankModel();

			rankModel.loadRankTopN(ERankType.RANK_TYPE_ZDL, new ZdlRankCallback(this));
			rankModel.loadRankTopN(ERankType.RANK_TYPE_FANS, new FansRankCallback(this));
		}
		com.umeng.analytics.b_2.a(this, "discover_rank_zdl_click");
	}
	
	private void createPopupMenu(){
		PopupMenuBuilder builder = PopupMenu.builder();
		builder.addItem(R.drawable.titlenav_filter, "筛        选");
		builder.addItem(R.drawable.titlenav_share, "分        享");
		menuPopup = builder.build(this, new RankMenuListener(this));
	}
	
	/**
	 * Changed only by onPageSelected; it decides which tab loadCurrentRank refreshes.
	 */
	private int currentTab = 0;
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int postion) {
		DebugLog.log("onPageSelected "+postion);
		this.currentTab = postion;
		// Before the first response the region texts are empty, so the initial title 地区排行榜 stays.
		String title = postion == 0 ? zdlRegionText : fansRegionText;
		if (titleView != null && title != null && !"".equals(title)) {
			titleView.setTitle(title);
		}
		if (currentTab == 0) {
			com.umeng.analytics.b_2.a(this, "discover_rank_zdl_click");
		} else {
			com.umeng.analytics.b_2.a(this, "discover_rank_fans_click");
		}
	}

	final boolean isLoading() {
		return zdlLoading || fansLoading;
	}
	
	final void updateLoadingView(){
		// Does nothing before the overlay exists or once the activity is finishing.
		if (loadingView != null) {
			if (!isFinishing()) {
				if (isLoading()) {
					loadingView.setVisibility(View.VISIBLE);
				} else {
					loadingView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * A single listener instance shared by every filter dialog this activity opens.
	 */
	OnFilterSelectedListener filterListener = new RegionFilterListener(this);
	
	@Override
	protected void onDestroy() {
		// A dialog that is still showing is cancelled before the activity goes away, so it does
		// not outlive the activity.
		if (filterDialog != null && filterDialog.isShowing()) {
			filterDialog.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view is compared by identity with the title bar views: the left one finishes
		// the activity and the right one opens the popup anchored to it.
		if (titleView != null) {
			if (v == titleView.getLeftView()) {
				finish();
			} else if (v == titleView.getRightView()) {
				if (titleView.getRightView() != null && menuPopup != null) {
					menuPopup.show(titleView.getRightView());
				}
			}
		}
	}
	
	/**
	 * 刷新当前的Tab
	 */
	public final void loadCurrentRank(){
		// Reloads only the current tab and sets only that tab's flag; for a currentTab other than
		// 0 or 1, no request is sent.
		RankModel rankModel = ModelManager.getInstance().getRankModel();
		if (currentTab == 0) {
			zdlLoading = true;
			rankModel.loadRankTopN(ERankType.RANK_TYPE_ZDL, new ZdlRefreshCallback(this));
		} else if(currentTab == 1) {
			fansLoading = true;
			rankModel.loadRankTopN(ERankType.RANK_TYPE_FANS, new FansRefreshCallback(this));
		}
		updateLoadingView();
	}
	
	/** 筛选列表下标转为地区类型 */
	static int indexToRegionType(int index) {
		// Inverse of mapRegionType: list indices 0..3 (县/区, 市, 省, 全国) become region types 3..0,
		// e.g. index 1 (市排行) gives 2; any other index falls back to 0.
		if (index == 3) {
			return 0;
		}
		if (index == 2) {
			return 1;
		}
		if (index == 1) {
			return 2;
		}
		if (index == 0) {
			return 3;
		}
		return 0;
	}
	
	static void showFilterDialog(PlayerRankActivity activity) {
		// An older dialog that is still showing is dismissed, and a fresh one is built on every
		// call.
		if (activity.filterDialog != null && activity.filterDialog.isShowing()) {
			activity.filterDialog.dismiss();
		}
		activity.filterDialog = new FilterDialog(activity);
		List<String> items = new ArrayList<String>();
		items.add("县/区排行");
		items.add("市排行");
		items.add("省排行");
		items.add("全国排行");
		activity.filterDialog.setItems(items);
		// Preselects the stored list index of whichever tab the pager shows, so each tab keeps its
		// own filter choice.
		if (activity.viewPager.getCurrentItem() == 0) {
			activity.filterDialog.setSelectedIndex(activity.zdlRegionType);
		} else {
			activity.filterDialog.setSelectedIndex(activity.fansRegionType);
		}
		activity.filterDialog.setOnFilterSelectedListener(activity.filterListener);
		activity.filterDialog.setHeaderText("筛选地区");
		activity.filterDialog.show();
	}
	
	static void onRankLoaded(PlayerRankActivity activity, int tab, int result, RankTopNRsp rsp) {
		// The flag is cleared and the overlay refreshed before the result is checked, so a failed
		// response still ends that tab's loading state.
		if (tab == 0) {
			activity.zdlLoading = false;
		} else {
			activity.fansLoading = false;
		}
		activity.updateLoadingView();
		// Data is applied only for result 0 with a non-null response while the activity is not
		// finishing.
		if (result == 0 && !activity.isFinishing() && activity.pagerAdapter != null && rsp != null) {
			ArrayList<UserProfile> users = rsp.vUsers;
			int selfRank = rsp.iSelfRank;
			String selfRankText = rsp.sSelfRank;
			// An empty server text falls back to the number: iSelfRank 37 with an empty sSelfRank
			// gives "37".
			if (selfRankText == null || "".equals(selfRankText)) {
				selfRankText = "" + selfRank;
			}
			int regionType = rsp.iRegionType;
			String regionText = rsp.sRegion2Show;
			if (tab == 0) {
				// The raw region type becomes a list index, e.g. type 0 becomes 3 (全国排行).
				activity.zdlRegionType = mapRegionType(regionType);
				activity.zdlRegionText = regionText;
				activity.zdlSelfRank = selfRank;
				activity.zdlSelfRankText = selfRankText;
			} else {
				activity.fansRegionType = mapRegionType(regionType);
				activity.fansRegionText = regionText;
				activity.fansSelfRank = selfRank;
				activity.fansSelfRankText = selfRankText;
			}
			// The title follows this response only when its tab is the one currently shown.
			if (activity.viewPager != null && activity.viewPager.getCurrentItem() == tab && activity.titleView != null) {
				activity.titleView.setTitle(regionText);
			}
			// The tab's fragment receives rank, text, profile and rows; the cast expects the
			// adapter to return a PlayerRankFragment.
			UserProfile selfProfile = rsp.tProfile;
			((PlayerRankFragment) activity.pagerAdapter.getItem(tab)).updateRankInfo(Integer.valueOf(selfRank), selfRankText, selfProfile, users);
		}
	}
	
	static void loadRankByRegion(PlayerRankActivity activity, ERegionType type) {
		// Ignored while any load is running; otherwise both tabs are reloaded for the same region
		// at once.
		if (!activity.isLoading()) {
			activity.fansLoading = true;
			activity.zdlLoading = true;
			activity.updateLoadingView();
			RankModel rankModel = ModelManager.getInstance().getRankModel();
			rankModel.loadRankTopNByRegion(ERankType.RANK_TYPE_ZDL, type, new ZdlRegionCallback(activity));
			rankModel.loadRankTopNByRegion(ERankType.RANK_TYPE_FANS, type, new FansRegionCallback(activity));
		}
	}
	
	/** 地区类型转为筛选列表下标 */
	static int mapRegionType(int type) {
		// Maps region types 0..3 to list indices 3..0, e.g. type 1 gives index 2 (省排行); unknown
		// types give index 0.
		if (type == 0) {
			return 3;
		} else if (type == 1) {
			return 2;
		} else if (type == 2) {
			return 1;
		} else if (type == 3) {
			return 0;
		} else {
			return 0;
		}
	}
}
