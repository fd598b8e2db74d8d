/*
 * The main screen: three pages in a ViewPager kept in step with a TabLayout. setupTabs builds the
 * pager adapter, maps page changes to tab selection and tab selection back to the pager, adds one
 * custom tab view per layout in tabLayoutIds, and marks the first tab. updateTabSelection shows
 * and animates the R.id.selected view of the chosen tab and hides it on every other tab.
 * viewPager, tabLayout and userSession are not assigned here, so they must be set before setupTabs
 * runs.
 */
package com.duowan.fanhe;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.duowan.fanhe.base.BaseActivity;
import com.duowan.fanhe.following.MyFollowFragment_;
import com.duowan.fanhe.user.MineFragment_;
import com.duowan.fanhe.user.session.UserSession;
import com.duowan.fanhe.user.view.UserGuideDialog;
import com.duowan.fanhe.video.fragment.IndexFragment_;

public class MainActivity extends BaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    UserSession userSession;
    /**
     * One tab layout per pager page, in page order; its length must stay equal to the adapter
     * count of 3, since onPageSelected looks up tabs by page position.
     */
    final int[] tabLayoutIds = new int[]{R.layout.main_tab_index,
            R.layout.main_tab_follow, R.layout.main_tab_my,};

    void setupTabs() {
        FragmentStatePagerAdapter fragmentPagerAdapter = new FragmentStatePagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the index page and 1 the follow page; any other position gets the
                // mine page.
                if (position == 0) {
                    return IndexFragment_.builder().build();
                }
                if (position == 1) {
                    return MyFollowFragment_.builder().build();
                }
                return MineFragment_.builder().build();
            }

            @Override
            public int getCount() {
                return 3;
            }
        };

        // A limit of 3 with only 3 pages keeps every page alive, so switching tabs does not
        // rebuild fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // Selecting the tab calls back into onTabSelected or onTabReselected, which
                // redraws the indicator to match the swiped page.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrolled(final int arg0, final float arg1,
                                       final int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(final int arg0) {
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false switches the page without the scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
                updateTabSelection(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab replays the indicator animation on it.
                updateTabSelection(tab);
            }
        });
        // Tab i is built from tabLayoutIds[i], so tab order matches page order.
        for (int i = 0; i < tabLayoutIds.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(LayoutInflater.from(this).inflate(
                    tabLayoutIds[i], null));
            tabLayout.addTab(tab);
        }
        // Marks the first tab explicitly so its indicator shows when the screen opens.
        updateTabSelection(tabLayout.getTabAt(0));

        // The guide dialog opens whenever setupTabs runs and the session's stored user id equals
        // 0.
        if (userSession.userId().get().longValue() == 0L) {
            UserGuideDialog userGuideDialog = new UserGuideDialog(this);
            userGuideDialog.show();
        }
    }

    private void updateTabSelection(TabLayout.Tab tab) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            final TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Each tab layout must contain a view with id R.id.selected, or this lookup returns
            // null and the next use of it throws.
            View selected = tabAt.getCustomView().findViewById(R.id.selected);
            if (tabAt.getPosition() == tab.getPosition()) {
                selected.setVisibility(View.VISIBLE);
                // Scales from 0 to full size on both axes around the view's centre (pivot 0.5 of
                // its own size). The overshoot interpolator with tension 1.2 grows it slightly
                // past full size before settling, over 400 ms.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setInterpolator(new OvershootInterpolator(1.2f));
                scaleAnimation.setDuration(400);
                selected.startAnimation(scaleAnimation);
            } else {
                // INVISIBLE keeps the indicator's space in the layout, so the tab content does not
                // shift.
                selected.setVisibility(View.INVISIBLE);
            }
        }
    }
}
