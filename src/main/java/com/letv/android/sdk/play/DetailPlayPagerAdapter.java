package com.letv.android.sdk.play;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The page count is fixed at four, independent of pageFactory.
 */
public class DetailPlayPagerAdapter extends FragmentStatePagerAdapter {
	private PlayPageFactory pageFactory;

	protected DetailPlayPagerAdapter() {
		super(null);
	}

	@Override
	public Fragment getItem(int i) {
		PlayPageFactory factory = this.pageFactory;
		// no page is supplied for any position
		return null;
	}

	@Override
	public int getCount() {
		return 4;
	}

}
