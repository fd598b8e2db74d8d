/*
 * Feeds a pager from a list of BoxNewsTopicItem, giving each page a fragment chosen by the item's
 * type and using the item's title as the page title. The list is kept by reference. getItem hands
 * each item to its fragment in the arguments bundle under "extraDatas".
 */
package com.duowan.lolbox.news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.duowan.lolbox.news.topic.BoxNewsTopicFragment;
import com.duowan.lolbox.news.topic.BoxNewsTopicItem;
import com.duowan.lolbox.news.topic.BoxNewsTopicWebviewFragment;

import java.util.ArrayList;

public class BoxMatchViewPagerAdapter extends FragmentPagerAdapter {

	ArrayList<BoxNewsTopicItem> boxNewsMatchItems;

	public BoxMatchViewPagerAdapter(FragmentManager fm, ArrayList<BoxNewsTopicItem> lists) {
		super(fm);
		boxNewsMatchItems = lists;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		return super.instantiateItem(container, position);
	}

	@Override
	public Fragment getItem(int arg0) {
		// Type "topic" or "web", compared ignoring case, picks the fragment. Any other type, an
		// empty list or an exception while building falls through to a plain empty Fragment at the
		// end, so the pager always receives a fragment.
		Fragment fragment = null;
		
		if (boxNewsMatchItems != null && boxNewsMatchItems.size() > 0){
    			BoxNewsTopicItem boxNewsMatchItem = boxNewsMatchItems.get(arg0);
			
    			try{
           		String type = boxNewsMatchItem.getType();
           		
           		if("topic".equalsIgnoreCase(type)){
    				fragment = BoxNewsTopicFragment.newInstance(type);
    				// newInstance may already have set arguments; if so the item is added to that
    				// bundle, otherwise a new bundle is attached.
    				if ( fragment.getArguments() != null ){
    					fragment.getArguments().putSerializable("extraDatas", boxNewsMatchItem);
    				}else{
    					Bundle args = new Bundle();
    					args.putSerializable("extraDatas", boxNewsMatchItem);
    					fragment.setArguments(args);
    				}
    				
    			}else if("web".equalsIgnoreCase(type)){
    				fragment = BoxNewsTopicWebviewFragment.newInstance(type);
    				if ( fragment.getArguments() != null ){
    					fragment.getArguments().putSerializable("extraDatas", boxNewsMatchItem);
    				}else{
    					Bundle args = new Bundle();
    					args.putSerializable("extraDatas", boxNewsMatchItem);
    					fragment.setArguments(args);
    				}
    			}
           	}catch (Exception e) {
           		
           		e.printStackTrace();
           	}
			
		} 
		return fragment != null ? fragment : new Fragment();
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero pages, so the pager does not ask getItem or
		// getPageTitle for any position.
		if (boxNewsMatchItems != null && boxNewsMatchItems.size() > 0)
			return boxNewsMatchItems.size();
		else
			return 0;
	}
	
	 @Override
    public CharSequence getPageTitle(int position) {
		 if (boxNewsMatchItems != null && boxNewsMatchItems.size() > 0)
			 return boxNewsMatchItems.get(position).getTitle();
		 else
			 return null;
    }
}
