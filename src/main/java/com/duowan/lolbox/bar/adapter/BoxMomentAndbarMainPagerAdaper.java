package com.duowan.lolbox.bar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.bar.fragment.BoxMomentMainFragment;
import com.duowan.lolbox.bar.fragment.BoxBarEntranceFragment;

/**
 * The moments page and the bars page of the moment-and-bar screen; the action bar's tabs take the
 * titles.
 */
public class BoxMomentAndbarMainPagerAdaper extends FragmentPagerAdapter {

	private Fragment[] fragments = { new BoxMomentMainFragment(), new BoxBarEntranceFragment() };
	private String[] titles = { "动态", "吧" };

	public BoxMomentAndbarMainPagerAdaper(FragmentManager fm) {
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
