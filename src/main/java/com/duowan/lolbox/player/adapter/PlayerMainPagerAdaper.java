/*
 * Serves a fixed pair of tabs to a view pager, each fragment and its title looked up by the same
 * index.
 */
package com.duowan.lolbox.player.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.player.PlayerBindFragment;
import com.duowan.lolbox.player.PlayerFocusFragment;

/**
 * The record screen's two tabs: the kept players and the roles bound to the account.
 */
public class PlayerMainPagerAdaper extends FragmentPagerAdapter {
    /**
     * Both fragments are made with the adapter and getItem returns these same instances; this
     * order puts the kept players at tab 0, which the tab listener's position check depends on.
     */
    private final Fragment[] fragments = {new PlayerFocusFragment(), new PlayerBindFragment()};
    /**
     * Titles pair with fragments by index, so both arrays must keep the same length and order.
     */
    private final String[] titles = {"收藏", "绑定"};

    public PlayerMainPagerAdaper(FragmentManager fm) {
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
