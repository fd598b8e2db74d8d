/*
 * Two pages whose count and titles come from titles: position 0 is the head-frame page for
 * icon-frame gifts, and every other position is the Q-coin recharge page.
 */
package com.duowan.lolbox.ybstore.adapter;

import MDW.EGiftType;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.lolbox.ybstore.BoxHeadFrameFragment;
import com.duowan.lolbox.ybstore.BoxQbRechargeFragment;

/**
 * 商店的两页：头像框(图标框类礼物)与Q币充值商品。
 */
public class BoxEvterexStoreFragmentAdapter extends FragmentPagerAdapter {
	private final String[] titles = new String[] {"头像框", "Q币充值"};

	public BoxEvterexStoreFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return BoxHeadFrameFragment.getInstance(EGiftType._E_GOOD_TYPE_ICON_FRAME);
		}
		return BoxQbRechargeFragment.getInstance();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position outside 0..1 throws ArrayIndexOutOfBoundsException.
		return titles[position];
	}
}
