/*
 * Shows a two-tab pager of subscription lists for the user id in the ENTER_UID extra. onCreate
 * reads the extras, then initData builds both tab-name entries before initView creates a
 * PagerAdapter from them; the adapter copies that list and takes its page count from its size.
 * initPagerSlidingTab styles the tab strip, and initView binds the strip to the pager and selects
 * the tab given in ENTER_NAVID.
 */
package com.yy.mobile.ui.profile.user;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FixedPageFragmentAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.profile.subscribe.SubscribeFragment;
import com.yy.mobile.ui.profile.subscribe.SubscribeYFriendFragment;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.yy.mobile.util.DimenConverter;
import com.garvato.core.CoreManager;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;

/**
 * 关注的主播和关注的Y友名单
 */
public class UserCareActivity extends BaseActivity {
    public static final String ENTER_UID = "enter_uid";
    public static final String ENTER_NAVID = "enter_navid";
    public static final String IS_ANCHOR = "is_anchor";
    /**
     * Tab positions 0 and 1, matching the positions that getItem maps to fragments, so they can be
     * used as ENTER_NAVID values.
     */
    public static final int NAV_TAG_FIRST = 0;
    public static final int NAV_TAG_SECOND = 1;
    /**
     * Offscreen page limit passed to the pager, which keeps neighbouring pages alive on both sides
     * of the current one.
     */
    private static final int OFFSCREEN_LIMIT = 2;
    private PagerSlidingTabStrip mPagerSliding;
    public SelectedViewPager mViewPager;
    private  int mNavId = 0;
    private PagerAdapter mAdapter;
    private ArrayList<MenuInfo> mMenuInfos = new ArrayList<>();
    private long mUid;
    private boolean isMyself = false;
    private boolean isAnchor = false;

    private SimpleTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_care);

        // Without extras, mUid and mNavId stay 0 and both flags stay false.
        if (getIntent().getExtras() != null) {
            mUid = getIntent().getExtras().getLong(ENTER_UID);
            // Compares the passed uid with the signed-in user id; the result picks the title and
            // is passed to the adapter.
            isMyself = mUid == CoreManager.getAuthCore().getUserId();
            mNavId = getIntent().getExtras().getInt(ENTER_NAVID);
            isAnchor = getIntent().getExtras().getBoolean(IS_ANCHOR, false);
        }

        // Order matters: initData must fill mMenuInfos before initView builds the adapter, which
        // copies the list once in its constructor.
        initData();
        initPagerSlidingTab();
        initView();
    }


    private void initView() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        if (isMyself) {
            titleBar.setTitlte("\u6211\u7684\u5173\u6ce8");
        } else {
            titleBar.setTitlte("TA\u7684\u5173\u6ce8");
        }

        titleBar.setBg(0xffffffff);

        titleBar.setLeftBtn(R.drawable.icon_nav_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        mPagerSliding = (PagerSlidingTabStrip) findViewById(R.id.user_care_fans_tabstrip);
        // The 14 sp text size is converted to pixels before it is applied to the strip.
        mPagerSliding.setTextSize(DimenConverter.sp2px(getContext(), 14));

        mViewPager = (SelectedViewPager) findViewById(R.id.user_care_fans_pager);
        mAdapter = new PagerAdapter(getSupportFragmentManager(), mMenuInfos, isMyself, isAnchor, mUid);
        mViewPager.setAdapter(mAdapter);
        mPagerSliding.setViewPager(mViewPager);


        mViewPager.setOffscreenPageLimit(OFFSCREEN_LIMIT);
        // 设置回之前的tab位置
        mViewPager.setCurrentItem(mNavId, false);


    }

    private void initPagerSlidingTab() {
        mPagerSliding = (PagerSlidingTabStrip) findViewById(R.id.user_care_fans_tabstrip);
        mPagerSliding.setTypeface(null, Typeface.NORMAL);
        mPagerSliding.setShouldExpand(true);
        mPagerSliding.setBackgroundColor(Color.WHITE);
        mPagerSliding.setUseFadeEffect(true);
        mPagerSliding.setFadeEnabled(true);
        mPagerSliding.setZoomMax(0.15f);
    }

    private void initData() {
        MenuInfo tabNameEntity0 = new MenuInfo();
        tabNameEntity0.tabName = "\u5173\u6ce8\u7684\u4e3b\u64ad";
        MenuInfo tabNameEntity1 = new MenuInfo();
        tabNameEntity1.tabName = "\u5173\u6ce8\u7684Y\u53cb";
        mMenuInfos.add(tabNameEntity0);
        mMenuInfos.add(tabNameEntity1);

    }

    /**
     * Maps position 0 to SubscribeFragment and position 1 to SubscribeYFriendFragment for uid,
     * with page titles from mData. registeredFragments tracks the live instance at each position.
     */
    public static class PagerAdapter extends FixedPageFragmentAdapter {
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
        private ArrayList<MenuInfo> mData = new ArrayList<MenuInfo>();
        private boolean mIsMyself;
        private boolean isAnchor;
        private long uid;

        /**
         * Static, so it holds the position of the last getItem call across all adapter instances.
         */
        public static int mPositon =0;

        public PagerAdapter(FragmentManager fm, ArrayList<MenuInfo> menuInfos, boolean isMyself, boolean isAnchor, long uid) {
            super(fm);
            this.isAnchor = isAnchor;
            this.mIsMyself = isMyself;
            this.uid = uid;
            // Null menuInfos leaves mData empty, giving zero pages.
            if (menuInfos != null)
                mData.addAll(menuInfos);
        }

        @Override
        public PagerFragment getItem(int position) {
            mPositon = position;
            if (position == 0) {
                return SubscribeFragment.instance(uid,1);
            } else if (position == 1) {
                return SubscribeYFriendFragment.instance(uid);
            }else {
                // Positions beyond 1 fall back to SubscribeFragment; with two tab entries,
                // getCount never reaches them.
                return SubscribeFragment.instance(uid,1);
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        public ArrayList<MenuInfo> getData() {
            return mData;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position).tabName;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
    
            // Records the fragment that the superclass returns for this position, so
            // getRegisteredFragment can reach it until destroyItem removes it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            // Returns null when nothing is registered at that position, which is how
            // SparseArray.get handles a missing key.
            return registeredFragments.get(position);
        }
    }

}
