/*
 * Pager adapter that gets each page fragment from a PlayPageFactory for the index that is asked
 * for.
 */
package com.letv.android.sdk.play;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class DetailPlayPagerAdapter extends FragmentStatePagerAdapter {
	private PlayPageFactory pageFactory;

	protected DetailPlayPagerAdapter(FragmentManager fm, PlayPageFactory pageFactory) {
		super(fm);
		this.pageFactory = pageFactory;
	}

	@Override
	public Fragment getItem(int i) {
		PlayPageFactory factory = this.pageFactory;
		return factory.createPage(i);
	}

	@Override
	public int getCount() {
		// Fixed at four, so the pager asks the factory for indexes 0 to 3.
		return 4;
	}

}
