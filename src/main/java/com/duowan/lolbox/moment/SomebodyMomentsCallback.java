package com.duowan.lolbox.moment;

import MDW.MomentInf;

import android.view.View;

import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.model.MomentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's moments answered (load 1 first, 2 refresh, 3 next page): a next page adds
 * to the moments, the others replace them; an empty list shows the empty row.
 */
class SomebodyMomentsCallback implements UICallback3<Long, Long, List<MomentInf>> {
	final MomentSomebodyNewsActivity activity;
	private final int loadType;

	SomebodyMomentsCallback(MomentSomebodyNewsActivity activity, int loadType) {
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	public void onResponse(int code, Long beginId, Long endId, List<MomentInf> moments) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		if (code == 0 && moments != null) {
			List loaded = MomentHelper.toBoxMoments(new ArrayList<MomentInf>(moments), null);
			if (loadType == 3) {
				MomentSomebodyNewsActivity.access$4100(activity.momentList, loaded);
			} else {
				activity.momentList.clear();
				activity.momentList.addAll(loaded);
			}
			activity.newsAdapter.notifyDataSetChanged();
		}
		activity.emptyView.setVisibility(activity.momentList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
