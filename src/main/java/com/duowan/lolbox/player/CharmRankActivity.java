/*
 * Hosts the charm ranking screen: a ViewPager of ranking fragments under a tab indicator, plus a
 * title bar with a back button and an overflow menu offering a region filter and sharing. The
 * region choice is read from the "charm_rank" preferences at start and handed to the pager
 * adapter. It is written back whenever the user picks a new one in the radio dialog, which also
 * makes the adapter refresh its data. onPageSelected keeps the visible tab in currPage, so the
 * share item can ask that page's fragment for its share title and URL after a screenshot of the
 * window is taken. initView must run before initData and initListener, because both use the views
 * it looks up.
 */
package com.duowan.lolbox.player;

import MDW.ERegionType;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxRadioDialog;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.player.adapter.CharmRankFragmentPagerAdapter;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PopMenu;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CharmRankActivity extends BoxBaseFragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private TitleView titleTv;
	CharmRankFragmentPagerAdapter adapter;
	/**
	 * Tab titles in pager order, passed to the pager adapter in initData.
	 */
	private final String[] TITLES = new String[] { "粉丝", "魅力周榜", "魅力月榜","魅力上月榜"};
	private LoadingView loadingView;
	/**
	 * Filled from ImClient in initData; CharmRankFragment reads it through its host activity to
	 * build the share URL.
	 */
	public long yyuid = 0L;
	private PopMenu menu;
	private BoxRadioDialog reginDialog;
	/**
	 * Index of the selected tab, set in onPageSelected and used to pick which fragment supplies
	 * the share title and URL.
	 */
	private int currPage = 0;
	private ERegionType currRegionType = ERegionType.REGION_TYPE_DISTRICT;
	private BoxRadioDialog.OnRadioSelectListener radioSelectListener = new BoxRadioDialog.OnRadioSelectListener() {

		@Override
		public void onSelect(BoxRadioDialog dialog, int posistion, List<String> selectoions) {
			// Dialog positions run opposite to region values: position 0 (the first item) gives
			// value 3 and position 3 (the last) gives value 0, the same 3 - x mapping that
			// showReginDialog uses to preselect the current item.
			currRegionType = ERegionType.convert(3 - posistion);
			adapter.refreshData(currRegionType);
			// Storing the choice makes the next launch open with the same region, which initData
			// reads back.
			SharedPreferences sharedPref = CharmRankActivity.this.getSharedPreferences("charm_rank",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt("last_region_type", currRegionType.value());
			editor.commit();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_viewpager_main);
		initView();
		initData();
		initListener();
		MobclickAgent.onEvent(this, "charm_rank_open");
	}

	@Override
	public void initView() {
		titleTv = (TitleView) findViewById(R.id.title_tv);
		viewPager = (ViewPager) findViewById(R.id.hero_viewpager);
		menu = createMenu();
	}

	@Override
	public void initData() {
	    if(ImClient.getYYuid() > 0){
            yyuid = ImClient.getYYuid();
        }
        SharedPreferences sharedPref = getSharedPreferences("charm_rank", Context.MODE_PRIVATE);
        // Defaults to 3 when nothing is stored, the value the dialog's first item maps to.
        int lastReginoType = sharedPref.getInt("last_region_type", 3);
        currRegionType = ERegionType.convert(lastReginoType);
		titleTv.setTitle("魅力排行榜");
		// The adapter receives the raw stored int, not the converted enum.
		adapter = new CharmRankFragmentPagerAdapter(getSupportFragmentManager(), TITLES, lastReginoType);
		viewPager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.hero_indicator);
		indicator.setViewPager(viewPager);
		// The indicator is the pager's page listener, so the activity registers through it to have
		// onPageSelected forwarded.
		indicator.setOnPageChangeListener(this);
		menu = createMenu();
		// The loading view is attached to the activity root and kept hidden.
		loadingView = new LoadingView(this, null);
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);
        yyuid = ImClient.getYYuid();
	}

	@Override
	public void initListener() {
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleTv.addRightView(R.drawable.box_icon_more, this);
	}

	@Override
	public void onClick(View v) {
		if (titleTv != null) {
			if (v == titleTv.getLeftView()) {
				finish();
			} else if (v == titleTv.getRightView() && titleTv.getRightView() != null && menu != null) {
				menu.toggle(titleTv.getRightView());
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	    currPage = position;
	}

	private PopMenu createMenu() {
		// The order of the items sets the indices handled below: 0 opens the region filter and 1
		// shares.
		PopMenu.Builder builder = PopMenu.newBuider();
		builder.add(R.drawable.box_icon_menu_filter, "筛 选");
		builder.add(R.drawable.box_icon_menu_share, "分 享");
		return builder.build(this, new PopMenu.OnMenuItemClickListener() {
			@Override
			public void onClick(PopMenu popMenu, int index) {
				if (index == 0) {
					showReginDialog();
				} else if (index == 1) {
					DuoWanToast.makeText(CharmRankActivity.this, "截图中，请稍等...", Toast.LENGTH_SHORT).show();
					// Takes a screenshot of the whole decor view; a null or missing file ends in
					// the retry toast.
					File file = CommonUtil.getScreenHot(CharmRankActivity.this.getWindow().getDecorView());
					if(file != null && file.exists()){
					    // fgMap is looked up by the tab index held in currPage, so the share text
					    // belongs to the page on screen.
					    String shareTitle = adapter.fgMap.get(currPage).getShareTitle();
					    String shareUrl = adapter.fgMap.get(currPage).getShareUrl();
					    // An empty URL means the fragment could not build one; CharmRankFragment
					    // returns null when there is no cached location, hence the location error
					    // toast.
					    if(TextUtils.isEmpty(shareUrl)){
					        DuoWanToast.makeDuoWanErrorToast(CharmRankActivity.this, "获取地理位置失败，暂无法分享。", Toast.LENGTH_SHORT).show();
					    }else{
					        ShareUtils.startShare(CharmRankActivity.this, "", shareTitle, "", shareUrl, file.getAbsolutePath());
					    }
					}else {
                         DuoWanToast.makeText(CharmRankActivity.this, "截图失败，请重试", Toast.LENGTH_SHORT).show();
                    }
				}
			}
		});
	}

	private void showReginDialog() {
		// Any dialog still showing is dismissed before it is replaced, so only one is on screen.
		if (null != reginDialog && reginDialog.isShowing()) {
			reginDialog.dismiss();
		}
		reginDialog = new BoxRadioDialog(CharmRankActivity.this);
		List<String> items = new ArrayList<String>();
		items.add("县/区排行");
		items.add("市排行");
		items.add("省排行");
		items.add("全国排行");
		reginDialog.setItems(items);
		// Preselects the current region using the inverse of the 3 - position mapping in
		// radioSelectListener.
		reginDialog.setSelection(3 - currRegionType.value());
		reginDialog.setOnRadioSelectListener(radioSelectListener);
		reginDialog.setTitle("筛选地区");
		reginDialog.show();
	}

	/**
	 * 根据fragment传回来数据改变标题
	 * @param title
	 */
	public void updateTitle(String title){
	    // Empty titles are ignored, so the title set in initData stays.
	    if(!TextUtils.isEmpty(title)){
	        titleTv.setTitle(title);
	    }
	}
}
