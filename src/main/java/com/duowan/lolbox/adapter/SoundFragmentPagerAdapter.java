/*
 * Supplies two tabs of sound fragments, each using the sound type at the same index as its title.
 * getItem creates each fragment on first request and caches it by type. setParamter must be called
 * before the pager asks for a page, because getItem copies the hero names from that bundle into
 * the new fragment's arguments.
 */
package com.duowan.lolbox.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.fragment.LolBoxSoundFragment;

import java.util.HashMap;

/**
 * pager adapter
 */
public class SoundFragmentPagerAdapter extends FragmentPagerAdapter {

	private static final String[] TITLES = new String[] { "英雄", "其他" };
	
	private static final String[] TYPES = new String[] { "heroSound", "commSound" };

	private HashMap<String, Fragment> fgMap = new HashMap<String, Fragment>();
	
	private Bundle mBundle;

	public SoundFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo keeps any position inside the two-entry type table, so position 3 maps to
		// "commSound".
		String type = TYPES[position % TYPES.length];
		Fragment fg = fgMap.get(type);

		if (fg == null) {
			// 需要为每个fragment对象创建一个argment
			if (type.equals("heroSound")) {
				fg = LolBoxSoundFragment.newInstance(type);
			} else if (type.equals("commSound")) {
				fg = LolBoxSoundFragment.newInstance(type);
			}
			
			fg.getArguments().putString("heroEnName", mBundle.getString("heroEnName"));
			fg.getArguments().putString("heroCnName", mBundle.getString("heroCnName"));
			
			fgMap.put(type, fg);
		}

		return fg;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position % TITLES.length];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}
	
	public void setParamter(Bundle bundle) {
		mBundle = bundle;
	}
}
