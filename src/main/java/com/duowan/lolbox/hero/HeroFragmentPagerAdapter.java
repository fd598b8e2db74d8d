/*
 * Pager adapter for the hero pages: free heroes, often-used heroes and all heroes. The often-used
 * tab exists only when performance data is given, and that list is handed to its fragment. getItem
 * creates fragments lazily and caches them by type key, so each type is built once per adapter.
 */
package com.duowan.lolbox.hero;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.fanhe.discover.provider.GamePlayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 英雄资料ViewPager的适配器
 */
public class HeroFragmentPagerAdapter extends FragmentPagerAdapter {
	private String TITLES[] = new String[] { "免费", "常用英雄", "全部" };
	private String TYPES[] = new String[] { "heroFree", "heroCollect", "heroAll" };
	private HashMap<String, Fragment> fgMap = new HashMap<String, Fragment>();
	private ArrayList<GamePlayer.ChampionPerformance> performanceList;

	/**
	 * @param performanceList
	 *            传入点数据会对应添加各个页面
	 */
	public HeroFragmentPagerAdapter(FragmentManager fm, ArrayList<GamePlayer.ChampionPerformance> performanceList) {
		super(fm);
		this.performanceList = performanceList;
		// Null or empty data removes the middle tab and leaves two pages; position 1 then maps to
		// heroAll instead of heroCollect.
		if (performanceList == null || performanceList.size() == 0) {
			// 没有战绩数据
			TITLES = new String[] { "免费", "全部" };
			TYPES = new String[] { "heroFree", "heroAll" };
		}
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo keeps any position inside TYPES; for positions below getCount it is the plain
		// index.
		String type = TYPES[position % TYPES.length];
		Fragment fg = fgMap.get(type);
		if (fg == null) {
			if (type.equals("heroFree")) {
				fg = HeroFreeFragment_.builder().build();
			} else if (type.equals("heroCollect")) {
				HeroUseFragment useHeroFragment = HeroUseFragment_.builder().build();
				useHeroFragment.setHeroList(performanceList);
				fg = useHeroFragment;
			} else {
				fg = HeroAllFragmentNew_.builder().build();
			}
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
}
