package com.duowan.lolbox.moment;

import com.duowan.lolbox.event.BoxBarModMomEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.utils.CommonUtils;

/**
 * The detail screen hears its moment praised or unpraised (op 1) elsewhere, and the bar changing
 * its moments (the moment is read again).
 */
class DetailEventSubscriber {
	final BoxMomentOuiDetailActivity activity;

	DetailEventSubscriber(BoxMomentOuiDetailActivity activity) {
		this.activity = activity;
	}

	public void onEventMainThread(BoxMomentOuiFavorEvent event) {
		if (activity.moment == null || event.momId != activity.moment.momId) {
			return;
		}
		boolean favored = event.op != 1;
		if (favored != activity.moment.isFavored) {
			activity.moment.isFavored = favored;
			activity.moment.favorCount += favored ? 1 : -1;
			activity.moment.favorCountStr = CommonUtils.formatCount(activity.moment.favorCount);
		}
		activity.updateOptionBar();
	}

	public void onEventMainThread(BoxBarModMomEvent event) {
		if (activity.momentId > 0) {
			activity.queryById(activity.momentId);
		}
	}
}
