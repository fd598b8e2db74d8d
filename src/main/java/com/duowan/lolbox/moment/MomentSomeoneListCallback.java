package com.duowan.lolbox.moment;

import MDW.MomentInf;

import android.view.View;

import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.model.MomentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of someone's moments answered (load 1 first, 2 refresh, 3 next page): a next page adds
 * to the moments, the others replace them; an empty list shows the empty row.
 */
class MomentSomeoneListCallback implements UICallback3<Long, Long, List<MomentInf>> {
	final MomentSomeoneListActivityLowVersion activity;
	private final int loadType;

	MomentSomeoneListCallback(MomentSomeoneListActivityLowVersion activity, int loadType) {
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
				MomentSomeoneListActivityLowVersion.appendMoments(activity.moments, loaded);
			} else {
				activity.moments.clear();
				activity.moments.addAll(loaded);
			}
			activity.adapter.setItems(activity.moments);
			activity.adapter.notifyDataSetChanged();
		}
		activity.emptyView.setVisibility(activity.moments.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
