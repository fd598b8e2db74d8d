/*
 * Shows the videos for one hero's skins, reusing the parent's large video list screen and
 * replacing only how the list is set up and filled. The hero comes from the "heroEnName" extra of
 * the host activity's intent. Each response's skin entries are unwrapped to their tVideo and
 * written into the parent's shared videos list and adapter. The list only allows pulling from the
 * start, so refreshes arrive as actionType 2.
 */
package com.duowan.lolbox.video.fragment;

import MDW.HeroSkinVideoDetail;
import MDW.HeroSkinVideoListRsp;

import android.os.Bundle;
import android.view.View;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetHeroSkinVideoListByName;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Set;

public class BoxHeroSkinVideoFragment extends BoxLargeVideoListFragment{
	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		// Must follow super.initView, which creates pullToRefreshListView; this switches pull-up
		// paging off.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	/**
	 * Hides the parent's factory of the same name so callers get this subclass; the flag uses the
	 * same argument key that the parent's checkNeedInitData reads.
	 */
	public static BoxHeroSkinVideoFragment getInstance(boolean isForceInitData) {
		BoxHeroSkinVideoFragment fragment=new BoxHeroSkinVideoFragment();
		Bundle bundle=new Bundle();
		bundle.putBoolean("extra_is_force_init_data", isForceInitData);
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * 
	 * <pre>
	 * actionType=1,    代表从init过来的请求
	 * actionType=2,    代表pulldown获取最新的数据
	 * actionType=3,    代表pullup获取分页的数据
	 */
	@Override
	protected void getData(final int actionType) {
		CachePolicy cachePolicy = CachePolicy.CACHE_NET;
		if (actionType == 1) {
			loadingView.setVisibility(View.VISIBLE);
			cachePolicy = CachePolicy.CACHE_NET;
		} else if (actionType == 2) {
			mNextBeginId = 0;
			cachePolicy = CachePolicy.ONLY_NET;
		} else if (actionType == 3) {
			// Uses the same -2 end marker as the parent, but ends the spinner and shows the toast
			// at once rather than posting them.
			if (mNextBeginId == -2) {
				pullToRefreshListView.onRefreshComplete();
				BoxToast.text(R.string.box_base_no_more_page_hint);
				return;
			}
			cachePolicy = CachePolicy.ONLY_NET;
		}
		// 获取英雄英文名
		final String heroName = getActivity().getIntent().getStringExtra("heroEnName");
		// The request carries only the hero name, not mNextBeginId, so it is identical for every
		// actionType.
		final ProGetHeroSkinVideoListByName proGetHeroSkinVideoListByName = new ProGetHeroSkinVideoListByName(heroName);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom from, Set<ProtocolWrapper<?>> requests) {
				if (!isActivityDestroyed()) {
					if (actionType == 1) {
						loadingView.setVisibility(View.GONE);
					} else {
						pullToRefreshListView.onRefreshComplete();
					}
					if (code == ResponseCode.SUCCESS) {
						HeroSkinVideoListRsp heroSkinVideoListRsp = proGetHeroSkinVideoListByName.getHandleResult(from);
						if (heroSkinVideoListRsp != null) {
							mNextBeginId = heroSkinVideoListRsp.lNextId;
							ArrayList<HeroSkinVideoDetail> vHeroSkin = heroSkinVideoListRsp.vVideos;
							if (vHeroSkin != null && vHeroSkin.size() > 0) {
								// Pull-up (3) appends while init and pull-down replace. A null or
								// empty vVideos leaves the shown list as it was, though lNextId
								// has already been stored.
								if (actionType != 3) {
									videos.clear();
								}
								for(HeroSkinVideoDetail heroSkinVideoDetail : vHeroSkin){
									// Null skin entries are skipped so the remaining ones are
									// still added.
									if(heroSkinVideoDetail != null){
										videos.add(heroSkinVideoDetail.tVideo);
									}
								}
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}, cachePolicy, proGetHeroSkinVideoListByName);
	}
}
