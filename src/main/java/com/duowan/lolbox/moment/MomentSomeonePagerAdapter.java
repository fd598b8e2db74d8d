/*
 * Serves the someone screen's ViewPager with two fragments built once with the adapter, so getItem
 * hands back the same instances each time. Each fragment gets its tab index, and the scrollables
 * map keyed 0 and 1 lets the screen find the list under the shared header.
 */
package com.duowan.lolbox.moment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

/**
 * The someone screen's two pages under its header: moments (0) and videos (1). Both pages tell
 * the screen of their scrolls.
 */
class MomentSomeonePagerAdapter extends FragmentPagerAdapter {
	final MomentSomeoneMomentFragment momentFragment = new MomentSomeoneMomentFragment();
	final MomentSomeoneVideoFragment videoFragment = new MomentSomeoneVideoFragment();
	private final SparseArray<OffsetScrollable> scrollables = new SparseArray<OffsetScrollable>();

	MomentSomeonePagerAdapter(MomentSomeoneListActivity activity, FragmentManager fm) {
		super(fm);
		momentFragment.tabIndex = 0;
		videoFragment.tabIndex = 1;
		scrollables.put(0, momentFragment);
		scrollables.put(1, videoFragment);
	}

	/**
	 * One callback is shared by both pages, so either list's scroll reaches the same header
	 * handler.
	 */
	void setScrollCallback(OffsetScrollable callback) {
		momentFragment.setScrollCallback(callback);
		videoFragment.setScrollCallback(callback);
	}

	SparseArray<OffsetScrollable> getScrollables() {
		return scrollables;
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? momentFragment : videoFragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position == 0 ? "动态" : "视频";
	}
}
