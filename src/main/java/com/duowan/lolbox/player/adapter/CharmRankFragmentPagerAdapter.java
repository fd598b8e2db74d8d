/*
 * Supplies the pages of a tabbed charm ranking, all filtered by the region type given at
 * construction. Page 0 is a fans ranking, and each later page is a charm ranking for one time
 * frame. getItem creates fragments lazily and keeps them in fgMap. refreshData walks that map to
 * push a new region into each page created so far.
 */
package com.duowan.lolbox.player.adapter;

import MDW.ERankTimeFrame;
import MDW.ERankType;
import MDW.ERegionType;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.player.CharmRankFragment;
import com.duowan.lolbox.player.FansRankFragment;
import com.duowan.lolbox.view.BoxRankFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CharmRankFragmentPagerAdapter extends FragmentPagerAdapter {
	private int regionType;
    private final String[] TITLES;
    /**
     * Page pos uses TYPES[pos - 1], so titles must have at most four entries: pages 1, 2 and 3 get
     * weekly, monthly and last month.
     */
    private final ERankTimeFrame[] TYPES = {ERankTimeFrame.EWEEKLY, ERankTimeFrame.EMONTHLY, ERankTimeFrame.ELAST_MONTH};
    
    public HashMap<Integer, BoxRankFragment> fgMap = new HashMap<Integer, BoxRankFragment>();
    
    public CharmRankFragmentPagerAdapter(FragmentManager fm, String[] titles, int type){
        super(fm);
        this.TITLES = titles;
        this.regionType = type;
    }

    @Override
    public Fragment getItem(int pos) {
    	BoxRankFragment fg = fgMap.get(pos);
    	if (fg == null) {
    		// 第一个tab是粉丝心动榜
    		if(pos == 0){
    			fg = FansRankFragment.newInstance(ERankType.RANK_TYPE_FANS, regionType);
    		}else{
    			//其他的是时段心动榜
    			fg = CharmRankFragment.newInstance(TYPES[pos-1], regionType);
    		}
    		fgMap.put(pos, fg);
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

	public void refreshData(ERegionType regionType) {
		// Only fragments already built by getItem are in fgMap, so pages not yet created get the
		// new region from the value they are built with.
		Iterator<Map.Entry<Integer, BoxRankFragment>> iter = fgMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BoxRankFragment> entry = iter.next();
			BoxRankFragment fg = entry.getValue();
			fg.refreshData(regionType);
	    }
	}
}
