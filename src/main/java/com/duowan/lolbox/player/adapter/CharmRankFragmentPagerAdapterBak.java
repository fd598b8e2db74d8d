/*
 * Supplies the pages of a pager of charm rankings, one fragment per rank time frame. The number of
 * pages comes from the title array, while each position is mapped onto the time-frame array by
 * wrapping. Fragments are created through CharmRankFragmentBak.newInstance on first request and
 * kept in a map keyed by time frame, so later calls for the same frame return the same instance.
 */
package com.duowan.lolbox.player.adapter;

import MDW.ERankTimeFrame;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.player.CharmRankFragmentBak;

import java.util.HashMap;

public class CharmRankFragmentPagerAdapterBak extends FragmentPagerAdapter {
	private final String[] pageTitles;
	private final ERankTimeFrame[] timeFrames;
	private HashMap<ERankTimeFrame, CharmRankFragmentBak> fragmentCache = new HashMap<ERankTimeFrame, CharmRankFragmentBak>();

	public CharmRankFragmentPagerAdapterBak(FragmentManager fm, String[] pageTitles, ERankTimeFrame[] timeFrames) {
		super(fm);
		this.pageTitles = pageTitles;
		this.timeFrames = timeFrames;
	}

	@Override
	public Fragment getItem(int position) {
		// Wraps the position with modulo, so with three time frames position 4 maps to index 1.
		ERankTimeFrame timeFrame = timeFrames[position % timeFrames.length];
		// The cache is keyed by time frame rather than position, so positions that wrap to the
		// same frame share one fragment.
		CharmRankFragmentBak fragment = fragmentCache.get(timeFrame);
		if (fragment == null) {
			if (timeFrame.equals(ERankTimeFrame.EWEEKLY)) {
				fragment = CharmRankFragmentBak.newInstance(ERankTimeFrame.EWEEKLY);
			} else if(timeFrame.equals(ERankTimeFrame.EMONTHLY)){
				fragment = CharmRankFragmentBak.newInstance(ERankTimeFrame.EMONTHLY);
			} else if(timeFrame.equals(ERankTimeFrame.ELAST_MONTH)){
				fragment = CharmRankFragmentBak.newInstance(ERankTimeFrame.ELAST_MONTH);
			}
			fragmentCache.put(timeFrame, fragment);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pageTitles[position % pageTitles.length];
	}

	@Override
	public int getCount() {
		// The page count follows the title array, not the time-frame array.
		return pageTitles.length;
	}
}
