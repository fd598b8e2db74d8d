package com.duowan.lolbox.bar;

import com.duowan.lolbox.net.CachePolicy;
import com.duowan.mobile.bus.AudioPlayManager;

/**
 * A menu tab chosen: the feed of that menu's kind is loaded from its first page (playing audio
 * stops).
 */
class MomentTabSelectListener implements MomentSlidingTabStrip.OnTabSelectListener {
	private final BoxMomentMainFragment fragment;

	MomentTabSelectListener(BoxMomentMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(int position) {
		if (position < 0 || position >= fragment.menus.size() || fragment.menus.get(position).iCond == fragment.pageType) {
			return;
		}
		AudioPlayManager.getInstance().stop();
		fragment.pageType = fragment.menus.get(position).iCond;
		fragment.moments.clear();
		fragment.momentAdapter.notifyDataSetChanged();
		BoxMomentMainFragment.reload(fragment, CachePolicy.CACHE_NET, fragment.pageType);
	}
}
