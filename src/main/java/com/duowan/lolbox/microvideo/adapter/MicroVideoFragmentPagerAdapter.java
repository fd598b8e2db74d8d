/*
 * Builds one pager page per video menu entry and titles each tab with that entry's menu name.
 * getItem picks the page type from iCond and iStyle: iCond 1 gives a main fragment, iCond 2 a list
 * fragment, and any other iCond falls back to iStyle (1 gives main, otherwise list).
 */
package com.duowan.lolbox.microvideo.adapter;

import MDW.VideoMenu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.duowan.lolbox.microvideo.BoxMicroVideoListFragment;
import com.duowan.lolbox.microvideo.BoxMicroVideoMainFragment;
import com.duowan.lolbox.moment.BaseMomentFragment;

import java.util.List;

public class MicroVideoFragmentPagerAdapter extends FragmentPagerAdapter
{

	private List<VideoMenu> menus;
	
	private SparseArrayCompat<BaseMomentFragment> fragmentCache;
	
	public MicroVideoFragmentPagerAdapter(FragmentManager fm, List<VideoMenu> menus)
	{
		super(fm);
		this.menus = menus;
		fragmentCache = new SparseArrayCompat<BaseMomentFragment>();
	}

	@Override
	public Fragment getItem(int i)
	{
		// Trace: iCond 3 with iStyle 1 reaches the iStyle check and gets the main fragment, while
		// iCond 2 gets the list fragment whatever its iStyle.
		VideoMenu menu = menus.get(i);
		Fragment fragment;
		//判断顶部menu的类型
		if(menu.iCond == 1)
		{
			fragment = BoxMicroVideoMainFragment.newInstance(menu);
		}
		else
		{
			//1 ＝ 频道，2 ＝ 列表
			if(menu.iCond == 2)
			{
				//视频列表
				fragment = BoxMicroVideoListFragment.newInstance(menu);
			}
			else if(menu.iStyle == 1)
			{
				//视频频道
				fragment = BoxMicroVideoMainFragment.newInstance(menu);
			}
			else
			{
				//视频列表
				fragment = BoxMicroVideoListFragment.newInstance(menu);
			}
		}
		return fragment;
	}

	@Override
	public int getCount()
	{
		return menus != null ? menus.size() : 0;
	}

	/**
	 * 获取页标题
	 */
	@Override
	public CharSequence getPageTitle(int position)
	{
		if(menus != null && menus.size() > 0)
		{
			// A null entry gives an empty title; a position outside the list still throws.
			return menus.get(position) != null ? menus.get(position).sMenuName : "";
		}
		return "";
	}
}
