/*
 * Supplies the friends screen's pager with two fragments created once with the adapter and
 * returned by position, with titles taken from a parallel array.
 */
package com.duowan.lolbox.friend.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.friend.BoxMessageFragment;
import com.duowan.lolbox.friend.BoxMyFriendFragment2;

/**
 * The friends screen's two pages: the messages (tab 0) and the friends (tab 1).
 */
public class BoxFriendMainPagerAdaper extends FragmentPagerAdapter {

	/**
	 * Both arrays must keep the same length and order, because getCount reads the fragment array
	 * while getPageTitle indexes the title array.
	 */
	private Fragment[] fragments = { new BoxMessageFragment(), new BoxMyFriendFragment2() };
	private String[] titles = { "消息", "好友" };

	public BoxFriendMainPagerAdaper(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
