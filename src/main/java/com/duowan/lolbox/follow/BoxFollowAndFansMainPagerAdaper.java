/*
 * Pager adapter with two fixed pages, each a BoxFollowAndFansFragment: position 0 is the follow
 * list and position 1 the fans list, each titled from the matching titles entry.
 */
package com.duowan.lolbox.follow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The follow tab and the fans tab (BoxFollowAndFansMainActivity.TAB_FOLLOW, TAB_FANS).
 */
class BoxFollowAndFansMainPagerAdaper extends FragmentPagerAdapter {

    /**
     * Both fragments are created once with the adapter, and getItem returns them as they are.
     * Their order must match titles.
     */
    private Fragment[] fragments = { new BoxFollowAndFansFragment(BoxFollowAndFansFragment.EXTRA_FRAGMENT_FOLLOW_TAB),
            new BoxFollowAndFansFragment(BoxFollowAndFansFragment.EXTRA_FRAGMENT_FANS_TAB) };
    private String[] titles = { "关注", "粉丝" };

    BoxFollowAndFansMainPagerAdaper(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
