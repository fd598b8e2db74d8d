/*
 * Supplies the pages of the main video ViewPager. When ServerCustomResource.vTab from
 * ImPreferences is non-empty, it defines the tabs. Otherwise a built-in list of four titles and
 * type keys is used. Page count, titles and fragments all follow the same choice. getItem creates
 * fragments lazily and caches them in fragmentMap, keyed by the server tab type as a string or by
 * the built-in type key, so the same tab always gets the same instance. The constructor builds the
 * two VideoMenu entries, whose names can be replaced by server tabs of type 3 and 4.
 */
package com.duowan.lolbox.video.fragment;

import MDW.VideoMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.imbox.gen.Comm.ServerCustomResource;
import com.duowan.imbox.gen.Comm.VideoPageTab;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.home.BoxExternalLiveListFragment;
import com.duowan.lolbox.microvideo.newui.BoxMicroVideoMainFragmentNew3;
import com.duowan.lolbox.microvideo.newui.BoxVideoAlbumListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * TITLES and TYPES are parallel by index; for example, position 0 is "分类导航" with key
	 * "videoCategory".
	 */
	private static final String[] TITLES = new String[] { "分类导航", "视频热榜", "大神直播", "快看精选"  };
	private static final String[] TYPES = new String[] { "videoCategory", "videoTop", "expertLive", "microvideo" };
	/**
	 * Two server tabs with the same iTabType share one cache key and so receive the same fragment
	 * instance.
	 */
	private HashMap<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
	private VideoMenu[] videoMenus =  new VideoMenu[2];
	private ArrayList<VideoPageTab> videoPageTabs = null;
	
	public VideoFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		initVideoPageTabType();
	}
	
	public void initVideoPageTabType() {
		videoMenus[0] = new VideoMenu(1, "快看精选", 2, 0);
		videoMenus[1] = new VideoMenu(7, "官方合辑", 2, 0);
		ServerCustomResource serverCustomResource = ImPreferences.getServerCustomResource();
    	// Only a null or empty vTab (as before any launch reply) falls back to the built-in tabs.
    	videoPageTabs = serverCustomResource.vTab;
    	if (videoPageTabs != null && videoPageTabs.size() > 0) {
    	    // When several tabs share type 3 or 4, each one rebuilds the menu, and the last tab's
    	    // name wins.
    	    for (VideoPageTab videoPageTab : videoPageTabs) {
    	        if (videoPageTab.iTabType == 3) {
                    videoMenus[0] = new VideoMenu(1, videoPageTab.sTabName, 2, 0);
                } else if (videoPageTab.iTabType == 4) {
                    videoMenus[1] = new VideoMenu(7, videoPageTab.sTabName, 2, 0);
                }
            }
        } 
	}

	@Override
	public Fragment getItem(int position) {	
	    Fragment fragment = null;
	    // 动态
	    if (videoPageTabs != null && videoPageTabs.size() > 0) {
	        // position indexes vTab directly, which stays in range because getCount returns the
	        // same list's size.
	        VideoPageTab videoPageTab = videoPageTabs.get(position);
	        fragment = fragmentMap.get(String.valueOf(videoPageTab.iTabType));
	        if (fragment != null) {
	            return fragment;
	        }
	        
            if (videoPageTab.iTabType == 1) {
                fragment = LolBoxVideoCategoryNavFragment.newInstance(String.valueOf(videoPageTab.iTabType));
				// On SDK 13 or lower, the category fragment just built is discarded and replaced
				// by the SDK13 variant.
				if(android.os.Build.VERSION.SDK_INT <= 13) {
					fragment = LolBoxVideoCategoryNavFragmentSDK13.newInstance(String.valueOf(videoPageTab.iTabType));
	        	}
            } else if (videoPageTab.iTabType == 2) {
                fragment = BoxLargeVideoListFragment.getInstance(false);
            } else if (videoPageTab.iTabType == 3) {
                fragment = BoxMicroVideoMainFragmentNew3.newInstance(videoMenus[0]);
            } else if (videoPageTab.iTabType == 4) {
                fragment = BoxVideoAlbumListFragment.newInstance();
            } else if (videoPageTab.iTabType == 5) {
                fragment = new BoxExternalLiveListFragment();
            } else {
                // Any other type, for example 6, becomes a LolBoxVideoFragment whose from is
                // "videoMainNav" and whose tag is the type number as text.
                fragment = LolBoxVideoFragment.newInstance(String.valueOf(videoPageTab.iTabType));
                Bundle args = fragment.getArguments();
                args.putString("from", "videoMainNav");
                args.putString("tag", String.valueOf(videoPageTab.iTabType));
            }
            
            fragmentMap.put(String.valueOf(videoPageTab.iTabType), fragment);
        } else {
            // The modulo keeps the index inside TYPES; with getCount returning 4 here, position
            // and index are equal.
            String type = TYPES[position % TYPES.length];
            fragment = fragmentMap.get(type);
            if (fragment != null) {
                return fragment;
            }
            
            if (type.equals("videoCategory")) {
                fragment = LolBoxVideoCategoryNavFragment.newInstance(type);
				if(android.os.Build.VERSION.SDK_INT <= 13) {
					fragment = LolBoxVideoCategoryNavFragmentSDK13.newInstance(type);
	        	}
            } else if (type.equals("videoTop")) {
                fragment = BoxLargeVideoListFragment.getInstance(false);
            } else if (type.equals("microvideo")) {
                fragment = BoxMicroVideoMainFragmentNew3.newInstance(videoMenus[0]);
            } else if (type.equals("expertLive")) {
                fragment = new BoxExternalLiveListFragment();
            }
            
            fragmentMap.put(type, fragment);
        }
        return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
	    if (videoPageTabs != null && videoPageTabs.size() > 0) {
	        // Server tabs use their own sTabName, in the same order as getItem.
	        return videoPageTabs.get(position).sTabName;
	    } else {
	        return TITLES[position % TITLES.length];
	    }
	}

	@Override
	public int getCount() {
	    // Example: a vTab of 3 entries gives 3 pages, and an empty or null one gives the 4
	    // built-in pages.
	    if (videoPageTabs != null && videoPageTabs.size() > 0) {
            return videoPageTabs.size();
        } else {
            return TITLES.length;
        }
	}

}
