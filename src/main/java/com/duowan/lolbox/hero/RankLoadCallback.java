package com.duowan.lolbox.hero;

import MDW.RankTopNRsp;

import android.view.View;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * A regional fight rank (district, city, province) arrived: its players fill the list, and the
 * user's own row the header.
 */
class RankLoadCallback implements UICallback<RankTopNRsp> {

	private final BoxFightRankFragment fragment;

	RankLoadCallback(BoxFightRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(int code, RankTopNRsp result) {
		if (fragment.getActivity() == null) {
			return;
		}
		if (fragment.loadingView != null) {
			fragment.loadingView.setVisibility(View.GONE);
		}
		if (code == 0 && result != null) {
			fragment.items.clear();
			if (result.vUsers != null) {
				fragment.items.addAll(result.vUsers);
			}
			fragment.adapter.notifyDataSetChanged();
			fragment.handleRankResponse(null, result);
		} else {
			BoxToast.error(R.string.box_net_error);
		}
	}
}
