/*
 * Supplies the two player tabs: both fragments are built once in the constructor, position 0 the
 * detail web page and position 1 the player card, and each position returns that same instance
 * with its title.
 */
package com.duowan.lolbox.player.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.player.PlayerCartFragment;
import com.duowan.lolbox.player.PlayerDetailFragment;

public class PlayerDetailPagerAdapter extends FragmentPagerAdapter {

	private Fragment[] fragments = new Fragment[2];
	private String[] pageTitles = new String[] { "召唤师", "TA的名片" };

	public PlayerDetailPagerAdapter(String url, String serverName, String playerName, FragmentManager fm) {
		super(fm);
		fragments[0] = PlayerDetailFragment.newInstance(url);
		fragments[1] = PlayerCartFragment.newInstance(serverName, playerName);
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0..1 throw ArrayIndexOutOfBoundsException; the pager asks only below
		// getCount.
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pageTitles[position];
	}

}
