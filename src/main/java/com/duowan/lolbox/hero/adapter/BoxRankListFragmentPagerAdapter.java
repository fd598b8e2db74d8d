/*
 * Supplies the three pages of a ranking view pager. Titles and keys line up by index, and getItem
 * builds the fragment for a key the first time it is asked for, then caches it in the map so later
 * calls for that page return the same instance.
 */
package com.duowan.lolbox.hero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.hero.BoxFightRankFragment;
import com.duowan.lolbox.hero.BoxHeroMasterFragment_;
import com.duowan.lolbox.hero.BoxVictoryRankFragment;

import java.util.HashMap;

/**
 * 排行榜的FragmentAdapter
 */
public class BoxRankListFragmentPagerAdapter extends FragmentPagerAdapter {

	public String[] pageTitles ={"战斗力排行榜","胜点排行榜" ,"英雄高手榜"};
	private String[] pageKeys ={"fight","victory" , "heromaster" };
	private HashMap<String, Fragment> fragments = new HashMap<String, Fragment>();
	public BoxRankListFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	@Override
	public Fragment getItem(int index) {
		// The modulo keeps any index inside the three keys; for example, index 4 gives 4 % 3 = 1,
		// the victory page.
		String k = pageKeys[index % pageKeys.length];
		Fragment f = fragments.get(k);
		if (f == null) {
			if (k.equals("fight"))
				f = new BoxFightRankFragment();
			else if (k.equals("victory"))
				f = new BoxVictoryRankFragment();
			else if (k.equals("heromaster"))
				f = new BoxHeroMasterFragment_();
			fragments.put(k, f);
		}
		return f;
	}

	@Override
	public int getCount() {
		return pageTitles.length;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return pageTitles[position % pageTitles.length];
	}
}
