/*
 * Popup that holds the contribution-ranking pages as tabs over a ViewPager. onCreate picks a
 * full-screen style in landscape and a translucent one otherwise; onCreateView inflates the layout
 * and wires the back button to hide(). onViewCreated decides whether the logged-in user is
 * broadcasting and then builds the tabs through initPager. The tab titles and PagerAdapter.getItem
 * branch on the same two flags, isLiving and the core's isLiveRichTop, so the titles and pages
 * line up only while those branches stay in step. The popup also hides when the
 * onHideRichTopFragment event arrives.
 */
package com.yy.mobile.ui.richtop.ui;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.richtop.core.IRichTopClient;
import com.yy.mobile.ui.richtop.core.IRichTopCore;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.pager.IPagerFragment;
import com.yy.mobile.ui.widget.pager.PagerSelectedAdapter;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class RichTopFragment extends PopupComponent {

    private ImageView mBackNav = null;
    private PagerSlidingTabStrip mTab = null;
    private SelectedViewPager mPageFragment = null;

    private List<String> mTabTitleList = new ArrayList<>();
    private PagerAdapter mAdapter = null;
    /**
     * The indicator height from the layout, saved so initPager can restore it after the single-tab
     * case sets it to 0.
     */
    private int mTabIndicatorHeight = 0;
    /**
     * Set in onViewCreated, then read both by initPager for the titles and by getItem for the
     * pages.
     */
    private boolean isLiving = false;

    private ViewPager.OnPageChangeListener mPagerChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public static RichTopFragment newInstance() {
        RichTopFragment fragment = new RichTopFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        if (getActivity().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            setStyle(STYLE_NORMAL, R.style.fullscreen_micgragment);
        } else {
            setStyle(STYLE_NORMAL, R.style.translucent_micgragment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_richtop, container, false);

        mBackNav = (ImageView) view.findViewById(R.id.rich_back_nav);
        mTab = (PagerSlidingTabStrip) view.findViewById(R.id.rich_tab);
        // Read before initPager runs, so it holds the layout's value and not the 0 the single-tab
        // case may set.
        mTabIndicatorHeight = mTab.getIndicatorHeight();
        mPageFragment = (SelectedViewPager) view.findViewById(R.id.rich_pager);

        mBackNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });


        return view;
    }

    /**
     * Living needs all three: the user is mobile-live, the user id is non-zero, and that id
     * matches the current top-mic holder. For example, user 500 live with top mic 500 gets two
     * tabs, while top mic 600 does not count as living.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //判断是否直播
        if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive() &&
                ICoreManager.getAuthCore().getUserId() != 0 &&
                ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId()
                        == ICoreManager.getAuthCore().getUserId()) {
            isLiving = true;
        } else {
            isLiving = false;
        }
        initPager();
    }

    private void initPager() {
        if (mTab != null) {
            // 设置字体样式为系统默认
            mTab.setTypeface(null, Typeface.NORMAL);
            mTab.setShouldExpand(true);
            mTab.setUseFadeEffect(true);
            mTab.setFadeEnabled(true);
            mTab.setZoomMax(0.15f);
            // Titles are cleared and the indicator height restored, so a repeat call rebuilds the
            // tabs instead of adding to them.
            mTabTitleList.clear();
            mTab.setIndicatorHeight(mTabIndicatorHeight);

            // 判断当前房间
            // a.是否正在直播
            // b.是否开通了本场贡献榜功能
            if (isLiving) {
                // For a live host, page 0 is the general ranking (RichTopComponent) and page 1 the
                // gift record, matching getItem.
                mTabTitleList.add("贡献榜");
                mTabTitleList.add("本场贡献榜");
            } else {
                // With the live ranking mode on, the live page comes first and the seven-day
                // RichTopComponent second; otherwise there is a single tab with its indicator
                // hidden.
                if (ICoreManager.getCore(IRichTopCore.class).isLiveRichTop()) {
                    mTabTitleList.add("本场贡献榜");
                    mTabTitleList.add("七天贡献榜");
                } else {
                    mTabTitleList.add("贡献榜");
                    mTab.setIndicatorHeight(0);
                }
            }

            FragmentManager fm = getChildFragmentManager();
            // The adapter copies the titles, and its page count is their number, so it must be
            // built after the list is filled.
            mAdapter = new PagerAdapter(fm, mTabTitleList);
            mPageFragment.setAdapter(mAdapter);
            mTab.setViewPager(mPageFragment);
            mTab.setOnPageChangeListener(mPagerChangeListener);
        }
    }

    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onHideRichTopFragment() {
        hide();
    }

    public class PagerAdapter extends PagerSelectedAdapter {
        private static final int NAV_TAG_FIRST = 0;
        private static final int NAV_TAG_SECOND = 1;
        private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
        private ArrayList<String> mTitleList = new ArrayList<String>();

        public PagerAdapter(FragmentManager fm, List<String> tabTitleList) {
            super(fm);
            if (tabTitleList != null) {
                mTitleList.addAll(tabTitleList);
            }
        }

        /**
         * Picks the page with the same flags initPager used. Any position not matched, such as
         * position 0 in the single-tab case, falls through to a new RichTopComponent.
         */
        @Override
        public IPagerFragment getItem(int position) {
            if (isLiving) {
                if (position == NAV_TAG_FIRST) {
                    return RichTopComponent.newInstance();
                } else if (position == NAV_TAG_SECOND) {
                    return RichTopGiftRecordComponent.instance();
                }
            } else {
                // isLiveRichTop is read again when each page is created, not taken from the moment
                // the titles were built.
                if (!ICoreManager.getCore(IRichTopCore.class).isLiveRichTop()) {
                    return RichTopComponent.newInstance();
                } else {
                    if (position == NAV_TAG_FIRST) {
                        return RichTopLiveFragment.newInstance();
                    } else if (position == NAV_TAG_SECOND) {
                        return RichTopComponent.newInstance();
                    }
                }
            }
            return RichTopComponent.newInstance();
        }

        @Override
        public int getCount() {
            return mTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        /**
         * Records each created page by position so getRegisteredFragment can return it;
         * destroyItem removes the entry again.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Returns null for a position whose page has not been created or has been destroyed.
         */
        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }
}
