/*
 * Supplies three fragment pages for a pager, each built by LolBoxGiftFrament.newInstance from one
 * of three type keys, with tab titles matched to the types by index.
 */
package com.duowan.lolbox.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.fragment.LolBoxGiftFrament;

import java.util.HashMap;

public class GiftFragmentPagerAdapter extends FragmentPagerAdapter {

	private Bundle mBundle;
	private final static String[] TITLES = {"攻击天赋", "防御天赋", "通用天赋"};
	private final static String[] TYPES = {"attack", "defense", "global"};
	private HashMap<String, Fragment> fgMap = new HashMap<String, Fragment>();

	public GiftFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
	    // The position is wrapped with modulo, so any index maps onto one of the three types, and
	    // each type's fragment is created once and reused from fgMap. TITLES and TYPES must keep
	    // the same length and order for titles to match pages.
	    String type = TYPES[position % TYPES.length];
	    Fragment fg = fgMap.get(type);
	    if(fg == null) {
	        fg = LolBoxGiftFrament.newInstance(type);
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
