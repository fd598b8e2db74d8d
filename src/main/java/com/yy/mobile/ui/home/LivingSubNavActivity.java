/*
 * Activity that shows the sub-tabs of one LiveNavInfo passed in the intent, with each tab a
 * fragment in a ViewPager under a PagerSlidingTabStrip. onCreate reads the extras, styles the
 * strip, and fills the adapter from the nav's sub list before attaching it. It then waits for the
 * first layout to size the strip around the edit button and jump to the requested tab. Page
 * selections send statistics events. mSubNavs is filled by the activity and also supplies the
 * adapter's page titles.
 */
package com.yy.mobile.ui.home;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FixedPageFragmentAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvirex.duowan.mobile.utils.FP;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.shenqu.ShenquVideoSquareFragment;
import com.yy.mobile.ui.shenqu.videocommunity.ShenquMusicFragment;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 子导航Activity页面。
 * 
 * @see LiveNavInfo
 */
public class LivingSubNavActivity extends BaseActivity {

	/**
	 * Intent extra keys: the nav info and sub item are Parcelable, and the tab id is an int that
	 * defaults to -1 when absent.
	 */
	public static final String LIVING_NAV_INFO = "living_nav_info";
	public static final String SUB_NAV_INFO = "sub_nav_info";
	public static final String SUB_NAV_TAB_ID = "sub_nav_tab_id";

	
	/**
	 * Keeps two pages on each side of the current one alive in the pager.
	 */
	public static final int OFFSCREEN_LIMIT = 2;
	
	public SelectedViewPager mViewPager;
	private PagerSlidingTabStrip mPagerSliding;

	private SubNavPagerAdapter mAdapter;
	private LiveNavInfo mNavInfo;
	private SubLiveNavItem mSubLiveItem;
	private int tabId;
	private ImageView mImgBack;
	private RelativeLayout mEdit;
	private List<SubLiveNavItem> mSubNavs = new ArrayList<SubLiveNavItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_living_sub_nav_layout);
		// The extras must be read before initView, because setData reads mNavInfo;
		// measureEditWidth comes last because it needs mEdit, which initView finds.
		if (getIntent() != null) {
			mNavInfo = getIntent().getParcelableExtra(LIVING_NAV_INFO);
			mSubLiveItem = getIntent().getParcelableExtra(SUB_NAV_INFO);
			tabId = getIntent().getIntExtra(SUB_NAV_TAB_ID, -1);
		}
		initPagerSlidingTab();
		initView();
		measureEditWidth();
	}

	private void initPagerSlidingTab() {
		mPagerSliding = (PagerSlidingTabStrip) findViewById(R.id.sub_top_tab_navs);
		mPagerSliding.setTypeface(null, Typeface.NORMAL);
        mPagerSliding.setShouldExpand(true);
        mPagerSliding.setUseFadeEffect(true);
        mPagerSliding.setFadeEnabled(true);
        mPagerSliding.setZoomMax(0.15f);
	}
	
	private void initView() {
		mViewPager = (SelectedViewPager) findViewById(R.id.pager);
		mImgBack = (ImageView) findViewById(R.id.sub_nav_back);
		mEdit = (RelativeLayout)findViewById(R.id.edit);
		mAdapter = new SubNavPagerAdapter(getSupportFragmentManager());
		// The data is set before setAdapter, so the page count is known when the pager and strip
		// attach.
		setData();
		mViewPager.setAdapter(mAdapter);
		mPagerSliding.setViewPager(mViewPager);
		mPagerSliding.setOnPageChangeListener(mPageListener);
		mViewPager.setOffscreenPageLimit(OFFSCREEN_LIMIT);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void measureEditWidth(){
		// Measured widths are only valid after layout, so the work waits for a global layout and
		// the listener removes itself on its first call to run once. Below API 16 the older
		// removal method name is used.
		final ViewTreeObserver vto = mEdit.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT < 16) {
					mEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					mEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				// With two or fewer tabs, right padding equal to the edit button's width keeps the
				// tabs clear of it; with more, the width is passed to the strip's minusOffset.
				if(mSubNavs.size() <= 2){
					mPagerSliding.setPadding(0, 0, mEdit.getMeasuredWidth(), 0);
				}else{	//标签较多时扣除编辑按钮宽度
					mPagerSliding.minusOffset(mEdit.getMeasuredWidth());
				}
				// Tab selection waits until the strip's layout has been adjusted.
				setCurrentTab();
			}
		});
	}

	private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			if (mNavInfo != null) {
				// Positions index mNavInfo.getNavs(), the same list that setData copies into
				// mSubNavs, so tab positions line up.
				String subBiz = mNavInfo.getNavs().get(position).biz;
				if (!FP.empty(subBiz)) {
					// Event 50001 is skipped for the shenqu and duanpai tabs; event 50006 is sent
					// for every non-empty sub biz, using the same idx page-id rule as
					// LivingStatistic.
					if (!subBiz.equals(LivingClientConstant.SHENQU_BIZ)
								&& !subBiz.equals(LivingClientConstant.DUANPAI_BIZ)) {
						CoreFactory
								.getCore(IHiidoStatisticCore.class)
								.sendEventStatistic(
										CoreFactory.getCore(IAuthCore.class).getUserId(),
										"50001", mNavInfo.biz + "_" + subBiz);
						
					}
					String pageId = "";
					if(subBiz.equals("idx")){
						pageId = mNavInfo.biz;
					}else{
						pageId = mNavInfo.biz + "_" + subBiz;
					}
					Property property = new Property();
					property.putString("key1", pageId);
					CoreFactory
							.getCore(IHiidoStatisticCore.class)
							.sendEventStatistic(
									CoreFactory.getCore(IAuthCore.class).getUserId(),
									"50006", mNavInfo.biz,property);	
				}
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};


	private void setData() {
		// mSubNavs is filled only when the nav has sub items; otherwise the adapter keeps an empty
		// list and shows no pages.
		if (mNavInfo != null && !FP.empty(mNavInfo.getNavs())) {
			if (mSubNavs != null) {
				mSubNavs.clear();
				mSubNavs.addAll(mNavInfo.getNavs());
			}
		}
		if(mSubNavs.size() > 0){
			mAdapter.setNavList(mSubNavs);
		}
	}

	/**
	 * Holds its own copy of the sub-nav list for creating fragments, while page titles come from
	 * the activity's mSubNavs.
	 */
	private class SubNavPagerAdapter extends FixedPageFragmentAdapter {

		private PagerFragment mCurrentView;
		private List<SubLiveNavItem> mNavList;

		public SubNavPagerAdapter(FragmentManager fm) {
			super(fm);
			mNavList = new ArrayList<SubLiveNavItem>();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Records the fragment last made primary so that getPrimaryItem can return it.
			mCurrentView = (PagerFragment) object;
		}

		public PagerFragment getPrimaryItem() {
			return mCurrentView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public PagerFragment getItem(final int position) {
			PagerFragment fragment = null;
			if (!FP.empty(mNavList)) {
				// Each time a page fragment is created, the strip's current position is stored in
				// ILiveCore.
				if(mPagerSliding != null){	//记录二级频道当前页面
					CoreFactory.getCore(ILiveCore.class).setSubHomeCurPos(mPagerSliding.getCurrentPosition()); 		
				}
				// Shenqu tabs get ShenquMusicFragment, duanpai tabs get ShenquVideoSquareFragment,
				// and every other tab gets a SubNavHomeFragment built from the parent nav and its
				// sub item at that position; an empty list yields a blank PagerFragment.
				if(mNavList.get(position).biz.equals(LivingClientConstant.SHENQU_BIZ)) {
					fragment = ShenquMusicFragment.newInstance(position);
				} else if(mNavList.get(position).biz.equals(LivingClientConstant.DUANPAI_BIZ)) {
		            fragment = ShenquVideoSquareFragment.newInstance(position);
				} else {
					fragment = SubNavHomeFragment.newInstance(mNavInfo, position, mNavInfo.getNavs().get(position));
					} 
			} else {
				fragment = new PagerFragment();
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return mNavList.size();
		}

		public List<SubLiveNavItem> getData() {
			return mNavList;
		}

		public void setNavList(List<SubLiveNavItem> data) {
			if(null != mNavList) {
				mNavList.clear();
				mNavList.addAll(data);
			}
			
		}
		
		@Override
	    public CharSequence getPageTitle(int position) {
	        // Reads titles from the activity's mSubNavs, which after setData holds the same
	        // entries as mNavList.
	        return mSubNavs.get(position).name;
	    }

	}
	
	private void setCurrentTab() {
		// -1 means no tab was requested, so the pager stays on its first page. Tab 0 is already
		// current, so it also gets the pager's setFirstOnPageSelected call.
		if (tabId !=- 1) {
			mViewPager.setCurrentItem(tabId);
			if (tabId == 0) {
				mViewPager.setFirstOnPageSelected();
			}
		}
	}

}
