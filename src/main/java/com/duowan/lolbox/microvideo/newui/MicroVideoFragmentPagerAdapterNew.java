/*
 * Supplies one pager page per VideoMenu and picks the fragment type from the menu's iCond and
 * iStyle. Each created fragment is cached per menu, which lets refreshFollowData reach a live
 * follow list. Scroll tab holders and a listener are only stored and exposed for outside code.
 * notifyDataSetChanged is overridden so the next round of position checks makes the pager rebuild
 * every page.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.VideoMenu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.duowan.lolbox.moment.MomentScrollTabHolder;

import java.util.HashMap;
import java.util.List;

public class MicroVideoFragmentPagerAdapterNew extends FragmentStatePagerAdapter {
	private List<VideoMenu> mVideoMenus;
	/**
	 * Lookups depend on VideoMenu's equals and hashCode, so an equal menu object finds the same
	 * fragment.
	 */
	private HashMap<VideoMenu, Fragment> fragmentMap = new HashMap<VideoMenu, Fragment>();
	private SparseArrayCompat<MomentScrollTabHolder> mScrollTabHolders;
	private MomentScrollTabHolder mListener;

	public MicroVideoFragmentPagerAdapterNew(FragmentManager fm, List<VideoMenu> videoMenus) {
		super(fm);
		this.mVideoMenus = videoMenus;
		mScrollTabHolders = new SparseArrayCompat<MomentScrollTabHolder>();
	}

	public SparseArrayCompat<MomentScrollTabHolder> getScrollTabHolders() {
		return mScrollTabHolders;
	}

	public void setTabHolderScrollingContent(MomentScrollTabHolder listener) {
		mListener = listener;
	}

	@Override
	public Fragment getItem(final int i) {
		Fragment fragment = null;
		VideoMenu item = mVideoMenus.get(i);
		// A cached fragment for this menu is reused before a new one is built.
		fragment = fragmentMap.get(item);

		if (fragment == null) {
			switch (item.iCond) {
			case 1:
				fragment = BoxMicroVideoMainFragmentNew3.newInstance(item);
				break;
			case 2:
				// 关注
			case 3:
				// Case 2 falls through, so menus with iCond 2 or 3 both get the follow list.
				fragment = BoxMicroVideoListFollowFragment.newInstance(item);
				break;
			case 7:
				// 专辑
				if (item.iStyle == 1) {
					fragment = BoxVideoAlbumListFragment.newInstance();
				} else {
					fragment = BoxMicroVideoListOtherFragment.newInstance(item);
				}
				// With iCond 7 and any other iStyle, the menu gets the other video list, as in
				// the default case.
				break;
			default:
				// 其他视频种类列表
				fragment = BoxMicroVideoListOtherFragment.newInstance(item);
				break;
			}

		}
		// Storing the fragment again when it came from the cache changes nothing.
		fragmentMap.put(item, fragment);
		System.out.println("MicroVideoFragmentPagerAdapterNew.getItem() : " + item.sMenuName);
		return fragment;
	}

	public void refreshFollowData(VideoMenu menu) {
		Fragment f = fragmentMap.get(menu);
		if (f != null && f instanceof BoxMicroVideoListFollowFragment) {
			((BoxMicroVideoListFollowFragment) f).refreshDataFromNet();
		}
	}

	@Override
	public int getCount() {
		// A null menu list gives zero pages.
		return mVideoMenus != null ? mVideoMenus.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (mVideoMenus != null && mVideoMenus.size() > 0) {
			return mVideoMenus.get(position) != null ? mVideoMenus.get(position).sMenuName : "";
		}
		return "";
	}

	/**
	 * Counts how many upcoming getItemPosition calls should still answer POSITION_NONE.
	 */
	private int mChildCount = 0;

	@Override
	public int getItemPosition(Object object) {
		// With 4 menus, notifyDataSetChanged sets this to 4, so the next 4 calls return
		// POSITION_NONE and the pager drops and rebuilds those pages; later calls fall back to the
		// default answer.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public void notifyDataSetChanged() {
		// This is set before super is called, because super is what triggers the getItemPosition
		// calls.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

}
