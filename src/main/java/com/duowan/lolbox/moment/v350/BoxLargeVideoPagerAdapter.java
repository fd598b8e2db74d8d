/*
 * Supplies two pager pages: position 0 builds a new comment fragment, and every other position
 * gets a list fragment from getInstance(true).
 */
package com.duowan.lolbox.moment.v350;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.video.fragment.BoxLargeVideoListFragment;

public class BoxLargeVideoPagerAdapter extends FragmentPagerAdapter {

	public BoxLargeVideoPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		if (i == 0) {
			return new BoxLargeVideoCommentFragment();
		} else {
			return BoxLargeVideoListFragment.getInstance(true);
		}
	}

	@Override
	public int getCount() {
		// Fixed at two, so only positions 0 and 1 are requested.
		return 2;
	}
}
