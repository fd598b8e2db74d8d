/*
 * Shows three charm rank tabs in a ViewPager and requests each tab's data through RankModel. Each
 * tab keeps its own loading flag, region, rank and region name, selected by page index through
 * timeFrames. onRankResponse clears the tab's flag, stores the response fields and pushes the list
 * into that page's fragment. A loading overlay stays up while any flag is set, and region reloads
 * are refused meanwhile. The region of the last successful response is saved in SharedPreferences
 * and used for all three tabs on the next start.
 */
package com.duowan.lolbox.player;

import MDW.ERankTimeFrame;
import MDW.ERankType;
import MDW.ERegionType;
import MDW.RankTopNRspV2;
import MDW.RankUserProfile;
import MDW.UserProfile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.player.adapter.CharmRankFragmentPagerAdapterBak;
import com.duowan.lolbox.utils.LogUtil;
import com.duowan.lolbox.view.ActionSheet;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 魅力值排行榜界面
 */
@SuppressWarnings("deprecation")
public class CharmRankActivityBak extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	/**
	 * tabTitles and timeFrames are parallel: page 0, 1 and 2 are weekly, monthly and last month,
	 * and every page index passed to the load methods below follows this order.
	 */
	private final String[] tabTitles = new String[] {"魅力周榜", "魅力月榜", "魅力上月榜"};
	final ERankTimeFrame[] timeFrames = new ERankTimeFrame[] {ERankTimeFrame.EWEEKLY, ERankTimeFrame.EMONTHLY, ERankTimeFrame.ELAST_MONTH};
	
	private LoadingView loadingView;
	
	/**
	 * viewPager_适配器 滑动器 指示器 栏目名称
	 */
	CharmRankFragmentPagerAdapterBak pagerAdapter;
	ViewPager viewPager;
	TitleView titleView;
	
	/**菜单*/
	private ActionSheet menuPopup;
	
	long uid;
	
	/**
	 * Filled from each response's iRegionType; the district default gives reloadCurrentPage and
	 * the filter dialog a value before any response arrives.
	 */
	ERegionType weeklyRegion = ERegionType.REGION_TYPE_DISTRICT;
	ERegionType monthlyRegion = ERegionType.REGION_TYPE_DISTRICT;
	ERegionType lastMonthRegion = ERegionType.REGION_TYPE_DISTRICT;
	
	int weeklyRank = 0;
	int monthlyRank = 0;
	int lastMonthRank = 0;
	
	String weeklySelfRank = "";
	String monthlySelfRank = "";
	String lastMonthSelfRank = "";

	String weeklyRegionName = "";
	String monthlyRegionName = "";
	String lastMonthRegionName = "";

	
	/**
	 * True from request until onRankResponse runs for that tab.
	 */
	boolean weeklyLoading = false;
	boolean monthlyLoading = false;
	boolean lastMonthLoading = false;
	
	/**
	 * Assigned in onCreate before the first requests; onRankResponse writes the region through it.
	 */
	SharedPreferences prefs;
	
	/**
	 * 魅力排行榜
	 * uid 用户id，area分区id, lng经度 lat维度 rankType，timeframe
	 */
	String userRankUrl="http://rank.example/_h/userank?uid=%s&area=%s&lng=%s&lat=%s&rankType=%d&timeFrame=%d";

	/**当前页*/
	int currentPage=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_viewpager_main);
		titleView = (TitleView) findViewById(R.id.title_tv);
		titleView.setTitle("地区排行榜");
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleView.addRightView(R.drawable.box_more_icon, this);
		
		pagerAdapter = new CharmRankFragmentPagerAdapterBak(getSupportFragmentManager(), tabTitles, timeFrames);
		
		viewPager = (ViewPager)findViewById(R.id.hero_viewpager);
		// With three pages, a limit of 2 lets the pager keep every page alive at once.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);

		/** 初始化指示器 **/
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.hero_indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
		
		ActionSheet.ActionSheetBuilder menuBuilder = ActionSheet.newBuilder();
		menuBuilder.addItem(R.drawable.pw_filter_server_icon, "筛        选");
		menuBuilder.addItem(R.drawable.pw_share_icon, "分        享");
		menuPopup = menuBuilder.build(this, new CharmRankMenuListener(this));
		
		loadingView = new LoadingView(this, null);
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);
		
		// uid stays 0 when the session reports no positive id.
		if (com.duowan.imbox.UserSession.getUid() > 0)
		{
			uid = com.duowan.imbox.UserSession.getUid();
		}

		// Flags are set before the requests so updateLoadingView shows the overlay and
		// reloadAllByRegion refuses to start while they run.
		if(!isLoading())
		{
			monthlyLoading = true;
			weeklyLoading = true;
			lastMonthLoading = true;
			
			updateLoadingView();
			
			prefs = getSharedPreferences("charm_rank", MODE_PRIVATE);
			int lastRegionType = prefs.getInt("last_region_type", -1);
			LogUtil.log("lastReginoType: " + lastRegionType);
			// -1 means no stored region: then requestInitialRank at district level is used for
			// each tab, otherwise requestRank with the stored region.
			if(lastRegionType == -1)
			{
				//没有记录过地区类型，按默认地区加载
				loadRank(ERankTimeFrame.EWEEKLY, 0);
				loadRank(ERankTimeFrame.EMONTHLY, 1);
				loadRank(ERankTimeFrame.ELAST_MONTH, 2);
			}
			else
			{
				ERegionType regionType = ERegionType.convert(lastRegionType);
				loadRankByRegion(ERankTimeFrame.EWEEKLY, regionType, 0);
				loadRankByRegion(ERankTimeFrame.EMONTHLY, regionType, 1);
				loadRankByRegion(ERankTimeFrame.ELAST_MONTH, regionType, 2);
			}
		}

		com.umeng.analytics.b_2.a(this, "charm_rank_open");
	}
	
	final boolean isLoading()
	{
		return weeklyLoading || monthlyLoading || lastMonthLoading;
	}
	
	final void updateLoadingView()
	{
		// Skipped while finishing, so a late response does not touch a closing screen's overlay.
		if(loadingView != null && !this.isFinishing())
		{
			//未完全加载的状态，不能切换地区
			if(isLoading())
				loadingView.setVisibility(View.VISIBLE);
			else
				loadingView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// A showing filter dialog is cancelled before the window goes away.
		if(filterDialog != null && filterDialog.isShowing())
			filterDialog.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v)
	{
		if (titleView != null)
		{
			// The left title view closes the screen; the right one opens the action sheet anchored
			// at it.
			if (v == titleView.getLeftView())
			{
				CharmRankActivityBak.this.finish();
			}
			else if (v == titleView.getRightView())
			{
				if(titleView.getRightView() != null)
				{
					if(menuPopup != null)
					{
						menuPopup.showAt(titleView.getRightView());
					}
				}
			}
		}
	}
	
	private void loadRank(final ERankTimeFrame timeFrame, final int page)
	{
		final com.duowan.lolbox.model.MomentProvider momentProvider = com.duowan.lolbox.model.MomentProvider.getInstance();
		momentProvider.prepare();
		// The page index travels with the callback so the response can be routed to the right tab;
		// timeFrame and page must agree with the timeFrames order.
		com.duowan.lolbox.model.RankModel.requestInitialRank(ERankType.RANK_TYPE_CHARM, timeFrame, ERegionType.REGION_TYPE_DISTRICT, true, new CharmRankInitialCallback(this, page));
	}
	
	/**
	 * Reloads only the visible tab with its last known region; e.g. currentPage 1 sets
	 * monthlyLoading and requests monthly data for monthlyRegion. The fragment calls this when its
	 * empty view is tapped.
	 */
	public final void reloadCurrentPage()
	{
		if(timeFrames[currentPage] == ERankTimeFrame.EWEEKLY)
		{
			weeklyLoading = true;
			loadRankByRegion(ERankTimeFrame.EWEEKLY, weeklyRegion, 0);
		}
		else if(timeFrames[currentPage] == ERankTimeFrame.EMONTHLY)
		{
			monthlyLoading = true;
			loadRankByRegion(ERankTimeFrame.EMONTHLY, monthlyRegion, 1);
		}
		else if(timeFrames[currentPage] == ERankTimeFrame.ELAST_MONTH)
		{
			lastMonthLoading = true;
			loadRankByRegion(ERankTimeFrame.ELAST_MONTH, lastMonthRegion, 2);
		}
		
		updateLoadingView();
	}
	
	final void loadRankByRegion(final ERankTimeFrame timeFrame, final ERegionType regionType, final int page)
	{
		com.duowan.lolbox.model.MomentProvider momentProvider = com.duowan.lolbox.model.MomentProvider.getInstance();
		momentProvider.prepare();
		com.duowan.lolbox.model.RankModel.requestRank(ERankType.RANK_TYPE_CHARM, timeFrame, regionType, new CharmRankRegionCallback(this, page));
	}

	/**排行数据返回后，更新状态和对应页*/
	static void onRankResponse(CharmRankActivityBak activity, int page, int code, RankTopNRspV2 response)
	{
		// The flag is cleared before the result code is checked, so a failed response also removes
		// the overlay.
		if(activity.timeFrames[page] == ERankTimeFrame.EWEEKLY)
		{
			activity.weeklyLoading = false;
		}
		else if(activity.timeFrames[page] == ERankTimeFrame.EMONTHLY)
		{
			activity.monthlyLoading = false;
		}
		else if(activity.timeFrames[page] == ERankTimeFrame.ELAST_MONTH)
		{
			activity.lastMonthLoading = false;
		}
		
		activity.updateLoadingView();

		// Nothing else changes unless code is 0, the response is non-null and the screen is still
		// alive; the tab then keeps its earlier data.
		if(code == 0 && !activity.isFinishing() && activity.pagerAdapter != null && response != null)
		{
			/**获取得的排名列表**/
			ArrayList<RankUserProfile> rankUsers = response.vUsers;
			int selfRank = response.iSelfRank;
			String selfRankText = response.sSelfRank;
			String selfScore = response.sSelfScore;
			// An empty rank text falls back to the number, e.g. iSelfRank 57 with an empty
			// sSelfRank shows "57".
			if(selfRankText == null || "".equals(selfRankText))
			{
				selfRankText = "" + selfRank;
			}
			String regionName = response.sRegion2Show;
			
			if(activity.timeFrames[page] == ERankTimeFrame.EWEEKLY)
			{
				activity.weeklyRegion = ERegionType.convert(response.iRegionType);
				activity.weeklyRegionName = regionName;
				activity.weeklyRank = selfRank;
				activity.weeklySelfRank = selfRankText;
			}
			else if(activity.timeFrames[page] == ERankTimeFrame.EMONTHLY)
			{
				activity.monthlyRegion = ERegionType.convert(response.iRegionType);
				activity.monthlyRegionName = regionName;
				activity.monthlyRank = selfRank;
				activity.monthlySelfRank = selfRankText;
			}
			else if(activity.timeFrames[page] == ERankTimeFrame.ELAST_MONTH)
			{
				activity.lastMonthRegion = ERegionType.convert(response.iRegionType);
				activity.lastMonthRegionName = regionName;
				activity.lastMonthRank = selfRank;
				activity.lastMonthSelfRank = selfRankText;
			}
			
			// The title follows a response only when its tab is visible; other tabs' names are
			// shown later by onPageSelected.
			if(activity.viewPager != null && activity.currentPage == page && activity.titleView != null)
			{
				activity.titleView.setTitle(regionName);
			}
			
			// The data reaches the page through the adapter's getItem, and the cast expects that
			// adapter to return CharmRankFragmentBak pages.
			UserProfile userProfile = response.tProfile;
			((CharmRankFragmentBak) activity.pagerAdapter.getItem(page)).updateRankList(selfScore, Integer.valueOf(selfRank), selfRankText, userProfile, rankUsers);
			
			// Saves the region of the latest successful response, whichever tab it came from, so
			// the next onCreate loads all tabs with it; commit writes synchronously.
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putInt("last_region_type", response.iRegionType);
			editor.commit();
		}
	}

	/**切换地区后重新加载三个榜单*/
	static void reloadAllByRegion(CharmRankActivityBak activity, ERegionType regionType)
	{
		// Ignored while any tab is still loading, matching the overlay that blocks region
		// switching.
		if(!activity.isLoading())
		{
			activity.weeklyLoading = true;
			activity.monthlyLoading = true;
			activity.lastMonthLoading = true;
			activity.updateLoadingView();
			activity.loadRankByRegion(ERankTimeFrame.EWEEKLY, regionType, 0);
			activity.loadRankByRegion(ERankTimeFrame.EMONTHLY, regionType, 1);
			activity.loadRankByRegion(ERankTimeFrame.ELAST_MONTH, regionType, 2);
		}
	}
	
	com.duowan.lolbox.dialog.ListSelectDialog.OnItemSelectedListener filterListener = new CharmRankRegionSelectListener(this);
	/**筛选地区*/
	com.duowan.lolbox.dialog.ListSelectDialog filterDialog;
	static void showRegionDialog(CharmRankActivityBak activity)
	{
		// The old dialog is dismissed before the field is replaced, since onDestroy only cancels
		// the dialog the field holds.
		if (activity.filterDialog != null && activity.filterDialog.isShowing())
		{
			activity.filterDialog.dismiss();
		}
		
		activity.filterDialog = new com.duowan.lolbox.dialog.ListSelectDialog(activity);
		
		List<String> regions = new ArrayList<String>();
		regions.add("县/区排行");
		regions.add("市排行");
		regions.add("省排行");
		regions.add("全国排行");
		activity.filterDialog.setItems(regions);
		
		if(activity.timeFrames[activity.currentPage] == ERankTimeFrame.EWEEKLY)
		{
			// The list index is 3 minus the region value, so list order is the reverse of the
			// values: value 3 selects index 0 and value 0 selects index 3.
			activity.filterDialog.setSelection(3 - activity.weeklyRegion.value());
		}
		else if(activity.timeFrames[activity.currentPage] == ERankTimeFrame.EMONTHLY)
		{
			activity.filterDialog.setSelection(3 - activity.monthlyRegion.value());
		}
		else if(activity.timeFrames[activity.currentPage] == ERankTimeFrame.ELAST_MONTH)
		{
			activity.filterDialog.setSelection(3 - activity.lastMonthRegion.value());
		}
		
		activity.filterDialog.setOnItemSelectedListener(activity.filterListener);
		activity.filterDialog.setTitleText("筛选地区");
		activity.filterDialog.show();
	}


	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}
	@Override
	public void onPageSelected(int position)
	{
		LogUtil.log("onPageSelected "+position);
		// currentPage drives reloadCurrentPage, showRegionDialog and the title check in
		// onRankResponse.
		currentPage=position;
		
		String regionName=weeklyRegionName;
		if(position==0){
			regionName=weeklyRegionName;
		}
		else if(position==1){
			regionName=monthlyRegionName;
		}
		else if(position==2){
			regionName=lastMonthRegionName;
		}
		if (titleView != null)
		{
			// The title changes only when the tab already has a region name; before its first
			// response the previous title stays.
			if(regionName!=null && !"".equals(regionName)){
				titleView.setTitle(regionName);
			}
			
		}
		
	}
	
}
