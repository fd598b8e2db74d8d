/*
 * Provides one fragment per news tab, where each tab is a map holding a tag and a display name
 * under LolBoxNewsActivity's keys. getItem picks the fragment class by tag and caches the instance
 * by tag, so each tag gets one fragment instance.
 */
package com.duowan.lolbox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.LolBoxNewsActivity;
import com.duowan.lolbox.fragment.AlbumListFragment;
import com.duowan.lolbox.fragment.NewsListFragment;
import com.duowan.lolbox.fragment.NewsListHeadFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListPagerAdapter extends FragmentPagerAdapter {

	private List<Map<String, String>> newsTab = new ArrayList<Map<String, String>>();
	private HashMap<String, Fragment> fgMap = new HashMap<String, Fragment>();

	public NewsListPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		String tag = newsTab.get(position).get(LolBoxNewsActivity.TAG);
		Fragment fg = fgMap.get(tag);
		if(fg == null) {
			// The three picture tags use the album fragment, "headlineNews" uses the headline
			// fragment, and every other tag uses the plain news list.
			if(tag.equals("beautifulWoman") || tag.equals("jiongTu") || tag.equals("wallpaper")) {
				fg = AlbumListFragment.newInstance(tag);
			}else if(tag.equals("headlineNews")){
				fg = NewsListHeadFragment.newInstance(tag);
			}else {
				fg = NewsListFragment.newInstance(tag);
			}
			fgMap.put(tag, fg);
		}
		return fg;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return newsTab.get(position).get(LolBoxNewsActivity.NAME);
	}

	@Override
	public int getCount() {
		return newsTab.size();
	}
	
	public void setNewsTab(List<Map<String, String>> newsTab) {
		// An empty list leaves the current tabs in place. No notify happens here, so the pager
		// sees the new tabs only after notifyDataSetChanged is called.
		if(newsTab.size() > 0){
			this.newsTab.clear();
			this.newsTab.addAll(newsTab);
		}
	}

}
