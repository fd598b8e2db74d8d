/*
 * Supplies one rank-list fragment per tab for a view pager. Each position maps to a rank type and
 * a title by index modulo the array length. The fragment for a rank type is built on first request
 * and kept in a map, so later calls for that type return the same instance.
 */
package com.duowan.lolbox.player.adapter;

import MDW.ERankType;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.player.PlayerRankFragment;

import java.util.HashMap;

/**
 * 排行榜的fragment pager adapter
 */
public class RankFragmentPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final ERankType[] rankTypes;
    // 复用缓存的fragment
    private HashMap fragmentCache = new HashMap();

    public RankFragmentPagerAdapter(FragmentManager fm, String[] titles, ERankType[] rankTypes) {
        super(fm);
        this.titles = titles;
        this.rankTypes = rankTypes;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo wraps positions past the end of rankTypes. With two rank types, position 3
        // maps to index 1.
        ERankType rankType = rankTypes[position % rankTypes.length];
        PlayerRankFragment fragment = (PlayerRankFragment) this.fragmentCache.get(rankType);
        if (fragment == null) {
            if (rankType.equals(ERankType.RANK_TYPE_ZDL)) {
                fragment = PlayerRankFragment.newInstance(ERankType.RANK_TYPE_ZDL);
            } else if (rankType.equals(ERankType.RANK_TYPE_FANS)) {
                fragment = PlayerRankFragment.newInstance(ERankType.RANK_TYPE_FANS);
            }
            // 放入缓存复用
            this.fragmentCache.put(rankType, fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position % titles.length];
    }

    @Override
    public int getCount() {
        // The page count follows titles, not rankTypes, so rankTypes may be shorter and wrap.
        return titles.length;
    }
}
