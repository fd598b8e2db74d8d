/*
 * Supplies two pager pages, titled from titles, whose fragments are BoxAgainstInfoFragment and
 * BoxHeroStrategyFragment. getItem creates each fragment on first request and caches it in map
 * under its tag, so later calls for the same position return the same instance.
 */
package com.duowan.lolbox.bar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.bar.fragment.BoxAgainstInfoFragment;
import com.duowan.lolbox.bar.fragment.BoxHeroStrategyFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 对阵信息
 */
public class BoxAgainstInfoFragmentPaterAdapter extends FragmentPagerAdapter {
	String[] titles = { "对阵信息", "英雄攻略" };
	String[] tags = { "againstInfo", "againstStrategy" };
	Map<String, Fragment> map = new HashMap<String, Fragment>();

	public BoxAgainstInfoFragmentPaterAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo wraps the position onto tags; for example, position 3 maps to tags[1],
		// "againstStrategy".
		String key = tags[position % tags.length];
		Fragment f = map.get(key);
		if (f == null) {
			if (key.equals("againstInfo")) {
				f = new BoxAgainstInfoFragment();
			} else if (key.equals("againstStrategy")) {
				f = new BoxHeroStrategyFragment();
			}
			map.put(key, f);
		}
		return f;
	}

	@Override
	public int getCount() {
		// The count comes from titles, so titles and tags must stay the same length and in the
		// same order.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
