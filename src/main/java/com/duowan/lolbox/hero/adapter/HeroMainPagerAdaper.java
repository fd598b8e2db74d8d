/*
 * Backs a two-page view pager with a fixed pair of fragments, created once per adapter, and
 * matching tab titles; the page count comes from the fragment array, so both arrays must stay the
 * same length.
 */
package com.duowan.lolbox.hero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.hero.HeroAllFragment;
import com.duowan.lolbox.hero.HeroFreeFragment_;

public class HeroMainPagerAdaper extends FragmentPagerAdapter {

	private Fragment[] fragments = { new HeroFreeFragment_(),
			new HeroAllFragment() };
	private String[] titles = { "免费", "全部" };

	public HeroMainPagerAdaper(FragmentManager fm) {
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
