/*
 * Shows a three-tab pager of channel lists for a user: "my channels", "favourite channels" and
 * "recently visited". onCreate reads the target uid and starting tab from the intent extras,
 * builds three MenuInfo entries, and hands copies of them to FavPagerAdapter, which makes a
 * fragment for each entry id. The tab strip is bound to the pager and carries mPageListener. On
 * each tab change, the listener records the new index in mNavId and sends a statistic event named
 * after the selected entry. The menu list must be filled before the adapter is built, because the
 * adapter copies it once in its constructor.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;

public class RecordActivity extends BaseActivity {
    /**
     * With three tabs and up to two kept pages on each side of the current one, every tab stays
     * alive: from tab 0 the pager keeps tabs 1 and 2, and from tab 2 it keeps tabs 0 and 1.
     */
    private static final int OFFSCREEN_LIMIT = 2;
    public static final String ENTER_NAVID = "enter_navid";
    public static final String ENTER_UID = "enter_uid";
    public static final int NAV_TAG_MYCHANNEL = 0;
    public static final int NAV_TAG_FAVORCHANNEL = 1;
    public static final int NAV_TAG_LATESTACCESS = 2;
    private SimpleTitleBar mTitleBar;
    private FavPagerAdapter mAdapter;
    private PagerSlidingTabStrip mPagerSliding;
    private SelectedViewPager mViewPager;
    private ArrayList<MenuInfo> mMenuInfos = new ArrayList<>();
    private long mUid;
    /**
     * Index of the selected tab. It starts at the first tab, can be overwritten by the intent in
     * onCreate, and then follows page changes.
     */
    private int mNavId = NAV_TAG_MYCHANNEL;

    private ViewPager.OnPageChangeListener mPageListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The bounds check drops positions beyond the menu list. The index goes into
                    // mNavId, but the event label comes from the entry's id; for example, position
                    // 1 holds NAV_TAG_FAVORCHANNEL and reports "MyFavor".
                    if (mMenuInfos != null && position < mMenuInfos.size()) {
                        mNavId = position;
                        MenuInfo menu = mMenuInfos.get(position);
                        switch (menu.id) {
                            case NAV_TAG_MYCHANNEL:
                                CoreFactory.getCore(IHiidoStatisticCore.class)
                                        .sendEventStatistic(CoreFactory.getCore(IAuthCore.class)
                                                .getUserId(), "MyChannel", "MyChannel");
                                break;
                            case NAV_TAG_FAVORCHANNEL:
                                CoreFactory.getCore(IHiidoStatisticCore.class)
                                        .sendEventStatistic(CoreFactory.getCore(IAuthCore.class)
                                                .getUserId(), "MyChannel", "MyFavor");
                                break;
                            case NAV_TAG_LATESTACCESS:
                                CoreFactory.getCore(IHiidoStatisticCore.class)
                                        .sendEventStatistic(CoreFactory.getCore(IAuthCore.class)
                                                .getUserId(), "MyChannel", "Recently");
                                break;
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };

    /**
     * Maps each MenuInfo to its page fragment by the entry's id rather than its position. Titles
     * come from each entry's tabName, and the page count is the size of its private copy of the
     * list.
     */
    public static class FavPagerAdapter extends FixedFragmentStatePagerAdapter {
        private ArrayList<MenuInfo> mData = new ArrayList<>();
        private long uid;

        public FavPagerAdapter(FragmentManager fm, ArrayList<MenuInfo> menuinfos, long uid) {
            super(fm);
            this.uid = uid;
            // A null list leaves the adapter with zero pages. A non-null list is copied, so later
            // changes to the caller's list do not reach the pager.
            if (menuinfos != null) {
                mData.addAll(menuinfos);
            }
        }

        @Override
        public Fragment getItem(int index) {
            // An out-of-range index or an unknown id falls through to the latest-access fragment
            // below, so the pager always receives a fragment.
            if (mData != null && mData.size() > index) {
                MenuInfo menuInfo = mData.get(index);
                switch (menuInfo.id) {
                    case NAV_TAG_MYCHANNEL:
                        return MyChannelFragment.newInstance(uid, "12005");
                    case NAV_TAG_FAVORCHANNEL:
                        return FavorChannelFragment.newInstance();
                    case NAV_TAG_LATESTACCESS:
                        return new LatestAccessFragment();
                    default:
                        break;
                }
            }

            return new LatestAccessFragment();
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
            // There is no bounds check here, so the position must be below getCount().
            return mData.get(position).tabName;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorate);
        // With extras present but a key missing, the Bundle getters return 0: uid 0 and the first
        // tab. Without extras, both fields keep their initial values.
        if (getIntent().getExtras() != null) {
            mUid = getIntent().getExtras().getLong(ENTER_UID);
            mNavId = getIntent().getExtras().getInt(ENTER_NAVID);
        }
        initTitleBar();
        mPagerSliding = (PagerSlidingTabStrip) findViewById(R.id.favor_top_tabs);
        mViewPager = (SelectedViewPager) findViewById(R.id.favorViewPager);

        // The entries are added in id order, so each entry's id equals its position.
        // onPageSelected relies on this when it stores the position as mNavId.
        MenuInfo menuInfo = new MenuInfo();
        menuInfo.tabName = "我的频道";
        menuInfo.id = NAV_TAG_MYCHANNEL;
        MenuInfo menuInfo2 = new MenuInfo();
        menuInfo2.tabName = "频道收藏";
        menuInfo2.id = NAV_TAG_FAVORCHANNEL;
        MenuInfo menuInfo3 = new MenuInfo();
        menuInfo3.tabName = "最近访问";
        menuInfo3.id = NAV_TAG_LATESTACCESS;


        mMenuInfos.add(menuInfo);
        mMenuInfos.add(menuInfo2);
        mMenuInfos.add(menuInfo3);
        // Built only after all three entries are in mMenuInfos, because the adapter copies the
        // list at this point.
        mAdapter = new FavPagerAdapter(getSupportFragmentManager(), mMenuInfos, mUid);
        mViewPager.setAdapter(mAdapter);
        mPagerSliding.setViewPager(mViewPager);
        mPagerSliding.setOnPageChangeListener(mPageListener);
        mViewPager.setOffscreenPageLimit(OFFSCREEN_LIMIT); // 预先加载,这里按需设置多少个合适.
        // A starting tab of 3 or more is ignored and the pager stays on tab 0. Passing false jumps
        // straight to the page without a scroll animation.
        if (mNavId < mMenuInfos.size()) {
            mViewPager.setCurrentItem(mNavId, false);
        }
    }

    private void initTitleBar() {
        mTitleBar = ((SimpleTitleBar) findViewById(R.id.title_bar));
        mTitleBar.setTitlte("我的频道");
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
